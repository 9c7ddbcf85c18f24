package com.elbedex.farmersapp;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.Fragments.AddHealthRecordFragment;
import com.elbedex.farmersapp.Fragments.AddMarketCattleFragment;
import com.elbedex.farmersapp.Fragments.AddMilkingRecordFragment;
import com.elbedex.farmersapp.Fragments.ShowCattleFragment;
import com.elbedex.farmersapp.Fragments.ShowMarketCattleFragment;
import com.elbedex.farmersapp.Fragments.ShowMilkingRecordFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the farm's cattle, market cattle and milking records, through their screens. */
public class AnimalsTest extends AppTestCase {

    HomeActivity activity;
    JsonObject user;

    /** A signed-in owner with a farm, as log-in leaves it, and the home screen. */
    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "Green Acres");
        user = new JsonObject();
        user.addProperty("username", "owner" + System.nanoTime() + "@farm.test");
        user.addProperty("isEmployee", "0");
        for (String list : new String[]{"farm", "bulls", "cows", "calves", "marketCattle"})
            user.add(list, new JsonArray());
        synchronized (SERVER.store) {
            SERVER.store.add("farms", farm);
            SERVER.store.add("users", user);
            user.getAsJsonArray("farm").add(farm.get("_id"));
            farm.add("user_id", user.get("_id"));
        }
        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        prefs.save("user_data", new Gson().fromJson(user, UserDetails.class));
        prefs.save("user_farms", Collections.singletonList(new Gson().fromJson(farm, PojoFarmData.class)));
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    Fragment show(Fragment fragment, String... args) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) bundle.putString(args[i], args[i + 1]);
        fragment.setArguments(bundle);
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    <V extends View> V view(int id) {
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
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i))))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    RecyclerView list(int id) {
        RecyclerView recycler = view(id);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    JsonObject animal(String tag) {
        synchronized (SERVER.store) {
            return SERVER.store.first("animals", a -> tag.equals(text(a, "animalTag")));
        }
    }

    String text(JsonObject record, String key) {
        return record == null || !record.has(key) ? null : record.get(key).getAsString();
    }

    @Test
    public void cowWithPictureIsAddedEditedMovedToMarketAndDeleted() throws Exception {
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        assertTrue(shown() instanceof AddCattleFragment);
        type(R.id.edAnimalTag, "COW-1");
        click(R.id.relativeStatus);
        pick("Active");
        click(R.id.relativeUsedfor);
        pick("Dairy");

        // a picture from the camera: the add slot, "Camera", then the camera's result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(R.id.recyclerAnimalImages).getChildAt(0).findViewById(R.id.imgAnimal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick("Camera");
        File[] taken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade").listFiles();
        byte[] picture = {1, 2, 3, 4};
        Files.write(taken[0].toPath(), picture);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, list(R.id.recyclerAnimalImages).getAdapter().getItemCount());

        click(R.id.btnDone);
        waitFor(() -> shown() instanceof AddHealthRecordFragment);
        JsonObject cow = animal("COW-1");
        assertEquals("cows", text(cow, "kind"));
        assertEquals("Dairy", text(cow, "usedFor"));
        assertTrue(user.getAsJsonArray("cows").contains(cow.get("_id")));
        assertTrue(Prefs.with(activity).getObject("user_data", UserDetails.class).getCows().contains(text(cow, "_id")));
        String image = cow.getAsJsonArray("image").get(0).getAsString();
        try (InputStream in = new URL("http://127.0.0.1:" + SERVER.port() + "/image/" + image).openStream()) {
            assertArrayEquals(picture, readAll(in));
        }

        // listed under cows, not under bulls
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Bulls");
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getAdapter().getItemCount() == 1);
        View row = list(R.id.recyclerAnimalDetails).getChildAt(0);
        assertEquals("COW-1", ((TextView) row.findViewById(R.id.tvCropName)).getText().toString());

        // edited from its row
        row.findViewById(R.id.relativeDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Edit Cattle", ((TextView) view(R.id.tvTittle)).getText().toString());
        type(R.id.edFeed, "Hay");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowCattleFragment);
        assertEquals("Hay", text(animal("COW-1"), "feed"));
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1
                && "Hay".equals(((TextView) list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvValue2)).getText().toString()));

        // moved to market
        show(new ShowMarketCattleFragment());
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        assertTrue(shown() instanceof AddMarketCattleFragment);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tvAnimalTag);
        pick("COW-1");
        type(R.id.edPrice, "750");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMarketCattleFragment);
        assertEquals("1", text(animal("COW-1"), "isMarketCattle"));
        assertTrue(user.getAsJsonArray("marketCattle").contains(cow.get("_id")));
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        assertEquals("750", ((TextView) list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvValue1)).getText().toString());

        // deleted from the cows list (without the stored copy, the list is the server's)
        Prefs.with(activity).save("cows_data", null);
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> animal("COW-1") == null && list(R.id.recyclerAnimalDetails).getAdapter().getItemCount() == 0);
        assertEquals(0, user.getAsJsonArray("cows").size());
    }

    @Test
    public void milkingRecordIsAddedEditedAndDeleted() throws Exception {
        JsonObject cow = new JsonObject();
        cow.addProperty("animalTag", "COW-2");
        synchronized (SERVER.store) {
            SERVER.store.add("animals", cow);
        }
        show(new ShowMilkingRecordFragment(), "animalId", text(cow, "_id"));
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAdd);
        assertTrue(shown() instanceof AddMilkingRecordFragment);
        click(R.id.relativeDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(R.id.edPounds, "30");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMilkingRecordFragment && list(R.id.recyclerDetails).getChildCount() == 1);
        JsonArray records = SERVER.store.where("milkingRecords", "animalId", text(cow, "_id"));
        assertEquals("03-05-2024", text(records.get(0).getAsJsonObject(), "date"));
        View row = list(R.id.recyclerDetails).getChildAt(0);
        assertEquals("30", ((TextView) row.findViewById(R.id.tvValue1)).getText().toString());

        row.findViewById(R.id.relativeDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(R.id.edPounds, "35");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMilkingRecordFragment);
        assertEquals("35", text(records.get(0).getAsJsonObject(), "pounds"));

        waitFor(() -> list(R.id.recyclerDetails).getChildCount() == 1);
        list(R.id.recyclerDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> SERVER.store.where("milkingRecords", "animalId", text(cow, "_id")).size() == 0);
    }

    @Test
    public void requiredFieldsLeftEmptyAreRefused() {
        show(new AddCattleFragment(), "animalType", "Cows");
        click(R.id.btnDone);
        assertEquals("Please add animal tag", ShadowToast.getTextOfLatestToast());
        type(R.id.edAnimalTag, "COW-3");
        click(R.id.btnDone);
        assertEquals("Please add animal status", ShadowToast.getTextOfLatestToast());
        assertEquals(null, animal("COW-3"));

        show(new AddMarketCattleFragment());
        type(R.id.tvAnimalTag, "COW-3");
        click(R.id.btnDone);
        assertEquals("Please add price", ShadowToast.getTextOfLatestToast());

        show(new AddMilkingRecordFragment(), "animalId", "none");
        click(R.id.btnDone);
        assertEquals("Please add date", ShadowToast.getTextOfLatestToast());
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
