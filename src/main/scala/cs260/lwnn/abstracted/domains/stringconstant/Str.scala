package cs260.lwnn.abstracted.domains.stringconstant

import cs260.lwnn.abstracted.domains._

/**
 * The constant string domain: ⊥, one known string, or ⊤.
 */
abstract class Str extends Value {
  def substr(i: Int, j: Int) : Str
  def trim() : Str
  def replace(c1: Char, c2: Char) : Str
  def is_⊥ = this == StrBot

  def ⊔(v: Value) : Value = (this, v) match {
    case (StrBot, that: Str) => that
    case (_, StrBot) => this
    case (_, that: Str) => if (this == that) this else StrTop
    case _ => StrBot
  }
  def +(v: Value) : Value = (this, v) match {
    case (StrConstant(s1), StrConstant(s2)) => StrConstant(s1 + s2)
    case (StrBot, _: Str) | (_, StrBot) => StrBot
    case (_, _: Str) => StrTop
    case _ => StrBot
  }
  def −(v: Value) : Value = StrBot
  def ×(v: Value) : Value = StrBot
  def ÷(v: Value) : Value = StrBot
  def <(v: Value) : Value = compare(v)
  def ≤(v: Value) : Value = compare(v)
  def ∧(v: Value) : Value = StrBot
  def ∨(v: Value) : Value = StrBot
  def ≈(v: Value) : Value = compare(v)
  def ≠(v: Value) : Value = compare(v)
  // a comparison of two strings may be either boolean
  def compare(v: Value) : Value = v match {
    case _: Str => Bool.⊤
    case _ => StrBot
  }
}

case object StrBot extends Str {
  def substr(i: Int, j: Int) = this
  def trim() = this
  def replace(c1: Char, c2: Char) = this
  override def toString = "⊥"
}

case class StrConstant(s: String) extends Str {
  /**
   * Out-of-range indices give ⊥, as no string results.
   */
  def substr(i: Int, j: Int) =
    if (0 <= i && i <= j && j <= s.length) StrConstant(s.substring(i, j)) else StrBot
  // only spaces are trimmed, as widenedsets' trim2 does
  def trim() = StrConstant(s.dropWhile(_ == ' ').reverse.dropWhile(_ == ' ').reverse)
  def replace(c1: Char, c2: Char) = StrConstant(s.replace(c1, c2))
  override def toString = "\"" + s + "\""
}

case object StrTop extends Str {
  def substr(i: Int, j: Int) = this
  def trim() = this
  def replace(c1: Char, c2: Char) = this
  override def toString = "⊤"
}

object Str {
  val ⊤ : Str = StrTop
  val ⊥ : Str = StrBot
  /**
   * An empty set maps to ⊥, one string to its constant, more to ⊤.
   */
  def α(strs: Set[String]) : Str =
    if (strs.isEmpty) ⊥
    else if (strs.size == 1) StrConstant(strs.head)
    else ⊤
}
