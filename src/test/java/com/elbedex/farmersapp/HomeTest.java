/*
 * Checks the home screen for an owner with one farm in the test server's store. It covers the
 * dashboard's weather in either unit, the tiles an unpaid user may open, an employee waiting for
 * approval, and two settings pages. registerOwner seeds the owner and farm before each test. home
 * writes the sign-in preferences and starts HomeActivity while holding the store's lock, and
 * settings goes on from there to one settings row. The checks read the shown views, the stored
 * records and the saved preferences.
 */
package com.elbedex.farmersapp;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Activities.InAppPurchaseActivity;
import com.elbedex.farmersapp.Fragments.DashBoardFragment;
import com.elbedex.farmersapp.Fragments.EditProfileFragment;
import com.elbedex.farmersapp.Fragments.HelpSupportFragment;
import com.elbedex.farmersapp.Fragments.SettingsFragment;
import com.elbedex.farmersapp.Fragments.ShowContactsFragment;
import com.elbedex.farmersapp.Utils.ApplicationGlobal;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    private JsonObject owner;
    private JsonObject farm;

    /** A farm owner with one farm in the server's store, as registration leaves them. */
    @Before
    public void registerOwner() {
        // The flag is static, so it is reset before each test to start unpaid.
        ApplicationGlobal.isSubscribed = false;
        owner = owner();
        farm = new JsonObject();
        farm.addProperty("farm_name", "Green Acres");
        farm.addProperty("farm_address", "12 Mill Road");
        farm.addProperty("farm_area", "12 Acre");
        farm.addProperty("farm_lat", "40.0");
        farm.addProperty("farm_long", "-83.0");
        // Links farm and owner both ways: the farm names the owner's id, and the owner's farm
        // array holds the farm's id.
        farm.addProperty("user_id", owner.get("_id").getAsString());
        SERVER.store.add("farms", farm);
        JsonArray farms = new JsonArray();
        farms.add(farm.get("_id"));
        owner.add("farm", farms);
    }

    /** An owner as sign-up stores one, with the employer code that sign-up makes from its id. */
    private static JsonObject owner() {
        JsonObject user = new JsonObject();
        // nanoTime keeps the user name unique, because every test adds its owner to the same
        // server store.
        user.addProperty("username", "u" + System.nanoTime() + "@farm.test");
        user.addProperty("first_name", "Ada");
        user.addProperty("last_name", "Moss");
        user.addProperty("phone_number", "+15550100");
        user.addProperty("isEmployee", "0");
        user.addProperty("confirmationStatus", "1");
        SERVER.store.add("users", user);
        // Added after storing, since the code needs the id the store assigned. It takes the id
        // after its first 8 characters and upper-cases it, so an id "0123456789ab" gives "89AB".
        user.addProperty("referralCode", user.get("_id").getAsString().substring(8).toUpperCase());
        return user;
    }

    /**
     * Signs the user in as the log-in does and starts home on the dashboard. The server (which
     * answers under the store's lock) answers only once the screen is shown, as on a device.
     */
    private static HomeActivity home(JsonObject user) {
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        prefs.save("user_data", new Gson().fromJson(user, UserDetails.class));
        // Every dashboard starts in Celsius, which the first test relies on.
        prefs.save("celsius_or_fahrenheit", "celsius");
        synchronized (SERVER.store) {
            return Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
    }

    private static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double number(String text) {
        // Keeps only digits, dots and minus signs, so "-3.5 °C" reads as -3.5 and "70 F" as 70; a
        // text with no digits makes parseDouble throw.
        return Double.parseDouble(text.replaceAll("[^0-9.-]", ""));
    }

    @Test
    public void dashboardShowsFarmAndForecastInEitherUnit() throws Exception {
        HomeActivity activity = home(owner);
        // Waits until the current temperature shows in Celsius before reading anything.
        waitFor(() -> text(activity, R.id.tvTemperatureCurrent).endsWith(" °C"));
        // The farm name is shown followed by "- ".
        assertEquals("Green Acres- ", text(activity, R.id.tvFarmName));
        assertEquals("12 Acre", text(activity, R.id.tvFarmArea));
        double celsius = number(text(activity, R.id.tvTemperatureCurrent));
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerWeekDays)).getAdapter().getItemCount() >= 4);

        activity.findViewById(R.id.tvFahrenheit).performClick();
        waitFor(() -> text(activity, R.id.tvTemperatureCurrent).endsWith(" F"));
        // The Fahrenheit reading must be the Celsius one converted within 0.05, for example 20 °C
        // gives 20 × 9 / 5 + 32 = 68 F.
        assertEquals(celsius * 9 / 5 + 32, number(text(activity, R.id.tvTemperatureCurrent)), 0.05);
        // The choice replaces the celsius preference that home saved.
        assertEquals("fahrenheit", Prefs.with(activity).getObject("celsius_or_fahrenheit", String.class));
    }

    @Test
    public void unpaidUsersReachOnlyUngatedTiles() throws Exception {
        HomeActivity activity = home(owner);
        waitFor(() -> text(activity, R.id.btnUnlock).equals("Subscribe"));
        assertTrue(activity.findViewById(R.id.btnUnlock).isShown());
        assertFalse(ApplicationGlobal.isSubscribed);

        activity.findViewById(R.id.tvName1).performClick();
        // Tile 1 is gated: it starts the purchase screen, and home stays on the dashboard.
        assertEquals(InAppPurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(activity) instanceof DashBoardFragment);

        // Tile 10 is not gated and opens the contacts screen directly.
        activity.findViewById(R.id.tvName10).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ShowContactsFragment);

        // Play billing is absent here: the offer answers unpaid and cannot start a purchase
        InAppPurchaseActivity purchase = Robolectric.buildActivity(InAppPurchaseActivity.class).setup().get();
        TextView status = purchase.findViewById(R.id.tvStatus);
        waitFor(() -> status.getText().toString().equals(purchase.getString(R.string.not_subscribed)));
        purchase.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(purchase.getString(R.string.billing_unavailable), status.getText().toString());
        assertFalse(ApplicationGlobal.isSubscribed);
    }

    @Test
    public void employeeWaitsForTheOwnersApproval() throws Exception {
        // Signs up an employee who gives the owner's referral code as the employer code, which
        // ties them to the owner's farm.
        JsonObject employee = AccountsTest.signUp("Eli", "eli@home.test", true, owner.get("referralCode").getAsString());

        HomeActivity activity = home(employee);
        // The employee's dashboard names the owner's farm but shows the approval notice in place
        // of the field section.
        waitFor(() -> text(activity, R.id.tvFarmName).equals("Green Acres- "));
        assertEquals("Waiting for approval", text(activity, R.id.tvApproval));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeApproval).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeField).getVisibility());
    }

    /**
     * Opens home, goes to settings through tvSettings, and clicks the given row. Idling the main
     * looper after each click lets the fragment change run before it is checked.
     */
    private static HomeActivity settings(JsonObject user, int row) {
        HomeActivity activity = home(user);
        activity.findViewById(R.id.tvSettings).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);
        activity.findViewById(row).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void editProfileSavesTheNewNameOnTheServer() throws Exception {
        // Settings row tvName1 opens the profile editor, filled from the stored user.
        HomeActivity activity = settings(owner, R.id.tvName1);
        assertTrue(shown(activity) instanceof EditProfileFragment);
        EditText firstName = activity.findViewById(R.id.edFirstName);
        assertEquals("Ada", firstName.getText().toString());

        // A first name of only a space counts as empty and sets the field's error instead of
        // saving.
        firstName.setText(" ");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter First Name", firstName.getError());

        firstName.setText("Grace");
        activity.findViewById(R.id.btnSave).performClick();
        // Saving leaves the editor; the new name is then in the server's user record and in the
        // saved user_data.
        waitFor(() -> !(shown(activity) instanceof EditProfileFragment));
        JsonObject stored = SERVER.store.byId("users", owner.get("_id").getAsString());
        assertEquals("Grace", stored.get("first_name").getAsString());
        assertEquals("Grace", Prefs.with(activity).getObject("user_data", UserDetails.class).getFirstName());
    }

    @Test
    public void helpPageOpensUnderItsTitle() throws Exception {
        // Settings row tvName3 opens help, which loads its page from the app's server.
        HomeActivity activity = settings(owner, R.id.tvName3);
        assertTrue(shown(activity) instanceof HelpSupportFragment);
        assertEquals("Help & Support", text(activity, R.id.tvTittle));
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(RestClient.BASE_URL + "farmer/helpandsupport.html", url);
        try (InputStream page = new URL(url).openStream()) {
            // The \A delimiter makes Scanner read the whole page as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Help and support</h1>"));
        }
    }
}
