package com.example.ashwin.tailorapp;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.ashwin.tailorapp.async.SearchAsync;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.SearchResultActivity;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchProductsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
        // 9876543210 is the contact number the pending_products checks below query.
        TestSupport.logIn("Ravi Kumar", "9876543210");
    }

    /** Submits the query to the products screen as the search box does and opens the results. */
    private static ActivityController<SearchResultActivity> submit(ActivityController<HomeActivity> home, String query) {
        // newIntent delivers ACTION_SEARCH to the running HomeActivity, which must forward the
        // query by starting another activity; Robolectric records that start instead of launching
        // it.
        home.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a newly built SearchResultActivity, which setup()
        // takes through create, start and resume.
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
    }

    @Test
    public void searchingTheProductsShowsTheMatchesOrSaysThereAreNone() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.screenText(home.get()).contains("Total Results : 5"));

        // The lowercase query "ord-69" matches both ORD-6950 and ORD-6951, so order numbers are
        // matched by prefix regardless of case.
        SearchResultActivity found = submit(home, "ord-69").get();
        TestSupport.waitFor(() -> TestSupport.screenText(found).contains("Results found : 2"));
        List<String> rows = ProductsTest.rows(found, R.id.materialRecyclerView);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Cotton Kurta\nOrder No : ORD-6950\nProduct Id : 58240"));
        assertTrue(rows.get(1), rows.get(1).contains("Denim Jeans\nOrder No : ORD-6951\nProduct Id : 58241"));

        // No order number, id, batch code or name holds "velvet", so the empty-results message is
        // shown instead of a count.
        SearchResultActivity none = submit(home, "velvet").get();
        TestSupport.waitFor(() -> TestSupport.screenText(none).contains("Sorry, No Results Found"));
    }

    /** Marks the only product found for the query not with me, as its row's button does. */
    private static void markFoundNotWithMe(ActivityController<SearchResultActivity> found) {
        // Waiting for a count of 1 ensures row 0 is the product searched for and has been bound.
        TestSupport.waitFor(() -> TestSupport.screenText(found.get()).contains("Results found : 1"));
        TestSupport.item(found.get().findViewById(R.id.materialRecyclerView), 0).findViewById(R.id.notWithMe).performClick();
    }

    @Test
    public void aFoundProductIsMarkedNotWithMeFromADeviceWithOnlyWifi() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.screenText(home.get()).contains("Total Results : 5"));
        // Wi-Fi is connected here while the mobile network info is null, and the mark must still
        // reach the server.
        TestSupport.setWifiOnly();
        markFoundNotWithMe(submit(home, "ord-6950"));
        // A log under the tag ResponseCode shows the server answered the mark, so the server's
        // list is read only after it.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("ResponseCode").isEmpty());
        assertFalse(TestSupport.http("pending_products?contact_no=9876543210", null).contains("ORD-6950"));
    }

    @Test
    public void turningTheResultsBeforeNotWithMeIsAnsweredDoesNotCrash() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.screenText(home.get()).contains("Total Results : 5"));
        ActivityController<SearchResultActivity> found = submit(home, "ord-6950");
        markFoundNotWithMe(found);
        // recreate() destroys and rebuilds the results screen, as a rotation does, while the mark
        // request may still be running.
        found.recreate();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("ResponseCode").isEmpty());
        assertFalse(TestSupport.http("pending_products?contact_no=9876543210", null).contains("ORD-6950"));
    }

    /**
     * Returns the product ids SearchAsync matched, in result order; a failed search also gives an
     * empty list, so no-match and failure are not told apart.
     */
    private static List<String> search(Activity activity, String query) {
        List<List<String>> results = new ArrayList<>();
        new SearchAsync(activity, new SearchAsync.SearchResultLoader() {
            @Override
            public void startSearch() {
            }

            @Override
            public void onSearchSuccess(ArrayList<Material> materials) {
                List<String> ids = new ArrayList<>();
                for (Material material : materials) {
                    ids.add(material.getProduct_id());
                }
                results.add(ids);
            }

            @Override
            public void onSearchFailed() {
                results.add(Collections.emptyList());
            }
        }).executeTask(query);
        // waitFor idles the main looper, letting a result posted there arrive, until either
        // callback has added an entry.
        TestSupport.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void searchMatchesOrderNumberProductIdAndBatchCodeBeforeFallingBackToTheName() {
        // A plain Activity gives SearchAsync its context; the products it searches are stored just
        // below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In these three products only the blouse has "Ord" in its name, the batch codes differ in
        // case and separator, and the kurta has no batch code.
        new SharedPreferencesManager(activity).setPendingProducts(JSON.parseObject("{\"results\":3,\"materials\":["
                + "{\"material\":\"Silk Saree\",\"product_id\":\"58231\",\"order_number\":\"ORD-7001\",\"batch_code\":\"AB_12\"},"
                + "{\"material\":\"Ordinary Blouse\",\"product_id\":\"61010\",\"order_number\":\"XY-2\",\"batch_code\":\"ab-13\"},"
                + "{\"material\":\"Cotton Kurta\",\"product_id\":\"70001\",\"order_number\":\"ord-3\",\"batch_code\":null}]}",
                Pending_products.class));

        // order number by prefix in any case; a name holding the query doesn't count then
        assertEquals(Arrays.asList("58231", "70001"), search(activity, "ORD"));
        // "ORD-7001" starts with "oRd-7" when case is ignored, but "ord-3" does not, leaving only
        // 58231.
        assertEquals(Arrays.asList("58231"), search(activity, "oRd-7"));
        // product id by prefix only
        assertEquals(Arrays.asList("61010"), search(activity, "610"));
        // "1010" occurs inside 61010 but not at its start, and no other field or name holds it.
        assertEquals(Collections.emptyList(), search(activity, "1010"));
        // batch code with "_" and "-" read as spaces
        assertEquals(Arrays.asList("58231", "61010"), search(activity, "ab 1"));
        // Read with spaces, "ab-13" becomes "ab 13" and matches "AB 13" ignoring case, while
        // "AB_12" becomes "ab 12" and does not.
        assertEquals(Arrays.asList("61010"), search(activity, "AB 13"));
        // material name, anywhere in it, when nothing else matched
        assertEquals(Arrays.asList("61010"), search(activity, "blouse"));
        // No order number, id or batch code starts with "KURTA", so the name match, ignoring case,
        // finds Cotton Kurta.
        assertEquals(Arrays.asList("70001"), search(activity, "KURTA"));
        assertEquals(Collections.emptyList(), search(activity, "velvet"));
    }
}
