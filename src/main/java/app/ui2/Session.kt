package app.ui2

import org.json.JSONObject

/**
 * The one store of the auth token: kept in prefs under "auth.token". Every request of ApiClient
 * sends it as "Authorization: Bearer <token>".
 */
object Session {
    fun token(): String? = AppContext.prefs.getString("auth.token", null)

    /** A null token removes the stored one. */
    fun save(token: String?) {
        AppContext.prefs.edit().putString("auth.token", token).apply()
    }
}

/** Saves the token that a /v1/auth/ answer carries and backs it up to Block Store. */
fun saveToken(token: String) {
    Session.save(token)
    IntegrityHelper.storeSessionToken(token)
}

/** The non-empty "token" of an auth answer, or null. */
fun JSONObject.unpack(): String? = optNonEmptyString("token", this)
