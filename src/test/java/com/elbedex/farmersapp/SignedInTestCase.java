package com.elbedex.farmersapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A farm owner signed in as log-in leaves it (the user and farm in the server's store, the user in
 * Prefs), HomeActivity started, and the steps the tests take on its screens.
 */
public abstract class SignedInTestCase extends AppTestCase {

    HomeActivity activity;
    JsonObject user;
    String farmId;

    @Before
    public void signIn() {
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "North");
        farmId = SERVER.store.add("farms", farm).get("_id").getAsString();
        user = new JsonObject();
        user.addProperty("username", "owner@example.com");
        user.addProperty("first_name", "Ann");
        user.addProperty("last_name", "Field");
        user.addProperty("isEmployee", "0");
        JsonArray farms = new JsonArray();
        farms.add(farmId);
        user.add("farm", farms);
        for (String list : new String[]{"tractor", "attachment", "addEquipment", "miscellaneous"})
            user.add(list, new JsonArray());
        SERVER.store.add("users", user);
        user.addProperty("referralCode", user.get("_id").getAsString().substring(8).toUpperCase());
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", new Gson().fromJson(user, UserDetails.class));
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** This farm's records of a kind (the server is shared by the tests). */
    JsonArray records(String kind) {
        return SERVER.store.where(kind, "farm_id", farmId);
    }

    JsonObject record(String kind) {
        return records(kind).get(0).getAsJsonObject();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    /** Puts the screen in the container as the app does, with a "type" argument if given. */
    void show(Fragment fragment, String type) throws Exception {
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
        }
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        waitFor(() -> shown() == fragment && fragment.isVisible());
    }

    /** Waits until a screen of that class is shown. */
    void waitForScreen(Class<?> screen) throws Exception {
        waitFor(() -> screen.isInstance(shown()) && shown().isVisible());
    }

    void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    /** The rows a list screen's recycler shows, once laid out. */
    List<View> rows(int recyclerId) {
        RecyclerView recycler = shown().getView().findViewById(recyclerId);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    /** Picks the option at that position in the options dialog just opened. */
    static void pickOption(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Confirms the date or time picker just opened, with the value it shows. */
    static void confirmPicker() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
