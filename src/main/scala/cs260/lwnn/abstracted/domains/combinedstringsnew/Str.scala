/*
 * Declares the string operations a combined string value must offer, and builds its top, bottom
 * and abstraction by pairing the matching values of the three component string domains.
 */
package cs260.lwnn.abstracted.domains.combinedstringsnew

import cs260.lwnn.abstracted.domains._

abstract class Str extends Value {
  def substr(i: Int, j: Int): Str
  def trim(): Str
  def replace(c1: Char, c2: Char): Str
}

object Str {
  val ⊤ : StrCombined = StrCombined(stringconstant.Str.⊤, widenedsets.Str.⊤, jsastrings.Str.⊤)
  val ⊥ : StrCombined = StrCombined(stringconstant.Str.⊥, widenedsets.Str.⊥, jsastrings.Str.⊥)
  def α(strs: Set[String])(implicit id: Int): Str = {
    // An empty set of concrete strings maps straight to ⊥ without consulting any component.
    if (strs.isEmpty) {
      ⊥
    } else {
      new StrCombined(stringconstant.Str.α(strs),
                      widenedsets.Str.α(strs, id),
                      jsastrings.Str.α(strs))
    }
  }
}
