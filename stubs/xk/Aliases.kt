// Short package xk: the project's base controller (app.base.BaseViewController), as the left-out change-e-mail / e-mail password controllers extend it.
package xk

typealias BaseController = app.base.BaseViewController
