package app.stop.push

/**
 * Built from an empty lambda and used on the payload parse error path.
 */
val noOpAction = nu.c_2.a.a { }
