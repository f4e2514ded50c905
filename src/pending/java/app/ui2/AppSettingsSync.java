package app.ui2;

public final class AppSettingsSync extends D4.j_2 implements K4.e_2 {
    public final GameViewModel owner;

    public AppSettingsSync(GameViewModel gameViewModel, B4.d_2 continuation) {
        super(2, continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new AppSettingsSync(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppSettingsSync) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        SoundManager soundManager = SoundManager.INSTANCE;
        // daytime is a static set from isPremium before refresh, so refresh sees the new value.
        SoundManager.daytime = this.owner.isPremium();
        soundManager.refresh();
        return x4.n_2.a;
    }
}
