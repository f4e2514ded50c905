package app.ui

import app.ui2.LinkCandidate

/** The id a link candidate's row is measured under. */
val LinkCandidate.linkId: Int get() = id
