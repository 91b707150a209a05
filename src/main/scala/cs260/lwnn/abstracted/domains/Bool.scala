package cs260.lwnn.abstracted.domains

/**
 * The set of booleans a value may be: ⊤ is both, ⊥ none.
 */
case class Bool(bs: Set[Boolean]) extends Value {
  def is_⊥ = bs.isEmpty
  // every pair of possible booleans, combined by op
  def lift(v: Value)(op: (Boolean, Boolean) => Boolean) : Value = v match {
    case Bool(bs2) => Bool(for (x <- bs; y <- bs2) yield op(x, y))
    case _ => Bool.⊥
  }
  def ⊔(v: Value) : Value = v match {
    case Bool(bs2) => Bool(bs ++ bs2)
    case _ => Bool.⊥
  }
  def +(v: Value) : Value = Bool.⊥
  def −(v: Value) : Value = Bool.⊥
  def ×(v: Value) : Value = Bool.⊥
  def ÷(v: Value) : Value = Bool.⊥
  def <(v: Value) : Value = Bool.⊥
  def ≤(v: Value) : Value = Bool.⊥
  def ∧(v: Value) : Value = lift(v)(_ && _)
  def ∨(v: Value) : Value = lift(v)(_ || _)
  def ≈(v: Value) : Value = lift(v)(_ == _)
  def ≠(v: Value) : Value = lift(v)(_ != _)
}

object Bool {
  val ⊤ = Bool(Set(true, false))
  val ⊥ = Bool(Set.empty[Boolean])
}
