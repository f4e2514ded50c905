package actions

import app.ui2.SoundSettings

/** Kind 18: the volume slider of [sound] was let go; the setting is stored and the engine reloads it. */
@Suppress("UNUSED_PARAMETER")
fun IndexedAction(kind: Int, sound: SoundSettings): () -> Unit = { sound.save() }
