/*
 * Holds two shared string constants, pushKey and payOk.
 */
package app.push;

public class PushConstants {
    public static final String pushKey = "PushKey";
    public static final String payOk = "PayOk";
}
