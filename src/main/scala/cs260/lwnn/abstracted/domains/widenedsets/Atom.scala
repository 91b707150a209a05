/*
 * Base type of regular-expression atoms, reporting their characters and star nesting depth.
 */
package cs260.lwnn.abstracted.domains.widenedsets

abstract class Atom {
  def allCharacters: Set[Char]
  def starHeight: Int
}
