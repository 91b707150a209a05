package cs260.lwnn.abstracted.domains.widenedsets

case class CharacterAtom (cs: Set[Char]) extends Atom {
  def allCharacters = cs
  def starHeight = 0
  override def toString =
    // a class as large as Str.dot prints as it does
    if (cs.size == Str.dot.cs.size) "."
    else if (cs.size == 1)
      cs.head.toString
    else
      "[" + cs.foldLeft("")(_ + _) + "]"
}
