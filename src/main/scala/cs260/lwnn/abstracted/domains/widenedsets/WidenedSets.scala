package cs260.lwnn.abstracted.domains.widenedsets

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.helpers.Helpers.Debug
import dk.brics.automaton.Automaton

case class WidenedSets(s: Set[Reg], needToWiden: Boolean) extends Str {
  /**
   * A widened value holds one Reg, so two widened values are compared by their minimized automata.
   * Two Regs that differ in syntax but have the same language are equal.
   */
  override def equals(o: Any) = o match {
    case that: WidenedSets =>
      if (needToWiden && this.s.size == 1 && that.needToWiden && that.s.size == 1)
        toAutomaton.equals(that.toAutomaton)
      else
            this.s == that.s &&
        this.needToWiden == that.needToWiden
    case that => false
  }
  /**
   * Must follow equals, so that equal widened values hash alike inside sets.
   */
  override def hashCode =
    if (needToWiden && this.s.size == 1) this.toAutomaton.hashCode
    else (this.s,this.needToWiden).hashCode

  import Str.n
  override def is_⊥ = this.s.isEmpty
  def ⊔(v: Value) : Value = v match {
    case that: WidenedSets =>
      Debug(s"joining ${s.size} and ${that.s.size}", 2)
      Debug(s"${(s,needToWiden)} and ${(that.s,that.needToWiden)}", 2)
      val combined = this.s ++ that.s
      // The widened flag is sticky. Once either side is widened, or the union has more than n = 16
      // Regs, everything is folded into one Reg. Two ⊥s join to ⊥.
      if (combined.nonEmpty && (this.needToWiden || that.needToWiden || combined.size > n)) {
        val widened = combined.reduce(_ ▿ _)

        Debug(s"result: $widened", 2)
        WidenedSets(Set(widened), true)      
      } else new WidenedSets(combined, false)
    case _ => Str.⊥
  }
  def join(s1: WidenedSets, s2: WidenedSets) = (s1 ⊔ s2).asInstanceOf[WidenedSets]
  def +(v: Value) : Value = v match {
    case v : WidenedSets if !this.is_⊥ && !v.is_⊥ => this concat v
    case _ => Str.⊥
  }
  def −(v: Value) : Value = Str.⊥
  def ×(v: Value) : Value = Str.⊥
  def ÷(v: Value) : Value = Str.⊥
  def <(v: Value) : Value = Bool.⊤
  def ≤(v: Value) : Value = Bool.⊤
  def ∧(v: Value) : Value = Str.⊥
  def ∨(v: Value) : Value = Str.⊥
  def ≈(v: Value) : Value = Bool.⊤
  def ≠(v: Value) : Value = Bool.⊤

  /**
   * ⊥, the empty set, gives the empty automaton.
   */
  def toAutomaton = Automaton.minimize((for (x <- s) yield x.toAutomaton).foldLeft(new Automaton())(_ union _))

  def intersperse(l: List[String], sep: String) : String =
    l match {
      case Nil => throw new Exception("shouldn't have Nil here")
      case (x :: Nil) => x.toString
      case (x :: xs) => x + sep + intersperse(xs, sep)
    }

  override def toString = if (s.isEmpty) "⊥" else
    intersperse((for (x <- this.s.toList) yield "(" + x.toString + ")"), " | ")

  // assumes that neither operand is bottom
  def concat(s2: WidenedSets) : Str = {
    // The exact product is kept only while it stays small. For example, 4 × 4 = 16 stays exact,
    // but 4 × 5 = 20 widens each side before concatenating.
    if (this.s.size * s2.s.size <= n &&
      !this.needToWiden && !s2.needToWiden) {
      WidenedSets(
        for (e1 <- this.s; e2 <- s2.s) yield e1 ++ e2,
        false)
    } else {
      val wideneds = this.s.reduce(_ ▿ _)
      val wideneds2 = s2.s.reduce(_ ▿ _)
      WidenedSets(Set(wideneds ++ wideneds2), true)
    }
  }

  /**
   * Joining with ⊥ applies the size bound n to whatever the flatMap produced.
   */
  def substr(i: Int, j: Int) : Str =
    this.join(WidenedSets(this.s.flatMap(_.substr2(i, j)), this.needToWiden),
      Str.⊥)
  
  def trim : Str =
    this.join(WidenedSets(this.s.flatMap(_.trim2), this.needToWiden),
      Str.⊥)

  def replace(c1: Char, c2: Char) : Str =
    this.join(WidenedSets(this.s.flatMap(_.replace2(c1, c2)), this.needToWiden),
      Str.⊥)
}
