// Renamed view bindings of the left-out base-widget copies (com/velrilia/base/app/ui/...): the built bindings of the same layouts.
package ym

typealias DetailedProgressBarBinding = databinding.WidgetDetailedProgressBarBinding
typealias DynamicAppBarLayoutBinding = databinding.ViewDynamicAppBarLayoutBinding
