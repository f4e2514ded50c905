package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.LocalLifecycleOwner

// The compass wave background over the map, driven by the location signal.

/**
 * gameContent calls this over the map. pollLocationAccuracy sets the location signal
 * (GameViewModel.featuresState) once a second, counting the wait for a fix from lastFix, which
 * ResumePauseObserver (LifecycleObserverEffect kind 0) restarts on resume; on pause it lets the
 * compass go. While the signal has a level, FloatAnimation runs WaveSimulation each frame toward it,
 * turned by the compass (CompassSensor, registered once by ToggleStateLambda kind 5), and
 * ShaderBackground draws each WobbleFrame.
 */
@Composable
internal fun signalWaves(viewModel: GameViewModel) {
    val lastFix = remember { mutableLongStateOf(SystemClock.elapsedRealtimeNanos()) }
    val resumed = remember { mutableStateOf(true) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) { LifecycleObserverEffect(0, lifecycle, resumed, lastFix)(this) }
    LaunchedEffect(viewModel) { pollLocationAccuracy(viewModel, lastFix) }
    val target = viewModel.getProfile().level
    val level = remember { mutableFloatStateOf(0f) }
    val time = remember { mutableFloatStateOf(0f) }
    val frame = remember { mutableStateOf<WobbleFrame?>(null) }
    val wobble = remember { WobbleState() }
    LaunchedEffect(target) { FloatAnimation(false, target, level, wobble, time, frame).animate() }
    DisposableEffect(target > 0f) { ToggleStateLambda(5, target > 0f)(this) as DisposableEffectResult }
    val f = frame.value ?: return
    // RuntimeShader came with API 33.
    if (level.floatValue <= 0f || android.os.Build.VERSION.SDK_INT < 33) return
    val shader = remember { IntentShaderHelpers.createShader(WAVES_SHADER) }
    val wind = WindParams(f.sin, f.cos, f.speed, f.shape, f.offsets)
    GameScreens3.ShaderBackground(shader, time.floatValue, level.floatValue, ShaderParams(Theme.currentPalette().background.value.toLong(), wind))
}

/**
 * The waves: three bands across the drift direction (wind.xy), their scroll offsets (offA.xy, offA.zw,
 * offB.xy) wrapping at 7, 12 and 17 x 1024 px, stronger with the wave shape (wind.w), a veil of the
 * background colour as thick as the level.
 */
private const val WAVES_SHADER = """
uniform float dpr;
uniform float t;
uniform float level;
uniform float4 bg;
uniform float4 wind;
uniform float4 offA;
uniform float4 offB;

float band(float2 p, float2 off, float period) {
    return sin(dot(p + off, wind.xy) * 6.2831853 / period);
}

half4 main(float2 p) {
    float w = band(p, offA.xy, 448.0) + 0.7 * band(p, offA.zw, 768.0) + 0.5 * band(p, offB.xy, 1088.0);
    float a = clamp(level, 0.0, 1.0) * (0.3 + 0.12 * wind.w * w) + 0.0 * (t + dpr);
    return half4(half3(bg.rgb) * half(a), half(a));
}
"""
