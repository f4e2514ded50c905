/*
 * Single shared instance of a GameScreens subclass that adds no members of its own.
 */
package app.ui2;

public final class ImageRequestsHolder extends GameScreens {

    public static final ImageRequestsHolder INSTANCE = new ImageRequestsHolder();
}
