// Renamed `ui.base.AdyenBaseFragment<VB>` = the app's binding controller base app.base.BaseBindingFragment<VB>(args)
// (`createBinding(view)`); app/catalog/screen/ValteNorFragment.kt (left out).
package ui.base

typealias AdyenBaseFragment<VB> = app.base.BaseBindingFragment<VB>
