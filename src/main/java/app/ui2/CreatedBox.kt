package app.ui2

/**
 * Созданная коробка: `id` может отсутствовать, `name` — необязательное имя.
 */
data class CreatedBox(val id: Int?, val kind: String, val name: String?)
