/*
 * Provides one shared SealedBase value with no state, reached through INSTANCE.
 */
package app.ui2;

public final class DefaultPlaceholder extends SealedBase {
   public static final DefaultPlaceholder INSTANCE = new DefaultPlaceholder();
}
