// Short package pm: the project's tracker (app.tracking.Tracker), as the left-out e-mail controllers inject it.
package pm

typealias Presenter = app.tracking.Tracker
