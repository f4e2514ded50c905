package request

import okhttp3.RequestBody
import okhttp3.HttpUrl

/** A request being put together: address, method, headers, body and tags. */
class RequestDraft {
    @JvmField
    var url: HttpUrl? = null

    @JvmField
    var method: String? = "GET"

    @JvmField
    var headers: okhttp3.Headers.Builder = okhttp3.Headers.Builder()

    @JvmField
    var body: RequestBody? = null

    @JvmField
    var tags: MutableMap<Any?, Any?> = LinkedHashMap()
}
