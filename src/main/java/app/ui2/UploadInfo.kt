/*
 * Plain data holder whose eleven fields are all nullable, so any of them may be absent.
 */
package app.ui2

data class UploadInfo(val ok: Boolean?, val error: String?, val range_m: Double?, val dist_m: Double?, val min_level: Int?, val per_day: Int?, val wait_s: Double?, val per_portal: Int?, val max: Int?, val until: Double?, val will: String?)
