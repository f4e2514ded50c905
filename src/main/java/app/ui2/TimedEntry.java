package app.ui2;

/**
 * Pairs a row with its index and a time. All fields are fixed at construction.
 */
public final class TimedEntry {
        public final int index;
        public final LinkCheckRow source;
        public final long time;

        public TimedEntry(int i, LinkCheckRow source, long j) {
            this.index = i;
            this.source = source;
            this.time = j;
        }

        /** The time, under the name the Kotlin callers use. */
        public long getTimestamp() {
            return this.time;
        }
    }
