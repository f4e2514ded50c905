package app.ui2

/** The states of the update flow ([UpdateManager.getState]) share [SealedBase]. */
typealias UpdateState = SealedBase

/** A release is available; `forced` when the running version is below the server's minimum. */
typealias Availability = Available

/** The APK is being downloaded: `done` of `total` bytes. */
typealias DownloadProgress = Downloading

/** The APK is verified but the app may not install packages yet. */
typealias PermissionRequest = NeedPermission

/** The verified APK is handed to the PackageInstaller. */
typealias InstallRequest = Installing

/** The installer is being opened for the verified APK. */
typealias InstallStartedState = Installing

/** The flow failed with a text; a release to retry with may be kept. */
internal typealias ErrorState2 = Failed

val Available.relation: ApkRelease get() = rel
val Downloading.relation: ApkRelease get() = rel
val NeedPermission.relation: ApkRelease get() = rel
val VerifyingState.relation: ApkRelease get() = rel
internal val Failed.relation: ApkRelease? get() = rel

/** The release that RETRY downloads again; null when there is nothing to retry. */
internal val Failed.retryTarget: ApkRelease? get() = rel

/** The states as UpdateDownloader names them. */
object UpdateDownloadState {
    fun DownloadProgress(rel: ApkRelease, forced: Boolean, done: Long, total: Long): SealedBase =
        Downloading(rel, forced, done, total)

    fun VerifyingState(rel: ApkRelease, forced: Boolean): SealedBase = app.ui2.VerifyingState(rel, forced)

    internal fun Failed(rel: ApkRelease?, forced: Boolean, text: String): SealedBase = app.ui2.Failed(rel, forced, text)
}
