/*
 * Tests for push messages and the notification list, with the tests delivering messages straight
 * to the app's messaging service. A received message becomes an unread row in noti_cal of myDB and
 * a posted notification whose id equals that row id, and tapping it opens the reader, which marks
 * it read. The bm and ntype fields choose the notification style and tap target, and a new token
 * is stored and leads the home screen to subscribe to the global topic. The list activity, the
 * reader's share dialog and the home badge all read the same noti_cal rows.
 */
package brinoria.hindi.gk.quiz;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages and the notification list; the tests play FCM's part by calling the app's
 * messaging service as Android would.
 */
public class PushTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sends a data message with type fixed to gk to a newly set-up service, as a delivered push
     * would.
     */
    private static void receive(String title, String message, String bm, String ntype, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("type", "gk");
        data.put("bm", bm);
        data.put("ntype", ntype);
        data.put("url", url);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app@example").setData(data).build());
    }

    /**
     * Looks up the posted notification by id through the shadow manager; null when none is posted
     * under it.
     */
    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Reads the intent saved inside the notification's PendingIntent.
     */
    private static Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Counts rows not yet read, the ones with isclose 0.
     */
    private static int unread() {
        return app().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT id FROM noti_cal WHERE isclose = 0", null).getCount();
    }

    @Test
    public void aMessageIsStoredPostedAndOpenedInTheReader() {
        receive("आज का प्रश्न", "<p>भारत की राजधानी नई दिल्ली है।</p>", "bt", "", "");

        Cursor row = app().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT id, title, message, isclose, bm FROM noti_cal", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("आज का प्रश्न", row.getString(1));
        // A new message is stored unread.
        assertEquals(0, row.getInt(3));
        int id = row.getInt(0);

        // The notification is posted under the new row's id, so the row id finds it.
        Notification notification = posted(id);
        assertNotNull(notification);
        Intent tap = tapIntent(notification);
        assertEquals(ST_Activity.class.getName(), tap.getComponent().getClassName());
        // idd carries the row id to the reader, and Noti_add is set to 1.
        assertEquals(id, tap.getIntExtra("idd", 0));
        assertEquals(1, tap.getIntExtra("Noti_add", 0));

        ST_Activity reader = Robolectric.buildActivity(ST_Activity.class, tap).setup().get();
        assertEquals("आज का प्रश्न", ((TextView) reader.findViewById(R.id.sticky)).getText().toString());
        // The reader loads the message HTML into content_view.
        assertTrue(shadowOf(reader.content_view).getLastLoadDataWithBaseURL().data.contains("भारत की राजधानी नई दिल्ली है।"));
        assertEquals("the reader marks it read", 0, unread());

        // Back from a reader opened by a notification starts the home screen and finishes the
        // reader.
        reader.onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void thePayloadChoosesTheNotificationsStyle() {
        // In a fresh database these four messages get row ids 1 to 4, which are also their
        // notification ids.
        receive("पाठ", "संदेश", "bt", "", "");
        receive("चित्र", "संदेश", "bi", "", "");
        receive("अपना", "संदेश", "bi", "custom", "");
        receive("कड़ी", "संदेश", "bi", "link", "https://www.developer.example/apps/");

        // bt gives big-text style, and bi alone gives big-picture style.
        assertEquals(Notification.BigTextStyle.class.getName(), posted(1).extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(Notification.BigPictureStyle.class.getName(), posted(2).extras.getString(Notification.EXTRA_TEMPLATE));
        // ntype custom builds custom views for the collapsed and expanded layouts and still opens
        // the reader.
        assertNotNull(posted(3).contentView);
        assertNotNull(posted(3).bigContentView);
        assertEquals(ST_Activity.class.getName(), tapIntent(posted(3)).getComponent().getClassName());
        // ntype link makes the tap open the url in a VIEW intent.
        Intent link = tapIntent(posted(4));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.developer.example/apps/", link.getDataString());
    }

    private static String topicQueue() {
        // Firebase keeps pending topic operations in its own preferences; an empty string means
        // none are queued.
        return app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
    }

    @Test
    public void aNewTokenIsStoredAndAnnouncedSoHomeSubscribesToGlobal() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // No token has been announced yet, so nothing is queued.
        assertEquals("", topicQueue());

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-2");
        // Runs the work posted by onNewToken before the checks.
        idle(0);

        assertEquals("token-2", MainActivity.sp.getString(app(), "token"));
        await("the subscription", () -> topicQueue().contains("S!global"));
    }

    @Test
    public void notificationListOpensTheReaderThatSharesAndTheBadgeDrops() {
        // Gives the share dialog one app to list, labelled Chat.
        installShareApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        receive("पहला", "पहला संदेश", "bt", "", "");
        receive("दूसरा", "Hkkjr", "bt", "", "");
        controller.pause().resume();
        TextView badge = home.findViewById(R.id.notifi_count);
        // Both messages are unread, and the resume refreshes the badge.
        assertEquals("2", badge.getText().toString());

        click(home, R.id.noti);
        Noti_Fragment1 list = follow(Noti_Fragment1.class);
        ListView rows = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // The list puts the newest message first.
        TextView newest = rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text1);
        assertEquals("दूसरा", newest.getText().toString());
        rows.performItemClick(null, 0, 0);

        ST_Activity reader = follow(ST_Activity.class);
        assertEquals("दूसरा", ((TextView) reader.findViewById(R.id.sticky)).getText().toString());
        click(reader, R.id.fab_share);
        ListView apps = dialog().findViewById(R.id.share_list);
        assertEquals("Chat", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.app_label)).getText().toString());
        apps.performItemClick(null, 0, 0);
        Intent sent = next();
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        // The second message arrives in Devlys text, so this checks the shared text is the
        // converted Unicode.
        assertTrue("the Devlys text goes out as Unicode", sent.getStringExtra(Intent.EXTRA_TEXT).contains("दूसरा\nभारत"));
        click(reader, R.id.btn_close);
        assertTrue(reader.isFinishing());
        controller.pause().resume();
        // Reading one message leaves one unread, shown once the home screen resumes.
        assertEquals("1", badge.getText().toString());

        // The bell on home and the drawer item both open the list.
        click(home, R.id.notification);
        assertEquals(Noti_Fragment1.class.getName(), next().getComponent().getClassName());
        home.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.notificatoin_nav));
        assertEquals(Noti_Fragment1.class.getName(), next().getComponent().getClassName());
    }
}
