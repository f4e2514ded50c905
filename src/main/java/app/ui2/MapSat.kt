/*
 * Satellite map settings value with an on flag, an optional url and token, and optional width,
 * height and zoom limits. Equality, hashing and text cover all six fields.
 */
package app.ui2

class MapSat(val enabled: Boolean, val url: String?, val token: String?, val maxWidth: Int?, val maxHeight: Int?, val maxZoom: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapSat) return false
        if (enabled != other.enabled) return false
        if (url != other.url) return false
        if (token != other.token) return false
        if (maxWidth != other.maxWidth) return false
        if (maxHeight != other.maxHeight) return false
        if (maxZoom != other.maxZoom) return false
        return true
    }

    /**
     * Each field is folded as (acc + hash) * 31 in declaration order, with null counting as 0, and
     * the last field is added without a final multiply.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode() * 31
        result = (result + (url?.hashCode() ?: 0)) * 31
        result = (result + (token?.hashCode() ?: 0)) * 31
        result = (result + (maxWidth?.hashCode() ?: 0)) * 31
        result = (result + (maxHeight?.hashCode() ?: 0)) * 31
        return result + (maxZoom?.hashCode() ?: 0)
    }

    override fun toString(): String = "MapSat(on=$enabled, url=$url, token=$token, wMax=$maxWidth, hMax=$maxHeight, zMax=$maxZoom)"
}
