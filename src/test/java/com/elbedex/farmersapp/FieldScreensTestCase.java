package com.elbedex.farmersapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The field screens' tests: a signed-in owner of one 40 acre farm on HomeActivity, and the steps they take. */
public abstract class FieldScreensTestCase extends AppTestCase {

    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    String farmId;

    @Before
    public void signIn() {
        JsonObject user = new JsonObject();
        user.addProperty("username", "owner@farm.test");
        user.addProperty("isEmployee", "0");
        SERVER.store.add("users", user);
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "Home farm");
        farm.addProperty("farm_area", "40 Acre");
        farm.addProperty("farm_lat", "45.5");
        farm.addProperty("farm_long", "-98.2");
        farm.addProperty("user_id", user.get("_id").getAsString());
        SERVER.store.add("farms", farm);
        farmId = farm.get("_id").getAsString();
        Gson gson = new Gson();
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        prefs.save("user_data", gson.fromJson(user, UserDetails.class));
        prefs.save("user_farms", Collections.singletonList(gson.fromJson(farm, PojoFarmData.class)));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the screens, so that their broadcast receivers go with them. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    String seedField(String name) {
        JsonObject field = new JsonObject();
        field.addProperty("farm_id", farmId);
        field.addProperty("field_name", name);
        field.addProperty("field_area", "10 Acres");
        field.addProperty("field_percentage", "25.00");
        return SERVER.store.add("fields", field).get("_id").getAsString();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    void open(Fragment fragment) throws Exception {
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        waitFor(() -> shown() == fragment && fragment.getView() != null);
    }

    void click(int id) {
        view(id).performClick();
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void waitForScreen(final Class<?> type) throws Exception {
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null);
    }

    /** Lets the host draw a frame, so that lists just filled or shown lay out their rows. */
    static void drawFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The field details row at a position (0 crop, 1 soil pH ... 8 bale count), once the server answered. */
    View detailsRow(int position) throws Exception {
        waitFor(() -> {
            RecyclerView details = view(R.id.recyclerFieldDetails);
            if (details.getAdapter() == null || details.getVisibility() != View.VISIBLE) return false;
            details.scrollToPosition(position);
            drawFrame();
            return details.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView details = view(R.id.recyclerFieldDetails);
        return details.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the details row shows the text in the view. */
    void expectRow(int position, int id, String expected) throws Exception {
        waitFor(() -> ((TextView) detailsRow(position).findViewById(id)).getText().toString().equals(expected));
    }

    /** The dialog shown last, as wide as the screen as on a phone (the host draws it at its least width). */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        drawFrame();
        return dialog;
    }

    /** Selects a row of the pick list in the dialog shown last, then confirms with its Done. */
    static void pickInDialog(int row) throws Exception {
        Dialog dialog = latestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(R.id.btnSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnDone).performClick();
    }

    /** Picks a date in the date picker the last click opened. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a row of a list. */
    static void tap(RecyclerView list, int row) {
        drawFrame();
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
