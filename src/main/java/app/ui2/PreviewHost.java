/*
 * Wraps a composable lambda so it can be invoked as a two-argument composer function, with kind
 * choosing the flags handed to the content. For every kind, the content is skipped when the
 * caller's low two change bits equal 2 and the composer is skipping; otherwise it is invoked.
 * Kinds 3 to 6 pass 6 as the content's flags, while kinds 0 to 2 and all other values pass 0.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class PreviewHost implements Function2 {
    /**
     * Affects only the flags passed on: kinds 3, 4, 5 and 6 give 6, and any other value gives 0.
     */
    public final int kind;
    public final androidx.compose.runtime.internal.ComposableLambda content;

    public PreviewHost(final androidx.compose.runtime.internal.ComposableLambda content, final int i) {
        this.kind = i;
        this.content = content;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object changed) {
        switch (kind) {
            case 0: {
                final Composer composer = (Composer) obj;
                // The low two bits of changed are masked off, and only the value 2 allows a skip,
                // and only when getSkipping is true. E.g. changed 6 has low bits 2, so a skipping
                // composer jumps to the group end; changed 7 has low bits 3 and runs the content.
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 0;
                    content.invoke(composer, flags);
                } else {
                    // skipToGroupEnd moves the composer past the group without invoking the
                    // content.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 0;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 0;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Kinds 3 to 6 hand the content 6 instead of 0 but otherwise follow the same
                    // steps.
                    Integer flags = 6;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 6;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 6;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 6;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Kind 7 and any value outside 0 to 6 land here and behave like kinds 0 to 2.
            default: {
                final Composer composer = (Composer) obj;
                if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
                    Integer flags = 0;
                    content.invoke(composer, flags);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
