package app.ui2;

/** Канал прогресса: доля выполнения, завершение, отмена. */
public interface ProgressSink {
    /**
     * The interface itself places no range limit on fraction.
     */
    void setProgress(float fraction);
    void finish();
    void cancel();
}
