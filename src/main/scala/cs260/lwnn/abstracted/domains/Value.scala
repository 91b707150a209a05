package cs260.lwnn.abstracted.domains

/**
 * An abstract value of the analysis: a lattice element with the operators of the language.
 * An operator that does not apply to its operands gives ⊥.
 */
abstract class Value {
  def is_⊥ : Boolean
  def ⊔(v: Value) : Value
  def +(v: Value) : Value
  def −(v: Value) : Value
  def ×(v: Value) : Value
  def ÷(v: Value) : Value
  def <(v: Value) : Value
  def ≤(v: Value) : Value
  def ∧(v: Value) : Value
  def ∨(v: Value) : Value
  def ≈(v: Value) : Value
  def ≠(v: Value) : Value
}
