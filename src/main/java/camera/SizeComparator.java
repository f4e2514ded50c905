package camera;

import android.util.Size;

import java.util.Comparator;

/** Orders sizes by area, smallest first; kind 5 is the area order used for repeating surfaces. */
public final class SizeComparator implements Comparator<Size> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Size a, Size b) {
        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
    }
}
