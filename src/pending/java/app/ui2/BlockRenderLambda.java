package app.ui2;

public final class BlockRenderLambda implements K4.e_2 {
   public final GameViewModel game;
   public final ItemBox item;
   public final int first;
   public final int second;
   public final ApiResponse response;
   public final E0.o_2 modifier;
   public final K4.a_2 callback;
   public final int changed;

   public BlockRenderLambda(GameViewModel game, ItemBox item, int first, int second, ApiResponse response, E0.o_2 modifier, K4.a_2 callback, int changed) {
      this.game = game;
      this.item = item;
      this.first = first;
      this.second = second;
      this.response = response;
      this.modifier = modifier;
      this.callback = callback;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Uses the changed value captured at construction, with bit 0 set; the changed argument of
      // invoke is ignored.
      GameScreens.showCookResult(this.game, this.item, this.first, this.second, this.response, this.modifier, this.callback, (s0.o_2) composer, s0.d_2.c0(this.changed | 1));
      return x4.n_2.a;
   }
}
