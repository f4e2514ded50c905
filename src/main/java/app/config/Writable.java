/*
 * Serializes an object through a PrimitiveWriter and reports its type name.
 */
package app.config;

public interface Writable {
    void write(PrimitiveWriter writer);

    String getTypeName();
}
