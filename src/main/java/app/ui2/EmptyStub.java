/*
 * Declares no fields or methods and carries no state or behavior.
 */
package app.ui2;

public final class EmptyStub {
}
