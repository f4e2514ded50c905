package app.ui2

import android.app.Activity
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

// Joins for the notification prompt over the map (gameContent calls notifyPrompt) and the
// avatar's pick, crop and upload in the own profile (renderProfileHeader calls avatarPicker).

/**
 * Over the map: [NotificationPromptCoroutine] (run when the map becomes idle or the permission
 * changes) puts [PromptKind.NOTIFY] into promptState; its card asks for the permission
 * ([ActionDispatcher7] label 4: the POST_NOTIFICATIONS prompt, else the app's notification
 * settings) or closes.
 */
@Composable
internal fun notifyPrompt(viewModel: GameViewModel, modifier: Modifier) {
    val activity = LocalContext.current as Activity
    // The answer refreshes whether notifications can be shown and records the consent (MapCallbacks2 kind 22).
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { MapCallbacks2(22, viewModel).invoke(it) }
    LaunchedEffect(isIdle(viewModel), EventsNotifications.notificationsEnabledState.value) { NotificationPromptCoroutine(viewModel) }
    // It waits while a hack's loot box (SpotActionsHost.lootBox) is open.
    if (viewModel.promptState.value != PromptKind.NOTIFY || viewModel.screenName() != "map" || viewModel.lootBoxOpen.value) return
    Column(Ui.card(modifier.padding(16.dp)), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Ui.caption(LocalizedText.localize("Сообщать об ударах по твоим точкам?", "Get told when your spots are hit?"), 13, ThemeColors.currentTheme().text)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.chip(LocalizedText.localize("РАЗРЕШИТЬ", "ALLOW")) {
                viewModel.promptState.value = null
                ActionDispatcher7(launcher, 4, activity).invoke()
            }
            Theme.chip(LocalizedText.localize("НЕ СЕЙЧАС", "NOT NOW"), ThemeColors.currentTheme().textSecondary) { viewModel.promptState.value = null }
        }
    }
}

/**
 * The own avatar: CHANGE AVATAR opens the photo picker ([CameraLaunchAction] mode 0), the picked
 * photo opens in the crop screen ([AvatarHintBox]), and its square is sent ([AvatarUploadContinuation]).
 */
@Composable
internal fun avatarPicker(viewModel: GameViewModel) {
    val scope = rememberCoroutineScope()
    val picked = remember { mutableStateOf<Bitmap?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) picked.value = ImageCompressor2.loadScaledBitmap(uri, 2048)
    }
    Theme.chip(LocalizedText.localize("СМЕНИТЬ АВАТАРКУ", "CHANGE AVATAR"), enabled = !loading.value) { CameraLaunchAction(launcher, error, 0).invoke() }
    error.value?.let { Ui.caption(it, 12, ThemeColors.currentTheme().danger) }
    val bitmap = picked.value ?: return
    Dialog({ picked.value = null }, DialogProperties(usePlatformDefaultWidth = false)) {
        val density = LocalDensity.current.density
        val zoom = remember { mutableFloatStateOf(1f) }
        val pan = remember { mutableStateOf(Offset.Zero) }
        val crop = remember(bitmap) {
            AvatarHintBox(density, bitmap, zoom, pan) { cropped ->
                picked.value = null
                if (cropped != null) {
                    loading.value = true
                    scope.launch(block = AvatarUploadContinuation(viewModel, cropped, loading))
                }
            }
        }
        BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black)) { with(crop) { Content() } }
    }
}
