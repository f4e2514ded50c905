package app.ui2;

import java.util.List;

public final class TimedList {
        public final List items;
        public final long time;

        /**
         * The time comes first in the constructor but is stored after the list.
         */
        public TimedList(long j, List list) {
            this.items = list;
            this.time = j;
        }

        /** The time, under the name the Kotlin callers use. */
        public long getTimestamp() {
            return this.time;
        }
    }
