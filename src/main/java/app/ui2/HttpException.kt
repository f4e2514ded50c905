package app.ui2

/** A non-2xx answer: its status and the body text the server sent. */
class HttpException(val statusCode: Int, val reason: String) : Exception("HTTP $statusCode") {
    val httpStatus: Int get() = statusCode
}
