package ru.lanbeto.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ru.lanbeto.app";
    public static final String VERSION_NAME = "0.8.2239";
    public static final int VERSION_CODE = 2246;
}
