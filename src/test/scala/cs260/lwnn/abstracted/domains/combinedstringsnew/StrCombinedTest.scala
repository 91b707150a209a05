/*
 * Tests the combined string domain, whose values hold a constant-string part, a widened-set part
 * and a constraint part. parts turns each part into an automaton. The soundness test then requires
 * every part of an operation's result to accept every concrete string that operation can produce.
 * Other tests check the constant and constraint rules directly and the printed precision report.
 */
package cs260.lwnn.abstracted.domains.combinedstringsnew

import cs260.lwnn.abstracted.domains._
import dk.brics.automaton.Automaton
import org.junit.Assert._
import org.junit.Test

class StrCombinedTest {
  implicit val id: Int = 0
  /**
   * The empty automaton stands for ⊥ and the any-string automaton for ⊤; the widened part is cast
   * to WidenedSets to reach its toAutomaton.
   */
  def parts(v: Value) : Seq[Automaton] = v match {
    case StrCombined(c, w, j) => Seq(c match {
      case stringconstant.StrBot => new Automaton()
      case stringconstant.StrConstant(s) => Automaton.makeString(s)
      case stringconstant.StrTop => Automaton.makeAnyString()
    }, w.asInstanceOf[widenedsets.WidenedSets].toAutomaton, j match {
      case jsastrings.StrBot => new Automaton()
      case j: jsastrings.StringFromConstraints => j.toAutomaton
    })
  }

  @Test def operationsStaySoundAndTheReportRanksTheParts(): Unit = {
    val v = Str.α(Set("ab", "cd"))
    val w = Str.α(Set(" a", "b "))
    val u = Str.α(Set(" ab "))
    assertTrue(v.toString.contains("\nsorted (most precise first): List(widened, jsa, const)"))
    // The expected sets are the concrete results: v + w pairs each of "ab", "cd" with each of "
    // a", "b ", giving four strings such as "ab b ".
    for ((r, strs) <- Seq(v + w -> (for (x <- Set("ab", "cd"); y <- Set(" a", "b ")) yield x + y),
                          v ⊔ w -> Set("ab", "cd", " a", "b "), v.substr(0, 1) -> Set("a", "c"),
                          w.trim() -> Set("a", "b"), u.trim() -> Set("ab"), u.replace('a', 'c') -> Set(" cb "));
         a <- parts(r); s <- strs)
      assertTrue(s"$r\n$s", a.run(s))
  }

  @Test def constantAndConstraintRules(): Unit = {
    import stringconstant.{StrConstant, StrTop}
    import jsastrings.StringFromConstraints
    assertEquals(StrTop, StrConstant("a") ⊔ StrConstant("b"))
    assertEquals(StrConstant("ab"), StrConstant("a") + StrConstant("b"))
    assertEquals(stringconstant.StrBot, StrConstant("ab").substr(1, 3))
    val ab = jsastrings.Str.α(Set("ab"))
    val cd = jsastrings.Str.α(Set("xcd", "cd"))
    // Joining "xcd" and "cd": the prefixes share nothing and the reversed suffixes share "dc", so
    // the suffix is "cd", the characters {c, d} and the least length 2.
    assertEquals(StringFromConstraints("", "cd", Set('c', 'd'), 2, false), cd)
    assertEquals(StringFromConstraints("a", "", Set('a'), 2, false), jsastrings.Str.α(Set("ab", "ac")))
    assertEquals(StringFromConstraints("ab", "cd", Set('a', 'b', 'c', 'd'), 4, false), ab + cd)
    // cd is not exact, so its empty prefix is kept, while the exact ab extends the suffix to
    // "cdab".
    assertEquals(StringFromConstraints("", "cdab", Set('a', 'b', 'c', 'd'), 4, false), cd + ab)
    assertEquals(jsastrings.StrBot, ab.substr(1, 3))
    assertEquals(StringFromConstraints("", "", Set('b', 'c'), 2, false), jsastrings.Str.α(Set("ab", "ba")).replace('a', 'c'))
  }

  @Test def topJoinsAddsAndPrints(): Unit = {
    assertTrue(parts(Str.⊤ ⊔ Str.α(Set("a"))).forall(_ == Automaton.makeAnyString()))
    assertTrue((Str.⊤ + Str.α(Set("a"))).toString.contains("widened = jsa"))
  }

  @Test def bottomAfterAnOutOfRangeSubstrPrints(): Unit = {
    val b = Str.α(Set("ab")).substr(3, 5)
    assertTrue(b.is_⊥)
    assertTrue(b.toString.endsWith("const = widened\nwidened = jsa\nconst = jsa\n"))
  }
}
