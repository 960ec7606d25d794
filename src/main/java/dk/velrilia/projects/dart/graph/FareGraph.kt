package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P8's bindings (see [PartGraph]). */
class FareGraph(app: AppGraph) : PartGraph(app)
