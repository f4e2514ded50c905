/*
 * Selects one small conversion per call by sourceId and treats the single untyped argument as the
 * type that branch expects. The branches cover report reason labels and prompts, user-facing
 * messages for server errors on a failed report, item sort keys and levels, width offsets, and
 * Compose draw and semantics callbacks. An argument of the wrong type for the chosen branch throws
 * ClassCastException. Any sourceId outside 0 to 28 treats the argument as an item code and returns
 * its group position, using the same helper as branch 25.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/**
 * sourceId is fixed at construction, so one instance runs the same branch on every call.
 */
class ReportLambda(val sourceId: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (this.sourceId) {
            0 -> {
                val code = p1 as String
                val map = mapOf(
                    Pair("offensive", LocalizedText.localize("ОСКОРБИТЕЛЬНЫЙ", "OFFENSIVE")),
                    Pair("impersonation", LocalizedText.localize("ВЫДАЁТ СЕБЯ ЗА ДРУГОГО", "IMPERSONATION")),
                    Pair("advertising", LocalizedText.localize("РЕКЛАМА", "ADVERTISING")),
                    Pair("other", LocalizedText.localize("ДРУГОЕ", "OTHER")),
                )
                // An unknown reason code is returned unchanged, so "spam" would display as "spam".
                val label = map[code]
                return label ?: code
            }

            1 -> {
                val selected = p1 as String
                // The "other" reason gets a prompt asking what is wrong. Every other reason gets a
                // prompt marking the note as optional.
                val translatedTitle = if (selected == "other") {
                    LocalizedText.localize("Что не так — пара слов", "What's wrong? A few words")
                } else {
                    LocalizedText.localize("Пара слов — по желанию", "A few words (optional)")
                }
                return translatedTitle
            }

            2 -> {
                val error = p1 as Throwable
                // Only an HttpException is inspected for an error code. Any other Throwable
                // reaches the final return null.
                val exception = error as? HttpException
                var responseError: String? = null
                if (exception != null) {
                    val bodyText = exception.reason
                    // A body that is not a JSON object is handled the same as a body with no error
                    // code.
                    val json = try {
                        JSONObject(bodyText)
                    } catch (_: Exception) {
                        null
                    }
                    if (json != null) {
                        // Because of the empty default, a missing or empty "error" field leaves
                        // responseError null.
                        val code = json.optString("error", "")
                        if (code.length != 0) {
                            responseError = code
                        }
                    }
                }
                if (responseError != null) {
                    // Unlisted codes map to null, so the caller gets null both for unknown codes
                    // and for non-HTTP failures. "note_required" and "bad_reason" share one
                    // message.
                    val message = when (responseError) {
                        "account_suspended" -> LocalizedText.localize("Аккаунт приостановлен.", "Your account is suspended.")
                        "report_limit" -> LocalizedText.localize("Лимит жалоб на сегодня.", "You've used all your reports for today.")
                        "bot" -> LocalizedText.localize("Это автоматон — у него нет своего позывного.", "That's an automaton. It has no call sign of its own.")
                        "player" -> LocalizedText.localize("Такого игрока больше нет.", "This player no longer exists.")
                        "own" -> LocalizedText.localize("На свой позывной жаловаться нельзя.", "You can't report your own call sign.")
                        "no_nick" -> LocalizedText.localize(
                            "У игрока нет позывного — жаловаться не на что.",
                            "This player has no call sign, so there's nothing to report.",
                        )

                        "already_reported" -> LocalizedText.localize(
                            "Жалоба на этот позывной уже есть от тебя.",
                            "You've already reported this call sign.",
                        )

                        "note_required", "bad_reason" -> LocalizedText.localize("Опиши причину.", "Tell us what's wrong.")
                        else -> null
                    }
                    return message
                }
                return null
            }

            // Builds keys such as "cube3" from index 3.
            3 -> return "cube" + (p1 as Int)
            4 -> {
                val itemBox = p1 as ItemBox
                return itemBox.id
            }

            5 -> {
                val itemBox = p1 as ItemBox
                // A missing pos becomes Int.MAX_VALUE, so it compares after any real position.
                return itemBox.pos ?: Int.MAX_VALUE
            }

            6 -> {
                val itemBox = p1 as ItemBox
                return itemBox.id
            }

            7 -> {
                // Only casts the argument and leaves the semantics receiver unchanged.
                p1 as SemanticsPropertyReceiver
                return Unit
            }

            8 -> {
                val itemId = p1 as String
                val group = GameScreens3.findByCode(itemId)
                // Levels are parsed only for levelled groups, using the first prefix that the code
                // starts with. The prefix match is case-sensitive.
                val parsedLevel = if (group.levelled) {
                    group.prefixes.find { prefix ->
                        itemId.startsWith(prefix, ignoreCase = false)
                    }?.let { prefix ->
                        val parsed = AppLog.parseLevel(prefix, itemId)
                        // Only levels 1 to 8 are kept, so a parsed 0 or 9 becomes null.
                        if (parsed == null || 1 > parsed || parsed >= 9) {
                            null
                        } else {
                            parsed
                        }
                    }
                } else {
                    null
                }
                if (itemId != "krona" && group.id == ItemGroup.gizmoGroup.id) {
                    val tag = itemId.split("_").lastOrNull()
                    if (tag != null) {
                        setOf("c", "r", "vr").contains(tag)
                    }
                }
                // When no valid level is parsed, "krona" ranks as 9, above every accepted level,
                // and any other code gets 0.
                val finalLevel = parsedLevel ?: if (itemId == "krona") 9 else 0
                return finalLevel
            }

            9 -> {
                val theme = p1 as String
                return theme
            }

            10 -> {
                val drawScope = p1 as DrawScope
                with(drawScope) {
                    // Draws a 1 dp line along the top edge in the theme's stroke colour.
                    drawLine(
                        ThemeColors.currentTheme().stroke,
                        Offset(0.0f, 0.0f),
                        Offset(size.width, 0.0f),
                        1.dp.toPx(),
                    )
                }
                return Unit
            }

            12 -> {
                val info = p1 as KeyInfo
                return info.portalId
            }

            13 -> {
                val value = p1 as String
                return value
            }

            15, 14 -> {
                // Uses integer division, so 7 gives 3.
                val width = (p1 as Int) / 2
                return width
            }

            16, 17 -> {
                val width = p1 as Int
                // Negates the width, so 40 becomes -40.
                return -width
            }

            18 -> {
                val recipe = p1 as Pair<*, *>
                // A null second value becomes Double.MAX_VALUE, which places it after every real
                // value.
                val second = recipe.second as Double?
                return second ?: Double.MAX_VALUE
            }

            19 -> {
                val key = p1 as Pair<*, *>
                // The pair's first element must be a KeyInfo. Anything else throws.
                return (key.first as KeyInfo).name
            }

            20 -> {
                val drawScope = p1 as DrawScope
                with(drawScope) {
                    // Draws a dashed outline of the whole area: 4 dp dashes with 3 dp gaps, in the
                    // secondary text colour at 25% alpha.
                    val lineColor = ThemeColors.currentTheme().textSecondary.copy(alpha = 0.25f)
                    val strokeWidth = 1.dp.toPx()
                    val effect = floatArrayOf(4.dp.toPx(), 3.dp.toPx())
                    drawRect(
                        lineColor,
                        style = Stroke(width = strokeWidth, pathEffect = PathEffect.dashPathEffect(effect, 0.0f)),
                    )
                }
                return Unit
            }

            21 -> {
                val itemId = p1 as String
                val group = GameScreens3.findByCode(itemId)
                // Uses the same level parsing and "krona" fallback as branch 8.
                val parsedLevel = if (group.levelled) {
                    group.prefixes.find { prefix ->
                        itemId.startsWith(prefix, ignoreCase = false)
                    }?.let { prefix ->
                        val parsed = AppLog.parseLevel(prefix, itemId)
                        if (parsed == null || 1 > parsed || parsed >= 9) {
                            null
                        } else {
                            parsed
                        }
                    }
                } else {
                    null
                }
                if (itemId != "krona" && group.id == ItemGroup.gizmoGroup.id) {
                    val tag = itemId.split("_").lastOrNull()
                    if (tag != null) {
                        setOf("c", "r", "vr").contains(tag)
                    }
                }
                val finalLevel = parsedLevel ?: if (itemId == "krona") 9 else 0
                return finalLevel
            }

            22 -> {
                val theme = p1 as String
                return theme
            }

            23 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.contentDescription = LocalizedText.localize("Выше", "Up")
                return Unit
            }

            24 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                semantics.contentDescription = LocalizedText.localize("Ниже", "Down")
                return Unit
            }

            25 -> {
                val entry = p1 as Map.Entry<*, *>
                // Entries are keyed by item code, and they rank by that code's group.
                return groupPosition(entry.key as String)
            }

            26 -> {
                val itemId = p1 as String
                val group = GameScreens3.findByCode(itemId)
                val parsedLevel = if (group.levelled) {
                    group.prefixes.find { prefix ->
                        itemId.startsWith(prefix, ignoreCase = false)
                    }?.let { prefix ->
                        val parsed = AppLog.parseLevel(prefix, itemId)
                        if (parsed == null || 1 > parsed || parsed >= 9) {
                            null
                        } else {
                            parsed
                        }
                    }
                } else {
                    null
                }
                if (itemId != "krona" && group.id == ItemGroup.gizmoGroup.id) {
                    val tag = itemId.split("_").lastOrNull()
                    if (tag != null) {
                        setOf("c", "r", "vr").contains(tag)
                    }
                }
                // Unlike branches 8 and 21, "krona" gets no special level here, so an unparsed
                // code gives 0.
                return parsedLevel ?: 0
            }

            27 -> {
                val badge = p1 as String
                return badge
            }

            28 -> {
                val itemId = p1 as Map.Entry<*, *>
                // Returns the entry's key to use for comparison. A key that is not Comparable
                // throws.
                return itemId.key as Comparable<*>
            }

            11 -> {
                p1 as SemanticsPropertyReceiver
                return Unit
            }
        }
        // Reached only when sourceId matches no branch above.
        val itemId = p1 as String
        return groupPosition(itemId)
    }

    // Index of the item's group in the display order; unknown groups sort last.
    private fun groupPosition(itemId: String): Int {
        // findByCode runs again for each group checked, with the same result each time.
        val index = ItemGroup.allGroups.indexOfFirst { group ->
            val groupId = GameScreens3.findByCode(itemId).id
            group.id == groupId
        }
        // The sentinel 99 places unknown groups after indexes 0 through 98.
        val position = if (index < 0) 99 else index
        return position
    }
}
