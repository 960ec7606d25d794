package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P4's bindings (see [PartGraph]). */
class WalletGraph(app: AppGraph) : PartGraph(app)
