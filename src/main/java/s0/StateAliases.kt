package s0

// The Compose double state under its renamed name.
typealias X_2 = androidx.compose.runtime.MutableDoubleState

// A Compose mutable state under its renamed name (the map's style key holds a String or null).
typealias c0_2 = androidx.compose.runtime.MutableState<Any?>
