/*
 * Passes a fixed string to a callback when invoked, with the int kind deciding what extra work
 * comes first. Kinds 0 and 1 play the ambient pulse before calling back; kind 0 wraps the text in
 * a SemanticsAction with 6, while every other kind sends the bare text.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ForwardStringAction implements Function0 {

    public final int kind;
    public final Function1 callback;
    public final String text;

    /**
     * The parameter order is kind, text, callback, while the fields are stored callback before
     * text.
     */
    public ForwardStringAction(final int kind, final String text, final Function1 function1) {
        this.kind = kind;
        this.callback = function1;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (kind) {
            // This is the only branch whose callback receives something other than the String
            // itself.
            case 0: {
                GameEffects2.playAmbientPulse();
                this.callback.invoke(new SemanticsAction(this.text, 6));
                result = Unit.INSTANCE;
            }
            break;
            case 1: {
                GameEffects2.playAmbientPulse();
                this.callback.invoke(this.text);
                result = Unit.INSTANCE;
            }
            break;
            // Kinds 2 through 6 and any unlisted kind behave alike: no pulse, just the raw text
            // forwarded, with Unit returned.
            case 2: {
                final String text = this.text;
                final Function1 callback = this.callback;

                callback.invoke(text);

                result = Unit.INSTANCE;
            }
            break;
            case 3: {
                final String text = this.text;
                final Function1 callback = this.callback;

                callback.invoke(text);

                result = Unit.INSTANCE;
            }
            break;
            case 4: {
                final String text = this.text;
                final Function1 callback = this.callback;

                callback.invoke(text);

                result = Unit.INSTANCE;
            }
            break;
            case 5:
            case 6: {
                final String text = this.text;
                final Function1 callback = this.callback;

                callback.invoke(text);

                result = Unit.INSTANCE;
            }
            break;
            default:

                final String text = this.text;
                final Function1 callback = this.callback;

                callback.invoke(text);

                result = Unit.INSTANCE;


        }

        return result;
    }
}
