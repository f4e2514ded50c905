package json

/** Another import path the moderation code uses for [util.Json]. */
typealias Json = util.Json
