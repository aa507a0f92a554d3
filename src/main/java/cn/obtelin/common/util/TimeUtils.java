/*
 * Formats epoch timestamps as "yyyy-MM-dd HH:mm" in the device's default time zone through one
 * shared formatter. Each format call locks that formatter, since SimpleDateFormat is not
 * thread-safe.
 */
package cn.obtelin.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

    private static TimeUtils timeUtils = null;
    private SimpleDateFormat sdf_yymmdd_hhmm;

    public static synchronized TimeUtils getInstance() {
        if (timeUtils == null) {
            timeUtils = new TimeUtils();
        }
        return timeUtils;
    }

    private TimeUtils() {
        sdf_yymmdd_hhmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }


    /**
     * 将秒级时间戳格式化为日期字符串
     */
    public String getDateStringFromLong(long date) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds, so 86400 gives "1970-01-02 00:00" in UTC.
        calendar.setTimeInMillis(date * 1000);
        synchronized (sdf_yymmdd_hhmm) {
            return sdf_yymmdd_hhmm.format(calendar.getTime());
        }
    }

    /**
     * 将毫秒级时间戳格式化为日期字符串
     */
    public String getDateStringFromMicroseconds(long date) {
        Calendar calendar = Calendar.getInstance();
        // The value goes to setTimeInMillis unscaled, so it is read as milliseconds whatever the
        // method name says.
        calendar.setTimeInMillis(date);
        synchronized (sdf_yymmdd_hhmm) {
            return sdf_yymmdd_hhmm.format(calendar.getTime());
        }
    }
}
