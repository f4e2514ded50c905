package app.ui2

import org.json.JSONObject

/** Endpoint lists that come inside other answers ("me.endpoints") go to the registry. */
object EndpointStore {
    fun observe(json: JSONObject) {
        EndpointRegistry.applyEndpoints(json)
    }
}
