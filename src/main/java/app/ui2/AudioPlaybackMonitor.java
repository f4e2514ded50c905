/*
 * Keeps SoundManager.appBackground in step with whether any active playback stream has one of
 * three audio usages, and calls the owner's refresh only when that flag actually changes.
 */
package app.ui2;

import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AudioPlaybackMonitor extends AudioManager.AudioPlaybackCallback {
    public final SoundManager owner;

    public AudioPlaybackMonitor(final SoundManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onPlaybackConfigChanged(final List<AudioPlaybackConfiguration> configs) {
        // A null list is treated as empty, so the flag ends up false.
        List<AudioPlaybackConfiguration> list = configs;
        if (list == null) {
            list = (List) CollectionsKt.emptyList();
        }
        boolean usingMedia = false;
        if (!list.isEmpty()) {
            for (AudioPlaybackConfiguration config : list) {
                int it = config.getAudioAttributes().getUsage();
                // media, voice communication or game playback
                if (it == 1 || it == 2 || it == 16) {
                    usingMedia = true;
                    break;
                }
            }
        }
        // Comparing first means callbacks that leave the result unchanged cause no refresh.
        if (usingMedia != SoundManager.appBackground) {
            SoundManager.appBackground = usingMedia;
            owner.refresh();
        }
    }
}
