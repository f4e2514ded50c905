/*
 * Exception whose type string must be non-empty and which also carries a mutable mode. The
 * secondary constructor builds the type from a DomError by appending its type to a fixed prefix,
 * and it sets mode 1. getType returns the checked copy kept in errorType.
 */
package app.errors

import androidx.credentials.exceptions.domerrors.DomError


public class DomException
constructor(type: String, message: String?, var mode: Int) : TypedException(type, message) {
    private val errorType: String

    init {
        // An empty type throws before construction finishes, so getType never returns an empty
        // string.
        if (type.isEmpty()) {
            throw java.lang.IllegalArgumentException("type must not be empty")
        } else {
            this.errorType = type
        }
    }


    constructor(error: DomError, message: String?) : this("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/${error.type}", message, 1)

    public override fun getType(): String {
        return (this.errorType)
    }

    companion object {
        const val MODE_DEFAULT: Int = 0

        const val MODE_UNSET: Int = 0
    }
}
