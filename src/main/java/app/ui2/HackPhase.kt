package app.ui2

/** Why a spot can't be hacked now: its hack is cooling down, or it is held. */
enum class HackPhase { Cooldown, Occupied }
