/*
 * Shows one pushed notification message full-screen and lets the user share it or leave. onCreate
 * reads the launch extras, marks that notification's row closed in the local SQLite table and
 * renders the message in a WebView, either as a URL or as styled HTML. It also starts loading an
 * interstitial ad so that onBackPressed can later check whether the ad is ready. onBackPressed
 * chooses between returning to MainActivity and simply finishing from the "Noti_add" value that
 * onCreate stored in SharedPreference. onResume fills the banner container, either with its own
 * banner or through MainActivity, depending on the "adcheck" extra.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;

import java.util.List;

public class ST_Activity extends AppCompatActivity {
    /**
     * Copy of the title extra, shown in the sticky header and placed before the message text when
     * sharing.
     */
    String str_title = "";
    /**
     * Static banner container, filled in onResume either by this activity's AdView or by
     * MainActivity.load_addFromMain.
     */
    public static LinearLayout addview;
    /**
     * Table name used both by the CREATE statement and by the update that marks a row closed.
     */
    String tablenew = "noti_cal";
    String title = "", message = "", date = "", time = "";
    /**
     * Row id from the "idd" extra; it stays 0 when the activity starts without extras, so the
     * update then targets id 0.
     */
    int show_id = 0;
    /**
     * show_ads comes from "Noti_add" and is persisted for onBackPressed; add_cls comes from
     * "adcheck" and selects the banner path in onResume.
     */
    int show_ads = 0, add_cls = 0;
    Bitmap bitmap;
    AppCompatButton btn_close;
    FloatingActionButton markk;
    ImageView backdrop;
    WebView content_view;
    InterstitialAd interstitialAd_noti;
    SQLiteDatabase myDB;
    MySQLiteOpenHelper db;
    NestedScrollView scrool;
    SharedPreference sharedPreference;
    /**
     * Kept as a field so the list's click handler indexes the same list that was handed to the
     * adapter.
     */
    List<ResolveInfo> listApp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_lay);
        sharedPreference = new SharedPreference();
        // An empty VM policy and a permit-all thread policy replace any stricter StrictMode
        // policies for the whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        FirebaseApp.initializeApp(ST_Activity.this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        // The table is created if missing so the update below has a table to run against on a
        // fresh install.
        String createTable = "CREATE TABLE IF NOT EXISTS " + tablenew + " ("
                + "id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "title VARCHAR,"
                + "message VARCHAR,"
                + "date VARCHAR,"
                + "time VARCHAR,"
                + "isclose INT(4),"

                + "isshow INT(4) default 0,"
                + "type VARCHAR,"
                + "bm VARCHAR,"
                + "ntype VARCHAR,"
                + "url VARCHAR);";
        myDB.execSQL(createTable);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        backdrop = findViewById(R.id.backdrop);
        content_view = findViewById(R.id.web);
        scrool = findViewById(R.id.scrool);

        // The interstitial is requested here so it may be ready by the time onBackPressed checks
        // isLoaded().
        interstitialAd_noti = new InterstitialAd(ST_Activity.this);
        interstitialAd_noti.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd_noti.loadAd(adRequest);
        addview = findViewById(R.id.ads_lay);
        // Without extras, title and message keep their initial "" and both ad flags stay 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");

            show_id = bundle.getInt("idd");
            show_ads = bundle.getInt("Noti_add");
            add_cls = bundle.getInt("adcheck");
            // Stored in preferences because onBackPressed reads the flag from there, not from
            // show_ads.
            sharedPreference.putInt(getApplicationContext(), "Noti_add", show_ads);
            str_title = title;
        }

        // Sets isclose to 1 for this notification's row; the database is closed right after
        // because this activity does no more queries.
        myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + show_id + "'");
        myDB.close();

        FloatingActionButton fabshare = findViewById(R.id.fab_share);
        fabshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The message's HTML is reduced to plain text when the share button is tapped, so
                // the shared text carries no markup.
                final String finalResult = Html.fromHtml(message).toString();
                Dialog dialog = new Dialog(ST_Activity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);

                ListView lv = dialog.findViewById(R.id.share_list);
                // The set of share targets is queried again on every tap, which picks up apps
                // installed since the last tap.
                listApp = showAllShareApp();

                // When the query returns null the dialog still opens, but with an empty list.
                if (listApp != null) {
                    PackageManager pm = getPackageManager();
                    lv.setAdapter(new MyAdapter(ST_Activity.this, pm, listApp));

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view,
                                                int i, long l) {
                            share(listApp.get(i), finalResult, "हिंदी सामान्य ज्ञान - क्विज");
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });

        // Consuming the long press stops the WebView's default long-press handling, such as text
        // selection.
        content_view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                //do nothing
                return true;
            }
        });

        TextView sticky = findViewById(R.id.sticky);
        sticky.setText("" + str_title);
        WebSettings set_webpage = content_view.getSettings();
        set_webpage.setJavaScriptEnabled(true);

        // The HTML wrapper sets 20px text and a font face loaded from the app's assets, then adds
        // two line breaks before the message.
        String baseStyles = "<!DOCTYPE html> <html><head><style>"
                + " body { font-size:20px; }"
                + " table { font-size:20px; "
                + "font-family:'devlys';" + " }"
                + "</style>" + "<style> @font-face { "
                + "font-family:'devlys';"
                + " src: url('file:///android_asset/Devlys_010.ttf') "
                + "} </style> </head> " + "<body >" + "<br><br>";
        String baseStylesClose = "</body></html>";
        String webContent = baseStyles + message + baseStylesClose;

        if (message != null) {
            if (message.length() > 4) {
                if (message.substring(0, 4).equals("http")) {
                    content_view.loadUrl(message);
                } else {
                    content_view.loadDataWithBaseURL("", webContent, "text/html",
                            "utf-8", null);
                }
            } else {
                content_view.loadDataWithBaseURL("", webContent, "text/html",
                        "utf-8", null);
            }

        } else {
            content_view.loadDataWithBaseURL("", webContent, "text/html",
                    "utf-8", null);
        }

        content_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                try {
                    // A progress dialog is shown for each page start; onPageFinished dismisses it
                    // through the same Utils member.
                    Utils.mProgress(ST_Activity.this, "लोड हो रहा है। प्रतीक्षा करें ", true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    Utils.mProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            // Load errors trigger nothing in this handler.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
        btn_close = findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reuses onBackPressed so that it gets the same ad and navigation
                // handling.
                ST_Activity.this.onBackPressed();
            }
        });


    }

    /**
     * Asks the package manager for activities that accept a plain-text ACTION_SEND; the extra text
     * only shapes the query and is never what gets shared.
     */
    private List<ResolveInfo> showAllShareApp() {

        final Intent baseIntent = new Intent(Intent.ACTION_SEND, null);
        baseIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");

        baseIntent.setType("text/plain");

        PackageManager pManager = getPackageManager();
        //here you will get list of application that can respond to your intent
        List<ResolveInfo> appList = pManager.queryIntentActivities(baseIntent, 0);
        return appList;
    }

    private void share(ResolveInfo appInfo, String message, String subject) {
        Unicode_Converter unicode_converter = new Unicode_Converter();
        // The shared body is the title, a newline, and then the message after it passes through
        // Unicode_Converter.
        String messagetitle = str_title + "\n" + unicode_converter.convert("" + message);

        // For this one package, the code opens the app's send-text URI with the promo text plus
        // the body URI-encoded into it. setData on the same intent clears the type set earlier, so
        // what gets sent is an ACTION_VIEW of that URI limited to the package.
        if (appInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.setPackage("com.whatsapp");

            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode("उदाहरण का हिंदी GK क्विज क्विज ऐप  के माध्यम से साझा किया गया है. मुक्त मे ऐप प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:-   http://app-link.example/hindi-gk-quiz \n\n" + messagetitle + "\n\nअधिक जानकारी के लिए, उदाहरण का सामान्य ज्ञान हिंदी क्विज ऐप्स डाउनलोड करें:-   http://app-link.example/hindi-gk-quiz"));
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setData(uri);
            startActivity(shareIntent);

        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "उदाहरण का हिंदी GK क्विज ऐप के माध्यम से साझा किया गया है. मुक्त मे ऐप प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:-   http://app-link.example/hindi-gk-quiz  \n\n" + messagetitle + "\n\nअधिक जानकारी के लिए, उदाहरण का सामान्य ज्ञान हिंदी क्विज ऐप्स डाउनलोड करें:-   http://app-link.example/hindi-gk-quiz");
            // The chosen ResolveInfo names an exact activity, so the send goes straight to the app
            // the user picked, with no chooser.
            shareIntent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the ad or the navigation below follows it.
        super.onBackPressed();

        // A flag of 1 means this activity was opened in a way that should end in MainActivity;
        // otherwise leaving simply finishes. Whenever no ad is loaded, the flag is reset to 0.
        if (sharedPreference.getInt(this, "Noti_add") == 1) {

            if (interstitialAd_noti.isLoaded()) {
                interstitialAd_noti.show();
                // The listener is attached after show() is called; navigation waits for
                // onAdClosed, so the user stays here until the ad is dismissed.
                interstitialAd_noti.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(ST_Activity.this, MainActivity.class);
                        finish();
                        startActivity(intent);
                    }
                });
            } else {
                sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);

                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);
            }
        } else {
            if (interstitialAd_noti.isLoaded()) {
                interstitialAd_noti.show();
                interstitialAd_noti.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                sharedPreference.putInt(getApplicationContext(), "Noti_add", 0);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With add_cls at 0, every resume builds and requests a fresh smart banner; otherwise
        // MainActivity fills the same container.
        if (add_cls == 0) {
            final AdView adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
            System.out.println("@@@networkav");
            adView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequestbn = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("@@@loaded");
                    // Existing children are removed first so that repeated resumes replace the
                    // banner instead of stacking banners.
                    addview.removeAllViews();
                    addview.addView(adView);
                    addview.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    System.out.println("@@@NOt loaded");
                    super.onAdFailedToLoad(i);
                }
            });
            adView.loadAd(adRequestbn);
        } else {
            MainActivity.load_addFromMain(ST_Activity.this, addview);
        }
    }
}
