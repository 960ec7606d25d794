package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P3's bindings (see [PartGraph]). */
class BuyGraph(app: AppGraph) : PartGraph(app)
