/*
 * Exercises the cattle screens end to end against the test server: a cow added with a camera
 * picture, walked through the follow-up record screens, listed by type, edited, moved to market
 * and deleted. It also covers a bull's status and registration number kept through edits with
 * nothing typed, a milking record's add, edit and delete, and refusals of incomplete forms. Each
 * step acts on the fragment in the home container, then waits or asserts on both the screen and
 * the stored record. Two tests seed cows straight into the store to check deletion against the
 * preference copy and the market picker after the activity is stopped and resumed.
 */
package com.elbedex.farmersapp;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddAnimalSummaryFragment;
import com.elbedex.farmersapp.Fragments.AddBreedingRecordFragment;
import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.Fragments.AddHealthRecordFragment;
import com.elbedex.farmersapp.Fragments.AddMarketCattleFragment;
import com.elbedex.farmersapp.Fragments.AddMilkingRecordFragment;
import com.elbedex.farmersapp.Fragments.ShowCattleFragment;
import com.elbedex.farmersapp.Fragments.ShowMarketCattleFragment;
import com.elbedex.farmersapp.Fragments.ShowMilkingRecordFragment;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The farm's cattle, market cattle and milking records, through their screens. */
public class AnimalsTest extends AnimalTestCase {

    @Test
    public void cowWithPictureIsAddedEditedMovedToMarketAndDeleted() throws Exception {
        // An empty list shows relativeDefault, so no cows exist before the add.
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        assertTrue(shown() instanceof AddCattleFragment);
        type(R.id.edAnimalTag, "COW-1");
        // Zero-based month: 3 is April.
        pickDate(R.id.relativeDOB, 2021, 3, 9);
        click(R.id.relativeStatus);
        pick("Active");
        click(R.id.relativeUsedfor);
        pick("Dairy");

        // a picture from the camera: the add slot, "Camera", then the camera's result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first image slot opens the picture source dialog, in which Camera is then picked.
        list(R.id.recyclerAnimalImages).getChildAt(0).findViewById(R.id.imgAnimal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick("Camera");
        // Picking Camera leaves a file in Pictures/FarmerMade before any result comes back; the
        // test writes four known bytes into the first file and later expects them back from the
        // server. listFiles returns null if the folder is missing, which fails here.
        File[] taken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade").listFiles();
        byte[] picture = {1, 2, 3, 4};
        Files.write(taken[0].toPath(), picture);
        // Returns RESULT_OK with no data intent to the activity, for the intent that the camera
        // choice started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The slot list grows from the add slot alone to two items.
        assertEquals(2, list(R.id.recyclerAnimalImages).getAdapter().getItemCount());

        click(R.id.btnDone);
        // Saving a new cow leads to the health record screen.
        waitFor(() -> shown() instanceof AddHealthRecordFragment);
        JsonObject cow = animal("COW-1");
        // Stored under kind "cows" with the picked use.
        assertEquals("cows", text(cow, "kind"));
        assertEquals("Dairy", text(cow, "usedFor"));
        // The user record's cows array and the user saved in preferences both gain the new id.
        assertTrue(user.getAsJsonArray("cows").contains(cow.get("_id")));
        assertTrue(Prefs.with(activity).getObject("user_data", UserDetails.class).getCows().contains(text(cow, "_id")));
        String image = cow.getAsJsonArray("image").get(0).getAsString();
        // Fetches the uploaded image from the test server by the name stored on the cow; its bytes
        // must equal those written into the camera file.
        try (InputStream in = new URL("http://127.0.0.1:" + SERVER.port() + "/image/" + image).openStream()) {
            assertArrayEquals(picture, readAll(in));
        }

        // health and breeding skipped, the summary sent, then the milking record: Done shows the cows
        click(R.id.btnSkip);
        assertTrue(shown() instanceof AddBreedingRecordFragment);
        click(R.id.btnSkip);
        assertTrue(shown() instanceof AddAnimalSummaryFragment);
        // Month 0 is January, so this is January 9.
        pickDate(R.id.relativeFreshDate, 2024, 0, 9);
        type(R.id.edName, "Bull 7");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof AddMilkingRecordFragment);
        pickDate(R.id.relativeDate, 2024, 0, 10);
        click(R.id.btnDone);
        // After the milking record, the flow returns to the cows list with one row, and one
        // milking record is stored for the cow.
        waitFor(() -> shown() instanceof ShowCattleFragment && list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        assertEquals(1, SERVER.store.where("milkingRecords", "animalId", text(cow, "_id")).size());

        // listed under cows, not under bulls
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Bulls");
        // The bulls list must be empty, because the cow was stored under cows.
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getAdapter().getItemCount() == 1);
        View row = list(R.id.recyclerAnimalDetails).getChildAt(0);
        // tvCropName holds the animal tag on a cattle row.
        assertEquals("COW-1", ((TextView) row.findViewById(R.id.tvCropName)).getText().toString());

        // edited from its row
        row.findViewById(R.id.relativeDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening a row shows the edit screen with this title.
        assertEquals("Edit Cattle", ((TextView) view(R.id.tvTittle)).getText().toString());
        type(R.id.edFeed, "Hay");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowCattleFragment);
        // The feed reaches the store, and the row's tvValue2 shows it once the list reloads.
        assertEquals("Hay", text(animal("COW-1"), "feed"));
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1
                && "Hay".equals(((TextView) list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvValue2)).getText().toString()));

        // moved to market
        show(new ShowMarketCattleFragment());
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        assertTrue(shown() instanceof AddMarketCattleFragment);
        // The market add screen's dialog must close before the tag picker is opened.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tvAnimalTag);
        pick("COW-1");
        type(R.id.edPrice, "750");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMarketCattleFragment);
        // Moving to market marks the stored animal with "1", leaves dateOfSale empty and adds its
        // id to the user's marketCattle array.
        assertEquals("1", text(animal("COW-1"), "isMarketCattle"));
        assertEquals("", text(animal("COW-1"), "dateOfSale"));
        assertTrue(user.getAsJsonArray("marketCattle").contains(cow.get("_id")));
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        // tvValue1 on a market row shows the price.
        assertEquals("750", ((TextView) list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvValue1)).getText().toString());

        // deleted from the cows list (without the stored copy, the list is the server's)
        Prefs.with(activity).save("cows_data", null);
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // Deleting removes the cow from the store and empties the list, and the next assertion
        // checks the user's cows array is empty too.
        waitFor(() -> animal("COW-1") == null && list(R.id.recyclerAnimalDetails).getAdapter().getItemCount() == 0);
        assertEquals(0, user.getAsJsonArray("cows").size());
    }

    /**
     * Done with nothing typed on both edit screens must keep the status and registration number
     * set when the bull was added.
     */
    @Test
    public void bullEditedFromItsListsKeepsStatusAndRegistrationNumber() throws Exception {
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Bulls");
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        type(R.id.edAnimalTag, "BULL-1");
        type(R.id.edRegNumber, "REG-1200");
        click(R.id.relativeStatus);
        pick("Sold");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof AddHealthRecordFragment);

        // Edit on the bulls list, then Done with nothing typed
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Bulls");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        // This time the row's Edit control opens the edit screen, not a click on the row itself.
        list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvEdit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowCattleFragment);

        // on the market, Edit on the market list, then Done with nothing typed
        show(new ShowMarketCattleFragment());
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAddAnimal);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tvAnimalTag);
        pick("BULL-1");
        type(R.id.edPrice, "900");
        click(R.id.btnDone);
        // The market list must show the bull in one row before its Edit is tried.
        waitFor(() -> shown() instanceof ShowMarketCattleFragment && list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvEdit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMarketCattleFragment);
        // Both values survive the two untouched edits.
        assertEquals("Sold", text(animal("BULL-1"), "status"));
        assertEquals("REG-1200", text(animal("BULL-1"), "registrationNumber"));
    }

    @Test
    public void milkingRecordIsAddedEditedAndDeleted() throws Exception {
        JsonObject cow = seedCow("COW-2");
        // The list is opened for the seeded cow's id and must start empty.
        show(new ShowMilkingRecordFragment(), "animalId", text(cow, "_id"));
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAdd);
        assertTrue(shown() instanceof AddMilkingRecordFragment);
        pickDate(R.id.relativeDate, 2024, 2, 5);
        type(R.id.edPounds, "30");
        type(R.id.edFat, "3.8");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMilkingRecordFragment && list(R.id.recyclerDetails).getChildCount() == 1);
        JsonArray records = SERVER.store.where("milkingRecords", "animalId", text(cow, "_id"));
        // Picker month 2 is stored as "03", so the date reads month, day, year: 03-05-2024.
        assertEquals("03-05-2024", text(records.get(0).getAsJsonObject(), "date"));
        assertEquals("3.8", text(records.get(0).getAsJsonObject(), "fat"));
        View row = list(R.id.recyclerDetails).getChildAt(0);
        // tvValue1 shows the pounds.
        assertEquals("30", ((TextView) row.findViewById(R.id.tvValue1)).getText().toString());

        row.findViewById(R.id.relativeDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(R.id.edPounds, "35");
        type(R.id.edSCCNumber, "180");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowMilkingRecordFragment);
        // Only the typed fields change: fat keeps 3.8 and sccNumber is added as 180.
        assertEquals("35", text(records.get(0).getAsJsonObject(), "pounds"));
        assertEquals("3.8", text(records.get(0).getAsJsonObject(), "fat"));
        assertEquals("180", text(records.get(0).getAsJsonObject(), "sccNumber"));

        waitFor(() -> list(R.id.recyclerDetails).getChildCount() == 1);
        list(R.id.recyclerDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> SERVER.store.where("milkingRecords", "animalId", text(cow, "_id")).size() == 0);
    }

    @Test
    public void requiredFieldsLeftEmptyAreRefused() {
        show(new AddCattleFragment(), "animalType", "Cows");
        // Checks run in order: with nothing typed the tag is reported first, and once the tag is
        // typed the status comes next.
        click(R.id.btnDone);
        assertEquals("Please add animal tag", ShadowToast.getTextOfLatestToast());
        type(R.id.edAnimalTag, "COW-3");
        click(R.id.btnDone);
        assertEquals("Please add animal status", ShadowToast.getTextOfLatestToast());
        // Refused forms store nothing.
        assertEquals(null, animal("COW-3"));

        show(new AddMarketCattleFragment());
        // The tag is typed straight into the view instead of being picked, so only the price is
        // missing.
        type(R.id.tvAnimalTag, "COW-3");
        click(R.id.btnDone);
        assertEquals("Please add price", ShadowToast.getTextOfLatestToast());

        // "none" is an animal id with no record; the date is the first required field.
        show(new AddMilkingRecordFragment(), "animalId", "none");
        click(R.id.btnDone);
        assertEquals("Please add date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastCowDeletedIsNotListedAgainFromTheStoredCopy() throws Exception {
        JsonObject cow = seedCow("COW-11");
        // kind and farm_id are added to the returned object after storing, so the cows list
        // includes this cow.
        cow.addProperty("kind", "cows");
        cow.addProperty("farm_id", user.getAsJsonArray("farm").get(0).getAsString());
        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> list(R.id.recyclerAnimalDetails).getChildCount() == 1);
        list(R.id.recyclerAnimalDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // Waits until the delete reaches the store.
        waitFor(() -> animal("COW-11") == null);

        show(new ShowCattleFragment(), "animalCategory", "Cattle", "animalType", "Cows");
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        // Reopening must not list the deleted cow from the preferences copy under cows_data, and
        // that copy must itself be empty.
        assertEquals(0, list(R.id.recyclerAnimalDetails).getAdapter().getItemCount());
        assertEquals(0, Prefs.with(activity).getBullsData("cows_data").size());
    }

    @Test
    public void cowIsOfferedOnceForMarketAfterTheAppComesBack() throws Exception {
        JsonObject cow = seedCow("COW-12");
        cow.addProperty("kind", "cows");
        cow.addProperty("farm_id", user.getAsJsonArray("farm").get(0).getAsString());
        // A second home activity is built and kept in its controller so its lifecycle can be
        // driven.
        ActivityController<HomeActivity> app = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = app.get();
        show(new AddMarketCattleFragment());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Pauses, stops and restarts the activity with the market screen on it, then waits again
        // for the dialog to close.
        app.pause().stop().restart().start().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tvAnimalTag);
        ListView tags = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The tag picker must list the single seeded cow once, not twice after the restart.
        assertEquals(1, tags.getAdapter().getCount());
    }
}
