package cs260.lwnn.abstracted.domains.widenedsets

case class CharacterAtom (cs: Set[Char]) extends Atom {
  def allCharacters = cs
  def starHeight = 0
  override def toString =
    // 256 characters is the whole 0–255 range, the same as Str.dot.
    if (cs.size == 256) "."
    else if (cs.size == 1)
      cs.head.toString
    else
      "[" + cs.foldLeft("")(_ + _) + "]"
}
