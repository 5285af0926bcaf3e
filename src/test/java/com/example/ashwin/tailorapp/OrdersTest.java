/*
 * Robolectric tests of the batch home's Orders tab, its batch search and TailorBatchSummaryAsync,
 * run logged in as a tailor whose open batches the API serves. rows flattens a RecyclerView into
 * strings of code, sent date, status and whether Open and Finish are enabled, so a whole list can
 * be compared at once. clickInRow finds a row by its code before pressing a button in it.
 * serverBatches fetches the API's own list over HTTP and parses it with the app's Gson models, so
 * a batch that was started or closed is checked on the server as well as on screen.
 */
package com.example.ashwin.tailorapp;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ashwin.tailorapp.async.TailorBatchSummaryAsync;
import com.example.ashwin.tailorapp.models.Tailor_Batch_Summary;
import com.example.ashwin.tailorapp.models.TailoringBatches;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.activities.SearchResultActivity;
import com.example.ashwin.tailorapp.ui.adapters.BatchRecyclerViewAdapter;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Contact number of the tailor that setUp logs in as; serverBatches uses it to ask for that
     * tailor's batches.
     */
    private static final String RAVI = "9876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
        // Tests can log in again after this as a different tailor, as
        // aTailorWithoutBatchesSeesTheNoBatchPanel does.
        TestSupport.logIn("Ravi Kumar", RAVI);
    }

    private static HomeBatchActivity openOrders() {
        HomeBatchActivity activity = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        // Lets the batch home's first tab finish its queued work before the Orders button swaps in
        // the Orders tab.
        TestSupport.idle();
        activity.findViewById(R.id.orders).performClick();
        return activity;
    }

    /** Each batch row as "code|sent date|status|Open enabled|Finish enabled". */
    private static List<String> rows(Activity activity, int listId) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = activity.findViewById(listId);
        // The count stays zero while the list or its adapter is missing, so a waitFor on the size
        // can poll from the moment the tab is clicked.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = TestSupport.item(list, i);
            // A row without a view yet makes the whole result empty, not short, so a size check
            // never passes on a list that is only partly laid out.
            if (row == null) {
                return new ArrayList<>();
            }
            // An unstarted batch becomes, for example, BT-101|date||true|false: an empty status,
            // Open enabled and Finish disabled.
            rows.add(((TextView) row.findViewById(R.id.batch_id)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.createdDateValue)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.statusValue)).getText() + "|"
                    + row.findViewById(R.id.bacthOpen).isEnabled() + "|"
                    + row.findViewById(R.id.batchFinish).isEnabled());
        }
        return rows;
    }

    private static void clickInRow(Activity activity, int listId, String code, int buttonId) {
        RecyclerView list = activity.findViewById(listId);
        // Rows are matched by their code, not their position, because closing a batch changes
        // which position each row has.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = TestSupport.item(list, i);
            if (((TextView) row.findViewById(R.id.batch_id)).getText().toString().equals(code)) {
                row.findViewById(buttonId).performClick();
                return;
            }
        }
        // A code with no row fails the test instead of silently clicking nothing.
        throw new AssertionError("no row " + code);
    }

    /** The tailor's open batches as the API stand-in holds them, asked over HTTP. */
    private static List<Tailor_Batch_Summary> serverBatches() throws Exception {
        String body = TestSupport.http("tailoring_batch_index?contact_no=" + RAVI, null);
        // Parsed with the same Gson model the app uses, so batch_code and started_at read back the
        // same way the app reads them.
        return new Gson().fromJson(body, TailoringBatches.class).getTailoring_batches();
    }

    private static Tailor_Batch_Summary serverBatch(String code) throws Exception {
        for (Tailor_Batch_Summary batch : serverBatches()) {
            if (code.equals(batch.getBatch_code())) {
                return batch;
            }
        }
        // null means the server no longer lists the batch, which is how a closed batch is told
        // apart.
        return null;
    }

    private static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // No toast yet reads as empty text, and trimming lets the equals checks ignore spaces
        // around the message.
        return text == null ? "" : text.trim();
    }

    // Only a started batch reads "Open" and can be finished, and only an unstarted one can be
    // opened.
    @Test
    public void ordersTabListsTheBatchesWithTheirStateAndTheOneActionEachAllows() {
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);
        // The first batch is unstarted, with an empty status and only Open enabled; the other two
        // read Open and allow only Finish.
        assertEquals(Arrays.asList(
                "BT-101|2024-05-02||true|false",
                "BT-102|2024-04-20|Open|false|true",
                "BT-103|2024-03-11|Open|false|true"), rows(activity, R.id.recylerViewOrderFragment));
        assertEquals(View.GONE, activity.findViewById(R.id.noBatchRL).getVisibility());
    }

    // A row that hid its buttons for a batch without a code shows them again for the next batch, and
    // a started_at parsed as "" is a batch not yet started.
    @Test
    public void aRowReboundFromABatchWithoutCodeShowsTheNextBatchWhichCanBeStarted() {
        // Gson leaves fields that are missing from the JSON null: the first batch has no code at
        // all, and the second has an empty started_at.
        ArrayList<Tailor_Batch_Summary> batches = new Gson().fromJson("{\"tailoring_batches\":[{\"batch_id\":\"7\"},"
                + "{\"batch_id\":\"8\",\"batch_code\":\"BT-108\",\"started_at\":\"\"}]}", TailoringBatches.class)
                .getTailoring_batches();
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);
        RecyclerView list = activity.findViewById(R.id.recylerViewOrderFragment);
        // A new adapter over just these two batches, with null as its last argument.
        list.setAdapter(new BatchRecyclerViewAdapter(batches, activity, null));
        // Binds the same row view first to the batch without a code and then to BT-108.
        View row = TestSupport.rebind(list, 0, 1);
        assertEquals("BT-108", ((TextView) row.findViewById(R.id.batch_id)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.statusValue)).getText().toString());
        assertTrue(row.findViewById(R.id.bacthOpen).isEnabled());
        assertFalse(row.findViewById(R.id.batchFinish).isEnabled());
        // isShown is true only when the view and all its parents are visible, so this catches a
        // view that the earlier bind left hidden.
        for (int id : new int[] {R.id.batch_id, R.id.bacthOpen, R.id.batchFinish}) {
            assertTrue(row.findViewById(id).isShown());
        }
    }

    @Test
    public void aTailorWithoutBatchesSeesTheNoBatchPanel() throws Exception {
        // Logging in again replaces the session that setUp stored, this time with a tailor who has
        // no open batches.
        TestSupport.logIn("Arjun Patel", "9000000001");
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> activity.findViewById(R.id.noBatchRL).isShown());
        assertTrue(rows(activity, R.id.recylerViewOrderFragment).isEmpty());
    }

    @Test
    public void aSuccessfulAnswerThatIsNotJsonIsReportedAsAFailure() throws Exception {
        // A one-slot array lets the anonymous listener hand the response back to the test thread.
        Response[] failed = new Response[1];
        new TailorBatchSummaryAsync(RuntimeEnvironment.getApplication(), new TailorBatchSummaryAsync.TailorBatchSummaryAsyncLoader() {
            @Override
            public void onTailorBatchSummaryResponseLoaded(TailoringBatches batches, Response response, boolean changed) {
            }

            @Override
            public void onTailorBatchSummaryResponseFailed(Response response) {
                failed[0] = response;
            }
        }).executeTask(new Request.Builder().url(TestSupport.api() + "images/p1003-b/original.png").build());
        TestSupport.waitFor(() -> failed[0] != null);
        // The 200 status shows the failure came from reading the body, not from the HTTP request
        // itself.
        assertEquals(200, failed[0].code());
    }

    @Test
    public void offlineOrdersShowTheRetryPanelAndRetryLoadsOnceBackOnline() {
        HomeBatchActivity activity = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        TestSupport.idle();
        // Going offline only after the batch home has loaded puts the failure in the Orders tab's
        // own load.
        TestSupport.setOnline(false);
        activity.findViewById(R.id.orders).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.noInternetLL).isShown());
        assertTrue(TestSupport.screenText(activity).contains("Retry"));
        assertTrue(rows(activity, R.id.recylerViewOrderFragment).isEmpty());

        // Back online, Retry loads the same tab again, showing all three batches and hiding the
        // panel.
        TestSupport.setOnline(true);
        activity.findViewById(R.id.retryButton).performClick();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.noInternetLL).getVisibility());
    }

    @Test
    public void aDeviceWithOnlyWifiListsTheBatches() {
        // Only a Wi-Fi network is connected, and the batches must still load.
        TestSupport.setWifiOnly();
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);
    }

    // The row buttons post the event and the list reloads with the server's new state.
    @Test
    public void startingAndClosingBatchesReloadsTheListAndChangesTheServer() throws Exception {
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);

        // Opening BT-101 gives it a started_at on the server, and the reloaded row then reads Open
        // with only Finish enabled.
        clickInRow(activity, R.id.recylerViewOrderFragment, "BT-101", R.id.bacthOpen);
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).contains("BT-101|2024-05-02|Open|false|true"));
        assertNotNull(serverBatch("BT-101").getStarted_at());

        // Finish closes BT-103: its row drops out of the reloaded list, and the server no longer
        // lists it.
        clickInRow(activity, R.id.recylerViewOrderFragment, "BT-103", R.id.batchFinish);
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 2);
        assertEquals(Arrays.asList("BT-101|2024-05-02|Open|false|true", "BT-102|2024-04-20|Open|false|true"),
                rows(activity, R.id.recylerViewOrderFragment));
        assertNull(serverBatch("BT-103"));
    }

    @Test
    public void closingABatchWithItemsStillPendingIsRefused() throws Exception {
        HomeBatchActivity activity = openOrders();
        TestSupport.waitFor(() -> rows(activity, R.id.recylerViewOrderFragment).size() == 3);
        // BT-102 still has items that are not marked received, so closing it is refused with this
        // toast, and the list keeps all three rows.
        clickInRow(activity, R.id.recylerViewOrderFragment, "BT-102", R.id.batchFinish);
        TestSupport.waitFor(() -> latestToast().equals("All items are not marked received"));
        assertNotNull(serverBatch("BT-102"));
        assertEquals(3, rows(activity, R.id.recylerViewOrderFragment).size());
    }

    private static SearchResultActivity search(HomeBatchActivity home, String query) {
        // An ACTION_SEARCH intent delivered to onNewIntent is turned by the batch home into a
        // SearchResultActivity intent that carries the query and, under "activity", the home's own
        // name.
        home.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(query, intent.getStringExtra("query"));
        assertEquals("homeBatchActivity", intent.getStringExtra("activity"));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // (?s) lets . match line breaks in the joined screen text. Either header means the search
        // has ended, whether or not it found matches.
        TestSupport.waitFor(() -> TestSupport.screenText(results).matches("(?s).*(Results found|Sorry, No Results Found).*"));
        return results;
    }

    // The batch home's search opens the batch results, searched in the list Orders cached.
    @Test
    public void searchingBatchesListsTheCachedMatchesWhichCanBeStarted() throws Exception {
        HomeBatchActivity home = openOrders();
        TestSupport.waitFor(() -> rows(home, R.id.recylerViewOrderFragment).size() == 3);

        // "bt 10" matches all three cached codes once the "-" reads as a space and case is
        // ignored.
        SearchResultActivity results = search(home, "bt 10");
        assertTrue(TestSupport.screenText(results).contains("Results found : 3"));
        TestSupport.waitFor(() -> rows(results, R.id.materialRecyclerView).size() == 3);
        assertEquals("BT-101|2024-05-02||true|false", rows(results, R.id.materialRecyclerView).get(0));
        clickInRow(results, R.id.materialRecyclerView, "BT-101", R.id.bacthOpen);
        // Starting a batch from the results screen shows the update toast and finishes that
        // screen.
        TestSupport.waitFor(results::isFinishing);
        assertEquals("Batch Updated successfully", latestToast());
        assertNotNull(serverBatch("BT-101").getStarted_at());

        // A query that matches no code shows the empty-result message.
        assertTrue(TestSupport.screenText(search(home, "zz")).contains("Sorry, No Results Found"));
    }

    @Test
    public void turningTheBatchResultsBeforeTheStartIsAnsweredDoesNotCrash() throws Exception {
        HomeBatchActivity home = openOrders();
        TestSupport.waitFor(() -> rows(home, R.id.recylerViewOrderFragment).size() == 3);
        home.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bt 101"));
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> rows(results.get(), R.id.materialRecyclerView).size() == 1);
        // Recreating right after the click destroys and rebuilds the activity before the update is
        // answered. The BatchUpdated log line and the server's started_at show that the answer was
        // still handled and the batch was started.
        clickInRow(results.get(), R.id.materialRecyclerView, "BT-101", R.id.bacthOpen);
        results.recreate();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("BatchUpdated").isEmpty());
        assertNotNull(serverBatch("BT-101").getStarted_at());
    }

    private static Tailor_Batch_Summary batch(String id, String code) {
        // A summary with no started_at, and a sent date built from the id so each batch's date
        // differs.
        Tailor_Batch_Summary batch = new Tailor_Batch_Summary();
        batch.setBatch_id(id);
        batch.setBatch_code(code);
        batch.setSend_at("2024-01-0" + id);
        return batch;
    }

    // searchBatchAsync: codes without a batch code are skipped; "_" and "-" in a code read as
    // spaces; then a case-insensitive prefix test.
    @Test
    public void batchSearchMatchesCodePrefixesIgnoringCaseWithSeparatorsReadAsSpaces() throws Exception {
        TailoringBatches cached = new TailoringBatches();
        cached.setTailoring_batches(new ArrayList<>(Arrays.asList(
                batch("1", null), batch("2", "AB_12"), batch("3", "ab-10"), batch("4", "XAB 1"))));
        // Stored straight into the cache, so the search reads these batches and not the API's.
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setTailoringBatches(cached);
        HomeBatchActivity home = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        TestSupport.idle();
        // "ab 1" matches AB_12 and ab-10, and "AB 12" matches only AB_12. "xab" matches the code
        // that starts with it, while "b 1" matches nothing, because a match must start at the
        // code's first character.
        String[][] cases = {
                {"ab 1", "[AB_12, ab-10]"},
                {"AB 12", "[AB_12]"},
                {"xab", "[XAB 1]"},
                {"b 1", "[]"},
        };
        for (String[] c : cases) {
            SearchResultActivity results = search(home, c[0]);
            if (c[1].equals("[]")) {
                assertTrue(c[0], TestSupport.screenText(results).contains("Sorry, No Results Found"));
                continue;
            }
            TestSupport.waitFor(() -> !rows(results, R.id.materialRecyclerView).isEmpty());
            List<String> codes = new ArrayList<>();
            for (String row : rows(results, R.id.materialRecyclerView)) {
                // The code is the part of each row before its first "|".
                codes.add(row.substring(0, row.indexOf('|')));
            }
            assertEquals(c[0], c[1], codes.toString());
        }
    }
}
