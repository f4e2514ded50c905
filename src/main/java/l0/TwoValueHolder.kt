package l0

/**
 * A holder of two values under the renamed field names the code reads: [N] (ActionDispatcher tag
 * 20 reads the JSON options from it) and [O].
 */
class t_2(@JvmField var N: Any? = null, @JvmField var O: Any? = null)
