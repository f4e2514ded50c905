/*
 * Draw callback for one PathSpec badge. It traces a hexagon, then draws an optional glow, a
 * status-dependent fill and an outline on that hexagon. Next it draws the node path inside a
 * centred square covering 90% of the width. When the status is RIGHT and phase is nonzero, it adds
 * six orbiting sparks. history and strokeWidth only feed the path and edge builders, and phase
 * drives the spark animation.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class TurnIndicatorCanvas(
  private val state: PathSpec,
  private val history: List<Any?>,
  private val strokeWidth: Float,
  private val phase: Float,
) : Function1<DrawScope, Unit> {
  override fun invoke(drawScope: DrawScope) {
    with(drawScope) {
      // The radius is half the height, so the hexagon spans the full height.
      val r = size.height / 2f
      val cx = size.width / 2f
      val cy = size.height / 2f
      val hex = Path()
      for (i in 0..<6) {
        // Vertices sit at 60° steps starting at −90°, so i = 0 is the top centre (cx, cy − r).
        val angle = (Math.PI * i / 3 - Math.PI / 2).toFloat()
        val px = cx + r * cos(angle)
        val py = cy + r * sin(angle)
        if (i == 0) hex.moveTo(px, py) else hex.lineTo(px, py)
      }
      hex.close()
      val status = state.status
      // The accent colour is chosen by ordinal: 0 gives faint brown, 4 gives danger, and every
      // other ordinal gives the badge colour.
      val accent = when (status.ordinal) {
        0 -> ThemeColors.currentTheme().brown.copy(alpha = 0.25f)
        4 -> ThemeColors.currentTheme().danger
        else -> GameScreens3.badgeColor()
      }
      when (status) {
        ItemStatus.CURRENT, ItemStatus.RIGHT -> {
          // Three stacked strokes at 0.12 alpha, drawn widest first. For CURRENT the widths are 8,
          // 5.33 and 2.67 dp, so the glow is densest near the edge.
          for (pass in 3 downTo 1) {
            val a = 0.12f
            val glowColor = GameScreens3.badgeColor().copy(alpha = a)
            val glowWidth = if (status == ItemStatus.CURRENT) 8f else 6f
            drawPath(
              path = hex,
              color = glowColor,
              style = Stroke(width = density * (glowWidth * pass / 3)),
            )
          }
        }
        else -> {}
      }
      // Ordinals 1 and 2 get a light badge tint, and all other ordinals get a translucent
      // background fill.
      val fillAlpha = when (status.ordinal) {
        1 -> GameScreens3.badgeColor().copy(alpha = 0.1f)
        2 -> GameScreens3.badgeColor().copy(alpha = 0.16f)
        else -> ThemeColors.currentTheme().background.copy(alpha = 0.6f)
      }
      drawPath(
        path = hex,
        color = fillAlpha,
      )
      // EMPTY keeps the accent's own alpha, and every other status is drawn at 0.9.
      val edgeAlpha = if (status == ItemStatus.EMPTY) accent.alpha else 0.9f
      val edgeColor = accent.copy(alpha = edgeAlpha)
      val edgeWidth = if (status == ItemStatus.CURRENT) 2f else 1.2f
      drawPath(
        path = hex,
        color = edgeColor,
        style = Stroke(width = density * edgeWidth),
      )
      val nodes = state.nodes
      if (nodes.isNotEmpty()) {
        // A square of side 0.9 × width is centred in the canvas. For example, 100×100 gives a side
        // of 90 and offsets of 5 and 5.
        val usableSide = size.width * 0.9f
        val cx2 = (size.width - usableSide) / 2
        val cy2 = (size.height - usableSide) / 2
        // With autoEdges set, the dotted edges are computed from the nodes and history. Otherwise
        // the stored edges are used.
        val dotted = if (state.autoEdges) {
          PathEdges.strokeEdges(nodes, history)
        } else {
          state.edges
        }
        val nodePath = GameScreens3.buildSmoothPath(
          history = history,
          nodeCount = nodes,
          usableSide = usableSide,
          dottedEdges = dotted,
          strokeWidth = strokeWidth,
          freeRotation = false,
        )
        translate(left = cx2, top = cy2) {
          drawPath(
            path = nodePath,
            color = if (status == ItemStatus.WRONG) ThemeColors.currentTheme().danger.copy(alpha = 0.6f) else GameScreens3.badgeColor(),
            style = Stroke(width = density * 1.6f, cap = StrokeCap.Round, join = StrokeJoin.Round),
          )
        }
      }
      // Each spark uses a sine value between 0 and 1. That gives an orbit radius of 0.5–0.58 of
      // the shorter side, a dot diameter of 1.5–3.5 dp and an alpha of 0.4–1.0. The sparks are
      // spaced 60° apart and rotated by phase.
      if (status == ItemStatus.RIGHT && phase != 0f) {
        for (i in 0..<6) {
          val t = i.toFloat()
          val spark = (sin(t * 1.7f + 7f * phase) + 1f) / 2f
          val rr = min(size.width, size.height) * (spark * 0.08f + 0.5f)
          val ss = density * (spark * 2f + 1.5f)
          val alpha = spark * 0.6f + 0.4f
          val angle2 = Math.PI.toFloat() * t / 3 + phase
          val sx = cx + rr * cos(angle2)
          val sy = cy + rr * sin(angle2)
          drawCircle(
            color = GameScreens3.badgeColor().copy(alpha = alpha),
            radius = ss / 2,
            center = Offset(sx, sy),
          )
        }
      }
    }
  }
}
