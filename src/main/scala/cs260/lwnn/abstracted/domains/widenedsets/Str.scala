/*
 * Holds the abstract string interface and its shared constants. k caps star nesting during
 * widening, n caps how many exact Regs a set keeps, and ⊥, ⊤ and α lift concrete strings into
 * WidenedSets.
 */
package cs260.lwnn.abstracted.domains.widenedsets

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.helpers.Helpers.Debug

abstract class Str extends Value {
  def substr(i: Int, j: Int) : Str
  def trim : Str
  def replace(c1: Char, c2: Char) : Str
}

object Str {
  val k = 10
  val n = 16
  val ⊥ : WidenedSets = new WidenedSets(Set.empty[Reg], false)
  // lazy, as dot is initialised after it
  lazy val ⊤ : WidenedSets = WidenedSets(Set(Reg(StarAtom(Reg(dot)))), true)
  val dot = CharacterAtom((0 to 255).map(_.toChar).toSet)
  implicit def α2(s: String) : Reg =
    new Reg(s.map(ch => CharacterAtom(Set(ch))))
  implicit def α(s: Set[String], id: Int) : WidenedSets = {
    if (s.size == 0) ⊥
    else {
      val ret = s.map(α2(_))
      Debug("α: ret: " + ret, 1)
      // More than n strings are folded by ▿ into one Reg flagged as widened.
      if (s.size > n)
        WidenedSets(Set(ret.tail.foldLeft(ret.head)(_ ▿ _)), true)
      else new WidenedSets(ret, false)
    }
  }
}
