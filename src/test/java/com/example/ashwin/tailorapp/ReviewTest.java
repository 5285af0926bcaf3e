/*
 * Tests ReviewActivity: opening it from HomeActivity's review menu, listing the logged-in tailor's
 * reviews, and its states other than a filled list. Those states are an empty list, the no-review
 * panel when the load is refused or unanswered, and a retry panel when offline. Each test logs in
 * the tailor whose server data produces the case under test; reviews builds the screen directly
 * and shown tests visibility.
 */
package com.example.ashwin.tailorapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.ReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
    }

    private static ActivityController<ReviewActivity> reviews() {
        // setup runs create through resume, and the screen starts loading reviews during that.
        return Robolectric.buildActivity(ReviewActivity.class).setup();
    }

    private static boolean shown(ReviewActivity screen, int id) {
        // isShown is true only if the view and every ancestor are visible and attached, so a view
        // inside a hidden panel counts as not shown.
        return screen.findViewById(id).isShown();
    }

    @Test
    public void theReviewMenuListsTheTailorsReviews() throws Exception {
        TestSupport.logIn("Ravi Kumar", "9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        shadowOf(home).clickMenuItem(R.id.action_review);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), started.getComponent().getClassName());
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class, started).setup().get();
        // Waits for the later of the two reviews so both have been drawn.
        TestSupport.waitFor(() -> TestSupport.screenText(screen).contains("Order Number: ORD-6650"));

        String shown = TestSupport.screenText(screen);
        assertTrue(shown, shown.contains("Feedback: \nPerfect fit, neat stitching.\nOrder Number: ORD-6700\nProduct Id: 57990"));
        assertTrue(shown, shown.contains("Feedback: \nSleeves were a little long.\nOrder Number: ORD-6650\nProduct Id: 57912"));
        // ORD-7900 is another tailor's review, the one the offline test loads for Meena Sharma, so
        // it must not appear here.
        assertFalse(shown, shown.contains("ORD-7900"));
        // Once loaded, none of the empty, offline or progress views remain visible.
        assertFalse(shown(screen, R.id.noReviewRL) || shown(screen, R.id.noInternetLL) || shown(screen, R.id.progressBar));
    }

    @Test
    public void aRefusedOrUnansweredLoadShowsTheNoReviewPanelButNoReviewsIsAnEmptyList() throws Exception {
        // This tailor has no reviews: the load ends with an empty adapter and no panel.
        TestSupport.logIn("Arjun Patel", "9000000001");
        ReviewActivity none = reviews().get();
        TestSupport.waitFor(() -> !shown(none, R.id.progressBar));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recylerViewReview)).getAdapter().getItemCount());
        assertFalse(shown(none, R.id.noReviewRL));

        // An unknown number gets the load refused, which shows the no-review panel and stops the
        // spinner.
        TestSupport.logIn("Nobody", "9999999999");
        ReviewActivity refused = reviews().get();
        TestSupport.waitFor(() -> shown(refused, R.id.noReviewRL));
        assertFalse(shown(refused, R.id.progressBar));

        TestSupport.logIn("Ravi Kumar", "9876543210");
        // With the API stopped the load gets no answer and ends in the same panel, with no review
        // shown.
        TestSupport.stopApi();
        ReviewActivity unanswered = reviews().get();
        TestSupport.waitFor(() -> shown(unanswered, R.id.noReviewRL));
        assertFalse(TestSupport.screenText(unanswered).contains("Order Number"));
    }

    @Test
    public void offlineShowsRetryWhichReloadsOnceBackOnline() throws Exception {
        TestSupport.logIn("Meena Sharma", "9123456780");
        // Going offline before the screen is built makes it show Retry without loading; the
        // spinner stays hidden.
        TestSupport.setOnline(false);
        ActivityController<ReviewActivity> controller = reviews();
        ReviewActivity offline = controller.get();
        TestSupport.idle();
        assertTrue(TestSupport.screenText(offline).contains("Retry"));
        assertFalse(shown(offline, R.id.progressBar));
        assertFalse(TestSupport.screenText(offline).contains("Order Number"));

        TestSupport.setOnline(true);
        // Back online, Retry loads the reviews and the offline panel is hidden.
        offline.findViewById(R.id.retryButton).performClick();
        TestSupport.waitFor(() -> TestSupport.screenText(controller.get()).contains("Order Number: ORD-7900"));
        assertFalse(shown(controller.get(), R.id.noInternetLL));
    }
}
