package ru.lanbeto.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.util.Size
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The game as a job test starts it: the stand-in, a player signed in there (none when [email] is null),
 * location granted unless [grant] is false, onboarding done, [before] with the token, then MainActivity. [end] it after
 * each test. The host is a phone on Wi-Fi with a back camera, without a Credential Manager provider.
 */
class Game(email: String?, grant: Boolean = true, before: (String) -> Unit = {}) {
    val token: String
    val controller: ActivityController<MainActivity>
    val activity: MainActivity
    val screen: Screen

    init {
        GameServer.start()
        token = if (email != null) GameServer.signIn(email) else ""
        if (grant) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The tests' players are past the first run's onboarding ("onboarded"), so no call sign is asked over the game.
        RuntimeEnvironment.getApplication().getSharedPreferences("degress", android.content.Context.MODE_PRIVATE).edit().putBoolean("onboarded", true).commit()
        before(token)
        onWifi()
        backCamera()
        // A device's process start creates the manifest's content providers (androidx.startup's, which initialises
        // WorkManager); the host creates them only when first asked for.
        val app = RuntimeEnvironment.getApplication()
        // The process is the app's default one, named after the package as on a device (the host leaves it null, and
        // WorkManager runs work in-process only in the default process).
        app.applicationInfo.processName = app.packageName
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        // The map draws every frame: frames come only when the clock moves on, or setup() never ends.
        ShadowChoreographer.setPaused(true)
        // Compose's main dispatcher outlives the looper of a test before that left its activity running: a
        // dispatch it had posted there was dropped, and it would wait for it forever.
        val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
        for (f in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            main.javaClass.getDeclaredField(f).apply { isAccessible = true }.setBoolean(main, false)
        controller = Robolectric.buildActivity(MainActivity::class.java).also { noCredentialProvider(it.get().baseContext) }.setup()
        activity = controller.get()
        screen = Screen(activity)
    }

    /**
     * The system's permission dialog answers the app's request (once asked, within 5 s) as a device does: the activity paused
     * while it shows, the permissions granted when [grant], the answer given back as the request's activity result (the
     * permissions' names and results), the activity resumed. Returns the permissions asked.
     */
    fun answer(grant: Boolean): Array<String> {
        val request = checkNotNull((0 until 50).firstNotNullOfOrNull { screen.idle(100); shadowOf(activity).nextStartedActivityForResult }) { "no permission was asked" }.intent
        check(request.action == "android.content.pm.action.REQUEST_PERMISSIONS") { "not a permission request: $request" }
        val asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        controller.pause()
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
        val results = IntArray(asked.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        controller.resume()
        return asked
    }

    /** Draws the window as the screenshot does, so Compose lays out (and composes the lazy lists' items that show). */
    fun draw() { screen.render() }

    /** Lets real and looper time ([idle] ms a step) pass, drawing, until [done] holds for the texts on screen; fails after [seconds]. */
    fun waitFor(seconds: Int = 30, idle: Long = 100, done: (List<String>) -> Boolean): List<String> {
        repeat(seconds * 5) {
            Thread.sleep(100); screen.idle(idle); draw()
            val texts = screen.texts()
            if (done(texts)) return texts
        }
        throw AssertionError(screen.texts().toString())
    }

    /**
     * Ends the activity and runs what it left queued: a dispatch still queued on the main looper when a test ends
     * would never run, and Compose's main dispatcher would then wait for it in the next test.
     */
    fun end() {
        controller.pause().stop().destroy()
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
    }

    private companion object {
        /** The network as a phone on Wi-Fi has it: connected and validated (WorkManager's CONNECTED holds). */
        fun onWifi() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }

        /** A phone's back camera (the camera service lists it, the package manager has the feature), as CameraX's camera2 finds it. */
        fun backCamera() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
            val c = ShadowCameraCharacteristics.newCameraCharacteristics()
            Shadow.extract<ShadowCameraCharacteristics>(c).apply {
                set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, android.graphics.Rect(0, 0, 1920, 1440))
                set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
                set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f)
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                    // The HAL's formats: BLOB (JPEG), YUV_420_888, IMPLEMENTATION_DEFINED (PRIVATE).
                    for (f in listOf(0x21, ImageFormat.YUV_420_888, 0x22))
                        for (size in listOf(Size(1920, 1440), Size(1920, 1080), Size(1280, 960), Size(1280, 720), Size(640, 480), Size(320, 240))) addOutputSize(f, size)
                }.build())
            }
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", c)
        }

        /** No Credential Manager provider on this phone (the app's and the activity's context): Google sign-in opens its page. */
        fun noCredentialProvider(activityContext: Context) {
            for (c in listOf(RuntimeEnvironment.getApplication().baseContext, activityContext))
                Shadow.extract<ShadowContextImpl>(c).removeSystemService(Context.CREDENTIAL_SERVICE)
        }
    }
}
