/*
 * Robolectric tests of the actions on a product row in HomeActivity: filing a tailoring issue in
 * CreateIssueActivity, reading stitching measurements in StitchingMeasurementActivity, and tapping
 * a pager image to open ZoomInZoomOutActivity. Each test builds HomeActivity for a batch with
 * products, finds the row by its title with row, and follows a click with clickInto. clickInto
 * builds the next screen from the recorded intent, because Robolectric records started activities
 * instead of launching them. setUp calls TestSupport.freshApi and logs in the same tailor before
 * every test, so every test starts from the same products and issues.
 */
package com.example.ashwin.tailorapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.ashwin.tailorapp.models.Material;
import com.example.ashwin.tailorapp.models.Pending_products;
import com.example.ashwin.tailorapp.ui.activities.CreateIssueActivity;
import com.example.ashwin.tailorapp.ui.activities.HomeActivity;
import com.example.ashwin.tailorapp.ui.activities.StitchingMeasurementActivity;
import com.example.ashwin.tailorapp.ui.activities.ZoomInZoomOutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
        TestSupport.logIn("Ravi Kumar", "9876543210");
    }

    /** Opens a batch's products (all of them when batchId is null) and waits for the rows. */
    private static HomeActivity products(String batchId) {
        // Without a batchId extra the screen lists products of every batch; the measurement-button
        // test relies on this to see rows from both batch 101 and batch 102.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (batchId != null) {
            intent.putExtra("batchId", batchId);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        RecyclerView list = home.findViewById(R.id.productsRecyclerView);
        // Each poll idles the main looper for 50 ms so queued work such as the products response
        // and RecyclerView layout can run. The list counts as loaded once it has an adapter and at
        // least one laid-out child.
        TestSupport.waitFor(() -> {
            layOut();
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        return home;
    }

    private static void layOut() {
        // idleFor moves the paused main looper's clock forward and runs every message that falls
        // due, including delayed posts and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The product row whose title is the material's name. */
    private static View row(HomeActivity home, String material) {
        RecyclerView list = home.findViewById(R.id.productsRecyclerView);
        // Goes by adapter positions rather than attached children, so rows below the visible area
        // are also searched. The first row whose title matches is returned, so a title that
        // appears twice always resolves to its first row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = TestSupport.item(list, i);
            if (material.equals(text(row, R.id.titleTextView))) {
                return row;
            }
        }
        // fail throws an AssertionError, so the null return is never reached; it is there only to
        // satisfy the compiler.
        fail("no row for " + material);
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the activity it starts, built from the started intent. */
    private static <T extends android.app.Activity> T clickInto(View view, Class<T> type) {
        view.performClick();
        // getNextStartedActivity hands back the next recorded intent and removes it from the
        // queue. If the click started nothing, started is null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume so the screen has bound its views before layOut runs
        // its pending posts.
        T activity = Robolectric.buildActivity(type, started).setup().get();
        layOut();
        return activity;
    }

    private static CreateIssueActivity issueScreen(String material) {
        // Issue screens are always opened from batch 101, whose rows include both Silk Saree
        // Blouse and Linen Trousers.
        return clickInto(row(products("101"), material).findViewById(R.id.createIssue), CreateIssueActivity.class);
    }

    @Test
    public void filingAnIssueListsEarlierOnesSubmitsClosesAndShowsNextTime() {
        CreateIssueActivity issue = issueScreen("Silk Saree Blouse");
        String shown = TestSupport.screenText(issue);
        // Silk Saree Blouse already has one answered issue, so both its note and the reply appear
        // on the screen.
        assertTrue(shown, shown.contains("Issue Note: Fabric Issue"));
        assertTrue(shown, shown.contains("Issue Response: Replacement fabric sent"));

        // Choosing a predefined issue type is enough to enable submit; no text is needed.
        issue.findViewById(R.id.defectIssue).performClick();
        assertTrue(issue.findViewById(R.id.submitIssue).isEnabled());
        issue.findViewById(R.id.submitIssue).performClick();
        // The screen finishes itself only after a successful submission, so this wait doubles as
        // the check that the request went through.
        TestSupport.waitFor(issue::isFinishing);
        assertTrue(ShadowToast.showedToast("Your feedback is submitted \n Please Reload"));

        // A fresh home and issue screen reload the product from the server. It now has two issues:
        // the earlier answered one at position 0 and the new Defect at position 1.
        RecyclerView issues = issueScreen("Silk Saree Blouse").findViewById(R.id.recylerViewTailoringIssue);
        assertEquals(2, issues.getAdapter().getItemCount());
        assertEquals("Issue Note: Defect", text(TestSupport.item(issues, 1), R.id.tailoringIssueNote));
        // An issue without a response hides its response view.
        assertFalse(TestSupport.item(issues, 1).findViewById(R.id.tailoringIssueResponse).isShown());
        // the row that hid its response shows the answered issue's response when rebound to it
        assertTrue(TestSupport.rebind(issues, 1, 0).findViewById(R.id.tailoringIssueResponse).isShown());
    }

    @Test
    public void anOtherIssueNeedsTextAndSendsWhatIsTyped() throws Exception {
        CreateIssueActivity issue = issueScreen("Linen Trousers");
        View submit = issue.findViewById(R.id.submitIssue);
        EditText other = issue.findViewById(R.id.otherDetailIssue);
        // Linen Trousers has no earlier issues, so the panel that lists past issues is hidden.
        assertFalse(issue.findViewById(R.id.tailoringIssueRL).isShown());

        // Other needs typed text. Submit is enabled only while the field holds text, and choosing
        // a predefined type hides the field and enables submit again.
        issue.findViewById(R.id.otherIssue).performClick();
        assertTrue(other.isShown());
        assertFalse(submit.isEnabled());
        other.setText("Hem is torn");
        assertTrue(submit.isEnabled());
        other.setText("");
        assertFalse(submit.isEnabled());
        issue.findViewById(R.id.fabricIssue).performClick();
        assertTrue(submit.isEnabled());
        assertFalse(other.isShown());

        issue.findViewById(R.id.otherIssue).performClick();
        other.setText("Hem is torn");
        submit.performClick();
        TestSupport.waitFor(issue::isFinishing);
        // Reads the batch's products back from the server and checks that the typed text was
        // stored as the issue_note.
        assertTrue(TestSupport.http("pending_products?contact_no=9876543210&batch_id=101", null).contains("\"issue_note\":\"Hem is torn\""));
    }

    @Test
    public void aRefusedOrUnsentIssueClosesTheDialogAndKeepsTheScreen() throws Exception {
        // The first pass sends three spaces, which count as text on the screen but get the request
        // refused. The second pass sends real text with the API stopped. Both must show the same
        // error toast, hide the progress dialog and leave the screen open.
        for (boolean stopped : new boolean[] {false, true}) {
            CreateIssueActivity issue = issueScreen("Silk Saree Blouse");
            issue.findViewById(R.id.otherIssue).performClick();
            ((EditText) issue.findViewById(R.id.otherDetailIssue)).setText(stopped ? "Hem is torn" : "   ");
            if (stopped) {
                TestSupport.stopApi();
            }
            // Clears toasts from the previous pass so the assertion only sees this submission's
            // toast.
            ShadowToast.reset();
            issue.findViewById(R.id.submitIssue).performClick();
            // The progress dialog is already showing when the click returns, before any response
            // has arrived.
            Dialog processing = ShadowDialog.getLatestDialog();
            assertTrue(processing.isShowing());
            TestSupport.waitFor(() -> !processing.isShowing());
            assertEquals("Error to submit feedback", ShadowToast.getTextOfLatestToast());
            assertFalse(issue.isFinishing());
        }
    }

    @Test
    public void anIssueIsSentFromADeviceWithOnlyWifi() {
        CreateIssueActivity issue = issueScreen("Linen Trousers");
        // Switched to Wi-Fi only after the screen opens, so the connectivity check made when
        // submitting must accept a Wi-Fi-only device for the screen to finish.
        TestSupport.setWifiOnly();
        issue.findViewById(R.id.defectIssue).performClick();
        issue.findViewById(R.id.submitIssue).performClick();
        TestSupport.waitFor(issue::isFinishing);
    }

    private static StitchingMeasurementActivity kurtaMeasurements() {
        // Cotton Kurta in batch 102 carries two measurements, giving two cards.
        return clickInto(row(products("102"), "Cotton Kurta").findViewById(R.id.stitchingMeasurement),
                StitchingMeasurementActivity.class);
    }

    @Test
    public void measurementsShowOneCardEachOrTheEmptyPanel() throws Exception {
        RecyclerView cards = kurtaMeasurements().findViewById(R.id.recylerView);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Stylist: Kavya Iyer", text(TestSupport.item(cards, 0), R.id.stylistName));
        assertEquals("42 Inch", text(TestSupport.item(cards, 0), R.id.lengthValue));
        assertEquals("40 Inch", text(TestSupport.item(cards, 1), R.id.lengthValue));

        // a product without measurements, as the app parses the products it is sent
        Pending_products sent = JSON.parseObject(TestSupport.http("pending_products?contact_no=9876543210&batch_id=101", null),
                Pending_products.class);
        // Index 1 depends on the server's order for batch 101; the next assertion catches a change
        // in that order. The screen is built directly because the Linen Trousers row hides its
        // measurement button, as the next test but one shows, so no click can open it.
        Material trousers = sent.getMaterials().get(1);
        assertEquals("Linen Trousers", trousers.getMaterial());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchingMeasurementActivity.class)
                .putExtra("materials", trousers).putExtra("userphotos", sent.getUser_photos());
        StitchingMeasurementActivity none = Robolectric.buildActivity(StitchingMeasurementActivity.class, intent).setup().get();
        // With no measurements the empty panel shows in place of the card list.
        assertTrue(none.findViewById(R.id.noStitchingMeasurementRL).isShown());
        assertFalse(none.findViewById(R.id.recylerView).isShown());
    }

    @Test
    public void cardsHideRowsOfNullFieldsAndShowThePhotoOfTheirUser() {
        RecyclerView cards = kurtaMeasurements().findViewById(R.id.recylerView);
        View withPhoto = TestSupport.item(cards, 0);
        // The first card has a user photo and no age, so the age row is gone. Its bottom length
        // shows the label Salwar with its own value.
        assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.userPhoto).getVisibility());
        assertEquals(View.GONE, withPhoto.findViewById(R.id.ageRl).getVisibility());
        assertEquals("Salwar", text(withPhoto, R.id.bottomLength));
        assertEquals("39", text(withPhoto, R.id.bottomLengthValue));
        assertEquals("38 Inch", text(withPhoto, R.id.bustSizeValue));

        // The second card has no photo but has an age of 41, and its null bottom-length, hip-size
        // and stylist rows are gone.
        View withoutPhoto = TestSupport.item(cards, 1);
        assertEquals(View.GONE, withoutPhoto.findViewById(R.id.userPhoto).getVisibility());
        assertEquals(View.VISIBLE, withoutPhoto.findViewById(R.id.ageRl).getVisibility());
        assertEquals("41", text(withoutPhoto, R.id.ageValue));
        assertEquals(View.GONE, withoutPhoto.findViewById(R.id.bottomLengthRL).getVisibility());
        assertEquals(View.GONE, withoutPhoto.findViewById(R.id.hipSizeRL).getVisibility());
        assertEquals(View.GONE, withoutPhoto.findViewById(R.id.stylistName).getVisibility());
    }

    @Test
    public void aCardReboundToAnotherMeasurementShowsItsRowsPhotoAndStylist() {
        RecyclerView cards = kurtaMeasurements().findViewById(R.id.recylerView);
        // Binds card view 0, which showed a photo and hid age, to measurement 1. This checks that
        // binding turns rows back on and off in both directions instead of keeping the previous
        // card's state.
        View second = TestSupport.rebind(cards, 0, 1);
        assertEquals(View.GONE, second.findViewById(R.id.userPhoto).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ageRl).getVisibility());
        // The reverse: view 1, whose bottom-length and stylist rows were gone, must show them
        // again for measurement 0.
        View first = TestSupport.rebind(cards, 1, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.bottomLengthRL).getVisibility());
        assertEquals("Stylist: Kavya Iyer", text(first, R.id.stylistName));
        assertTrue(first.findViewById(R.id.stylistName).isShown());
    }

    @Test
    public void theMeasurementButtonShowsOnlyWithMeasurementsAndNotForFnp() {
        HomeActivity home = products(null);
        // Pairs of title and whether the measurement button shows. row returns the first row with
        // a title, so the second Linen Trousers pair checks that same row again.
        String[][] rows = {
                {"Silk Saree Blouse", "true"}, {"Linen Trousers", "false"}, {"Cotton Kurta", "true"},
                {"Denim Jeans", "true"}, {"fnp", "false"}, {"Linen Trousers", "false"},
        };
        for (String[] r : rows) {
            // The product name is the assertion message, so a failure names the row.
            assertEquals(r[0], Boolean.parseBoolean(r[1]), row(home, r[0]).findViewById(R.id.stitchingMeasurement).isShown());
        }
    }

    @Test
    public void tappingAPagerImageOpensTheZoomPagerAtThatPage() {
        HomeActivity home = products("101");
        ViewPager pager = row(home, "Silk Saree Blouse").findViewById(R.id.pager);
        // Jumps to page 1 without animation; layOut then lets the pager scroll and lay out its
        // page views.
        pager.setCurrentItem(1, false);
        layOut();
        View tapped = null;
        // Pager children are not ordered by page, so the shown page is found as the child whose
        // left edge equals the pager's scroll offset. If none matches, tapped stays null and the
        // click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tapped = pager.getChildAt(i);
            }
        }
        ZoomInZoomOutActivity zoom = clickInto(tapped, ZoomInZoomOutActivity.class);
        ViewPager zoomPager = zoom.findViewById(R.id.pager);
        // The zoom screen receives both images of the product, opens on the tapped page 1 and
        // renders pages as PhotoView, which provides pinch zoom.
        assertEquals(2, zoomPager.getAdapter().getCount());
        assertEquals(1, zoomPager.getCurrentItem());
        assertTrue(zoomPager.getChildAt(0).findViewById(R.id.image) instanceof PhotoView);
    }
}
