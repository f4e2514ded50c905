/*
 * Single shared BaseTag instance with no members of its own, reached through INSTANCE.
 */
package app.ui2;

public final class NoneState extends BaseTag {
    public static final NoneState INSTANCE = new NoneState();
}
