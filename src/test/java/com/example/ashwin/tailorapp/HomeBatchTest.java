/*
 * Robolectric tests that drive LoginActivity, HomeBatchActivity and HomeActivity through the
 * TestSupport helpers, and check what those screens show, start and store. A test stores a session
 * with TestSupport.logIn, builds an activity and waits on the screen text until the asynchronous
 * loads have landed. It then acts through tab buttons, toolbar menu items or dialog buttons. The
 * stored session is read back through a SharedPreferencesManager over the test application. Each
 * started activity is taken from the application shadow and built in turn, so a move from one
 * screen to the next is followed one step at a time.
 */
package com.example.ashwin.tailorapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.activities.LoginActivity;
import com.example.ashwin.tailorapp.ui.fragments.CalendarFragment;
import com.example.ashwin.tailorapp.ui.fragments.DelayedFragment;
import com.example.ashwin.tailorapp.ui.fragments.OrderFragment;
import com.example.ashwin.tailorapp.ui.fragments.SummaryFragment;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The batch home (stay logged in, tabs, refresh, logout) and HomeActivity's reload and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeBatchTest {

    /**
     * Label text in front of the calendar tab's next visit date; the tests match it followed by
     * the date the API returns.
     */
    private static final String VISIT = "Your Next Visit Date : ";

    @Before
    public void setUp() throws Exception {
        // Runs before each test. reloadLoadsTheProductsAgain... stops the API and calls this again
        // to bring it back, so this is what makes the API answer at the start of every test.
        TestSupport.freshApi();
    }

    /** The options menu the action bar shows, as the activity's onCreateOptionsMenu filled it. */
    private static Menu menu(Activity activity) {
        // The toolbar with id action_bar holds the menu that onCreateOptionsMenu filled, so
        // performIdentifierAction on it runs the same item handling as a tap.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    private static SharedPreferencesManager preferences() {
        // Built anew on each call over the test application, so every check reads the stored
        // values as they are at that moment.
        return new SharedPreferencesManager(RuntimeEnvironment.getApplication());
    }

    /** The tab in R.id.show is of the given class, and only its button is white on dark blue. */
    private static void assertTab(AppCompatActivity activity, int selected, Class<?> tab) {
        // findFragmentById gives the fragment that is in R.id.show now; comparing classes exactly
        // means a subclass of the expected tab would fail.
        assertEquals(tab, activity.getSupportFragmentManager().findFragmentById(R.id.show).getClass());
        int white = activity.getResources().getColor(R.color.white);
        // Drawables loaded from the same resource share one ConstantState, so comparing with ==
        // tells whether a button's background came from button_darkblue.
        Object darkBlue = activity.getResources().getDrawable(R.drawable.button_darkblue).getConstantState();
        for (int id : new int[]{R.id.orders, R.id.summary, R.id.calendar, R.id.delayed_items}) {
            Button button = activity.findViewById(id);
            // For each of the four buttons both checks must equal id == selected: the chosen
            // button is white on dark blue, and every other button is neither.
            assertEquals(id == selected, button.getCurrentTextColor() == white);
            assertEquals(id == selected, button.getBackground().getConstantState() == darkBlue);
        }
    }

    @Test
    public void aStoredSessionGoesStraightHomeAndADelayedItemsPushOpensTheDelayedTab() throws Exception {
        // The session is stored before LoginActivity starts, so there is no form to show: the
        // activity finishes at once and passes the push's type extra on.
        TestSupport.logIn("Ravi Kumar", "9876543210");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", "delayed_items");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, push).setup().get();
        assertTrue(login.isFinishing());
        assertNull(login.findViewById(R.id.loginButton));

        // This takes the intent LoginActivity started. Building HomeBatchActivity from it feeds
        // the type extra back in, and that extra picks the delayed tab over the calendar.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeBatchActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("delayed_items", home.getStringExtra("type"));
        HomeBatchActivity batchHome = Robolectric.buildActivity(HomeBatchActivity.class, home).setup().get();
        assertEquals("Ravi Kumar", batchHome.getSupportActionBar().getTitle().toString());
        // The delayed tab's total arrives in a load that ends after setup returns, so the tab is
        // checked only once the total is on screen.
        TestSupport.waitFor(() -> TestSupport.screenText(batchHome).contains("Total Results : 2"));
        assertTab(batchHome, R.id.delayed_items, DelayedFragment.class);
    }

    @Test
    public void theCalendarTabOpensFirstAndEachButtonSwapsInItsTab() throws Exception {
        TestSupport.logIn("Ravi Kumar", "9876543210");
        // Built without a type extra, so the calendar tab is the one that opens first.
        HomeBatchActivity activity = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(VISIT + "5-08-2030"));
        assertTab(activity, R.id.calendar, CalendarFragment.class);

        // Each row holds the button to click, the fragment class it should put in R.id.show, and a
        // text the loaded tab shows. The last row clicks calendar again, which also covers
        // switching back.
        Object[][] tabs = {
                {R.id.orders, OrderFragment.class, "BT-101"},
                {R.id.summary, SummaryFragment.class, "2400"},
                {R.id.delayed_items, DelayedFragment.class, "Total Results : 2"},
                {R.id.calendar, CalendarFragment.class, VISIT + "5-08-2030"},
        };
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            // Waiting for the tab's own text means its load has ended before the button colours
            // are checked.
            TestSupport.waitFor(() -> TestSupport.screenText(activity).contains((String) tab[2]));
            assertTab(activity, (Integer) tab[0], (Class<?>) tab[1]);
        }
    }

    @Test
    public void refreshLoadsTheBatchHomeAgain() throws Exception {
        TestSupport.logIn("Ravi Kumar", "9876543210");
        ActivityController<HomeBatchActivity> controller = Robolectric.buildActivity(HomeBatchActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.screenText(controller.get()).contains(VISIT + "5-08-2030"));
        // The next visit date is changed over HTTP after the first load, so only a fresh request
        // can put the new date on screen.
        TestSupport.http("tailor_next_visit", "contact_no=9876543210&next_visit=12-09-2031");

        // performIdentifierAction returns true only when the menu found the item and ran its
        // action.
        assertTrue(menu(controller.get()).performIdentifierAction(R.id.actionRefresh, 0));
        TestSupport.waitFor(() -> TestSupport.screenText(controller.get()).contains(VISIT + "12-09-2031"));
    }

    @Test
    public void reloadLoadsTheProductsAgainAndIsHiddenWhileTheirImagesDownload() throws Exception {
        TestSupport.logIn("Ravi Kumar", "9876543210");
        // With the API stopped, HomeActivity's first load fails and the no-internet panel shows
        // instead of a total.
        TestSupport.stopApi();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.noInternetLL).isShown());
        assertFalse(TestSupport.screenText(activity).contains("Total Results"));

        // The API is back before reload is pressed, and the reload item must already be visible in
        // the failed state.
        TestSupport.freshApi();
        MenuItem reload = menu(activity).findItem(R.id.action_reload);
        assertTrue(reload.isVisible());
        menu(activity).performIdentifierAction(R.id.action_reload, 0);
        // One task at a time: the products arrive in one task, their images finish in a later one.
        long end = System.currentTimeMillis() + 10_000;
        while (!TestSupport.screenText(activity).contains("Total Results : 5") && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(TestSupport.screenText(activity).contains("Total Results : 5"));
        // The images are still downloading at this point, so reload is hidden; it shows again when
        // the download ends, and the toast then reports the download as complete.
        assertFalse(reload.isVisible());
        TestSupport.waitFor(reload::isVisible);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromTheBatchHomeClearsTheSessionAndShowsTheLoginForm() throws Exception {
        TestSupport.logIn("Ravi Kumar", "9876543210");
        HomeBatchActivity activity = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        // Waiting only for the label prefix is enough to know that the calendar load has ended.
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(VISIT));

        menu(activity).performIdentifierAction(R.id.actionLogout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the one labelled LOGOUT; clicking it must clear both the
        // logged-in flag and the stored tailor.
        assertEquals("LOGOUT", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued before the stored session is read.
        TestSupport.idle();
        assertFalse(preferences().getLoggedIn());
        assertNull(preferences().getTailorInfo());
        assertTrue(activity.isFinishing());

        // After logout the login screen is started with no session stored, so, unlike the first
        // test, it keeps its form and does not finish.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.loginButton));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromHomeAsksFirstAndCancelKeepsTheSession() throws Exception {
        // This tailor has no products, so a total of 0 on HomeActivity shows that its first load
        // is done.
        TestSupport.logIn("Arjun Patel", "9000000001");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Total Results : 0"));

        menu(activity).performIdentifierAction(R.id.action_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("CANCEL", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancel only closes the dialog: the flag and the tailor stay stored, and no activity is
        // started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertTrue(preferences().getLoggedIn());
        assertEquals("Arjun Patel", preferences().getTailorInfo().getName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second logout builds a new dialog instead of reshowing the closed one, and its
        // positive button ends the session the same way as on the batch home.
        menu(activity).performIdentifierAction(R.id.action_logout, 0);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(preferences().getLoggedIn());
        assertNull(preferences().getTailorInfo());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
