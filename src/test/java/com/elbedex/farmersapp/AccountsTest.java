/*
 * Drives the app's account screens under Robolectric and checks both what the UI does and what the
 * test server recorded in SERVER.store. The helpers signUp and logIn are shared by the tests.
 * signUp fills in the sign-up fragment and reads back the stored user by username. logIn clears
 * the saved user, waits out the splash, submits the login form and reports which activity was
 * started. Tests chain these calls, so each later step depends on the store rows and the Prefs
 * "user_data" left by the earlier steps of the same test.
 */
package com.elbedex.farmersapp;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Activities.MapActivity;
import com.elbedex.farmersapp.Activities.StartingActivity;
import com.elbedex.farmersapp.Fragments.BugReportFragment;
import com.elbedex.farmersapp.Fragments.ChangePasswordFragment;
import com.elbedex.farmersapp.Fragments.FeedbackFragment;
import com.elbedex.farmersapp.Fragments.LoginFragment;
import com.elbedex.farmersapp.Fragments.SignupFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, log-in, passwords, the farm on the map, feedback and bug reports, against the server. */
public class AccountsTest extends AppTestCase {

    /**
     * Casting to TextView lets this fill both EditText fields and the designation TextView.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Arguments are set before the commit, and the main looper is then idled so the transaction
     * runs and getView() is non-null when this returns.
     */
    private static Fragment show(AppCompatActivity activity, int container, Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", container, false, true, 3).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Signs up through the sign-up screen; returns the user that the server stored. */
    static JsonObject signUp(String firstName, String email, boolean employee, String employerCode) throws Exception {
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        Bundle arguments = new Bundle();
        arguments.putBoolean("isEmployee", employee);
        View view = show(activity, R.id.flContainer, new SignupFragment(), arguments).getView();
        // The designation field must be visible only in the employee variant chosen by the
        // "isEmployee" argument.
        assertEquals(employee, view.findViewById(R.id.tvDesignation).isShown());
        type(view, R.id.edFirstName, firstName);
        type(view, R.id.edLastName, "Test");
        type(view, R.id.edPhone, "5550100");
        type(view, R.id.edEmail, email);
        type(view, R.id.edPassword, "secret1");
        // Employee sign-up also needs the owner's referral code as the employer code.
        if (employee) {
            type(view, R.id.edEmployeeCode, employerCode);
            type(view, R.id.tvEnterDesignation, "Farm Hands");
        }
        view.findViewById(R.id.btnNext).performClick();
        // Success is detected by the login fragment replacing the sign-up screen in the same
        // container.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof LoginFragment);
        // The email is looked up under "username", so the sign-up is expected to store it there.
        return SERVER.store.first("users", u -> u.get("username").getAsString().equals(email));
    }

    /** Logs in from the first screen (the splash, then the login); returns the activity that it starts, or null. */
    static String logIn(String email, String password) throws Exception {
        // Clearing the saved user first makes the splash lead to the login screen instead of
        // resuming an earlier session.
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", null);
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        // Three seconds of main-looper time let the splash hand over to the LoginFragment that the
        // next line casts to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View view = ((LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer)).getView();
        type(view, R.id.edUsername, email);
        type(view, R.id.edPassword, password);
        // The reset keeps a toast from an earlier attempt from being counted as this attempt's
        // failure.
        ShadowToast.reset();
        view.findViewById(R.id.btnLogin).performClick();
        // Either outcome ends the wait: a started activity on success, or any toast on failure.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        // peek only looks at the intent, and get consumes it only on success; null means a toast
        // was shown instead of an activity being started.
        return shadowOf(activity).peekNextStartedActivity() == null ? null
                : shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads back the UserDetails saved under "user_data"; the tests expect null after a failed
     * login or a logout.
     */
    private static UserDetails signedIn() {
        return Prefs.with(RuntimeEnvironment.getApplication()).getObject("user_data", UserDetails.class);
    }

    @Test
    public void ownerSignsUpLogsInAndRegistersFarmOnMap() throws Exception {
        JsonObject owner = signUp("Ann", "owner@accounts.test", false, null);
        assertEquals("0", owner.get("isEmployee").getAsString());
        // The stored hash must differ from the typed password.
        assertNotEquals("secret1", owner.get("hash").getAsString());

        // A wrong password must give null, the "does not exist" toast, and no saved user.
        assertNull(logIn("owner@accounts.test", "wrong"));
        assertEquals("User does not exist. Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(signedIn());
        // An owner with no farm yet is sent to MapActivity first.
        assertEquals(MapActivity.class.getName(), logIn("owner@accounts.test", "secret1"));
        assertEquals(owner.get("_id").getAsString(), signedIn().getId());

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ((EditText) map.findViewById(R.id.autoCompleteLocation)).setText("ames");
        RecyclerView places = map.findViewById(R.id.recyclerLocations);
        // The query "ames" must yield exactly one suggestion before the list is laid out.
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out these views by itself, so measuring and laying out at 480
        // by 800 gives getChildAt(0) a real row with coordinates.
        places.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 480, 800);
        View row = places.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down event, then an up event 50 ms later, both 5 px inside the first row, simulate a
        // tap through the RecyclerView's touch handling.
        places.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        places.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        TextView address = map.findViewById(R.id.edFarmAddress);
        waitFor(() -> address.getText().toString().equals("Ames, Iowa, USA"));

        type(map.getWindow().getDecorView(), R.id.edFarmName, "Green Acres");
        type(map.getWindow().getDecorView(), R.id.edFarmArea, "12");
        map.findViewById(R.id.btnDone).performClick();
        waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The farm is looked up by the owner's _id. The latitude check shows that the coordinates
        // of the chosen place were sent with the farm.
        JsonObject farm = SERVER.store.where("farms", "user_id", owner.get("_id").getAsString()).get(0).getAsJsonObject();
        assertEquals("Green Acres", farm.get("farm_name").getAsString());
        assertEquals("42.0308", farm.get("farm_lat").getAsString());
        // The farm list is also kept locally in Prefs under "user_farms".
        assertEquals("Green Acres", Prefs.with(map).getFarmData("user_farms").get(0).getFarmName());

        // the owner logs out and logs back in from the first screen
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvLogout).performClick();
        // Logout asks for confirmation in a dialog. Clicking Yes must return to StartingActivity,
        // clear the saved user and finish HomeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(StartingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(signedIn());
        assertTrue(home.isFinishing());
        // Now that a farm is registered, the same login goes straight to HomeActivity instead of
        // the map.
        assertEquals(HomeActivity.class.getName(), logIn("owner@accounts.test", "secret1"));

        // The owner's referralCode ties the employee to that owner, and the employee's login lands
        // on HomeActivity.
        JsonObject employee = signUp("Hal", "hand@accounts.test", true, owner.get("referralCode").getAsString());
        assertEquals("1", employee.get("isEmployee").getAsString());
        assertEquals(HomeActivity.class.getName(), logIn("hand@accounts.test", "secret1"));
    }

    @Test
    public void passwordsFeedbackAndBugReports() throws Exception {
        signUp("Kim", "keeper@accounts.test", false, null);
        logIn("keeper@accounts.test", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The change-password screen runs inside HomeActivity after the logIn above has saved the
        // user.
        Fragment changeScreen = show(home, R.id.container_layout, new ChangePasswordFragment(), null);
        View change = changeScreen.getView();
        type(change, R.id.edOldPassword, "secret1");
        type(change, R.id.edNewPassword, "secret2");
        type(change, R.id.edConfirmNewPassword, "secret2");
        // The wait below re-reads "hash" from this same object, so it relies on the store changing
        // the row in place.
        JsonObject keeper = SERVER.store.first("users", u -> u.get("username").getAsString().equals("keeper@accounts.test"));
        String oldHash = keeper.get("hash").getAsString();
        change.findViewById(R.id.btnSave).performClick();
        // Success means the hash changed and the screen removed itself.
        waitFor(() -> !keeper.get("hash").getAsString().equals(oldHash) && !changeScreen.isAdded());
        home.finish();
        // After the change, only the new password logs in.
        assertNotNull(logIn("keeper@accounts.test", "secret2"));
        assertNull(logIn("keeper@accounts.test", "secret1"));

        // A fresh login screen is shown directly in the container, skipping the splash delay.
        View login = show(Robolectric.setupActivity(StartingActivity.class), R.id.flContainer, new LoginFragment(), null).getView();
        // A known email must produce exactly one toast, and an unknown email none.
        for (String email : new String[]{"keeper@accounts.test", "nobody@accounts.test"}) {
            ShadowToast.reset();
            login.findViewById(R.id.tvForgotPassword).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edEmail)).setText(email);
            dialog.findViewById(R.id.btnDone).performClick();
            // Two seconds of main-looper time pass before the dialog state is checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // the answer has been handled once the progress dialog that Done opened is gone
            waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            // Each loop starts from a reset, so the count covers only this email's request.
            assertEquals(email.startsWith("keeper") ? 1 : 0, ShadowToast.shownToastCount());
        }

        // Logging in again saves the user before a new HomeActivity is built for the feedback and
        // bug screens.
        logIn("keeper@accounts.test", "secret2");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment feedbackScreen = show(home, R.id.container_layout, new FeedbackFragment(), null);
        View feedback = feedbackScreen.getView();
        type(feedback, R.id.edFeedback, "Great app");
        feedback.findViewById(R.id.btnSend).performClick();
        // Exactly one feedback row is expected, and the feedback screen must have removed itself
        // after sending.
        waitFor(() -> SERVER.store.all("feedback").size() == 1 && !feedbackScreen.isAdded());
        assertEquals("Great app", SERVER.store.all("feedback").get(0).get("feedback").getAsString());

        // The bug report screen reuses the edFeedback and btnSend ids, and its result is stored in
        // "bug_reports".
        View bug = show(home, R.id.container_layout, new BugReportFragment(), null).getView();
        type(bug, R.id.edFeedback, "Map is blank");
        bug.findViewById(R.id.btnSend).performClick();
        waitFor(() -> SERVER.store.all("bug_reports").size() == 1);
        // The bug report must carry the sender's user_id.
        assertNotNull(SERVER.store.all("bug_reports").get(0).get("user_id"));
    }

    @Test
    public void shownPasswordKeepsTheTextKeyboard() throws Exception {
        // An empty Bundle leaves "isEmployee" unset.
        View view = show(Robolectric.setupActivity(StartingActivity.class), R.id.flContainer, new SignupFragment(), new Bundle()).getView();
        // Showing the password must switch to text input with the visible-password variation, so
        // the keyboard stays a text keyboard.
        view.findViewById(R.id.btnShowPswd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view.findViewById(R.id.edPassword)).getInputType());
    }
}
