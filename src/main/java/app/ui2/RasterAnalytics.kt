package app.ui2

/**
 * The version of the locally stored notices (NoticeStore2.notices). Each save posts AudioTask(4),
 * which bumps it on the main thread so the screens that show notices read them again.
 */
object RasterAnalytics {
    val GLOBAL_RASTER_ANALYTICS = NoticeVersion()

    class NoticeVersion {
        fun getValue(): Int = NoticeStore2.notices.intValue

        fun setValue(value: Int) {
            NoticeStore2.notices.intValue = value
        }
    }
}
