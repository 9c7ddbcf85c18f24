/*
 * Drives the animal group screens of the home activity under Robolectric against the test server's
 * store, seeding pigs for a signed-in farm and checking both what the screens show and what the
 * store holds. Each test signs in, opens the group list in the container, opens the add screen,
 * picks a category from a list dialog and then saves, edits or is refused. The helpers share the
 * activity field, so it must be set before view or click is used. Each click runs the main looper,
 * so posted UI work finishes before the next assertion.
 */
package com.elbedex.farmersapp;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddAnimalGroupFragment;
import com.elbedex.farmersapp.Fragments.ShowAnimalGroupFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Animal groups through their screens, made of the animals the farm has on the server. */
public class AnimalGroupsTest extends AppTestCase {

    /**
     * Set by each test or by addGroupOf before any view lookup; view and click read whichever
     * fragment its container currently holds.
     */
    HomeActivity activity;

    void idle() {
        // Runs every task queued on the main looper, so clicks and fragment commits take effect
        // before the test reads views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    View view(int id) {
        // Looks inside whatever fragment the container holds now, so after a screen change the
        // same id resolves in the new screen; it returns null when that screen has no such view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout).getView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView builds no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls; the 1000 by
        // 2000 box gives room for the rows these tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stores a sow for the given farm in the pigs collection and returns the stored object, whose
     * _id the tests compare against group members.
     */
    JsonObject pig(String farm, String tag) {
        JsonObject pig = new JsonObject();
        pig.addProperty("animalTag", tag);
        pig.addProperty("animalType", "Sows");
        pig.addProperty("farm_id", farm);
        pig.add("Image", new JsonArray());
        return SERVER.store.add("pigs", pig);
    }

    /** Picks animals in the open selection dialog by their rows and closes it. */
    void pick(int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView names = dialog.findViewById(R.id.recyclerView);
        // Only the signed-in farm's two pigs are expected here; the pig seeded for another farm
        // must not be offered.
        assertEquals(2, names.getAdapter().getItemCount());
        for (int position : positions) {
            row(names, position).findViewById(R.id.btnSelect).performClick();
            idle();
        }
        dialog.findViewById(R.id.btnDone).performClick();
        idle();
    }

    @Test
    public void aGroupIsMadeOfTheFarmsAnimalsEditedAndDeleted() throws Exception {
        String farm = LivestockTest.signIn();
        JsonObject first = pig(farm, "P-1");
        JsonObject second = pig(farm, "P-2");
        // Seeded under a different farm id, so the selection dialog's count of 2 shows that
        // animals are filtered by farm.
        pig("another farm", "P-9");
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), new ShowAnimalGroupFragment(), "", R.id.container_layout, true, true, 3).commit();
        idle();
        // Waits for the latest dialog to close before the list screen is touched.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(R.id.btnAddFirst);
        click(R.id.tvAnimalType);
        // Row 5 of the category dialog is the one the next assertion expects to read "Pigs".
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(5);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Pigs", ((TextView) view(R.id.tvAnimalType)).getText().toString());
        ((TextView) view(R.id.edName)).setText("Weaners");
        click(R.id.tvAnimals);
        // Selects row 0, the pig tagged P-1, so the new group holds one animal.
        pick(0);
        click(R.id.btnDone);
        waitFor(() -> view(R.id.recyclerDetails) != null && ((RecyclerView) view(R.id.recyclerDetails)).getAdapter().getItemCount() == 1);
        RecyclerView groups = (RecyclerView) view(R.id.recyclerDetails);
        JsonObject group = SERVER.store.first("animalGroups", g -> g.get("farm_id").getAsString().equals(farm));
        // The stored group's addAnimals must be exactly a one-element array holding the first
        // pig's id, for example ["<id of P-1>"].
        assertEquals("[\"" + first.get("_id").getAsString() + "\"]", group.get("addAnimals").toString());
        assertEquals("Weaners", text(row(groups, 0), R.id.tvTittle));
        // tvValue3 on the group row shows the member count, here 1.
        assertEquals("1", text(row(groups, 0), R.id.tvValue3));

        row(groups, 0).findViewById(R.id.relativeDetails).performClick();
        idle();
        RecyclerView members = (RecyclerView) view(R.id.recyclerAnimals);
        // Opening the group row shows its members, which must be just P-1 once any dialog is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && members.getAdapter().getItemCount() == 1);
        assertEquals("P-1", text(row(members, 0), R.id.tvName));
        click(R.id.btnAddAnimals);
        // Row 1 is the second pig, added to the existing group from its members screen.
        pick(1);
        click(R.id.btnDone);
        // group is not looked up again, so this wait relies on the store changing the stored
        // object in place when the group is edited.
        waitFor(() -> group.getAsJsonArray("addAnimals").size() == 2 && view(R.id.recyclerDetails) != null);
        assertTrue(group.getAsJsonArray("addAnimals").contains(second.get("_id")));
        RecyclerView edited = (RecyclerView) view(R.id.recyclerDetails);
        waitFor(() -> edited.getAdapter().getItemCount() == 1 && text(row(edited, 0), R.id.tvValue3).equals("2"));

        // Deleting from the list must remove the group from the store and empty the adapter.
        row(edited, 0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> SERVER.store.byId("animalGroups", group.get("_id").getAsString()) == null && edited.getAdapter().getItemCount() == 0);

        click(R.id.btnAdd);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_layout) instanceof AddAnimalGroupFragment);
        click(R.id.btnDone);
        // Done on an empty add form is refused with a toast naming the missing group name.
        assertEquals("Please add group name", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the add screen from the group list and picks the category at this row. */
    void addGroupOf(int category) throws Exception {
        // Builds a fresh home activity, so each caller starts from the group list with no earlier
        // fragments stacked.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), new ShowAnimalGroupFragment(), "", R.id.container_layout, true, true, 3).commit();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btnAddFirst);
        click(R.id.tvAnimalType);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(category);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEditedTotalIsStored() throws Exception {
        String farm = LivestockTest.signIn();
        addGroupOf(5);
        ((TextView) view(R.id.edName)).setText("Litter");
        ((TextView) view(R.id.edTotalAnimals)).setText("5");
        click(R.id.btnDone);
        waitFor(() -> view(R.id.recyclerDetails) != null && ((RecyclerView) view(R.id.recyclerDetails)).getAdapter().getItemCount() == 1);
        JsonObject group = SERVER.store.first("animalGroups", g -> g.get("farm_id").getAsString().equals(farm));
        // The total is stored as the typed text, "5".
        assertEquals("5", group.get("totalAnimals").getAsString());

        // Opening the row leads to the edit screen, where changing the total to 7 must overwrite
        // the stored value.
        row((RecyclerView) view(R.id.recyclerDetails), 0).findViewById(R.id.relativeDetails).performClick();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) view(R.id.edTotalAnimals)).setText("7");
        click(R.id.btnDone);
        waitFor(() -> view(R.id.recyclerDetails) != null);
        // Read from the same stored object, which again relies on the edit happening in place.
        assertEquals("7", group.get("totalAnimals").getAsString());
    }

    @Test
    public void aGroupWithoutPickedAnimalsOrTotalIsRefused() throws Exception {
        String farm = LivestockTest.signIn();
        pig(farm, "P-1");
        addGroupOf(5);
        ((TextView) view(R.id.edName)).setText("Weaners");
        // A name alone, with neither picked animals nor a total, is refused.
        click(R.id.btnDone);
        assertEquals("Please add animals", ShadowToast.getTextOfLatestToast());
        // Nothing is stored for the farm.
        assertEquals(null, SERVER.store.first("animalGroups", g -> g.get("farm_id").getAsString().equals(farm)));
    }

    @Test
    public void aCategoryWithoutAnimalsOffersNoneOfTheLastCategory() throws Exception {
        String farm = LivestockTest.signIn();
        pig(farm, "P-1");
        addGroupOf(5);
        click(R.id.tvAnimalType);
        // Switches to row 6 after addGroupOf picked row 5; the farm has only a pig, and the test
        // expects row 6 to have no animals to offer.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(6);
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tvAnimals);
        // The toast text must match the app's message exactly.
        assertEquals("No animmals found in this category", ShadowToast.getTextOfLatestToast());
    }
}
