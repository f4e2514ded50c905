/*
 * A composable body that renders one play block for an item. It looks up key in map for a count
 * and, when hasKey is set, checks whether keyMap contains key.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ValueLookupInvoker implements Function2 {
    public final ItemInfo owner;
    public final Map map;
    public final String key;
    public final boolean flag;
    public final boolean hasKey;
    public final Map keyMap;
    public ValueLookupInvoker(ItemInfo i, Map map, String key, boolean flag, boolean hasKey, Map keyMap) {
        this.owner = i;
        this.map = map;
        this.key = key;
        this.flag = flag;
        this.hasKey = hasKey;
        this.keyMap = keyMap;
    }
    
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer)p1;
        // When the low two bits of the changed value equal 2 and the composer allows skipping, the
        // whole body is skipped.
        if ((((Number)p2).intValue() & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            Integer value = (Integer)map.get(key);
            // A missing entry counts as 0, so an absent key gives i = 0.
            int i = value != null ? value.intValue() : 0;
            // With hasKey false, the callee receives null rather than false.
            Boolean contained = hasKey ? Boolean.valueOf(keyMap.containsKey(key)) : null;
            
            GameScreens.renderPlayBlock(owner, i, flag, contained, $composer, 0, 0);
        }
        
        return Unit.INSTANCE;
    }
}
