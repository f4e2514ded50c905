/*
 * Declares an abstract class with no members; nothing here runs.
 */
package app.ui2;

public abstract class Placeholder4 {}
