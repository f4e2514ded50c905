package app.ui2;

/**
 * Holds the arguments for a later call to Theme.toggleButton; invoke passes them on unchanged
 * except that bit 0 of widthPx is set.
 */
public final class SettingsInvoker implements K4.e_2 {
   public final boolean enabled;
   public final E0.o_2 settings;
   public final String label;
   public final boolean active;
   public final K4.a_2 callback;
   public final K4.e_2 content;
   public final int widthPx;
   public final int heightPx;

   public SettingsInvoker(boolean enabled, E0.o_2 settings, String label, boolean active, K4.a_2 callback, K4.e_2 content, int widthPx, int heightPx) {
      this.enabled = enabled;
      this.settings = settings;
      this.label = label;
      this.active = active;
      this.callback = callback;
      this.content = content;
      this.widthPx = widthPx;
      this.heightPx = heightPx;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed argument of invoke is ignored; widthPx, with bit 0 forced on, is what goes
      // through s0.d_2.c0.
      Theme.toggleButton(this.enabled, this.settings, this.label, this.active, this.callback, this.content, (s0.o_2) composer, s0.d_2.c0(this.widthPx | 1), this.heightPx);
      return x4.n_2.a;
   }
}
