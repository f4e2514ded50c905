package event

/** An event's encoded bytes and their encoding name. */
class EventPayload(@JvmField val encoding: String, @JvmField val bytes: ByteArray)

/** One event for a transport: its name, code, payload, times and metadata. */
class TransportEvent(
    @JvmField val transportName: String?,
    @JvmField val code: Int?,
    @JvmField val payload: EventPayload?,
    @JvmField val eventMillis: Long?,
    @JvmField val uptimeMillis: Long?,
    @JvmField val metadata: HashMap<String, String>?,
)
