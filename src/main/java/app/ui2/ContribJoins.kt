package app.ui2

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.launch

// The contribution screens joined to the game. gameContent (GameRootJoins) calls
// - contribScreen for the screens the profile opens by name: "suggest" (SUGGEST A SPOT, openSuggestSpot) and
//   "moderation" (the moderator queue card, openModerationQueue);
// - spotContribActions beside the selected spot's actions: ADD PHOTO (LoadAndSendAction), SUGGEST A NAME
//   (SuggestNameContent), REPORT (ReportContent mode 4); the open one is the view model's sheet, which dismissPanel closes.

/** The screen [name] when it is "suggest" or "moderation", with a close button. */
@Composable
internal fun contribScreen(viewModel: GameViewModel, name: String, onClose: () -> Unit) {
    if (name != "suggest" && name != "moderation") return
    Box(Modifier.fillMaxSize().background(Theme.currentPalette().background).padding(12.dp)) {
        Column(Modifier.padding(top = 40.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (name == "suggest") suggestSpotScreen(viewModel, onClose) else moderationScreen(viewModel)
        }
        // Closing the place-a-spot screen drops its unsent draft (ReportActions2 kind 0: PinController.dismiss).
        val close = { if (name == "suggest") ReportActions2(viewModel.editor, 0).invoke(); onClose() }
        androidx.activity.compose.BackHandler(onBack = close)
        Box(Modifier.align(Alignment.TopEnd)) { Theme.chip(text = "✕", onClick = close) }
    }
}

/**
 * Place a new spot (the view model's PinController): the pin where the player stands, the name and description,
 * a photo (app.lambda.DispatchLambda kind 9 prepares and syncs it), SEND (ReportActions2 kind 7: checks, then SubmitPhotoTask).
 */
@Composable
internal fun suggestSpotScreen(viewModel: GameViewModel, onClose: () -> Unit) {
    val pin = viewModel.editor
    val palette = Theme.currentPalette()
    LaunchedEffect(Unit) { while (pin.pinPoint.value == null) { pin.getDeviceLocation()?.let { pin.placePin(it) }; kotlinx.coroutines.delay(1000) } }
    Theme.styledText(LocalizedText.localize("ПРЕДЛОЖИТЬ ТОЧКУ", "SUGGEST A SPOT"), 15, palette.text, true)
    val point = pin.pinPoint.value
    Theme.styledText(point?.let { "%.5f, %.5f".format(it.lat, it.lon) } ?: LocalizedText.localize("Ждём геопозицию…", "Waiting for your location…"), 12, palette.textSecondary)
    // LimitedTextSetter clips to the server's limits and looks up similar names.
    Widgets.TextInput(pin.deviceKey.value, LimitedTextSetter(pin, SubmitQueue.getStatus(), 0), LocalizedText.localize("Название", "Name"), palette.accent, Modifier.fillMaxWidth())
    Widgets.TextInput(pin.accountName.value, LimitedTextSetter(pin, SubmitQueue.getStatus(), 1), LocalizedText.localize("Описание", "Description"), palette.accent, Modifier.fillMaxWidth())
    pin.photoBitmap.value?.let { Image(it.asImageBitmap(), null, Modifier.size(120.dp)) }
    photoSource(viewModel) { app.lambda.DispatchLambda(9, pin).invoke(it, PhotoEdit()) }
    (pin.getStatusMessage() ?: pin.getErrorMessage())?.let { Theme.styledText(it, 12, palette.warning) }
    Theme.chip(text = LocalizedText.localize("ОТПРАВИТЬ", "SEND"), selected = true, enabled = !pin.isSubmitting, onClick = {
        val placed = pin.pinPoint.value != null
        ReportActions2(pin, 7).invoke()
        // A send resets the pin: the submission is on its way, the screen closes.
        if (placed && pin.pinPoint.value == null) onClose()
    })
}

/**
 * A photo for a form: the camera (CameraSetupRunnable's preview, ShotCaptureAction's shot) or the gallery (CameraLaunchAction);
 * the submit rules that allow the gallery and scale its photos are loaded first (LimitsLoader3).
 */
@Composable
internal fun photoSource(viewModel: GameViewModel, onPhoto: (Bitmap) -> Unit) {
    LaunchedEffect(Unit) { LimitsLoader3(viewModel) }
    val error = remember { mutableStateOf<String?>(null) }
    val camera = remember { mutableStateOf(false) }
    val shot = remember { mutableStateOf<Bitmap?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { ImageCompressor2.loadScaledBitmap(it, ImageCompressor2.maxDimension(SubmitQueue.getStatus())) }?.let { onPhoto(it); camera.value = false }
    }
    LaunchedEffect(shot.value) { shot.value?.let { onPhoto(it); shot.value = null; camera.value = false } }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Theme.chip(text = LocalizedText.localize("КАМЕРА", "CAMERA"), onClick = { camera.value = true })
        // The gallery only where the server's rules allow it (app_gallery).
        if (SubmitQueue.getStatus()?.appGallery == true)
            Theme.chip(text = LocalizedText.localize("ИЗ ГАЛЕРЕИ", "FROM GALLERY"), onClick = { CameraLaunchAction(picker, error, 0).invoke() })
    }
    if (camera.value) cameraShot(shot, error)
    error.value?.let { Theme.styledText(it, 12, Theme.currentPalette().danger) }
}

/**
 * The camera's preview and SHOOT; the shot goes to [shot], a failure to [error]. The CAMERA permission is asked first
 * (StateSetterFunction kind 3: granted STARTING, else DENIED; StateUpdateAction2 kind 10 on resume: DENIED, then granted in
 * the settings, STARTING); the camera starts only once STARTING.
 */
@Composable
private fun cameraShot(shot: MutableState<Bitmap?>, error: MutableState<String?>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val status = remember { mutableStateOf(PermissionState.ASKING) }
    @Suppress("UNCHECKED_CAST") val answer = remember { StateSetterFunction(3, status as MutableState<Any?>) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { answer(it) }
    LaunchedEffect(Unit) { ask.launch(android.Manifest.permission.CAMERA) }
    androidx.lifecycle.compose.LifecycleResumeEffect(Unit) { StateUpdateAction2(10, status).invoke(); onPauseOrDispose {} }
    val busy = remember { mutableStateOf(false) }
    val preview = remember { PreviewView(context) }
    val capture = remember { ImageCapture.Builder().build() }
    val executor = remember { java.util.concurrent.Executors.newSingleThreadExecutor() }
    DisposableEffect(status.value == PermissionState.STARTING || status.value == PermissionState.READY) {
        if (status.value != PermissionState.STARTING) return@DisposableEffect onDispose {}
        val future = ProcessCameraProvider.getInstance(context)
        val holder = kotlin.jvm.internal.Ref.ObjectRef<ProcessCameraProvider?>()
        future.addListener(
            CameraSetupRunnable(future, holder, ResolutionSelector.Builder().build(), context as androidx.lifecycle.LifecycleOwner, capture, null,
                status, preview, mutableStateOf(null), mutableStateOf(1f), mutableStateOf(1f), mutableStateOf(1f)),
            androidx.core.content.ContextCompat.getMainExecutor(context),
        )
        onDispose { holder.element?.unbindAll(); executor.shutdown() }
    }
    if (status.value != PermissionState.DENIED) AndroidView(factory = { preview }, modifier = Modifier.fillMaxWidth().height(240.dp))
    if (status.value == PermissionState.DENIED) Theme.styledText(LocalizedText.localize("Нет доступа к камере.", "No camera access."), 12, Theme.currentPalette().danger)
    if (status.value == PermissionState.FAILED) Theme.styledText(LocalizedText.localize("Камера не запустилась.", "The camera didn't start."), 12, Theme.currentPalette().danger)
    Theme.chip(text = LocalizedText.localize("СНЯТЬ", "SHOOT"), enabled = status.value == PermissionState.READY, onClick = {
        ShotCaptureAction(context, capture, executor, status, busy, scope, false, 0, shot, error).invoke()
    })
}

/** In the selected spot's card (SpotActionsHost): add a photo, suggest a name, report it; each opens its sheet ([spotContribSheet]). */
@Composable
internal fun spotContribActions(viewModel: GameViewModel) {
    val open = viewModel.activeSheetState
    Theme.chip(text = LocalizedText.localize("ДОБАВИТЬ ФОТО", "ADD PHOTO"), onClick = { open.value = "photo" })
    Theme.chip(text = LocalizedText.localize("ПРЕДЛОЖИТЬ НАЗВАНИЕ", "SUGGEST A NAME"), onClick = { open.value = "name" })
    Theme.chip(text = LocalizedText.localize("ПОЖАЛОВАТЬСЯ", "REPORT"), onClick = { open.value = "report" })
}

/** The sheet that the selected spot's card opened (photo, name or report), over the map. */
@Composable
internal fun spotContribSheet(viewModel: GameViewModel, portal: Portal) {
    val open = viewModel.activeSheetState
    val palette = Theme.currentPalette()
    val sheet = open.value as? String ?: return
    if (sheet !in setOf("photo", "name", "report")) return
    Box(Modifier.fillMaxSize().background(palette.background).padding(12.dp)) {
        Column(Modifier.padding(top = 40.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (sheet) {
                "photo" -> spotPhotoSheet(viewModel, portal)
                "name" -> {
                    val scope = rememberCoroutineScope()
                    val name = remember { mutableStateOf("") }
                    val error = remember { mutableStateOf<String?>(null) }
                    val sending = remember { mutableStateOf(false) }
                    // SuggestNameContent's onChange gets null on CANCEL and the name once it is sent; onSubmit thanks.
                    SuggestNameContent(SubmitQueue.getStatus()?.nameMax ?: 80, true, Spot(portal.lat, portal.lon, portal.name, false), scope, viewModel, name.value,
                        { if (it == null) viewModel.dismissPanel() }, {
                            viewModel.recordPlace(LocalizedText.localize("Название отправлено на проверку.", "Name sent for review."), palette.accent, 2200L)
                            viewModel.dismissPanel()
                        }, name.value == portal.name, name, error, sending)
                }
                else -> ReportContent(viewModel, portal, 4).invoke(currentComposer, 0)
            }
        }
        Box(Modifier.align(Alignment.TopEnd)) { Theme.chip(text = "✕", onClick = { viewModel.dismissPanel() }) }
    }
}

/** A new photo of [portal]: taken or picked, then sent (LoadAndSendAction -> SavePhotoCoroutine -> the photo queue); its photos, each to report. */
@Composable
private fun spotPhotoSheet(viewModel: GameViewModel, portal: Portal) {
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val sent = remember { mutableStateOf(false) }
    val palette = Theme.currentPalette()
    Theme.styledText(portal.name, 14, palette.text, true)
    photoSource(viewModel) { bitmap ->
        message.value = null
        sent.value = true
        LoadAndSendAction(bitmap, viewModel, mutableStateListOf(), busy, mutableStateOf(null), mutableStateOf(null), portal,
            { message.value = it }, mutableStateOf(null)).invoke()
    }
    val text = message.value ?: if (busy.value) "…" else if (sent.value) LocalizedText.localize("Фото отправлено.", "Photo sent.") else null
    text?.let { Theme.styledText(it, 12, palette.textSecondary) }
    // The spot's photos (StepInvoker draws each); reporting one (StateSetter4) opens G7's photo report dialog.
    val photos = remember { mutableStateListOf<PortalPhoto>() }
    val reported = remember { mutableStateOf<PortalPhoto?>(null) }
    LaunchedEffect(portal.id) { reloadPhotos(viewModel, mutableStateOf(false), portal, photos, mutableStateOf(0), mutableStateOf(null), mutableStateOf(null), false) }
    for (photo in photos) StepInvoker(viewModel, photo, ((photo.created_ts ?: 0.0) * 1000).toLong(), {}, StateSetter4(photo, reported, 0), 0).invoke(currentComposer, 0)
    reportPhotoDialog(reported, viewModel, { reported.value = null }, reported, reported)()
}

/** The moderation queue (ModerationStore): a tab per kind with its count; each tab's items and the decisions on them. */
@Composable
internal fun moderationScreen(viewModel: GameViewModel) {
    val store = remember { ModerationStore() }
    val scope = rememberCoroutineScope()
    val tab = store.tab.value
    val palette = Theme.currentPalette()
    LaunchedEffect(Unit) { store.loadSummary() }
    LaunchedEffect(tab) { store.loadTabIfStale(tab, true) }
    LaunchedEffect(store.loaded.value) { PickFirstTabJob(viewModel, store).run() }
    fun decide(event: suspend () -> EventBase) { scope.launch { handleEvent(viewModel, event()) } }
    Theme.styledText(LocalizedText.localize("МОДЕРАЦИЯ", "MODERATION"), 15, palette.text, true)
    if (store.forbidden.value) Theme.styledText(LocalizedText.localize("Нет доступа.", "No access."), 12, palette.danger)
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (kind in MediaKind.entries) Theme.chip(text = kind.code.uppercase() + " · " + (store.counts.value[kind.code] ?: 0), selected = kind == tab, onClick = { store.tab.value = kind })
    }
    val close = { viewModel.screenState.value = "map" }
    when (tab) {
        MediaKind.SUBS -> votePageBody(store, { decide { store.vote(it as ModSub, true, null, false) } }, { decide { store.vote(it as ModSub, false, null, false) } },
            { decide { store.vote(it as ModSub, false, null, true) } }, close, {})
        MediaKind.MEDIA -> reportQueueBody(store, {}, { decide { store.resolveMedia(it as ModMediaItem, true) } })
        MediaKind.PHOTOS -> quizStepBody(store, { decide { store.resolvePhoto(it as ModPhoto, true, "") } }, close,
            { decide { store.resolvePhoto(it as ModPhoto, false, "") } }, {})
        MediaKind.CHEATS -> for (report in store.reports.value) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Theme.styledText((report.nick ?: "#${report.playerId}") + " · " + (report.reporters ?: 0), 13, palette.text)
            Theme.chip(text = "✓", onClick = { scope.launch { MarkSeenCoroutine(store, report, viewModel)(this) } })
        }
        MediaKind.NICKS -> {
            for (request in store.nickRequests.value.orEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.styledText((request.oldNick ?: "—") + " → " + (request.newNick ?: "—"), 13, palette.text)
                Theme.chip(text = "✓", onClick = { decide { store.resolveNick(request, true, "") } })
                Theme.chip(text = "✕", onClick = { decide { store.resolveNick(request, false, "") } })
            }
            // The complaints about a call sign: reset it (ResolveResultCoroutine, NickReset) or dismiss them (SessionRefreshTask).
            for (report in store.nickReports.value.orEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.styledText((report.nick ?: "#${report.playerId}") + " · " + report.reports.size, 13, palette.text)
                Theme.chip(text = LocalizedText.localize("СБРОСИТЬ", "RESET"), onClick = {
                    scope.launch { ResolveResultCoroutine(NickReset(report), store, report.reports.firstOrNull()?.reason ?: "", mutableStateOf(null), viewModel).run() }
                })
                Theme.chip(text = "✕", onClick = { scope.launch { refreshSession(store, report, viewModel) } })
            }
        }
        MediaKind.MISSIONS -> for (mission in store.missions.value.orEmpty()) {
            submissionDetailsBody(mission, !store.isBusy()) { approve -> decide { store.resolveMission(mission, approve == true, "") } }
        }
    }
}
