package brinoria.hindi.gk.quiz;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void firstRunCopiesTheBundledDatabaseAndShowsAnsweredOverTotal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getDatabasePath("tamilquiz.db").exists());
        assertEquals(1, MainActivity.sp.getInt(activity, "DB_MOVE1"));
        assertEquals("0/20", ((TextView) activity.findViewById(R.id.dashboard_count)).getText().toString());
    }
}
