/*
 * Holds static string settings for a union integration: a pid, a site id, an app key and secret,
 * and an adzone id. pidDefault reuses pid, and unionId is null.
 */
package app.union;

public class UnionConfig {
    public static final String pid = "YOUR_TAOBAO_PID";
    public static final String siteId = "YOUR_SITE_ID";
    public static final String appKey = "YOUR_APP_KEY";
    public static final String appSecret = "YOUR_APP_SECRET";

    public static final String pidDefault = pid;
    public static final String unionId = null;
    public static final String adzoneId = "YOUR_ADZONE_ID";
}
