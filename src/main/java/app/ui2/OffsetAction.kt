package app.ui2

/**
 * Small actions without state: 20 is the callback of a permission request once every stage is
 * handled (the step that asked goes on by itself, so nothing is left to do); 22..27 give the
 * labels of the leaderboard filters ([CaptureFilter]).
 */
class OffsetAction(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        22 -> LocalizedText.localize("Масса за цикл", "Mass this cycle")
        23 -> LocalizedText.localize("Масса за всё время", "Mass all time")
        24 -> LocalizedText.localize("Очки за неделю", "Points this week")
        25 -> LocalizedText.localize("Очки за всё время", "Points all time")
        26 -> Messages.localizedStatName("captures")
        27 -> Messages.localizedStatName("unique_visited")
        else -> Unit
    }
}
