package app.ui2;

import java.util.Iterator;

public final class MedalRefreshContinuation extends D4.c_2 {
    public MedalCatalog L$0;
    public Iterator L$1;
    public MedalRecord L$2;
    public long J$0;
    public Object result;
    public int label;

    public MedalRefreshContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed result and sets the top bit of label, then re-enters
        // MedalCatalog.refresh with this same object.
        this.result = obj;
        this.label |= 0x80000000;
        MedalCatalog catalog = MedalCatalog.INSTANCE;
        return MedalCatalog.refresh(this);
    }
}
