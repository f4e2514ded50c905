package app.ui2

/** Another name the reward code uses for [Strings]. */
typealias DescriptionBuilder = Strings

fun Strings.pluralRu(count: Int, one: String, few: String, many: String): String = pluralForm(count, one, few, many)

fun Strings.genericError(): String = errorMessage()
