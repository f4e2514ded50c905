package camera;

import java.util.ArrayList;
import java.util.List;

/** The quirks known for a camera or a device. */
public final class QuirkList {
    public final List<Object> quirks;

    public QuirkList(List<Object> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public boolean contains(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return true;
            }
        }
        return false;
    }
}
