/*
 * Exercises the notes, farm ledger, contacts, deliveries and storage screens through add, list,
 * edit and delete, checking both the rows shown and the records in the test server's store. The
 * signed-in activity and most helpers come from SignedInTestCase: show places a screen,
 * waitForScreen waits for a fragment class, rows gives a recycler's row views, and record and
 * records read stored data. takePicture plays the camera app's part by writing a small JPEG into
 * the file the app prepared and returning a result; grantCamera must run first to move external
 * storage and grant the permissions. The remaining tests check validation toasts and errors, zero
 * capacity, and country codes on phone numbers.
 */
package com.elbedex.farmersapp;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elbedex.farmersapp.Adapters.ContactsAdapter;
import com.elbedex.farmersapp.Fragments.AddContactFragment;
import com.elbedex.farmersapp.Fragments.AddDeliveryFragment;
import com.elbedex.farmersapp.Fragments.AddFarmLedgerFragment;
import com.elbedex.farmersapp.Fragments.AddNotesFragment;
import com.elbedex.farmersapp.Fragments.AddStorageFragment;
import com.elbedex.farmersapp.Fragments.ShowContactsFragment;
import com.elbedex.farmersapp.Fragments.ShowDeliveriesFragment;
import com.elbedex.farmersapp.Fragments.ShowFarmLedgerFragment;
import com.elbedex.farmersapp.Fragments.ShowNotesFragment;
import com.elbedex.farmersapp.Fragments.ShowStorageFragment;
import com.elbedex.farmersapp.Fragments.ViewSingleStorageFragment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoContactsData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The farm ledger, notes, contacts, deliveries and storage. */
public class RecordsTest extends SignedInTestCase {

    /**
     * Returns the text of a view found inside the given row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads a field of the screen shown now, not of a row.
     */
    private String field(int id) {
        return text(shown().getView(), id);
    }

    /** Picks "Camera" in the picture dialog just opened; the camera app answers with a photo. */
    private void takePicture() throws Exception {
        // Option 0 is Camera. Picking it makes the app start the camera for a result, which is
        // taken here from the activity's started intents.
        pickOption(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The app creates the photo file in Pictures/FarmerMade before starting the camera, and
        // the newest file there is the one it waits for.
        File[] taken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade").listFiles();
        File photo = Arrays.stream(taken).max(Comparator.comparingLong(File::lastModified)).get();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 JPEG at quality 90, so the app finds a readable image in its
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK with no data intent, so the app has to read the file it prepared.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private void grantCamera() throws Exception {
        // the host's part: Robolectric keeps external storage apart from its public folders and
        // makes a new one per test (FileProvider's roots are forgotten after each test)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // With these permissions granted, the app opens the picture dialog instead of asking for
        // them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void notesAreAddedListedEditedAndDeleted() throws Exception {
        show(new ShowNotesFragment(), null);
        click(R.id.btnAddNotes);
        // Waits for the add form before typing into it.
        waitForScreen(AddNotesFragment.class);
        type(R.id.edTittle, "Vet visit");
        type(R.id.edNotes, "Check the calves");
        click(R.id.btnDone);
        waitForScreen(ShowNotesFragment.class);
        waitFor(() -> rows(R.id.recyclerNotes).size() == 1);
        assertEquals("Vet visit", text(rows(R.id.recyclerNotes).get(0), R.id.tvTittle));
        // The note text is checked in the store as well as on screen.
        assertEquals("Check the calves", record("notes").get("note").getAsString());

        rows(R.id.recyclerNotes).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddNotesFragment.class);
        assertEquals("Check the calves", field(R.id.edNotes));
        type(R.id.edNotes, "Check the calves and cows");
        click(R.id.btnDone);
        waitForScreen(ShowNotesFragment.class);
        waitFor(() -> text(rows(R.id.recyclerNotes).get(0), R.id.tvNote).equals("Check the calves and cows"));

        rows(R.id.recyclerNotes).get(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> rows(R.id.recyclerNotes).isEmpty());
        assertEquals(0, records("notes").size());
    }

    @Test
    public void ledgerEntryWithReceiptIsAddedListedEditedAndDeleted() throws Exception {
        grantCamera();
        show(new ShowFarmLedgerFragment(), null);
        click(R.id.btnAdd);
        waitForScreen(AddFarmLedgerFragment.class);
        click(R.id.relativeType);
        // Type option 0 is Income, as the edit form later reads back.
        pickOption(0);
        type(R.id.edAmount, "250");
        click(R.id.relativeDate);
        // Confirms two pickers in turn, because the field holds a date with a time, like the text
        // the overfull-storage test sets directly.
        confirmPicker();
        confirmPicker();
        click(R.id.relativeCategory);
        // Category option 3 is Feed, which is checked in the stored record.
        pickOption(3);
        type(R.id.edPurpose, "Hay sold");
        click(R.id.btnReceipt);
        takePicture();
        click(R.id.btnDone);
        waitForScreen(ShowFarmLedgerFragment.class);
        assertEquals("Feed", record("farm_ledger").get("category").getAsString());
        // The creator's name comes from the signed-in user; no field on this screen sets it.
        assertEquals("Ann Field", record("farm_ledger").get("createdByName").getAsString());
        // The receipt's stored image name ends in .jpg.
        assertTrue(record("farm_ledger").get("image").getAsString().endsWith(".jpg"));
        waitFor(() -> rows(R.id.recyclerDetails).size() == 1);
        assertEquals("Hay sold", text(rows(R.id.recyclerDetails).get(0), R.id.tvTittle));
        // The amount 250 shows as 250.0 in the tvValue3 view of the screen.
        assertEquals("250.0", field(R.id.tvValue3));

        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddFarmLedgerFragment.class);
        assertEquals("Income", field(R.id.tvType));
        type(R.id.edAmount, "300");
        click(R.id.btnDone);
        waitForScreen(ShowFarmLedgerFragment.class);
        waitFor(() -> field(R.id.tvValue1).equals("300.0"));
        // The store keeps the amount as typed, 300, while the list shows 300.0.
        assertEquals("300", record("farm_ledger").get("amount").getAsString());

        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> records("farm_ledger").size() == 0);
    }

    @Test
    public void contactWithPictureIsAddedListedEditedAndDeleted() throws Exception {
        grantCamera();
        show(new ShowContactsFragment(), null);
        click(R.id.btnAdd);
        waitForScreen(AddContactFragment.class);
        type(R.id.edFullName, "Dr. Vera Hall");
        type(R.id.edEmail, "vera@example.com");
        type(R.id.edPhone, "5550100");
        click(R.id.relativeCode);
        // Country code option 16 is +44, as the stored phone number in the last test shows; option
        // 5, picked later, gives +1.
        pickOption(16);
        click(R.id.tvCategory);
        // Category option 1 is Veterinarian, and such contacts appear in group 1 of the expandable
        // list.
        pickOption(1);
        click(R.id.imgProfile);
        takePicture();
        click(R.id.btnAdd);
        waitForScreen(ShowContactsFragment.class);
        assertTrue(record("contacts").get("image").getAsString().endsWith(".jpg"));
        ExpandableListView list = shown().getView().findViewById(R.id.expandableView);
        // Once the fetch answers, the list becomes visible and group 1 holds the new contact.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getChildrenCount(1) == 1);
        ContactsAdapter adapter = (ContactsAdapter) list.getExpandableListAdapter();
        assertEquals("Dr. Vera Hall", ((PojoContactsData) adapter.getChild(1, 0)).getFullName());

        // Asks the adapter for the view of group 1's first child and clicks its edit button.
        adapter.getRealChildView(1, 0, true, null, list).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddContactFragment.class);
        assertEquals("Veterinarian", field(R.id.tvCategory));
        type(R.id.edFullName, "Dr. Vera Hall-Smith");
        click(R.id.relativeCode);
        pickOption(5);
        click(R.id.btnAdd);
        waitForScreen(ShowContactsFragment.class);
        assertEquals("Dr. Vera Hall-Smith", record("contacts").get("fullName").getAsString());
        // The phone is stored with the newly picked code, so 5550100 becomes +15550100.
        assertEquals("+15550100", record("contacts").get("phoneNumber").getAsString());

        // Looks the list up again, because the screen shown after the edit may have a new view.
        ExpandableListView shownList = shown().getView().findViewById(R.id.expandableView);
        waitFor(() -> ((PojoContactsData) shownList.getExpandableListAdapter().getChild(1, 0)).getFullName().equals("Dr. Vera Hall-Smith"));
        ContactsAdapter shownAdapter = (ContactsAdapter) shownList.getExpandableListAdapter();
        shownAdapter.getRealChildView(1, 0, true, null, shownList).findViewById(R.id.tvDelete).performClick();
        // Waits on the adapter's count for group 1, then checks that the store is empty.
        waitFor(() -> shownAdapter.getChildrenCount(1) == 0);
        assertEquals(0, records("contacts").size());
    }

    @Test
    public void deliveriesAreAddedListedEditedAndDeleted() throws Exception {
        show(new ShowDeliveriesFragment(), null);
        click(R.id.btnAdd);
        waitForScreen(AddDeliveryFragment.class);
        type(R.id.edTicketNo, "T-1001");
        type(R.id.edBuyerName, "Valley Grain");
        type(R.id.edContract, "C-77");
        type(R.id.edCommodity, "Wheat");
        click(R.id.relativeShippingDate);
        confirmPicker();
        click(R.id.btnDone);
        waitForScreen(ShowDeliveriesFragment.class);
        // The delivery carries the signed-in user's referral code.
        assertEquals(user.get("referralCode").getAsString(), record("deliveries").get("referralCode").getAsString());
        waitFor(() -> rows(R.id.recyclerDetails).size() == 1);
        assertEquals("T-1001", text(rows(R.id.recyclerDetails).get(0), R.id.tvTittle));

        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddDeliveryFragment.class);
        type(R.id.edBuyerName, "Hill Grain");
        click(R.id.btnDone);
        waitForScreen(ShowDeliveriesFragment.class);
        waitFor(() -> text(rows(R.id.recyclerDetails).get(0), R.id.tvValue1).equals("Hill Grain"));

        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> records("deliveries").size() == 0 && rows(R.id.recyclerDetails).isEmpty());
    }

    @Test
    public void storageIsAddedListedViewedEditedAndDeleted() throws Exception {
        show(new ShowStorageFragment(), null);
        click(R.id.btnAdd);
        waitForScreen(AddStorageFragment.class);
        type(R.id.edName, "Bin 3");
        click(R.id.relativeDate);
        confirmPicker();
        confirmPicker();
        type(R.id.edTotalCapacity, "1000");
        type(R.id.edStorage, "250");
        click(R.id.relativeRentOrOwn);
        pickOption(0);
        click(R.id.btnDone);
        waitForScreen(ShowStorageFragment.class);
        waitFor(() -> rows(R.id.recyclerDetails).size() == 1);
        // Capacity is shown with a bu suffix, so 1000 becomes 1000 bu.
        assertEquals("1000 bu", text(rows(R.id.recyclerDetails).get(0), R.id.tvValue2));

        // Tapping the row body opens the single-storage view rather than the edit form.
        rows(R.id.recyclerDetails).get(0).findViewById(R.id.relativeDetails).performClick();
        waitForScreen(ViewSingleStorageFragment.class);
        assertEquals("Bin 3", field(R.id.tvName));
        assertEquals("250 bu", field(R.id.tvStorageUsed));
        // Rent-or-own option 0 shows as Own and is stored as 1.
        assertEquals("Own", field(R.id.tvRentOrOwn));

        // Back on the view, and Done on the edit, land on the storage list
        click(R.id.btnBack);
        waitForScreen(ShowStorageFragment.class);
        // The list fetches again after Back, so the test waits for its row before editing.
        waitFor(() -> rows(R.id.recyclerDetails).size() == 1);
        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddStorageFragment.class);
        type(R.id.edStorage, "600");
        click(R.id.btnDone);
        waitForScreen(ShowStorageFragment.class);
        assertEquals("1", record("storage").get("rentOrOwn").getAsString());
        // The used amount, now 600, shows as 600 bu in the row's third value.
        waitFor(() -> text(rows(R.id.recyclerDetails).get(0), R.id.tvValue3).equals("600 bu"));
        rows(R.id.recyclerDetails).get(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> records("storage").size() == 0 && rows(R.id.recyclerDetails).isEmpty());
    }

    @Test
    public void emptyTitleAndOverfullStorageAreRefused() throws Exception {
        // Opens the add form directly and leaves the title empty.
        show(new AddNotesFragment(), null);
        type(R.id.edNotes, "No title");
        click(R.id.btnDone);
        assertEquals("Please add tittle", ShadowToast.getTextOfLatestToast());

        show(new AddStorageFragment(), null);
        type(R.id.edName, "Bin 4");
        ((TextView) shown().getView().findViewById(R.id.tvDate)).setText("05-01-2024 ,09:00 am");
        type(R.id.edTotalCapacity, "100");
        // The used amount of 150 exceeds the total of 100, so Done is refused with a toast.
        type(R.id.edStorage, "150");
        click(R.id.btnDone);
        assertEquals("Used storage cannot be grater than total", ShadowToast.getTextOfLatestToast());
        // Neither refused form stored a record.
        assertEquals(0, records("notes").size() + records("storage").size());
    }

    @Test
    public void storageOfZeroCapacityIsListed() throws Exception {
        show(new ShowStorageFragment(), null);
        click(R.id.btnAdd);
        waitForScreen(AddStorageFragment.class);
        type(R.id.edName, "New bin");
        click(R.id.relativeDate);
        confirmPicker();
        confirmPicker();
        type(R.id.edTotalCapacity, "0");
        type(R.id.edStorage, "0");
        click(R.id.btnDone);
        waitForScreen(ShowStorageFragment.class);
        waitFor(() -> rows(R.id.recyclerDetails).size() == 1);
        // A capacity of 0 is accepted and shown as 0 bu.
        assertEquals("0 bu", text(rows(R.id.recyclerDetails).get(0), R.id.tvValue2));
    }

    @Test
    public void returnedCategoryIsClearedWhenTypeBecomesExpense() throws Exception {
        show(new AddFarmLedgerFragment(), null);
        click(R.id.relativeCategory);
        // Category option 17 is Returned, offered while the type is still unset.
        pickOption(17);
        assertEquals("Returned", field(R.id.tvCategory));
        click(R.id.relativeType);
        // Type option 1 is the expense type. Choosing it empties the Returned category, so Done
        // then asks for a category.
        pickOption(1);
        type(R.id.edAmount, "40");
        click(R.id.relativeDate);
        confirmPicker();
        confirmPicker();
        click(R.id.btnDone);
        assertEquals("Please add category", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.tvCategory));
    }

    @Test
    public void contactNeedsACategoryAndKeepsItsCountryCode() throws Exception {
        show(new AddContactFragment(), null);
        type(R.id.edFullName, "Tom Reed");
        type(R.id.edEmail, "tom@example.com");
        type(R.id.edPhone, "5550101");
        click(R.id.relativeCode);
        pickOption(16);
        click(R.id.btnAdd);
        // Waits for any server answers, so the empty store shows that nothing was saved.
        waitForAnswers();
        assertEquals(0, records("contacts").size());
        // A missing category shows as an error on the category view rather than as a toast.
        assertEquals("Please Select Category", ((TextView) shown().getView().findViewById(R.id.tvCategory)).getError().toString());

        click(R.id.tvCategory);
        // Category option 0 is Employee.
        pickOption(0);
        click(R.id.btnAdd);
        waitFor(() -> records("contacts").size() == 1);
        assertEquals("Employee", record("contacts").get("category").getAsString());
        // With option 16, the number 5550101 is stored as +445550101.
        assertEquals("+445550101", record("contacts").get("phoneNumber").getAsString());
    }
}
