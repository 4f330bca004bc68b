/*
 * Lists the rows of noti_cal in a plain ListView built in code. onCreate opens myDB once and sets
 * the tap handler. onResume runs the query again each time the screen comes back, so rows stored
 * in the meantime appear. A tap moves the current cursor to the tapped position and passes that
 * row's id, title and message to ST_Activity as idd, title and message.
 */
package brinoria.hindi.gk.quiz;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The stored notifications from noti_cal, newest first. Tapping one opens it in ST_Activity.
 */
public class Noti_Fragment1 extends AppCompatActivity {

    SQLiteDatabase myDB;
    ListView listView;
    /**
     * Replaced in every onResume; the tap handler reads this field, so it always uses the cursor
     * behind the current adapter.
     */
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // This is the same myDB file that MyFirebaseMessagingService inserts noti_cal rows into.
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Position i matches the cursor row because the adapter shows the rows in cursor
                // order.
                cursor.moveToPosition(i);
                Intent intent = new Intent(Noti_Fragment1.this, ST_Activity.class);
                intent.putExtra("idd", cursor.getInt(cursor.getColumnIndex("_id")));
                intent.putExtra("title", cursor.getString(cursor.getColumnIndex("title")));
                intent.putExtra("message", cursor.getString(cursor.getColumnIndex("message")));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The id column is aliased to _id because SimpleCursorAdapter needs a column with that
        // name; date fills each row's second line.
        cursor = myDB.rawQuery("SELECT id AS _id, title, message, date FROM noti_cal ORDER BY id DESC", null);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }
}
