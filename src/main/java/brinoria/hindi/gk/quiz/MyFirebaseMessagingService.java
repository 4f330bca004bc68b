package brinoria.hindi.gk.quiz;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the push messages and tokens. A message is stored in noti_cal and shown through
 * NotificationHelper. Its data: title, message, type (the notification group), bm ("bt" for the
 * big-text form, else the big-picture form), ntype ("link" opens url, "custom" draws the app's own
 * layout, else the standard form), url, and image (the picture's address, else the app logo).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        new SharedPreference().putString(this, "token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = value(data, "title"), message = value(data, "message"), type = value(data, "type"),
                bm = value(data, "bm"), ntype = value(data, "ntype"), url = value(data, "url"), image = value(data, "image");

        SQLiteDatabase myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        Date now = new Date();
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        row.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(now));
        row.put("time", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(now));
        row.put("isclose", 0);
        row.put("type", type);
        row.put("bm", bm);
        row.put("ntype", ntype);
        row.put("url", url);
        int id = (int) myDB.insert("noti_cal", null, row);
        myDB.close();

        NotificationHelper helper = new NotificationHelper(this);
        if (ntype.equals("link")) {
            helper.Notification1(id, title, message, image, bm, url, 0, ST_Activity.class);
        } else if (ntype.equals("custom")) {
            helper.Notification_custom(id, type, message, image, bm, title, 0, ST_Activity.class);
        } else {
            helper.Notification_bm(id, type, message, image, bm, title, 0, ST_Activity.class);
        }
    }

    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
