package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P6's bindings (see [PartGraph]). */
class MapsGraph(app: AppGraph) : PartGraph(app)
