/*
 * Keeps one value from each of three string domains and applies joins, concatenation and string
 * operations to all three componentwise, so they are tracked side by side. Its toString turns each
 * component into an automaton and reports how their languages relate by inclusion. Subtraction,
 * multiplication, division, ∧ and ∨ give ⊥. Comparisons between two combined strings give Bool.⊤,
 * and any argument that is not a combined string gives ⊥.
 */
package cs260.lwnn.abstracted.domains.combinedstringsnew

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.helpers.Helpers.Debug
import dk.brics.automaton._

case class StrCombined(const_ : stringconstant.Str, widened: widenedsets.Str, jsa: jsastrings.Str) extends Str {
  override def toString = {
    val parts = s"const: ${const_}\n" +
    s"widened: $widened\n" +
    s"jsa: $jsa\n"
    // StrBot becomes the empty-language automaton, a constant its single string, and StrTop every
    // string.
    val ca = const_ match {
      case stringconstant.StrBot => new Automaton()
      case stringconstant.StrConstant(s) => Automaton.makeString(s)
      case stringconstant.StrTop => Automaton.makeAnyString()
    }
    val wa = widened match {
      case wUnion@widenedsets.WidenedSets(s, _) => wUnion.toAutomaton
    }
    val ja = jsa match {
      case jsastrings.StrBot => new Automaton()
      case jUnion@jsastrings.StringFromConstraints(p,s,c,i,b) => jUnion.toAutomaton
    }
    ca.minimize
    wa.minimize
    ja.minimize
    // Sorting by inclusion puts smaller languages first. For example, const {"a"}, widened
    // {"a","b"} and jsa any string give List(const, widened, jsa). The order only means something
    // when all three are comparable, so it is printed only in that branch.
    val sorted = Seq(ca,wa,ja).sortWith(_ subsetOf _).map{ a => if (a eq ca) "const"
                                                               else if (a eq wa) "widened"
                                                               else if (a eq ja) "jsa"
                                                               else "this shouldn't have happened..."
                                                         }
    // These equalities compare the automata's languages, so two components can be reported equal
    // while their abstract representations differ.
    val anyEqual = (if (ca == wa) "const = widened\n" else "") +
                   (if (wa == ja) "widened = jsa\n" else "") +
                   (if (ca == ja) "const = jsa\n" else "")
    // A pair is kept when neither language contains the other, and each such pair appears in both
    // orders. For example, const "a" against widened {"b"} gives (ca,wa) and (wa,ca).
    val areAnyNonComparable = (for (x <- Seq(ca,wa,ja);
                                    y <- Seq(ca,wa,ja);
                                    if !(x subsetOf y) && !(y subsetOf x))
                               yield (x match {case `ca` => "ca" case `wa` => "wa" case _ => "ja"},
                                      y match {case `ca` => "ca" case `wa` => "wa" case _ => "ja"})
                              ).toSet
    if (areAnyNonComparable.size == 0) {
      parts + "sorted (most precise first): " + sorted + "\n" + anyEqual
    } else {
      Debug("some automata aren't comparable: " + areAnyNonComparable, 1)
      val relations = for (x <- Seq(ca,wa,ja);
                           y <- Seq(ca,wa,ja);
                           // every ordered pair of distinct automata where x is contained in y
                           if x!=y;
                           if x subsetOf y)
                        yield (x match {case `ca` => "ca" case `wa` => "wa" case _ => "ja"}) + " \u2264 " +
                              (y match {case `ca` => "ca" case `wa` => "wa" case _ => "ja"})
      parts + "relations: " + relations + "\n" + anyEqual
    }
  }

  /**
   * The combined value is ⊥ only when all three components are.
   */
  override def is_⊥ = const_.is_⊥ && widened.is_⊥ && jsa.is_⊥

  override def ⊔(v: Value): Value = v match {
    case StrCombined(const2, widened2, jsa2) =>
      // Each component's join result is cast back to its own domain type.
      new StrCombined(const_.⊔(const2).asInstanceOf[stringconstant.Str],
                      widened.⊔(widened2).asInstanceOf[widenedsets.Str],
                      jsa.⊔(jsa2).asInstanceOf[jsastrings.Str])
    case _ => Str.⊥
  }

  override def +(v: Value): Value = v match {
    case StrCombined(const2, widened2, jsa2) =>
      // Concatenation is done per component, pairing this value's parts with the argument's.
      new StrCombined(const_.+(const2).asInstanceOf[stringconstant.Str],
                      widened.+(widened2).asInstanceOf[widenedsets.Str],
                      jsa.+(jsa2).asInstanceOf[jsastrings.Str])
    case _ => Str.⊥
  }

  override def −(v: Value): Value = Str.⊥

  override def ×(v: Value): Value = Str.⊥
  override def ÷(v: Value): Value = Str.⊥

  /**
   * No component is consulted, so any two combined strings compare to Bool.⊤, meaning both
   * outcomes are possible.
   */
  override def <(v: Value): Value = v match {
    case StrCombined(_, _, _) => Bool.⊤
    case _ => Str.⊥
  }
  override def ≤(v: Value): Value = v match {
    case StrCombined(_, _, _) => Bool.⊤
    case _ => Str.⊥
  }

  override def ∧(v: Value): Value  = Str.⊥
  override def ∨(v: Value): Value  = Str.⊥

  override def ≈(v: Value): Value = v match {
    case StrCombined(_, _, _) => Bool.⊤
    case _ => Str.⊥
  }
  override def ≠(v: Value): Value = v match {
    case StrCombined(_, _, _) => Bool.⊤
    case _ => Str.⊥
  }

  /**
   * substr, trim and replace pass the same arguments to every component, keeping the three in
   * step.
   */
  def substr(i: Int, j: Int): Str =
    new StrCombined(const_.substr(i,j), widened.substr(i,j), jsa.substr(i,j))
  def trim(): Str =
    new StrCombined(const_.trim(), widened.trim, jsa.trim())
  def replace(c1: Char, c2: Char): Str =
    new StrCombined(const_.replace(c1,c2), widened.replace(c1,c2), jsa.replace(c1,c2))
}
