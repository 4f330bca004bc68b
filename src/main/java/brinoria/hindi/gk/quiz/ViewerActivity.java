/*
 * Runs a timed multiple-choice quiz over questions read from a local SQLite database, showing one
 * question at a time with 30 seconds for each. onCreate chooses the table and filter from shared
 * preferences, loads every row whose checking column is 5 into list in random order, and shows the
 * first one through change. A tap goes through three steps. click scores the answer and writes the
 * chosen option back to the row, option_check colors and locks the cards, and auto_next waits two
 * seconds before showing the next question or opening the report. The fields position and second,
 * the singleton Clock and the warning sound link the timer, the dialogs and the lifecycle
 * callbacks.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ViewerActivity extends AppCompatActivity {

    /**
     * Handle on the app-private database file, opened in onCreate. The start-up query, the
     * checking updates and the reset all go through it.
     */
    SQLiteDatabase db;
    MySQLiteOpenHelper mySQLiteOpenHelper;
    int cat_id;
    /**
     * Result of the start-up query. Later screens and lifecycle callbacks read its row count to
     * tell whether any question was loaded.
     */
    Cursor cursor;
    LinearLayout adslayout;
    CardView op1card, op2card, op3card, op4card,fifty_fifty,askfriend,reseticon;
    /**
     * Index into list of the question on screen. Only auto_next advances it, and the end-of-quiz
     * and early-exit scores are both counted up to it.
     */
    int position = 0;
    TextView count, option1, option2, option3, option4, question, catname, sec;
    /**
     * condition is the category list read from preferences. condition1 holds the same list without
     * its leading comma, ready for the SQL IN clause.
     */
    String condition      = "", condition1 = "";
    ProgressDialog mProgressDialog;
    ProgressBar viewer_progress;
    ImageView clock,soundicon ,toolbar;
    LinearLayout bg;
    TextView head_title;
    Animation aniRotate;
    /**
     * timeup is the warning sound played in the last seconds of a question. correctplay and
     * wrongplay give feedback on a tap. All three are created in onCreate.
     */
    MediaPlayer timeup = null, correctplay = new MediaPlayer();
    Dialog shareDialog;
    /**
     * Apps listed in the share dialog now open. An item click at row i shares through entry i of
     * this list.
     */
    List<ResolveInfo> listApp;
    Cursor for_get = null;
    MediaPlayer wrongplay;
    InterstitialAd interstitialAd_cat;
    /**
     * second holds the seconds value last shown by setTime. When it is 10 or less, the warning
     * sound must be paused and resumed. timelength is the playback position in ms saved at such a
     * pause.
     */
    int getcountfromdb,second,for_clock,sec1 ,timelength ;
    int ss = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_viewer);

        toolbar = findViewById(R.id.toolbar);
        head_title = findViewById(R.id.head_title);
        head_title.setText("QUIZ");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The queries below run against this handle, and the table they use depends on the
        // Category preference.
        db                 = openOrCreateDatabase("tamilquiz.db", MODE_PRIVATE, null);
        mySQLiteOpenHelper = new MySQLiteOpenHelper(this);
        count              = findViewById(R.id.count);
        question           = findViewById(R.id.question);
        option1            = findViewById(R.id.option1);
        option2            = findViewById(R.id.option2);
        option3            = findViewById(R.id.option3);
        option4            = findViewById(R.id.option4);
        op1card            = findViewById(R.id.op1card);
        op2card            = findViewById(R.id.op2card);
        op3card            = findViewById(R.id.op3card);
        op4card            = findViewById(R.id.op4card);
        askfriend          = findViewById(R.id.askfriend);
        fifty_fifty        = findViewById(R.id.fifty_fifty);
        catname            = findViewById(R.id.catname);
        sec                = findViewById(R.id.sec);
        viewer_progress    = findViewById(R.id.viewer_progress);
        bg                 = findViewById(R.id.background);
        clock              = findViewById(R.id.clock);
        reseticon          = findViewById(R.id.reset_viewer);
        soundicon          = findViewById(R.id.sound_on_off);
        correctplay        = MediaPlayer.create(this, R.raw.correct1);
        wrongplay          = MediaPlayer.create(this,R.raw.ww);
        timeup             = MediaPlayer.create(this, R.raw.counting);
        adslayout          = findViewById(R.id.adslayout);

        // The interstitial is requested up front, so it may already be loaded when onBackPressed
        // wants to show it on the empty screen.
        interstitialAd_cat = new InterstitialAd(this);
        interstitialAd_cat.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd_cat.loadAd(adRequest);

        // A sound value of 0 means sound is on, and any other value means muted. Every sound check
        // below reads it the same way.
        if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0){
            soundicon.setImageResource(R.drawable.speaker);
        } else {
            soundicon.setImageResource(R.drawable.mute);
        }
        // Example: a stored value of ",3,7" becomes "3,7" in condition1. condition1 is assigned
        // only when the stored value starts with a comma; otherwise it keeps the empty string set
        // at its declaration.
        condition = MainActivity.sp.getString(getApplicationContext(), "querycondition");
        if (condition.startsWith(",")) {
            String obj = condition.replaceFirst(",", "");
            System.out.println("checking " + obj);
            condition1 = obj;
        }
        System.out.println("check col  " + condition1);
        // Category 0 takes every question, 1 takes only those whose cat_id is in condition1, and
        // any other value takes the online_table rows. In each case only rows with checking = 5
        // are chosen, so answered questions stay out until a reset.
        if (MainActivity.sp.getInt(this,"Category")==0){
            cursor = db.rawQuery("SELECT * from tamil_quiz where checking =5 ORDER by random()", null);
        } else if (MainActivity.sp.getInt(this,"Category")==1){
            cursor = db.rawQuery("select * from tamil_quiz where cat_id in (" + condition1 + ") and checking =5 ORDER by random()", null);
        } else {
            cursor = db.rawQuery("select * from online_table where checking =5 ORDER by random()", null);
        }
        // moveToFirst places the cursor on the first row. quiz needs this because its do-while
        // loop reads a row before it moves.
        cursor.moveToFirst();
        // With no rows left, the quiz widgets are hidden and only the message and the reset icon
        // remain. The two messages differ only by whether category 2 is in use.
        if (cursor.getCount() <= 0) {
            if (MainActivity.sp.getInt(this,"Category")==2){
                reseticon.setVisibility(View.VISIBLE);
                count.setText("\n" + "\n" + "और कोई सवाल नहीं।..."+"\n"+"\n" + "यदि आपको अधिक प्रश्न की आवश्यकता है, तो नीचे दिए गए icon पर क्लिक करें");
            }else {
                reseticon.setVisibility(View.VISIBLE);
                count.setText("\n" + "\n" + "और कोई सवाल नहीं।..."+"\n"+"\n" + "प्रश्नों को Reset करने के लिए नीचे दिए गए Reset icon पर क्लिक करें");
            }

            ScrollView scroll = findViewById(R.id.scroll);
            scroll.setVisibility(View.GONE);
            clock.clearAnimation();

            op1card.setVisibility(View.GONE);
            op2card.setVisibility(View.GONE);
            op3card.setVisibility(View.GONE);
            op4card.setVisibility(View.GONE);
            fifty_fifty.setVisibility(View.GONE);
            askfriend.setVisibility(View.GONE);
            viewer_progress.setVisibility(View.INVISIBLE);

            bg.setVisibility(View.GONE);
            clock.setVisibility(View.INVISIBLE);
            sec.setVisibility(View.INVISIBLE);
            // Stopping the sound here keeps it silent on this screen. onResume and onPause check
            // the row count before touching it.
            timeup.stop();
            cursor.close();
        } else {
            // The counter reads, for example, " 1/12 " when twelve questions were loaded.
            count.setText(" " + 1 + "/" + cursor.getCount() + " ");
            // quiz must fill list before change(0) reads entry 0. change also starts the first
            // 30-second countdown.
            quiz(cursor);
            change(0);
        }
        // Each card runs the same three steps in this order. click records the answer and updates
        // checking, option_check reads that checking to color and lock all four cards, and
        // auto_next schedules the move to the next question.
        op1card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(1, op1card);
                option_check();
                auto_next();
            }
        });

        op2card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(2, op2card);
                option_check();
                auto_next();
            }
        });

        op3card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(3, op3card);
                option_check();
                auto_next();
            }
        });

        op4card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(4, op4card);
                option_check();
                auto_next();

            }
        });
        // Lets the player send the current question to another app. While the dialogs are open,
        // the clock is paused, and so is the warning sound if 10 seconds or less remain. Each way
        // out of the dialogs resumes them.
        askfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Dialog dialog = new Dialog(ViewerActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.viewer_share);
                dialog.setCancelable(false);
                dialog.show();
                TextView withans = dialog.findViewById(R.id.with_ans);
                TextView withoutans = dialog.findViewById(R.id.without_ans);
                ImageView dialogclose = dialog.findViewById(R.id.close);
                Clock.getInstance().pause();
                // timelength keeps the paused playback position so the resume paths can seekTo it.
                if (second<=10) {
                    timeup.pause();
                    timelength=timeup.getCurrentPosition();
                }
                withans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("askfriend  " + list.get(position).getQuestion());
                        dialog.dismiss();
                        String ans_op = "";
                        // ans_op stays empty if ans_position, after trimming, is not one of "1" to
                        // "4".
                        if (list.get(position).getAns_position().trim().equals("1")) {
                            ans_op = list.get(position).getOption1();
                        } else if (list.get(position).getAns_position().trim().equals("2")) {
                            ans_op = list.get(position).getOption2();
                        } else if (list.get(position).getAns_position().trim().equals("3")) {
                            ans_op = list.get(position).getOption3();
                        } else if (list.get(position).getAns_position().trim().equals("4")) {
                            ans_op = list.get(position).getOption4();
                        }
                        shareDialog = new Dialog(ViewerActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        shareDialog.setContentView(R.layout.share_dialog);
                        ListView list_share = shareDialog.findViewById(R.id.share_list);
                        // Every activity that accepts a plain-text ACTION_SEND is listed through
                        // MyAdapter. Tapping row i shares through listApp entry i, so the adapter
                        // must keep the list in the same order.
                        listApp = showAllShareApp();
                        if (listApp != null) {
                            list_share.setAdapter(new MyAdapter(ViewerActivity.this, getPackageManager(), listApp));
                            String appname = "हिंदी GK क्विज़";
                            // The shared text carries the question, the four options numbered 1 to
                            // 4, and a line with the answer text taken from ans_op.
                            final String shareText = "हिंंदी GK क्विज़ ऐप्स के माध्यम से साझा किया जाता है। मुक्त करने के लिए ऐप प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:-  http://app.example/share" + "\n"
                                    + "\n" + list.get(position).getQuestion() + "\n1." + list.get(position).getOption1() + "\n2." + list.get(position).getOption2() +
                                    "\n3." + list.get(position).getOption3() + "\n4." + list.get(position).getOption4() + "\n" + "\n" + "उत्तर : " + ans_op + "\n" + "\n" + "इसके अलावा, अधिक हिंदी GK क्विज़ प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:-  http://app.example/share";

                            list_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    share(listApp.get(i),shareText,appname);
                                }
                            });
                        }

                        // The clock and the warning sound come back on this path when the share
                        // dialog is dismissed, whether by the user or by onResume.
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Clock.getInstance().resume();
                                if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                                    if (second<=10) {
                                        timeup.seekTo(timelength);
                                        timeup.start();
                                    }
                                }
                            }
                        });
                        shareDialog.show();
                    }
                });

                // Same flow as the button above, except that the shared text leaves out the answer
                // line.
                withoutans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        shareDialog = new Dialog(ViewerActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        shareDialog.setContentView(R.layout.share_dialog);
                        ListView list_share = shareDialog.findViewById(R.id.share_list);
                        listApp = showAllShareApp();
                        if (listApp != null) {
                            list_share.setAdapter(new MyAdapter(ViewerActivity.this, getPackageManager(), listApp));
                            final String shareText = "हिंदी GK क्विज़ी ऐप के माध्यम से साझा किया जाता है। मुक्त करने के लिए ऐप प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:- http://app.example/share" + "\n"
                                    + "\n" + list.get(position).getQuestion() + "\n1." + list.get(position).getOption1() + "\n2." + list.get(position).getOption2() +
                                    "\n3." + list.get(position).getOption3() + "\n4." + list.get(position).getOption4() + "\n" + "\n" + "इसके अलावा, अधिक सामान्य ज्ञान क्विज़ प्राप्त करने के लिए नीचे दिए गए लिंक पर क्लिक करें:- http://app.example/share";

                            list_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    share(listApp.get(i),shareText, "हिंदी GK क्विज़ी");
                                }
                            });
                        }

                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Clock.getInstance().resume();
                                if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                                    if (second<=10) {
                                        timeup.seekTo(timelength);
                                        timeup.start();
                                    }
                                }
                            }
                        });

                         shareDialog.show();
                    }
                });

                // Closing without sharing resumes the clock. If the warning sound had been paused,
                // it restarts from timelength.
                dialogclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Clock.getInstance().resume();
                        if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                            if (second<=10) {
                                timeup.seekTo(timelength);
                                timeup.start();
                            }
                        }
                    }
                });
            }
        });

        // Leaves the correct card and one other card active and grays out the other two. i1 is 1,
        // 2 or 3 and picks among the three wrong cards in ascending order, skipping the correct
        // one. Example: with the answer at 3 and i1 = 2, cards 3 and 2 stay white.
        fifty_fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locking it first limits the 50-50 to one use per question; auto_next makes it
                // clickable again.
                fifty_fifty.setClickable(false);
                Random r = new Random();
                int i1 = r.nextInt(3) + 1;

                op1card.setCardBackgroundColor(Color.GRAY);
                op2card.setCardBackgroundColor(Color.GRAY);
                op3card.setCardBackgroundColor(Color.GRAY);
                op4card.setCardBackgroundColor(Color.GRAY);

                op1card.setClickable(false);
                op2card.setClickable(false);
                op3card.setClickable(false);
                op4card.setClickable(false);

                // If ans_position is not exactly "1" to "4", no branch matches and all four cards
                // stay gray and unclickable.
                if (list.get(position).getAns_position().equals("1")) {
                    op1card.setClickable(true);
                    op1card.setCardBackgroundColor(Color.WHITE);
                    if (i1 == 1) {
                        op2card.setClickable(true);
                        op2card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 2) {
                        op3card.setClickable(true);
                        op3card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 3) {
                        op4card.setClickable(true);
                        op4card.setCardBackgroundColor(Color.WHITE);
                    }
                } else if (list.get(position).getAns_position().equals("2")) {
                    op2card.setClickable(true);
                    op2card.setCardBackgroundColor(Color.WHITE);
                    if (i1 == 1) {
                        op1card.setClickable(true);
                        op1card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 2) {
                        op3card.setClickable(true);
                        op3card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 3) {
                        op4card.setClickable(true);
                        op4card.setCardBackgroundColor(Color.WHITE);
                    }
                } else if (list.get(position).getAns_position().equals("3")) {
                    op3card.setClickable(true);
                    op3card.setCardBackgroundColor(Color.WHITE);
                    if (i1 == 1) {
                        op1card.setClickable(true);
                        op1card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 2) {
                        op2card.setClickable(true);
                        op2card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 3) {
                        op4card.setClickable(true);
                        op4card.setCardBackgroundColor(Color.WHITE);
                    }
                } else if (list.get(position).getAns_position().equals("4")) {
                    op4card.setClickable(true);
                    op4card.setCardBackgroundColor(Color.WHITE);
                    if (i1 == 1) {
                        op1card.setClickable(true);
                        op1card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 2) {
                        op2card.setClickable(true);
                        op2card.setCardBackgroundColor(Color.WHITE);
                    } else if (i1 == 3) {
                        op3card.setClickable(true);
                        op3card.setCardBackgroundColor(Color.WHITE);
                    }
                }
                fifty_fifty.setClickable(false);
            }
        });

        reseticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_reset();
            }
        });
        // Toggles the sound preference. Muting pauses a playing warning sound at once. Turning
        // sound back on does not restart it here, but the next clock tick at 11 s or less starts
        // it.
        soundicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.sp.getInt(ViewerActivity.this,"sound")==0){
                    MainActivity.sp.putInt(ViewerActivity.this,"sound",1);
                    soundicon.setImageResource(R.drawable.mute);
                    if (timeup.isPlaying()){
                        timeup.pause();
                    }
                } else {
                    MainActivity.sp.putInt(ViewerActivity.this,"sound",0);
                    soundicon.setImageResource(R.drawable.speaker);
                }

            }
        });
    } //end oncreate

    /**
     * Questions in query order; the entry at index position is the one shown. quiz fills it once,
     * and an entry is updated in place when its answer is recorded.
     */
    List<Getter_Setter> list = new ArrayList<>();

    /**
     * Copies each cursor row into a Getter_Setter, appends it to list, then closes the cursor. The
     * do-while reads the current row before moving, so the cursor must already sit on a valid
     * first row. onCreate calls it only after moveToFirst on a non-empty result. checking and
     * catcheck are set to 5 because every queried row has checking 5.
     */
    public void quiz(Cursor cursor) {
        do {
                Getter_Setter gs = new Getter_Setter();
                gs.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                gs.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                gs.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                gs.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                gs.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
                gs.setAns_position(cursor.getString(cursor.getColumnIndex("ans_position")));
                gs.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                gs.setChecking(5);
                gs.setId(cursor.getInt(cursor.getColumnIndex("id")));
                gs.setCatcheck(5);
                list.add(gs);
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Records the user's choice for the current question. `option` is the option number 1–4,
     * and `card` is the tapped card.
     */
    public void click(int option, CardView card) {
        // The warning sound is paused and the clock cancelled so that the countdown stops at the
        // tap.
        if (timeup.isPlaying()) {
            timeup.pause();
        }
        Clock.getInstance().cancel();
        // The 50-50 is disabled once an answer is given; auto_next enables it again for the next
        // question.
        fifty_fifty.setClickable(false);
        System.out.println("click  " + list.get(position).getId());
        // ans_position is text, so the tapped number is turned into a string for the comparison.
        // Example: tapping card 3 when ans_position is " 3" matches after trim.
        if (list.get(position).getAns_position().trim().equals("" + option)) {
            if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                correctplay.start();
            }
            card.setCardBackgroundColor(Color.GREEN);
            if (MainActivity.sp.getInt(this,"Category")==2) {
                // Storing the chosen option (1 to 4) in checking keeps the row out of later
                // checking = 5 queries until a reset. The table written follows the Category
                // preference.
                db.execSQL("UPDATE " + "online_table" + " SET " + "checking" + "=" + "'" + option + "'" + " WHERE id" + "=" + "'" + list.get(position).getId() + "'");
            }else {
                db.execSQL("UPDATE " + "tamil_quiz" + " SET " + "checking" + "=" + "'" + option + "'" + " WHERE id" + "=" + "'" + list.get(position).getId() + "'");
            }
            // The in-memory copy gets the same value, which option_check and the scoring loops
            // read.
            list.get(position).setChecking(option);

        } else {
            if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                wrongplay.start();
            }
            // A wrong answer is stored the same way, so this row also stays out of future queries.
            if (MainActivity.sp.getInt(this,"Category")==2) {
                db.execSQL("UPDATE " + "online_table" + " SET " + "checking" + "=" + "'" + option + "'" + " WHERE id" + "=" + "'" + list.get(position).getId() + "'");
            }else {
                db.execSQL("UPDATE " + "tamil_quiz" + " SET " + "checking" + "=" + "'" + option + "'" + " WHERE id" + "=" + "'" + list.get(position).getId() + "'");
            }
            card.setCardBackgroundColor(Color.RED);
            list.get(position).setChecking(option);
        }
    }

    /**
     * Paints the cards from the current question's checking value. A value of 5 means unanswered,
     * so all four cards turn white and clickable, which auto_next relies on for a new question. A
     * value of 1 to 4 names the chosen card: the correct card turns green, and a wrong choice also
     * turns red, then all four cards are locked. Example: checking 2 with ans_position 4 makes
     * card 4 green and card 2 red.
     */
    public void option_check() {
        if (list.get(position).getChecking() == 5) {
            op1card.setClickable(true);
            op2card.setClickable(true);
            op3card.setClickable(true);
            op4card.setClickable(true);
            op1card.setCardBackgroundColor(Color.WHITE);
            op2card.setCardBackgroundColor(Color.WHITE);
            op3card.setCardBackgroundColor(Color.WHITE);
            op4card.setCardBackgroundColor(Color.WHITE);
        } else if (list.get(position).getChecking() == 1) {
            if (list.get(position).getAns_position().trim().equals("1")) {
                op1card.setCardBackgroundColor(Color.GREEN);
            } else {
                if (list.get(position).getAns_position().trim().equals("2")) {
                    op2card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("3")) {
                    op3card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("4")) {
                    op4card.setCardBackgroundColor(Color.GREEN);
                }
                // Painted after the green branch and reached only when card 1 was chosen and is
                // wrong.
                op1card.setCardBackgroundColor(Color.RED);
            }
            op1card.setClickable(false);
            op2card.setClickable(false);
            op3card.setClickable(false);
            op4card.setClickable(false);
        } else if (list.get(position).getChecking() == 2) {
            if (list.get(position).getAns_position().trim().equals("2")) {
                op2card.setCardBackgroundColor(Color.GREEN);
            } else {
                if (list.get(position).getAns_position().trim().equals("1")) {
                    op1card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("3")) {
                    op3card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("4")) {
                    op4card.setCardBackgroundColor(Color.GREEN);
                }
                op2card.setCardBackgroundColor(Color.RED);
            }
            op1card.setClickable(false);
            op2card.setClickable(false);
            op3card.setClickable(false);
            op4card.setClickable(false);
        } else if (list.get(position).getChecking() == 3) {
            if (list.get(position).getAns_position().trim().equals("3")) {
                op3card.setCardBackgroundColor(Color.GREEN);
            } else {
                if (list.get(position).getAns_position().trim().equals("1")) {
                    op1card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("2")) {
                    op2card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("4")) {
                    op4card.setCardBackgroundColor(Color.GREEN);
                }
                op3card.setCardBackgroundColor(Color.RED);
            }
            op1card.setClickable(false);
            op2card.setClickable(false);
            op3card.setClickable(false);
            op4card.setClickable(false);
        } else if (list.get(position).getChecking() == 4) {
            if (list.get(position).getAns_position().trim().equals("4")) {
                op4card.setCardBackgroundColor(Color.GREEN);
            } else {
                if (list.get(position).getAns_position().trim().equals("1")) {
                    op1card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("2")) {
                    op2card.setCardBackgroundColor(Color.GREEN);
                } else if (list.get(position).getAns_position().trim().equals("3")) {
                    op3card.setCardBackgroundColor(Color.GREEN);
                }
                op4card.setCardBackgroundColor(Color.RED);
            }
            op1card.setClickable(false);
            op2card.setClickable(false);
            op3card.setClickable(false);
            op4card.setClickable(false);
        }
    }

    /**
     * Waits 2000 ms so the green or red result stays visible, then moves on through a
     * Handler-posted runnable that updates the views.
     */
    public void auto_next() {
        if (timeup.isPlaying()) {
            timeup.pause();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // position can reach list.size(), which marks the end of the quiz.
                position++;
                if (list.size() <= position) {
                    int correct_ans = 0;
                    // Counts the questions whose stored choice equals the parsed answer. An
                    // unanswered question keeps checking 5, so it cannot match an answer of 1 to
                    // 4.
                    for (int i = 0; i < list.size(); i++) {
                        if (Integer.parseInt(list.get(i).getAns_position().trim()) == list.get(i).getChecking()) {
                            correct_ans++;
                        }
                    }
                    setTime(0);
                    Clock.getInstance().cancel();
                    timeup.pause();
                    // position equals list.size() here, so every question counts as attended and
                    // unanswered ones fall into wrong_ans. Example: 10 questions with 7 correct
                    // give attend 10, correct 7 and wrong 3.
                    int wrong_ans = position - correct_ans;
                    System.out.println("check value attend =" + position + " correct =" + correct_ans + " wrong =" + wrong_ans);
                    Intent intent = new Intent(ViewerActivity.this, ReportActivity.class);
                    intent.putExtra("attend", position);
                    intent.putExtra("total", cursor.getCount());
                    intent.putExtra("correct", correct_ans);
                    intent.putExtra("wrong", wrong_ans);
                    // from is 2 for a run over online_table and 1 for every other category.
                    if (MainActivity.sp.getInt(ViewerActivity.this,"Category")==2) {
                        intent.putExtra("from", 2);
                    }else{
                        intent.putExtra("from", 1);
                    }
                    finish();
                    startActivity(intent);

                } else {
                    // The counter is one-based: once position is 1, it reads " 2/N ".
                    count.setText(" " + (position + 1) + "/" + cursor.getCount() + " ");
                    change(position);
                    // The new question's checking is 5, so this call whitens all four cards and
                    // makes them clickable again.
                    option_check();

                }
                // Enabled again on both paths. On the report path the activity has already called
                // finish.
                fifty_fifty.setClickable(true);
            }
        }, 2000);

    }

    /**
     * Shows question i and starts its 30-second countdown. setTime(30) fills the bar and the label
     * before the first tick arrives. The title shows a fixed online heading for category 2 and the
     * question's category otherwise.
     */
    public void change(int i) {
        setTime(30);
        startClock(30);
        if (MainActivity.sp.getInt(this,"Category")==2) {
            head_title.setText("ऑनलाइन खेल");
        } else {
            head_title.setText("" + list.get(i).getCategory());
        }
        catname.setText("" + list.get(i).getCategory());
        question.setText("" + list.get(i).getQuestion());
        option1.setText("" + list.get(i).getOption1());
        option2.setText("" + list.get(i).getOption2());
        option3.setText("" + list.get(i).getOption3());
        option4.setText("" + list.get(i).getOption4());
    }

    private void startClock(final int seconds) {
        // Clock is a shared singleton. startTimer receives the total in ms, so 30 becomes 30000,
        // plus a tick interval of 1000 ms.
        Clock.getInstance().startTimer(seconds * 1000, 1000, new Clock.OnTimerCount() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division, so 10999 ms shows as 10.
                long remainingSecs = millisUntilFinished / 1000;
                // From 11000 ms down, the warning sound is started on each tick while sound is on,
                // and the alternate progress drawable is used.
                if (millisUntilFinished <= 11000) {
                    if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                        timeup.start();
                    }
                    viewer_progress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_draw1));
                    sec.setTextColor(Color.BLACK);
                }
                else {
                    viewer_progress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_draw));
                    sec.setTextColor(Color.BLACK);
                }
                setTime(remainingSecs);
            }

            // Timing out counts as leaving the question unanswered and advances through the same
            // path as an answer, with the cards and 50-50 locked as after a tap.
            @Override
            public void onFinish() {
                setTime(0);
                Clock.getInstance().cancel();
                op1card.setClickable(false);
                op2card.setClickable(false);
                op3card.setClickable(false);
                op4card.setClickable(false);
                fifty_fifty.setClickable(false);
                auto_next();
            }
        });
    }

    /**
     * Shows seconds as mm : ss and sets the bar to those seconds as a share of 30. Example: 15
     * gives " 00 : 15 " and (15 / 30) × 100 = 50; 30 gives 100 and 0 gives 0. The cast applies to
     * seconds before the division, so minutes holds whole minutes and seconds keeps the remainder.
     */
    private void setTime(long seconds) {
        int minutes = (int) seconds / 60;
        seconds = seconds - minutes * 60;
        double percentage = (((double) seconds / 30) * 100);
        int t = (int) percentage;
        if (seconds < 10) {
            for_clock = (int) seconds;
            String numb = String.valueOf(for_clock) + "000";
            System.out.println("seccheck " + numb);
        } else {
            for_clock = (int) seconds;
            String numb = String.valueOf(for_clock) + "000";
            System.out.println("seccheck " + numb);
        }

        for_clock = (int) seconds;

        sec.setText(" " + String.format("%02d", minutes) + " : " + String.format("%02d", seconds) + "  ");
        // The pause and resume paths compare second with 10 to decide whether the warning sound
        // position must be saved or the sound restarted.
        second= (int) seconds;

        viewer_progress.setProgress(t);

    }

    /**
     * Asks the package manager for every activity that handles ACTION_SEND with text/plain. The
     * share dialog shows and indexes the list in the order returned.
     */
    private List<ResolveInfo> showAllShareApp() {

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND, null);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        sendIntent.setType("text/plain");
        List<ResolveInfo> listAll = getPackageManager().queryIntentActivities(sendIntent, 0);

        return listAll;

    }

    /**
     * Sends shareText to the chosen app. For the two package names matched by name, the text is
     * percent-encoded with Uri.encode into a send URI and passed through an ACTION_VIEW intent;
     * the second setAction replaces ACTION_SEND. The first case targets its package, the second
     * the exact component. Any other app gets an ACTION_SEND intent with EXTRA_TEXT aimed at its
     * component, using a fixed subject rather than the subject argument.
     */
    private void share(ResolveInfo packageInfo,String shareText,String subject) {

        if (packageInfo.activityInfo.packageName.equals("com.whatsapp")) {
            System.out.println("packageda " + packageInfo.activityInfo.packageName);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);

            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(shareText));
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setData(uri);
            shareIntent.setPackage("com.whatsapp");
            startActivity(shareIntent);
        } else if (packageInfo.activityInfo.packageName.equals("com.whatsapp.w4b")) {
            System.out.println("packageda " + packageInfo.activityInfo.packageName);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(shareText));
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setData(uri);
            shareIntent.setComponent(new ComponentName(packageInfo.activityInfo.packageName, packageInfo.activityInfo.name));

            startActivity(shareIntent);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "हिंदी GK क्विज़ी");
            shareIntent.setComponent(new ComponentName(packageInfo.activityInfo.packageName, packageInfo.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    @Override
    protected void onResume() {
        // Dismissing a share dialog that is still open runs its dismiss listener, which also
        // resumes the clock and sound.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        // The rotating clock animation starts only when questions were loaded.
        if (cursor.getCount() > 0) {
            aniRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            clock.startAnimation(aniRotate);
        }
        // The ad loader from MainActivity is called with adslayout on every resume.
        MainActivity.load_addFromMain(ViewerActivity.this, adslayout);

        Clock.getInstance().resume();
        // The warning sound is resumed from its saved position only if sound is on and 10 s or
        // less remained when it was paused. The empty screen has no clock and a stopped sound.
        if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
            if (second <= 10 && cursor.getCount() > 0) {
                timeup.seekTo(timelength);
                timeup.start();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the countdown while the screen is hidden. The warning sound position is saved
        // only when the sound can be playing, meaning 10 s or less remain and questions are
        // loaded, so onResume can seek back to it.
        super.onPause();
        Clock.getInstance().pause();
        if (second <= 10 && cursor.getCount() > 0) {
            timeup.pause();
            timelength=timeup.getCurrentPosition();
        }
    }

    /**
     * With questions on screen, the clock and sound are paused and the player is asked to confirm
     * leaving. On the empty screen the activity finishes, after the interstitial is closed if one
     * has loaded.
     */
    @Override
    public void onBackPressed() {
        Clock.getInstance().pause();
        timeup.pause();
        if (cursor.getCount() > 0) {
            if (second<=10) {
                timeup.pause();
                timelength=timeup.getCurrentPosition();
            }
            backpressdialog();
        }else {
            if (interstitialAd_cat.isLoaded()) {
                interstitialAd_cat.show();
                interstitialAd_cat.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                finish();
            }

        }

    }
    /**
     * Asks whether to end the quiz early. Confirming scores questions 0 to position inclusive and
     * opens ReportActivity. The other button resumes the clock and, when needed, the warning
     * sound.
     */
    private void backpressdialog() {
        final Dialog dialog = new Dialog(ViewerActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        Button ok = dialog.findViewById(R.id.ok);
        Button full_report = dialog.findViewById(R.id.full_report);
        TextView text = dialog.findViewById(R.id.dialogtext);
        text.setText("क्या आप हिंदी GK क्विज़ समाप्त करना चाहते हैं?");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                setTime(0);
                Clock.getInstance().cancel();
                int correct_ans = 0;
                // The range includes position, so a question answered during the 2 s wait before
                // auto_next still counts.
                for (int i = 0; i <= position; i++) {
                    if (Integer.parseInt(list.get(i).getAns_position().trim()) == list.get(i).getChecking()) {
                        correct_ans++;
                    }
                }

                // attend counts only answered questions, those with checking other than 5.
                // Example: at position 4 with questions 0 to 3 answered and 3 of them right, the
                // result is attend 4, correct 3 and wrong 1.
                int attend = 0;
                for (int i = 0; i <= position; i++) {
                    if (list.get(i).getChecking() != 5) {
                        attend++;
                    }
                }
                // Timed-out questions keep checking 5, so on this path they count neither as
                // attended nor as wrong.
                int wrong_ans = attend - correct_ans;
                finish();
                System.out.println("check value attend =" + attend + " correct =" + correct_ans + " wrong =" + wrong_ans);
                Intent intent = new Intent(ViewerActivity.this, ReportActivity.class);
                intent.putExtra("attend", attend);
                intent.putExtra("total", cursor.getCount());
                intent.putExtra("correct", correct_ans);
                intent.putExtra("wrong", wrong_ans);
                startActivity(intent);
            }
        });
        full_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Clock.getInstance().resume();
                if (MainActivity.sp.getInt(getApplicationContext(),"sound")==0) {
                    if (second<=10) {
                        timeup.seekTo(timelength);
                        timeup.start();
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * Confirming sets checking back to 5 for every row of tamil_quiz, then restarts the activity
     * with its own intent so onCreate runs the query again. The second button only closes the
     * dialog.
     */
    private void confirm_reset() {
        final Dialog dialog = new Dialog(ViewerActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.report_dialog);
        dialog.setCancelable(false);
        Button ok = dialog.findViewById(R.id.ok);
        Button full_report = dialog.findViewById(R.id.full_report);
        TextView text = dialog.findViewById(R.id.dialogtext);
        text.setText("क्या आप क्विज को रीसेट करना चाहते हैं?");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                db.execSQL("UPDATE tamil_quiz SET checking= 5");
                Toast.makeText(ViewerActivity.this, "रीसेट किया गया", Toast.LENGTH_SHORT).show();
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        full_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
