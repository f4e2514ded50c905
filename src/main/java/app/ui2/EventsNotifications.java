/*
 * Manages the notification channel with id degress_events and two Compose snapshot states, both
 * starting false. createEventsChannel registers the channel with a localized name and description.
 * refreshNotificationsEnabled rereads the app-level notification switch and that channel's
 * importance, then stores the verdict in notificationsEnabledState, which getNotificationsEnabled
 * reads back.
 */
package app.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.core.app.NotificationManagerCompat;

/**
 * Events notification channel and the state of whether its notifications can be shown.
 */
public final class EventsNotifications {
    public static Context context;

    public static final MutableState notificationsEnabledState;

    public static final MutableState notificationsPromptState;

    static {
        Boolean initial = Boolean.FALSE;
        // Under the structural equality policy, writing a value equal to the current one does not
        // notify readers.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        notificationsEnabledState = SnapshotStateKt.mutableStateOf(initial, policy);
        notificationsPromptState = SnapshotStateKt.mutableStateOf(initial, policy);
    }

    // Creates the "Events" notification channel (importance HIGH).
    public static void createEventsChannel(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(NotificationManager.class);
            // getSystemService can return null; the channel is then not created and nothing is
            // reported.
            if (nm == null) return;
            NotificationChannel ch = new NotificationChannel(
                    "degress_events",
                    LocalizedText.localize("События", "Events"),
                    NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription(LocalizedText.localize("Удары по твоим точкам и лампам, разорванные связи и погасшие поля",
                    "Hits on your spots and lamps, cut links and fields that went out"));
            nm.createNotificationChannel(ch);
        } catch (Exception e) {
            Telemetry.instance.recordException(e, "push channel");
        }
    }

    public static boolean getNotificationsEnabled() {
        return ((Boolean) notificationsEnabledState.getValue()).booleanValue();
    }

    public static void refreshNotificationsEnabled() {
        boolean granted;
        try {
            Context context = AppContext.getContext();
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            boolean allowed = manager.areNotificationsEnabled();
            if (allowed) {
                NotificationChannel channel = manager.getNotificationChannel("degress_events");
                // A channel that does not exist yet counts as allowed. Only an existing channel
                // with importance 0 (IMPORTANCE_NONE) turns the result false.
                boolean channelOk = channel == null || channel.getImportance() != 0;
                granted = channelOk;
            } else {
                granted = false;
            }
        } catch (Exception e) {
            granted = false;
        }
        // The state is written only when the verdict differs, so repeated refreshes with the same
        // answer leave it untouched.
        if (granted != getNotificationsEnabled()) {
            notificationsEnabledState.setValue(Boolean.valueOf(granted));
        }
    }
}
