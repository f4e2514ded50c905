/*
 * Coroutine body that deletes one captured File and completes with the boolean from File.delete.
 * create copies the file into a new instance for each launch, and invoke runs that instance at
 * once without suspending.
 */
package app.ui2;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FileDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File $file;

   public FileDeleteCoroutine(File file, Continuation completion) {
      super(2, completion);
      this.$file = file;
   }

   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new FileDeleteCoroutine(this.$file, completion));
   }

   public final Object invoke(Object scope, Object completion) {
      return ((FileDeleteCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // File.delete reports a file that is absent or cannot be removed by returning false rather
      // than throwing, so the coroutine then completes with false.
      return this.$file.delete();
   }
}
