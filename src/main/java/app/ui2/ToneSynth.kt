package app.ui2

/**
 * Synthesized fallbacks of the game sounds, used while no downloaded asset is ready. Each call
 * renders a fresh mono clip at 48000 Hz; the engine caches the result per sound name.
 */
object ToneSynth {
    fun deploy(): FloatArray = clip(0)

    fun rejected(): FloatArray = clip(1)

    fun link(): FloatArray = clip(2)

    fun recharge(): FloatArray = clip(3)

    fun pickup(): FloatArray = clip(4)

    fun error(): FloatArray = clip(5)

    fun levelUp(): FloatArray = clip(6)

    fun fire(maxed: Boolean): FloatArray = SoundPatternFactory(3, maxed).invoke() as FloatArray

    private fun clip(kind: Int): FloatArray = MultiTaskSupplier(kind).invoke() as FloatArray
}
