/*
 * Plain mutable record of an item's position and measurements; numbers start at -1, times at 0.
 */
package app.ui2;

import java.util.List;

public final class ItemInfo2 {
    public Object parent;
    public List items;
    public int index = -1;
    public long id = -1L;
    public long startTime = 0L;
    public long endTime = 0L;
    public double ratio = -1.0;
    public float scale = -1.0F;
    public Integer count;
}
