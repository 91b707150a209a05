package cs260.lwnn.abstracted

import cs260.lwnn.abstracted.domains.{Value, combinedstringsnew, oldandnewwidened}

/**
 * A caller's use of the library: the strings given as arguments are abstracted in both combined
 * domains, and each result is printed with its precision report.
 */
object Example {
  def results(v: Value, substr: Value, trim: Value, replace: Value) : Seq[(String, Value)] =
    Seq("α" -> v, "+" -> (v + v), "⊔ substr(0, 2)" -> (v ⊔ substr), "substr(0, 2)" -> substr,
      "trim()" -> trim, "replace('a', 'b')" -> replace)

  def main(args: Array[String]) : Unit = {
    implicit val id: Int = 0
    val c = combinedstringsnew.Str.α(args.toSet)
    val o = oldandnewwidened.Str.α(args.toSet, id)
    for ((domain, rs) <- Seq(
           "combinedstringsnew" -> results(c, c.substr(0, 2), c.trim(), c.replace('a', 'b')),
           "oldandnewwidened" -> results(o, o.substr(0, 2), o.trim(), o.replace('a', 'b')));
         (op, r) <- rs)
      println(s"$domain $op:\n$r")
  }
}
