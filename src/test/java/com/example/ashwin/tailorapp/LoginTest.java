/*
 * Robolectric tests of LoginActivity's form. submit fills both fields of a new login screen and
 * clicks login, and each test then waits for the result. A valid login stores the session and
 * starts HomeBatchActivity titled with the tailor's name. Bad input or a wrong password shows a
 * message on screen and stores nothing.
 */
package com.example.ashwin.tailorapp;

import android.content.Intent;
import android.widget.EditText;

import com.example.ashwin.tailorapp.ui.activities.HomeBatchActivity;
import com.example.ashwin.tailorapp.ui.activities.LoginActivity;
import com.example.ashwin.tailorapp.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApi();
    }

    private static LoginActivity submit(String number, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the main-looper work that setup queued before the fields are filled and the button
        // is clicked.
        TestSupport.idle();
        ((EditText) activity.findViewById(R.id.mobileNumberEditText)).setText(number);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void logInStoresTheSessionAndOpensTheBatchHomeTitledWithTheName() {
        LoginActivity activity = submit("9876543210", "secret1");
        // Login ends asynchronously. peekNextStartedActivity leaves the started intent queued, so
        // getNextStartedActivity below can still take it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SharedPreferencesManager preferences = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        assertTrue(preferences.getLoggedIn());
        assertEquals("Ravi Kumar", preferences.getTailorInfo().getName());

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeBatchActivity.class.getName(), home.getComponent().getClassName());
        HomeBatchActivity batchHome = Robolectric.buildActivity(HomeBatchActivity.class, home).setup().get();
        assertEquals("Ravi Kumar", batchHome.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPasswordWithUrlReservedCharactersLogsIn() {
        // This password contains characters that have a meaning in URLs and form bodies, so a
        // successful login shows that it reached the server unchanged.
        LoginActivity activity = submit("9000000002", "a+b&c#d");
        TestSupport.waitFor(() -> new SharedPreferencesManager(activity).getLoggedIn());
        assertEquals("Leela Nair", new SharedPreferencesManager(activity).getTailorInfo().getName());
    }

    @Test
    public void theFormRefusesBadInputAndAWrongPassword() {
        // Each case is a number, a password and the expected message. An empty number and one of
        // nine digits fail the number check, a password of one space fails the password check, and
        // a wrong password is refused.
        String[][] cases = {
                {"", "secret1", "Invalid Mobile Number"},
                {"987654321", "secret1", "Invalid Mobile Number"},
                {"9876543210", " ", "Please Enter Password"},
                {"9876543210", "wrong", "Invalid mobile number and password"},
        };
        for (String[] c : cases) {
            // A new activity for each case, and no case may leave a stored session behind.
            LoginActivity activity = submit(c[0], c[1]);
            TestSupport.waitFor(() -> TestSupport.screenText(activity).contains(c[2]));
            assertFalse(new SharedPreferencesManager(activity).getLoggedIn());
        }
    }
}
