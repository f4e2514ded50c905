/*
 * When run, hands one progress value to the owning ProgressRequestBody's onProgress function, so
 * the value can be posted as a Runnable.
 */
package app.ui2;

public final class FloatCallbackRunnable implements Runnable {
    public final ProgressRequestBody owner;
    public final float value;

    public FloatCallbackRunnable(final ProgressRequestBody owner, final float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.onProgress.invoke(value);
    }
}
