package app.config;

public interface CodecFactory {
    /**
     * Creates the Serializer to use for the given OpenHelperConfig instance.
     */
    Serializer create(OpenHelperConfig config);
}
