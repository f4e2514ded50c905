package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// Joins for the account screen's tile row (SubmissionsContent mode 0: CIPHER, MY SUBMISSIONS with the
// SubsBadge count) opens the SUBS section (StateAction 24), which draws GameScreens2.SubmissionsScreen:
// the player's submissions (/v1/portal/mine) as SubItems, each a GameScreens.editSubmission panel; its Edit opens
// the fields and a photo, SEND runs SessionLambda mode 1 (SendSubmissionCoroutine). Opening the list marks the submission
// updates seen (CounterUpdateCoroutine -> SubsBadge.markSeen). LifecycleHandler.onResume starts LoadCurrentCoroutine.

/**
 * The tile row of the account screen (under its tile grid): CIPHER shows the code field, MY SUBMISSIONS opens SUBS; as
 * tall as its tallest tile (a title on two lines, a label).
 */
@Composable
fun submissionsTileRow(viewModel: GameViewModel, sections: MutableState<*>) {
    val cipher = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().heightIn(min = 72.dp).height(IntrinsicSize.Min)) {
        SubmissionsContent(viewModel, cipher, sections).invoke(this, 96.dp, currentComposer, 0)
    }
    if (cipher.value) redeemCodeRow(viewModel)
}

/** A submission as /v1/portal/mine lists it. */
fun subItemOf(o: JSONObject): SubItem = SubItem(
    o.getInt("id"), o.optString("kind", "new"), o.optString("status"), o.optString("name"),
    JsonUtils.optStringOrNull("descr", o), JsonUtils.optStringOrNull("thumb", o), JsonUtils.optStringOrNull("reason", o),
    o.optDouble("created_at").takeIf { !it.isNaN() }, o.optDouble("lat").takeIf { !it.isNaN() }, o.optDouble("lon").takeIf { !it.isNaN() },
    o.optInt("portal_id", 0).takeIf { it > 0 }, o.optDouble("decided_at").takeIf { !it.isNaN() }, JsonUtils.optStringOrNull("reason_code", o),
)

/** The player's submissions; a pending one can be edited (name, description) and sent again. */
@Composable
fun mySubmissions(viewModel: GameViewModel) {
    val items = remember { mutableStateOf<List<SubItem>?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    val editing = remember { mutableStateOf<SubItem?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val palette = ThemeColors.currentTheme()
    LaunchedEffect(Unit) { viewModel.viewModelScope.launch(block = javaSuspendBlock(CounterUpdateCoroutine(viewModel.player?.id, null))) }
    LaunchedEffect(reload.intValue) {
        runCatching { ApiClient.request("/v1/portal/mine", JSONObject()) }
            .onSuccess { r -> val a = r.optJSONArray("items"); items.value = (0 until (a?.length() ?: 0)).map { subItemOf(a!!.getJSONObject(it)) } }
            .onFailure { error.value = viewModel.describeError(it) }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        error.value?.let { Theme.styledText(it, 12, palette.danger) }
        if (items.value?.isEmpty() == true) Theme.styledText(LocalizedText.localize("Заявок пока нет", "No submissions yet"), 12, palette.textSecondary)
        for (item in items.value.orEmpty()) {
            GameScreens.editSubmission(viewModel, item, 1.0, StateSetter2(item, editing, 0) as () -> Unit, { editing.value = null })
            if (editing.value?.id == item.id) subEditForm(viewModel, item, error) { editing.value = null; reload.intValue++ }
        }
    }
}

/** The fields of [item] being edited, a new photo, and SEND (SessionLambda mode 1). */
@Composable
private fun subEditForm(viewModel: GameViewModel, item: SubItem, error: MutableState<String?>, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf(item.name) }
    val descr = remember { mutableStateOf(item.descr ?: "") }
    val subLoc = remember { mutableStateOf<LatLon?>(null) }
    val att = remember { mutableStateOf<ExifData?>(null) }
    val image = remember { mutableStateOf<android.graphics.Bitmap?>(null) }
    val sending = remember { mutableStateOf(false) }
    val palette = ThemeColors.currentTheme()
    val loc = if (item.lat != null && item.lon != null) LatLon(item.lat, item.lon) else null
    Column(Modifier.padding(horizontal = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (field in listOf(name, descr)) BasicTextField(field.value, { field.value = it },
            Modifier.fillMaxWidth().background(palette.surface).padding(6.dp), textStyle = TextStyle(color = palette.text))
        // A new photo, taken or picked (StateSetterFunction kind 26 keeps it), goes up with the edit.
        photoSource(viewModel) { StateSetterFunction(26, image as MutableState<Any?>).invoke(it) }
        Theme.chip(text = LocalizedText.localize("ОТПРАВИТЬ", "SEND"), enabled = !sending.value, onClick = {
            SessionLambda(scope, sending, error, viewModel, item, onDone, name, descr, subLoc, loc, att, image).invoke()
        })
    }
}
