/*
 * Checks adding, listing, editing and deleting equipment through the signed-in screens and helpers
 * of SignedInTestCase. Each test fills the equipment form with type() and click(), waits for the
 * screen to change, then compares what the server store holds, what the cached user in Prefs holds
 * and what the list screen shows. The second argument to show() selects the kind, such as
 * "tractor", "tractor attachment", "miscellaneous" or "vehicle", and the store keeps each kind in
 * its own collection.
 */
package com.elbedex.farmersapp;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.AddEquipmentFragment;
import com.elbedex.farmersapp.Fragments.EquipmentManagementFragment;
import com.elbedex.farmersapp.Fragments.ShowEquipmentsFragment;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EquipmentTest extends SignedInTestCase {

    /** The rows the list screen shows, by name, once its page has come. */
    private String listed(String type) throws Exception {
        ShowEquipmentsFragment list = new ShowEquipmentsFragment();
        show(list, type);
        waitFor(() -> list.getView().findViewById(R.id.recyclerEquipmentDetails).getVisibility() == View.VISIBLE);
        // Joins the tvCropName text of every row, each followed by ';': one row "Welder" gives
        // "Welder;", two rows A and B give "A;B;", and an empty list gives "".
        StringBuilder names = new StringBuilder();
        for (View row : rows(R.id.recyclerEquipmentDetails))
            names.append(((TextView) row.findViewById(R.id.tvCropName)).getText()).append(';');
        return names.toString();
    }

    @Test
    public void addsEachKindAndListsItUnderItsOwn() throws Exception {
        // The management screen takes no kind, so null is passed.
        show(new EquipmentManagementFragment(), null);
        click(R.id.btnAddTractor);
        waitForScreen(AddEquipmentFragment.class);
        type(R.id.edEquipmentName, "Deere 5075");
        // For a tractor the edType field is stored as oil_filter_partno.
        type(R.id.edType, "RE504836");
        type(R.id.edYear, "2016");
        type(R.id.edMake, "John Deere");
        click(R.id.btnDone);
        waitForScreen(EquipmentManagementFragment.class);
        assertEquals("RE504836", record("tractors").get("oil_filter_partno").getAsString());
        // Once a tractor exists, the button for adding one is hidden.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.btnAddTractor).getVisibility());

        click(R.id.btnAddAttachment);
        waitForScreen(AddEquipmentFragment.class);
        type(R.id.edEquipmentName, "Front loader");
        type(R.id.edLocation, "Barn");
        click(R.id.btnDone);
        // Waits only for the form to be gone, since the screen shown after an attachment is saved
        // is not checked.
        waitFor(() -> !(shown() instanceof AddEquipmentFragment));
        assertEquals(1, records("attachments").size());

        // The management screen is opened again to reach the Miscellaneous button, whatever screen
        // the attachment left on top.
        show(new EquipmentManagementFragment(), null);
        click(R.id.btnAddMiscellaneous);
        waitForScreen(AddEquipmentFragment.class);
        type(R.id.edEquipmentName, "Welder");
        type(R.id.edLocation, "Shop");
        click(R.id.btnDone);
        waitFor(() -> !(shown() instanceof AddEquipmentFragment));
        assertEquals(1, records("miscellaneous").size());
        UserDetails cached = Prefs.with(activity).getObject("user_data", UserDetails.class);
        // The cached user must hold all three items, one from each kind's list.
        assertEquals(3, cached.getTractor().size() + cached.getAttatchment().size() + cached.getMiscellaneous().size());

        // Each list screen shows only its own kind: "tractor attachment" lists the attachment and
        // not the tractor.
        assertEquals("Deere 5075;", listed("tractor"));
        assertEquals("Front loader;", listed("tractor attachment"));
        assertEquals("Welder;", listed("miscellaneous"));
    }

    @Test
    public void editsAndDeletesFromTheList() throws Exception {
        show(new AddEquipmentFragment(), "miscellaneous");
        type(R.id.edEquipmentName, "Welder");
        type(R.id.edLocation, "Shop");
        click(R.id.btnDone);
        // the screen pops back when the answer comes; the list must not be opened before
        waitFor(() -> records("miscellaneous").size() == 1 && !(shown() instanceof AddEquipmentFragment));
        String id = record("miscellaneous").get("_id").getAsString();

        assertEquals("Welder;", listed("miscellaneous"));
        // Edit opens the form filled with the stored values; the location check below proves it.
        rows(R.id.recyclerEquipmentDetails).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddEquipmentFragment.class);
        assertEquals("Shop", ((EditText) shown().getView().findViewById(R.id.edLocation)).getText().toString());
        type(R.id.edEquipmentName, "Arc welder");
        click(R.id.btnDone);
        // Saving an edit goes back to the list, and the same record, found by its _id, carries the
        // new name.
        waitForScreen(ShowEquipmentsFragment.class);
        assertEquals("Arc welder", SERVER.store.byId("miscellaneous", id).get("name").getAsString());

        assertEquals("Arc welder;", listed("miscellaneous"));
        // Delete is tapped straight from the row; the record leaves the server first and the
        // cached user afterwards, so each is awaited in turn.
        rows(R.id.recyclerEquipmentDetails).get(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> records("miscellaneous").size() == 0);
        waitFor(() -> Prefs.with(activity).getObject("user_data", UserDetails.class).getMiscellaneous().isEmpty());
        assertEquals(0, user.getAsJsonArray("miscellaneous").size());
    }

    @Test
    public void requiredFieldsAreRefusedBeforeSending() throws Exception {
        // The name is left out, and the toast names the missing field.
        show(new AddEquipmentFragment(), "tractor");
        type(R.id.edType, "RE504836");
        type(R.id.edYear, "2016");
        type(R.id.edMake, "John Deere");
        click(R.id.btnDone);
        assertEquals("Please add tractor name", ShadowToast.getTextOfLatestToast());

        show(new AddEquipmentFragment(), "tractor attachment");
        type(R.id.edEquipmentName, "Front loader");
        click(R.id.btnDone);
        // An attachment needs a location; the form stays open and neither collection gains a
        // record.
        assertEquals("Please add location", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof AddEquipmentFragment);
        assertEquals(0, records("tractors").size() + records("attachments").size());
    }

    @Test
    public void notesAreSavedForTractorsAndVehicles() throws Exception {
        show(new AddEquipmentFragment(), "tractor");
        type(R.id.edEquipmentName, "Deere 5075");
        type(R.id.edType, "RE504836");
        type(R.id.edYear, "2016");
        type(R.id.edMake, "John Deere");
        type(R.id.edNotes, "Slow leak in front tyre");
        click(R.id.btnDone);
        // Waits for both the record and the form to be gone before the list is opened.
        waitFor(() -> records("tractors").size() == 1 && !(shown() instanceof AddEquipmentFragment));
        assertEquals("Slow leak in front tyre", record("tractors").get("add_notes").getAsString());

        // The returned names are not used here; the call opens the tractor list so its row's Edit
        // can be tapped.
        listed("tractor");
        rows(R.id.recyclerEquipmentDetails).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddEquipmentFragment.class);
        type(R.id.edNotes, "Front tyre replaced");
        click(R.id.btnDone);
        waitForScreen(ShowEquipmentsFragment.class);
        // The edit changes add_notes on the one tractor record already stored.
        assertEquals("Front tyre replaced", record("tractors").get("add_notes").getAsString());

        // Vehicles take the same fields as tractors, notes included.
        show(new AddEquipmentFragment(), "vehicle");
        type(R.id.edEquipmentName, "Farm truck");
        type(R.id.edType, "Pickup");
        type(R.id.edYear, "2012");
        type(R.id.edMake, "Ford");
        type(R.id.edNotes, "Spare key in office");
        click(R.id.btnDone);
        waitFor(() -> records("vehicles").size() == 1);
        assertEquals("Spare key in office", record("vehicles").get("add_notes").getAsString());
    }
}
