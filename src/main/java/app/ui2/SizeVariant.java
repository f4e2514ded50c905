/*
 * Four shared AnswerState instances; the field initializer builds extraLarge first, and the static
 * block then creates medium, large and small, in that order.
 */
package app.ui2;

public final class SizeVariant extends AnswerState {
    public static final SizeVariant large;
    public static final SizeVariant medium;
    public static final SizeVariant small;
    public static final SizeVariant extraLarge = new SizeVariant();

    static {
        SizeVariant sizeVariant = new SizeVariant();
        medium = sizeVariant;
        SizeVariant sizeVariant2 = new SizeVariant();
        large = sizeVariant2;
        SizeVariant sizeVariant3 = new SizeVariant();
        small = sizeVariant3;
    }
}
