/*
 * Helpers that drive the app through Robolectric as a user would. Screens are started with the
 * very intents their callers recorded. After each start, click or dialog choice the main looper is
 * idled, so posted work runs before a test asserts. The other helpers find recycler rows, pager
 * pages, answer options and their colour marks, toasts, toolbar titles and dialog buttons.
 */
package hindi.rajasthangk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does: each screen is started with the intent its caller built.
 */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling then runs
        // anything posted during setup, such as the ad view's load callback.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static MainActivity launcher() {
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The intent that `from` started last. */
    static Intent started(Activity from) {
        // Robolectric consumes the intent it returns, so a second call does not see it again. The
        // result is null when nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that `from` started last, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from);
        // The screen class is checked first, so a wrong target fails here rather than in start.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    static <T extends Activity> T click(Activity from, int viewId, Class<T> screen) {
        click(from, viewId);
        return next(from, screen);
    }

    static void click(Activity activity, int viewId) {
        click(activity.findViewById(viewId));
    }

    static void click(View view) {
        view.performClick();
        // Idling runs the handlers and dialogs the click posted before the caller looks at the
        // result.
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    static View row(Activity activity, int position) {
        // The list is scrolled so the row is laid out and bound. findViewHolderForAdapterPosition
        // gives null for a row that is not.
        list(activity).scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int textViewId) {
        return ((TextView) view.findViewById(textViewId)).getText().toString();
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewPager);
    }

    /** The pager page that shows the given question. */
    static View page(Activity activity, String question) {
        ViewPager pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The question view shows a numbered prefix such as "प्रश्न 1. ". The match is
            // therefore on the ending ". " plus the question.
            if (text(pager.getChildAt(i), R.id.textViewQuestion).endsWith(". " + question)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("No page shows " + question);
    }

    static View option(View page, String letter) {
        // Option views are named textViewOptionA, textViewOptionB and so on, so each id is looked
        // up by name in the app's package.
        return page.findViewById(page.getResources().getIdentifier("textViewOption" + letter, "id", "hindi.rajasthangk"));
    }

    /** The colour an answer marked on the option, 0 when it is unmarked. */
    static int mark(View page, String letter) {
        Drawable background = option(page, letter).getBackground();
        // Only a GradientDrawable background carries a marked colour. Its default colour is
        // returned, and any other background gives 0.
        return background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : 0;
    }

    /** The resource the image view shows. */
    static int drawable(ImageView image) {
        // The shadow records which resource id created the drawable, so the test can compare it
        // with an R.drawable value.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static int drawable(Activity activity, int imageViewId) {
        return drawable((ImageView) activity.findViewById(imageViewId));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String menuTitle(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(itemId).getTitle().toString();
    }

    /** Answers YES in the confirm dialog that is showing. */
    static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks an entry of the list dialog that is showing. */
    static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking an item with a null view, and the item as both position and id, triggers the
        // dialog's item listener.
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }
}
