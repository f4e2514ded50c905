package app.ui2;

public final class PayloadHolder {
    public final String url;
    public final String valueString;
    public final byte[] bytes;
    public final String key;

    /**
     * Arguments are stored out of order: the third goes to key, the fourth to bytes.
     */
    public PayloadHolder(final String url, final String s, final String value, final byte[] by) {
        this.url = url;
        this.valueString = s;
        this.bytes = by;
        this.key = value;
    }

    /** The content type of the bytes. */
    public final String getContentType() {
        return this.valueString;
    }

    /** The draft whose photo this is. */
    public final String getDraftId() {
        return this.key;
    }
}
