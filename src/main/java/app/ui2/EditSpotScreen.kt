package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import okhttp3.OkHttpClient

/** The shared plain HTTP client, as the spot editor's image loads read it (`EditSpotScreenKt.ContentLocal`). */
@JvmField
val ContentLocal: Lazy<OkHttpClient> = HttpClients.client

/** The spot's place on the edit screen: a small panel with the marker's title and coordinates (RecomposeAction). */
fun showLocationMap(marker: CollectionMarker, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) {
    val c = ThemeColors.currentTheme()
    androidx.compose.foundation.layout.Column(
        androidx.compose.ui.Modifier.fillMaxWidth().background(c.surface).padding(8.dp),
    ) {
        androidx.compose.material3.Text(marker.title, color = c.text)
        androidx.compose.material3.Text("%.5f, %.5f".format(marker.lat, marker.lon), color = c.textSecondary)
    }
}

// ---- the spot editor's and moderation pages' composables in the compiled call form Java calls (bodies in GameScreens3Bodies.kt) ----
fun PhotoPreview(url: String, enabled: Boolean, onOpen: () -> Any?, onRemove: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { photoPreviewBody(url, enabled, onOpen, onRemove) }

fun PhotoSubmissionCard(item: ModMediaItem, enabled: Boolean, onOpen: () -> Any?, onDecide: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { photoSubmissionCardBody(item, enabled, onOpen, onDecide) }

fun ReplyComposer(
    spotId: String, photos: List<*>, comment: String, isPublic: Boolean, isDraft: Boolean, onCancel: () -> Any?, token: String?, rating: Int,
    onDone: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = composeWith(composer) { replyComposerBody(spotId, photos, comment, isPublic, isDraft, onCancel, token, rating, onDone) }

fun ReportQueue(
    scope: androidx.compose.foundation.layout.ColumnScope, store: ModerationStore, onOpen: (Any?) -> Any?, onResolve: (Any?) -> Any?,
    composer: androidx.compose.runtime.Composer, changed: Int,
) = composeWith(composer) { reportQueueBody(store, onOpen, onResolve) }

fun VotePage(
    scope: androidx.compose.foundation.layout.ColumnScope, store: ModerationStore, onUp: (Any?) -> Any?, onDown: (Any?) -> Any?, onSkip: (Any?) -> Any?,
    onClose: () -> Any?, onOpen: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int,
) = composeWith(composer) { votePageBody(store, onUp, onDown, onSkip, onClose, onOpen) }

fun showQuizStep(
    scope: androidx.compose.foundation.layout.ColumnScope, store: ModerationStore, onApprove: (Any?) -> Any?, onClose: () -> Any?,
    onReject: (Any?) -> Any?, onReason: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int,
) = composeWith(composer) { quizStepBody(store, onApprove, onClose, onReject, onReason) }

/** A submission with the [distance] to it in metres; [onOpen] gets it (the accessor name SliderCallbackLambda calls). */
@JvmName("access\$renderSubmission")
fun renderSubmissionAccess(sub: ModSub, distance: Double, onOpen: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { submissionBody(sub, distance) { onOpen(it) } }

/** The great-circle distance in metres between two points given as latitude and longitude. */
fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double = GameScreens3.distanceMeters(LatLon(lat1, lon1), LatLon(lat2, lon2))

fun renderMap(sub: ModSub, zoom: Double, height: Float, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { subMapBody(sub, zoom, height) }

fun showCaption(text: String, modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) = composeWith(composer) { captionBody(text, modifier) }

fun showSubmissionDetails(mission: ModMission, enabled: Boolean, onDecide: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { submissionDetailsBody(mission, enabled, onDecide) }
