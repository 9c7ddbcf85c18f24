/*
 * Checks health, breeding and summary records reached through a cow's edit screen: each kind is
 * added, listed only for its own cow, edited and deleted, with every change checked in the
 * server's store. openRecords reaches a record list through a button on the edit screen.
 * addEditDelete runs the same sequence for each of the three kinds, taking the date step, the text
 * field and the stored key as arguments. A second test opens each add screen alone and checks the
 * refusal toasts.
 */
package com.elbedex.farmersapp;

import android.os.Bundle;
import android.view.View;

import com.elbedex.farmersapp.Fragments.AddAnimalSummaryFragment;
import com.elbedex.farmersapp.Fragments.AddBreedingRecordFragment;
import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.Fragments.AddHealthRecordFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Health, breeding and summary records, kept per animal, through their screens. */
public class AnimalRecordsTest extends AnimalTestCase {

    /** The record screen that a cow's edit screen opens with this button. */
    void openRecords(JsonObject cow, int button) {
        // isEdit is put in a bundle before show is called; show keeps an existing bundle and only
        // adds its string arguments, so the flag survives.
        AddCattleFragment edit = new AddCattleFragment();
        edit.setArguments(new Bundle());
        edit.getArguments().putBoolean("isEdit", true);
        // "[]" passes an empty image list as JSON text.
        show(edit, "id", text(cow, "_id"), "animalType", "Cows", "category", "Cattle", "image", "[]");
        click(button);
    }

    /** Adds a record for cow through its screens, checks it is listed for cow only, edits and deletes it. */
    void addEditDelete(JsonObject cow, JsonObject other, int button, String kind, Runnable fill, int field, String key) throws Exception {
        openRecords(cow, button);
        // An empty record list shows relativeDefault, so the cow starts with no records of this
        // kind.
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);
        click(R.id.btnAdd);
        fill.run();
        type(field, "first");
        click(R.id.btnDone);
        waitFor(() -> view(R.id.recyclerDetails) != null && list(R.id.recyclerDetails).getChildCount() == 1);
        // Looks the records up by the cow's id in the store collection named by kind; key names
        // the stored field that field fills.
        JsonArray records = SERVER.store.where(kind, "animalId", text(cow, "_id"));
        assertEquals("first", text(records.get(0).getAsJsonObject(), key));

        // The other cow's list must stay empty, which shows that records are filtered by animal.
        openRecords(other, button);
        waitFor(() -> view(R.id.relativeDefault).getVisibility() == View.VISIBLE);

        openRecords(cow, button);
        waitFor(() -> list(R.id.recyclerDetails).getChildCount() == 1);
        list(R.id.recyclerDetails).getChildAt(0).findViewById(R.id.relativeDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(field, "second");
        click(R.id.btnDone);
        waitFor(() -> view(R.id.recyclerDetails) != null && list(R.id.recyclerDetails).getChildCount() == 1);
        // records is the array fetched before the edit, so this check depends on the store
        // updating the record object in place.
        assertEquals("second", text(records.get(0).getAsJsonObject(), key));

        list(R.id.recyclerDetails).getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // Deletion must empty both the store's matching records and the list adapter.
        waitFor(() -> SERVER.store.where(kind, "animalId", text(cow, "_id")).size() == 0
                && list(R.id.recyclerDetails).getAdapter().getItemCount() == 0);
    }

    @Test
    public void healthBreedingAndSummaryRecordsAreKeptPerAnimal() throws Exception {
        JsonObject cow = seedCow("COW-7"), other = seedCow("COW-8");
        // Each kind needs its own date first, then one text field; date picker months are
        // zero-based, so 4 is May.
        addEditDelete(cow, other, R.id.btnHealthRecords, "healthRecords",
                () -> pickDate(R.id.relativeDate, 2024, 4, 1), R.id.edProblem, "problem");
        addEditDelete(cow, other, R.id.btnBreedingRecords, "breedingRecords",
                () -> pickDate(R.id.relativeBreedingDate, 2024, 4, 2), R.id.edBredTo, "bredTo");
        addEditDelete(cow, other, R.id.btnAnimalSummary, "animalSummarys",
                () -> pickDate(R.id.relativeFreshDate, 2024, 4, 3), R.id.edName, "name");
    }

    @Test
    public void recordsWithoutTheirRequiredFieldsAreRefused() {
        // "none" matches no seeded animal.
        show(new AddHealthRecordFragment(), "animalId", "none");
        click(R.id.btnDone);
        assertEquals("Please add Date", ShadowToast.getTextOfLatestToast());

        show(new AddBreedingRecordFragment(), "animalId", "none");
        // The date is set, so the refusal concerns Bred to, the next required field.
        pickDate(R.id.relativeBreedingDate, 2024, 4, 2);
        click(R.id.btnDone);
        assertEquals("Please add Bred to", ShadowToast.getTextOfLatestToast());

        show(new AddAnimalSummaryFragment(), "animalId", "none");
        click(R.id.btnDone);
        assertEquals("Please add Breeding Date", ShadowToast.getTextOfLatestToast());
        // Neither health nor breeding records were stored for "none".
        assertEquals(0, SERVER.store.where("healthRecords", "animalId", "none").size()
                + SERVER.store.where("breedingRecords", "animalId", "none").size());
    }
}
