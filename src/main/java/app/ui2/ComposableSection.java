/*
 * Restart lambda for GameScreens.showPicker. The constructor captures every picker argument, and
 * each invoke repeats the showPicker call with those same values and the Composer it receives, so
 * Compose can recompose the picker on its own.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * All fields are final, so each invocation repeats the same picker call; a new picker input needs
 * a new instance.
 */
public final class ComposableSection implements Function2 {
   public final String $title;
   public final long $timeoutMs;
   public final Modifier $modifier;
   public final boolean $enabled;
   public final boolean $expanded;
   public final boolean $highlighted;
   public final boolean $visible;
   public final String $label;
   public final String $placeholder;
   public final Function0 $onAction;
   public final Function0 $onLongClick;

   /**
    * The trailing int is not stored. The fields must stay in step with showPicker's parameter
    * list, because invoke hands them over by position.
    */
   public ComposableSection(String title, long timeoutMs, Modifier modifier, boolean enabled, boolean expanded, boolean highlighted, boolean visible, String label, String placeholder, Function0 onAction, Function0 onLongClick, int unused) {
      this.$title = title;
      this.$timeoutMs = timeoutMs;
      this.$modifier = modifier;
      this.$enabled = enabled;
      this.$expanded = expanded;
      this.$highlighted = highlighted;
      this.$visible = visible;
      this.$label = label;
      this.$placeholder = placeholder;
      this.$onAction = onAction;
      this.$onLongClick = onLongClick;
   }

   /**
    * The changed value is unboxed but not used. The flags come only from updateChangedFlags(1), and
    * arguments are passed in constructor order.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      String title = this.$title;
      long timeoutMs = this.$timeoutMs;
      Modifier modifier = this.$modifier;
      boolean enabled = this.$enabled;
      boolean expanded = this.$expanded;
      boolean highlighted = this.$highlighted;
      // Several neighbouring arguments share a type (four booleans, two Strings, two Function0
      // callbacks), so a swapped pair would still compile but would draw the wrong picker.
      GameScreens.showPicker(title, timeoutMs, modifier, enabled, expanded, highlighted, this.$visible, this.$label, this.$placeholder, this.$onAction, this.$onLongClick, composer, flags);
      return Unit.INSTANCE;
   }
}
