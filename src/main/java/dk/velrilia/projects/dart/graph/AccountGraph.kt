package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P2's bindings (see [PartGraph]). */
class AccountGraph(app: AppGraph) : PartGraph(app)
