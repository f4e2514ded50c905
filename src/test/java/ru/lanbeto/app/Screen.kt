package ru.lanbeto.app

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Reads and drives what an activity's Compose UI shows, through its semantics tree. */
class Screen(private val activity: Activity) {
    private fun roots(view: View = activity.window.decorView): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> = nodesOf(roots() + if (withDialogs) windowRoots() else emptyList())

    private fun nodesOf(from: List<RootForTest>): List<SemanticsNode> {
        idle()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        from.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /** The nodes a tap looks through: with [withDialogs], the top window's first, as a finger reaches it first. */
    private fun tapNodes(): List<SemanticsNode> = (top()?.let { nodesOf(roots(it)) } ?: emptyList()) + nodes()

    /** When set, the app's other windows (dialogs, popups) count too, after the activity's own. */
    var withDialogs = false

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.filter { it !== activity.window.decorView && it.isAttachedToWindow }
    }

    private fun windowRoots(): List<RootForTest> = windows().flatMap { roots(it) }

    /** With [withDialogs], the top-most of the app's other windows that takes touches (a dialog), as a touch or back reaches it. */
    fun top(): View? = if (withDialogs) windows().lastOrNull {
        (it.layoutParams as android.view.WindowManager.LayoutParams).flags and android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0
    } else null

    /** Where window [v] shows over the activity's: placed by its gravity, as a device's window manager lays it (the host lays every window out at the corner). */
    private fun placed(v: View): android.graphics.Rect = android.graphics.Rect().also {
        val root = activity.window.decorView
        android.view.Gravity.apply((v.layoutParams as android.view.WindowManager.LayoutParams).gravity, v.width, v.height, android.graphics.Rect(0, 0, root.width, root.height), it)
    }

    private fun textOf(n: SemanticsNode): String =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText))).joinToString(" ") { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString(" ")

    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    }

    fun texts(): List<String> = nodes().map(::textOf).filter { it.isNotBlank() }

    /** Clicks the nearest clickable node around the first one whose text contains [text]. */
    fun tap(text: String) {
        var n: SemanticsNode? = tapNodes().firstOrNull { textOf(it).contains(text) }
            ?: error("no \"$text\" on screen: ${texts()}")
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        idle()
    }

    /** Clicks like [tap], the first node whose whole text is [text]. */
    fun tapExact(text: String) {
        var n: SemanticsNode? = tapNodes().firstOrNull { textOf(it) == text } ?: error("no \"$text\" on screen: ${texts()}")
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        idle()
    }

    /** Where the last node whose whole text is [text] lies in the window (px); the clickable node around it, if any. */
    fun bounds(text: String): androidx.compose.ui.geometry.Rect {
        val node = nodes().last { textOf(it) == text }
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return (n ?: node).boundsInWindow
    }

    /**
     * Whether the last node whose whole text is [text] (the clickable node around it) has a size and lies in the window,
     * once laid out (the host lays the window out only when it is drawn).
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun inWindow(text: String): Boolean {
        roots().forEach { it.measureAndLayoutForTest() }
        return bounds(text).let { !it.isEmpty && it.top >= 0 && it.bottom <= activity.window.decorView.height }
    }

    /** Whether the last node whose whole text is [text] shows cut short (its text laid out wider than it has room for). */
    fun clipped(text: String): Boolean {
        val node = nodes().last { textOf(it) == text }
        val layouts = ArrayList<androidx.compose.ui.text.TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.single().let { it.isLineEllipsized(it.lineCount - 1) }
    }

    /**
     * Swipes the scrolling container around the last node whose whole text is [text] with a finger, held still before it
     * lifts (no fling), until that node shows whole.
     */
    fun scrollTo(text: String) {
        val slop = android.view.ViewConfiguration.get(activity).scaledTouchSlop
        repeat(8) {
            // The node as [bounds] takes it: the clickable node around it, if any.
            var node = nodes().last { textOf(it) == text }
            while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent ?: break
            var box = node.parent
            while (box != null && box.config.getOrNull(SemanticsActions.ScrollBy) == null) box = box.parent
            val view = checkNotNull(box) { "\"$text\" is in no scrolling container" }.boundsInWindow
            val (top, bottom) = node.positionInWindow.y to node.positionInWindow.y + node.size.height
            val dy = if (top < view.top) top - view.top else maxOf(0f, bottom - view.bottom)
            if (dy == 0f) return
            val step = dy.coerceIn(4f + 2 * slop - view.height, view.height - 4f - 2 * slop) + Math.signum(dy) * slop
            val (x, from) = view.center.x to if (dy > 0) view.bottom - 2 else view.top + 2
            drag((0..10).map { x to from - step * it / 10 } + List(8) { x to from - step })
            idle(500)
        }
    }

    /** Drags a finger through the window points [points] (px), one move event each, held [hold] ms before it lifts; with [withDialogs], in the [top] window if one shows. */
    fun drag(points: List<Pair<Float, Float>>, hold: Long = 0) {
        val top = top()
        val root = top ?: activity.window.decorView
        val at = top?.let(::placed) ?: android.graphics.Rect()
        val t = android.os.SystemClock.uptimeMillis()
        for ((i, p) in points.withIndex()) {
            if (i == points.lastIndex && hold > 0) repeat(10) { idle(hold / 10) } // a finger held [hold] ms before it lifts
            val action = when (i) { 0 -> 0; points.lastIndex -> 1; else -> 2 } // down, up, move
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, maxOf(t + 20L * i, android.os.SystemClock.uptimeMillis()), action, p.first - at.left, p.second - at.top, 0))
        }
        idle()
    }

    /** Types into the n-th text field on screen. */
    fun type(index: Int, value: String) {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** The window's pixels as a device copies them (PixelCopy: the hardware renderer in NATIVE graphics). */
    fun render(): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(activity.window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy: $result" }
        return bitmap
    }

    fun screenshot(file: File) {
        val bitmap = render()
        // With [withDialogs], the app's other windows over it as a device's window manager lays them: the dim behind, the
        // window placed by its gravity (the host lays every window out at the corner).
        if (withDialogs) windows().forEach { v ->
            val lp = v.layoutParams as android.view.WindowManager.LayoutParams
            val at = placed(v)
            android.graphics.Canvas(bitmap).apply {
                if (lp.flags and android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) drawColor(android.graphics.Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                translate(at.left.toFloat(), at.top.toFloat()); v.draw(this)
            }
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
