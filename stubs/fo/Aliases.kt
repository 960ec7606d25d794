// Short package fo: the change-e-mail id holders (emailchange.*), as the left-out change/email controllers and dialogs read them.
package fo

typealias Ids = emailchange.ConstraintIds
typealias LayoutRes = emailchange.LayoutIds
typealias Layouts = emailchange.LayoutIds
