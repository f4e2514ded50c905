package app.ui2;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.functions.Function1;

/**
 * Hands the result of a successful Play services task to a callback. Kind 0 is the only kind the
 * tracker uses: the result goes to the callback as it is.
 */
public final class TaskResultListener implements OnSuccessListener {
    public final int kind;
    public final Function1 callback;

    public TaskResultListener(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        this.callback.invoke(result);
    }
}
