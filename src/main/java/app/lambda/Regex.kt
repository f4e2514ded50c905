/*
 * Compiles the given pattern once and prints back its source text.
 */
package app.lambda

import java.io.Serializable
import java.util.regex.Pattern

class Regex(input: String) : Serializable {
  val pattern: Pattern = Pattern.compile(input)

  override fun toString(): String = pattern.toString()
}
