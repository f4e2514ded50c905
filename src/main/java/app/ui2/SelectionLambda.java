/*
 * Tap handler for an item in a list. In selection mode it toggles the key in the selected maps;
 * otherwise, when ThrottleGate.tryAcquire returns false, it plays a click and stores a card
 * request in selectedValue. The two constructors differ only in where key and selecting sit in the
 * argument list, and that order is what sets mode to 1 or 0.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionLambda implements Function0 {
    public final int mode;
    public final String key;
    public final boolean selecting;
    public final List keys;
    public final ItemBox item;
    public final SnapshotStateMap selectedKeys;
    public final SnapshotStateMap selectedItems;
    public final MutableState selectedValue;

    public SelectionLambda(String key, boolean selecting, List keys, ItemBox item, SnapshotStateMap selectedKeys, SnapshotStateMap selectedItems, MutableState selectedValue) {
        this.mode = 1;
        this.key = key;
        this.selecting = selecting;
        this.keys = keys;
        this.item = item;
        this.selectedKeys = selectedKeys;
        this.selectedItems = selectedItems;
        this.selectedValue = selectedValue;
    }

    public SelectionLambda(boolean selecting, String key, List keys, ItemBox item, SnapshotStateMap selectedKeys, SnapshotStateMap selectedItems, MutableState selectedValue) {
        this.mode = 0;
        this.selecting = selecting;
        this.key = key;
        this.keys = keys;
        this.item = item;
        this.selectedKeys = selectedKeys;
        this.selectedItems = selectedItems;
        this.selectedValue = selectedValue;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState selectedValue = this.selectedValue;
        List keys = this.keys;
        ItemBox item = this.item;
        SnapshotStateMap selectedItems = this.selectedItems;
        SnapshotStateMap selectedKeys = this.selectedKeys;
        String key = this.key;
        boolean selecting = this.selecting;
        switch (this.mode) {
            case 0:
                if (selecting) {
                    // Toggling calls neither the throttle nor the click sound, so selection
                    // toggles are not throttled here.
                    GameScreens.toggleSelection(selectedKeys, selectedItems, key);
                } else if (!ThrottleGate.tryAcquire()) {
                    MutableState soundState = SoundEffects.state;
                    SoundEffects.playClick();
                    // A key missing from keys gives indexOf -1, which is clamped to 0, so the
                    // request starts at index 0. For example, keys [a, b, c] with key b give index
                    // 1.
                    selectedValue.setValue(new ItemCardRequest(keys, Math.max(0, keys.indexOf(key)), item.id));
                }
                return unit;
            default:
                if (selecting) {
                    GameScreens.toggleSelection(selectedKeys, selectedItems, key);
                } else if (!ThrottleGate.tryAcquire()) {
                    // parseKeyRequest may return null; in that case no sound plays and
                    // selectedValue keeps its old value.
                    KeyCardRequest request = ActionHelper.parseKeyRequest(key, keys, item.id);
                    if (request != null) {
                        MutableState soundState = SoundEffects.state;
                        SoundEffects.playClick();
                        selectedValue.setValue(request);
                    }
                }
                return unit;
        }
    }
}
