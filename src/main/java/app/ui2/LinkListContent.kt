/*
 * Renders the list of either links or fields around one centre spot, and the secondary constructor
 * used sets `kind` to pick which. An instance is a (Composer, Int) -> Unit, so callers can hand it
 * over as composable content, and `invoke` forwards to the stored `content` lambda. Each row
 * resolves display names from the board: link ends by id, field corners by coordinates. Any
 * unresolved name falls back to a localized off-map label, and each row ends with an `OwnerRow`.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * `kind` 0 means `items` holds `Link`; any other value is drawn as `Field2`.
 */
internal class LinkListContent(
    private val kind: Int,
    private val items: ArrayList<*>,
    private val board: GameViewModel,
    private val center: Portal,
) : Function2<Composer, Int, Unit> {
    /**
     * The two overloads share the erased `ArrayList` parameter, so only the swapped order of
     * `center` and `board` keeps their JVM signatures distinct.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(items: ArrayList<Link>, center: Portal, board: GameViewModel) : this(
        0,
        items as ArrayList<*>,
        board,
        center,
    )

    /**
     * Sets `kind` to 1, which selects the field branch.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(items: ArrayList<Field2>, board: GameViewModel, center: Portal) : this(
        1,
        items as ArrayList<*>,
        board,
        center,
    )

    // A composable lambda compiles to a (Composer, Int) -> Unit, so it can be run with the caller's composer.
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Passing the caller's composer and `changed` through runs `content` inside the caller's
        // composition rather than starting a new one.
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }

    /**
     * Built once per instance and closing over `items`, `board` and `center`, so different data
     * needs a new instance.
     */
    @Suppress("UNCHECKED_CAST")
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                // An empty list shows a size-12 hint in the secondary colour, and the loop below
                // then draws nothing.
                if (items.isEmpty()) {
                    Theme.styledText(
                        LocalizedText.localize(
                            ru = "Связей нет. Связь тянут с точки, где горят все восемь ламп одной стороны.",
                            en = "No links. A link starts from a spot with all eight lamps of one side lit.",
                        ),
                        12,
                        ThemeColors.currentTheme().textSecondary,
                    )
                }
                // The unchecked cast does not inspect elements, so it holds only while `kind` 0
                // comes with `Link` items.
                for (link in items as ArrayList<Link>) {
                    // The far end is whichever of `p1`/`p2` lacks the centre id. If `p1.linkId`
                    // equals `center.id`, `p2` is named, and if both ends match, `p2` is still
                    // used. `tiles` is searched before `items2`.
                    Column(
                        modifier = Modifier.fillMaxWidth(1.0f),
                        content = {
                            // The far end of the link is the one that is not the centre spot.
                            var same = link.p1
                            if (same.linkId == center.id) same = link.p2
                            val targetId = same.linkId
                            var name = board.tiles.firstOrNull { it.id == targetId }?.name
                            if (name == null) name = board.items2.firstOrNull { it.portalId == targetId }?.name
                            if (name == null) {
                                // Reached when neither `tiles` nor `items2` has the target id.
                                name =
                                    LocalizedText.localize(
                                        ru = "точка за краем карты",
                                        en = "spot off the edge of the map",
                                    )
                            }
                            drawLabeledRow(name, formatMeters(link.distM), Theme.accentColor(link.faction))
                            OwnerRow(board, link.owner)
                        },
                    )
                }
            }
            else -> {
                // Same empty-list hint pattern as for links, with field wording.
                if (items.isEmpty()) {
                    Theme.styledText(
                        LocalizedText.localize(
                            ru = "Полей нет. Поле — треугольник из трёх связанных точек.",
                            en = "No fields. A field is a triangle of three linked spots.",
                        ),
                        12,
                        ThemeColors.currentTheme().textSecondary,
                    )
                }
                // Corners matching the centre within 1e-6 on both lat and lon are dropped, so a
                // triangle through the centre lists its other two corners. Points with fewer than
                // two numbers are kept.
                for (field in items as ArrayList<Field2>) {
                    Column(
                        modifier = Modifier.fillMaxWidth(1.0f),
                        content = {
                            val corners =
                                field.pts.filter { p ->
                                    p.size < 2 ||
                                        !(
                                            Math.abs(p[0].toDouble() - center.lat) < 1.0E-6 &&
                                                Math.abs(p[1].toDouble() - center.lon) < 1.0E-6
                                        )
                                }
                            val names =
                                ArrayList<String>(
                                    corners.size
                                )
                            for (c in corners) {
                                // Only well-formed points are looked up, and a short point yields
                                // null and so the off-map label.
                                val name =
                                    if (c.size >= 2) {
                                        board.tiles
                                            .firstOrNull {
                                                // The first tile within 1e-6 on both axes wins, so
                                                // duplicate tiles at one spot show the earlier name.
                                                Math.abs(it.lat - c[0].toDouble()) < 1.0E-6 &&
                                                    Math.abs(it.lon - c[1].toDouble()) < 1.0E-6
                                            }?.name
                                    } else {
                                        null
                                    }
                                // `names` keeps corner order, and it is joined with " · " beside
                                // "mass " and the spaced `mu`.
                                names.add(
                                    name ?: (
                                        LocalizedText.localize(
                                            ru = "точка за краем карты",
                                            en = "spot off the edge of the map",
                                        )
                                    ),
                                )
                            }
                            val joined: String = names.joinToString(" · ")
                            drawLabeledRow(
                                joined,
                                LocalizedText.localize(ru = "масса ", en = "mass ") + formatLongWithSpaces(field.mu),
                                Theme.accentColor(field.faction),
                            )
                            OwnerRow(board, field.owner)
                        },
                    )
                }
            }
        }
    }
}
