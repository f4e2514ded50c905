/*
 * Declares an empty abstract class with no members or behaviour.
 */
package app.ui2;

public abstract class EventBase {}
