package callbacks;

import androidx.profileinstaller.ProfileInstaller;

/** Told of the steps and the outcome of a profile install. */
public interface InstallCallback extends ProfileInstaller.DiagnosticsCallback {
}
