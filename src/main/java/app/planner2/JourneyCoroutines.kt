package app.planner2

// Shared instance passed to result conversion and to the live journey repository
val cachedUnit: nu.a_2 = nu.c_2.a { }
