package theme

/** The colour helpers under the name the map style code imports; see app.ui2.ThemeHelper. */
typealias ThemeHelper = app.ui2.ThemeHelper
