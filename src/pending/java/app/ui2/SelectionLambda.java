package app.ui2;

import java.util.List;

/**
 * When selecting, both modes toggle the key's selection. Otherwise mode 0 opens an item card at
 * the key's position and mode 1 opens a parsed key-card request.
 */
public final class SelectionLambda implements K4.a_2 {
    public final int mode;
    public final String key;
    public final boolean selecting;
    public final List keys;
    public final ItemBox item;
    public final C0.z_2 selectedKeys;
    public final C0.z_2 selectedItems;
    public final s0.U_2 selectedValue;

    /**
     * Argument order picks the mode: (key, selecting) builds mode 1, while (selecting, key) builds
     * mode 0.
     */
    public SelectionLambda(String key, boolean selecting, List keys, ItemBox item, C0.z_2 selectedKeys, C0.z_2 selectedItems, s0.U_2 selectedValue) {
        this.mode = 1;
        this.key = key;
        this.selecting = selecting;
        this.keys = keys;
        this.item = item;
        this.selectedKeys = selectedKeys;
        this.selectedItems = selectedItems;
        this.selectedValue = selectedValue;
    }

    public SelectionLambda(boolean selecting, String key, List keys, ItemBox item, C0.z_2 selectedKeys, C0.z_2 selectedItems, s0.U_2 selectedValue) {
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
        x4.n_2 unit = x4.n_2.a;
        s0.U_2 selectedValue = this.selectedValue;
        List keys = this.keys;
        ItemBox item = this.item;
        C0.z_2 selectedItems = this.selectedItems;
        C0.z_2 selectedKeys = this.selectedKeys;
        String key = this.key;
        boolean selecting = this.selecting;
        switch (this.mode) {
            case 0:
                if (selecting) {
                    GameScreens.toggleSelection(selectedKeys, selectedItems, key);
                } else if (!ThrottleGate.tryAcquire()) {
                    s0.c0_2 soundState = SoundEffects.state;
                    SoundEffects.playClick();
                    // indexOf returns -1 for a missing key, and max clamps it so the card opens at
                    // index 0.
                    selectedValue.setValue(new ItemCardRequest(keys, Math.max(0, keys.indexOf(key)), item.id));
                }
                return unit;
            default:
                if (selecting) {
                    GameScreens.toggleSelection(selectedKeys, selectedItems, key);
                } else if (!ThrottleGate.tryAcquire()) {
                    KeyCardRequest request = ActionHelper.parseKeyRequest(key, keys, item.id);
                    // If parsing returns null, no sound plays and the selected value keeps its old
                    // content.
                    if (request != null) {
                        s0.c0_2 soundState = SoundEffects.state;
                        SoundEffects.playClick();
                        selectedValue.setValue(request);
                    }
                }
                return unit;
        }
    }
}
