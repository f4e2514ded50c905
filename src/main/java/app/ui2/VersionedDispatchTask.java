/*
 * Deferred Runnable that applies layer data to a MapController only while that data is still
 * current. It does nothing when the controller is destroyed, or when the version stored for the
 * key in featureLookup is missing or differs from the one captured at construction. On a match it
 * calls setLayerData with the key, the value and the items.
 */
package app.ui2;

import java.util.ArrayList;

public final class VersionedDispatchTask implements Runnable {
   public final ArrayList VersionedDispatchTask$ar$items;
   public final String VersionedDispatchTask$ar$key;
   public final MapController VersionedDispatchTask$ar$this_setLayerData$inlined;
   public final String VersionedDispatchTask$ar$value;
   public final int VersionedDispatchTask$ar$version;

   public VersionedDispatchTask(MapController controller, String key, int version, ArrayList items, String value) {
      this.VersionedDispatchTask$ar$this_setLayerData$inlined = controller;
      this.VersionedDispatchTask$ar$key = key;
      this.VersionedDispatchTask$ar$version = version;
      this.VersionedDispatchTask$ar$items = items;
      this.VersionedDispatchTask$ar$value = value;
   }

   @Override
   public final void run() {
      MapController controller = this.VersionedDispatchTask$ar$this_setLayerData$inlined;
      // The destroyed check comes first, so a torn-down controller is never read or updated.
      if (!controller.destroyed) {
         // Apply only if no newer version was registered for this key in the meantime.
         Integer current = (Integer)controller.featureLookup.get(this.VersionedDispatchTask$ar$key);
         // Example: a task made with version 3, while the lookup now holds 4, does nothing, so
         // only the most recently scheduled data is applied.
         if (current != null && current.intValue() == this.VersionedDispatchTask$ar$version) {
            controller.setLayerData(this.VersionedDispatchTask$ar$key, this.VersionedDispatchTask$ar$value, this.VersionedDispatchTask$ar$items);
            return;
         }
      }

   }
}
