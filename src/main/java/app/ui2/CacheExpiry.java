/*
 * Pushes an expiry one day ahead by storing now plus 86,400,000 ms in the shared MutableLongState
 * and persisting the same value in app preferences under key. Both kind values take identical
 * steps.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;

public final class CacheExpiry implements Function0 {
    public final int kind;
    public final MutableLongState timestamp;
    public final String key;

    public CacheExpiry(MutableLongState timestamp, String key, int kind) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = this.key;
                // 86400 * 1000 is one day in milliseconds and fits in an int; for example, now =
                // 1,000 gives 86,401,000.
                long currentTimeMillis = System.currentTimeMillis() + (86400 * 1000);
                this.timestamp.setLongValue(currentTimeMillis);
                // The state is set before the write, so a preferences edit that fails, which is
                // caught here, still leaves the new value visible in memory.
                try {
                    AppContext.getPrefs().edit().putLong(str, currentTimeMillis).apply();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
            default:
                String str2 = this.key;
                long currentTimeMillis2 = System.currentTimeMillis() + (86400 * 1000);
                this.timestamp.setLongValue(currentTimeMillis2);
                try {
                    AppContext.getPrefs().edit().putLong(str2, currentTimeMillis2).apply();
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return Unit.INSTANCE;
        }
    }
}
