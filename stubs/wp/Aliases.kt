// Short package wp: the e-mail screens' layout holder (emailresources.LayoutIds), as the left-out email/forgot/password controllers read it.
package wp

typealias LayoutIds = emailresources.LayoutIds
