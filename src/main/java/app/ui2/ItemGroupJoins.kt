package app.ui2

// ---- Item group lookups under the names SwitchFunction and SortComparator use ----

/** The group whose prefix starts code; otherGroup when none does (GameScreens3.findByCode). */
fun findByCode(code: String): ItemGroup = GameScreens3.findByCode(code)

/** The item groups, looked up by code. */
object InventoryGroups {
    fun forCode(code: String): ItemGroup = GameScreens3.findByCode(code)
}

/** The group whose codes end in a rarity (_c, _r, _vr): the mods. */
object InventoryGroupDef {
    val TIERED: ItemGroup get() = ItemGroup.gizmoGroup
}

/** Whether the group's codes carry a level number after the prefix. */
val ItemGroup.numbered: Boolean get() = levelled

/** The level number after this prefix in code ("xmp" in "xmp3" gives 3); null when none. */
fun String.parseOrNull(code: String): Int? = code.removePrefix(this).toIntOrNull()
