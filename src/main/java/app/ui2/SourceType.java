/*
 * Lists three map source kinds, each with a fixed lowercase label.
 */
package app.ui2;

public enum SourceType {
    VECTOR("vector"),
    RASTER("raster"),
    EMPTY("empty");

    public final String label;

    private SourceType(String str1) {
        this.label = str1;
    }
}
