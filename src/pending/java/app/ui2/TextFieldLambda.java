package app.ui2;

public final class TextFieldLambda implements K4.e_2 {
   public final int kind;
   public final String text;
   public final long duration;
   public final boolean enabled;
   public final boolean active;
   public final E0.o_2 modifier;
   public final float scale;
   public final int style;
   public final Object first;
   public final Object second;
   public final int flags;
   public final int extra;

   /**
    * For kind 0, first must be an R0.f_2 and second a K4.a_2, because invoke casts them that way
    * for Theme.chip.
    */
   public TextFieldLambda(String text, long duration, boolean enabled, boolean active, E0.o_2 modifier, float scale, int style, R0.f_2 first, K4.a_2 second, int flags, int extra) {
      this.kind = 0;
      this.text = text;
      this.duration = duration;
      this.enabled = enabled;
      this.active = active;
      this.modifier = modifier;
      this.scale = scale;
      this.style = style;
      this.first = first;
      this.second = second;
      this.flags = flags;
      this.extra = extra;
   }

   /**
    * Kind 1 needs first to be a Number and second a w1.g_2 for Theme.styledText; its parameter
    * order differs from the kind 0 constructor.
    */
   public TextFieldLambda(String text, Number first, long duration, boolean enabled, E0.o_2 modifier, int style, w1.g_2 second, float scale, boolean active, int flags, int extra) {
      this.kind = 1;
      this.text = text;
      this.first = first;
      this.duration = duration;
      this.enabled = enabled;
      this.modifier = modifier;
      this.style = style;
      this.second = second;
      this.scale = scale;
      this.active = active;
      this.flags = flags;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
      case 0:
         // Both branches pass flags with bit 0 set and extra unchanged.
         Theme.chip(this.text, this.duration, this.enabled, this.active, this.modifier, this.scale, this.style, (R0.f_2) this.first, (K4.a_2) this.second, (s0.o_2) composer, s0.d_2.c0(this.flags | 1), this.extra);
         return x4.n_2.a;
      default:
         Theme.styledText(this.text, (Number) this.first, this.duration, this.enabled, this.modifier, this.style, (w1.g_2) this.second, this.scale, this.active, (s0.o_2) composer, s0.d_2.c0(this.flags | 1), this.extra);
         return x4.n_2.a;
      }
   }
}
