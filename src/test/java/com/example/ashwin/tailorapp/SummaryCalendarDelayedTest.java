package com.example.ashwin.tailorapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.adapters.DelayedItemsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SummaryCalendarDelayedTest {

    private static final String RAVI = "9876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
        TestSupport.logIn("Ravi Kumar", RAVI);
    }

    /** HomeBatchActivity (Calendar tab by default), then the given tab button when not 0. */
    private static HomeBatchActivity open(int tab) {
        // setup() takes the activity to resumed, and idle() then lets its first background load
        // post before any tab is clicked.
        HomeBatchActivity activity = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        TestSupport.idle();
        // tab is a view id, not an index, so 0 means no click and leaves the default Calendar tab
        // showing.
        if (tab != 0) {
            activity.findViewById(tab).performClick();
        }
        return activity;
    }

    /** The given text views of every row of the list under the tab area, "|"-joined per row. */
    private static List<String> rows(HomeBatchActivity activity, int listId, int... textIds) {
        List<String> rows = new ArrayList<>();
        // Searching under R.id.show skips any view with the same id outside the tab area.
        RecyclerView list = activity.findViewById(R.id.show).findViewById(listId);
        // A missing list or adapter yields no rows, so waitFor callers simply poll until the tab
        // has loaded.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View item = TestSupport.item(list, i);
            // A row not yet laid out empties the whole result rather than returning part of it, so
            // a size check never passes on half-bound rows.
            if (item == null) {
                return new ArrayList<>();
            }
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                // The fields are joined with "|", so a summary row reads like "BT-101|1850|2|0|2".
                row.append(row.length() == 0 ? "" : "|").append(((TextView) item.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * The columns are, in order, batch id, payout, total, completed and pending.
     */
    private static List<String> summaryRows(HomeBatchActivity activity) {
        return rows(activity, R.id.summaryRecylerView, R.id.batchIdValue, R.id.payoutValue, R.id.totalValue,
                R.id.completedValue, R.id.pendingValue);
    }

    // Completed = total - pending (BT-102 has one of its two items back).
    @Test
    public void summaryTabShowsPayoutAndCountsPerBatch() throws Exception {
        // This POST, made as another device would, runs before the activity loads, so the summary
        // it fetches already counts tailoring item 1003 as back.
        TestSupport.http("mark_not_with_me", "contact_no=" + RAVI + "&tailoring_info_id=1003");
        HomeBatchActivity activity = open(R.id.summary);
        TestSupport.waitFor(() -> summaryRows(activity).size() == 3);
        assertEquals(Arrays.asList("BT-101|1850|2|0|2", "BT-102|2400|2|1|1", "BT-103|900|1|1|0"), summaryRows(activity));
    }

    @Test
    public void summaryShowsNoSummaryOn204AndTheRetryPanelWhenTheServerFails() throws Exception {
        TestSupport.logIn("Arjun Patel", "9000000001");
        HomeBatchActivity arjun = open(R.id.summary);
        TestSupport.waitFor(() -> arjun.findViewById(R.id.noSummaryRL).isShown());
        assertEquals(View.GONE, arjun.findViewById(R.id.noInternetLL).getVisibility());

        TestSupport.logIn("Ravi Kumar", RAVI);
        TestSupport.stopApi();
        HomeBatchActivity ravi = open(R.id.summary);
        TestSupport.waitFor(() -> ravi.findViewById(R.id.noInternetLL).isShown());
        assertTrue(TestSupport.screenText(ravi).contains("Retry"));
        // freshApi restarts on the same port the app already uses, so the retry reaches a live
        // server with the seeded three batches.
        TestSupport.freshApi();
        ravi.findViewById(R.id.retryButton).performClick();
        TestSupport.waitFor(() -> summaryRows(ravi).size() == 3);
    }

    private static TextView visitLabel(HomeBatchActivity activity) {
        return activity.findViewById(R.id.tailorVisitDate);
    }

    // The label shows the stored date; a picked day is submitted and the label reloads.
    @Test
    public void calendarShowsTheNextVisitAndSubmitsAPickedDay() throws Exception {
        HomeBatchActivity activity = open(0);
        TestSupport.waitFor(() -> visitLabel(activity).getText().toString().equals("Your Next Visit Date : 5-08-2030"));
        assertTrue(visitLabel(activity).isShown());

        // The tab bar has a Button with the same id, so the CalendarView is looked up under R.id.show.
        CalendarView calendar = activity.findViewById(R.id.show).findViewById(R.id.calendar);
        // The listener the activity set is read from the private mDelegate and
        // mOnDateChangeListener fields so the test can report a picked day directly.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // CalendarView months count from 0, so month 2 is March; 7 March 2031 then shows below as
        // "7-03-2031", with the day unpadded and the month padded.
        listener.onSelectedDayChange(calendar, 2031, 2, 7);
        activity.findViewById(R.id.submitDate).performClick();

        TestSupport.waitFor(() -> "Your Next Visit Date Created".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> visitLabel(activity).getText().toString().equals("Your Next Visit Date : 7-03-2031"));
        // Reading tailor_next_visit directly shows the date was stored in the same d-MM-yyyy form
        // the label uses.
        assertEquals("{\"visit\":\"7-03-2031\"}", TestSupport.http("tailor_next_visit?contact_no=" + RAVI, null));
    }

    @Test
    public void submittingWithoutPickingADaySendsTheDayShownSelected() {
        HomeBatchActivity activity = open(0);
        TestSupport.waitFor(() -> visitLabel(activity).getText().toString().equals("Your Next Visit Date : 5-08-2030"));
        activity.findViewById(R.id.submitDate).performClick();
        // With no day picked, the day sent is the calendar's initial selection, today, formatted
        // as the label formats it.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("d-MM-yyyy"));
        TestSupport.waitFor(() -> visitLabel(activity).getText().toString().equals("Your Next Visit Date : " + today));
    }

    @Test
    public void calendarHidesTheLabelWhenNoVisitIsSet() throws Exception {
        TestSupport.logIn("Meena Sharma", "9123456780");
        HomeBatchActivity activity = open(0);
        TestSupport.waitFor(() -> visitLabel(activity).getVisibility() == View.GONE);
    }

    @Test
    public void delayedTabListsTheOverdueItemsWithTheirDates() {
        HomeBatchActivity activity = open(R.id.delayed_items);
        // Polling only the title column until both rows are bound, then reading all four columns
        // once.
        TestSupport.waitFor(() -> rows(activity, R.id.productsRecyclerView, R.id.titleTextView).size() == 2);
        assertTrue(TestSupport.screenText(activity).contains("Total Results : 2"));
        assertEquals(Arrays.asList(
                "Cotton Kurta|Order No : ORD-6950|Assigned : 2019-12-20|Expected : 2020-01-15",
                "Denim Jeans|Order No : ORD-6951|Assigned : 2020-02-01|Expected : 2020-03-01"),
                rows(activity, R.id.productsRecyclerView, R.id.titleTextView, R.id.productIdTextView,
                        R.id.textview_assigned, R.id.textview_expected));
    }

    @Test
    public void aDelayedRowReboundToAnItemWithoutMeasurementsHidesTheMeasurementButton() throws Exception {
        HomeBatchActivity activity = open(R.id.delayed_items);
        TestSupport.waitFor(() -> rows(activity, R.id.productsRecyclerView, R.id.titleTextView).size() == 2);
        Pending_products batch = JSON.parseObject(TestSupport.http("pending_products?contact_no=" + RAVI + "&batch_id=101", null),
                Pending_products.class);
        RecyclerView list = activity.findViewById(R.id.show).findViewById(R.id.productsRecyclerView);
        list.setAdapter(new DelayedItemsAdapter(batch.getMaterials(), activity, batch.getUser_photos(), null));
        assertTrue(TestSupport.item(list, 0).findViewById(R.id.stitchingMeasurement).isShown());
        // rebind binds row 0's holder to position 1, as recycling does, so the measurement button
        // must be hidden again rather than kept visible from the earlier item.
        assertFalse(TestSupport.rebind(list, 0, 1).findViewById(R.id.stitchingMeasurement).isShown());
    }
}
