/*
 * Abstract exception base that passes only its message to Exception.
 */
package app.errors

abstract class BaseCredentialException(type: String, message: String?) : Exception(message)
