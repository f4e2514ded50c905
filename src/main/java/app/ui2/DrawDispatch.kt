/*
 * Implements one (Any?) -> Any? function whose branch is fixed by the selector given at
 * construction, so a single class can serve as many different callbacks. Most branches cast the
 * argument to a DrawScope and draw a small icon or decoration sized from the canvas and from dp
 * values, passing now straight to the draw calls. The other branches compare a timestamp against
 * now and return a Boolean, except selector 14, which returns a distance. now is the only shared
 * state and, being a val, is only read. Selector 2 builds a second instance with selector 7 and
 * the same now, so its cached render draws through that branch.
 */
package app.ui2

import android.graphics.DashPathEffect
import java.io.File
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Brush

/**
 * Single function object whose behaviour is picked by [selector].
 * [now] is the reference time for the age checks and the colour (or offset) for the drawing cases.
 */
class DrawDispatch(@JvmField val now: Long, @JvmField val selector: Int) : (Any?) -> Any? {
  /**
   * Returns a Boolean for selectors 0, 1, 20 and 28 and the fallback, the getDistance result for
   * selector 14, and Unit for every drawing selector; each branch casts the argument without
   * checking, so pairing a selector with the wrong argument type fails with ClassCastException.
   */
  override fun invoke(p1: Any?): Any? {
    when (selector) {
      0 -> {
        val entry = p1 as Map.Entry<*, ParticleField>
        // Elapsed milliseconds become seconds before the comparison with density: if now - seed is
        // 2500, the age is 2.5, and the entry counts once density is 2.5 or less.
        return (now - entry.value.seed) / 1000.0 >= entry.value.density
      }

      1 -> {
        val request = p1 as LocationRequest2
        val costs = LocationTracking.levelEnergyCosts
        // A timestamp 59999 ms old gives false, one 60000 ms old gives true, and a null timestamp
        // always gives false.
        val ts = request.timestamp
        // Stale only when a timestamp exists and is at least a minute old.
        return !(ts == null || now - ts.toLong() < 60000L)
      }

      2 -> {
        val ctx = p1 as DrawScope
        val cloudCache = CloudScene.layoutCache
        val cloudSeed = now
        // The nested instance uses selector 7 with the same now, so the render cached under the
        // "antenna" key draws through GameScreens3.drawAntenna.
        CloudScene.renderCached(ctx, "antenna", cloudSeed,
          DrawDispatch(cloudSeed, 7))
        return Unit
      }

      3 -> {
        val ctx = p1 as DrawScope
        // Case 27 computes the same radius (half the size plus with(ctx) { 0.75f.dp.toPx() }) and the same stroke,
        // so the two cases draw identical rings. Keep them in step.
        val radius = ctx.size.minDimension / 2
        // Adding 0.75dp, half the 1.5dp stroke, puts the ring's inner edge exactly on the
        // half-minimum circle, so the whole stroke lies just outside it.
        val ringRadius = with(ctx) { 0.75f.dp.toPx() } + radius
        val stroke = Stroke(with(ctx) { 1.5f.dp.toPx() })
        val satCyc = now
        ctx.drawCircle(satCyc, ringRadius, style = stroke)
        return Unit
      }

      4 -> {
        val ctx = p1 as DrawScope
        val timeNow = now
        // The frame spans 30% to 70% of the width and 20% to 90% of the height; on a 100 by 100
        // canvas that is (30, 20) to (70, 90), with centre (50, 55).
        val left = ctx.size.width * 0.30f
        val top = ctx.size.height * 0.20f
        val right = ctx.size.width * 0.70f
        val bottom = ctx.size.height * 0.90f
        val heroRect = Rect(left, top, right, bottom)
        // The small rectangle starts 7% of the width left of the frame's centre and 7% of the
        // height above its top, and is 14% by 8% in size, so on 100 by 100 it covers (43, 13) to
        // (57, 21), centred over the frame.
        val sunCentre =
          Offset(heroRect.center.x - ctx.size.width * 0.07f, top - ctx.size.height * 0.07f)
        ctx.drawRect(
          timeNow,
          sunCentre,
          Size(ctx.size.width * 0.14f, ctx.size.height * 0.08f)
        )
        val corner = with(ctx) { 3f.dp.toPx() }
        ctx.drawRoundRect(
          timeNow,
          heroRect.topLeft,
          heroRect.size,
          CornerRadius(corner, corner),
          Stroke(with(ctx) { 2f.dp.toPx() })
        )
        // The polygon's points are offsets in 1dp units from the frame's centre, so its size stays
        // fixed in dp while the frame scales with the canvas; its top and bottom points are 5
        // units inside the frame's top and bottom.
        val towerUnit = with(ctx) { 1f.dp.toPx() }
        val peak = heroRect.center
        // Lightning-bolt shaped polygon around the rectangle's centre.
        val mast = Path()
        mast.moveTo(peak.x + 3 * towerUnit, top + 5 * towerUnit)
        mast.lineTo(peak.x - 4 * towerUnit, peak.y + 2 * towerUnit)
        mast.lineTo(towerUnit + peak.x, peak.y + 2 * towerUnit)
        mast.lineTo(peak.x - 3 * towerUnit, bottom - 5 * towerUnit)
        mast.lineTo(peak.x + 5 * towerUnit, peak.y - 2 * towerUnit)
        mast.lineTo(peak.x, peak.y - 2 * towerUnit)
        mast.d()
        ctx.drawPath(mast, timeNow)
        return Unit
      }

      5 -> {
        val ctx = p1 as DrawScope
        val ringCentre = ctx.center
        val radius = Math.min(ctx.size.width, ctx.size.height) / 2
        val timeNowR = now
        for (ring in 1..3) {
          // Ring radii are 0.61, 0.80 and 0.99 of the half-minimum, and their alpha factors 0.48,
          // 0.31 and 0.14 scale the colour's own alpha, so the outer rings fade.
          val rr = (ring.toFloat() * 0.19f + 0.42f) * radius
          val alpha = 0.65f - ring * 0.17f
          ctx.drawCircle(
            timeNowR.copy(alpha = alpha * timeNowR.alpha),
            rr,
            ringCentre,
            style = Stroke(with(ctx) { 1.4f.dp.toPx() },
              pathEffect = DashPathEffect(floatArrayOf(with(ctx) { 3f.dp.toPx() }, with(ctx) { 3f.dp.toPx() }), 0f).toComposePathEffect())
          )
        }
        val n = 8
        // Star with alternating outer and inner points.
        val path = Path()
        for (i in 0 until n * 2) {
          // Sixteen points step by pi/8 from -pi/2, so point 0 is straight up; even points lie at
          // 0.55 of the radius and odd ones at 0.16, giving eight spikes.
          val ang = (i.toFloat() * Math.PI.toFloat() / n) - Math.PI.toFloat() / 2f
          val amt = if (i % 2 == 0) 0.55f * radius else radius * 0.16f
          val x = Math.cos(ang.toDouble()).toFloat() * amt + ringCentre.x
          val p = Offset(x, Math.sin(ang.toDouble()).toFloat() * amt + ringCentre.y)
          if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
        }
        path.d()
        ctx.drawPath(path, timeNowR)
        // The white dot at 0.12 of the radius is drawn last so it covers the star's centre.
        ctx.drawCircle(Color.White.copy(alpha = 0.90f), radius * 0.12f, ringCentre)
        return Unit
      }

      6 -> {
        val ctx = p1 as DrawScope
        GameScreens3.drawSymbol(ctx, now)
        return Unit
      }

      7 -> {
        val ctx = p1 as DrawScope
        GameScreens3.drawAntenna(ctx, now)
        return Unit
      }

      8 -> {
        val ctx = p1 as DrawScope
        val corner = with(ctx) { 4f.dp.toPx() }
        ctx.drawRoundRect(
          now,
          cornerRadius = CornerRadius(corner, corner),
          style = Stroke(with(ctx) { 1.5f.dp.toPx() },
            pathEffect = DashPathEffect(floatArrayOf(with(ctx) { 4f.dp.toPx() }, with(ctx) { 3f.dp.toPx() }), 0f).toComposePathEffect())
        )
        return Unit
      }

      9 -> {
        val ctx = p1 as DrawScope
        val c = ctx.center
        val r = Math.min(ctx.size.width, ctx.size.height) / 2
        val timeNowFp = now
        // The outer ring sits at 0.62 of the half-minimum and the inner one at 0.32 with 70%
        // alpha; the white dot at 0.09 marks the centre.
        ctx.drawCircle(timeNowFp, r * 0.62f, c, style = Stroke(with(ctx) { 1.6f.dp.toPx() }))
        ctx.drawCircle(timeNowFp.copy(alpha = 0.7f), 0.32f * r, c,
          style = Stroke(with(ctx) { 1.2f.dp.toPx() }))
        ctx.drawCircle(Color.White.copy(alpha = 0.95f), r * 0.09f, c)
        // Each bracket runs from (arm, thickness) to the corner (arm, arm) to (thickness, arm),
        // with its quadrant's signs; with r = 50 those are 46 and 29 px from the centre, and each
        // moveTo starts a separate contour, so the four brackets stay unjoined.
        val arm = 0.92f * r
        val thickness = r * 0.58f
        // Four corner brackets, one per quadrant.
        val plus = Path()
        for ((sx, sy) in listOf(-1f to -1f, 1f to -1f, 1f to 1f, -1f to 1f)) {
          plus.moveTo(c.x + sx * arm, sy * thickness + c.y)
          plus.lineTo(c.x + sx * arm, c.y + sy * arm)
          plus.lineTo(sx * thickness + c.x, c.y + sy * arm)
        }
        ctx.drawPath(plus, timeNowFp, style = Stroke(with(ctx) { 1.6f.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round))
        return Unit
      }

      10 -> {
        val ctx = p1 as DrawScope
        val hullL = ctx.size.width
        val hullR = ctx.size.height
        val outline = Color.Black.copy(alpha = 0.55f)
        // Hull points span 16% to 80% of the width and 40% to 88% of the height; the points given
        // for the two lower corners are moved in by keelOffset, 8% of the height.
        val x0 = hullL * 0.16f
        val waterline = 0.4f * hullR
        val x1 = 0.8f * hullL
        val hull = 0.88f * hullR
        val keelOffset = 0.08f * hullR
        val hullPath = Path().apply {
          h(x0, waterline)
          g(x1, waterline)
          g(x1, hull - keelOffset)
          j(x1, hull, x1 - keelOffset, hull)
          g(x0 + keelOffset, hull)
          j(x0, hull, x0, hull - keelOffset)
          d()
        }
        val hullColors = listOf(
          Color.White.copy(alpha = 0.92f), ThemeColors.lightGrey,
          ThemeColors.grey
        )
        // The fill runs the three colours left to right between x0 and x1, and the 0.9dp outline
        // is drawn after it so it stays on top.
        ctx.drawPath(hullPath,
          Brush.horizontalGradient(hullColors, x0, x1))
        ctx.drawPath(hullPath, outline, style = Stroke(with(ctx) { 0.9f.dp.toPx() }))
        // The light line sits 18% of the way across the hull: on a 100 px wide canvas x0 is 16 and
        // x1 is 80, so windowX is 27.52; it runs from 4dp below the waterline to 4dp above the
        // bottom, and its width is 4% of the width but never below 1dp.
        val windowX = (x1 - x0) * 0.18f + x0
        ctx.drawLine(
          Color.White.copy(alpha = 0.7f),
          Offset(windowX, with(ctx) { 4f.dp.toPx() } + waterline),
          Offset(windowX, hull - with(ctx) { 4f.dp.toPx() }),
          Math.max(with(ctx) { 1f.dp.toPx() }, 0.04f * hullL), cap = StrokeCap.Round
        )
        val badgeHeight = 0.07f * hullR
        val badgeCorner = with(ctx) { 1.5f.dp.toPx() }
        ctx.drawRoundRect(
          ThemeColors.highlight,
          Offset(hullL * 0.06f, 0.5f * hullR),
          Size(0.11f * hullL, badgeHeight),
          CornerRadius(badgeCorner, badgeCorner)
        )
        val deckCorner = with(ctx) { 1.5f.dp.toPx() }
        ctx.drawRoundRect(
          ThemeColors.grey,
          Offset(0.13f * hullL, hullR * 0.35f),
          Size(hullL * 0.70f, hullR * 0.06f),
          CornerRadius(deckCorner, deckCorner)
        )
        // The cabin's ends sit at 36% of the height, inside the deck strip drawn just before (35%
        // to 41%), and its middle point is given at 48% across and 12% down.
        val cabinBase = 0.36f * hullR
        val cabin = Path().apply {
          h(x0, cabinBase)
          j(0.48f * hullL, hullR * 0.12f, x1, cabinBase)
          d()
        }
        ctx.drawPath(cabin, Brush.verticalGradient(
          listOf(Color.White.copy(alpha = 0.95f), ThemeColors.lightGrey),
          0.2f * hullR, cabinBase))
        ctx.drawPath(cabin, outline, style = Stroke(with(ctx) { 0.9f.dp.toPx() }))
        // The line's width is badgeHeight, 7% of the height, or 2dp, whichever is larger.
        ctx.drawLine(
          ThemeColors.highlight,
          Offset(hullL * 0.74f, hullR * 0.33f),
          Offset(hullL * 0.97f, hullR * 0.27f),
          Math.max(with(ctx) { 2f.dp.toPx() }, badgeHeight), cap = StrokeCap.Round
        )
        // The block spans 14% to 22% of the height, and the oval drawn next spans 8% to 17%, so
        // the oval covers the block's top part.
        ctx.drawRect(
          ThemeColors.grey,
          Offset(hullL * 0.45f, hullR * 0.14f),
          Size(hullL * 0.06f, keelOffset)
        )
        // The oval is filled and then outlined with the same offset and size, so the two calls
        // must keep identical geometry.
        ctx.drawOval(
          now,
          Offset(hullL * 0.42f, keelOffset),
          Size(hullL * 0.12f, 0.09f * hullR)
        )
        ctx.drawOval(
          outline,
          Offset(hullL * 0.42f, keelOffset),
          Size(hullL * 0.12f, 0.09f * hullR),
          style = Stroke(with(ctx) { 0.7f.dp.toPx() })
        )
        return Unit
      }

      11 -> {
        val ctx = p1 as DrawScope
        // safeR is the shorter side and cornerRect the centred square of that side, so the rings
        // stay round on a non-square canvas; a 200 by 100 canvas gives the square (50, 0) to (150,
        // 100).
        val safeR = Math.min(ctx.size.width, ctx.size.height)
        val cornerRect = Rect((ctx.size.width - safeR) / 2f,
          (ctx.size.height - safeR) / 2f, (ctx.size.width + safeR) / 2f,
          (ctx.size.height + safeR) / 2f)
        val ringR = safeR / 2f
        val ringTimeNow = now
        val ringGap = ringR - with(ctx) { 1f.dp.toPx() }
        ctx.drawCircle(
          ringTimeNow,
          ringGap,
          cornerRect.center,
          style = Stroke(with(ctx) { 1.5f.dp.toPx() })
        )
        // The inner ring's radius is ringR - 0.16 × safeR = 0.34 × safeR, which is 34 px for a 100
        // px square.
        ctx.drawCircle(
          ringTimeNow,
          ringR - safeR * 0.16f,
          cornerRect.center,
          style = Stroke(with(ctx) { 1f.dp.toPx() })
        )
        // Three wavy lines across the inner ring.
        repeat(3) { i ->
          val dash = ringTimeNow
          // The three lines sit at -0.17, 0 and +0.17 of safeR from the centre, start 0.52 × safeR
          // from the square's left edge and end at 0.975 × safeR, still inside the square.
          val lineY = (i - 1) * safeR * 0.17f + cornerRect.center.y
          val lineX = cornerRect.left + 0.52f * safeR
          val eq = Path().apply {
            h(lineX, lineY)
            // There are seven segments, each 0.065 × safeR wide, so a line spans 0.455 × safeR.
            // The control point alternates between ±3 × ctx.density around lineY.
            repeat(7) { k ->
              val x = (k + 1) * safeR * 0.065f + lineX
              // The first argument pair is placed 0.032 × safeR back from each segment end, about
              // the middle of the 0.065 × safeR segment.
              j(x - 0.032f * safeR, ctx.density * (if ((k + 1) % 2 == 0) 3f else -3f) + lineY,
                x,
                lineY)
            }
          }
          ctx.drawPath(eq, dash, style = Stroke(with(ctx) { 1f.dp.toPx() }))
        }
        return Unit
      }

      12 -> {
        val ctx = p1 as DrawScope
        // r covers the whole canvas, so the four outer points are the midpoints of its edges and
        // each point given between them is the centre.
        val r = Rect(Offset.Zero, ctx.size)
        val p = r.center
        // Four-pointed star made of quadratic curves through the centre.
        val tree = Path().apply {
          h(p.x, r.top)
          j(p.x, p.y, r.right, p.y)
          j(p.x, p.y, p.x, r.bottom)
          j(p.x, p.y, r.left, p.y)
          j(p.x, p.y, p.x, r.top)
          d()
        }
        val timeNowTree = now
        ctx.drawPath(tree, timeNowTree)
        return Unit
      }

      13 -> {
        val ctx = p1 as DrawScope
        val timeNowGrid = now
        // Both lines use the colour at 60% alpha and a 1dp width; they lie on y = 0 and y =
        // height, so half of each stroke falls outside the canvas.
        val lineColor = timeNowGrid.copy(alpha = 0.6f)
        val top = Offset(0f, 0f)
        ctx.drawLine(
          lineColor,
          top,
          Offset(ctx.size.width, 0f),
          with(ctx) { 1f.dp.toPx() }
        )
        ctx.drawLine(
          lineColor,
          Offset(0f, ctx.size.height),
          Offset(ctx.size.width, ctx.size.height),
          with(ctx) { 1f.dp.toPx() }
        )
        return Unit
      }

      14 -> {
        val state = p1 as ToggleState
        // The sum of position and now is measured from the origin with getDistance, so the result
        // is a non-negative length.
        return (state.position + now).getDistance()
      }

      15 -> {
        val ctx = p1 as DrawScope
        // Density times 1.4 is 1.4dp in pixels, so the marker keeps a fixed dp size on any screen.
        val dogRadius = ctx.density * 1.4f
        val timeNowDog = now
        GameScreens2.drawMarker(ctx, timeNowDog, dogRadius)
        return Unit
      }

      16 -> {
        val ctx = p1 as DrawScope
        // The path starts 5dp in from the left and 8dp above the bottom and ends at the mirrored
        // point on the right; the point given between them is at the horizontal middle, 35% of the
        // height above the top edge.
        val groundLeft = with(ctx) { 5f.dp.toPx() }
        val groundTop = ctx.size.height - with(ctx) { 8f.dp.toPx() }
        val ground = Path()
        ground.moveTo(groundLeft, groundTop)
        ground.j(
          ctx.size.width / 2f, -ctx.size.height * 0.35f,
          ctx.size.width - groundLeft,
          groundTop
        )
        val timeNowGround = now
        ctx.drawPath(ground, timeNowGround, style = Stroke(with(ctx) { 2f.dp.toPx() }))
        // A 4dp dot is drawn at each end of the path.
        for (p in listOf(groundLeft, ctx.size.width - groundLeft)) {
          ctx.drawCircle(
            timeNowGround,
            with(ctx) { 4f.dp.toPx() },
            Offset(p, groundTop)
          )
        }
        return Unit
      }

      17 -> {
        val ctx = p1 as DrawScope
        val shoreLeft = with(ctx) { 4f.dp.toPx() }
        val shoreTop = ctx.size.height - with(ctx) { 6f.dp.toPx() }
        val shore = Path()
        // The apex uses shoreLeft, 4dp, as its y, so the triangle runs from the top centre down to
        // a base 6dp above the bottom, inset 4dp on each side.
        shore.moveTo(ctx.size.width / 2f, shoreLeft)
        shore.lineTo(ctx.size.width - shoreLeft, shoreTop)
        shore.lineTo(shoreLeft, shoreTop)
        shore.d()
        val timeNowShore = now
        // The 25% alpha fill is drawn before the 2dp outline so the outline stays fully visible.
        ctx.drawPath(shore, timeNowShore.copy(alpha = 0.25f)
        )
        ctx.drawPath(shore, timeNowShore, style = Stroke(with(ctx) { 2f.dp.toPx() }))
        return Unit
      }

      18 -> {
        val ctx = p1 as DrawScope
        // Dots sit on a circle 5dp inside the half-minimum, so each 3.5dp dot's outer edge stays
        // 1.5dp inside the bounds.
        val mapR = ctx.size.minDimension / 2 - with(ctx) { 5f.dp.toPx() }
        val timeNowCompass = now
        // Eight dots on a circle, starting at the top.
        repeat(8) { i ->
          val tick = i * Math.PI / 4.0 - Math.PI / 2.0
          // Ticks step by 45 degrees from -90, so dot 0 is at the top and dot 2 at the right.
          val dotX = Math.cos(tick).toFloat() * mapR + ctx.center.x
          ctx.drawCircle(
            timeNowCompass,
            with(ctx) { 3.5f.dp.toPx() },
            Offset(dotX, Math.sin(tick).toFloat() * mapR + ctx.center.y)
          )
        }
        // The central diamond's points are 7dp from the centre along each axis, fixed in dp while
        // the dot circle scales with the canvas.
        val star = with(ctx) { 7f.dp.toPx() }
        val compassPoly = Path().apply {
          h(ctx.center.x, ctx.center.y - star)
          g(ctx.center.x + star, ctx.center.y)
          g(ctx.center.x, ctx.center.y + star)
          g(ctx.center.x - star, ctx.center.y)
          d()
        }
        ctx.drawPath(compassPoly, timeNowCompass)
        return Unit
      }

      19 -> {
        val ctx = p1 as DrawScope
        val cinTimeNow = now
        // The radius is half the minimum less 1 px, pulling the 1dp dashed stroke in from the
        // edge; dashes and gaps are both 3dp.
        ctx.drawCircle(
          cinTimeNow.copy(alpha = 0.7f),
          ctx.size.minDimension / 2f - 1f,
          style = Stroke(with(ctx) { 1f.dp.toPx() },
            pathEffect = DashPathEffect(floatArrayOf(with(ctx) { 3f.dp.toPx() }, with(ctx) { 3f.dp.toPx() }), 0f).toComposePathEffect())
        )
        // The points given are the edge midpoints moved 13dp inward, so the diamond is inset 13dp
        // on each side whatever the canvas size.
        val unit = with(ctx) { 13f.dp.toPx() }
        val diamond = Path().apply {
          h(ctx.size.width / 2f, unit)
          g(ctx.size.width - unit, ctx.size.height / 2f)
          g(ctx.size.width / 2f, ctx.size.height - unit)
          g(unit, ctx.size.height / 2f)
          d()
        }
        val timeNowDiamond = now
        ctx.drawPath(diamond, timeNowDiamond, style = Stroke(with(ctx) { 2f.dp.toPx() }))
        return Unit
      }

      20 -> {
        // Deletes files older than 30 days and reports whether it did.
        val file = p1 as File
        val ageMs = now - file.lastModified()
        // Thirty days is 2,592,000,000 ms, which exceeds Int.MAX_VALUE, so starting from 30L keeps
        // the product in Long; the comparison is strict, so a file exactly that old is kept.
        val expired = ageMs > 30L * 24 * 60 * 60 * 1000
        if (expired) file.delete()
        return expired
      }

      21 -> {
        val ctx = p1 as DrawScope
        // The 1 px line sits 1 px above the bottom, so its whole width stays inside the canvas;
        // the colour is now at 60% alpha.
        val lineY = ctx.size.height - 1f
        ctx.drawLine(
          now.copy(alpha = 0.6f),
          Offset(0f, lineY),
          Offset(ctx.size.width, lineY),
          1f
        )
        return Unit
      }

      22 -> {
        val ctx = p1 as DrawScope
        val timeNowVignette = now
        // The gradient is centred at half the width and 36% of the height and fades from 30%
        // through 18% to 0% alpha; its radius is 62% of the width but at least 1 px, so a
        // zero-width canvas still gets a positive radius.
        ctx.drawRect(
          Brush.radialGradient(
            listOf(
              timeNowVignette.copy(alpha = 0.30f),
              timeNowVignette.copy(alpha = 0.18f),
              timeNowVignette.copy(alpha = 0f)
            ),
            Offset(ctx.size.width * 0.5f, ctx.size.height * 0.36f), Math.max(1f, ctx.size.width * 0.62f)
          )
        )
        return Unit
      }

      23 -> {
        val ctx = p1 as DrawScope
        val skyLineY = ctx.size.height - 1f
        val horizon = Offset(0f, skyLineY)
        val skyEnd = Offset(ctx.size.width, skyLineY)
        val skyLineTime = now
        ctx.drawLine(skyLineTime, horizon, skyEnd, 1f)
        return Unit
      }

      24 -> {
        val ctx = p1 as DrawScope
        // The points given are the top-left corner, the bottom centre and the top-right corner, so
        // the shape spans the canvas and points down.
        val tri = Path().apply {
          h(0f, 0f)
          g(ctx.size.width / 2, ctx.size.height)
          g(ctx.size.width, 0f)
          d()
        }
        val triTime = now
        ctx.drawPath(tri, triTime)
        return Unit
      }

      25 -> {
        val ctx = p1 as DrawScope
        // The corner radius comes from DefaultSizes.defaultSize in dp; the dash pattern is 4dp on
        // and 3dp off, as in selector 8, but with a 1dp stroke.
        val corner = with(ctx) { DefaultSizes.defaultSize.dp.toPx() }
        ctx.drawRoundRect(
          now,
          cornerRadius = CornerRadius(corner, corner),
          style = Stroke(with(ctx) { 1f.dp.toPx() },
            pathEffect = DashPathEffect(floatArrayOf(with(ctx) { 4f.dp.toPx() }, with(ctx) { 3f.dp.toPx() }), 0f).toComposePathEffect())
        )
        return Unit
      }

      26 -> {
        val ctx = p1 as DrawScope
        val centre = ctx.center
        // The grey ring is inset 1.5dp, half its 3dp stroke, so its outer edge meets the
        // half-minimum circle exactly.
        ctx.drawCircle(Color(0xFF8C8C8C),
          ctx.size.minDimension / 2f - with(ctx) { 1.5f.dp.toPx() },
          centre,
          style = Stroke(with(ctx) { 3f.dp.toPx() }))
        // The dark disc is inset 10dp, leaving a gap inside the ring.
        ctx.drawCircle(Color(0xFF1F1F1F),
          ctx.size.minDimension / 2f - with(ctx) { 10f.dp.toPx() },
          centre)
        // Three spokes 120 degrees apart, the first pointing up.
        repeat(3) { i ->
          val a = Math.toRadians(i * 120.0 - 90)
          // Each spoke is 23dp long, at -90, 30 and 150 degrees; this length is fixed in dp and
          // does not follow the canvas size.
          val endX = with(ctx) { 23f.dp.toPx() } * Math.cos(a).toFloat() + centre.x
          val end = Offset(endX, Math.sin(a).toFloat() * (with(ctx) { 23f.dp.toPx() }) + centre.y)
          ctx.drawLine(
            Color(0xFF999999),
            centre,
            end,
            with(ctx) { 3f.dp.toPx() }
          )
        }
        val timeNowRadar = now
        // The 5dp dot is drawn last, on top of the spokes' shared start at the centre.
        ctx.drawCircle(
          timeNowRadar,
          with(ctx) { 5f.dp.toPx() },
          centre
        )
        return Unit
      }

      27 -> {
        val ctx = p1 as DrawScope
        val ambientCyc = now
        // As in selector 3, adding half the 1.5dp stroke to the radius puts the stroke's inner
        // edge on the half-minimum circle.
        ctx.drawCircle(
          ambientCyc,
          with(ctx) { 0.75f.dp.toPx() } + ctx.size.minDimension / 2,
          style = Stroke(with(ctx) { 1.5f.dp.toPx() })
        )
        return Unit
      }

      28 -> {
        val entry = p1 as Map.Entry<*, *>
        // 300000 ms is five minutes; an entry exactly five minutes old already counts, and a value
        // that is not a Number fails the cast.
        return now - (entry.value as Number).toLong() >= 300000L
      }

      else -> {
        // The gap is divided by 1e9, so now and time are nanosecond counts here; the age in
        // seconds must exceed value plus 1.2, e.g. a 3,000,000,000 ns gap with value 1.5 gives 3.0
        // > 2.7, true.
        val sample = p1 as TimedSample
        return (now - sample.time) / 1_000_000_000.0 > sample.value + 1.2
      }
    }
  }
}
