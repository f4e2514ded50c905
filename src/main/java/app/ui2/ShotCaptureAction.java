/*
 * Click action that takes a photo with CameraX. If the camera state is READY and no capture is in
 * flight, it marks a capture as in flight, plays a tap, creates a shots folder in the app cache
 * and asks ImageCapture to save shot.jpg there. The outcome goes to a ShotCaptureCallback on the
 * given executor, which gets the scope, the in-flight and ready states and the result and error
 * states. A call while busy or not ready has no effect.
 */
package app.ui2;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ShotCaptureAction implements Function0 {
   public final Context $context;
   public final androidx.camera.core.ImageCapture $controller;
   public final ExecutorService $executor;
   public final MutableState $isReady;
   /**
    * Boolean state that guards against overlapping captures; it is set true here and handed to
    * ShotCaptureCallback, and nothing in this class clears it.
    */
   public final MutableState $mirror;
   public final CoroutineScope $scope;
   public final boolean $this_rememberUpdatedState;
   public final int $this_rememberUpdatedState$inlined;
   public final MutableState $captureResult;
   public final MutableState $captureError;

   public ShotCaptureAction(Context context, androidx.camera.core.ImageCapture controller, ExecutorService executor, MutableState isReady, MutableState mirror, CoroutineScope scope, boolean flag, int value, MutableState captureResult, MutableState captureError) {
      this.$context = context;
      this.$controller = controller;
      this.$executor = executor;
      this.$isReady = isReady;
      this.$mirror = mirror;
      this.$scope = scope;
      this.$this_rememberUpdatedState = flag;
      this.$this_rememberUpdatedState$inlined = value;
      this.$captureResult = captureResult;
      this.$captureError = captureError;
   }

   public final Object invoke() {
      MutableState readyState = this.$isReady;
      // Capture only when the camera is ready and no capture is already running.
      if ((PermissionState)readyState.getValue() == PermissionState.READY && !(Boolean)this.$mirror.getValue()) {
         // Set before takePicture, so a second tap that comes in while this capture is running
         // fails the check above.
         this.$mirror.setValue(true);
         MutableState level = Haptics.levelState;
         Haptics.playAmbientTap();
         File cacheDir = this.$context.getCacheDir();
         File shotsDir = new File(cacheDir, "shots");
         // mkdirs returns false when the folder already exists, which is fine here; every capture
         // then reuses the same shot.jpg path.
         shotsDir.mkdirs();
         File shotFile = new File(shotsDir, "shot.jpg");
         androidx.camera.core.ImageCapture.OutputFileOptions output = new androidx.camera.core.ImageCapture.OutputFileOptions.Builder(shotFile).build();
         this.$controller.takePicture(output, this.$executor, new ShotCaptureCallback(this.$scope, this.$this_rememberUpdatedState, shotFile, this.$this_rememberUpdatedState$inlined, this.$mirror, this.$captureResult, this.$captureError, readyState));
      }

      return Unit.INSTANCE;
   }
}
