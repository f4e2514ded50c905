package http

// The request parts of the HTTP client under the names DynamicHolder uses.

/** A request's header list. */
typealias HeaderList = okhttp3.Headers

/** A request's body. */
typealias RequestContent = okhttp3.RequestBody

/** A request's address. */
typealias WebAddress = okhttp3.HttpUrl
