/*
 * Holds one failed load: the URL tried, the endpoint kind, an optional stage and an error code.
 * Equality and hashing compare all four values, with a null stage hashing to 0, so two failures
 * with the same values are equal and hash alike.
 */
package app.ui2

class LoadFailure(val attemptedUrl: String, val endpointKind: EndpointKind, val loadStage: String?, val errorCode: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadFailure) return false
        if (attemptedUrl != other.attemptedUrl) return false
        if (endpointKind != other.endpointKind) return false
        if (loadStage != other.loadStage) return false
        return errorCode == other.errorCode
    }

    override fun hashCode(): Int {
        var result = attemptedUrl.hashCode()
        result = result * 31 + endpointKind.hashCode()
        result = result * 31 + (loadStage?.hashCode() ?: 0)
        return result * 31 + errorCode.hashCode()
    }

    override fun toString(): String =
        "Fail(url=$attemptedUrl, kind=$endpointKind, stage=$loadStage, code=$errorCode)"
}
