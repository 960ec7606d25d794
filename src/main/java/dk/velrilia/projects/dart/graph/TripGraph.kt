package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P5's bindings (see [PartGraph]). */
class TripGraph(app: AppGraph) : PartGraph(app)
