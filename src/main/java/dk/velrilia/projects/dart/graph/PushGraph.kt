package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P9's bindings (see [PartGraph]). */
class PushGraph(app: AppGraph) : PartGraph(app)
