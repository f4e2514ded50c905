/*
 * Empty abstract base type with no members, extended by NamedPayload.
 */
package app.ui2;

public abstract class BaseEntry {
}
