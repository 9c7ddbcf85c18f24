/*
 * Sets up, before each animal screen test, an owner and a farm in the test server's store and in
 * the app's preferences, then builds the home activity that show places fragments into. The other
 * helpers read and drive whatever fragment currently fills the container, run the main looper
 * after each action, and lay out RecyclerViews so their rows exist. seedCow and animal read and
 * write store records directly while holding the store's lock.
 */
package com.elbedex.farmersapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The animal screens' tests: a signed-in owner with a farm on the home screen, and view helpers. */
public abstract class AnimalTestCase extends AppTestCase {

    protected HomeActivity activity;
    /**
     * The stored user record; tests check its cows and marketCattle arrays after screen actions.
     */
    protected JsonObject user;

    /** A signed-in owner with a farm, as log-in leaves it, and the home screen. */
    @Before
    public void signIn() {
        // the public picture folder lies in external storage, as on a device (the host's part)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "Green Acres");
        farm.addProperty("farm_lat", "42.03");
        farm.addProperty("farm_long", "-93.63");
        farm.addProperty("farm_area", "40 Acre");
        user = new JsonObject();
        // nanoTime keeps the username different each time signIn runs.
        user.addProperty("username", "owner" + System.nanoTime() + "@farm.test");
        user.addProperty("isEmployee", "0");
        // Empty id lists that tests later expect to grow, for example cows after a cow is added.
        for (String list : new String[]{"farm", "bulls", "cows", "calves", "marketCattle"})
            user.add(list, new JsonArray());
        // Both records are added and linked under the store's lock; the farm must be added first,
        // because linking reads the _id the store gave it.
        synchronized (SERVER.store) {
            SERVER.store.add("farms", farm);
            SERVER.store.add("users", user);
            user.getAsJsonArray("farm").add(farm.get("_id"));
            farm.add("user_id", user.get("_id"));
        }
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        // The same JSON is converted to the app's own types and saved under the keys the app
        // reads.
        prefs.save("user_data", new Gson().fromJson(user, UserDetails.class));
        prefs.save("user_farms", Collections.singletonList(new Gson().fromJson(farm, PojoFarmData.class)));
        // Built last, so the home screen starts with the saved user and farm.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    Fragment show(Fragment fragment, String... args) {
        // Reuses a bundle set earlier, as openRecords does with isEdit, and adds args as key,
        // value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        Bundle bundle = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        for (int i = 0; i < args.length; i += 2) bundle.putString(args[i], args[i + 1]);
        fragment.setArguments(bundle);
        // Commits into the container, then idles so the fragment's view exists before view is
        // called.
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, false, true, 3).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    <V extends View> V view(int id) {
        // The cast to V is unchecked, so a wrong type fails at the caller with a
        // ClassCastException.
        return shown().getView().findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the item with this text in the list dialog on screen. */
    void pick(String item) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Compares each item's String.valueOf text; every match is clicked, and no match clicks
        // nothing without any error.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i))))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the date picker behind this view and sets the date. */
    void pickDate(int id, int year, int month, int day) {
        click(id);
        // DatePickerDialog months are zero-based, so month 3 is April.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        // The positive button passes the date to the screen's listener.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    JsonObject seedCow(String tag) {
        // No farm_id or kind is set; tests that need the cow listed add them to the returned
        // object.
        JsonObject cow = new JsonObject();
        cow.addProperty("animalTag", tag);
        cow.addProperty("category", "Cattle");
        cow.addProperty("type", "Cows");
        synchronized (SERVER.store) {
            return SERVER.store.add("animals", cow);
        }
    }

    RecyclerView list(int id) {
        RecyclerView recycler = view(id);
        recycler.measure(0, 0);
        // Layout creates the children that getChildCount and getChildAt see; the 2000-pixel height
        // bounds how many rows appear.
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    JsonObject animal(String tag) {
        synchronized (SERVER.store) {
            // First animal with this tag, or null when there is none, as the deletion checks
            // expect.
            return SERVER.store.first("animals", a -> tag.equals(text(a, "animalTag")));
        }
    }

    String text(JsonObject record, String key) {
        // Returns null for a missing record or key, so checks on deleted records compare against
        // null.
        return record == null || !record.has(key) ? null : record.get(key).getAsString();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at the end of the stream, when read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
