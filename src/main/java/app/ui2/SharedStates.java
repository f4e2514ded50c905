/*
 * Compose snapshot states shared across the app: two float states starting at 0 and one object
 * state starting at null. The object state compares with equals, so writing an equal value counts
 * as no change and does not recompose its readers.
 */
package app.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class SharedStates {
   public static final MutableFloatState scrollX;
   public static final MutableFloatState scrollY;
   public static final MutableState selectedKey;

   static {
      scrollX = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
      scrollY = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
      selectedKey = SnapshotStateKt.mutableStateOf((Object)null, SnapshotStateKt.structuralEqualityPolicy());
   }
}
