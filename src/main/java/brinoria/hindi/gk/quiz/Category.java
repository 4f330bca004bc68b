/*
 * Full-screen menu with a back-arrow toolbar and three cards that lead into the quiz. Two of the
 * cards write an int under "Category" in MainActivity.sp and open ViewerActivity directly. The
 * third opens CategorySelect, which writes its own value before opening ViewerActivity, so each of
 * the three routes leaves a different number (0, 1 or 2) behind.
 */
package brinoria.hindi.gk.quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

public class Category extends AppCompatActivity {

    CardView catagorybut, randombut,online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("Category");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_blue_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        catagorybut = findViewById(R.id.categorybut);
        randombut = findViewById(R.id.randombut);
        online = findViewById(R.id.online);
        randombut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 0 is saved before startActivity, so it is already in place when
                // ViewerActivity is created.
                MainActivity.sp.putInt(Category.this, "Category", 0);
                startActivity(new Intent(Category.this, ViewerActivity.class));
            }
        });
        catagorybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here; CategorySelect stores 1 only after the user has picked
                // at least one category.
                startActivity(new Intent(Category.this, CategorySelect.class));
            }
        });
       online.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // This 2 is the third route value, alongside 0 from the other card here and 1 from
               // CategorySelect.
               MainActivity.sp.putInt(Category.this, "Category", 2);
               startActivity(new Intent(Category.this, ViewerActivity.class));
           }
       });
    }
}
