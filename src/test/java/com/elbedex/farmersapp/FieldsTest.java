package com.elbedex.farmersapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddCropFragment;
import com.elbedex.farmersapp.Fragments.AddFieldFragment;
import com.elbedex.farmersapp.Fragments.FarmManagementFragment;
import com.elbedex.farmersapp.Fragments.ShowCropsFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FieldsTest extends AppTestCase {

    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    String farmId;

    /** A signed-in owner with one 40 acre farm, as log-in leaves them, on the field screen. */
    @Before
    public void signIn() throws Exception {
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

    JsonObject seedField(String name) {
        JsonObject field = new JsonObject();
        field.addProperty("farm_id", farmId);
        field.addProperty("field_name", name);
        field.addProperty("field_area", "10 Acres");
        field.addProperty("field_percentage", "25.00");
        return SERVER.store.add("fields", field);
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

    void waitForScreen(final Class<?> type) throws Exception {
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null);
    }

    /** The field details row at a position (0 crop, 1 soil pH ... 8 bale count), once the server answered. */
    View detailsRow(int position) throws Exception {
        waitFor(() -> {
            RecyclerView details = view(R.id.recyclerFieldDetails);
            return details.getAdapter() != null && details.getVisibility() == View.VISIBLE
                    && details.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView details = view(R.id.recyclerFieldDetails);
        return details.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog shown last, as wide as the screen as on a phone (the host draws it at its least width). */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog;
    }

    /** Picks a date in the date picker the last click opened. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void addField(int button, String name, String area) throws Exception {
        waitFor(() -> view(button).getVisibility() == View.VISIBLE);
        click(button);
        waitForScreen(AddFieldFragment.class);
        ((TextView) view(R.id.edFieldName)).setText(name);
        ((TextView) view(R.id.edFieldArea)).setText(area);
        click(R.id.SavePictureButton);
        waitForScreen(FarmManagementFragment.class);
    }

    @Test
    public void twoFieldsAreAddedListedAndOneRenamed() throws Exception {
        open(new FarmManagementFragment());
        addField(R.id.btnAddFirstField, "North", "10");
        addField(R.id.btnAddField, "South", "15");

        JsonArray stored = SERVER.store.where("fields", "farm_id", farmId);
        assertEquals(2, stored.size());
        assertEquals("15 Acres", stored.get(1).getAsJsonObject().get("field_area").getAsString());
        assertEquals("37.50", stored.get(1).getAsJsonObject().get("field_percentage").getAsString());
        RecyclerView list = view(R.id.recyclerFields);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("South", ((TextView) list.getChildAt(1).findViewById(R.id.tvFieldName)).getText().toString());

        click(R.id.btnEdit);
        waitForScreen(AddFieldFragment.class);
        assertEquals("North", ((TextView) view(R.id.edFieldName)).getText().toString());
        ((TextView) view(R.id.edFieldName)).setText("North Meadow");
        click(R.id.SavePictureButton);
        waitForScreen(FarmManagementFragment.class);
        assertEquals("North Meadow", stored.get(0).getAsJsonObject().get("field_name").getAsString());
        RecyclerView renamed = view(R.id.recyclerFields);
        waitFor(() -> renamed.getChildCount() == 2
                && ((TextView) renamed.getChildAt(0).findViewById(R.id.tvFieldName)).getText().toString().equals("North Meadow"));
    }

    @Test
    public void aCropIsAddedShownEditedAndDeleted() throws Exception {
        JsonObject field = seedField("North");
        String fieldId = field.get("_id").getAsString();
        open(new FarmManagementFragment());
        detailsRow(0).findViewById(R.id.btnAdd).performClick();
        waitForScreen(AddCropFragment.class);

        // the crop name is picked in its dialog; the pick reaches the screen as a broadcast
        click(R.id.tvCropName);
        RecyclerView names = latestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> names.getChildCount() > 2);
        names.getChildAt(2).findViewById(R.id.btnSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        assertEquals("Alfalfa", ((TextView) view(R.id.tvCropName)).getText().toString());

        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(R.id.relativeSowingDate);
        pickDate(nextYear, 2, 15);
        click(R.id.relativeHarvest);
        pickDate(nextYear, 8, 1);
        ((TextView) view(R.id.edYield)).setText("40");
        ((TextView) view(R.id.edNextCrop)).setText("Wheat");
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);

        JsonObject crop = SERVER.store.where("crops", "field_id", fieldId).get(0).getAsJsonObject();
        assertEquals("Alfalfa", crop.get("crop_name").getAsString());
        assertEquals(nextYear + "-03-15T00:00:00.000Z", crop.get("showing_date").getAsString());
        assertEquals("09-01-" + nextYear, crop.get("estimated_harvest_date").getAsString());
        View row = detailsRow(0);
        assertEquals("Alfalfa", ((TextView) row.findViewById(R.id.tvCropName)).getText().toString());
        assertEquals("03-15-" + nextYear, ((TextView) row.findViewById(R.id.tvValue1)).getText().toString());

        // the crop's screen lists it among the future crops, and none in the history
        row.findViewById(R.id.relativeDetails).performClick();
        waitForScreen(ShowCropsFragment.class);
        RecyclerView future = view(R.id.recyclerCrops);
        waitFor(() -> future.getVisibility() == View.VISIBLE && future.getAdapter().getItemCount() == 1);
        click(R.id.tvHistory);
        waitFor(() -> ((TextView) view(R.id.tvNoCrop)).getText().toString().equals("No History Crops to show"));
        click(R.id.btnBack);
        waitForScreen(FarmManagementFragment.class);

        detailsRow(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddCropFragment.class);
        assertEquals("03-15-" + nextYear, ((TextView) view(R.id.tvSowingDate)).getText().toString());
        ((TextView) view(R.id.edYield)).setText("55");
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);
        assertEquals("55", crop.get("estimated_yield").getAsString());
        assertEquals(nextYear + "-03-15T00:00:00.000Z", crop.get("showing_date").getAsString());
        waitFor(() -> ((TextView) detailsRow(0).findViewById(R.id.tvValue3)).getText().toString().equals("55"));

        detailsRow(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> SERVER.store.where("crops", "field_id", fieldId).size() == 0
                && detailsRow(0).findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCropWithoutNameIsRefused() throws Exception {
        JsonObject field = seedField("North");
        open(new FarmManagementFragment());
        detailsRow(0).findViewById(R.id.btnAdd).performClick();
        waitForScreen(AddCropFragment.class);
        click(R.id.btnDone);
        assertEquals("Please add crop name", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof AddCropFragment);
        assertEquals(0, SERVER.store.where("crops", "field_id", field.get("_id").getAsString()).size());
    }
}
