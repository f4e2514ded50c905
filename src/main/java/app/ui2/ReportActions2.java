/*
 * Click handlers for a pin-report flow, where kind selects which action invoke performs on the
 * shared PinController. Most kinds only change controller state: dismiss, unlock the map, show or
 * hide the hint, store a location fix, or mark submitting. Kind 7 runs the submit path. It checks
 * for a pin, a photo, the isOffline result and a non-blank device key, then consults SubmitQueue's
 * limit. It either saves a failed record, or resets the form and launches the photo upload in the
 * view model's scope.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.location.Location;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import okhttp3.Call;

public final class ReportActions2 implements Function0 {
    public final PinController controller;
    public final int kind;

    /**
     * kind is fixed at construction. Values 0 to 9 select the listed cases, and any other value
     * falls to the default branch.
     */
    public ReportActions2(PinController pinController, int i) {
        this.kind = i;
        this.controller = pinController;
    }

    /** The same action with the kind first, as the Kotlin screens build it. */
    public ReportActions2(int i, PinController pinController) {
        this(pinController, i);
    }

    @Override
    public final Object invoke() {
        SubShot subShot = null;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            // Kinds 0 and 9 both dismiss; kinds 1 and 8 likewise share one behaviour, and kinds 2
            // and 3 both hide the hint.
            case 0:
                this.controller.dismiss();
                return unit;
            case 1:
                PinController pinController = this.controller;
                // After unlocking, the photo URI is cleared only when getPhotoBitmap is null, so a
                // loaded photo is kept.
                pinController.setMapLocked(false);
                if (pinController.getPhotoBitmap() == null) {
                    pinController.photoUri.setValue(null);
                }
                return unit;
            case 2:
                this.controller.showHint.setValue(Boolean.FALSE);
                return unit;
            case 3:
                this.controller.showHint.setValue(Boolean.FALSE);
                return unit;
            case 4:
                PinController pinController2 = this.controller;
                pinController2.showHint.setValue(Boolean.FALSE);
                // When offline, the ApiClient call in flight, if any, is cancelled as well.
                // Otherwise only the hint is hidden.
                if (pinController2.isOffline()) {
                    ApiClient apiClient = ApiClient.INSTANCE;
                    Call activeCall = ApiClient.activeCall;
                    if (activeCall != null) {
                        activeCall.cancel();
                    }
                }
                return unit;
            case 5:
                PinController pinController3 = this.controller;
                // Builds a time-stamped fix from the last known location, e.g. 12 345 ms becomes
                // 12.345 seconds. With no location lastFix becomes null, and a fix without
                // accuracy stores 0.0.
                Location locationB = pinController3.owner.locationProvider.lastLocation();
                if (locationB != null) {
                    subShot = new SubShot(System.currentTimeMillis() / 1000.0d, locationB.getLatitude(), locationB.getLongitude(), locationB.hasAccuracy() ? locationB.getAccuracy() : 0.0d);
                }
                pinController3.lastFix = subShot;
                return unit;
            case 6:
                this.controller.showHint.setValue(Boolean.TRUE);
                return unit;
            case 7:
                PinController pinController4 = this.controller;
                // Without a pin point, the submit click does nothing and shows no message.
                if (pinController4.getPinPoint() != null) {
                    Bitmap photoBitmap = pinController4.getPhotoBitmap();
                    if (photoBitmap == null) {
                        Messages messages = Messages.INSTANCE;
                        pinController4.setStatusMessage(LocalizedText.localize("Нужно фото объекта.", "Add a photo of the object."));
                    } else if (pinController4.isOffline()) {
                    } else if (StringsKt.trim(pinController4.getDeviceKey()).toString().length() == 0) {
                        Messages messages2 = Messages.INSTANCE;
                        pinController4.setStatusMessage(Messages.errorMessage(new UiCallbacks(11), "name_required"));
                    } else {
                        SubmitQueue submitQueue = SubmitQueue.INSTANCE;
                        String strLimitMessage = SubmitQueue.limitMessage();
                        GameViewModel gameViewModel = pinController4.owner;
                        // A non-null message means the submit limit is reached. The pending fetch
                        // job is cancelled, a rejection sound plays and the message is shown. If a
                        // record can be built, it is saved as failed in the background.
                        if (strLimitMessage != null) {
                            Job g0_2 = pinController4.fetchJob;
                            if (g0_2 != null) {
                                g0_2.cancel(null);
                            }
                            MutableState levelState = Haptics.levelState;
                            Haptics.playRejected();
                            pinController4.setStatusMessage(strLimitMessage);
                            SubDraft subDraftBuildRecord = pinController4.buildRecord("failed");
                            if (subDraftBuildRecord != null) {
                                BuildersKt.launch(ViewModelKt.getViewModelScope(gameViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FailedSubmitTask(pinController4, photoBitmap, subDraftBuildRecord, strLimitMessage, null));
                            }
                        } else {
                            // When no draft record can be built, the user is asked to retry, and
                            // neither the form nor the fetch job is touched.
                            SubDraft subDraftBuildRecord2 = pinController4.buildRecord("draft");
                            if (subDraftBuildRecord2 == null) {
                                Messages messages3 = Messages.INSTANCE;
                                pinController4.setStatusMessage(LocalizedText.localize("Не получилось отправить. Попробуй ещё раз.", "Couldn't send. Try again."));
                            } else {
                                Job g0_22 = pinController4.fetchJob;
                                if (g0_22 != null) {
                                    g0_22.cancel(null);
                                }
                                // reuse the precomputed result only if it belongs to the current photo
                                Pair pairD = pinController4.lastBitmapEntry;
                                Deferred a_2;
                                if (pairD != null) {
                                    // Identity comparison, not equals: a cached Deferred tied to
                                    // an older bitmap is discarded and the upload task receives
                                    // null instead.
                                    if (pairD.getFirst() != photoBitmap) {
                                        pairD = null;
                                    }
                                    a_2 = pairD != null ? (Deferred) pairD.getSecond() : null;
                                } else {
                                    a_2 = null;
                                }
                                ExifData adjustedTransform = pinController4.getAdjustedTransform();
                                SubLimits status = SubmitQueue.getStatus();
                                // Photo size cap in megabytes from the queue status, or null when
                                // no status is available.
                                Double d = status != null ? status.photoMaxMb : null;
                                MutableState levelState2 = Haptics.levelState;
                                Haptics.playAmbientRamp();
                                Messages messages4 = Messages.INSTANCE;
                                String string_ = LocalizedText.localize("Заявка отправляется — результат придёт в уведомления", "Sending your submission. You'll get a notification with the result");
                                long durationMs = ThemeColors.currentTheme().durationMs;
                                double[] dArr = GameViewModel.levelEnergyCosts;
                                // The sending notice is recorded with the current theme's duration
                                // before the form is cleared.
                                gameViewModel.recordPlace(string_, durationMs, 2200L);
                                // reset runs before launch, but the task receives the photo,
                                // transform and draft captured above, so clearing the form does
                                // not affect the upload.
                                pinController4.reset();
                                BuildersKt.launch(ViewModelKt.getViewModelScope(gameViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitPhotoTask(a_2, subDraftBuildRecord2, pinController4, photoBitmap, adjustedTransform, d, null));
                            }
                        }
                    }
                }
                return unit;
            case 8:
                PinController pinController5 = this.controller;
                pinController5.setMapLocked(false);
                if (pinController5.getPhotoBitmap() == null) {
                    pinController5.photoUri.setValue(null);
                }
                return unit;
            case 9:
                this.controller.dismiss();
                return unit;
            default:
                // Any kind outside 0 to 9, including negatives, sets submitting to true.
                this.controller.submitting.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
