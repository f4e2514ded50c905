package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 returns the glyph set's node points. Any other mode returns only the glyphs whose paths
 * are usable.
 */
public final class FilteredListProvider implements Function0 {
    public final int mode;
    public final GlyphSetFile glyphSet;

    public FilteredListProvider(GlyphSetFile glyphSet, int mode) {
        this.mode = mode;
        this.glyphSet = glyphSet;
    }

    @Override
    public final Object invoke() {
        GlyphSetFile glyphSet = this.glyphSet;
        switch (this.mode) {
            case 0: {
                ArrayList nodes = glyphSet.nodes;
                List list;
                if (nodes != null) {
                    GlyphManager instance = GlyphManager.INSTANCE;
                    list = GlyphManager.toPoints(nodes);
                    if (list != null) {
                        return list;
                    }
                }
                // Used when nodes is null or when toPoints returns null.
                list = PatternUtils.gridNodes;
                return list;
            }
            default: {
                Object glyphs = glyphSet.glyphs;
                ArrayList filtered = new ArrayList<>();
                Iterator iterator = ((Iterable) glyphs).iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    Glyph glyph = (Glyph) item;
                    // A glyph is kept only if its path has at least two entries and every entry is
                    // a valid index into glyphIndex's list. With 9 entries, that means 0 to 8.
                    if (glyph.path.size() >= 2) {
                        ArrayList path = glyph.path;
                        if (!path.isEmpty()) {
                            boolean inRange = true;
                            for (Number number : (ArrayList<Number>) path) {
                                int intValue = number.intValue();
                                // glyphIndex is read again for each entry, so the bound follows
                                // its current value.
                                if (!(intValue >= 0 && intValue < ((List) glyphSet.glyphIndex.getValue()).size())) {
                                    inRange = false;
                                    break;
                                }
                            }
                            if (inRange) {
                                filtered.add(item);
                            }
                        }
                    }
                }
                return filtered;
            }
        }
    }
}
