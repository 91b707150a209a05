package cs260.lwnn.abstracted.domains.oldandnewwidened

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.domains.{widenedstrings => WidenedStrings}
import cs260.lwnn.abstracted.domains.{widenedsets => WidenedSets}

object Str {

  val ⊤ = {
    val reg: WidenedStrings.Str = WidenedStrings.Str.⊤
    // the widened-sets top is evaluated, but the combined top keeps no set part
    WidenedSets.Str.⊤
    // The set part is null here, so code reading newwidened on top must cope with null.
    StrCombined( reg, null )
  }

  val ⊥ =
    StrCombined( WidenedStrings.Str.⊥, WidenedSets.Str.⊥ )

  def α( strs: Set[String], id: Int ): Str = {
    // An empty set maps to bottom in both parts.
    val ret = if( strs.isEmpty ) {
      ⊥
    } else {
      StrCombined( WidenedStrings.Str.α( strs, id ),
        WidenedSets.Str.α( strs, id ) )
    }
    ret
  }

}

abstract class Str extends Value {
  def substr( start: Int, end: Int ): Str
  def trim(): Str
  def replace( from: Char, to: Char ): Str
}
