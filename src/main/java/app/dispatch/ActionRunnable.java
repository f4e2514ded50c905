package app.dispatch;

import camera.CameraCallback;
import camera.StateChange;
import camera.StateListener;
import camera.StateSource;
import camera.UseCaseState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.Surface;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$invalidate$1;
import org.maplibre.android.offline.OfflineRegion$setObserver$1;
import org.maplibre.android.offline.OfflineRegion$updateMetadata$1;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.snapshotter.MapSnapshot;
import org.maplibre.android.snapshotter.MapSnapshotter;

import ui.BuilderText;
import app.ui2.ChannelData;
import app.ui2.GameViewModel;
import app.ui2.GlyphManager;
import app.ui2.ImageCache;
import app.ui2.MapController;
import app.ui2.MarkOverlayView;
import app.ui2.StreamSession;
import app.ui2.UiCallbacks;

import cameraimpl.CameraHandle;
import cameraimpl.CameraSession;
import cameraimpl.CaptureConfig;
import cameraimpl.CaptureResultDispatcher;
import cameraimpl.CaptureResultListener;
import cameraimpl.SessionListener;
import cameraimpl.SessionRequest;

import adapters.FutureAdapter;
import channel.ChannelCallback;
import concurrent.Completer;
import errors.Failures;
import executors.ExecutorProvider;
import fileio.FileHelpers;
import futures.FutureChains;
import listeners.ListenerRegistry;
import observers.StateObserver;
import sequence.SequenceTask;
import session.Connection;
import streams.Closeables;

import pipeline.PipelineEvent;
import pipeline.PipelineNode;
import pipeline.PipelineStage;

// Runs one of several deferred actions, selected by kind, on a target with one argument.
public final class ActionRunnable
        implements Runnable {

    public final int kind;

    public final Object target;

    public final Object argument;

    /**
     * Target comes first and kind second. The casts happen only in run, so a wrong pairing fails
     * there with ClassCastException.
     */
    public ActionRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Kinds 0 to 28 are handled explicitly; any other kind treats target as a PipelineNode.
        // Case 27 sits before 26, which changes nothing.
        switch (this.kind) {
            case 0:
                // post the maintenance task on the main looper after a randomized delay
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.argument;
                // This call only forces a null check, so a null initializer throws before anything
                // is posted.
                initializer.getClass();
                // API 28 and up get a handler from Handlers.createAsync; older levels use a plain
                // Handler on the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Handlers.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max gives 1000, so nextInt yields 0 to 999 and the delay is 5000 to 5999
                // ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new MaintenanceTask(context, 0), nextInt + 5000);
                return;

            case 1:
                OfflineManager.b(
                        (OfflineManager.MergeOfflineRegionsCallback) this.target,
                        (String) this.argument
                );

                return;

            case 2:
                OfflineManager$getOfflineRegion$1.b((OfflineManager) this.target,
                        (OfflineManager.GetOfflineRegionCallback) this.argument);
                return;

            case 3:
                OfflineRegion offlineRegion = (OfflineRegion) this.target;
                OfflineRegion.OfflineRegionDeleteCallback offlineRegionDeleteCallback = (OfflineRegion.OfflineRegionDeleteCallback) this.argument;

                OfflineRegion$delete$1.a(offlineRegion, offlineRegionDeleteCallback);

                return;

            case 4:
                OfflineRegion$invalidate$1.b((OfflineRegion) this.target, (OfflineRegion.OfflineRegionInvalidateCallback) this.argument);
                return;

            case 5:
                OfflineRegion$setObserver$1.b((OfflineRegion.OfflineRegionObserver) this.target, (OfflineRegionError) this.argument);
                return;

            case 6:
                OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) this.target, (OfflineRegionStatus) this.argument);
                return;

            case 7:
                OfflineRegion$updateMetadata$1.b((OfflineRegion.OfflineRegionUpdateMetadataCallback) this.target, (String) this.argument);
                return;

            case 8:
                MapSnapshotter mapSnapshotter = (MapSnapshotter) this.target;
                MapSnapshot mapSnapshot = (MapSnapshot) this.argument;
                MapSnapshotter.b(mapSnapshotter, mapSnapshot);
                return;
            case 9:
                MapSnapshotter.a((MapSnapshotter) this.target, (String) this.argument);
                return;

            case 10:
                ListenerRegistry registry = ((CameraSession) this.target).registry;
                HashSet callbacks = (HashSet) registry.callbacks;
                CameraCallback callback = (CameraCallback) this.argument;
                // The callback is dropped from both the set and its executor map, keeping the two
                // in step.
                callbacks.remove(callback);
                ((ArrayMap) registry.callbackExecutors).remove(callback);
                return;
            case 11:
                CameraSession session = (CameraSession) this.target;
                // The sequence number is read when this runs, not when it was queued.
                long sequence = session.sequenceNumber();
                Completer done = (Completer) this.argument;
                SequenceTask sequenceTask = new SequenceTask(session, sequence);
                FutureChains.propagate(true, FutureAdapter.toFuture(sequenceTask), done, ExecutorProvider.direct());
                return;
            case 12:
                CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) this.target;
                // Listeners that return true are collected and removed after the loop. Removing
                // them during iteration would throw ConcurrentModificationException.
                HashSet hashSet = new HashSet();
                HashSet listeners = (HashSet) dispatcher.listeners;
                for (CaptureResultListener listener : (HashSet<CaptureResultListener>) listeners) {
                    if (listener.onCaptureResult((TotalCaptureResult) this.argument)) {
                        hashSet.add(listener);
                    }
                }
                if (!hashSet.isEmpty()) {
                    listeners.removeAll(hashSet);
                }
                return;

            // Both objects are released here, so neither may be used again afterwards.
            case 13:
                ((Surface) this.target).release();
                ((SurfaceTexture) this.argument).release();
                return;
            case 14:
                CameraHandle cameraHandle = (CameraHandle) this.target;
                CaptureConfig captureConfig = cameraHandle.captureConfig;
                Completer completer = (Completer) this.argument;
                // With no capture config, the answer is false rather than an error.
                if (captureConfig == null) {
                    completer.set(Boolean.FALSE);
                } else {
                    String id = CameraHandle.idOf(captureConfig);
                    completer.set(cameraHandle.useCases.isAttached(id));
                }
                return;

            case 15:
                CameraHandle handle = (CameraHandle) this.target;
                String useCase = (String) this.argument;
                handle.log("Use case " + useCase + " INACTIVE", null);
                // An inactive use case keeps its entry while still attached; only entries that are
                // neither active nor attached are dropped.
                LinkedHashMap linkedHashMap = (LinkedHashMap) handle.useCases.states;
                if (linkedHashMap.containsKey(useCase)) {
                    UseCaseState useCaseState = (UseCaseState) linkedHashMap.get(useCase);
                    useCaseState.active = false;
                    if (!useCaseState.attached) {
                        linkedHashMap.remove(useCase);
                    }
                }
                // The session is updated even when the use case was not known.
                handle.updateSession();
                return;

            case 16:
                ((StateListener) this.target).onChange((StateChange) this.argument);
                return;

            case 17:
                CameraSession cameraInfo = (CameraSession) this.target;
                SessionListener configProvider = (SessionListener) this.argument;
                ((HashSet) cameraInfo.listenerHolder.listeners).remove(configProvider);
                return;

            case 18:
                SessionRequest sessionRequest = (SessionRequest) this.target;
                Completer requestCompleter = (Completer) this.argument;
                sessionRequest.attach(requestCompleter);
                return;

            case 19:
                UiCallbacks uiCallbacks = (UiCallbacks) this.target;
                String note = (String) this.argument;
                uiCallbacks.invoke(note);
                return;

            case 20:
                // react to stream messages only while the connection is open
                GameViewModel gameViewModel = (GameViewModel) this.target;
                String collection = (String) this.argument;
                StreamSession streamSession = StreamSession.INSTANCE;
                Connection connection = StreamSession.openConnection();
                if (connection != null && connection.isOpen()) {
                    // "changes" counts the change and syncs with false; "resync" syncs with true;
                    // any other name is ignored.
                    if (collection.equals("changes")) {
                        StreamSession.failureCount++;
                        StreamSession.sync(gameViewModel, false);
                    } else if (collection.equals("resync")) {
                        StreamSession.sync(gameViewModel, true);
                    }
                }
                return;
            case 21:
                // write to a temporary file first, then move it into place
                File file = (File) this.target;
                String text = (String) this.argument;
                GlyphManager glyphManager = GlyphManager.INSTANCE;
                try {
                    // The temp file is built from the target's name but always sits in
                    // GlyphManager.directory().
                    File tmpFile = new File(GlyphManager.directory(), file.getName() + ".tmp");
                    FileHelpers.writeText(tmpFile, text);
                    // If the rename fails, the temp file is deleted. Errors are recorded, never
                    // thrown to the caller.
                    if (!tmpFile.renameTo(file)) {
                        tmpFile.delete();
                    }
                } catch (Throwable e) {
                    Failures.record(e);
                }
                return;

            case 22:
                MarkOverlayView markOverlayView = (MarkOverlayView) this.target;
                markOverlayView.sink.invoke(markOverlayView, (String) this.argument);
                return;
            case 23:
                String cid = (String) this.target;
                Bitmap bmp = (Bitmap) this.argument;
                ImageCache imageCache = ImageCache.INSTANCE;
                try {
                    // The image is saved as cid plus ".jpg", and an existing file of that name is
                    // overwritten.
                    FileOutputStream stream = new FileOutputStream(new File(ImageCache.directory(), cid.concat(".jpg")));
                    try {
                        // Quality is 80. On failure the stream is closed with the error kept and
                        // the error rethrown, so the outer catch records it.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    } catch (Throwable e) {
                        Closeables.closeAfterError(stream, e);
                        throw e;
                    }
                    stream.close();
                } catch (Throwable e) {
                    Failures.record(e);
                }
                return;

            case 24:
                MapController mapOverlayController = (MapController) this.target;
                // After release, the error is no longer shown.
                if (!mapOverlayController.destroyed) {
                    String message = BuilderText.concat(new StringBuilder("map source "), (String) this.argument, ": no memory for its text");
                    mapOverlayController.host.showError(message);
                }
                return;
            case 25:
                MapController mapOverlayController_2 = (MapController) this.target;
                // The flag is cleared before the released check, so it resets even after release.
                mapOverlayController_2.followingTarget = false;
                if (!mapOverlayController_2.destroyed) {
                    MapLibreMap current = mapOverlayController_2.map;
                    MapLibreMap mapLibreMap = (MapLibreMap) this.argument;
                    // Transitions are cancelled only when the map is still the one this was posted
                    // for and no interaction is under way.
                    if (current == mapLibreMap && !mapOverlayController_2.interacting) {
                        try {
                            mapLibreMap.cancelTransitions();
                        } catch (Throwable e) {
                            Failures.record(e);
                        }
                    }
                }
                return;
            // Kinds 27 and 28 both detach an observer from its StateSource.
            case 27:
                StateObserver observer = (StateObserver) this.target;
                ((StateSource) this.argument).detach(observer);
                return;
            case 26:
                ChannelCallback channelCallback = (ChannelCallback) this.target;
                ChannelData channelData = (ChannelData) this.argument;
                channelCallback.invoke(channelData);
                return;

            case 28:
                PipelineStage pipelineStage = (PipelineStage) this.target;
                StateSource pipelineSource = (StateSource) this.argument;
                pipelineSource.detach(pipelineStage);
                return;

            default:
                ((PipelineNode) this.target).handle((PipelineEvent) this.argument);
                return;
        }
    }
}
