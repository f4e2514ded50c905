/*
 * Two click handlers in one class, chosen by constructor. Mode 0 starts sending a batch of items
 * through a SendItemsJob; mode 1 either warns that a send is still running or tries to start a
 * hack on a portal. The untyped fields hold different things in each mode and invoke casts them
 * back by mode, so each field must be read only through its own mode's casts.
 */
package app.ui2;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SendStatusLambda implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final GameViewModel viewModel;
    public final MutableState busyState;
    public final MutableState errorState;
    /**
     * payload is the SnapshotStateList of items in mode 0 and the MutableIntState counter in mode
     * 1. subject, context, trigger and target hold the title, text, onSent and result states in
     * mode 0, and the portal, scope, clock and view in mode 1.
     */
    public final Object payload;
    public final MutableState actionState;
    public final Object subject;
    public final Object context;
    public final Object trigger;
    public final Object target;

    /**
     * Mode 0 constructor: captures the states that a batch send reads and writes.
     */
    public SendStatusLambda(boolean enabled, GameViewModel viewModel, MutableState busyState, MutableState errorState, SnapshotStateList items, MutableState actionState, MutableState titleState, MutableState textState, Function0 onSent, MutableState resultState) {
        this.mode = 0;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.busyState = busyState;
        this.errorState = errorState;
        this.payload = items;
        this.actionState = actionState;
        this.subject = titleState;
        this.context = textState;
        this.trigger = onSent;
        this.target = resultState;
    }

    /**
     * Mode 1 constructor: captures the portal, scope, view and timing states for the hack button.
     */
    public SendStatusLambda(boolean enabled, GameViewModel viewModel, Portal portal, CoroutineScope scope, View view, MutableState busyState, MutableState errorState, MutableIntState counter, MutableLongState clock, MutableState actionState) {
        this.mode = 1;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.subject = portal;
        this.context = scope;
        this.target = view;
        this.busyState = busyState;
        this.errorState = errorState;
        this.payload = counter;
        this.trigger = clock;
        this.actionState = actionState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object subject = this.subject;
        MutableState actionState = this.actionState;
        Object trigger = this.trigger;
        Object target = this.target;
        Object context = this.context;
        Object payload = this.payload;
        boolean enabled = this.enabled;
        switch (this.mode) {
            case 0:
                if (enabled) {
                    MutableState busyState = this.busyState;
                    // busyState goes true and errorState is cleared before the launch, so a new
                    // send starts with no earlier error left in errorState.
                    busyState.setValue(Boolean.TRUE);
                    MutableState errorState = this.errorState;
                    errorState.setValue(null);
                    ListBuilder builder = new ListBuilder(10);
                    ((Boolean) actionState.getValue()).booleanValue();
                    SnapshotStateList items = (SnapshotStateList) payload;
                    builder.addAll(items);
                    // Copies items into a new list and keeps at most the first three: five items
                    // give three in firstItems, and two items give both.
                    List firstItems = CollectionsKt.take(CollectionsKt.build(builder), 3);
                    String title = (String) ((MutableState) subject).getValue();
                    MutableState textState = (MutableState) context;
                    String text = (String) textState.getValue();
                    GameViewModel kb2 = this.viewModel;
                    // Launched in the view model's scope, so the job is tied to the view model's
                    // lifetime rather than to the screen.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(kb2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new SendItemsJob(kb2, title, text, items, (Function0) trigger, firstItems, busyState, textState, (MutableState) target, errorState, null));
                }
                return unit;
            default:
                if (enabled) {
                    // With enabled true in this mode, the tap is refused: a denied sound plays,
                    // and the localized still-sending notice is announced for 1600L in the
                    // secondary text colour.
                    MutableState soundState = SoundEffects.state;
                    SoundEffects.playDenied();
                    Messages messages = Messages.INSTANCE;
                    String message = LocalizedText.localize("\u0415\u0429\u0401 \u041e\u0422\u041f\u0420\u0410\u0412\u041b\u042f\u0415\u0422\u0421\u042f\u2026",
                            "STILL SENDING\u2026");
                    long color = ThemeColors.currentTheme().textSecondary;
                    MutableState busyState = this.busyState;
                    MutableState errorState = this.errorState;
                    MutableIntState counter = (MutableIntState) payload;
                    GameScreens.announceText((CoroutineScope) context, (View) target, busyState, errorState, counter, message, color, 1600L);
                } else if (GameScreens.isCooldownElapsed((MutableLongState) trigger)) {
                    GameViewModel kb2 = this.viewModel;
                    if (!kb2.handleAction("hack")) {
                        actionState.setValue(ActionKind.HACK);
                        Portal portal = (Portal) subject;
                        // A non-null HackWait means a wait is reported. Its hours flag picks the
                        // overheated message over the cooling label, both built from seconds, and
                        // the text is recorded for 2200L.
                        HackWait hackWait = GameScreens3.findNextCooldown(kb2, portal);
                        if (hackWait != null) {
                            boolean hours = hackWait.hours;
                            double seconds = hackWait.seconds;
                            String message;
                            if (hours) {
                                Messages messages = Messages.INSTANCE;
                                message = Messages.overheatedMessage(seconds);
                            } else {
                                Messages messages = Messages.INSTANCE;
                                message = Messages.spotCoolingLabel(seconds);
                            }
                            kb2.recordPlace(message, ThemeColors.currentTheme().textSecondary, 2200L);
                        } else {
                            HashSet activeLinkIds = kb2.activeLinkIds;
                            // portal.id is boxed to an Integer for the HashSet lookup and add.
                            int id = portal.id;
                            // activeLinkIds keeps one HackPortalJob per portal id: an id already
                            // in the set blocks a second launch, and nothing here removes it.
                            if (!activeLinkIds.contains(id)) {
                                activeLinkIds.add(id);
                                BuildersKt.launch(ViewModelKt.getViewModelScope(kb2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HackPortalJob(kb2, portal, null));
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
