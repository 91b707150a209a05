/*
 * Pairs a widened-strings abstraction with a widened-sets abstraction of strings, giving top,
 * bottom and a mapping from sets of concrete strings.
 */
package cs260.lwnn.abstracted.domains.oldandnewwidened

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.domains.{widenedstrings => WidenedStrings}
import cs260.lwnn.abstracted.domains.{widenedsets => WidenedSets}

object Str {

  val ⊤ =
    StrCombined( WidenedStrings.Str.⊤, WidenedSets.Str.⊤ )

  val ⊥ =
    StrCombined( WidenedStrings.Str.⊥, WidenedSets.Str.⊥ )

  def α( strs: Set[String], id: Int ): Str = {
    // An empty set maps to bottom in both parts.
    if( strs.isEmpty ) {
      ⊥
    } else {
      // Both parts receive the same non-empty strings and the same id.
      StrCombined( WidenedStrings.Str.α( strs, id ),
        WidenedSets.Str.α( strs, id ) )
    }
  }

}

/**
 * Each string operation returns another Str, so results stay in this abstract domain.
 */
abstract class Str extends Value {
  def substr( start: Int, end: Int ): Str
  def trim(): Str
  def replace( from: Char, to: Char ): Str
}
