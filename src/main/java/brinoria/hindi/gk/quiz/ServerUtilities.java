/*
 * Sends this device's push registration details to a remote endpoint and records values from its
 * reply in SharedPreference. gcmpost sends the registration id, email, app version, Android
 * release and screen metrics read from preferences. It then stores the reply's "isvalid" and
 * writes the current version code under "vcode" and "fcm_update". gcmupdate sends the version, the
 * registration id and the Android id in the "email" field, and it writes only "fcm_update". Both
 * methods store the reply in the same static fields, and the preferences change only when the
 * reply parses as a JSON array.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.net.ParseException;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper functions for communication with the GCM server.
 */
public final class ServerUtilities {
    /**
     * Hold the latest reply of either method; each call overwrites both fields.
     */
    private static String result;
    private static JSONArray jArray;


    static void gcmpost(final String regId, final String email, final String vname, final int vcode, final Context context) {
        SharedPreference sharedPreference = new SharedPreference();
        HttpHandler sh = new HttpHandler();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("email", email);
            jsonObject.put("regId", regId);
            jsonObject.put("vname", vname);
            jsonObject.put("vcode", "" + vcode);
            jsonObject.put("andver", Build.VERSION.RELEASE);
            jsonObject.put("sw", "" + context.getResources().getString(R.string.screen_identification));

            // The screen metrics are sent exactly as stored in preferences under these keys.
            jsonObject.put("asw", sharedPreference.getString(context, "smallestWidth"));
            jsonObject.put("w", sharedPreference.getString(context, "widthPixels"));
            jsonObject.put("h", sharedPreference.getString(context, "heightPixels"));
            jsonObject.put("d", sharedPreference.getString(context, "density"));

            System.out.println("regId1 : " + regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A null reply skips parsing, so preferences keep their old values.
        result = sh.makeServiceCall("https://push-server.example/appgcm/gcmhindiquiz/register.php", jsonObject);

        System.out.println("response : " + result);
        try {
            System.out.println("ERROR----" + result);
            if (result == null)
                System.out.println("ERROR----" + result + "1");
            else {
                System.out.println("ERROR----" + result + "2");
                // The reply must be a JSON array; any other text throws a JSONException, which is
                // caught below and leaves preferences untouched. For example, [{"isvalid":1}]
                // stores isvalid=1, and with several elements the last element's value wins.
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject1 = jArray.getJSONObject(i);
                    sharedPreference.putInt(context, "isvalid", jsonObject1.getInt("isvalid"));
                    // These two values come from the installed app's version code, not from the
                    // reply.
                    sharedPreference.putInt(context, "vcode", Utils.versioncode_get(context));
                    sharedPreference.putInt(context, "fcm_update", Utils.versioncode_get(context));
                }
            }

        } catch (JSONException e) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e1) {
            System.out.println("ERROR----" + result + "4");
        }

    }

    static void gcmupdate(final Context context, String vname, int vcode, String regId) {
        SharedPreference sharedPreference = new SharedPreference();
        HttpHandler sh = new HttpHandler();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vname", vname);
            jsonObject.put("vcode", Integer.toString(vcode));
            // The "email" field carries the device's Android id here.
            jsonObject.put("email", "" + Utils.android_id(context));
            jsonObject.put("regid", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = sh.makeServiceCall("https://push-server.example/appgcm/gcmhindiquiz/update.php", jsonObject);

        System.out.println("response : " + result);
        try {
            System.out.println("ERROR----" + result);
            if (result == null)
                System.out.println("ERROR----" + result + "1");
            else {
                System.out.println("ERROR----" + result + "2");
                jArray = new JSONArray(result);
                System.out.println("result---/" + result);
                // Each array element only triggers the write, and its contents are never read; an
                // empty array "[]" writes nothing.
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject1 = jArray.getJSONObject(i);
                    sharedPreference.putInt(context, "fcm_update", Utils.versioncode_get(context));
                }
            }

        } catch (JSONException e) {
            System.out.println("ERROR----" + result + "3");
        } catch (ParseException e1) {
            System.out.println("ERROR----" + result + "4");
        }

    }
}
