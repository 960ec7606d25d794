// Short package rp: the e-mail screens' layout holder (emailresources.LayoutIds), as the left-out email/change/password controller reads it.
package rp

typealias LayoutRes = emailresources.LayoutIds
