/*
 * Click-style action that starts a background coroutine in the given scope over a glyph set store
 * and a user pack. variant 0 launches ItemSaveCoroutine and any other value launches
 * NameLookupTask. launch returns at once, so invoke gives back Unit without waiting for the work.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DeferredAction4 implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final GlyphSetStore glyphSetStore;
    public final UserPack userPack;

    public DeferredAction4(CoroutineScope scope, GlyphSetStore glyphSetStore, UserPack userPack, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.glyphSetStore = glyphSetStore;
        this.userPack = userPack;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A new coroutine object is built on every invoke, so repeated clicks start
                // independent runs that may overlap.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ItemSaveCoroutine(this.glyphSetStore, this.userPack, null));
                return Unit.INSTANCE;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NameLookupTask(this.glyphSetStore, this.userPack, null));
                return Unit.INSTANCE;
        }
    }
}
