package cs260.lwnn.abstracted.domains.widenedstrings

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.domains.{widenedsets => WidenedSets}
import dk.brics.automaton.Automaton

/**
 * The older widening: one regular expression a value, where widenedsets keeps a set of them.
 */
abstract class Str extends Value {
  def substr(start: Int, end: Int) : Str
  def trim() : Str
  def replace(from: Char, to: Char) : Str

  def ⊔(v: Value) : Value = (this, v) match {
    case (StrBot, that: Str) => that
    case (_, StrBot) => this
    case (Reg(r1), Reg(r2)) => Reg(r1 ▿ r2)
    case _ => StrBot
  }
  def +(v: Value) : Value = (this, v) match {
    case (Reg(r1), Reg(r2)) => Reg(r1 ++ r2)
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
  def is_⊥ = true
  def substr(start: Int, end: Int) = this
  def trim() = this
  def replace(from: Char, to: Char) = this
  override def toString = "⊥"
}

case class Reg(r: WidenedSets.Reg) extends Str {
  def is_⊥ = r.is_⊥
  override def toString = r.toString
  def toAutomaton() : Automaton = r.toAutomaton
  def substr(start: Int, end: Int) = Str.fold(r.substr2(start, end))
  def trim() = Str.fold(r.trim2)
  // replace2 gives a single Reg
  def replace(from: Char, to: Char) = Reg(r.replace2(from, to).head)
}

object Str {
  val ⊤ : Str = Reg(WidenedSets.Reg(WidenedSets.StarAtom(WidenedSets.Reg(WidenedSets.Str.dot))))
  val ⊥ : Str = StrBot
  // The empty set gives ⊥; otherwise the Regs are folded with ▿ into one.
  def fold(rs: Set[WidenedSets.Reg]) : Str = if (rs.isEmpty) ⊥ else Reg(rs.reduce(_ ▿ _))
  def α(strs: Set[String], id: Int) : Str = fold(strs.map(WidenedSets.Str.α2))
}
