/*
 * Maps an index into the source's fields list to a Double. Kind 0 returns that entry's mu. Any
 * other kind returns the entry's area, with a null or negative area giving 0.0.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class ValueMapper implements Function1 {
    public final int kind;
    public final LinkMoment source;

    public ValueMapper(final LinkMoment linkMoment, final int i) {
        this.kind = i;
        this.source = linkMoment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        final int mode = this.kind;
        final int index = (Integer) obj;
        switch (mode) {
            case 0:
                return Double.valueOf((double) ((MomentField)source.fields.get(index)).mu);
            default: {
                Double d = ((MomentField)source.fields.get(index)).area;
                // E.g. an area of -3.2 gives 0.0, null gives 0.0, and 4.5 stays 4.5.
                return Double.valueOf(Math.max(0.0, d != null ? d.doubleValue() : 0.0));
            }
        }
    }
}
