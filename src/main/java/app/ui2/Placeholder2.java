package app.ui2;

/**
 * Has no members, and being abstract it cannot be instantiated.
 */
public abstract class Placeholder2 {}
