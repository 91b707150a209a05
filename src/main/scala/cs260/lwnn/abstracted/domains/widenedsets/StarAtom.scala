/*
 * Kleene star over a Reg, one level deeper than its body.
 */
package cs260.lwnn.abstracted.domains.widenedsets

case class StarAtom (r: Reg) extends Atom {
  def allCharacters = r.allCharacters
  def starHeight = r.starHeight + 1
  override def toString = "(" + r.toString + ")*"
}
