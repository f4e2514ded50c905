/*
 * A transparent view that takes no touches draws an overlay for a native map handle on its own
 * render thread through an OpenGL ES 3 EGL context. Main-thread surface callbacks pass textures
 * through volatile fields. The render thread reads them, builds EGL pieces lazily in initEgl, and
 * calls the native tick in a loop, sleeping 33 ms when idle or not ready. A destroyed texture is
 * handed to the render thread so its EGL surface is torn down before the texture is released.
 * Errors set failed, end the loop and are signalled on the main thread.
 */
package app.ui2

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import gesture.GestureSink
import marks.MarkListener
import ru.lanbeto.app.MarkNative

class MarkOverlayView(
    ctx: Context,
    private val mapHandle: Long,
    private val listener: MarkListener,
    @JvmField val sink: GestureSink,
) : TextureView(ctx), TextureView.SurfaceTextureListener {

    /**
     * Any throw leaves 0, which keeps the render thread from starting and makes init report "gl".
     */
    private val nativeHandle: Long = try { MarkNative.overlayNew(mapHandle) } catch (_: Throwable) { 0L }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The texture to draw into. Null means wait.
     */
    @Volatile private var currentTexture: SurfaceTexture? = null
    /**
     * A destroyed texture that the render thread must release.
     */
    @Volatile private var pendingTexture: SurfaceTexture? = null
    @Volatile private var width = 0
    @Volatile private var height = 0
    /**
     * Set by unrecoverable EGL or native errors and by stop(). The loop breaks on it, and a new
     * texture won't start the thread.
     */
    @Volatile private var failed = false
    @JvmField
    @Volatile var saver = false
    @Volatile var hz = 0
        private set
    @Volatile var msMax = 0.0
        private set
    @Volatile var drewAt = 0L
        private set
    @Volatile var ready = false
        private set
    @Volatile var drawnSeq = -1L
        private set
    @Volatile var running = true
        set(value) { field = value; kickRender() }
    /**
     * Makes sure the thread starts at most once. stop() also sets it so the native overlay is
     * never freed twice.
     */
    private var started = false
    private var stopped = false
    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglConfig: EGLConfig? = null
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    /**
     * The texture eglSurface was created on. It is compared by identity so a destroyed texture
     * loses its EGL surface first.
     */
    private var boundTexture: SurfaceTexture? = null
    private var needSwapInterval = false
    private var initialized = false
    private var justInitialized = false
    private var frameCount = 0
    private val markData = IntArray(6 * 3)
    private val renderThread = Thread(object : Runnable {
        override fun run() {
            while (!stopped) {
                // The pending texture is handled before drawing, so a surface built on a dead
                // texture is never made current.
                val st = pendingTexture
                if (st != null) {
                    pendingTexture = null
                    if (boundTexture === st) releaseEglSurface()
                    try { st.release() } catch (_: Throwable) {}
                }
                if (failed) break
                val surface = currentTexture
                // initEgl keeps what it already built, so each 33 ms retry resumes from the
                // missing piece.
                if (surface == null || !initEgl(surface)) {
                    try { Thread.sleep(33) } catch (_: InterruptedException) {}
                    continue
                }
                val now = System.currentTimeMillis()
                // A true result loops again at once. False waits 33 ms.
                if (MarkNative.overlayTick(nativeHandle, now.toDouble())) continue
                try { Thread.sleep(33) } catch (_: InterruptedException) {}
            }
            // Runs on this thread because it is the one the EGL context was used on.
            release()
        }
    }, "degress-marks")

    init {
        isOpaque = false
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        surfaceTextureListener = this
        // Posted, so the report reaches the bridge from the main thread after construction.
        if (nativeHandle == 0L) mainHandler.post { reportError("gl") }
    }

    /**
     * Does nothing after stop. Throws from the native call are swallowed.
     */
    fun kickRender() {
        if (!stopped) {
            try { MarkNative.kick(mapHandle) } catch (_: Throwable) {}
        }
    }

    /**
     * Unbinds the context before destroying the surface. The fields are reset even with no
     * display, so initEgl builds a fresh surface next time.
     */
    private fun releaseEglSurface() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            try { EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT) } catch (_: Throwable) {}
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                try { EGL14.eglDestroySurface(eglDisplay, eglSurface) } catch (_: Throwable) {}
            }
        }
        eglSurface = EGL14.EGL_NO_SURFACE
        boundTexture = null
    }

    /**
     * Clearing initialized makes overlayInit run again on the new context. The display and config
     * are kept.
     */
    private fun onContextLost() {
        MarkNative.overlayLost(nativeHandle)
        initialized = false
        releaseEglSurface()
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            try { EGL14.eglDestroyContext(eglDisplay, eglContext) } catch (_: Throwable) {}
        }
        eglContext = EGL14.EGL_NO_CONTEXT
    }

    // The sink's signal channel: kind 22 hands the failure code to the sink with this surface.
    private val GestureSink.bridge: gesture.SinkBridge?
        get() = gesture.SinkBridge { _, code -> invoke(this@MarkOverlayView, code) }

    // причина отказа уходит в лог, сигнал о нём - на главный поток
    private fun reportError(code: String) {
        Log.w("degress", "marks surface: $code - the map's frame draws")
        mainHandler.post {
            // With no bridge the signal is dropped. The log line above still records it.
            val cb = sink.bridge ?: return@post
            cb.act(22, code)
        }
    }

    /**
     * Builds display, config, context and surface in that order, skipping any already stored, then
     * makes them current. Config, context and native init failures are permanent (failed).
     * Display, window surface or makeCurrent failures just return false for a later retry.
     */
    private fun initEgl(surface: SurfaceTexture): Boolean {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            val dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            if (dpy == EGL14.EGL_NO_DISPLAY) return false
            val ver = IntArray(2)
            // ver gets the major version at index 0 and the minor version at index 1.
            if (!EGL14.eglInitialize(dpy, ver, 0, ver, 1)) return false
            eglDisplay = dpy
        }
        val cfg = eglConfig ?: run {
            // An 8-bit alpha channel lets the non-opaque view show what lies beneath.
            val attribs = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE,
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val num = IntArray(1)
            if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] < 1) {
                reportError("config"); failed = true; return false
            }
            // The config is stored even when null. A null config returns false.
            eglConfig = configs[0]; configs[0] ?: return false
        }
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            val ctxAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE)
            val ctx = EGL14.eglCreateContext(eglDisplay, cfg, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0)
            if (ctx == null || ctx == EGL14.EGL_NO_CONTEXT) {
                reportError("context"); failed = true; return false
            }
            eglContext = ctx
            // A new context has none of the native GL objects, so native init must run again.
            initialized = false
        }
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            val surfAttribs = intArrayOf(EGL14.EGL_NONE)
            val esDisplay = EGL14.eglCreateWindowSurface(eglDisplay, cfg, surface, surfAttribs, 0)
            if (esDisplay == null || esDisplay == EGL14.EGL_NO_SURFACE) return false
            eglSurface = esDisplay
            boundTexture = surface
            // The swap interval applies to the current surface, so it is set again after each new
            // surface is made current.
            needSwapInterval = true
        }
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            // A lost context rebuilds everything on the next pass. Any other failure drops only
            // the surface.
            if (EGL14.eglGetError() == EGL14.EGL_CONTEXT_LOST) { onContextLost() }
            else releaseEglSurface()
            return false
        }
        if (needSwapInterval) {
            // An interval of 0 stops swaps from waiting for vsync.
            try { EGL14.eglSwapInterval(eglDisplay, 0) } catch (_: Throwable) {}
            needSwapInterval = false
        }
        if (!initialized) {
            val code = MarkNative.overlayInit(nativeHandle)
            if (code != 0) {
                // For example, 1 gives "shader" and 5 gives "init 5".
                reportError(when (code) { 1 -> "shader"; 2 -> "link"; else -> "init $code" })
                failed = true
                return false
            }
            initialized = true
            justInitialized = true
        }
        return true
    }

    private fun release() {
        // True only when native init ran and the context could be made current again. overlayFree
        // receives it as its second argument.
        val renderCurrent = initialized && eglSurface != EGL14.EGL_NO_SURFACE && eglContext != EGL14.EGL_NO_CONTEXT &&
            try { EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext) } catch (_: Throwable) { false }
        try { MarkNative.overlayFree(nativeHandle, renderCurrent) } catch (_: Throwable) {}
        releaseEglSurface()
        // Covers a texture destroyed after the loop's last check.
        pendingTexture?.let { p ->
            pendingTexture = null
            if (boundTexture === p) releaseEglSurface()
            try { p.release() } catch (_: Throwable) {}
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                try { EGL14.eglDestroyContext(eglDisplay, eglContext) } catch (_: Throwable) {}
            }
            // The context is destroyed and the thread's EGL state released. The display is never
            // terminated.
            try { EGL14.eglReleaseThread() } catch (_: Throwable) {}
        }
        eglContext = EGL14.EGL_NO_CONTEXT
        ready = false
    }

    // без запущенного потока нативная часть освобождается здесь же
    fun stop() {
        // kickRender must run before stopped is set, because it does nothing once stopped.
        failed = true
        kickRender()
        stopped = true
        // If the thread never ran, the native overlay is freed here with no context current.
        // Setting started also blocks a later thread start.
        if (!started && nativeHandle != 0L) {
            started = true
            try { MarkNative.overlayFree(nativeHandle, false) } catch (_: Throwable) {}
        }
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
        width = w; height = h; currentTexture = st
        // Only the first texture starts the thread. Later ones just replace currentTexture.
        if (!started && !failed && nativeHandle != 0L) {
            started = true
            renderThread.start()
        }
        kickRender()
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        // Returning true lets TextureView release the texture itself. Returning false leaves
        // release to the render thread.
        if (!started || (failed && !renderThread.isAlive)) return true
        currentTexture = null
        pendingTexture = st
        kickRender()
        return false
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
        width = w; height = h; kickRender()
    }

    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}

    /**
     * Never consumes touches, so they reach whatever lies beneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
