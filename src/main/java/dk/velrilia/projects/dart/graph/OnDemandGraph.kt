package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P7's bindings (see [PartGraph]). */
class OnDemandGraph(app: AppGraph) : PartGraph(app)
