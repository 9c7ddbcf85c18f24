/*
 * Adds, edits and deletes field records through the details rows of FarmManagementFragment, rows 1
 * to 8, using the screens and helpers of FieldScreensTestCase. add(row) opens a row's record form,
 * done() saves it and waits to return, and stored(kind) reads the field's single record from the
 * "field_" collection of that kind in SERVER.store. Dates are picked with zero-based months in the
 * next calendar year and come back as MM-dd-yyyy, so pickDate(year, 2, 1) is stored as "03-01-"
 * followed by that year. Each test then checks the stored values and the text the details row
 * shows.
 */
package com.elbedex.farmersapp;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.AddSoilPhFragment;
import com.elbedex.farmersapp.Fragments.AddSprayFragment;
import com.elbedex.farmersapp.Fragments.FarmManagementFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FieldRecordsTest extends FieldScreensTestCase {

    /**
     * Set by each test to the seeded field's id; stored() and the direct store queries filter on
     * it.
     */
    String fieldId;
    /**
     * Next calendar year, used for every picked date and in the expected date strings.
     */
    final int year = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** Opens the record screen of a details row through its Add button. */
    void add(int row) throws Exception {
        waitForScreen(FarmManagementFragment.class);
        detailsRow(row).findViewById(R.id.btnAdd).performClick();
        // Waits until a screen other than the management one is on top and its view exists, so the
        // form's fields can be typed into.
        waitFor(() -> !(shown() instanceof FarmManagementFragment) && shown().getView() != null);
    }

    void done() throws Exception {
        // Clicks Done and waits until the management screen is back on top.
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);
    }

    /** The one record of a kind the server keeps for the field. */
    JsonObject stored(String kind) {
        // Asserts exactly one record for the field, so a duplicate save or a save that never
        // arrived fails here.
        assertEquals(1, SERVER.store.where("field_" + kind, "field_id", fieldId).size());
        return SERVER.store.where("field_" + kind, "field_id", fieldId).get(0).getAsJsonObject();
    }

    static String value(JsonObject record, String key) {
        // A key the record lacks makes get() return null, and the call then throws.
        return record.get(key).getAsString();
    }

    @Test
    public void eachRecordKindIsAddedThroughItsScreenAndShownInTheFieldDetails() throws Exception {
        fieldId = seedField("North");
        // A second field, so the rotation step has another field of the farm to pick.
        seedField("South");
        open(new FarmManagementFragment());

        add(1);
        type(R.id.edPhLevel, "6");
        type(R.id.edLocation, "North corner");
        type(R.id.edCation, "12");
        click(R.id.relativeDateTested);
        pickDate(year, 2, 1);
        click(R.id.relativeNextDate);
        pickDate(year, 8, 1);
        done();
        // Month 2 is March, so the tested date is stored as "03-01-" plus the year; the next test
        // date, month 8, shows as "09-01-".
        assertEquals("03-01-" + year, value(stored("soilPh"), "dataTested"));
        expectRow(1, R.id.tvValue1, "6");
        expectRow(1, R.id.tvValue3, "09-01-" + year);

        // till takes equipment picked in its dialog
        add(2);
        type(R.id.edFieldPreparation, "Disked");
        type(R.id.edFieldCondition, "Dry");
        click(R.id.tvEquipments);
        // The second entry in the equipment dialog is stored as "Air Seeder".
        pickInDialog(1);
        click(R.id.relativePlantingDate);
        pickDate(year, 3, 10);
        done();
        assertEquals("Air Seeder", value(stored("tilldates"), "equipment_required"));
        expectRow(2, R.id.tvValue1, "Disked");
        expectRow(2, R.id.tvValue3, "04-10-" + year);

        add(3);
        type(R.id.edPrePlant, "10-10-10");
        type(R.id.edStarter, "5");
        type(R.id.edSideDress, "3");
        type(R.id.edTotalFertility, "18");
        done();
        assertEquals("3", value(stored("fertilize"), "sideDress"));
        // This row shows the total fertility, 18, in tvCropName.
        expectRow(3, R.id.tvCropName, "18");

        add(4);
        type(R.id.edCrop, "Corn");
        type(R.id.edTemperature, "12");
        click(R.id.relativeDate);
        pickDate(year, 3, 20);
        done();
        assertEquals("12", value(stored("plant"), "temperature"));
        expectRow(4, R.id.tvValue2, "04-20-" + year);

        add(5);
        click(R.id.relativeLastSprayDate);
        pickDate(year, 4, 1);
        click(R.id.relativeNextSpray);
        pickDate(year, 5, 1);
        type(R.id.edChemicalSprayed, "Glyphosate");
        done();
        assertEquals("06-01-" + year, value(stored("spray"), "next_spray_date"));
        expectRow(5, R.id.tvValue2, "Glyphosate");

        add(6);
        type(R.id.edCrop, "Corn");
        type(R.id.edYield, "180");
        type(R.id.edHarvestPlan, "Sell");
        click(R.id.relativeDate);
        pickDate(year, 9, 15);
        done();
        assertEquals("Sell", value(stored("harvest"), "postHarvestPlan"));
        expectRow(6, R.id.tvValue3, "180");

        // the next field of a rotation is tapped in the list of the farm's fields
        add(7);
        click(R.id.relativeNext);
        // Index 1 in the farm's field list is "South", the second field seeded.
        tap(view(R.id.recyclerNext), 1);
        assertEquals("South", text(R.id.tvNextField));
        click(R.id.relativeRotationDate);
        pickDate(year, 10, 1);
        done();
        assertEquals("11-01-" + year, value(stored("rotation"), "date_of_rotation"));
        expectRow(7, R.id.tvValue2, "South");

        // 100 bales last 6 weeks at 20 a week with 20 missing
        add(8);
        click(R.id.tvBaleType);
        pickInDialog(0);
        type(R.id.edBalesAvailable, "100");
        type(R.id.edHowLong, "6");
        type(R.id.edNoOfBales, "20");
        done();
        assertEquals("Hay", value(stored("hay"), "baleType"));
        // Six weeks at 20 bales a week need 120, and 100 available minus 120 gives -20; a
        // shortfall is shown in red.
        expectRow(8, R.id.tvValue4, "-20");
        assertEquals(Color.RED, ((TextView) detailsRow(8).findViewById(R.id.tvValue4)).getCurrentTextColor());
    }

    @Test
    public void aRecordIsEditedAndAnotherDeleted() throws Exception {
        fieldId = seedField("North");
        // The spray and till records are seeded straight into the store, so the details rows start
        // filled without going through their forms.
        JsonObject spray = new JsonObject();
        spray.addProperty("field_id", fieldId);
        spray.addProperty("last_spray_date", "05-01-" + year);
        spray.addProperty("chemical_sprayed", "Glyphosate");
        spray.addProperty("next_spray_date", "06-01-" + year);
        spray.addProperty("equipment_required", "Sprayer");
        SERVER.store.add("field_spray", spray);
        JsonObject till = new JsonObject();
        till.addProperty("field_id", fieldId);
        till.addProperty("fieldPreparation", "Disked");
        till.addProperty("fieldCondition", "Dry");
        till.addProperty("equipment_required", "");
        SERVER.store.add("field_tilldates", till);
        open(new FarmManagementFragment());

        detailsRow(5).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddSprayFragment.class);
        assertEquals("Glyphosate", text(R.id.edChemicalSprayed));
        type(R.id.edChemicalSprayed, "Atrazine");
        done();
        assertEquals("Atrazine", value(stored("spray"), "chemical_sprayed"));
        // equipment_required is not changed by the edit and must keep the seeded "Sprayer".
        assertEquals("Sprayer", value(stored("spray"), "equipment_required"));
        expectRow(5, R.id.tvValue2, "Atrazine");

        // the details load twice on return: delete once the last load has come (see FieldsTest)
        waitForAnswers();
        detailsRow(2).findViewById(R.id.tvDelete).performClick();
        // The delete has finished once the till record is gone from the store and row 2 offers its
        // Add button again.
        waitFor(() -> SERVER.store.where("field_tilldates", "field_id", fieldId).size() == 0
                && detailsRow(2).findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSoilPhWithoutLevelOrOutOfRangeIsRefused() throws Exception {
        fieldId = seedField("North");
        open(new FarmManagementFragment());
        add(1);
        // Done with no pH level is refused with a toast.
        click(R.id.btnDone);
        assertEquals("Please add pH Level of Soil", ShadowToast.getTextOfLatestToast());
        // 15 is rejected as out of range; the other fields are all filled, so only the level can
        // be the cause.
        type(R.id.edPhLevel, "15");
        type(R.id.edLocation, "North corner");
        click(R.id.relativeDateTested);
        pickDate(year, 2, 1);
        click(R.id.relativeNextDate);
        pickDate(year, 8, 1);
        click(R.id.btnDone);
        assertEquals("Invalid pH Level", ShadowToast.getTextOfLatestToast());
        // The form stays open and no pH record reaches the store.
        assertTrue(shown() instanceof AddSoilPhFragment);
        assertEquals(0, SERVER.store.where("field_soilPh", "field_id", fieldId).size());
    }
    @Test
    public void aTestedDateAfterTheNextTestDateClearsIt() throws Exception {
        fieldId = seedField("North");
        open(new FarmManagementFragment());
        add(1);
        type(R.id.edPhLevel, "6");
        type(R.id.edLocation, "North corner");
        // The next test date (March) is picked first and the tested date (September) afterwards,
        // which is later and empties the next test date.
        click(R.id.relativeNextDate);
        pickDate(year, 2, 1);
        click(R.id.relativeDateTested);
        pickDate(year, 8, 1);
        assertEquals("", text(R.id.tvNextDate));
        click(R.id.btnDone);
        // With the next test date cleared, Done asks for it and nothing is stored.
        assertEquals("Please add Next Test date", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SERVER.store.where("field_soilPh", "field_id", fieldId).size());
    }
}
