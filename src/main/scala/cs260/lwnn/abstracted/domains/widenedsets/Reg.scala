/*
 * Represents one regular expression as a sequence of character-class and star atoms, and is one
 * member of an abstract string set. The constructor and ++ keep stars apart. ▿ widens two Regs
 * with star nesting capped at Str.k. replace2, trim2 and substr2 turn string operations into sets
 * of Regs, unrolling stars where needed.
 */
package cs260.lwnn.abstracted.domains.widenedsets

import cs260.lwnn.abstracted.helpers.Helpers.Debug
import dk.brics.automaton.RegExp

import scala.math.max

case class Reg(as: Seq[Atom]) {
  def is_⊥ = false // regular expressions are never bottom
              // (although their denotation may be an empty set of strings)
  override def toString = 
    if (as.length == 0) "ε"
    else as.map(_.toString).reduce(_ + _).replace(' ', '␣')
  /**
   * Undoes the printing substitutions, ␣ back to space and ε to (), so that RegExp can parse the
   * text.
   */
  def toAutomaton = new RegExp(this.toString.replace('␣', ' ').replace("ε", "()")).toAutomaton

  // for convenience delegate the Seq functions to as
  def adjacentPairs = as.zip(if (as.isEmpty) Seq() else as.tail)
  def init = as.init
  def last = as.last
  def head = as.head
  def tail = as.tail
  def length = as.length
  def isEmpty = as.isEmpty
  def nonEmpty = as.nonEmpty

  // two StarAtoms may never be adjacent
  adjacentPairs.foreach {
    // This check runs on every construction, so building such a Reg throws; ++ merges the stars at
    // the join instead.
    case (_: StarAtom, _: StarAtom) => throw new Exception("cannot have adjacent StarAtoms")
    case _ =>
  }

  def starHeight : Int =
    as.foldLeft(0){(acc,x) => max(acc, x.starHeight)}
  def allCharacters : Set[Char] =
    as.flatMap(_.allCharacters).toSet

  /**
   * Equal stars meeting at the join collapse to one, and different stars become one star over all
   * their characters, e.g. (a)* ++ (b)* gives ([ab])*. Either way the no-adjacent-stars rule still
   * holds.
   */
  def ++(r2: Reg) : Reg = {
    if (this.length == 0) return r2
    if (r2.length == 0) return this
    val p = this.init
    val r = this.last // r is non-epsilon
    val a1 = r2.head
    val q = r2.tail
    (r,a1) match {
      case (a@StarAtom(s1),b@StarAtom(s2)) if a == b => Reg(p ++ Seq(a) ++ q)
      case (a@StarAtom(s1),b@StarAtom(s2)) => {
        val merged = Reg(CharacterAtom(a.allCharacters ++ b.allCharacters))
        val newr = StarAtom(merged)
        Reg(p ++ (Seq(newr) ++ q))
      }
      case _ => Reg(this.as ++ r2.as)
    }
  }

  // widening of this and r2, with the star height bounded by Str.k
  def ▿(r2 : Reg) : Reg = {
    // Folds the unmatched prefixes p and q into one star. Both empty gives ε. Only one nonempty
    // gives p* or q* if its height fits k. If either is a single star and k ≥ 2, the result is a
    // star whose body is widened at k-1. Otherwise it is a star over all their characters.
    def kleeneMerge(p : Reg, q: Reg, k: Int) = {
      val res = if (p.isEmpty && q.isEmpty) Reg.ε
      else if (p.nonEmpty && q.isEmpty &&
        StarAtom(p).starHeight <= k)
        Reg(StarAtom(p))
      else if (p.isEmpty && q.nonEmpty &&
        StarAtom(q).starHeight <= k)
        Reg(StarAtom(q))
      else
        (p.as, q.as) match {
          case (Seq(StarAtom(p2)), Seq(StarAtom(q2))) if k >= 2 =>
            Reg(StarAtom(Reg(widenSeqs(Seq(),p2.as, Seq(), q2.as, k-1))))
          case (Seq(StarAtom(p2)), q) if k >= 2 =>
            Reg(StarAtom(Reg(widenSeqs(Seq(),p2.as, Seq(), q, k-1))))
          case (p, Seq(StarAtom(q2))) if k >= 2 =>
            Reg(StarAtom(Reg(widenSeqs(Seq(),p, Seq(), q2.as, k-1))))
          case _ =>
            Reg(StarAtom(Reg(CharacterAtom(p.allCharacters ++ q.allCharacters))))
        }
      Debug("⊙(" + p + "," + q + "," + k + ") = " + res, 1)
      res
    }
    // p and p2 collect unmatched atoms ahead of q and q2. An equal head within height k closes
    // both gaps through kleeneMerge and is kept. An equal head above k joins both prefixes.
    // Otherwise the longer rest, or q2 on a tie, moves its head into its prefix. E.g. abc ▿ axc
    // gives a([bx])*c.
    def widenSeqs(p: Seq[Atom], q: Seq[Atom], p2: Seq[Atom], q2: Seq[Atom], k: Int) : Seq[Atom] = {
      val res = 
        if (q.isEmpty || q2.isEmpty) kleeneMerge(Reg(p ++ q), Reg(p2 ++ q2), k).as
        else {
          val (Seq(a),r) = q.splitAt(1)
          val (Seq(a2),r2) = q2.splitAt(1)
          if (a == a2 && a.starHeight <= k) {
            (kleeneMerge(Reg(p), Reg(p2), k) ++ Reg(a) ++ Reg(widenSeqs(Seq(), r, Seq(), r2, k))).as
          } else if (a == a2)
            widenSeqs(p :+ a, r, p2 :+ a, r2, k)
          else if (q.length > q2.length) // if q is longer drop a from q, and move on
            widenSeqs(p :+ a, r, p2, a2 +: r2, k)
          else widenSeqs(p, a +: r, p2 :+ a2, r2, k)
        }
      Debug("▿("+p+"."+q+","+p2+"."+q2+") = " + res, 1)
      res
  }
    Reg(widenSeqs(Seq(),this.as,Seq(),r2.as,Str.k))
  }

  /**
   * Maps c1 to c2 in every class, recursing into stars, and returns a one-element set; a class
   * holding both characters collapses them.
   */
  def replace2(c1: Char, c2: Char) : Set[Reg] = {
    def replaceAtom(a: Atom) : Atom = {
      a match {
        case StarAtom(r) => StarAtom(r.replace2(c1,c2).head)
        case CharacterAtom(cs) => CharacterAtom(for (x <- cs) yield if (x == c1) c2 else x)
      }
    }
    Set(Reg(for (a <- this.as) yield replaceAtom(a)))
  }

  /**
   * Removes leading spaces, or else trailing ones. A class that is only a space is dropped. A
   * class that may be a space gives two results: dropping it, and keeping it minus the space. A
   * leading star is either skipped or unrolled once with a trimmed body in front.
   */
  def trim2 : Set[Reg] = {
    (this.as) match {
      // trim the front
      case Seq(CharacterAtom(cs), q @ _*) if cs.contains(' ') => {
        if (cs == Set(' ')) {
          Debug("trim2: left: 1st case", 1)
          Reg(q).trim2
        } else {
          Debug("trim2: left: 2nd case", 1)
          Reg(q).trim2 + Reg(CharacterAtom(cs - ' ') +: q)
        }
      }
      case Seq(StarAtom(r), q @ _*) => {
        Debug("trim2: star case", 1)
        val rest = (for (x <- r.trim2 if x != Reg.ε) yield {
          x ++ Reg(StarAtom(r) +: q)
        })
        Reg(q).trim2 ++ rest
      }
      case _ =>
        // trim the back
        (for (q :+ CharacterAtom(cs) <- Some(this.as) if cs.contains(' ')) yield {
          if (cs == Set(' ')) {
            Debug("trim2: right: 1st case", 1)
            Reg(q).trim2
          } else {
            Debug("trim2: right: 2nd case", 1)
            Reg(q).trim2 + Reg(q :+ CharacterAtom(cs - ' '))
          }
        }).getOrElse ({
          Debug("trim2: fall through case", 1)
          Set(this)
        })
    }
  }

  /**
   * i is a start index and j an end index, both counted down as atoms are passed, and stars are
   * unrolled once or skipped. E.g. abc.substr2(1,2) drops a, keeps b, then (0,0) gives ε, so the
   * result is {b}. Running out of atoms gives no Regs.
   */
  def substr2(i: Int, j: Int) : Set[Reg] =
    (i, j, this.as) match {
      case (0, 0, _) => Set(Reg.ε)
      case (0, j, Seq(CharacterAtom(cs), q @ _*)) if j > 0 =>
        Reg(q).substr2(0,j-1).map(Reg(CharacterAtom(cs)) ++ _)
      case (i, j, Seq(CharacterAtom(cs), q @ _*)) if i > 0 && j > 0 =>
        Reg(q).substr2(i-1,j-1)
      case (i, j, Seq(StarAtom(r), q @ _*)) if i >= 0 && j > 0 =>
        (r ++ Reg(StarAtom(r) +: q)).substr2(i,j) ++ Reg(q).substr2(i,j)
      case _ => Set.empty[Reg]
    }

}

object Reg {
  val ε = Reg(Seq())
  def apply(a: Atom) : Reg = Reg(Seq(a))
}
