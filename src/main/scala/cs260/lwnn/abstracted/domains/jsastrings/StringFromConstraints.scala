package cs260.lwnn.abstracted.domains.jsastrings

import cs260.lwnn.abstracted.domains._
import dk.brics.automaton.Automaton

/**
 * Every string of the value starts with p, ends with s, contains each character of c and has at
 * least i characters. When b holds, the value is exactly the one string p.
 */
case class StringFromConstraints(p: String, s: String, c: Set[Char], i: Int, b: Boolean) extends Str {
  def is_⊥ = false

  def ⊔(v: Value) : Value = v match {
    case StrBot => this
    case that: StringFromConstraints =>
      if (this == that) this
      else StringFromConstraints(commonPrefix(p, that.p), commonPrefix(s.reverse, that.s.reverse).reverse,
        c & that.c, i min that.i, false)
    case _ => StrBot
  }
  def commonPrefix(x: String, y: String) = x.zip(y).takeWhile(t => t._1 == t._2).map(_._1).mkString

  // An exact side extends the prefix (left) or the suffix (right) by the other side's.
  def +(v: Value) : Value = v match {
    case that: StringFromConstraints =>
      StringFromConstraints(if (b) p + that.p else p, if (that.b) s + that.s else that.s,
        c ++ that.c, i + that.i, b && that.b)
    case _ => StrBot
  }

  /**
   * Positions start up to end, end exclusive. Out-of-range indices give ⊥.
   */
  def substr(start: Int, end: Int) : Str =
    if (start < 0 || end < start || (b && end > p.length)) StrBot
    else if (b) Str.exact(p.substring(start, end))
    else StringFromConstraints(p.slice(start, end), "", Set.empty[Char], end - start, false)

  // only spaces are trimmed, as widenedsets' trim2 does
  def trim() : Str = {
    def strip(x: String) = x.dropWhile(_ == ' ').reverse.dropWhile(_ == ' ').reverse
    if (b) Str.exact(strip(p))
    else StringFromConstraints(strip(p), strip(s), c - ' ', 0, false)
  }

  def replace(c1: Char, c2: Char) : Str =
    StringFromConstraints(p.replace(c1, c2), s.replace(c1, c2), if (c(c1)) c - c1 + c2 else c, i, b)

  def toAutomaton : Automaton =
    if (b) Automaton.makeString(p)
    else {
      val any = Automaton.makeAnyString()
      c.foldLeft(Automaton.makeString(p).concatenate(any)
          .intersection(any.concatenate(Automaton.makeString(s)))
          .intersection(Automaton.makeAnyChar().repeat(i))) {
        (a, x) => a.intersection(any.concatenate(Automaton.makeChar(x)).concatenate(any))
      }
    }
}
