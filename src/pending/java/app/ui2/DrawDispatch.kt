package app.ui2

import android.graphics.DashPathEffect
import java.io.File

/**
 * Single function object whose behaviour is picked by [selector].
 * [now] is the reference time for the age checks and the colour (or offset) for the drawing cases.
 */
class DrawDispatch(@JvmField val now: Long, @JvmField val selector: Int) : (Any?) -> Any? {
  /**
   * Each selector casts p1 to its own type, so passing the wrong kind of argument throws
   * ClassCastException. Selectors 0, 1, 14, 20, 28 and the else branch return a value. Every other
   * case draws and returns Unit. Any selector outside 0..28 lands in the else branch.
   */
  override fun invoke(p1: Any?): Any? {
    when (selector) {
      0 -> {
        val entry = p1 as Map.Entry<*, ParticleField>
        // The age is computed in milliseconds and divided by 1000.0, so it is a fractional number
        // of seconds with no integer truncation. Example: now = 5000 and seed = 2000 give 3.0,
        // which passes when density is 3. Equality counts as passing.
        return (now - entry.value.seed) / 1000.0 >= entry.value.density
      }

      1 -> {
        val request = p1 as LocationRequest2
        val costs = LocationTracking.levelEnergyCosts
        // A timestamp exactly 60000 ms old already counts as stale. Example: now = 120000 and ts =
        // 60000 give 60000, which is not below the limit. A null timestamp is never stale.
        val ts = request.timestamp
        // Stale only when a timestamp exists and is at least a minute old.
        return !(ts == null || now - ts.toLong() < 60000L)
      }

      2 -> {
        val ctx = p1 as N0.d_2
        val cloudCache = CloudScene.layoutCache
        val cloudSeed = now
        // The nested DrawDispatch uses selector 7 with the same now, so the cached render under
        // the "antenna" key is produced by case 7.
        CloudScene.renderCached(ctx, "antenna", cloudSeed,
          DrawDispatch(cloudSeed, 7))
        return Unit
      }

      3 -> {
        val ctx = p1 as N0.d_2
        // Case 27 computes the same radius (half the size plus ctx.z(0.75f)) and the same stroke,
        // so the two cases draw identical rings. Keep them in step.
        val radius = K0.f_2.d(ctx.d()) / 2
        val ringRadius = ctx.z(0.75f) + radius
        val stroke = N0.g_2(ctx.z(1.5f), 0f, 0, 0, null, 30)
        val satCyc = now
        N0.d_2.D0(ctx, satCyc, ringRadius, 0L, stroke, 108)
        return Unit
      }

      4 -> {
        val ctx = p1 as N0.d_2
        val timeNow = now
        val left = K0.f_2.e(ctx.d()) * 0.30f
        val top = K0.f_2.c(ctx.d()) * 0.20f
        val right = K0.f_2.e(ctx.d()) * 0.70f
        val bottom = K0.f_2.c(ctx.d()) * 0.90f
        val heroRect = K0.d_2(left, top, right, bottom)
        val sunCentre =
          a.a_2.d(K0.c_2.f(heroRect.c()) - K0.f_2.e(ctx.d()) * 0.07f, top - K0.f_2.c(ctx.d()) * 0.07f)
        N0.d_2.K(
          ctx,
          timeNow,
          sunCentre,
          q3.a_2.d(K0.f_2.e(ctx.d()) * 0.14f, K0.f_2.c(ctx.d()) * 0.08f),
          0f,
          null,
          120
        )
        val corner = ctx.z(3f)
        N0.d_2.M(
          ctx,
          timeNow,
          heroRect.f(),
          heroRect.e(),
          M4.b_2.c(corner, corner),
          N0.g_2(ctx.z(2f), 0f, 0, 0, null, 30),
          224
        )
        val towerUnit = ctx.z(1f)
        val peak = heroRect.c()
        // Lightning-bolt shaped polygon around the rectangle's centre.
        val mast = L0.s_2.h()
        mast.h(K0.c_2.f(peak) + 3 * towerUnit, top + 5 * towerUnit)
        mast.g(K0.c_2.f(peak) - 4 * towerUnit, K0.c_2.g(peak) + 2 * towerUnit)
        mast.g(towerUnit + K0.c_2.f(peak), K0.c_2.g(peak) + 2 * towerUnit)
        mast.g(K0.c_2.f(peak) - 3 * towerUnit, bottom - 5 * towerUnit)
        mast.g(K0.c_2.f(peak) + 5 * towerUnit, K0.c_2.g(peak) - 2 * towerUnit)
        mast.g(K0.c_2.f(peak), K0.c_2.g(peak) - 2 * towerUnit)
        mast.d()
        N0.d_2.G(ctx, mast, timeNow, 0f, null, 60)
        return Unit
      }

      5 -> {
        val ctx = p1 as N0.d_2
        val ringCentre = ctx.b0()
        val radius = Math.min(K0.f_2.e(ctx.d()), K0.f_2.c(ctx.d())) / 2
        val timeNowR = now
        for (ring in 1..3) {
          val rr = B.d_2.w(ring.toFloat(), 0.19f, 0.42f, radius)
          // This gives alpha 0.48, 0.31 and 0.14 for rings 1, 2 and 3, so each outer ring is
          // fainter. A fourth ring would go negative.
          val alpha = 0.65f - ring * 0.17f
          N0.d_2.D0(
            ctx,
            L0.x.c(alpha * L0.x.e(timeNowR), timeNowR),
            rr,
            ringCentre,
            N0.g_2(ctx.z(1.4f), 0f, 0, 0,
              L0.l_2(DashPathEffect(floatArrayOf(ctx.z(3f), ctx.z(3f)), 0f)), 14),
            104
          )
        }
        val n = 8
        // Star with alternating outer and inner points.
        val path = L0.s_2.h()
        for (i in 0 until n * 2) {
          // There are 2n = 16 vertices 22.5 degrees apart, covering one full turn. The -π/2 offset
          // puts vertex 0 straight up on a y-down canvas.
          val ang = (i.toFloat() * Math.PI.toFloat() / n) - Math.PI.toFloat() / 2f
          // Even vertices sit at 0.55 × radius and odd ones at 0.16 × radius, which produces the
          // star's points.
          val amt = if (i % 2 == 0) 0.55f * radius else radius * 0.16f
          val x = Math.cos(ang.toDouble()).toFloat() * amt + K0.c_2.f(ringCentre)
          val p = p2.a_2.d(amt, Math.sin(ang.toDouble()).toFloat(), K0.c_2.g(ringCentre), x)
          if (i == 0) path.h(K0.c_2.f(p), K0.c_2.g(p)) else path.g(K0.c_2.f(p), K0.c_2.g(p))
        }
        path.d()
        N0.d_2.G(ctx, path, timeNowR, 0f, null, 60)
        N0.d_2.D0(ctx, L0.x.c(0.90f, L0.x.d), radius * 0.12f, ringCentre, null, 120)
        return Unit
      }

      6 -> {
        val ctx = p1 as N0.d_2
        GameScreens3.drawSymbol(ctx, now)
        return Unit
      }

      7 -> {
        val ctx = p1 as N0.d_2
        GameScreens3.drawAntenna(ctx, now)
        return Unit
      }

      8 -> {
        val ctx = p1 as N0.d_2
        val corner = ctx.z(4f)
        N0.d_2.M(
          ctx,
          now,
          0L,
          0L,
          M4.b_2.c(corner, corner),
          N0.g_2(ctx.z(1.5f), 0f, 0, 0,
            L0.l_2(DashPathEffect(floatArrayOf(ctx.z(4f), ctx.z(3f)), 0f)), 14),
          230
        )
        return Unit
      }

      9 -> {
        val ctx = p1 as N0.d_2
        val c = ctx.b0()
        val r = Math.min(K0.f_2.e(ctx.d()), K0.f_2.c(ctx.d())) / 2
        val timeNowFp = now
        N0.d_2.D0(ctx, timeNowFp, r * 0.62f, c, N0.g_2(ctx.z(1.6f), 0f, 0, 0, null, 30), 104)
        N0.d_2.D0(ctx, androidx.fragment.app.B0_2.d(0.7f, timeNowFp, timeNowFp), 0.32f * r, c,
          N0.g_2(ctx.z(1.2f), 0f, 0, 0, null, 30), 104)
        N0.d_2.D0(ctx, L0.x.c(0.95f, L0.x.d), r * 0.09f, c, null, 120)
        val arm = 0.92f * r
        val thickness = r * 0.58f
        // Four corner brackets, one per quadrant.
        val plus = L0.s_2.h()
        // The pairs run through the corners (-1,-1), (1,-1), (1,1), (-1,1) relative to c. Each
        // bracket bends at (±arm, ±arm), and its legs reach inward to ±thickness. That makes each
        // leg 0.34 × r long (0.92 − 0.58).
        for ((sx, sy) in listOf(-1f to -1f, 1f to -1f, 1f to 1f, -1f to 1f)) {
          plus.h(K0.c_2.f(c) + sx * arm, sy * thickness + K0.c_2.g(c))
          plus.g(K0.c_2.f(c) + sx * arm, K0.c_2.g(c) + sy * arm)
          plus.g(sx * thickness + K0.c_2.f(c), K0.c_2.g(c) + sy * arm)
        }
        N0.d_2.G(ctx, plus, timeNowFp,
          0f, N0.g_2(ctx.z(1.6f), 0f, 1, 1, null, 18), 52)
        return Unit
      }

      10 -> {
        val ctx = p1 as N0.d_2
        val hullL = p2.a_2.b(ctx, "\$this\$Canvas")
        val hullR = K0.f_2.c(ctx.d())
        val outline = L0.x.c(0.55f, L0.x.b)
        val x0 = hullL * 0.16f
        val waterline = 0.4f * hullR
        val x1 = 0.8f * hullL
        val hull = 0.88f * hullR
        val keelOffset = 0.08f * hullR
        val hullPath = L0.s_2.h().apply {
          h(x0, waterline)
          g(x1, waterline)
          g(x1, hull - keelOffset)
          j(x1, hull, x1 - keelOffset, hull)
          g(x0 + keelOffset, hull)
          j(x0, hull, x0, hull - keelOffset)
          d()
        }
        val hullColors = listOf(
          L0.x(L0.x.c(0.92f, L0.x.d)), L0.x(ThemeColors.lightGrey),
          L0.x(ThemeColors.grey)
        )
        N0.d_2.q0(ctx, hullPath,
          b4.b_2.q(hullColors, x0, x1, 8), 0f, null, 60)
        N0.d_2.G(ctx, hullPath, outline,
          0f, N0.g_2(ctx.z(0.9f), 0f, 0, 0, null, 30), 52)
        val windowX = B.d_2.a(x1, x0, 0.18f, x0)
        N0.d_2.B0(
          ctx,
          L0.x.c(0.7f, L0.x.d),
          a.a_2.d(windowX, ctx.z(4f) + waterline),
          a.a_2.d(windowX, hull - ctx.z(4f)),
          Math.max(ctx.z(1f), 0.04f * hullL),
          480
        )
        val badgeHeight = 0.07f * hullR
        val badgeCorner = ctx.z(1.5f)
        N0.d_2.M(
          ctx,
          ThemeColors.highlight,
          a.a_2.d(hullL * 0.06f, 0.5f * hullR),
          q3.a_2.d(0.11f * hullL, badgeHeight),
          M4.b_2.c(badgeCorner, badgeCorner),
          null,
          240
        )
        val deckCorner = ctx.z(1.5f)
        N0.d_2.M(
          ctx,
          ThemeColors.grey,
          a.a_2.d(0.13f * hullL, hullR * 0.35f),
          q3.a_2.d(hullL * 0.70f, hullR * 0.06f),
          M4.b_2.c(deckCorner, deckCorner),
          null,
          240
        )
        val cabinBase = 0.36f * hullR
        val cabin = L0.s_2.h().apply {
          h(x0, cabinBase)
          j(0.48f * hullL, hullR * 0.12f, x1, cabinBase)
          d()
        }
        N0.d_2.q0(ctx, cabin, b4.b_2.t(
          listOf(L0.x(L0.x.c(0.95f, L0.x.d)), L0.x(ThemeColors.lightGrey)),
          0.2f * hullR, cabinBase, 8), 0f, null, 60)
        N0.d_2.G(ctx, cabin, outline,
          0f, N0.g_2(ctx.z(0.9f), 0f, 0, 0, null, 30), 52)
        N0.d_2.B0(
          ctx,
          ThemeColors.highlight,
          a.a_2.d(hullL * 0.74f, hullR * 0.33f),
          a.a_2.d(hullL * 0.97f, hullR * 0.27f),
          Math.max(ctx.z(2f), badgeHeight),
          480
        )
        N0.d_2.K(
          ctx,
          ThemeColors.grey,
          a.a_2.d(hullL * 0.45f, hullR * 0.14f),
          q3.a_2.d(hullL * 0.06f, keelOffset),
          0f,
          null,
          120
        )
        N0.d_2.x(
          ctx,
          now,
          a.a_2.d(hullL * 0.42f, keelOffset),
          q3.a_2.d(hullL * 0.12f, 0.09f * hullR),
          null,
          120
        )
        N0.d_2.x(
          ctx,
          outline,
          a.a_2.d(hullL * 0.42f, keelOffset),
          q3.a_2.d(hullL * 0.12f, 0.09f * hullR),
          N0.g_2(ctx.z(0.7f), 0f, 0, 0, null, 30),
          104
        )
        return Unit
      }

      11 -> {
        val ctx = p1 as N0.d_2
        val safeR = Math.min(p2.a_2.b(ctx, "\$this\$Canvas"), K0.f_2.c(ctx.d()))
        // This is a square of side safeR, centred on the midpoints of both extents. safeR is the
        // smaller of the two, so the square fits both ways.
        val cornerRect = K0.d_2((K0.f_2.e(ctx.d()) - safeR) / 2f,
          (K0.f_2.c(ctx.d()) - safeR) / 2f, (K0.f_2.e(ctx.d()) + safeR) / 2f,
          (K0.f_2.c(ctx.d()) + safeR) / 2f)
        val ringR = safeR / 2f
        val ringTimeNow = now
        val ringGap = ringR - ctx.z(1f)
        N0.d_2.D0(
          ctx,
          ringTimeNow,
          ringGap,
          cornerRect.c(),
          N0.g_2(ctx.z(1.5f), 0f, 0, 0, null, 30),
          104
        )
        N0.d_2.D0(
          ctx,
          ringTimeNow,
          ringR - safeR * 0.16f,
          cornerRect.c(),
          N0.g_2(ctx.z(1f), 0f, 0, 0, null, 30),
          104
        )
        // Three wavy lines across the inner ring.
        repeat(3) { i ->
          val dash = ringTimeNow
          // The three lines sit at -0.17, 0 and +0.17 × safeR from the square's centre.
          val lineY = (i - 1) * safeR * 0.17f + K0.c_2.g(cornerRect.c())
          val lineX = cornerRect.a_3 + 0.52f * safeR
          val eq = L0.s_2.h().apply {
            h(lineX, lineY)
            // There are seven segments, each 0.065 × safeR wide, so a line spans 0.455 × safeR.
            // The control point alternates between ±3 × ctx.b() around lineY.
            repeat(7) { k ->
              val x = (k + 1) * safeR * 0.065f + lineX
              j(x - 0.032f * safeR, ctx.b() * (if ((k + 1) % 2 == 0) 3f else -3f) + lineY,
                x,
                lineY)
            }
          }
          N0.d_2.G(ctx, eq, dash, 0f, N0.g_2(ctx.z(1f), 0f, 0, 0, null, 30), 52)
        }
        return Unit
      }

      12 -> {
        val ctx = p1 as N0.d_2
        val r = l5.d_2.e(0L, ctx.d())
        val p = r.c()
        // Four-pointed star made of quadratic curves through the centre.
        val tree = L0.s_2.h().apply {
          h(K0.c_2.f(p), r.b)
          j(K0.c_2.f(p), K0.c_2.g(p), r.c, K0.c_2.g(p))
          j(K0.c_2.f(p), K0.c_2.g(p), K0.c_2.f(p), r.d)
          j(K0.c_2.f(p), K0.c_2.g(p), r.a_3, K0.c_2.g(p))
          j(K0.c_2.f(p), K0.c_2.g(p), K0.c_2.f(p), r.b)
          d()
        }
        val timeNowTree = now
        N0.d_2.G(ctx, tree, timeNowTree, 0f, null, 60)
        return Unit
      }

      13 -> {
        val ctx = p1 as N0.d_2
        val timeNowGrid = now
        val lineColor = L0.x.c(0.6f, timeNowGrid)
        val top = a.a_2.d(0f, 0f)
        N0.d_2.B0(
          ctx,
          lineColor,
          top,
          a.a_2.d(K0.f_2.e(ctx.d()), 0f),
          ctx.z(1f),
          496
        )
        N0.d_2.B0(
          ctx,
          lineColor,
          a.a_2.d(0f, K0.f_2.c(ctx.d())),
          a.a_2.d(K0.f_2.e(ctx.d()), K0.f_2.c(ctx.d())),
          ctx.z(1f),
          496
        )
        return Unit
      }

      14 -> {
        val state = p1 as ToggleState
        return K0.c_2.e(K0.c_2.i(state.position, now))
      }

      15 -> {
        val ctx = p1 as N0.d_2
        val dogRadius = ctx.b() * 1.4f
        val timeNowDog = now
        GameScreens2.drawMarker(ctx, timeNowDog, dogRadius)
        return Unit
      }

      16 -> {
        val ctx = p1 as N0.d_2
        val groundLeft = ctx.z(5f)
        val groundTop = K0.f_2.c(ctx.d()) - ctx.z(8f)
        val ground = L0.s_2.h()
        ground.h(groundLeft, groundTop)
        ground.j(
          K0.f_2.e(ctx.d()) / 2f, -K0.f_2.c(ctx.d()) * 0.35f,
          K0.f_2.e(ctx.d()) - groundLeft,
          groundTop
        )
        val timeNowGround = now
        N0.d_2.G(ctx, ground, timeNowGround,
          0f, N0.g_2(ctx.z(2f), 0f, 0, 0, null, 30), 52)
        // One dot is drawn at each end of the ground curve, both groundLeft in from the sides.
        for (p in listOf(groundLeft, K0.f_2.e(ctx.d()) - groundLeft)) {
          N0.d_2.D0(
            ctx,
            timeNowGround,
            ctx.z(4f),
            a.a_2.d(p, groundTop),
            null,
            120
          )
        }
        return Unit
      }

      17 -> {
        val ctx = p1 as N0.d_2
        val shoreLeft = ctx.z(4f)
        val shoreTop = K0.f_2.c(ctx.d()) - ctx.z(6f)
        val shore = L0.s_2.h()
        shore.h(K0.f_2.e(ctx.d()) / 2f, shoreLeft)
        shore.g(K0.f_2.e(ctx.d()) - shoreLeft, shoreTop)
        shore.g(shoreLeft, shoreTop)
        shore.d()
        val timeNowShore = now
        N0.d_2.G(
          ctx, shore, L0.x.c(0.25f, timeNowShore), 0f, null, 60
        )
        N0.d_2.G(ctx, shore, timeNowShore,
          0f, N0.g_2(ctx.z(2f), 0f, 0, 0, null, 30), 52)
        return Unit
      }

      18 -> {
        val ctx = p1 as N0.d_2
        val mapR = K0.f_2.d(ctx.d()) / 2 - ctx.z(5f)
        val timeNowCompass = now
        // Eight dots on a circle, starting at the top.
        repeat(8) { i ->
          val tick = i * Math.PI / 4.0 - Math.PI / 2.0
          val dotX = Math.cos(tick).toFloat() * mapR + K0.c_2.f(ctx.b0())
          N0.d_2.D0(
            ctx,
            timeNowCompass,
            ctx.z(3.5f),
            p2.a_2.d(mapR, Math.sin(tick).toFloat(), K0.c_2.g(ctx.b0()), dotX),
            null,
            120
          )
        }
        val star = ctx.z(7f)
        val compassPoly = L0.s_2.h().apply {
          h(K0.c_2.f(ctx.b0()), K0.c_2.g(ctx.b0()) - star)
          g(K0.c_2.f(ctx.b0()) + star, K0.c_2.g(ctx.b0()))
          g(K0.c_2.f(ctx.b0()), K0.c_2.g(ctx.b0()) + star)
          g(K0.c_2.f(ctx.b0()) - star, K0.c_2.g(ctx.b0()))
          d()
        }
        N0.d_2.G(ctx, compassPoly, timeNowCompass, 0f, null, 60)
        return Unit
      }

      19 -> {
        val ctx = p1 as N0.d_2
        val cinTimeNow = now
        N0.d_2.D0(
          ctx,
          L0.x.c(0.7f, cinTimeNow),
          K0.f_2.d(ctx.d()) / 2f - 1f,
          0L,
          N0.g_2(ctx.z(1f), 0f, 0, 0,
            L0.l_2(DashPathEffect(floatArrayOf(ctx.z(3f), ctx.z(3f)), 0f)), 14),
          108
        )
        val unit = ctx.z(13f)
        val diamond = L0.s_2.h().apply {
          h(K0.f_2.e(ctx.d()) / 2f, unit)
          g(K0.f_2.e(ctx.d()) - unit, K0.f_2.c(ctx.d()) / 2f)
          g(K0.f_2.e(ctx.d()) / 2f, K0.f_2.c(ctx.d()) - unit)
          g(unit, K0.f_2.c(ctx.d()) / 2f)
          d()
        }
        val timeNowDiamond = now
        N0.d_2.G(ctx, diamond, timeNowDiamond,
          0f, N0.g_2(ctx.z(2f), 0f, 0, 0, null, 30), 52)
        return Unit
      }

      20 -> {
        // Deletes files older than 30 days and reports whether it did.
        val file = p1 as File
        // File.lastModified() returns 0 when the file is missing or unreadable. The age then
        // equals now, so such a file counts as expired for any now later than 30 days.
        val ageMs = now - file.lastModified()
        // The first factor is 30L, so the product stays a Long: 30 days is 2,592,000,000 ms, which
        // is more than Int.MAX_VALUE (2,147,483,647) and would overflow in Int arithmetic. The
        // test is strict, so a file exactly 30 days old is kept.
        val expired = ageMs > 30L * 24 * 60 * 60 * 1000
        if (expired) file.delete()
        // Returns the expiry test, not the result of delete(), which is not checked.
        return expired
      }

      21 -> {
        val ctx = p1 as N0.d_2
        val lineY = K0.f_2.c(ctx.d()) - 1f
        N0.d_2.B0(
          ctx,
          L0.x.c(0.6f, now),
          a.a_2.d(0f, lineY),
          a.a_2.d(K0.f_2.e(ctx.d()), lineY),
          1f,
          496
        )
        return Unit
      }

      22 -> {
        val ctx = p1 as N0.d_2
        val timeNowVignette = now
        N0.d_2.F(
          ctx,
          b4.b_2.r(
            listOf(
              L0.x(L0.x.c(0.30f, timeNowVignette)),
              L0.x(L0.x.c(0.18f, timeNowVignette)),
              L0.x(L0.x.c(0f, timeNowVignette))
            ),
            a.a_2.d(
              K0.f_2.e(ctx.d()) * 0.5f,
              K0.f_2.c(ctx.d()) * 0.36f
            ), Math.max(1f, K0.f_2.e(ctx.d()) * 0.62f)
          ),
          0L,
          0L,
          0f,
          null,
          0,
          126
        )
        return Unit
      }

      23 -> {
        val ctx = p1 as N0.d_2
        val skyLineY = K0.f_2.c(ctx.d()) - 1f
        val horizon = a.a_2.d(0f, skyLineY)
        val skyEnd = a.a_2.d(K0.f_2.e(ctx.d()), skyLineY)
        val skyLineTime = now
        N0.d_2.B0(ctx, skyLineTime, horizon, skyEnd, 1f, 496)
        return Unit
      }

      24 -> {
        val ctx = p1 as N0.d_2
        val tri = L0.s_2.h().apply {
          h(0f, 0f)
          g(K0.f_2.e(ctx.d()) / 2, K0.f_2.c(ctx.d()))
          g(K0.f_2.e(ctx.d()), 0f)
          d()
        }
        val triTime = now
        N0.d_2.G(ctx, tri, triTime, 0f, null, 60)
        return Unit
      }

      25 -> {
        val ctx = p1 as N0.d_2
        val corner = ctx.z(DefaultSizes.defaultSize)
        N0.d_2.M(
          ctx,
          now,
          0L,
          0L,
          M4.b_2.c(corner, corner),
          N0.g_2(ctx.z(1f), 0f, 0, 0,
            L0.l_2(DashPathEffect(floatArrayOf(ctx.z(4f), ctx.z(3f)), 0f)), 14),
          230
        )
        return Unit
      }

      26 -> {
        val ctx = p1 as N0.d_2
        val centre = ctx.b0()
        N0.d_2.D0(ctx, L0.s_2.d(0xFF8C8C8C),
          K0.f_2.d(ctx.d()) / 2f - ctx.z(1.5f),
          centre,
          N0.g_2(ctx.z(3f), 0f, 0, 0, null, 30), 104)
        N0.d_2.D0(ctx, L0.s_2.d(0xFF1F1F1F),
          K0.f_2.d(ctx.d()) / 2f - ctx.z(10f),
          centre, null, 120)
        // Three spokes 120 degrees apart, the first pointing up.
        repeat(3) { i ->
          val a = Math.toRadians(i * 120.0 - 90)
          val endX = ctx.z(23f) * Math.cos(a).toFloat() + K0.c_2.f(centre)
          val end = p2.a_2.d(ctx.z(23f), Math.sin(a).toFloat(), K0.c_2.g(centre), endX)
          N0.d_2.B0(
            ctx,
            L0.s_2.d(0xFF999999),
            centre,
            end,
            ctx.z(3f),
            496
          )
        }
        val timeNowRadar = now
        N0.d_2.D0(
          ctx,
          timeNowRadar,
          ctx.z(5f),
          centre,
          null,
          120
        )
        return Unit
      }

      27 -> {
        val ctx = p1 as N0.d_2
        val ambientCyc = now
        N0.d_2.D0(
          ctx,
          ambientCyc,
          ctx.z(0.75f) + K0.f_2.d(ctx.d()) / 2,
          0L,
          N0.g_2(ctx.z(1.5f), 0f, 0, 0, null, 30),
          108
        )
        return Unit
      }

      28 -> {
        val entry = p1 as Map.Entry<*, *>
        // The entry value must be a Number. A null or non-numeric value fails the cast. 300000 ms
        // is five minutes, and an age of exactly five minutes returns true.
        return now - (entry.value as Number).toLong() >= 300000L
      }

      else -> {
        val sample = p1 as TimedSample
        // Dividing by 1e9 treats now and sample.time as nanoseconds, unlike the millisecond checks
        // in cases 0, 1, 20 and 28. Example: a 3,000,000,000 ns difference is 3.0 s, which exceeds
        // a value of 1.5 plus 1.2 (2.7), so the result is true. Equality returns false.
        return (now - sample.time) / 1_000_000_000.0 > sample.value + 1.2
      }
    }
  }
}
