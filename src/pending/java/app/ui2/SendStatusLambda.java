package app.ui2;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * Mode 0 sends the selected items and mode 1 handles a hack tap. The Object fields carry different
 * types per mode and are cast in invoke, so each mode must be built with its own constructor.
 */
public final class SendStatusLambda implements K4.a_2 {
    public final int mode;
    public final boolean enabled;
    public final GameViewModel viewModel;
    public final s0.U_2 busyState;
    public final s0.U_2 errorState;
    public final Object payload;
    public final s0.U_2 actionState;
    public final Object subject;
    public final Object context;
    public final Object trigger;
    public final Object target;

    public SendStatusLambda(boolean enabled, GameViewModel viewModel, s0.U_2 busyState, s0.U_2 errorState, C0.w_2 items, s0.U_2 actionState, s0.U_2 titleState, s0.U_2 textState, K4.a_2 onSent, s0.U_2 resultState) {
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

    public SendStatusLambda(boolean enabled, GameViewModel viewModel, Portal portal, T4.v_2 scope, View view, s0.U_2 busyState, s0.U_2 errorState, s0.Z_2 counter, s0.a0_2 clock, s0.U_2 actionState) {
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
        x4.n_2 unit = x4.n_2.a;
        Object subject = this.subject;
        s0.U_2 actionState = this.actionState;
        Object trigger = this.trigger;
        Object target = this.target;
        Object context = this.context;
        Object payload = this.payload;
        boolean enabled = this.enabled;
        switch (this.mode) {
            case 0:
                // When enabled is false, mode 0 does nothing.
                if (enabled) {
                    s0.U_2 busyState = this.busyState;
                    busyState.setValue(Boolean.TRUE);
                    s0.U_2 errorState = this.errorState;
                    errorState.setValue(null);
                    // The builder copies every item. firstItems is derived from that copy with a
                    // limit of 3 and goes to the job together with the full list.
                    z4.b_2 builder = new z4.b_2(10);
                    ((Boolean) actionState.getValue()).booleanValue();
                    C0.w_2 items = (C0.w_2) payload;
                    builder.addAll(items);
                    List firstItems = y4.m_2.y0(U0.c_2.i(builder), 3);
                    String title = (String) ((s0.U_2) subject).getValue();
                    s0.U_2 textState = (s0.U_2) context;
                    String text = (String) textState.getValue();
                    GameViewModel kb2 = this.viewModel;
                    // The job runs on a scope taken from the view model. It receives the busy,
                    // text, result and error states so it can update them.
                    T4.x.q(androidx.lifecycle.S_2.g(kb2), null, null,
                            new SendItemsJob(kb2, title, text, items, (K4.a_2) trigger, firstItems, busyState, textState, (s0.U_2) target, errorState, null), 3);
                }
                return unit;
            default:
                // In mode 1, enabled true means a send is still running. The tap only plays the
                // denied sound and shows the still-sending notice for 1600 ms.
                if (enabled) {
                    s0.c0_2 soundState = SoundEffects.state;
                    SoundEffects.playDenied();
                    Messages messages = Messages.INSTANCE;
                    String message = LocalizedText.pick("\u0415\u0429\u0401 \u041e\u0422\u041f\u0420\u0410\u0412\u041b\u042f\u0415\u0422\u0421\u042f\u2026",
                            "STILL SENDING\u2026");
                    long color = ThemeColors.current().lightGrey;
                    s0.U_2 busyState = this.busyState;
                    s0.U_2 errorState = this.errorState;
                    s0.Z_2 counter = (s0.Z_2) payload;
                    GameScreens.announceText((T4.v_2) context, (View) target, busyState, errorState, counter, message, color, 1600L);
                } else if (GameScreens.isCooldownElapsed((s0.a0_2) trigger)) {
                    GameViewModel kb2 = this.viewModel;
                    // If handleAction returns true, the tap ends here and neither the action state
                    // nor any job is touched.
                    if (!kb2.handleAction("hack")) {
                        actionState.setValue(ActionKind.HACK);
                        Portal portal = (Portal) subject;
                        HackWait hackWait = GameScreens3.findNextCooldown(kb2, portal);
                        // If a cooldown is pending, a 2200 ms message is shown instead of hacking.
                        // The hours flag selects the overheated wording over the cooling label.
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
                            kb2.recordPlace(message, ThemeColors.current().lightGrey, 2200L);
                        } else {
                            HashSet activeLinkIds = kb2.activeLinkIds;
                            int id = portal.id;
                            // The portal id is added before the launch. Further taps for the same
                            // id launch nothing while the id stays in the set.
                            if (!activeLinkIds.contains(id)) {
                                activeLinkIds.add(id);
                                T4.x.q(androidx.lifecycle.S_2.g(kb2), null, null, new HackPortalJob(kb2, portal, null), 3);
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
