package feature

/** A Play services API feature with its version, under the renamed name the telemetry types use. */
class Feature2(name: String, version: Long) : com.google.android.gms.common.Feature(name, version)
