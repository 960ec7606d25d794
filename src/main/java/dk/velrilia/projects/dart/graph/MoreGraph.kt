package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P10's More tab and shared screens (More menu, help, web view, update, dialogs ...; see [PartGraph]). */
class MoreGraph(app: AppGraph) : PartGraph(app)
