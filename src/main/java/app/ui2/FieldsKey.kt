package app.ui2

// Value-equal key made of the on flag, the fields list and the fresh set.
data class FieldsKey(val on: Boolean, val fields: List<Any?>, val fresh: Set<Any?>)
