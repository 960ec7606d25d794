package dk.velrilia.projects.dart.graph

import dk.velrilia.projects.dart.AppGraph

/** Part P11's bindings (see [PartGraph]). */
class SdkGraph(app: AppGraph) : PartGraph(app)
