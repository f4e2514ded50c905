package model

import org.json.JSONObject

/**
 * A server error as a screen reads it: [kind] names the screen that got it, [code] is the body's
 * "error" field, [body] the whole answer, [retryable] whether trying again may help.
 */
data class ErrorInfo(val kind: Int, val code: String, val body: JSONObject?, val retryable: Boolean)
