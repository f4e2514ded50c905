/*
 * Declares an empty abstract class, which can serve only as a common supertype.
 */
package app.ui2;

public abstract class SealedBase {}
