/*
 * Robolectric tests of HomeActivity's product list and the ways HomeBatchActivity leads into it: a
 * batch code button, the pending-products menu, marking a product not with me, and serving cached
 * products and images when nothing has changed or the server is gone. The helpers read each row as
 * text (rows), fetch a row view by position (row), find a label by its exact text anywhere in a
 * view tree (withText), and open the all-products list and wait for its total (allProducts). Image
 * prefetching is checked through SharedPreferencesManager's download-complete flag and its string
 * of downloaded URLs. That state outlives each activity, so the retry test resets it by hand.
 */
package com.example.ashwin.tailorapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * The logged-in tailor's contact number, reused as contact_no when tests call the server
     * directly.
     */
    private static final String RAVI = "9876543210";

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
        TestSupport.logIn("Ravi Kumar", RAVI);
    }

    /** The shown text of each product row, one per adapter position, each scrolled into view. */
    static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Goes by adapter count rather than attached children, so off-screen rows are read too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(TestSupport.text(TestSupport.item(list, i)));
        }
        return rows;
    }

    private static View row(Activity activity, int position) {
        return TestSupport.item(activity.findViewById(R.id.productsRecyclerView), position);
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly. contentEquals compares characters, so styled text matches too. It returns null
        // when nothing matches, and callers click the result directly, so a miss surfaces as a
        // NullPointerException.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ActivityController<HomeActivity> allProducts(String total) {
        // Built without extras, so every pending product is listed. The controller is returned so
        // that callers can reach a recreated instance through get().
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> TestSupport.screenText(home.get()).contains("Total Results : " + total));
        return home;
    }

    @Test
    public void theBatchCodeButtonOpensThatBatchsProductsAndPrefetchesTheirImages() {
        HomeBatchActivity batchHome = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        // The orders button loads the batch list; the wait ends once the BT-102 code is drawn.
        batchHome.findViewById(R.id.orders).performClick();
        TestSupport.waitFor(() -> TestSupport.screenText(batchHome).contains("BT-102"));
        withText(batchHome.getWindow().getDecorView(), "BT-102").performClick();
        Intent intent = shadowOf(batchHome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The button passes the batch id 102 as a string extra, while its label shows the code
        // BT-102.
        assertEquals("102", intent.getStringExtra("batchId"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(home).contains("Total Results : 2"));
        assertTrue(TestSupport.screenText(home).contains("Score : 87"));
        List<String> rows = rows(home, R.id.productsRecyclerView);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Cotton Kurta\nOrder No : ORD-6950\nProduct Id : 58240"));
        assertTrue(rows.get(0), rows.get(0).contains("Stylist : Kavya Iyer\nBatch Code\nBT-102"));
        assertTrue(rows.get(1), rows.get(1).contains("Denim Jeans\nOrder No : ORD-6951\nProduct Id : 58241"));
        // Each row's pager holds one page per product image: two for the kurta and one for the
        // jeans.
        assertEquals(2, ((ViewPager) row(home, 0).findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) row(home, 1).findViewById(R.id.pager)).getAdapter().getCount());

        // After the list loads, the images are prefetched; the toast reports the result. The
        // preferences record the flag and every URL that was fetched, checked here by substring.
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferencesManager preferences = new SharedPreferencesManager(home);
        assertTrue(preferences.getDownloadComplete());
        assertTrue(preferences.getDownloadedUrls().contains("images/p1003-b/original.png"));
    }

    @Test
    public void anImageThatFailsToLoadIsNotRecordedAndIsFetchedNextTime() throws Exception {
        HomeActivity first = allProducts("5").get();
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferencesManager preferences = new SharedPreferencesManager(first);
        // Clears the record and both image caches so the next load must fetch every image again.
        preferences.setDownloadedUrls("");
        preferences.setDownloadComplete(false);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // no server: the cached products show, but none of their images can be fetched
        TestSupport.stopApi();
        allProducts("5");
        TestSupport.waitFor(() -> "Download Incomplete, Try reloading".equals(ShadowToast.getTextOfLatestToast()));
        // The failed fetch leaves the flag false and the URL unrecorded, so the next online load
        // fetches it.
        assertFalse(preferences.getDownloadComplete());
        assertFalse(preferences.getDownloadedUrls().contains("images/p1003-b/original.png"));

        TestSupport.freshApi();
        allProducts("5");
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(preferences.getDownloadedUrls().contains("images/p1003-b/original.png"));
    }

    @Test
    public void pendingProductsMenuListsEveryProductStillWithTheTailor() {
        HomeBatchActivity batchHome = Robolectric.buildActivity(HomeBatchActivity.class).setup().get();
        // A batch id is stored in preferences, yet the menu starts HomeActivity without a batchId
        // extra, so products of every batch are listed.
        new SharedPreferencesManager(batchHome).setBatchId("101");
        shadowOf(batchHome).clickMenuItem(R.id.actionPendingProducts);
        Intent intent = shadowOf(batchHome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("batchId"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(home).contains("Total Results : 5"));
        String all = String.join("", rows(home, R.id.productsRecyclerView));
        // The five orders still with the tailor must all be listed, and ORD-6800 must not be.
        for (String order : Arrays.asList("ORD-7001", "ORD-7002", "ORD-6950", "ORD-6951", "ORD-7100")) {
            assertTrue(all, all.contains("Order No : " + order));
        }
        assertFalse(all.contains("ORD-6800"));
    }

    @Test
    public void notWithMeTellsTheServerAndTheProductIsGoneAfterTheScreenRecreates() throws Exception {
        ActivityController<HomeActivity> home = allProducts("5");
        HomeActivity first = home.get();
        // Row 1 is ORD-7002 before the click.
        assertTrue(TestSupport.text(row(first, 1)).contains("ORD-7002"));
        row(first, 1).findViewById(R.id.notWithMe).performClick();
        // Success is seen as a new activity instance behind the controller whose total has dropped
        // from 5 to 4.
        TestSupport.waitFor(() -> home.get() != first
                && TestSupport.screenText(home.get()).contains("Total Results : 4"));

        assertFalse(String.join("", rows(home.get(), R.id.productsRecyclerView)).contains("ORD-7002"));
        // Without batch_id the server lists every pending product of the tailor: ORD-7001 stays
        // and ORD-7002 is gone.
        String server = TestSupport.http("pending_products?contact_no=" + RAVI, null);
        assertTrue(server, server.contains("ORD-7001"));
        assertFalse(server.contains("ORD-7002"));
    }

    @Test
    public void aRefusedNotWithMeClosesTheDialogAndSaysServerError() throws Exception {
        ActivityController<HomeActivity> home = allProducts("5");
        HomeActivity first = home.get();
        // meanwhile the product has left the tailor, so the shown list is stale
        TestSupport.http("mark_not_with_me", "contact_no=" + RAVI + "&tailoring_info_id=1002");
        // The same product is marked before the click, so the button's request is refused.
        row(first, 1).findViewById(R.id.notWithMe).performClick();
        Dialog processing = ShadowDialog.getLatestDialog();
        assertTrue(processing.isShowing());
        TestSupport.waitFor(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(processing.isShowing());
        // After the error the screen must not recreate itself, so the controller still holds the
        // first instance once pending work has run.
        TestSupport.idle();
        assertSame(first, home.get());
    }

    @Test
    public void anUnchangedResponseAndNoServerServeTheCachedProducts() throws Exception {
        HomeActivity first = allProducts("5").get();
        List<String> rows = rows(first, R.id.productsRecyclerView);
        // Waits for the first image download to finish so the next loads start with it complete.
        TestSupport.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));

        // unchanged response: the cached products are served and the download stays complete
        HomeActivity second = allProducts("5").get();
        // A separate instance, so the rows come from a second load rather than from views that
        // were still on screen.
        assertNotSame(first, second);
        assertEquals(rows, rows(second, R.id.productsRecyclerView));
        assertTrue(new SharedPreferencesManager(second).getDownloadComplete());

        TestSupport.stopApi();
        // With the server stopped, the rows and the score still come from the cache.
        HomeActivity offline = allProducts("5").get();
        assertEquals(rows, rows(offline, R.id.productsRecyclerView));
        assertTrue(TestSupport.screenText(offline).contains("Score : 87"));
    }
}
