/*
 * Lists the distinct quiz categories from the local SQLite table tamil_quiz, lets the user tick
 * some of them, and hands the ticked cat_id values to ViewerActivity through the MainActivity.sp
 * preference helper. The tick state lives only in the shared list of Getter_Setter rows, as the
 * strings "true" and "false". The header icon checkcat, each row's click and Adapter1 all read and
 * write that list, then call notifyDataSetChanged so every row is redrawn from it. Rows whose
 * checking column equals 5 are the ones counted. Both reset dialogs set checking back to 5 and
 * relaunch the activity so the counts reload.
 */
package brinoria.hindi.gk.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

public class CategorySelect1 extends AppCompatActivity {

    CheckBox socialcheck, sciencecheck, cinemacheck, awardscheck, gamecheck;
    /**
     * cat is reassigned by every getView call, so it refers to the checkbox image of whichever row
     * was inflated most recently.
     */
    ImageView checkcat,cat;
    TextView playtext;
    CardView next;
    LinearLayout resetlay;
    Cursor cursor2, cursor3, cursor4, cursor5, cursor, count, cursor1;
    SQLiteDatabase db, sqLiteDatabase;
    ListView listView;
    /**
     * Replaced by viewed(), so click handlers that use this field reach the adapter actually
     * attached to the list.
     */
    Adapter1 adapter = new Adapter1();
    Getter_Setter setter;
    String[] check = null;
    List<Getter_Setter> list = new ArrayList<>();
    /**
     * getView overwrites both values with the position and id of the last row it drew.
     */
    int poss = 1,cat_id=0;
    LinearLayout adslayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView so the layout is built for a fullscreen
        // window.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_select1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("अनुभाग का चयन करें");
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
        checkcat = findViewById(R.id.checkcat);
        playtext = findViewById(R.id.playtext);
        next = findViewById(R.id.next);
        db = openOrCreateDatabase("tamilquiz.db", MODE_PRIVATE, null);
        listView = findViewById(R.id.listcat);
        adslayout=findViewById(R.id.catads1);

        // Counts rows with checking = 5 across all categories. The Next listener reads this
        // cursor's count at click time, but the cursor is queried only once, so the count reflects
        // the state when the screen opened. A reset relaunches the activity to refresh it.
        Cursor check = db.rawQuery("SELECT id from tamil_quiz WHERE checking =5", null);

        if (check.getCount() == 0) {
            playtext.setText(" Reset करे कृपया ");
        }

        // Fills list before any click handler can run, since every handler iterates list.
        viewed();

        checkcat.setBackgroundResource(R.drawable.button);

        // Selects every category, unless all are already selected, in which case all are cleared
        checkcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String yes_no = "";
                String yes_no_chcke = "";
                // After this loop, yes_no is "true" if any row is ticked and yes_no_chcke is
                // "false" if any row is unticked. Both outer branches act the same way: any
                // unticked row means tick all, otherwise clear all. With an empty list neither
                // flag is set, and the final loop runs zero times, so the icon stays unchanged.
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getCheckboxforcat().equals("true")) {
                        yes_no = "true";
                    } else {
                        yes_no_chcke = "false";
                    }

                }
                if (yes_no.equals("true")) {

                    if (yes_no_chcke.equals("false")) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheckboxforcat("true");
                            checkcat.setBackgroundResource(R.drawable.tick1);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheckboxforcat("false");
                            checkcat.setBackgroundResource(R.drawable.button);
                        }
                    }

                } else {
                    if (yes_no_chcke.equals("false")) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheckboxforcat("true");
                            checkcat.setBackgroundResource(R.drawable.tick1);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheckboxforcat("false");
                            checkcat.setBackgroundResource(R.drawable.button);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no countable rows left anywhere, Next offers a full reset instead of
                // starting the quiz.
                if (check.getCount() == 0) {
                    final Dialog dialog = new Dialog(CategorySelect1.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.report_dialog);
                    dialog.setCancelable(false);
                    Button ok = dialog.findViewById(R.id.ok);
                    Button full_report = dialog.findViewById(R.id.full_report);
                    TextView dialogtext = dialog.findViewById(R.id.dialogtext);
                    dialogtext.setText("क्या आप क्विज़ को रीसेट करना चाहते हैं?");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Resets every row, then relaunches the activity with its own intent
                            // so viewed() and the per-row counts are rebuilt from the updated
                            // table.
                            db.execSQL("UPDATE tamil_quiz SET checking= 5");
                            Toast.makeText(CategorySelect1.this, "रीसेट किया गया", Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });

                    full_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else {
                    // Builds the id string with a leading comma. For example, if ids 2 and 5 are
                    // ticked, str becomes ",2,5".
                    String str = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCheckboxforcat().equals("true")) {
                            str = str + "," + list.get(i).getId();
                            Log.e("rajaaaaaaaaa  true", "" + list.get(i).getId());
                        }
                    }

                    // str stays empty only when no row is ticked.
                    if (str.equals("")) {
                        Toast.makeText(CategorySelect1.this, "कम से कम एक श्रेणी का चयन करें..", Toast.LENGTH_SHORT).show();
                    } else {
                        // Stores the Category flag and the id string in preferences before
                        // ViewerActivity starts. finish() then removes this screen from the back
                        // stack.
                        MainActivity.sp.putInt(CategorySelect1.this, "Category", 1);
                        System.out.println("for query " + str);
                        MainActivity.sp.putString(getApplicationContext(), "querycondition", str);
                        startActivity(new Intent(CategorySelect1.this, ViewerActivity.class));
                        finish();
                        Log.e("for query", "" + str);
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is reloaded on every resume. Redrawing the rows here makes getView re-query each
        // category's count after returning from another screen.
        MainActivity.load_addFromMain(CategorySelect1.this,adslayout);
        adapter.notifyDataSetChanged();

    }

    /**
     * Relies on cat having just been set by getView for this same position, so it colours the row
     * being built.
     */
    private void checkedprocess(int position) {

        if (list.get(position).getCheckboxforcat().equals("true")) {
            cat.setBackgroundResource(R.drawable.tick1);
        } else {
            cat.setBackgroundResource(R.drawable.button);
        }
    }

    private void viewed() {

        // Returns distinct (cat_id, category) pairs. A cat_id stored with two different category
        // texts would therefore appear as two rows.
        cursor = db.rawQuery("SELECT distinct cat_id, category from tamil_quiz", null);

        cursor.moveToFirst();
        // With no rows, the adapter stays empty and is never set on the list.
        if (cursor.getCount() == 0) {

            Toast.makeText(CategorySelect1.this, "no data", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("------- " + cursor.getCount());
            // Each row starts unticked and is appended in cursor order, so a list position matches
            // the cursor position.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                setter = new Getter_Setter();

                setter.setId(cursor.getInt(cursor.getColumnIndex("cat_id")));
                setter.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                setter.setCheckboxforcat("false");

                list.add(setter);

                // A new adapter is created and attached on every iteration, and the last one
                // remains. Because every instance reads the same list, that last adapter shows all
                // rows.
                adapter = new Adapter1();
                listView.setAdapter(adapter);

            }
        }
        // The cursor can be closed here because every value has already been copied into list.
        cursor.close();
    }


    /**
     * Has no storage of its own. Its size and contents come from the outer list, and rows are
     * rebuilt on each redraw.
     */
    private class Adapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {

            // Returns the position itself, not the Getter_Setter row.
            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Inflates a fresh view on every call instead of reusing the recycled one. Each call
            // also runs one database query, so every redraw queries once per row.
            View v = View.inflate(CategorySelect1.this, R.layout.cat_item, null);
            cat = v.findViewById(R.id.checkcat);
            resetlay = v.findViewById(R.id.resetlay);
           int id= list.get(i).getId();
            cat_id=id;
            poss=i;
           TextView cattext = v.findViewById(R.id.cattext);
           ImageView restImage = v.findViewById(R.id.restimg);
          // The integer id is concatenated into the SQL. The result counts this category's rows
          // with checking = 5.
          count = db.rawQuery("SELECT cat_id from tamil_quiz WHERE cat_id in ("+id+") and checking =5", null);
            cattext.setText(list.get(i).getCategory()+" ("+count.getCount()+")");
            cattext.setText(list.get(i).getCategory() +" ("+count.getCount()+")");
            // A category with zero counted rows shows the reset image in place of its checkbox
            // image.
            if (count.getCount() == 0) {
                restImage.setVisibility(View.VISIBLE);
                cat.setVisibility(View.GONE);
            } else {
                restImage.setVisibility(View.GONE);
                cat.setVisibility(View.VISIBLE);
            }
            // Only the row count is needed, so the cursor is closed right after use.
            count.close();

            checkedprocess(i);

            // Tapping the row flips that position's "true"/"false" flag. The notifyDataSetChanged
            // below redraws every row from the list, and checkedprocess sets each row's icon
            // during that redraw.
            resetlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    if (list.get(i).getCheckboxforcat().equals("true")) {
                        cat.setBackgroundResource(R.drawable.button);
                        list.get(i).setCheckboxforcat("false");
                        System.out.println("pos   "+i);
                    } else {
                        cat.setBackgroundResource(R.drawable.tick1);
                        list.get(i).setCheckboxforcat("true");
                        System.out.println("pos   "+i);
                    }


                    // Recomputes the header icon. For example, with flags true, false, true the
                    // loop reaches index 1, shows the plain button and stops. Only when every flag
                    // is "true" does the tick remain.
                    for (int j = 0; j < list.size(); j++) {

                        if (list.get(j).getCheckboxforcat().equals("false")) {
                            checkcat.setBackgroundResource(R.drawable.button);
                            break;
                        } else {checkcat.setBackgroundResource(R.drawable.tick1);}
                    }

                    notifyDataSetChanged();

                }
            });


            // Offers a reset limited to this row's category.
            restImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(CategorySelect1.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.report_dialog);
                    dialog.setCancelable(false);
                    Button ok = dialog.findViewById(R.id.ok);
                    Button full_report = dialog.findViewById(R.id.full_report);
                    TextView dialogtext = dialog.findViewById(R.id.dialogtext);
                    dialogtext.setText("क्या आप क्विज़ को रीसेट करना चाहते हैं?");

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Resets only rows whose cat_id matches this row's id, then relaunches
                            // the activity so the row's count and icons reload.
                            db.execSQL("UPDATE tamil_quiz SET checking= 5 WHERE cat_id='"+list.get(i).getId()+"'");
                            Toast.makeText(CategorySelect1.this, "Reset किया गया", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });

                    full_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });
            // The row is returned with its listeners already bound to position i.
            return v;
        }
    }

}
