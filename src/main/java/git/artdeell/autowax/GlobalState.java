/*
 * Volatile settings shared between the UI thread and background tasks.
 */
package git.artdeell.autowax;

public final class GlobalState {
    public static volatile String userAgent;
    public static volatile boolean ready;
    public static volatile String server = "https://live.radiance.thatgamecompany.com";
}
