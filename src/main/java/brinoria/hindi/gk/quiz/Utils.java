/*
 * Static helpers with no state except mProgress, which each call of mProgress(...) replaces. The
 * two version readers share packageInfo and fall back to 0 or "" when the package lookup fails.
 * The network check treats a missing service or no active network as offline.
 */
package brinoria.hindi.gk.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

public class Utils {

    /**
     * The progress dialog last made by mProgress(...), kept so the response handlers can dismiss it.
     */
    public static ProgressDialog mProgress;

    public static ProgressDialog mProgress(Context context, String message, boolean cancelable) {
        // The field is overwritten on every call, so an earlier dialog can no longer be reached
        // through it. The dialog is returned unshown.
        mProgress = new ProgressDialog(context);
        mProgress.setMessage(message);
        mProgress.setCancelable(cancelable);
        return mProgress;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int versioncode_get(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the int form, which is deprecated from API 28 in favour of
        // getLongVersionCode.
        return info == null ? 0 : info.versionCode;
    }

    public static String versionname_get(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String android_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected rules out a network that exists but is still connecting.
        return info != null && info.isConnected();
    }

    public static void toast_normal(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast_center(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getDeviceName() {
        // Keeps the maker from appearing twice: MANUFACTURER "Maker" with MODEL "Maker X1" gives
        // "Maker X1". startsWith is case-sensitive, so "maker" with "Maker X1" gives "maker Maker
        // X1".
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
