/*
 * Empty abstract base type with no members or behavior of its own.
 */
package app.ui2;

public abstract class BaseHandle {
}
