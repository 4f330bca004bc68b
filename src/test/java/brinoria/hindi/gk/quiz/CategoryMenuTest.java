/*
 * Drives the Category menu and CategorySelect through Robolectric, building MainActivity before
 * Category in the same order as the app. The first test checks that random plays twenty questions,
 * online plays the rows of online_table, and the category screen counts and plays only the ticked
 * categories. The second test checks how the select-all box and its five children tick and clear
 * each other.
 */
package brinoria.hindi.gk.quiz;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CategoryMenuTest extends AppTest {

    /**
     * The five category boxes that select-all controls, in screen order.
     */
    private static final int[] CHILDREN = {R.id.gamescheck, R.id.cinemacheck, R.id.awardscheck, R.id.sciencecheck, R.id.socialcheck};

    private Category menu() {
        home();
        return Robolectric.buildActivity(Category.class).setup().get();
    }

    private static CheckBox box(CategorySelect screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void menuPlaysRandomOnlineAndExactlyTheTickedCategories() {
        Category menu = menu();
        click(menu, R.id.randombut);
        // follow checks that the started activity is ViewerActivity and builds it from that
        // intent, so list holds what the random button asked for: five categories of four
        // questions each.
        assertEquals(20, follow(ViewerActivity.class).list.size());

        // Adds one online row with checking 5, so the online button has exactly one question to
        // play.
        quizDb(menu).execSQL("INSERT INTO online_table (questionid, question, ans_position, checking) VALUES (201, 'प्रश्न', 1, 5)");
        click(menu, R.id.online);
        assertEquals(1, follow(ViewerActivity.class).list.size());

        // Marking question 1, which is in games, leaves games with 3 while science keeps 4, and
        // ticking those two gives 3 + 4 = 7 questions.
        quizDb(menu).execSQL("UPDATE tamil_quiz SET checking = 2 WHERE id = 1");
        click(menu, R.id.categorybut);
        CategorySelect screen = follow(CategorySelect.class);
        assertEquals("விளையாட்டு (3)", box(screen, R.id.gamescheck).getText().toString());
        assertEquals("அறிவியல் (4)", box(screen, R.id.sciencecheck).getText().toString());
        // setChecked fires the listeners the screen registered, so ticking in code stands in for a
        // tap.
        box(screen, R.id.gamescheck).setChecked(true);
        box(screen, R.id.sciencecheck).setChecked(true);
        click(screen, R.id.next);

        ViewerActivity quiz = follow(ViewerActivity.class);
        assertEquals(7, quiz.list.size());
        for (Getter_Setter question : quiz.list) {
            assertTrue(question.getCategory(), question.getCategory().equals("खेल") || question.getCategory().equals("विज्ञान"));
        }
    }

    @Test
    public void selectAllTicksAndClearsTheFiveAndAChildsUntickClearsIt() {
        click(menu(), R.id.categorybut);
        CategorySelect screen = follow(CategorySelect.class);
        click(screen, R.id.next);
        assertEquals("குறைந்தபட்சம் ஒரு வகையைத் தேர்ந்தெடுக்கவும்..", ShadowToast.getTextOfLatestToast());
        // next() being null proves that Next only showed the toast and started no activity.
        assertNull(next());

        box(screen, R.id.selectallcheck).setChecked(true);
        for (int id : CHILDREN) {
            assertTrue(box(screen, id).isChecked());
        }
        // Unticking one child must clear select-all without clearing the other children, and
        // ticking it again, with all five ticked, must tick select-all again.
        box(screen, R.id.awardscheck).setChecked(false);
        assertFalse(box(screen, R.id.selectallcheck).isChecked());
        assertTrue("the other children stay", box(screen, R.id.gamescheck).isChecked());
        box(screen, R.id.awardscheck).setChecked(true);
        assertTrue("all five ticked ticks select-all", box(screen, R.id.selectallcheck).isChecked());

        // Unticking select-all itself, unlike unticking a child, clears all five.
        box(screen, R.id.selectallcheck).setChecked(false);
        for (int id : CHILDREN) {
            assertFalse(box(screen, id).isChecked());
        }
    }
}
