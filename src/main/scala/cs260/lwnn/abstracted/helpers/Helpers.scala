package cs260.lwnn.abstracted.helpers

object Helpers {
  /**
   * Messages of a level up to debugLevel are printed; 0, the default, prints none.
   */
  var debugLevel = 0
  def Debug(msg: String, level: Int) : Unit =
    if (level <= debugLevel) println(msg)
  // The message is only built when it is printed.
  def Debug(msg: () => String, level: Int) : Unit =
    if (level <= debugLevel) println(msg())
}
