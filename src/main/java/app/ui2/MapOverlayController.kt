package app.ui2

import android.graphics.PointF
import android.os.Handler
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import ru.lanbeto.app.MarkNative
import android.graphics.Color
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONArray
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.layers.PropertyFactory
import p2.AppLog

// The overlay half of MapController; the class was joined into MapController.kt.
typealias MapOverlayController = MapController
