// Renamed res.DimenRes: the app's dimension holder app.dimens.DimenRes (left-out com/velrilia/base/app/ui/widget/TagChipGroup.kt).
package res

typealias DimenRes = app.dimens.DimenRes
