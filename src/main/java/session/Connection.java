package session;

/** A live connection to the server's stream. */
public interface Connection {
    boolean isOpen();
}
