/*
 * Reads a player's cached JSON from the file that IntegrityHelper.cacheFileFor derives from
 * cacheKey. It returns the "raw" object when the entry is fresh and belongs to playerId, and null
 * otherwise. It runs as a coroutine body: invoke builds a fresh copy through create with the same
 * key and id, then runs invokeSuspend, which does all the work in one step without suspending.
 */
package app.ui2;

import java.io.File;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CachedPlayerRawLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String cacheKey;
    public final Integer playerId;

    public CachedPlayerRawLoader(String str, Integer num, Continuation continuation) {
        super(2, continuation);
        this.cacheKey = str;
        this.playerId = num;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CachedPlayerRawLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new CachedPlayerRawLoader(this.cacheKey, this.playerId, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        // Any failure here, such as an unreadable file, malformed JSON or a null playerId, is
        // swallowed by the catch and gives null.
        try {
            File fileCacheFileFor = IntegrityHelper.cacheFileFor(this.cacheKey);
            if (fileCacheFileFor.exists()) {
                JSONObject jSONObject = new JSONObject(FileUtils.readText(fileCacheFileFor));
                // A missing "at" defaults to 0, so the current time minus 0 far exceeds the limit
                // and the entry counts as stale; a missing "player" defaults to -1 and matches
                // only an id of -1.
                long jOptLong = jSONObject.optLong("at", 0L);
                // Cached entry is used only for the same player and for at most 7 days
                if (jSONObject.optInt("player", -1) == this.playerId.intValue() && System.currentTimeMillis() - jOptLong <= 604800000L) {
                    // optJSONObject returns null when "raw" is absent or not an object, so a
                    // matching, fresh entry can still give null.
                    return jSONObject.optJSONObject("raw");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
