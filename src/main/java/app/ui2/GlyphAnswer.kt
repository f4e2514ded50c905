package app.ui2

/** The server's "repeat" flag: the answer of a submission it had handled before. */
val ActionResponse.repeated: Boolean? get() = repeat

/** What the result of an action shows: its detail. */
val ActionResponse.payload: ActionDetail get() = detail

/** Opens the loot box of the last glyph hack over the map. */
object LootBoxes {
    fun show(game: GameViewModel) {
        game.lootBoxOpen.value = true
    }
}

/** A JSON object holding [key]: [value]. */
fun ApiClient.jsonOf(key: String, value: Any?): org.json.JSONObject = org.json.JSONObject().put(key, value)
