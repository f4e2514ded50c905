/*
 * Empty abstract base type that declares no fields or methods of its own.
 */
package app.ui2;

public abstract class BaseTag {
}
