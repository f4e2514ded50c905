/*
 * Empty abstract base with no members; subclasses inherit nothing from it.
 */
package app.ui2;

public abstract class BaseHolder {
}
