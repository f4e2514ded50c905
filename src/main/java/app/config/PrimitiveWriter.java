/*
 * Closeable sink for tagged primitive values; writeLong takes the value before the tag.
 */
package app.config;

import java.io.Closeable;

public interface PrimitiveWriter extends Closeable {
    void writeBytes(int tag, byte[] value);

    void writeString(int tag, String value);

    void writeNull(int tag);

    void writeDouble(int tag, double value);

    void writeLong(long value, int tag);
}
