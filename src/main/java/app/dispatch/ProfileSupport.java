package app.dispatch;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executor;

import callbacks.InstallCallback;

/** Installs the app's baseline profile through the library's ProfileInstaller. */
public final class ProfileSupport {
    /** Profile format versions by platform level: "005", "009", "010" and "015", each with a 0. */
    public static final byte[] VERSION_API_26 = {48, 48, 53, 0};
    public static final byte[] VERSION_API_27 = {48, 48, 57, 0};
    public static final byte[] VERSION_API_28 = {48, 49, 48, 0};
    public static final byte[] VERSION_API_31 = {48, 49, 53, 0};

    /** Ignores every step and outcome. */
    public static final InstallCallback DEFAULT_CALLBACK = new InstallCallback() {
        @Override
        public void onDiagnosticReceived(int code, Object data) {
        }

        @Override
        public void onResultReceived(int code, Object data) {
        }
    };

    private ProfileSupport() {
    }

    /** Writes the profile unless this install already has it; [force] is not offered here. */
    public static void install(Context context, Executor executor, InstallCallback callback, boolean force) {
        ProfileInstaller.writeProfile(context, executor, callback);
    }
}
