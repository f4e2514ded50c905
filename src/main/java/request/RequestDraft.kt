package request

import http.RequestContent
import http.WebAddress

/** A request being put together: address, method, headers, body and tags. */
class RequestDraft {
    @JvmField
    var url: WebAddress? = null

    @JvmField
    var method: String? = "GET"

    @JvmField
    var headers: okhttp3.Headers.Builder = okhttp3.Headers.Builder()

    @JvmField
    var body: RequestContent? = null

    @JvmField
    var tags: MutableMap<Any?, Any?> = LinkedHashMap()
}
