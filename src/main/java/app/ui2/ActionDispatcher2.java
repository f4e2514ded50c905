/*
 * Wraps a store and a user pack, and when invoked with no arguments builds one of three task
 * objects and hands it to the callback. The kind field picks the object, and the call always
 * returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher2 implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final GlyphSetStore store;
    public final UserPack pack;

    /**
     * The index argument becomes kind, which invoke reads on every call to pick the task type.
     */
    public ActionDispatcher2(Function1 function1, GlyphSetStore glyphSetStore, UserPack userPack, int index) {
        this.kind = index;
        this.callback = function1;
        this.store = glyphSetStore;
        this.pack = userPack;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Each task is built with a null third argument.
                SaveTextCoroutine saveTextCoroutine = new SaveTextCoroutine(this.store, this.pack, null);
                this.callback.invoke(saveTextCoroutine);
                return Unit.INSTANCE;
            }
            case 1: {
                StorePollJob storePollJob = new StorePollJob(this.store, this.pack, null);
                this.callback.invoke(storePollJob);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 or 1, negatives included, builds an ItemLoader.
            default: {
                ItemLoader itemLoader = new ItemLoader(this.store, this.pack, null);
                this.callback.invoke(itemLoader);
                return Unit.INSTANCE;
            }
        }
    }
}
