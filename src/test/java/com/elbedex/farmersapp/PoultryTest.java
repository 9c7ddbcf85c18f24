/*
 * Exercises the chicken, egg-count, chick-harvest and turkey screens of a running HomeActivity
 * against the test server's store, checking the saved records, the rows shown and the user record
 * kept in Prefs. Before each test, signIn stores a fresh user and builds the activity. show puts a
 * screen with its category and type arguments into container_layout, and the helpers click, type,
 * pick options or dates, and read rows of whatever fragment is shown. Records are matched to the
 * user through their userId field, and the tests expect the app to update the user's id lists in
 * Prefs as records come and go; savedUser reads these lists back.
 */
package com.elbedex.farmersapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddChickensFragment;
import com.elbedex.farmersapp.Fragments.ShowChickenFragment;
import com.elbedex.farmersapp.Fragments.ShowEggCountFragment;
import com.elbedex.farmersapp.Fragments.ShowHarvestChickFragment;
import com.elbedex.farmersapp.Fragments.ShowTurkeyFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts from a new user with empty poultry lists and a freshly set-up activity.
 */
public class PoultryTest extends AppTestCase {

    HomeActivity activity;
    /**
     * Store id of the signed-in user; stored() filters records by it.
     */
    String userId;

    /** A signed-in owner as log-in leaves him: the user record in Prefs. */
    @Before
    public void signIn() {
        JsonObject user = new JsonObject();
        user.addProperty("username", "owner@farm.test");
        user.addProperty("first_name", "Olga");
        user.addProperty("isEmployee", "0");
        // Gives the user an empty array for each of the seven poultry lists.
        for (String list : new String[]{"chickens", "roosters", "eggCount", "harvestEgg", "tom", "hen", "poult"})
            user.add(list, new JsonArray());
        // Adds are made while holding the store's monitor, as reads are in stored(), so they never
        // overlap with other code synchronized on it.
        synchronized (SERVER.store) {
            userId = SERVER.store.add("users", user).get("_id").getAsString();
        }
        // Only user_data is saved; no farm is stored, because poultry records are tied to the
        // user.
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", new Gson().fromJson(user, UserDetails.class));
        // Built after Prefs hold the user, so the activity starts signed in.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Fragment show(Fragment fragment, String category, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("animalCategory", category);
        bundle.putString("animalType", type);
        fragment.setArguments(bundle);
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "",
                R.id.container_layout, true, true, 3).commit();
        // Runs the commit. Unlike the livestock helper, this does not wait for the list's fetch;
        // settle does that where it is needed.
        idle();
        return fragment;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    private void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
        idle();
    }

    /**
     * The field must be an EditText; a plain TextView would fail the cast.
     */
    private void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /** Picks a row of the options dialog the screen opened. */
    private void pickOption(int row) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Clicks the list row at that position and passes the same number as its id; no row view
        // is needed.
        list.performItemClick(null, row, row);
        idle();
    }

    /** Accepts today in the date picker the screen opened. */
    private void pickToday() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's listener run before the next step.
        idle();
    }

    /** Waits until the progress dialog of the list's first fetch is gone. */
    private void settle() throws Exception {
        // Having no dialog at all also counts as settled, so the check holds on screens that never
        // showed one.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private RecyclerView list() {
        return shown().getView().findViewById(R.id.recyclerAnimalDetails);
    }

    private int rows() throws Exception {
        // The adapter may be set only once the fetch answers, so this waits first. Because of
        // that, waitFor conditions can call rows() too.
        waitFor(() -> shown().getView() != null && list().getAdapter() != null);
        return list().getAdapter().getItemCount();
    }

    private View row(int position) {
        // Exact measure specs give a 1000 by 4000 area, so several rows get view holders; a row
        // that isn't laid out has none and yields null.
        list().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1000, 4000);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonArray stored(String kind) {
        synchronized (SERVER.store) {
            // Holding the lock keeps this read from overlapping adds made under the same lock.
            return SERVER.store.where(kind, "userId", userId);
        }
    }

    private UserDetails savedUser() {
        // Read fresh on each call, so it reflects the app's latest update of the user's id lists.
        return Prefs.with(activity).getObject("user_data", UserDetails.class);
    }

    /**
     * Adds one chicken of the given type through its list screen, then waits until the store has
     * one more chicken and the form has closed.
     */
    private void addChicken(String type, String tag) throws Exception {
        show(new ShowChickenFragment(), "Chickens", type);
        // The list's fetch must finish before the add button is used.
        settle();
        click(R.id.btnAddFirstAnimal);
        assertTrue(shown() instanceof AddChickensFragment);
        type(R.id.edAnimalTag, tag);
        type(R.id.edBreed, "Leghorn");
        click(R.id.relativeStatus);
        // Option 0 of the status dialog is the status that is later read back as Active.
        pickOption(0);
        // Counted just before Done, so the wait below looks for exactly one new record even when
        // earlier chickens exist.
        int before = stored("chickens").size();
        click(R.id.btnDone);
        waitFor(() -> stored("chickens").size() == before + 1 && !(shown() instanceof AddChickensFragment));
    }

    @Test
    public void henAndRoosterAreEachListedUnderTheirOwnKind() throws Exception {
        addChicken("Hens", "H-1");
        addChicken("Roosters", "R-1");
        // Hens and roosters share the chickens kind. Since no gender is typed, it comes from the
        // type: Female for Hens and Male for Roosters.
        JsonObject hen = stored("chickens").get(0).getAsJsonObject();
        assertEquals("Hens", hen.get("animalType").getAsString());
        assertEquals("Female", hen.get("gender").getAsString());
        assertEquals("H-1", hen.get("animalTag").getAsString());
        assertEquals("Chickens", hen.get("category").getAsString());
        assertEquals("Male", stored("chickens").get(1).getAsJsonObject().get("gender").getAsString());
        // The hen's id lands in the saved user's chickens list, and the rooster's id in its
        // roosters list.
        assertEquals(hen.get("_id").getAsString(), savedUser().getChickens().get(0));
        assertEquals(1, savedUser().getRoosters().size());

        for (String type : new String[]{"Hens", "Roosters"}) {
            show(new ShowChickenFragment(), "Chickens", type);
            // Each type's list shows only its own bird, with the type in the tvCropName view.
            waitFor(() -> rows() == 1);
            assertEquals(type, ((TextView) row(0).findViewById(R.id.tvCropName)).getText().toString());
        }
    }

    @Test
    public void henEditedFromItsListKeepsTagAndStatus() throws Exception {
        addChicken("Hens", "H-5");
        show(new ShowChickenFragment(), "Chickens", "Hens");
        waitFor(() -> rows() == 1);
        // The row's edit button opens the form, filled from the record.
        row(0).findViewById(R.id.tvEdit).performClick();
        idle();
        assertEquals("H-5", text(R.id.edAnimalTag));
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowChickenFragment);
        JsonObject hen = stored("chickens").get(0).getAsJsonObject();
        assertEquals("H-5", hen.get("animalTag").getAsString());
        // Pressing Done without changes keeps the tag and the status picked when the hen was
        // added.
        assertEquals("Active", hen.get("status").getAsString());
    }

    @Test
    public void eggCountIsAddedEditedAndDeleted() throws Exception {
        show(new ShowEggCountFragment(), "Chickens", "EggCount");
        assertEquals("Egg Count", text(R.id.tvTittle));
        click(R.id.btnAddAnimal);
        type(R.id.edTotalEggs, "30");
        type(R.id.edEggsGradedAA, "20");
        click(R.id.relativeDate);
        pickToday();
        click(R.id.btnDone);
        waitFor(() -> stored("eggCounts").size() == 1 && shown() instanceof ShowEggCountFragment && rows() == 1);
        // The stored key is eggsGraddedAA, spelled as it is in the record.
        assertEquals("20", stored("eggCounts").get(0).getAsJsonObject().get("eggsGraddedAA").getAsString());
        // The row shows the total egg count, 30, in its tvCropName view.
        assertEquals("30", ((TextView) row(0).findViewById(R.id.tvCropName)).getText().toString());
        assertEquals(1, savedUser().getEggCount().size());

        row(0).findViewById(R.id.tvEdit).performClick();
        idle();
        assertEquals("30", text(R.id.edTotalEggs));
        type(R.id.edTotalEggs, "36");
        click(R.id.btnDone);
        // Waits for the list to come back with its row showing the new total of 36.
        waitFor(() -> shown() instanceof ShowEggCountFragment && rows() == 1
                && "36".equals(((TextView) row(0).findViewById(R.id.tvCropName)).getText().toString()));
        assertEquals("36", stored("eggCounts").get(0).getAsJsonObject().get("totalEggsCollected").getAsString());

        row(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> stored("eggCounts").size() == 0 && rows() == 0);
        // Deleting also removes the record's id from the saved user's egg-count list.
        assertEquals(0, savedUser().getEggCount().size());
    }

    @Test
    public void harvestedChicksAreAdded() throws Exception {
        show(new ShowHarvestChickFragment(), "Chickens", "Harvest");
        click(R.id.btnAddFirstAnimal);
        type(R.id.edBirdsHarvested, "48");
        type(R.id.edChicksLoaded, "50");
        type(R.id.edNotes, "two lost");
        click(R.id.relativeDate);
        pickToday();
        click(R.id.btnDone);
        // The record is stored under harvestChicks, and the saved user's harvestEgg list grows by
        // one.
        waitFor(() -> stored("harvestChicks").size() == 1 && shown() instanceof ShowHarvestChickFragment && rows() == 1);
        assertEquals("two lost", stored("harvestChicks").get(0).getAsJsonObject().get("notes").getAsString());
        // The row's first value is the number of birds harvested, 48, not the 50 chicks loaded.
        assertEquals("48", ((TextView) row(0).findViewById(R.id.tvValue1)).getText().toString());
        assertEquals(1, savedUser().getHarvestEgg().size());

        row(0).findViewById(R.id.tvEdit).performClick();
        idle();
        // The edit form is refilled with the stored notes.
        assertEquals("two lost", text(R.id.edNotes));
    }

    @Test
    public void turkeyIsAddedUnderItsKindAndDeleted() throws Exception {
        show(new ShowTurkeyFragment(), "Turkeys", "Tom");
        settle();
        click(R.id.btnAddFirstAnimal);
        // The add form shows the type the list was opened with.
        assertEquals("Tom", text(R.id.tvAnimalType));
        type(R.id.edAnimalTag, "T-1");
        click(R.id.relativeStatus);
        pickOption(0);
        click(R.id.relativeHatchDate);
        pickToday();
        click(R.id.btnDone);
        // Waits until the turkey is stored and the add form has closed.
        waitFor(() -> stored("turkeys").size() == 1 && !(shown() instanceof com.elbedex.farmersapp.Fragments.AddTurkeyFragment));
        assertEquals("Tom", stored("turkeys").get(0).getAsJsonObject().get("animalType").getAsString());
        assertEquals(1, savedUser().getTom().size());

        // The Hen list of the same screen shows no rows, which shows that turkeys are filtered by
        // type.
        show(new ShowTurkeyFragment(), "Turkeys", "Hen");
        settle();
        assertEquals(0, rows());
        show(new ShowTurkeyFragment(), "Turkeys", "Tom");
        waitFor(() -> rows() == 1);
        row(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> stored("turkeys").size() == 0 && rows() == 0);
        assertEquals(0, savedUser().getTom().size());
    }

    @Test
    public void emptyRequiredFieldOrUsedTagIsRefused() throws Exception {
        show(new ShowEggCountFragment(), "Chickens", "EggCount");
        click(R.id.btnAddAnimal);
        type(R.id.edTotalEggs, "12");
        click(R.id.btnDone);
        // Without a date, Done shows a toast and stores nothing.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("eggCounts").size());

        // Creates a hen tagged H-7 for the duplicate-tag check.
        addChicken("Hens", "H-7");
        show(new ShowChickenFragment(), "Chickens", "Hens");
        click(R.id.btnAddAnimal);
        type(R.id.edAnimalTag, "H-7");
        // Typing a tag that is already in use puts an error on the field without pressing Done;
        // waitFor allows for the check answering later.
        waitFor(() -> ((EditText) shown().getView().findViewById(R.id.edAnimalTag)).getError() != null);
        type(R.id.edAnimalTag, "H-8");
        // A tag that is not in use clears the error.
        waitFor(() -> ((EditText) shown().getView().findViewById(R.id.edAnimalTag)).getError() == null);
    }

    @Test
    public void henEditedWithANewTagIsSavedWithIt() throws Exception {
        addChicken("Hens", "H-3");
        show(new ShowChickenFragment(), "Chickens", "Hens");
        waitFor(() -> rows() == 1);
        row(0).findViewById(R.id.tvEdit).performClick();
        idle();
        type(R.id.edAnimalTag, "H-4");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowChickenFragment);
        // The edited tag replaces the old one on the same stored record.
        assertEquals("H-4", stored("chickens").get(0).getAsJsonObject().get("animalTag").getAsString());
    }

    @Test
    public void twoHensAreDeletedOneAfterTheOther() throws Exception {
        addChicken("Hens", "H-1");
        addChicken("Hens", "H-2");
        show(new ShowChickenFragment(), "Chickens", "Hens");
        waitFor(() -> rows() == 2);
        row(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> stored("chickens").size() == 1 && rows() == 1);
        // After row 0 is deleted, the remaining record is H-2, so rows follow the order in which
        // the hens were added.
        assertEquals("H-2", stored("chickens").get(0).getAsJsonObject().get("animalTag").getAsString());
        row(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> stored("chickens").size() == 0 && rows() == 0);
        // Once both hens are gone, the saved user's chickens list is empty too.
        assertEquals(0, savedUser().getChickens().size());
    }
}
