/*
 * Lets the user pick quiz categories before the quiz starts. Each onResume resets the boxes,
 * labels each one with a count taken from the private SQLite database, and re-wires the listeners
 * that keep the select-all box in step with the five category boxes. Pressing next saves a 0/1
 * flag per category, a comma-prefixed list of the chosen cat_ids under "querycondition", and
 * "Category" = 1, then starts ViewerActivity. The database is opened in onCreate, queried on every
 * resume and closed in onDestroy.
 */
package brinoria.hindi.gk.quiz;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

public class CategorySelect extends AppCompatActivity {

    CheckBox socialcheck, sciencecheck, cinemacheck, awardscheck, gamecheck, selectallcheck;
    LinearLayout adslayout;
    /**
     * These cursors live only inside selectfun, where each is read for its row count and then
     * closed.
     */
    Cursor cursor1, cursor2, cursor3, cursor4, cursor5;
    CardView next;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("\u0905\u0928\u0941\u092d\u093e\u0917 \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_blue_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        socialcheck = findViewById(R.id.socialcheck);
        sciencecheck = findViewById(R.id.sciencecheck);
        cinemacheck = findViewById(R.id.cinemacheck);
        awardscheck = findViewById(R.id.awardscheck);
        gamecheck = findViewById(R.id.gamescheck);
        selectallcheck = findViewById(R.id.selectallcheck);
        next = findViewById(R.id.next);

        // Opens, or creates if absent, the app-private database that selectfun queries through its
        // tamil_quiz table.
        db = openOrCreateDatabase("tamilquiz.db", Context.MODE_PRIVATE, null);


        adslayout = findViewById(R.id.catads1);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The select-all box is left out of this test, so at least one of the five
                // category boxes must be ticked.
                if (gamecheck.isChecked() || sciencecheck.isChecked() || cinemacheck.isChecked() || awardscheck.isChecked() || socialcheck.isChecked()) {

                    // Each flag is written as either 1 or 0, so a 1 left over from an earlier pick
                    // is always overwritten.
                    if (socialcheck.isChecked()) {
                        MainActivity.sp.putInt(CategorySelect.this, "social", 1);
                    } else {
                        MainActivity.sp.putInt(CategorySelect.this, "social", 0);
                    }
                    if (sciencecheck.isChecked()) {
                        MainActivity.sp.putInt(CategorySelect.this, "science", 1);
                    } else {
                        MainActivity.sp.putInt(CategorySelect.this, "science", 0);
                    }
                    if (cinemacheck.isChecked()) {
                        MainActivity.sp.putInt(CategorySelect.this, "cinema", 1);
                    } else {
                        MainActivity.sp.putInt(CategorySelect.this, "cinema", 0);
                    }
                    if (awardscheck.isChecked()) {
                        MainActivity.sp.putInt(CategorySelect.this, "awards", 1);
                    } else {
                        MainActivity.sp.putInt(CategorySelect.this, "awards", 0);
                    }
                    if (gamecheck.isChecked()) {
                        MainActivity.sp.putInt(CategorySelect.this, "game", 1);
                    } else {
                        MainActivity.sp.putInt(CategorySelect.this, "game", 0);
                    }
                    // ViewerActivity plays the cat_ids in querycondition, written as CategorySelect1
                    // writes it: ",1,4" for game and science.
                    String str = "";
                    // The array order fixes the cat_id as index + 1: game 1, cinema 2, awards 3,
                    // science 4, social 5. This matches the ids queried in selectfun, and
                    // reordering the array changes which ids get saved.
                    CheckBox[] boxes = {gamecheck, cinemacheck, awardscheck, sciencecheck, socialcheck};
                    for (int i = 0; i < boxes.length; i++) {
                        if (boxes[i].isChecked()) {
                            str = str + "," + (i + 1);
                        }
                    }
                    MainActivity.sp.putString(getApplicationContext(), "querycondition", str);
                    // The value 1 marks this route; Category stores 0 or 2 for its direct routes.
                    MainActivity.sp.putInt(CategorySelect.this, "Category", 1);
                    startActivity(new Intent(CategorySelect.this, ViewerActivity.class));
                } else {
                    // When no box is ticked, only a short toast appears: no flags are saved and no
                    // screen is opened.
                    Toast.makeText(CategorySelect.this, "குறைந்தபட்சம் ஒரு வகையைத் தேர்ந்தெடுக்கவும்..", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every return to the foreground. As a result, picks made before visiting
        // ViewerActivity are cleared, and the counts are re-read from the table as it now stands.
        MainActivity.load_addFromMain(CategorySelect.this, adslayout);
        selectfun();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes the handle opened in onCreate, so selectfun must not run after this point.
        db.close();
    }

    /**
     * Clears every box, relabels each category with its count, and attaches the listeners. It runs
     * on each resume, so the listeners are replaced each time.
     */
    private void selectfun() {
        // On later resumes the previous listeners are still attached while these boxes are
        // cleared, so each change runs them. Clearing social first breaks the all-five test in the
        // select-all listener, which stops that listener from cascading.
        socialcheck.setChecked(false);
        selectallcheck.setChecked(false);
        awardscheck.setChecked(false);
        cinemacheck.setChecked(false);
        sciencecheck.setChecked(false);
        gamecheck.setChecked(false);

        // Only the number of rows with this cat_id and checking = 5 is used; it appears in the
        // label as "(n)".
        cursor1 = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in (" + 1 + ") and checking =5", null);
        gamecheck.setText("விளையாட்டு" + " (" + cursor1.getCount() + ")");
        cursor2 = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in (" + 2 + ") and checking =5", null);
        cinemacheck.setText("சினிமா" + " (" + cursor2.getCount() + ")");
        cursor3 = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in (" + 3 + ") and checking =5", null);
        awardscheck.setText("விருதுகள்" + " (" + cursor3.getCount() + ")");
        cursor4 = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in (" + 4 + ") and checking =5", null);
        sciencecheck.setText("அறிவியல்" + " (" + cursor4.getCount() + ")");
        cursor5 = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in (" + 5 + ") and checking =5", null);
        socialcheck.setText("சமூகம்" + " (" + cursor5.getCount() + ")");
        cursor1.close();
        cursor2.close();
        cursor3.close();
        cursor4.close();
        cursor5.close();

        selectallcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When the user ticks this box, each setChecked(true) below fires that box's own
                // listener. The earlier boxes find the others not yet ticked and uncheck
                // select-all. The last box, game, then finds the other four ticked and checks
                // select-all again, so everything ends up ticked.
                if (selectallcheck.isChecked()) {
                    socialcheck.setChecked(true);
                    sciencecheck.setChecked(true);
                    cinemacheck.setChecked(true);
                    awardscheck.setChecked(true);
                    gamecheck.setChecked(true);

                } else {
                    // All five are cleared only when all five are ticked. When select-all goes off
                    // because a single box was unticked, that box's listener is the cause, so the
                    // other four keep their state.
                    if (socialcheck.isChecked() && sciencecheck.isChecked() && cinemacheck.isChecked() && awardscheck.isChecked() && gamecheck.isChecked()) {
                        socialcheck.setChecked(false);
                        sciencecheck.setChecked(false);
                        cinemacheck.setChecked(false);
                        awardscheck.setChecked(false);
                        gamecheck.setChecked(false);

                    }
                }
            }
        });

        socialcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (socialcheck.isChecked()) {
                    // Select-all follows the other four boxes: it is ticked only when all of them
                    // are already ticked, and otherwise it is unticked.
                    if (sciencecheck.isChecked() && cinemacheck.isChecked() && awardscheck.isChecked() && gamecheck.isChecked()) {
                        selectallcheck.setChecked(true);
                    } else {
                        selectallcheck.setChecked(false);
                    }
                    // The box is already ticked here, so CompoundButton sees no change and does
                    // not call this listener again.
                    socialcheck.setChecked(true);
                } else {
                    // Unticking any single box clears select-all, and the check at the select-all
                    // listener keeps the other boxes as they are.
                    selectallcheck.setChecked(false);

                }
            }
        });
        // The same rule as the social box, applied to science against the other four boxes.
        sciencecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (sciencecheck.isChecked()) {
                    if (socialcheck.isChecked() && cinemacheck.isChecked() && awardscheck.isChecked() && gamecheck.isChecked()) {
                        selectallcheck.setChecked(true);
                    } else {
                        selectallcheck.setChecked(false);
                    }
                    sciencecheck.setChecked(true);
                } else {
                    selectallcheck.setChecked(false);

                }
            }
        });
        // The same rule, applied to cinema against the other four boxes.
        cinemacheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cinemacheck.isChecked()) {
                    if (sciencecheck.isChecked() && socialcheck.isChecked() && awardscheck.isChecked() && gamecheck.isChecked()) {
                        selectallcheck.setChecked(true);
                    } else {
                        selectallcheck.setChecked(false);
                    }
                    cinemacheck.setChecked(true);
                } else {
                    selectallcheck.setChecked(false);

                }
            }
        });
        // The same rule, applied to awards against the other four boxes.
        awardscheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (awardscheck.isChecked()) {
                    if (sciencecheck.isChecked() && cinemacheck.isChecked() && socialcheck.isChecked() && gamecheck.isChecked()) {
                        selectallcheck.setChecked(true);
                    } else {
                        selectallcheck.setChecked(false);
                    }
                    awardscheck.setChecked(true);
                } else {
                    selectallcheck.setChecked(false);

                }
            }
        });
        // The same rule, applied to game. Because game is the last box the select-all listener
        // sets, this listener is the one that checks select-all again at the end of that sequence.
        gamecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (gamecheck.isChecked()) {
                    if (sciencecheck.isChecked() && cinemacheck.isChecked() && awardscheck.isChecked() && socialcheck.isChecked()) {
                        selectallcheck.setChecked(true);
                    } else {
                        selectallcheck.setChecked(false);
                    }
                    gamecheck.setChecked(true);
                } else {
                    selectallcheck.setChecked(false);

                }
            }
        });
    }
}
