/*
 * A Robolectric test that each of the launcher's five section buttons opens its screen. It also
 * checks that the screen's banner ends up GONE when the ad load reports no ad.
 */
package hindi.rajasthangk;

import static hindi.rajasthangk.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEachSectionWhoseBannerHidesWithoutAnAd() {
        MainActivity main = launcher();
        int[] buttons = {R.id.buttonCategories, R.id.buttonPracticeSets, R.id.buttonMockTests, R.id.buttonQuiz,
                R.id.buttonBookmarks};
        Class<?>[] screens = {CategoryActivity.class, PracticeSetListActivity.class, MockTestListActivity.class,
                QuizLevelActivity.class, BookmarkQuestionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The screens array holds Class<?>, so it is cast for `click`, whose return type
            // follows the class passed in.
            @SuppressWarnings("unchecked")
            Activity screen = click(main, buttons[i], (Class<Activity>) screens[i]);
            // The AdView's load reports its failure through a main-looper post, which `start` has
            // already run by idling.
            assertEquals(View.GONE, screen.findViewById(R.id.banner_AdView).getVisibility());
            // Only the quiz level screen's title is checked against a string resource.
            if (screen instanceof QuizLevelActivity) {
                assertEquals(main.getString(R.string.quiz), screen.getTitle().toString());
            }
        }
    }
}
