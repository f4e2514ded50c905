package app.ui2

import okhttp3.OkHttpClient

/** The shared plain HTTP client, as the spot editor's image loads read it (`EditSpotScreenKt.ContentLocal`). */
@JvmField
val ContentLocal: Lazy<OkHttpClient> = HttpClients.client
