/*
 * Turns raw numbers into Chinese display strings: seconds into clock-style durations, counts into
 * abbreviations with Chinese unit suffixes, and a timestamp in epoch seconds into an expiry date.
 */
package app.prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    /**
     * @param time 秒数
     * @return String 音频/视频的时长
     */
    public static String formatDuration(int time) {
        if (time / 3600 > 0) { //说明是否超过一个小时
            int currentH = time /3600; //转换小时数
            int currentM = time % 3600 / 60; //剩余分钟数
            int currentS = time % 60;//剩余秒数
            // For example, 3725 s gives 1:02:05. The hour has no padding, but minutes and seconds
            // are padded to two digits.
            return String.format(Locale.CHINA, "%d:%02d:%02d", currentH, currentM, currentS);
        } else {//没有到一个小时
            // For example, 125 s gives 02:05 and 3599 s gives 59:59.
            int currentM = time / 60; //剩余分钟数
            int currentS = time % 60;//剩余秒数
            return String.format(Locale.CHINA, "%02d:%02d", currentM, currentS);
        }
    }

    /*** 格式化数量 ***/
    public static String formatCount(int count) {
        // Each band divides by its unit and rounds to one decimal, e.g. 1500 gives 1.5千 and 12345
        // gives 1.2万. Rounding can reach the next band's value, as 999999 gives 100.0万. Negative
        // counts print as plain integers.
        if (count < 1000) {
            return "" + count;
        }
        if (count < 10000) {
            return String.format(Locale.CHINA, "%.1f千", count * 1.0f / 1000f);
        }
        if (count < 1000000) {
            return String.format(Locale.CHINA, "%.1f万", count * 1.0f / 10000f);
        }
        if (count < 10000000) {
            return String.format(Locale.CHINA, "%.1f百万", count * 1.0f / 1000000f);
        }
        if (count < 100000000) {
            return String.format(Locale.CHINA, "%.1f千万", count * 1.0f / 10000000f);
        }
        return String.format(Locale.CHINA, "%.1f亿", count * 1.0f / 100000000f);
    }

    public static String formatExpiryDate(long expiryDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分到期", Locale.CHINA);
        // expiryDate is in seconds, hence the multiplication by 1000 to get milliseconds.
        // Formatting uses the device's default time zone.
        String expireTimeString = sdf.format(new Date(expiryDate * 1000));
        return expireTimeString;
    }
}
