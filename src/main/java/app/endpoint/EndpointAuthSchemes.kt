package app.endpoint

/**
 * Attribute key under which an endpoint keeps its auth options
 */
val AUTH_SCHEMES_KEY: R4.a_2<List<G4.a_2>> = R4.a_2("aws.smithy.kotlin#endpointAuthSchemes")

/**
 * Returns a list of auth options
 */
fun Endpoint.authOptions(): List<G4.a_2> = attributes.c(AUTH_SCHEMES_KEY) ?: emptyList()
