/*
 * Holds six untyped fields whose meaning is fixed by the constructor that ran, as recorded in
 * kind. One constructor keeps HTTP request parts that newBuilder and toString read back. Another
 * picks a camera output size and opens a repeating surface session, another keeps a monitor and
 * insertion-ordered sets for snapshots, and the int constructor fills drawable id tables that
 * getTintFor searches. Each method casts the fields to the types its kind stored, and build treats
 * the same fields as event properties. The companion helpers for menus, color state lists and
 * tinting use no instance state.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.util.Size
import android.view.Menu
import android.view.Surface
import camera.ClosableErrorListener
import camera.Concat
import camera.DeferredSurface
import camera.FixedSurface
import camera.QuirkList
import camera.SessionConfigBuilder
import camera.SessionErrorCallback
import camera.SizeComparator
import camera.SurfaceSessionConfig
import cameracompat.CharacteristicsCompat
import androidx.core.graphics.ColorUtils
import compat.ResourceLock
import event.EventPayload
import event.TransportEvent
import executor.ExecutorProvider
import executor.ScheduledHandlerExecutor
import executor.SerialExecutor
import futures.FutureCallbackRunner
import futures.FutureUtils
import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.HttpUrl
import android.util.Log
import media.DynamicRangeSpec
import options.ClientOptions
import quirk.RepeatingSurfaceSizeQuirk
import registry.Entry
import request.RequestDraft
import scheduling.TaskQueueRunner
import state.EntryState
import streams.StreamListener
import tasks.PairTask
import tint.ColorFilterCache
import tint.DrawableSupport
import tint.ThemeColors
import tint.TintManager
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/** Shared holder whose fields take a different role for each [kind]. */
@Suppress("UNCHECKED_CAST")
class DynamicHolder {

    /**
     * Set once by whichever constructor runs. Only toString branches on it, producing the request
     * format for kind 2.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the request URL for kind 2, the scope set for kind 4, the entry for kind 3, an
     * executor for kinds 7 and 8, or the task runner for kind 5. For kind 0 it holds the
     * FixedSurface made by openSurfaceSession.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Serves as the monitor for the kind 7 sets, the request method, the entry state, the merged
     * scope copy, the kind 0 session config, or a drawable id table for kind 6.
     */
    @JvmField
    var lock: Any? = null

    @JvmField
    var headers: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var tags: Any? = null

    /**
     * For kind 0 it tracks the current error listener, so openSurfaceSession can close it before
     * installing another. build and putMetadata expect a HashMap here.
     */
    @JvmField
    var listener: Any? = null

    constructor(allowedChapterIds: Set<*>?, betaVersion: String?, releaseVersion: String?) {
        kind = 4
        val defaults = ClientOptions.DEFAULT
        // A null id set becomes the shared empty set. Otherwise payload is a read-only view, so
        // later changes to the caller's set stay visible through it.
        val scopes: Set<*> = if (allowedChapterIds == null) {
            Collections.EMPTY_SET
        } else {
            Collections.unmodifiableSet(allowedChapterIds)
        }
        payload = scopes
        val optionalScopes: Map<*, *> = Collections.EMPTY_MAP
        headers = betaVersion
        extra = releaseVersion
        tags = defaults
        // lock instead receives a copy built from a fresh HashSet, so it does not follow later
        // changes to the caller's set.
        val allScopes = HashSet<Any?>(scopes)
        // the optional-scope map is always empty, so nothing gets merged here
        val iterator = optionalScopes.values.iterator()
        if (iterator.hasNext()) {
            iterator.next()!!.javaClass
            throw ClassCastException()
        }
        lock = Collections.unmodifiableSet(allScopes)
    }

    /**
     * Every field except payload and lock is cleared, so an entry holder carries only its target
     * and the default state.
     */
    constructor(target: Entry?) {
        kind = 3
        val state = EntryState.DEFAULT
        payload = target
        lock = state
        headers = null
        extra = null
        tags = null
        listener = null
    }

    constructor(url: HttpUrl, method: String, headers: Headers?, body: RequestBody?, tags: Map<*, *>?) {
        kind = 2
        payload = url
        lock = method
        this.headers = headers
        extra = body
        this.tags = tags
    }

    /**
     * Each holder gets its own monitor. headers keeps registered items and tags keeps closing
     * items, both in insertion order, and both are copied under that monitor.
     */
    constructor(executor: SerialExecutor?) {
        kind = 7
        lock = Any()
        headers = LinkedHashSet<Any?>()
        extra = LinkedHashSet<Any?>()
        tags = LinkedHashSet<Any?>()
        listener = HolderCallback(this)
        payload = executor
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kind 6 fills the id tables; any other value leaves every field null.
        when (kind) {
            6 -> {
                payload = intArrayOf(2131165268, 2131165266, 2131165185)
                lock = intArrayOf(2131165209, 2131165250, 2131165216, 2131165211, 2131165212, 2131165215, 2131165214)
                headers = intArrayOf(
                    2131165265, 2131165267, 2131165202, 2131165258, 2131165259, 2131165261, 2131165263,
                    2131165260, 2131165262, 2131165264,
                )
                extra = intArrayOf(2131165240, 2131165200, 2131165239)
                tags = intArrayOf(2131165256, 2131165269)
                listener = intArrayOf(2131165188, 2131165194, 2131165189, 2131165195)
            }
        }
    }

    constructor(
        characteristics: CharacteristicsCompat,
        displaySizes: DisplaySizeProvider,
        resetCallback: SurfaceResetCallback?,
    ) {
        kind = 0
        val sizeQuirk = RepeatingSurfaceSizeQuirk()
        var previous: Size? = null
        listener = null
        headers = RepeatingConfig()
        tags = resetCallback
        // A null size list leads to a 0 by 0 size and a logged warning.
        var sizes: Array<Size>? = characteristics.getStreamConfigMap().getOutputSizes(34)
        val chosen: Size
        if (sizes != null) {
            // The filter applies only when the quirk is present and both brand and model match one
            // specific device. It drops every size whose area compares below the quirk's minimum.
            if (sizeQuirk.quirk != null &&
                "Huawei".equals(Build.BRAND, ignoreCase = true) &&
                "mha-l29".equals(Build.MODEL, ignoreCase = true)
            ) {
                val filtered = ArrayList<Size>()
                for (size in sizes) {
                    if (RepeatingSurfaceSizeQuirk.areaComparator.compare(size, RepeatingSurfaceSizeQuirk.minimumSize) >= 0) {
                        filtered.add(size)
                    }
                }
                sizes = filtered.toTypedArray()
            }
            // sorts the backing array in place
            val sorted = sizes.asList()
            Collections.sort(sorted, SizeComparator(5))
            val previewSize = displaySizes.getPreviewSize()
            // The target area is the preview area capped at 307 200 pixels. For example, a 1920 by
            // 1080 preview (2 073 600) is capped to 307 200.
            val limit = Math.min(previewSize.width.toLong() * previewSize.height, 307200L)
            var found: Size? = null
            // Takes the first size whose area equals the target, or else the size just before the
            // first one that exceeds it. With areas 76 800, 307 200 and 921 600 and a target of
            // 307 200, the second size is chosen. If the first size already exceeds the target, or
            // no size reaches it, found stays null and sorted[0] is used.
            for (size in sizes) {
                val area = size.width.toLong() * size.height
                if (area == limit) {
                    found = size
                    break
                }
                if (area > limit) {
                    found = previous
                    break
                }
                previous = size
            }
            chosen = found ?: sorted[0]
        } else {
            Log.w("MeteringRepeating", "Can not get output size list.")
            chosen = Size(0, 0)
        }
        extra = chosen
        Log.d("MeteringRepeating", "MeteringSession SurfaceTexture size: $chosen")
        // extra and headers must already be set, because openSurfaceSession reads the size and
        // config from them. listener was nulled earlier, so no stale listener is closed.
        lock = openSurfaceSession()
    }

    constructor(
        cameraQuirks: QuirkList?,
        deviceQuirks: QuirkList?,
        scheduler: ScheduledHandlerExecutor?,
        executor: SerialExecutor?,
        handler: Handler?,
        repository: DynamicHolder?,
    ) {
        kind = 8
        payload = executor
        lock = scheduler
        headers = handler
        extra = repository
        tags = cameraQuirks
        listener = deviceQuirks
    }

    constructor(taskRunner: TaskQueueRunner) {
        kind = 5
        payload = taskRunner
        listener = StreamListener.DEFAULT
    }

    /**
     * A null listener throws IllegalStateException. Otherwise the value replaces any earlier value
     * for the same key.
     */
    fun putMetadata(key: String?, value: String?) {
        val metadata = listener as HashMap<String?, String?>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Gathers every missing required property into one message, and lock is not checked. For
     * example, null payload and headers give "Missing required properties: transportName
     * encodedPayload".
     */
    fun build(): TransportEvent {
        var missing = if (payload == null) " transportName" else ""
        if (headers == null) {
            missing = missing + " encodedPayload"
        }
        if (extra == null) {
            missing = Concat.of(missing, " eventMillis")
        }
        if (tags == null) {
            missing = Concat.of(missing, " uptimeMillis")
        }
        if (listener == null) {
            missing = Concat.of(missing, " autoMetadata")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportEvent(
            payload as String?,
            lock as Int?,
            headers as EventPayload?,
            extra as Long?,
            tags as Long?,
            listener as HashMap<String, String>?,
        )
    }

    /**
     * Each call creates a new SurfaceTexture sized from extra and a Surface over it. It stores the
     * wrapping FixedSurface in payload and adds it to a config built from the RepeatingConfig in
     * headers.
     */
    fun openSurfaceSession(): SurfaceSessionConfig {
        val surfaceTexture = SurfaceTexture(0)
        val size = extra as Size
        surfaceTexture.setDefaultBufferSize(size.width, size.height)
        val surface = Surface(surfaceTexture)
        val builder = SessionConfigBuilder.createFrom(headers as RepeatingConfig, size)
        builder.captureConfig.templateType = 1
        val deferred: DeferredSurface = FixedSurface(surface)
        payload = deferred
        // When the surface's termination future completes, a PairTask built from the surface and
        // the texture runs on the direct executor.
        val termination = FutureUtils.nonCancelling(deferred.terminationFuture)
        val release = PairTask(surface, 13, surfaceTexture)
        val direct = ExecutorProvider.direct()
        termination.addListener(FutureCallbackRunner(termination, 0, release), direct)
        builder.addSurface(payload as FixedSurface, DynamicRangeSpec.STANDARD, -1)
        // Closing the previous error listener before replacing it leaves at most one listener
        // installed on this holder.
        val previous = listener as ClosableErrorListener?
        previous?.close()
        val errorListener = ClosableErrorListener(SessionErrorCallback(1, this))
        listener = errorListener
        builder.errorListener = errorListener
        return builder.build()
    }

    /**
     * Callers receive a copy that they can iterate without holding the lock.
     */
    fun registeredSnapshot(): ArrayList<Any?> {
        synchronized(lock!!) {
            return ArrayList<Any?>(headers as LinkedHashSet<*>)
        }
    }

    fun getAllItems(): ArrayList<Any?> {
        val list: ArrayList<Any?>
        // Registered items come first, then closing items, and the extra set is not included.
        // Re-entering the same monitor is allowed on the JVM. Holding it across both copies gives
        // one consistent view to code that also synchronizes on lock.
        synchronized(lock!!) {
            list = ArrayList()
            list.addAll(registeredSnapshot())
            val closing = synchronized(lock!!) {
                ArrayList<Any?>(tags as LinkedHashSet<*>)
            }
            list.addAll(closing)
        }
        return list
    }

    /**
     * A few ids are matched directly and the rest by membership in the kind 6 id tables, so those
     * lookups need a kind 6 holder. Unknown ids return null.
     */
    fun getTintFor(context: Context, resId: Int): ColorStateList? {
        if (resId == 2131165205) {
            ResourceLock.lock
            return context.getColorStateList(2131034132)
        }
        if (resId == 2131165255) {
            ResourceLock.lock
            return context.getColorStateList(2131034135)
        }
        // A ColorStateList uses the first matching entry, so the empty state set comes last as the
        // fallback. A stateful accent list supplies its own disabled and default colors. Otherwise
        // the disabled color is derived from the same attribute.
        if (resId == 2131165254) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val accent = ThemeColors.attrColorList(context, 2130903128)
            if (accent != null && accent.isStateful) {
                states[0] = ThemeColors.DISABLED_STATES
                colors[0] = accent.getColorForState(states[0], 0)
                states[1] = ThemeColors.CHECKED_STATES
                colors[1] = ThemeColors.attrColor(context, 2130903121)
                states[2] = ThemeColors.EMPTY_STATES
                colors[2] = accent.defaultColor
            } else {
                states[0] = ThemeColors.DISABLED_STATES
                colors[0] = ThemeColors.disabledAttrColor(context, 2130903128)
                states[1] = ThemeColors.CHECKED_STATES
                colors[1] = ThemeColors.attrColor(context, 2130903121)
                states[2] = ThemeColors.EMPTY_STATES
                colors[2] = ThemeColors.attrColor(context, 2130903128)
            }
            return ColorStateList(states, colors)
        }
        if (resId == 2131165193) {
            return createColorStateList(context, ThemeColors.attrColor(context, 2130903120))
        }
        if (resId == 2131165187) {
            return createColorStateList(context, 0)
        }
        if (resId == 2131165192) {
            return createColorStateList(context, ThemeColors.attrColor(context, 2130903118))
        }
        // The two ids excluded here share the color list returned at the end.
        if (resId != 2131165252 && resId != 2131165253) {
            if (containsId(lock as IntArray, resId)) {
                return ThemeColors.attrColorList(context, 2130903123)
            }
            if (containsId(tags as IntArray, resId)) {
                ResourceLock.lock
                return context.getColorStateList(2131034131)
            }
            if (containsId(listener as IntArray, resId)) {
                ResourceLock.lock
                return context.getColorStateList(2131034130)
            }
            if (resId == 2131165249) {
                ResourceLock.lock
                return context.getColorStateList(2131034133)
            }
            return null
        }
        ResourceLock.lock
        return context.getColorStateList(2131034134)
    }

    /**
     * Tags go into a new mutable map and headers into a new Headers builder, so edits to the draft
     * leave this holder unchanged.
     */
    fun newBuilder(): RequestDraft {
        val builder = RequestDraft()
        builder.tags = LinkedHashMap()
        builder.url = payload as HttpUrl?
        builder.method = lock as String?
        builder.body = extra as RequestBody?
        val tags = this.tags as Map<Any?, Any?>
        builder.tags = if (tags.isEmpty()) LinkedHashMap() else tags.toMutableMap()
        builder.headers = (headers as Headers).newBuilder()
        return builder
    }

    /**
     * For method GET, one header Accept: text/plain and no tags, this gives Request{method=GET,
     * url=<url>, headers=[Accept:text/plain]}. Empty headers or tags are left out, and every kind
     * other than 2 uses the default text.
     */
    override fun toString(): String {
        when (kind) {
            2 -> {
                return buildString {
                    append("Request{method=")
                    append(lock as String)
                    append(", url=")
                    append(payload as HttpUrl)
                    val headerList = headers as Headers
                    if (headerList.size != 0) {
                        append(", headers=[")
                        headerList.forEachIndexed { index, (name, value) ->
                            if (index > 0) {
                                append(", ")
                            }
                            append(name)
                            append(':')
                            append(value)
                        }
                        append(']')
                    }
                    val tagMap = tags as Map<*, *>
                    if (tagMap.isNotEmpty()) {
                        append(", tags=")
                        append(tagMap)
                    }
                    append('}')
                }
            }
            else -> return super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun addMenuItem(option: Int, menu: Menu) {
            // The option's ordinal serves as both item id and order, and selects the platform
            // copy, paste, cut or select-all title. Any other ordinal throws
            // NoWhenBranchMatchedException.
            val id = MenuOptions.ordinalOf(option)
            val title = when (MenuOptions.ordinalOf(option)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            menu.add(0, id, MenuOptions.ordinalOf(option), title).setShowAsAction(1)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, option: Int, action: (() -> Unit)?) {
            // Adds the item when an action is given and the item is missing, and removes it when
            // no action is given and the item exists. Otherwise the menu is unchanged, and the
            // action itself is never stored.
            if (action != null && menu.findItem(MenuOptions.ordinalOf(option)) == null) {
                addMenuItem(option, menu)
                return
            }
            if (action == null && menu.findItem(MenuOptions.ordinalOf(option)) != null) {
                menu.removeItem(MenuOptions.ordinalOf(option))
            }
        }

        @JvmStatic
        fun containsId(ids: IntArray, id: Int): Boolean {
            // A linear scan, so an empty array gives false.
            for (value in ids) {
                if (value == id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createColorStateList(context: Context, baseColor: Int): ColorStateList {
            // Entries run disabled, pressed, focused, then default, because the first matching
            // state set wins. Pressed and focused both composite the highlight over the base. With
            // a base of 0, which is fully transparent, the result equals the highlight whenever
            // the highlight is not fully transparent.
            val colors = IntArray(4)
            val highlight = ThemeColors.attrColor(context, 2130903122)
            colors[0] = ThemeColors.disabledAttrColor(context, 2130903120)
            val states = arrayOfNulls<IntArray>(4)
            states[0] = ThemeColors.DISABLED_STATES
            states[1] = ThemeColors.PRESSED_STATES
            val pressedColor = ColorUtils.compositeColors(highlight, baseColor)
            states[2] = ThemeColors.FOCUSED_STATES
            val focusedColor = ColorUtils.compositeColors(highlight, baseColor)
            states[3] = ThemeColors.EMPTY_STATES
            colors[1] = pressedColor
            colors[2] = focusedColor
            colors[3] = baseColor
            return ColorStateList(states, colors)
        }

        @JvmStatic
        fun applyTint(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            var target = drawable
            // Mutating first, when the helper allows it, keeps the filter off other drawables that
            // share the same constant state.
            if (DrawableSupport.canSafelyMutate(drawable)) {
                target = drawable.mutate()
            }
            var tintMode = mode
            // A null mode falls back to the default mode.
            if (tintMode == null) {
                tintMode = TintManager.DEFAULT_MODE
            }
            TintManager.DEFAULT_MODE
            val filter: PorterDuffColorFilter
            // The filter cache is read under the TintManager class lock.
            synchronized(TintManager::class.java) {
                filter = ColorFilterCache.get(color, tintMode)
            }
            target.setColorFilter(filter)
        }
    }
}
