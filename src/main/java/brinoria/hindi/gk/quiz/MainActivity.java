/*
 * Runs the app's home screen. It reads quiz progress from a local SQLite database, shows a
 * notification badge and a banner ad, and launches the random, category and online quiz modes, the
 * report and notification screens, and the feedback, rating and privacy dialogs. onCreate does the
 * one-time work: the in-app update check, push token posting, a database copy gated by a
 * per-version preference flag, opening both databases and wiring the click handlers. onResume
 * recomputes the progress bars, the badge and the ad placement each time the screen returns. The
 * static SharedPreference sp carries most state between calls and across launches, under keys such
 * as "Category", "ratecheckval" and "pp_verification", while lastqid links the online-question
 * lookup to the Volley request built in downloading.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the navigation drawer's item listener in onCreate, so onNavigationItemSelected
 * handles every drawer menu tap.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One static instance serves every preference read and write in this class, including those in
     * the static load_addFromMain.
     */
    public static SharedPreference sp = new SharedPreference();
    CardView playcard;
    LinearLayout notification, moreapps, rate, appshare, reports, noti_icon;
    String feedstr;
    MySQLiteOpenHelper myDbHelper;
    SQLiteDatabase db;
    SQLiteDatabase db1;
    /**
     * back_flag records the first back press so a second press is needed to leave. feedcheck stays
     * 0 while the first rating dialog decides the exit, and becomes 1 once a button in that dialog
     * moves the user on, which changes which dismiss listener leads to exit_dia.
     */
    int back_flag = 0, feedcheck = 0;
    DrawerLayout drawer;
    TextView ver_code, ver_name;
    TextView noticount;
    ProgressBar leftprogressBar, rightprogressBar;
    InterstitialAd mInterstitialAd;
    int vall = 0;
    /**
     * Holds the current privacy dialog so onResume can tell whether one is already showing and
     * avoid stacking a second one.
     */
    Dialog dialog1 = null;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only listens
     * while the screen is in the foreground.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;
    AppUpdateManager appUpdateManager;
    /**
     * lastqid is the last question id sent to the server. first_privacy becomes 1 only
     * through the privacy dialog's agree button.
     */
    int lastqid = 0, first_privacy=0;
    /**
     * Shared static banner state: load_add creates adView, load_addFromMain stores the most recent
     * container in add and moves the banner into it, and adslayout is this screen's own banner
     * slot.
     */
    public static AdView adView;
    public static LinearLayout add, adslayout;

    public static AdRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Installs an empty VM policy and a thread policy that permits everything, so StrictMode
        // does not flag the disk and network work done on the main thread, such as the SQLite
        // queries in onResume.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        FirebaseApp.initializeApp(MainActivity.this);
        String strAppId = "YOUR_ADMOB_APP_ID";
        MobileAds.initialize(MainActivity.this, strAppId);
        // Checks the store for an update. When one is available and the immediate type is allowed,
        // the immediate update flow starts with request code 200, and onActivityResult shows a
        // toast for any result other than success.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 200);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        View v1 = navigationView.inflateHeaderView(R.layout.nav_header_main);
        ver_name = v1.findViewById(R.id.vname);
        ver_code = v1.findViewById(R.id.vcode);


        // Fills the drawer header with the installed version name and code. If the package lookup
        // fails, the header shows "null" and 0 rather than staying empty.
        PackageManager manager = getApplicationContext().getPackageManager();
        if (manager != null) {
            String vn;
            int code;
            try {
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                vn = info.versionName;
                code = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                vn = null;
                code = 0;
            }
            ver_name.setText("V.NAME : " + vn);
            ver_code.setText("V.CODE : " + code);
            navigationView.setNavigationItemSelectedListener(this);
        }
        // Records the screen size figures in preferences before the rest of the screen is set up.
        smallestWidth();
        // Reacts only to the local "registrationComplete" broadcast; other actions reaching it are
        // ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // once registration completes, subscribe to the `global` topic
                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                }
            }
        };

        // Push token reporting. When "isvalid" is 0 and a token string is already stored, a full
        // registration is posted. Otherwise the token is re-sent only when "fcm_update" is below
        // the current version code. Both tasks write the version code into "fcm_update" when they
        // finish. For example, a stored 12 with version code 13 triggers one update, after which
        // 13 is stored and the branch stays idle until the version code rises.
        if (sp.getInt(MainActivity.this, "isvalid") == 0) {

            if (sp.getString(MainActivity.this, "token").length() > 0) {
                String fcm_id = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update2().execute(fcm_id);
            }
        } else {
            if (sp.getInt(MainActivity.this, "fcm_update") < Utils.versioncode_get(MainActivity.this)) {
                String fcm_id = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update1().execute(fcm_id);
            }
        }



        /*DB MOVE*/
        String dbname = "DB_MOVE" + Utils.versioncode_get(MainActivity.this);
        // The flag key includes the version code, for example "DB_MOVE13", so the bundled database
        // is copied, created and opened once per installed version. A failed copy is only printed.
        // A failed create throws an Error and a failed open rethrows, so neither reaches the line
        // that writes the flag.
        if (sp.getInt(MainActivity.this, dbname) == 0) {
            myDbHelper = new MySQLiteOpenHelper(MainActivity.this);
            try {
                myDbHelper.copyDataBase();
                System.out.println("copyDataBase");
            } catch (IOException ioe) {
                System.out.println(ioe+"Unable to copy database");
            }
            try {
                myDbHelper.createDataBase();
                System.out.println("createDataBase");
            } catch (IOException ioe) {
                System.out.println(ioe+"Unable to create database");
                throw new Error("Unable to create database");
            }
            try {
                myDbHelper.openDataBase();
                System.out.println("openDataBase");
            } catch (SQLException sqle) {
                System.out.println("dbopen " + sqle);
                throw sqle;
            }
            // Written only after copy, create and open have all returned, so a crash before this
            // point repeats the whole sequence on the next launch.
            sp.putInt(MainActivity.this, dbname, 1);
        }

        playcard = findViewById(R.id.playcard);
        notification = findViewById(R.id.notification);
        noti_icon = findViewById(R.id.noti);
        reports = findViewById(R.id.reports);
        appshare = findViewById(R.id.appshare);
        rate = findViewById(R.id.rate);
        moreapps = findViewById(R.id.moreapps);
        leftprogressBar = findViewById(R.id.count_progress);
        rightprogressBar = findViewById(R.id.perprogress);


        // db opens the quiz database, which the queries below expect to hold tamil_quiz and
        // online_table. db1 is a separate database that holds only the notification table.
        db = openOrCreateDatabase("tamilquiz.db", Context.MODE_PRIVATE, null);
        db1 = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // Creates noti_cal when it is missing. It holds each notification's text, date, time and
        // flags, and visible() counts the rows with isclose = 0 as open.
        db1.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        noticount = findViewById(R.id.notifi_count);
        adslayout = findViewById(R.id.catads);
        // The static add field is passed here, but load_add does not read its parameter. The
        // banner reaches a container only through load_addFromMain, after it has loaded.
        load_add(add);

        // The interstitial is requested here so it can be ready when the exit path checks
        // isLoaded(). Every place that shows it falls back to exiting without it when it has not
        // loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        String android_id_app = Utils.android_id(MainActivity.this);
        System.out.println("device id:" + android_id_app);

        // Both progress bars double as shortcuts to the report screen.
        rightprogressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, ReportActivity.class);
                startActivity(in);
            }
        });
        leftprogressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, ReportActivity.class);
                startActivity(in);
            }
        });


        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, Noti_Fragment1.class);
                startActivity(intent);

            }
        });

        // The notification icon and the notification card open the same screen.
        noti_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Noti_Fragment1.class);
                startActivity(intent);
            }
        });

        // The play card opens the mode picker dialog rather than starting a quiz directly.
        playcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startplay();
            }
        });
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ReportActivity.class));
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this package through a plain view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
            }
        });
        // Shares a fixed text through the system chooser.
        appshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "हिंदी GK क्विज");
                share.putExtra(Intent.EXTRA_TEXT, "अपने ज्ञान को बेहतर बनाने के लिए उदाहरण के हिंदी सामान्य GK जानकारी और मुफ्त में क्विज़ ऐप डाउनलोड करने के लिए नीचे दिए गए लिंक पर क्लिक करें:- http://short.example/hindiquiz");
                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });


        navigationView.setNavigationItemSelectedListener(this);

        // This layout entry and the drawer's feedback item open the same feedback dialog.
        LinearLayout feedbackmenu = findViewById(R.id.feedbackmenu);
        feedbackmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });


    }

    /**
     * Shows the mode picker. Each button dismisses the dialog and writes the chosen mode to
     * "Category": 0 for random, 1 for category selection, 2 for online. The next screen is started
     * only after that value has been written.
     */
    private void startplay() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.activity_category);
        final CardView categorybut = dialog.findViewById(R.id.categorybut);
        final CardView randombut = dialog.findViewById(R.id.randombut);
        final CardView online = dialog.findViewById(R.id.online);


        dialog.show();
        randombut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sp.putInt(MainActivity.this, "Category", 0);
                Intent intent = new Intent(MainActivity.this, ViewerActivity.class);
                startActivity(intent);
            }
        });
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The first online tap goes through the instruction dialog. Its OK button sets
                // "instruction" to 1 and then runs the same lookup as the else branch below.
                if (sp.getInt(MainActivity.this, "instruction") == 0) {
                    instruction_dialog();
                } else {

                    // lastqid takes the questionid of the newest stored online question, to be sent
                    // later. It keeps its previous value when the table is empty.
                    Cursor cls = db.rawQuery("SELECT id,questionid FROM online_table ORDER BY id DESC LIMIT 1;", null);
                    cls.moveToFirst();
                    if (cls.getCount() != 0) {
                        lastqid = cls.getInt(cls.getColumnIndex("questionid"));
                    }
                    cls.close();
                    // checking = 5 marks an unanswered online question, and only the row count is
                    // used here. With no unanswered rows, a new batch is downloaded when the
                    // network is up, and a toast is shown otherwise. With any unanswered rows, the
                    // viewer opens in online mode straight away.
                    Cursor cls1 = db.rawQuery("select * from online_table where checking =5 ORDER by random()", null);
                    cls1.moveToFirst();
                    if (cls1.getCount() == 0) {
                        cls1.close();
                        if (Utils.isNetworkAvailable(MainActivity.this)) {
                            downloading();
                        } else {
                            Toast.makeText(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        cls1.close();
                        sp.putInt(MainActivity.this, "Category", 2);
                        Intent intent = new Intent(MainActivity.this, ViewerActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });

        categorybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes mode 1 before the category screen opens.
                sp.putInt(MainActivity.this, "Category", 1);
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, CategorySelect1.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Recomputes the dashboard on every resume, so the counts reflect the tables as they are at
     * that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The play card shakes each time the screen resumes.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        playcard.startAnimation(shake);


        TextView dashboard_count = findViewById(R.id.dashboard_count);
        TextView per_progress = findViewById(R.id.per_progress);

        // checking = 5 means unanswered, so top counts answered questions. For example, 200 rows
        // with 150 unanswered gives top = 50, the text "50/200", and answered_percent =
        // 100 - 75 = 25.
        Cursor cls = db.rawQuery("SELECT * from tamil_quiz", null);
        int allval = cls.getCount();
        Cursor unanswered = db.rawQuery("SELECT checking FROM tamil_quiz WHERE checking =5", null);
        int unanswered_count = unanswered.getCount();
        unanswered.close();

        int top = allval - unanswered_count;
        String allvalue = String.valueOf(cls.getCount());
        String topvalue = String.valueOf(top);
        String progress = topvalue + "/" + allvalue;

        dashboard_count.setText(progress);
        double a = cls.getCount();
        cls.close();
        double b = unanswered_count;
        // With an empty tamil_quiz, a and b are both 0. 0.0 / 0.0 is NaN, and casting NaN to int
        // gives 0, so the bar shows 100.
        int answered_percent = 100 - (int) ((b / a) * 100);
        System.out.println("attend " + top + " persent " + answered_percent);

        ProgressBar top_progressBar = findViewById(R.id.count_progress);
        top_progressBar.setProgress(answered_percent);
        // A row counts as correct when it is answered and its checking value equals ans_position,
        // so checking holds the chosen option's position. For example, 50 answered rows with 40
        // matches gives 40 / 50 * 100 = 80, shown as "80%".
        Cursor correct = db.rawQuery("SELECT * from tamil_quiz where checking!=5 and ans_position =checking", null);
        int correct_count = correct.getCount();
        correct.close();

        ProgressBar progressBar_top = findViewById(R.id.perprogress);
        // The top check keeps the division from running when nothing is answered; the bar and the
        // label then show 0.
        if (top != 0) {
            double s = correct_count;
            double p = top;
            int correct_percent = (int) ((s / p) * 100);
            progressBar_top.setProgress(correct_percent);
            per_progress.setText(correct_percent + "%");
        } else {
            progressBar_top.setProgress(0);
            per_progress.setText(0 + "%");
        }

        // Re-attaches the shared banner to this screen's slot and records adslayout as the current
        // container. A banner that loads later is therefore placed here by onAdLoaded.
        load_addFromMain(this, adslayout);
        // Paired with the unregister call in onPause, so every resume and pause register and
        // release the receiver once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        // Refreshes the notification badge from db1.
        visible();
        // Until "pp_verification" is 1, the privacy dialog appears on every resume. The dialog1
        // checks stop a second copy from opening while one is still on screen, for example when
        // the policy screen opened from that dialog returns.
        if(sp.getInt(this,"pp_verification")==0)
        {
            if(dialog1!=null)
            {
                if(!dialog1.isShowing())
                {
                    first_time_privacy();
                }

            }
            else
            first_time_privacy();

        }

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed by back first, without touching back_flag.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // The first back press with the drawer closed only raises back_flag and shows a toast.
            // back_flag is not reset in this class, so every later press takes the exit path. That
            // path is the rating flow while "ratecheckval" is 0. Otherwise it is the interstitial,
            // whose close opens exit_dia, or an immediate finish() when no ad is loaded.
            if (back_flag != 0) {


                if (sp.getInt(MainActivity.this, "ratecheckval") == 0) {
                    rateusfun();
                } else {


                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();

                            }
                        });

                    } else {
                        finish();

                    }
                }
            } else {
                back_flag++;
                Utils.toast_normal(this, "\u0910\u092a \u0938\u0947 \u092c\u093e\u0939\u0930 \u0928\u093f\u0915\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u090f\u0915 \u092c\u093e\u0930 \u092b\u093f\u0930 \u0938\u0947 \u0926\u092c\u093e\u090f\u0901");
            }
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == R.id.home_nav) {


        } else if (id == R.id.report_nav) {
            startActivity(new Intent(MainActivity.this, ReportActivity.class));
        } else if (id == R.id.notificatoin_nav) {
            Intent intent = new Intent(MainActivity.this, Noti_Fragment1.class);
            startActivity(intent);
        } else if (id == R.id.share_nav) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Hindi Quiz");
            share.putExtra(Intent.EXTRA_TEXT, "अपने ज्ञान को बेहतर बनाने के लिए उदाहरण के हिंदी सामान्य GK जानकारी और मुफ्त में क्विज़ ऐप डाउनलोड करने के लिए नीचे दिए गए लिंक पर क्लिक करें:- http://short.example/hindiquiz\n");
            startActivity(Intent.createChooser(share, "Share Via"));
        } else if (id == R.id.rate_nav) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (id == R.id.feedback) {
            // Closes all drawers before opening the feedback dialog; the start drawer is closed
            // again below.
            drawer.closeDrawers();
            feedBack();
        } else if (id == R.id.more_apps_nav) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(intent);
        }

        else if (id == R.id.privacy_nav) {
            // The policy screen opens only with a network connection; offline, a toast is shown
            // instead.
            if(Utils.isNetworkAvailable(MainActivity.this))
            {
                startActivity(new Intent(MainActivity.this, Main_policy.class));
            }
            else
            {
                Toast.makeText(this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902..", Toast.LENGTH_SHORT).show();
            }

        }




        DrawerLayout drawer = findViewById(R.id.drawer_layout);


        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Holds the dialog built by feedBack. rateusfun declares a local variable with the same name,
     * so its dialog never replaces this field.
     */
    Dialog feedratedialog;

    /**
     * Builds and shows the feedback dialog, with a required comment and an email field that is
     * sent as typed, empty or not. Sending goes through send_feedback on a separate thread.
     */
    private void feedBack() {
        feedratedialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        feedratedialog.setContentView(R.layout.send_feedback);
        final Button SENDBTN = feedratedialog.findViewById(R.id.btnSend);
        final EditText ETXT = feedratedialog.findViewById(R.id.editText1);
        final EditText MAIL_ETXTFR = feedratedialog.findViewById(R.id.editText2);
        final TextView privacy = feedratedialog.findViewById(R.id.privacy);
        // The privacy link is drawn white and underlined. The last setPaintFlags call replaces the
        // flags set by the earlier one, leaving only the underline flag.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        privacy.setPaintFlags(paint.getColor());
        privacy.setTextColor(paint.getColor());

        privacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Intent _i = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(_i);
                } else {
                    Utils.toast_center(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902..!");
                }

            }
        });



        // Any edit clears an error icon on the comment field; only onTextChanged does any work.
        ETXT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                ETXT.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });
        SENDBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment keeps the dialog open with a toast. A non-empty comment without
                // a network connection also keeps it open.
                if (ETXT.getText().toString().length()==0) {
                    Utils.toast_center(MainActivity.this, "\u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u092a\u094b\u0938\u094d\u091f \u0915\u0930\u0947\u0902 \u0914\u0930 \u0927\u0928\u094d\u092f\u0935\u093e\u0926");

                } else {
                    if (Utils.isNetworkAvailable(MainActivity.this)) {

                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                };

                                runOnUiThread(r);

                            }
                        };

                        // send_feedback blocks on an HTTP call, so it runs on a new thread. Any
                        // exception it throws is swallowed, and the thank-you toast and the
                        // dismissal happen at once without waiting for the server's answer.
                        Thread t = new Thread() {

                            public void run() {
                                try {
                                    send_feedback(ETXT.getText().toString(), MAIL_ETXTFR.getText().toString());

                                } catch (Exception e) {
                                }
                                handler.sendEmptyMessage(0);
                            }
                        };
                        t.start();

                        // Hides the keyboard tied to the send button's window before the dialog
                        // closes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SENDBTN.getWindowToken(), 0);

                        Utils.toast_center(MainActivity.this, "\u0909\u0928\u0915\u0940 \u091f\u093f\u092a\u094d\u092a\u0923\u093f\u092f\u094b\u0902 \u0915\u0947 \u0932\u093f\u090f \u0927\u0928\u094d\u092f\u0935\u093e\u0926,\u0927\u0928\u094d\u092f\u0935\u093e\u0926");
                        feedratedialog.dismiss();

                    } else {
                        Utils.toast_center(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902...");
                    }
                }
            }
        });

        feedratedialog.show();
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });


    }

    /**
     * Posts the feedback as a form with the type, the comment, the email, the version code and the
     * device model, then logs each response line. It blocks the calling thread. The connection
     * manager is shut down after the request, both when it completes and when an IOException has
     * been printed.
     */
    public void send_feedback(String msg, String mail) {

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String SERVER = "https://www.developer.example/apps/appfeedback.php";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(SERVER);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            // The comment is URL-encoded here, and UrlEncodedFormEntity encodes the form again.
            // After the server decodes the form it therefore receives the once-encoded text; for
            // example, "a b" arrives as "a+b".
            String getMsg = URLEncoder.encode(msg, "UTF-8");
            nameValuePairs.add(new BasicNameValuePair("type", "Hindi_Quiz"));
            nameValuePairs.add(new BasicNameValuePair("feedback", getMsg));
            nameValuePairs.add(new BasicNameValuePair("email", mail));
            nameValuePairs.add(new BasicNameValuePair("vcode", "" + pInfo.versionCode));
            nameValuePairs.add(new BasicNameValuePair("model", Utils.getDeviceName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            // write response to log

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            // Each response line is logged at error level under "HttpResponse"; the body is not
            // used otherwise.
            for (String line = null; (line = reader.readLine()) != null; ) {
                Log.e("HttpResponse", line);
            }
        } catch (IOException by) {
            by.printStackTrace();
        }
        httpClient.getConnectionManager().shutdown();

    }

    /**
     * Converts the screen size to dp by dividing by the density scale and keeps the smaller side.
     * For example, 1080 x 1920 pixels at density 3.0 gives 360 x 640 dp, so "smallestWidth" is
     * stored as "360.0". All four values are saved as strings.
     */
    public void smallestWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);
        System.out.println("Width Pixels : " + widthPixels);
        System.out.println("Height Pixels : " + heightPixels);
        System.out.println("Dots per inch : " + metrics.densityDpi);
        System.out.println("Scale Factor : " + scaleFactor);
        System.out.println("Smallest Width : " + smallestWidth);
        sp.putString(getApplicationContext(), "smallestWidth", "" + smallestWidth);
        sp.putString(getApplicationContext(), "widthPixels", "" + widthPixels);
        sp.putString(getApplicationContext(), "heightPixels", "" + heightPixels);
        sp.putString(getApplicationContext(), "density", "" + metrics.densityDpi);
    }

    /**
     * Creates the shared smart banner and starts loading it, resetting "addloded" to 0 first so no
     * container shows a banner that has not loaded. When the load finishes, onAdLoaded sets the
     * flag to 1 and hands the banner to whichever container load_addFromMain last stored in add. A
     * failed load leaves the flag at 0.
     */
    public void load_add(LinearLayout add) {

        adView = new AdView(this);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        request = new AdRequest.Builder().build();
        sp.putInt(getApplicationContext(), "addloded", 0);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                sp.putInt(getApplicationContext(), "addloded", 1);
                load_addFromMain(MainActivity.this, MainActivity.add);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        adView.loadAd(request);

        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

    }

    /**
     * Static, so any screen can pass its own container. A view can have only one parent, so the
     * banner's current parent is emptied first, which removes every child of that container, not
     * just the banner. Until "addloded" is 1 the container is only remembered in add. For example,
     * onResume here before the load stores adslayout, and the later onAdLoaded places the banner
     * there. Errors are printed and leave the container as it is.
     */
    public static void load_addFromMain(Context context, LinearLayout add) {

        MainActivity.add = add;
        try {
            if (adView != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }

            if (sp.getInt(context, "addloded") == 1) {
                add.setVisibility(View.VISIBLE);
                add.removeAllViews();
                add.addView(adView);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Runs the rating flow with three full-screen dialogs: the first question, a follow-up
     * offering the store page, and a feedback form. feedcheck stays 0 only if the first dialog is
     * closed without pressing a button. Its dismiss listener then shows the interstitial or
     * exit_dia. Either first button sets feedcheck to 1, so closing the first dialog does not
     * exit. After the store follow-up nothing exits, while the feedback form leads to the exit
     * when it is dismissed.
     */
    public void rateusfun() {
        final Dialog ratedia = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ratedia.setContentView(R.layout.rate);
        AppCompatButton rtyes = ratedia.findViewById(R.id.button2);
        AppCompatButton rtno = ratedia.findViewById(R.id.button1);

        final Dialog yesratedialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        yesratedialog.setContentView(R.layout.rate1);
        AppCompatButton feytyes = yesratedialog.findViewById(R.id.button2);
        AppCompatButton feytno = yesratedialog.findViewById(R.id.button1);


        // This local variable hides the feedratedialog field, so the field used by feedBack is
        // left untouched.
        final Dialog feedratedialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        feedratedialog.setContentView(R.layout.feed);
        final AppCompatButton button = feedratedialog.findViewById(R.id.button1);
        final EditText ETXT = feedratedialog.findViewById(R.id.editText1);
        final EditText MAIL_ETXTFR = feedratedialog.findViewById(R.id.mail_txt);
        final TextView privacy = feedratedialog.findViewById(R.id.polcy_txt);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The same white, underlined privacy link as in feedBack; only the underline flag survives
        // the second call.
        privacy.setPaintFlags(paint.getColor());
        privacy.setTextColor(paint.getColor());

        privacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    Intent _i = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(_i);
                } else {
                    Utils.toast_normal(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902");
                }

            }
        });
        ETXT.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                ETXT.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {


            }

            @Override
            public void afterTextChanged(Editable arg0) {


            }
        });
        // An empty comment, or no network connection, shows a toast and leaves the form open.
        // Otherwise the text is kept in feedstr and sent on a new thread, with exceptions printed.
        // The form is dismissed at once, which fires its dismiss listener and the exit path.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedstr = ETXT.getText().toString();
                if (ETXT.getText().toString().length() == 0) {
                    Utils.toast_normal(MainActivity.this, "\u0905\u092a\u0928\u0940 \u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u0932\u093f\u0916\u0947\u0902");
                } else {
                    if (Utils.isNetworkAvailable(MainActivity.this)) {

                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                };

                                runOnUiThread(r);

                            }
                        };

                        Thread t = new Thread() {

                            public void run() {
                                try {
                                    send_feedback(ETXT.getText().toString(), MAIL_ETXTFR.getText().toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(0);
                            }
                        };
                        t.start();
                        Utils.toast_normal(MainActivity.this, "\u091f\u093f\u092a\u094d\u092a\u0923\u0940 \u092d\u0947\u091c\u0940, \u0927\u0928\u094d\u092f\u0935\u093e\u0926");
                        feedratedialog.dismiss();

                    } else {
                        Utils.toast_normal(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902");
                    }
                }
            }
        });


        feytyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = null;
                try {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // The market URI opens the store app. If starting it throws, the error is
                    // swallowed and the dialog is still dismissed, which with feedcheck at 1
                    // returns the user to this screen.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(i);
                } catch (Exception e) {
                    System.out.println();
                }
                yesratedialog.dismiss();
            }
        });

        feytno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedcheck is already 1 when the follow-up is dismissed below, so that dismissal
                // does not exit; only the feedback form's dismissal leaves the app.
                feedcheck = 1;
                feedratedialog.show();

                yesratedialog.dismiss();
            }
        });

        rtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                feedcheck = 1;
                // Both first-dialog buttons write "ratecheckval" = 1 and a date under "rate_date"
                // through Apps_Utils.date_put. Later back presses in onBackPressed therefore skip
                // this flow and go straight to the interstitial and the exit.
                sp.putInt(getApplicationContext(), "ratecheckval", 1);
                Apps_Utils.date_put(MainActivity.this, "rate_date", 90);
                ratedia.dismiss();
                yesratedialog.show();
            }
        });

        rtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(getApplicationContext(), "ratecheckval", 1);
                Apps_Utils.date_put(MainActivity.this, "rate_date", 90);
                feedcheck = 1;
                ratedia.dismiss();

                feedratedialog.show();
            }
        });

        // rtyes sets feedcheck to 1 before showing this dialog, so dismissing it leads to no exit
        // and the user stays on this screen.
        yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (feedcheck == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();

                            }
                        });

                    } else {
                        exit_dia();


                    }
                }

            }
        });
        // Closing the first dialog with back or an outside tap keeps feedcheck at 0, so the
        // interstitial follows, or exit_dia when no ad is loaded. A button press has already set
        // feedcheck to 1 before dismissing.
        ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (feedcheck == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();

                            }
                        });

                    } else {
                        exit_dia();

                    }
                }

            }
        });
        // The feedback form ends the flow. With feedcheck at 1, its dismissal, whether after
        // sending or by back, shows the interstitial and then exit_dia, or exit_dia directly.
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (feedcheck == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });

                    } else {
                        exit_dia();


                    }
                }

            }
        });


        // When "ratecheckval" is 0, the rating question is shown. Otherwise
        // Apps_Utils.cross_app_shown decides: true records a new "rate_date" and shows the
        // question again, and false goes to the interstitial and the exit. An exception from that
        // check falls back to the same interstitial-and-exit path.
        if (sp.getInt(getApplicationContext(), "ratecheckval") == 0) {
            ratedia.show();
        } else {
            try {
                if (Apps_Utils.cross_app_shown(this)) {
                    Apps_Utils.date_put(this, "rate_date", 90);
                    ratedia.show();
                } else {

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });

                    } else {
                        exit_dia();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            exit_dia();
                        }
                    });

                } else {
                    exit_dia();

                }
            }
        }
    }

    /**
     * Shows a non-cancelable exit screen and finishes the activity after 1500 ms. Back and outside
     * touches cannot close it, so the timer is its only way out. The dismiss call is wrapped
     * because it runs after finish() has been called.
     */
    public void exit_dia() {
        final Dialog exit_dia = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exit_dia.setContentView(R.layout.activity_exit);
        exit_dia.setCanceledOnTouchOutside(false);
        exit_dia.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {

                finish();
                try {
                    exit_dia.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 1500);
        exit_dia.show();
    }

    /**
     * Counts the open notifications in db1 and shows the count on the badge, capped in text at
     * "9+". For example, 3 shows "3" and 12 shows "9+". With no open rows the badge becomes
     * INVISIBLE, which keeps its space in the layout, and the icon shakes only when the count is
     * non-zero.
     */
    public void visible() {
        String query = "select * from noti_cal where isclose=0";
        Cursor c = db1.rawQuery(query, null);
        int cc = c.getCount();
        c.close();
        if (cc != 0) {
            noticount.setVisibility(View.VISIBLE);
            if (cc <= 9) {
                noticount.setText("" + cc);
            } else {
                noticount.setText("9+");
            }
        } else {
            noticount.setVisibility(View.INVISIBLE);
        }
        if (cc != 0) {
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.noti_shake);
            noti_icon.startAnimation(shake);
        }

    }

    /**
     * Shows the full-screen privacy prompt that onResume keeps opening until "pp_verification" is
     * 1. setCancelable(false) stops back and outside taps from closing it, so the agree text is
     * the only way out. Agree sets first_privacy before dismissing, and the dismiss listener then
     * stores the flag. The policy link opens the policy screen only with a network connection.
     */
    public void first_time_privacy() {
        dialog1 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.activity_first_privacy);
        dialog1.show();
        dialog1.setCancelable(false);
        final TextView privacy = dialog1.findViewById(R.id.privacy_txt);
        final TextView agree = dialog1.findViewById(R.id.agree_txt);


        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isNetworkAvailable(MainActivity.this))
                {
                    Intent _i=new Intent(MainActivity.this,Main_policy.class);
                    startActivity(_i);
                }
                else
                {

                    Toast.makeText(MainActivity.this.getApplicationContext(), "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902\u0bcd..", Toast.LENGTH_SHORT).show();
                }


            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                first_privacy=1;
                dialog1.dismiss();

            }
        });
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(first_privacy==1)
                {
                    sp.putInt(MainActivity.this, "pp_verification", 1);

                }

            }
        });


    }

    /**
     * Shows the instruction page from the app's assets. OK stores "instruction" = 1 so later
     * online taps skip this dialog, then runs the same lastqid lookup and unanswered-question
     * check as the online button. A failure in the lastqid query shows a toast and leaves lastqid
     * at its old value. Returning true from the long-click listener consumes long presses on the
     * WebView, so its default long-press handling does not run.
     */
    public void instruction_dialog() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.instrucution_screen);
        WebView intro = dialog.findViewById(R.id.intros);
        intro.loadUrl("file:///android_asset/instruction.html");
        TextView ok = dialog.findViewById(R.id.ok_in);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sp.putInt(MainActivity.this, "instruction", 1);
                try {
                    Cursor cls = db.rawQuery("SELECT id,questionid FROM online_table ORDER BY id DESC LIMIT 1;", null);
                    cls.moveToFirst();
                    if (cls.getCount() != 0) {
                        lastqid = cls.getInt(cls.getColumnIndex("questionid"));
                    }
                    cls.close();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "0", Toast.LENGTH_SHORT).show();
                }
                Cursor cls = db.rawQuery("select * from online_table where checking =5 ORDER by random()", null);
                cls.moveToFirst();
                if (cls.getCount() == 0) {
                    cls.close();
                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                        downloading();
                    } else {
                        Toast.makeText(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    cls.close();
                    sp.putInt(MainActivity.this, "Category", 2);
                    Intent intent = new Intent(MainActivity.this, ViewerActivity.class);
                    startActivity(intent);

                }
            }
        });
        intro.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;

            }
        });

        dialog.show();
    }

    /**
     * Fetches new online questions with a Volley POST (action get_gamedata, gameid 1, lastqid,
     * android_id) and stores them in online_table. On success it opens the viewer in online mode.
     * Every path, success, parse failure or network error, dismisses the progress dialog.
     */
    private void downloading() {
        // A new helper instance is created for the inserts below, whether or not the copy block in
        // onCreate ran on this launch.
        myDbHelper = new MySQLiteOpenHelper(MainActivity.this);
        // Each callback dismisses the progress dialog through the static Utils.mProgress, so that
        // field must still refer to the dialog shown here.
        Utils.mProgress(MainActivity.this, "\u0932\u0926\u093e\u0928 \u0915\u0940 \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902....", false).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://developer.example/hindicalendar/rasipalan/hindi_qa/api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response1) {

                        System.out.println("---- server " + response1);
                        JSONArray array = null;
                        try {
                            // A body that is not a JSON array is logged and leaves array null. The
                            // next block turns that into a JSONException, so it takes the same "no
                            // more questions" path as an empty array.
                            array = new JSONArray(response1);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            System.out.println("-----printtracee "+e1);
                        }

                        try {
                            if (array == null) {
                                throw new JSONException("Invalid response");
                            }

                            // an empty array means there are no more questions
                            array.getJSONObject(0);
                            for (int i = 0; i < array.length(); i++) {
                                System.out.print("Insert for=======");
                                JSONObject json_data = array.getJSONObject(i);
                                ContentValues contentValues = new ContentValues();
                                System.out.println("############################json_data" + json_data);
                                String[] wordList;
                                int pvalue = 0;
                                // sf_words holds the options as one comma-separated string, and
                                // they are stored only when it splits into exactly four parts. The
                                // answer's position among them becomes ans_position: "A,B,C,D"
                                // with answer "C" gives 3, and an answer matching none leaves 0.
                                // split always returns at least one element, so reading
                                // wordList[0] never throws.
                                wordList = (json_data.getString("sf_words") + "").split(",");

                                if (wordList.length == 4) {

                                    contentValues.put("option1", wordList[0]);
                                    contentValues.put("option2", wordList[1]);
                                    contentValues.put("option3", wordList[2]);
                                    contentValues.put("option4", wordList[3]);

                                }

                                contentValues.put("question", json_data.getString("question"));
                                if (json_data.getString("answer").equals(wordList[0])) {
                                    pvalue = 1;
                                } else if (wordList.length > 1 && json_data.getString("answer").equals(wordList[1])) {
                                    pvalue = 2;
                                } else if (wordList.length > 2 && json_data.getString("answer").equals(wordList[2])) {
                                    pvalue = 3;
                                } else if (wordList.length > 3 && json_data.getString("answer").equals(wordList[3])) {
                                    pvalue = 4;
                                }

                                contentValues.put("answer", json_data.getString("answer"));
                                contentValues.put("questionid", json_data.getString("questionid"));
                                contentValues.put("ans_position", pvalue);
                                // Each new row starts with checking = 5, the unanswered marker
                                // that the online and dashboard queries look for.
                                contentValues.put("checking", 5);
                                myDbHelper.insert_data("online_table", null, contentValues);

                            }


                            Utils.mProgress.dismiss();

                            // The viewer opens in online mode only after the whole batch is
                            // inserted. A JSONException partway through leaves the rows inserted
                            // so far in the table and shows the toast instead.
                            sp.putInt(MainActivity.this, "Category", 2);
                            Intent intent = new Intent(MainActivity.this, ViewerActivity.class);
                            startActivity(intent);

                        } catch (JSONException es) {
                            es.printStackTrace();
                            Utils.mProgress.dismiss();
                            Toast.makeText(MainActivity.this, "\u0914\u0930 \u0915\u094b\u0908 \u0938\u0935\u093e\u0932 \u0928\u0939\u0940\u0902\u0964 \u091c\u0932\u094d\u0926 \u0939\u0940 \u0905\u092a\u0932\u094b\u0921 \u0915\u0930 \u0926\u093f\u092f\u093e \u091c\u093e\u090f\u0917\u093e\u0964", Toast.LENGTH_SHORT).show();
                            System.out.println("---- first try" + es);
                        }

                        System.out.println("ServerResponse" + response1);


                    }
                }, new Response.ErrorListener() {
            // Any Volley error, such as a timeout or an HTTP error status, dismisses the progress
            // dialog and shows the connection toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurrs
                Utils.mProgress.dismiss();
                Toast.makeText(MainActivity.this, "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947\u0935\u093e \u0915\u0940 \u091c\u093e\u0902\u091a \u0915\u0930\u0947\u0902..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                //creating parameters

                Map<String, String> params = new HashMap<String, String>();

                //adding parameter to the request
                params.put("action", "get_gamedata");
                params.put("gameid", "1");
                // getParams is read when the request is sent, so lastqid carries whatever it holds
                // at that moment. It stays 0 if online_table was empty.
                params.put("lastqid", "" + lastqid);
                System.out.println("last_id " + lastqid);
                params.put("android_id", Utils.android_id(MainActivity.this));
                //returning parameter
                return params;
            }
        };

        //creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }

    /**
     * Request code 200 belongs to the immediate update started in onCreate. Any result other than
     * RESULT_OK, including a cancel, shows a toast, and other request codes are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update Failed.... Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a full registration through ServerUtilities on a background thread, with the token,
     * device id, version name and version code. onPostExecute then stores the version code in
     * "fcm_update" on the main thread, whatever the post returned.
     */
    private class gcmpost_update2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... aurl) {
            String device_regId = aurl[0];
            ServerUtilities.gcmpost(device_regId
                    , Utils.android_id(MainActivity.this)
                    , Utils.versionname_get(MainActivity.this)
                    , Utils.versioncode_get(MainActivity.this)
                    , MainActivity.this);
            return "";
        }
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            sp.putInt(MainActivity.this, "fcm_update", Utils.versioncode_get(MainActivity.this));

        }
    }

    /**
     * Sends the token with the version name and code through ServerUtilities.gcmupdate, then
     * stores the version code in "fcm_update". onCreate then does not resend until the version
     * code rises.
     */
    private class gcmpost_update1 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... aurl) {

            ServerUtilities.gcmupdate(MainActivity.this, Utils.versionname_get(MainActivity.this)
                    , Utils.versioncode_get(MainActivity.this), aurl[0]);
            return "";
        }
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            sp.putInt(MainActivity.this, "fcm_update", Utils.versioncode_get(MainActivity.this));

        }
    }
}
