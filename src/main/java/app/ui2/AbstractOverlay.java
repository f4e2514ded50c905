/*
 * Declares an empty abstract type with no fields or methods of its own.
 */
package app.ui2;

public abstract class AbstractOverlay {
}
