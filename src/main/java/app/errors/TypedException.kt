/*
 * Abstract exception that stores a type string and exposes it through overridable getType.
 */
package app.errors

public abstract class TypedException(private val type: String, message: String?) : Exception(message) {
    public open fun getType(): String {
        return (this.type)
    }
}
