/*
 * Saves and checks day-based due dates kept as strings in SharedPreference. date_put writes a
 * future date under a key, and cross_app_shown builds today's date the same way and compares it
 * with the one stored under "rate_date". Both methods must keep the same "dd/M/yyyy" layout with
 * the month lowered by one, or the comparison no longer lines up.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class Apps_Utils {

    public static SharedPreference sp = new SharedPreference();
    public static String app = "";
    public static  String app_des = "";
    public static String app_downlods = "";
    public static String logo = "";
    public static Dialog cross_app;
    public static String tit="";
    /**
     * Saves the date that lies day days from now under key, in the lowered-month text form that
     * cross_app_shown reads back.
     */
    public static void
    date_put(Context context, String key, int day) {
        final Calendar cal = Calendar.getInstance();
        long currentMilis = cal.getTimeInMillis();
        // Adds whole 24-hour blocks of milliseconds. DAY_IN_MILLIS is a long, which keeps the
        // product from overflowing int for large day counts.
        currentMilis = currentMilis + (day * DateUtils.DAY_IN_MILLIS);

        // The pattern gives a zero-padded day, an unpadded month and a four-digit year, so
        // splitting on "/" always yields exactly three tokens.
        SimpleDateFormat ff = new SimpleDateFormat("dd/M/yyyy");
        String dateString = ff.format(new Date(currentMilis));
        StringTokenizer st = new StringTokenizer(dateString, "/");
        String a = st.nextToken();
        String b = st.nextToken();
        String c = st.nextToken();
        int d = Integer.parseInt(a);
        int e = Integer.parseInt(b);
        int f = Integer.parseInt(c);
        // Parsing strips leading zeros and the month drops by one; for example, a formatted
        // "07/3/" prefix becomes "7/2/" in the saved string.
        e = e - 1;
        String f_date = d + "/" + e + "/" + f;
        new SharedPreference().putString(context, key, f_date);
    }
    /**
     * Returns true when no "rate_date" is saved, when today is on or after the saved day, or when
     * the int "ratecheckval" is 0. Otherwise it returns false.
     */
    public static Boolean cross_app_shown(Context c) {
        SharedPreference sp = new SharedPreference();
        Boolean rate = false;
        final Calendar cal = Calendar.getInstance();
        long currentMilis = cal.getTimeInMillis();

        SimpleDateFormat ff = new SimpleDateFormat("dd/M/yyyy");
        String dateString = ff.format(new Date(currentMilis));
        StringTokenizer st = new StringTokenizer(dateString, "/");
        String a = st.nextToken();
        String b = st.nextToken();
        String cc = st.nextToken();
        int d = Integer.parseInt(a);
        int e = Integer.parseInt(b);
        int f = Integer.parseInt(cc);
        e = e - 1;
        String f_date = d + "/" + e + "/" + f;
        Date storedDate = null, today = null;

        try {
            // Parsing both strings with the same formatter gives Dates at midnight, so the
            // comparison works by whole day only.
            today = ff.parse(f_date);
            if (!sp.getString(c, "rate_date").equals("")) {
                storedDate = ff.parse(sp.getString(c, "rate_date"));
            } else {
                // With nothing stored, today stands in for the saved date, which makes the
                // comparison below equal.
                storedDate = ff.parse(f_date);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // For example, a date saved with day = 3 keeps this false on the two following days and
        // turns it true on the third.
        if (sp.getString(c, "rate_date").equals("") || today.compareTo(storedDate) >= 0) {
            rate = true;
        }
        // A zero "ratecheckval" forces true even when the saved day is still ahead.
        if (sp.getInt(c, "ratecheckval") == 0) {
            rate = true;
        }
        return rate;
    }
}
