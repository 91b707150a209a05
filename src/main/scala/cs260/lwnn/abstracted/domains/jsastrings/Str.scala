package cs260.lwnn.abstracted.domains.jsastrings

import cs260.lwnn.abstracted.domains._

/**
 * The constraint domain: a value is the strings that meet a prefix, a suffix, characters they
 * all contain and a least length.
 */
abstract class Str extends Value {
  def substr(i: Int, j: Int) : Str
  def trim() : Str
  def replace(c1: Char, c2: Char) : Str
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
  def is_⊥ = true
  def ⊔(v: Value) : Value = v match {
    case that: Str => that
    case _ => StrBot
  }
  def +(v: Value) : Value = StrBot
  def substr(i: Int, j: Int) = this
  def trim() = this
  def replace(c1: Char, c2: Char) = this
  override def toString = "⊥"
}

object Str {
  val ⊤ : Str = StringFromConstraints("", "", Set.empty[Char], 0, false)
  val ⊥ : Str = StrBot
  // the value that is exactly the string x
  def exact(x: String) : Str = StringFromConstraints(x, x, x.toSet, x.length, true)
  /**
   * An empty set maps to ⊥; several strings give the join of each one's exact value.
   */
  def α(strs: Set[String]) : Str =
    strs.foldLeft(⊥)((acc, x) => (acc ⊔ exact(x)).asInstanceOf[Str])
}
