/*
 * Pairs two abstractions of the same string, one from the widened-strings domain and one from the
 * widened-sets domain, and runs every string operation on both in lockstep. Join, concatenation,
 * substring, trim and replace build a new pair component by component. Arithmetic and logic
 * operators give Str.⊥, and comparisons between two pairs give Bool.⊤. toString turns both
 * components into automata and reports which language includes the other.
 */
package cs260.lwnn.abstracted.domains.oldandnewwidened

import cs260.lwnn.abstracted.domains._
import cs260.lwnn.abstracted.domains.{widenedstrings => WidenedStrings}
import cs260.lwnn.abstracted.domains.{widenedsets => WidenedSets}
import cs260.lwnn.abstracted.helpers._

import dk.brics.automaton.Automaton

case class StrCombined( widened:    WidenedStrings.Str,
                        newwidened: WidenedSets.Str )
  extends Str {

  override def toString: String = {
    val w:String = s"widened: ${widened}\n"
    val neww:String = s"newwidened: ${newwidened}\n"
    val wa = widened match {
      // StrBot becomes an empty-language automaton, so it is a subset of anything.
      case WidenedStrings.StrBot => new Automaton( )
      case r:WidenedStrings.Reg => r.toAutomaton( )
    }
    val newwa:Automaton = newwidened match { 
      case w:WidenedSets.WidenedSets => w.toAutomaton
    }
    // minimize changes each automaton in place before the inclusion and equality checks below.
    wa.minimize( )
    newwa.minimize( )
    // With subset as the ordering, a language inside the other sorts first; e.g. wa accepting
    // {"a"} and newwa accepting {"a","b"} gives List(widened, newwidened). Identity (eq) maps each
    // automaton back to its label.
    val sorted = Seq( wa, newwa ).sortWith( (x,y) => x.subsetOf( y ) ).map( { 
      case a if a eq wa => "widened"
      case a if a eq newwa => "newwidened"
      case _ => "this shouldn't have happened..."
    })
    val anyEqual = if( wa == newwa ) { "widened = new_widened\n" } else { "" }
    // Each pair is checked in both orders, so two incomparable automata yield both ("wa","newwa")
    // and ("newwa","wa").
    val areAnyNonComparable = (for( x <- Seq( wa, newwa ); 
      y <- Seq( wa, newwa ) 
      if !x.subsetOf( y ) && !y.subsetOf( x );
      stringx = if( x == wa ) "wa" else "newwa";
      stringy = if( y == wa ) "wa" else "newwa" )
      yield{ (stringx, stringy) }
    ).toSet
    if( areAnyNonComparable.size == 0 ) {
      w + neww + s"sorted (most precise first): ${sorted}\n${anyEqual}"
    } else {
      Helpers.Debug( () =>
        s"some automata aren't comparable: ${areAnyNonComparable}", 1 )
      val relations = for( 
        x <- Seq( wa, newwa ); 
        y <- Seq( wa, newwa ); 
        if x != y; if x.subsetOf(y);
        stringx = if( x == wa ) "wa" else "newwa";
        stringy = if( y == wa ) "wa" else "newwa" ) 
      yield{ s"$stringx ≤ $stringy" }
      w + neww + s"relations: ${relations}\n${anyEqual}"
    }
  }

  def is_⊥ = widened.is_⊥ && newwidened.is_⊥

  /**
   * Component results are cast back, since each component's ⊔ returns a plain Value.
   */
  def ⊔( v:Value ): Value = v match {
    case StrCombined( widened2, neww2 ) => {
      Helpers.Debug( () =>
        s"joining (${widened}, ${newwidened}) and ${(widened2, neww2)}", 1 )
      StrCombined( (widened ⊔ widened2).asInstanceOf[WidenedStrings.Str],
        (newwidened ⊔ neww2).asInstanceOf[WidenedSets.Str] )
    }
    case _ => Str.⊥
  }

  def +( v:Value ): Value = v match {
    case StrCombined( widened2, neww2 ) => {
      StrCombined( (this.widened + widened2).asInstanceOf[WidenedStrings.Str],
        (this.newwidened + neww2).asInstanceOf[WidenedSets.Str] )
    }
    case _ => Str.⊥
  }
  def −( v:Value ): Value = Str.⊥
  def ×( v:Value ): Value = Str.⊥
  def ÷( v:Value ): Value = Str.⊥
  /**
   * Any two pairs compare to Bool.⊤, because the outcome is not tracked.
   */
  def <( v:Value ): Value = v match {
    case StrCombined( _, _ ) => Bool.⊤
    case _ => Str.⊥
  }
  def ≤( v:Value ): Value = v match {
    case StrCombined( _, _ ) => Bool.⊤
    case _ => Str.⊥
  }
  def ∧( v:Value ): Value = Str.⊥
  def ∨( v:Value ): Value = Str.⊥
  def ≈( v:Value ): Value = v match {
    case StrCombined( _, _ ) => Bool.⊤
    case _ => Str.⊥
  }
  def ≠( v:Value ): Value = v match {
    case StrCombined( _, _ ) => Bool.⊤
    case _ => Str.⊥
  }

  def substr( start: Int, end: Int ): Str = 
    StrCombined( widened.substr( start, end ), 
      newwidened.substr( start, end ) )
  def trim( ): Str = 
    StrCombined( widened.trim( ), newwidened.trim )
  def replace( from: Char, to: Char ): Str = 
    StrCombined( widened.replace( from, to ), 
      newwidened.replace( from, to ) )

}
