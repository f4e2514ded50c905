package app.ui2

/** Waits for a full refresh of [game]; the same as [GameViewModel.refresh]. */
suspend fun refreshGame(game: GameViewModel) = game.refresh()

/** [color] with its alpha byte replaced by [alpha] (0..1); see [IntegrityHelper.withAlphaValue]. */
fun withAlphaValue(color: Int, alpha: Double): Int = IntegrityHelper.withAlphaValue(color, alpha)

/** The account deletion of [store]: null on success, else the message to show. */
suspend fun deleteAccount(store: GameViewModel): String? = store.deleteAccount()

/** Refreshes the game state before the planner reads it. */
suspend fun LinkPlanner.refresh(game: GameViewModel) = game.refresh()

/** The colour drawn over [Theme.ColorPalette.background]: the palette's text colour. */
val Theme.ColorPalette.onBackground: androidx.compose.ui.graphics.Color get() = text

/** The corner radius of the item cards, as the other cards of the screens (12 dp). */
val cardCornerRadius: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(12f)

/** The same radius under the name the item lambda uses. */
val CardRadius: androidx.compose.ui.unit.Dp get() = cardCornerRadius

/** Cancels the pending account deletion of [model]: null on success, else the message to show. */
suspend fun cancelDeletion(model: GameViewModel): String? = model.cancelDeletion()

/** Loads portal [portalId] again into [viewModel]; see [GameScreens.refreshItem]. */
suspend fun refreshItem(viewModel: GameViewModel, portalId: Int): Any? = GameScreens.refreshItem(viewModel, portalId)

/** A closed upward triangle whose corners lie on the circle of [radius] around [center]. */
fun buildTrianglePath(radius: Float, center: androidx.compose.ui.geometry.Offset): androidx.compose.ui.graphics.Path {
    val path = androidx.compose.ui.graphics.Path()
    for (k in 0 until 3) {
        // Corners at -90°, 30° and 150°; with y pointing down the first one is straight up.
        val ang = k * 2 * Math.PI / 3 - Math.PI / 2
        val x = center.x + (Math.cos(ang) * radius).toFloat()
        val y = center.y + (Math.sin(ang) * radius).toFloat()
        if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    path.close()
    return path
}

/** The colour of the small progress bars: the palette's accent, as the other bars. */
val Theme.ColorPalette.indicator: androidx.compose.ui.graphics.Color get() = accent

/** [Theme.icon] with the size in dp given as a plain number, e.g. 17 for 17 dp. */
@androidx.compose.runtime.Composable
fun Theme.icon(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    color: androidx.compose.ui.graphics.Color,
    size: Number,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    contentDescription: String? = null,
) = this.icon(vector, color, androidx.compose.ui.unit.Dp(size.toFloat()), modifier, contentDescription)
