// Short package io (the project's, beside io.reactivex): the change-e-mail address step's view model, as the left-out change/email controller injects it.
package io

internal typealias EnterEmailViewModel = app.agreement.keys.EnterEmailViewModel
