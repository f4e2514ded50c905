/*
 * Declares an empty abstract type named MapEvent, with no fields or methods.
 */
package app.ui2;

public abstract class MapEvent {
}
