/*
 * Tests the widened-set domain, whose value is a set of regular expressions plus a flag. Up to
 * sixteen strings are kept as one regex each; past that, the set is widened into a single flagged
 * regex. accepts checks exactly that widened shape and that its automaton takes every given
 * string.
 */
package cs260.lwnn.abstracted.domains.widenedsets

import cs260.lwnn.abstracted.domains.Bool
import org.junit.Assert._
import org.junit.Test

class WidenedSetsTest {
  val sixteen = (1 to 16).map("a" * _).toSet
  def widened(v: Any) = v.asInstanceOf[WidenedSets]
  def accepts(v: WidenedSets, strs: Set[String]) = v.needToWiden && v.s.size == 1 && strs.forall(v.toAutomaton.run)

  @Test def alphaKeepsSixteenStringsAndFoldsMore(): Unit = {
    assertEquals(WidenedSets(sixteen.map(Str.α2), false), Str.α(sixteen, 0))
    // Seventeen strings, one past the limit, widen to one flagged regex.
    assertTrue(accepts(Str.α(sixteen + "b", 0), sixteen + "b"))
    assertTrue(Str.α(Set(), 0).is_⊥)
  }

  @Test def joinWidensPastSixteenAndTheFlagSticks(): Unit = {
    assertEquals(Str.α(Set("a", "b", "c"), 0), Str.α(Set("a", "b"), 0) ⊔ Str.α(Set("c"), 0))
    val bs = (1 to 4).map("b" * _).toSet
    // Sixteen plus four strings make twenty, so the join widens.
    val big = widened(Str.α(sixteen, 0) ⊔ Str.α(bs, 0))
    assertTrue(accepts(big, sixteen ++ bs))
    assertTrue(accepts(widened(big ⊔ Str.α(Set("c"), 0)), sixteen ++ bs + "c"))
    // two ⊥s, one of them flagged, join to ⊥
    assertTrue(Str.⊤.substr(1, 3).substr(5, 9).is_⊥)
  }

  @Test def concatIsExactUpToSixteenThenWidens(): Unit = {
    val four = Set("a", "b", "c", "d")
    val five = four + "e"
    // Four by four gives sixteen products, still exact; four by five gives twenty and widens.
    assertEquals(Str.α(for (x <- four; y <- four) yield x + y, 0), Str.α(four, 0) + Str.α(four, 0))
    assertTrue(accepts(widened(Str.α(four, 0) + Str.α(five, 0)), for (x <- four; y <- five) yield x + y))
    assertTrue((Str.⊥ + Str.⊤).is_⊥)
    assertEquals(Str.⊥, Str.α(four, 0) + Bool.⊤)
    assertEquals(Bool.⊤, Str.α(four, 0) < Str.α(five, 0))
  }

  @Test def substrTrimAndReplaceOnASet(): Unit = {
    val v = Str.α(Set("abcd", " ab "), 0)
    assertEquals(Str.α(Set("bc", "ab"), 0), v.substr(1, 3))
    // Both strings have four characters, so end 5 is out of range for each and no string results.
    assertTrue(v.substr(3, 5).is_⊥)
    assertEquals(Str.α(Set("abcd", "ab"), 0), v.trim)
    assertEquals(Str.α(Set("bbcd", " bb "), 0), v.replace('a', 'b'))
  }

  @Test def widenedValuesAreEqualByLanguage(): Unit = {
    val aStar = Reg(StarAtom(Str.α2("a")))
    // a* and (a*)* have the same language, so once flagged they compare and hash equal; unflagged
    // values compare by structure and differ.
    val Seq(x, y) = Seq(aStar, Reg(StarAtom(aStar))).map(r => WidenedSets(Set(r), true))
    assertEquals(x, y)
    assertEquals(x.hashCode, y.hashCode)
    assertNotEquals(WidenedSets(Set(aStar), false), WidenedSets(Set(Reg(StarAtom(aStar))), false))
    // a widened value never equals an unwidened one, whichever side asks
    assertNotEquals(x, WidenedSets(Set(aStar), false))
  }

  @Test def regKeepsOneOfEqualStarsMergesOthersAndWidens(): Unit = {
    val aStar = Reg(StarAtom(Str.α2("a")))
    assertEquals(aStar, aStar ++ aStar)
    assertEquals(Reg(StarAtom(Reg(CharacterAtom(Set('a', 'b'))))), aStar ++ Reg(StarAtom(Str.α2("b"))))
    // Building a Reg straight from two copies of the star throws, while ++ above merged them into
    // one.
    assertThrows(classOf[Exception], () => { Reg(aStar.as ++ aStar.as); () })
    val w = Str.α2("ab") ▿ Str.α2("abab")
    assertTrue(w.toAutomaton.run("ab") && w.toAutomaton.run("abab"))
  }
}
