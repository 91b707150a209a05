/*
 * Tests the domain that pairs the older one-regex widening with the widened-set domain. parts
 * turns both halves into automata, and the soundness test requires each to accept every concrete
 * result of the operation. Other tests check ⊤, ⊥ and the printed report.
 */
package cs260.lwnn.abstracted.domains.oldandnewwidened

import cs260.lwnn.abstracted.domains._
import dk.brics.automaton.Automaton
import org.junit.Assert._
import org.junit.Test

class StrCombinedTest {
  def parts(v: Value) : Seq[Automaton] = v match {
    case StrCombined(w, nw) => Seq(w match {
      case widenedstrings.StrBot => new Automaton()
      case r: widenedstrings.Reg => r.toAutomaton()
    }, nw.asInstanceOf[widenedsets.WidenedSets].toAutomaton)
  }

  @Test def operationsStaySoundAndTheReportRanksTheParts(): Unit = {
    val v = Str.α(Set(" ab", " cd"), 0)
    val w = Str.α(Set("x"), 0)
    assertTrue(v.toString.contains("sorted (most precise first): List(newwidened, widened)"))
    // v.replace('a', 'x') changes only " ab", so " cd" must still be accepted.
    for ((r, strs) <- Seq(v + w -> Set(" abx", " cdx"), v ⊔ w -> Set(" ab", " cd", "x"),
                          v.substr(0, 2) -> Set(" a", " c"), v.trim() -> Set("ab", "cd"),
                          v.replace('a', 'x') -> Set(" xb", " cd"));
         a <- parts(r); s <- strs)
      assertTrue(s"$r\n$s", a.run(s))
  }

  @Test def topJoinsAddsAndPrints(): Unit = {
    assertTrue(parts(Str.⊤ ⊔ Str.α(Set("a"), 0)).forall(_ == Automaton.makeAnyString()))
    assertTrue((Str.⊤ + Str.α(Set("a"), 0)).toString.contains("newwidened: ((.)*a)"))
  }

  @Test def bottomAfterAnOutOfRangeSubstrPrints(): Unit = {
    val a = Str.α(Set("ab"), 0)
    val b = a.substr(3, 5)
    assertTrue(b.is_⊥)
    // Joining with the ⊥ left by an out-of-range substr leaves a unchanged.
    assertEquals(a, a ⊔ b)
    assertEquals("widened: ⊥\nnewwidened: ⊥\nsorted (most precise first): List(newwidened, widened)\n" +
      "widened = new_widened\n", b.toString)
  }
}
