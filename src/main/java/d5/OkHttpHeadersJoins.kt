package d5

/** The renamed Headers constructor from name/value pairs (compose.vector.PathBuilder.build). */
fun r_2(namesAndValues: Array<String>): okhttp3.Headers = okhttp3.Headers.headersOf(*namesAndValues)
