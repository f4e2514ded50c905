/*
 * Sorts item codes into groups by prefix and gives each group a localized help text. Each group
 * carries an id, an item kind, its prefixes and a flag marking levelled items. The description
 * getter picks its text by matching the id against fixed keys; any other id, including "other",
 * gets the "unknown item" text. matchesPrefix tests a code against the group's own prefixes. The
 * companion object builds the fixed groups once, and allGroups lists eight of them in a set order,
 * leaving out the catch-all group.
 */
package app.ui2

import app.common.Defaults

/**
 * Группа предметов: к ней относится предмет, чей код начинается с одного из префиксов группы.
 */
data class ItemGroup(val id: String, val art: ItemKind, val prefixes: List<String>, val levelled: Boolean) {

/** Описание группы предметов */
val description: String
	get() = when (id) {
		"res" -> LocalizedText.localize("Лампа. Зажигается на ничьей точке или точке своей стороны — до восьми вокруг точки, как гирлянда во дворе; первая лампа делает ничью точку твоей. Зажечь можно лампу не выше своего уровня. Чем выше уровень лампы, тем меньше таких от тебя может гореть на одной точке. Выпадает при хаке любой точки.",
			"Lamp. Light it on a free spot or one of your side's — up to eight around a spot, like a string of lights in a yard. The first lamp makes a free spot yours. You can light lamps up to your level. The higher the lamp's level, the fewer of yours can burn on one spot. Drops when you hack any spot.")
		"xmp" -> LocalizedText.localize("Удар. Волна от того места, где ты стоишь: гасит чужие лампы вокруг и никого не ранит, свои лампы не страдают. Сила падает к краю волны; чем выше уровень, тем дальше и сильнее. Придержишь кнопку — замах сделает удар немного сильнее. Уровень — не выше твоего, стоит Эха, иногда сбивает примочку. Выпадает при хаке любой точки.",
			"Strike. A wave from where you stand: it dims the other side's lamps around you and hurts nobody; your own lamps are safe. It weakens toward the edge; the higher the level, the farther and stronger. Hold the button to wind up for a slightly stronger strike. Up to your level, costs Echo, sometimes knocks off a gizmo. Drops when you hack any spot.")
		"mod" -> LocalizedText.localize("Примочка. Изолента — точку бить труднее; антенна — связи тянутся дальше; радиатор — точка после хака остывает быстрее; блокнот — больше хаков подряд; рогатка — кто бьёт по точке, чаще теряет Эхо. Ставится на точку своей стороны: до четырёх на точке, от тебя — не больше двух. Снять нельзя: держится, пока её не собьют ударом или точка не замолчит.",
			"Gizmo. Duct tape makes the spot harder to hit; antenna makes links reach farther; radiator makes the spot cool down faster after a hack; notepad gives more hacks in a row; slingshot makes whoever strikes the spot lose Echo more often. Goes on your side's spots: up to four per spot, at most two of them yours. Can't be removed: it stays until a strike knocks it off or the spot goes silent.")
		"key" -> LocalizedText.localize("Марка точки. С ней можно протянуть к этой точке связь от точки, у которой стоишь (связь тратит одну марку), и зарядить её лампы издалека. Марка из пенала или кляссера не работает, пока её не достанешь.",
			"Spot stamp. Lets you link to this spot from the spot you're standing at (each link uses one stamp) and top up its lamps from afar. A stamp in a pencil case or stamp album won't work until you take it out.")
		"cube" -> LocalizedText.localize("Батарейка. Включи — и Эхо сразу прибавится: 1000 за каждый уровень батарейки. Что выше запаса, пропадёт; при полном запасе батарейка не тратится. Уровень игрока не важен.",
			"Battery. Turn it on to add Echo at once: 1,000 per battery level. Anything over your reserve is lost; if your reserve is full, the battery isn't used. Your player level doesn't matter.")
		"tape" -> LocalizedText.localize("Кассета перезаписи. Вставь её у точки другой стороны в эфире — и точка перепишется на сторону кассеты, как песня поверх старой плёнки. Лампы горят дальше, примочки остаются, а хозяином точки становится персонаж стороны кассеты. Связи и поля точки падают. Стоит Эха: 1000 за уровень точки. Опыта не даёт.",
			"Record-over cassette. Use it at one of the other side's spots on air, and the spot is recorded over to the cassette's side, like a new song over old tape. Lamps stay lit, gizmos stay put, and the spot passes to a character of the cassette's side. The spot's links and fields drop. Costs 1,000 Echo per spot level. Gives no XP.")
		"us" -> LocalizedText.localize("Точный удар. Радиус маленький — встань у нужной лампы: она погаснет, соседние почти не заметят. Срывает примочки гораздо чаще обычного удара. Уровень — не выше твоего, стоит Эха; если рядом нет чужих ламп, удар не тратится.",
			"Precise strike. Tiny radius: stand right by the lamp you want. It goes out, and its neighbors barely notice. Knocks off gizmos far more often than a regular strike. Up to your level, costs Echo; if none of the other side's lamps are nearby, it isn't used up.")
		"box" -> LocalizedText.localize("Пустой контейнер. Открой его — получится пенал, кляссер или скороварка: место в ранце не изменится. Пустой контейнер можно снова сложить в предмет. Контейнер в контейнер не кладётся.",
			"An empty container. Open it to get a pencil case, stamp album or pressure cooker — it takes the same space in your backpack. You can fold an empty one back up. Containers can't go inside each other.")
		else -> LocalizedText.localize("Этот предмет приёмник пока не знает. Обнови игру — и он покажет, что это.",
			"The receiver doesn't know this item yet. Update the game to see what it is.")
	}

/** Код предмета начинается с одного из префиксов группы? */
fun matchesPrefix(code: String): Boolean {
	// An empty prefix list makes the group match no code at all. The loop would return false
	// anyway, so this check only skips it early.
	if (prefixes.isNotEmpty()) {
		// Prefixes are tried in list order, and the first one that fits ends the search. For
		// gizmoGroup, the code "heat_x" fails on "shield_" and "amp_", then matches on "heat_".
		for (p in prefixes)
			// Passing false for ignoreCase makes the match case-sensitive, so "RES5" does not
			// match the prefix "res". Only the start of the code is compared, which means a prefix
			// such as "us" also accepts any longer code that begins with those two letters.
			if (code.startsWith(p, false)) return true
	}
	// This line is reached when no prefix fits, or when the list is empty.
	return false
}

companion object {
	/** Группа ламп (коды res*) */
	@JvmField val lampGroup = ItemGroup("res", ItemKind.LAMP, listOf("res"), true)
	/** Группа ударов (коды xmp*) */
	@JvmField val burstGroup = ItemGroup("xmp", ItemKind.BURST, listOf("xmp"), true)
	/** Группа примочек (коды shield_* / amp_* / heat_* / multi_* / sling_*) */
	@JvmField val gizmoGroup = ItemGroup("mod", ItemKind.TAPE, listOf("shield_", "amp_", "heat_", "multi_", "sling_"), false)
	/** Группа марок точки (коды key:*) */
	@JvmField val keyGroup = ItemGroup("key", ItemKind.KEY, listOf("key:"), false)
	/** Группа батареек (коды cube* / krona*) */
	@JvmField val batteryGroup = ItemGroup("cube", ItemKind.BATTERY, listOf("cube", "krona"), true)
	/** Группа кассет перезаписи точки (коды tape_*) */
	@JvmField val tapeGroup = ItemGroup("tape", ItemKind.CASSETTE, listOf("tape_"), false)
	/** Группа точных ударов (коды us*) */
	@JvmField val preciseGroup = ItemGroup("us", ItemKind.PRECISE, listOf("us"), true)
	/** Группа пустых контейнеров (пенал, кляссер, скороварка) */
	@JvmField val boxGroup = ItemGroup("box", ItemKind.BOX, ItemBox.KINDS, false)
	/** Группа «прочее» */
	@JvmField val otherGroup = ItemGroup("other", ItemKind.OTHER, Defaults.defaultPrefixes, false)
	/** Список групп по порядку, без «прочего» */
	@JvmField val allGroups: List<ItemGroup> = listOf(lampGroup, burstGroup, preciseGroup, batteryGroup, tapeGroup, gizmoGroup, boxGroup, keyGroup)
}
}
