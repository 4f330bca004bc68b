/*
 * Builds and posts the app's notifications through the system NotificationManager, using a
 * platform Notification.Builder on Android O and later and a NotificationCompat builder below O.
 * Each public Notification method takes a style switch: "bt" gives a big-text layout, and any
 * other value gives a big-picture or expanded custom layout whose image LargeIcon downloads from a
 * URL. Most tap actions launch a given activity class through resultPendingIntent, which wraps
 * set_intent's extras in a TaskStackBuilder back stack. On O+ the constructor creates the
 * "default" channel that every later post uses, and getManager caches the one manager shared by
 * all posting paths.
 */
package brinoria.hindi.gk.quiz;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Extends ContextWrapper so getResources, getPackageName and getSystemService resolve against the
 * context passed to the constructor.
 */
class NotificationHelper extends ContextWrapper {
    /**
     * Holds the created channel on O+ and stays null below O, where channels don't exist.
     */
    NotificationChannel chan1 = null;
    /**
     * The same context as the wrapped base, kept for builders, intents and TaskStackBuilder.
     */
    Context context;
    /**
     * Channel id given to every O+ builder; it must match the id created in the constructor,
     * because on O+ the system does not show notifications posted to a channel that doesn't exist.
     */
    public static final String PRIMARY_CHANNEL = "default";

    public NotificationHelper(Context base) {
        super(base);
        context = base;

        // The channel is created on every construction, and creating an id that already exists
        // keeps the settings the user has changed, such as importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan1 = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }
    }

    /**
     * Posts under id and replaces any notification still shown with that id. "bt" shows title as
     * expanded text under a fixed app heading, and other types show title as the content title
     * with img as the picture. Text and title also go into the tap intent's extras. A null
     * big_type throws here, the exception is caught below, and nothing is posted.
     */
    public void Notification_bm(final int id, final String image_id, final String Text, final String img, final String big_type, final String title, final int soundType, final Class Main) {
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            System.out.println("mUri : " + soundUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.Builder builder;
                if (big_type.equals("bt")) {

                    // The group key is image_id turned into text, so a null id becomes the group
                    // "null". This branch calls LargeIcon once, for the large icon.
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("हिंदी GK क्विज़ी")
                            .setSound(soundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, Text, id, Main))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(img))
                            .setGroup("" + image_id)
                            .setStyle(new Notification.BigTextStyle().setBigContentTitle("हिंदी GK क्विज़")
                                    .setSummaryText("हिंंदी GK क्विज़").bigText(title))
                            .setAutoCancel(true);

                } else {

                    // LargeIcon is called twice in this chain, for the large icon and for the big
                    // picture, so img is downloaded twice on this thread before anything is
                    // posted.
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(soundUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(title, Text, id, Main))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(img))
                            .setGroup("" + image_id)
                            .setStyle(new Notification.BigPictureStyle()
                                    .setBigContentTitle("हिंदी GK क्विज़")
                                    .setSummaryText(title)
                                    .bigPicture(LargeIcon(img)))
                            .setAutoCancel(true);
                }

                notify(id, builder);
            } else {
                Notification notification;

                // Below O there is no channel, so setPriority carries the importance. Here the
                // large icon is always the bundled logo, and only the picture style downloads img.
                if(big_type.equals("bt")) {

                    notification = new NotificationCompat.Builder(context)
                            .setSound(soundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, Text, id, Main))
                            .setContentTitle("हिंदी GK क्विज़")
                            .setContentText("")
                            .setGroup("" + image_id)
                            .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("हिंदी GK क्विज़")
                                    .setSummaryText("हिंदी GK क्विज़").bigText(title))
                            .build();
                }else {

                    notification = new NotificationCompat.Builder(context)
                            .setSound(soundUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(title, Text, id, Main))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + image_id)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .setBigContentTitle("हिंदी GK क्विज़")
                                    .bigPicture(LargeIcon(img)))
                            .build();

                }

                notify(id, notification);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Here the content intent's title extra is images, not title. Only the "bt" style
     * opens main. The picture style opens images as a URI with ACTION_VIEW.
     */
    public void Notification1(final int id, final String title, final String message, final String img, final String big_type, final String images, final int soundType, final Class main) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.Builder builder;
                // In this method the group key is title, so notifications that share a title are
                // bundled together.
                if (big_type.equals("bt")) {

                    // bigText("") leaves the expanded view with only the title heading and the
                    // summary line.
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(images, message, id, main))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(img))
                            .setGroup("" + title)
                            .setStyle(new Notification.BigTextStyle().setBigContentTitle(title)
                                    .setSummaryText("हिंदी GK क्विज़").bigText(""))
                            .setAutoCancel(true);

                } else {

                    // The tap action here is resultPendingIntent1, so images is parsed as a URI
                    // and opened by whichever app handles ACTION_VIEW for it.
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(images))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(img))
                            .setGroup("" + title)
                            .setStyle(new Notification.BigPictureStyle()
                                    .setBigContentTitle(title)
                                    .setSummaryText("हिंदी GK क्विज़")
                                    .bigPicture(LargeIcon(img)))
                            .setAutoCancel(true);
                }

                notify(id, builder);
            } else {
                Notification notification;

                // As in Notification_bm, the pre-O large icon is the bundled logo, and only the
                // picture branch downloads img.
                if(big_type.equals("bt")) {
                    notification= new NotificationCompat.Builder(context)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(images, message, id, main))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title)
                                    .setSummaryText("हिंदी GK क्विज़").bigText(""))
                            .build();
                }else {
                    notification = new NotificationCompat.Builder(context)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(images))
                            .setContentTitle(title)
                            .setGroup("" + title)
                            .setContentText("")
                            .setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title)
                                    .bigPicture(LargeIcon(img)))
                            .build();
                }
                notify(id, notification);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws the notification from app layouts. The collapsed view is notification_shown_st with
     * the logo and title. Types other than "bt" add the expanded notification_shown_bi, which also
     * shows the downloaded img in imgg. Unlike the other two methods, priority, flags and the tap
     * intent are written straight onto the built Notification, not through the builder.
     */
    public void Notification_custom(final int id, final String image_id, final String Text, final String img, final String big_type, final String title, final int soundType, final Class Main) {
        try{
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This collapsed view is shared by both branches. Only the picture branch builds a
                // second, expanded view.
                RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                smallView.setImageViewResource(R.id.image, getlogo());
                smallView.setTextViewText(R.id.title, title);
                Notification.Builder builder;
                if (big_type.equals("bt")) {
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + image_id)
                            .setCustomContentView(smallView);
                } else {
                    RemoteViews smallView1 = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    smallView1.setImageViewResource(R.id.image, getlogo());
                    smallView1.setTextViewText(R.id.title, title);
                    // This is the one download of img in this path, and it blocks until LargeIcon
                    // returns.
                    smallView1.setImageViewBitmap(R.id.imgg, LargeIcon(img));
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + image_id)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(smallView)
                            .setCustomBigContentView(smallView1);
                }
                Notification notification=builder.build();

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The builder leaves priority at PRIORITY_DEFAULT (0), so 0 | PRIORITY_MAX (2)
                    // gives 2. Inside this O+ branch the version check is always true, and the
                    // channel's importance governs what the user sees.
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                // These builders never call setAutoCancel, so this is what dismisses the
                // notification on tap.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;


                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                // Set after build(), which is why the builders above never call setContentIntent.
                // Tapping sends title and Text as extras to Main.
                notification.contentIntent = resultPendingIntent(title, Text, id, Main);

                getManager().notify(id, notification);
            }else{
                // The pre-O path mirrors the O+ one but sets the collapsed view with setContent.
                RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                smallView.setImageViewResource(R.id.image, getlogo());
                smallView.setTextViewText(R.id.title, title);
                NotificationCompat.Builder builder;
                if(big_type.equals("bt")){
                    builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + image_id)
                            .setContent(smallView);
                }else {
                    RemoteViews smallView1 = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    smallView1.setImageViewResource(R.id.image, getlogo());
                    smallView1.setTextViewText(R.id.title, title);
                    smallView1.setImageViewBitmap(R.id.imgg, LargeIcon(img));
                    builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + image_id)
                            .setContent(smallView)
                            .setCustomBigContentView(smallView1);
                }

                final Notification notification = builder.build();

                // Only the pre-O path reads soundType. 0 means the system default sound, anything
                // else means the explicit default-notification URI. On O+ the channel decides the
                // sound.
                if (soundType == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = uri;
                }

                // The same 0 | 2 = 2 as in the O+ branch. Below O, this priority field is what
                // decides how prominently the notification shows.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                notification.flags |= Notification.FLAG_AUTO_CANCEL;


                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                notification.contentIntent = resultPendingIntent(title, Text, id, Main);

                getManager().notify(id, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the notification and posts it. Reusing an id replaces a notification that is still
     * shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder builder) {
        getManager().notify(id, builder.build());
    }

    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }


    /**
     * Decodes the bundled logo into a new Bitmap on each call. The pre-O branches use it as the
     * large icon.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }


    private Bitmap LargeIcon(String img) {
        Bitmap bitmap;
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), getlogo());
        if (img.length() > 5) {
            try {
                URL url = new URL(img);
                // getContent returns an InputStream for image responses over http. Any other
                // object type makes this cast throw ClassCastException, which is not caught here
                // and goes up to the caller. If the bytes are not a decodable image, decodeStream
                // returns null, and that null is returned.
                InputStream in = (InputStream) url.getContent();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = bitmap1;
            }
        } else {
            bitmap = bitmap1;
        }
        return bitmap;
    }

    private NotificationManager manager;

    /**
     * The first call looks up the system service, and later calls reuse the cached manager.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Bundles a heading, summary and body into a compat big-text style for NotificationCompat
     * builders.
     */
    public NotificationCompat.BigTextStyle bigtext(String big, String subtitle, String body) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(big);
        bigTextStyle.setSummaryText(subtitle);
        bigTextStyle.bigText(body);
        return bigTextStyle;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigTextStyle bigtext1(String big, String subtitle, String body) {
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(big);
        bigTextStyle.setSummaryText(subtitle);
        bigTextStyle.bigText(body);
        return bigTextStyle;

    }

    /**
     * The picture comes from LargeIcon, so this blocks and falls back to the logo by the same
     * rules.
     */
    public NotificationCompat.BigPictureStyle bigimg(String big, String subtitle, String img) {
        NotificationCompat.BigPictureStyle bigPictureStyle1 = new NotificationCompat.BigPictureStyle();
        bigPictureStyle1.setBigContentTitle(big);
        bigPictureStyle1.bigPicture(LargeIcon(img));
        return bigPictureStyle1;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigPictureStyle bigimg1(String big, String subtitle, String img) {
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(big);
        bigPictureStyle.setSummaryText(subtitle);
        bigPictureStyle.bigPicture(LargeIcon(img));
        return bigPictureStyle;
    }


    /**
     * The request code is System.currentTimeMillis() cast to int, which keeps the low 32 bits and
     * can be negative. Each call gets its own code, so FLAG_UPDATE_CURRENT does not overwrite the
     * extras of an earlier notification that is still shown. Two calls in the same millisecond
     * share a code, and the later extras replace the earlier ones. addParentStack adds Main's
     * parent activities as declared in the manifest, so Back goes up that chain.
     */
    public PendingIntent resultPendingIntent(String title, String txt, int id, Class Main) {
        Intent resultIntent = set_intent(context, id, title, txt, Main);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Main);
        stackBuilder.addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same request-code scheme, but with no parent stack. The tap hands the parsed link to
     * whichever app resolves ACTION_VIEW for it.
     */
    public PendingIntent resultPendingIntent1(String link) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Creates the explicit intent to Main with the extras the launched activity reads. "Noti_add"
     * is always 1. setFlags replaces any flags already set, and CLEAR_TOP finishes the activities
     * above an existing Main in the task instead of stacking a new one on top.
     */
    public Intent set_intent(Context context, int id, String title, String msg, Class Main) {
        Intent resultIntent = new Intent(context, Main);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("message", msg);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("idd", id);
        resultIntent.putExtra("Noti_add", 1);
        return resultIntent;
    }

    /**
     * The drawable used as the status-bar icon on every path.
     */
    private int getSmallIcon() {
        return R.drawable.notify;
    }

    /**
     * The resource id for the bundled logo, used for layout images and as the bitmap fallback.
     */
    private int getlogo() {
        return R.drawable.logo;
    }


}
