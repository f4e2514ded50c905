package worker

// The app's task runner under the package name the map controller imports it from.
typealias TaskRunner = app.ui2.TaskRunner
