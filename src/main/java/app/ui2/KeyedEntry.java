/*
 * Plain immutable holder for a label, a timestamp and an index; equality is Object's identity.
 */
package app.ui2;

public final class KeyedEntry {
    public final String label;
    public final long timestamp;
    public final int index;

    public KeyedEntry(int index, long timestamp, String label) {
        this.label = label;
        this.timestamp = timestamp;
        this.index = index;
    }
}
