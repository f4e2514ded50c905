package s0

// The scope of a DisposableEffect under its renamed name.
typealias E_2 = androidx.compose.runtime.DisposableEffectScope
