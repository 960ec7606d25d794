/*
 * Binds MapControlPanelViewImpl to the ViewSession base and declares the attacher type injected
 * into MapControlPanelFragment.
 */
package mapcontrol

import com.velrilia.mobility.app.norretor.map.panel.MapControlPanelViewImpl
import ui.view.ViewSession

abstract class MapControlPanelViewBase : ViewSession<MapControlPanelViewImpl>() {
   abstract class ViewComponentFactory : ViewSession.ViewAttacher<MapControlPanelViewImpl>()
}
