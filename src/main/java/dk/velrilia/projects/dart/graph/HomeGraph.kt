package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P10's bindings (see [PartGraph]). */
class HomeGraph(app: AppGraph) : PartGraph(app)
