// Short package gm: the project's string id holder (app.resources.ResourceIds), as the left-out e-mail dialog copies read it.
package gm

typealias StringRes = app.resources.ResourceIds
