package app.ui2;

import java.util.HashMap;
import androidx.compose.ui.geometry.Rect;

/**
 * Plain HashMaps with no locking. cachedBounds starts null.
 */
public final class CacheMaps {
    public final HashMap bitmapCache = new HashMap();
    public final HashMap pathCache = new HashMap();
    public final HashMap tileCache = new HashMap();
    public final HashMap textCache = new HashMap();
    public Rect cachedBounds;
    public Object activeHint; // the link hint bubble shown last (LinkMapContent); null when none
    // This class has no methods
}
