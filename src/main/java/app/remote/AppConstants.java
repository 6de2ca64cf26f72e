package app.remote;

/**
 * Setting keys (prefs file "config") and host defaults.
 */
public class AppConstants {

    /** Key of the CDN host for audio and cover images. */
    public static final String AUDIO_HOST = "audio_host";

    /** Key of the API server base URL (no trailing slash). */
    public static final String API_HOST = "api_host";

    public static final String DEFAULT_API_HOST = "https://api.audio-host.example";

    /** Current CDN host, read from the AUDIO_HOST setting. */
    public static String cdnBaseUrl = "https://cdn.audio-host.example";
}
