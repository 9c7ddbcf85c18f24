/*
 * Drives the goat, goat-product, horse, pig and sheep screens of a running HomeActivity against
 * the test server's record store, and checks both what the screens show and what the store holds.
 * Before each test, signIn writes a fresh user and farm into the store and Prefs, and then the
 * activity is built. showList places a list screen in the container with its category and type
 * arguments, and the other helpers click, fill and read views of whatever fragment is shown there.
 * addEditDelete runs the shared path of adding, listing, filtering, editing and deleting, while
 * the other tests cover goat products, status checks, registration edits and breeding dates.
 */
package com.elbedex.farmersapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddHealthRecordFragment;
import com.elbedex.farmersapp.Fragments.ShowGoatProductFragment;
import com.elbedex.farmersapp.Fragments.ShowGoatsFragment;
import com.elbedex.farmersapp.Fragments.ShowHorsesFragment;
import com.elbedex.farmersapp.Fragments.ShowPigsFragment;
import com.elbedex.farmersapp.Fragments.ShowSheepsFragment;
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

import java.util.Collections;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goats, goat products, horses, pigs and sheep through their screens against the server, shown in
 * HomeActivity's container_layout (they lie behind the subscription check: started directly).
 */
public class LivestockTest extends AppTestCase {

    /**
     * The activity under test, rebuilt before each test after the sign-in data is stored.
     */
    HomeActivity activity;
    /**
     * Id of the farm made by signIn; stored() filters records by it, so each test sees only its
     * own animals.
     */
    String farmId;

    /** A signed-in owner with a farm, stored as log-in stores them; returns the farm's id. */
    static String signIn() {
        JsonObject user = new JsonObject();
        // The nanoTime suffix makes each username distinct, because the store is reached from this
        // static method and keeps the users added by earlier tests.
        user.addProperty("username", "owner" + System.nanoTime() + "@farm.test");
        user.addProperty("isEmployee", "0");
        // Puts an empty array under each of these thirteen animal-list keys of the user record.
        for (String key : new String[]{"goats", "goatMilk", "goatMeat", "stallion", "gelding", "mare", "foal",
                "boars", "sows", "piglets", "ewes", "rams", "lambs"})
            user.add(key, new JsonArray());
        // Adding the user gives it an _id, which the farm below reads from this same object, so
        // this add must come before the farm is built.
        SERVER.store.add("users", user);
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "Hill Farm");
        farm.addProperty("farm_lat", "42.03");
        farm.addProperty("farm_long", "-93.63");
        farm.addProperty("farm_area", "40 Acre");
        farm.addProperty("user_id", user.get("_id").getAsString());
        // The farm's store id becomes the return value and also the only entry of the user's farm
        // list.
        String farmId = SERVER.store.add("farms", farm).get("_id").getAsString();
        JsonArray farms = new JsonArray();
        farms.add(farmId);
        // The farm list is attached before Prefs are written, so the saved UserDetails already
        // carries the farm id.
        user.add("farm", farms);
        Gson gson = new Gson();
        // Gson turns the JSON records into the app's own data classes before they are saved under
        // the keys user_data and user_farms.
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_data", gson.fromJson(user, UserDetails.class));
        Prefs.with(RuntimeEnvironment.getApplication()).save("user_farms", Collections.singletonList(gson.fromJson(farm, PojoFarmData.class)));
        return farmId;
    }

    /**
     * Prefs are filled before the activity is built and set up (created, started, resumed), so it
     * starts with the signed-in user and farm already stored.
     */
    @Before
    public void start() {
        farmId = signIn();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    void idle() {
        // Runs every task queued on the main looper, so committed transactions and click handlers
        // have finished before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    Fragment shown() {
        // Returns whatever fragment fills container_layout at this moment; every view helper looks
        // inside it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    /** Opens a list screen as AnimalManagementFragment does and waits for its first answer. */
    void showList(Fragment fragment, String category, String type) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("animalCategory", category);
        bundle.putString("animalType", type);
        fragment.setArguments(bundle);
        // The transaction only takes effect once the looper runs, which is why an idle follows.
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        idle();
        // The screen fetches its list when it opens; the test goes on only after the latest
        // dialog, the progress dialog of that fetch, has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    void click(int id) {
        // Looks the view up in the fragment shown at call time, so a click made after a screen
        // change reaches the new screen.
        shown().getView().findViewById(id).performClick();
        idle();
    }

    void fill(int id, String text) {
        TextView view = shown().getView().findViewById(id);
        // Ids missing from the current form are skipped, so one sequence of fills serves screens
        // that lack some fields, such as a gender or location box.
        if (view != null) view.setText(text);
    }

    RecyclerView list() {
        return shown().getView().findViewById(R.id.recyclerAnimalDetails);
    }

    String row(int id) {
        RecyclerView list = list();
        // A RecyclerView creates no view holders until it is measured and laid out. 0 is an
        // unspecified measure spec, and the 1000 by 2000 layout leaves room for the first row;
        // without this, findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    JsonArray stored(String kind) {
        // Only records whose farm_id matches this test's farm are counted.
        return SERVER.store.where(kind, "farm_id", farmId);
    }

    /** Adds an animal through the screen, finds it listed under its type only, edits and deletes it. */
    void addEditDelete(Supplier<Fragment> screen, String category, String type, Supplier<Fragment> other, String otherCategory,
                       String otherType, String kind) throws Exception {
        // The list starts empty, so its add-first button opens the add form.
        showList(screen.get(), category, type);
        click(R.id.btnAddFirstAnimal);
        fill(R.id.edAnimalTag, type + "-1");
        fill(R.id.edBreed, "Local");
        fill(R.id.tvGender, "Female");
        fill(R.id.tvStatus, "Active");
        fill(R.id.edLocation, "Barn 1");
        click(R.id.btnDone);
        // After a successful save the app moves on to the health-record form, which shows that the
        // record was stored.
        waitFor(() -> shown() instanceof AddHealthRecordFragment);
        // Keeps the JsonObject held by the store, because the edit check below rereads it.
        JsonObject animal = stored(kind).get(0).getAsJsonObject();
        assertEquals(type + "-1", animal.get("animalTag").getAsString());
        assertEquals(type, animal.get("animalType").getAsString());

        showList(screen.get(), category, type);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(type + "-1", row(R.id.tvCropName));
        // The second screen and type must show nothing, which proves the list is filtered by type
        // and not only by farm; for goats this is the goat-product screen with Doe.
        showList(other.get(), otherCategory, otherType);
        assertEquals(0, list().getAdapter().getItemCount());

        showList(screen.get(), category, type);
        // Clicking a row's details opens the edit form, filled from the record.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeDetails).performClick();
        idle();
        assertEquals("Barn 1", ((TextView) shown().getView().findViewById(R.id.edLocation)).getText().toString());
        fill(R.id.edLocation, "Barn 2");
        click(R.id.btnDone);
        // Holds only once the stored object shows the new location and the list screen is back
        // with its one row showing it; the list() null check covers the moment while the form is
        // still shown.
        waitFor(() -> animal.get("location").getAsString().equals("Barn 2") && list() != null && list().getAdapter().getItemCount() == 1
                && row(R.id.tvValue3).equals("Barn 2"));

        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        // Both the store and the adapter must reach zero, so the row's removal and the server's
        // delete are both checked.
        waitFor(() -> stored(kind).size() == 0 && list().getAdapter().getItemCount() == 0);
    }

    @Test
    public void goatsAreAddedListedEditedAndDeleted() throws Exception {
        // Goats are added as Kid and must be absent from the Doe list of goat products.
        addEditDelete(ShowGoatsFragment::new, "Goats", "Kid", ShowGoatProductFragment::new, "Goats", "Doe", "goats");
    }

    @Test
    public void horsesAreAddedListedEditedAndDeleted() throws Exception {
        addEditDelete(ShowHorsesFragment::new, "Horses", "Mare", ShowHorsesFragment::new, "Horses", "Stallion", "horses");
    }

    @Test
    public void pigsAreAddedListedEditedAndDeleted() throws Exception {
        addEditDelete(ShowPigsFragment::new, "Pigs", "Sows", ShowPigsFragment::new, "Pigs", "Boars", "pigs");
    }

    @Test
    public void sheepAreAddedListedEditedAndDeleted() throws Exception {
        addEditDelete(ShowSheepsFragment::new, "Sheep", "Ewes", ShowSheepsFragment::new, "Sheep", "Rams", "sheep");
    }

    /**
     * A Doe and a Buck are stored under the same goatProducts kind, yet each list shows only its
     * own type.
     */
    @Test
    public void milkAndMeatGoatsAreListedUnderTheirOwnTabs() throws Exception {
        // No gender is filled here, unlike in addEditDelete.
        for (String type : new String[]{"Doe", "Buck"}) {
            showList(new ShowGoatProductFragment(), "Goats", type);
            click(R.id.btnAddFirstAnimal);
            fill(R.id.edAnimalTag, type + "-7");
            fill(R.id.edBreed, "Boer");
            fill(R.id.tvStatus, "Active");
            click(R.id.btnDone);
            waitFor(() -> shown() instanceof AddHealthRecordFragment);
        }
        assertEquals(2, stored("goatProducts").size());
        for (String type : new String[]{"Doe", "Buck"}) {
            showList(new ShowGoatProductFragment(), "Goats", type);
            assertEquals(1, list().getAdapter().getItemCount());
            assertEquals(type + "-7", row(R.id.tvCropName));
        }
    }

    @Test
    public void anAnimalWithoutStatusIsRefused() throws Exception {
        showList(new ShowHorsesFragment(), "Horses", "Stallion");
        click(R.id.btnAddFirstAnimal);
        fill(R.id.edAnimalTag, "S-9");
        click(R.id.btnDone);
        // The toast is read right after Done, so the status check happens before anything is sent,
        // and the store stays empty.
        assertEquals("Please add animal status", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("horses").size());
    }

    @Test
    public void anEditedRegistrationNumberOfAMeatGoatIsStored() throws Exception {
        showList(new ShowGoatProductFragment(), "Goats", "Buck");
        click(R.id.btnAddFirstAnimal);
        fill(R.id.edAnimalTag, "B-1");
        fill(R.id.edBreed, "Boer");
        fill(R.id.tvStatus, "Active");
        fill(R.id.edRegNumber, "R-1");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof AddHealthRecordFragment);
        JsonObject goat = stored("goatProducts").get(0).getAsJsonObject();
        assertEquals("R-1", goat.get("registrationNumber").getAsString());

        showList(new ShowGoatProductFragment(), "Goats", "Buck");
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeDetails).performClick();
        idle();
        fill(R.id.edRegNumber, "R-2");
        click(R.id.btnDone);
        // Waits for the meat-goat form to close and then for pending server answers, before
        // rereading the stored object.
        waitFor(() -> !(shown() instanceof com.elbedex.farmersapp.Fragments.AddGoatMeatFragment));
        waitForAnswers();
        assertEquals("R-2", goat.get("registrationNumber").getAsString());
    }

    @Test
    public void anEditedBreedingEndIsCheckedAgainstTheStoredStart() throws Exception {
        // Each row holds a category, a type, a store kind and the expected breeding-end text. The
        // same picked date shows as month-day-year for pigs and as year-month-day for horses.
        String[][] animals = {{"Pigs", "Sows", "pigs", "01-20-2024"}, {"Horses", "Mare", "horses", "2024-01-20"}};
        for (String[] animal : animals) {
            Supplier<Fragment> screen = animal[2].equals("pigs") ? ShowPigsFragment::new : ShowHorsesFragment::new;
            showList(screen.get(), animal[0], animal[1]);
            click(R.id.btnAddFirstAnimal);
            fill(R.id.edAnimalTag, animal[1] + "-2");
            fill(R.id.tvStatus, "Active");
            // The start date is typed straight into the view instead of being picked.
            fill(R.id.tvBreedingStart, "01-10-2024");
            click(R.id.btnDone);
            waitFor(() -> shown() instanceof AddHealthRecordFragment);

            showList(screen.get(), animal[0], animal[1]);
            list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeDetails).performClick();
            idle();
            click(R.id.relativeBreedingEnd);
            // Month 0 is January in Android's date picker, so 2024, 0, 20 means 20 January 2024.
            // That is ten days after the stored start, so it is accepted and shown in the screen's
            // own format.
            FieldScreensTestCase.pickDate(2024, 0, 20);
            assertEquals(animal[3], ((TextView) shown().getView().findViewById(R.id.tvBreedingEnd)).getText().toString());
        }
    }
}
