package common

// The link overlay's indexed state actions are app.ui.ActionHandler's kinds (15: the screen offset
// of a candidate portal, from the overlay's toggle entries).
typealias IndexedStateLambda = app.ui.ActionHandler
