/*
 * Drives the farm management screens as the owner of the base class's 40 acre farm. Fields are
 * added and renamed through the add-field form, and a field's crop is added, viewed, edited and
 * deleted through its details rows. Each step clicks or types into the shown fragment and waits
 * for the next screen. The test then checks the records the test server stored and what the
 * screens show.
 */
package com.elbedex.farmersapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.AddCropFragment;
import com.elbedex.farmersapp.Fragments.AddFieldFragment;
import com.elbedex.farmersapp.Fragments.FarmManagementFragment;
import com.elbedex.farmersapp.Fragments.ShowCropsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FieldsTest extends FieldScreensTestCase {

    /**
     * Adds one field through the form. The caller names the button because the farm shows
     * btnAddFirstField while it has no field and btnAddField after that. It returns once the list
     * screen is back, so the next call finds its button again.
     */
    void addField(int button, String name, String area) throws Exception {
        waitFor(() -> view(button).getVisibility() == View.VISIBLE);
        click(button);
        waitForScreen(AddFieldFragment.class);
        type(R.id.edFieldName, name);
        type(R.id.edFieldArea, area);
        click(R.id.SavePictureButton);
        waitForScreen(FarmManagementFragment.class);
    }

    /**
     * Reads a field's name by child index in the list, so that row must already be laid out; the
     * callers wait for the child count first.
     */
    String fieldNameAt(int row) {
        return ((TextView) ((RecyclerView) view(R.id.recyclerFields)).getChildAt(row).findViewById(R.id.tvFieldName)).getText().toString();
    }

    @Test
    public void twoFieldsAreAddedListedAndOneRenamed() throws Exception {
        open(new FarmManagementFragment());
        addField(R.id.btnAddFirstField, "North", "10");
        addField(R.id.btnAddField, "South", "15");

        // The farm is 40 acres, so the second field's 15 acres is 15 / 40 = 37.50 percent; the
        // typed "15" is stored with " Acres" added.
        JsonArray stored = SERVER.store.where("fields", "farm_id", farmId);
        assertEquals(2, stored.size());
        assertEquals("15 Acres", stored.get(1).getAsJsonObject().get("field_area").getAsString());
        assertEquals("37.50", stored.get(1).getAsJsonObject().get("field_percentage").getAsString());
        waitFor(() -> ((RecyclerView) view(R.id.recyclerFields)).getChildCount() == 2);
        assertEquals("South", fieldNameAt(1));

        // The edit button opens the form for the first field, filled with its stored name.
        click(R.id.btnEdit);
        waitForScreen(AddFieldFragment.class);
        assertEquals("North", text(R.id.edFieldName));
        type(R.id.edFieldName, "North Meadow");
        click(R.id.SavePictureButton);
        waitForScreen(FarmManagementFragment.class);
        assertEquals("North Meadow", stored.get(0).getAsJsonObject().get("field_name").getAsString());
        // Waits for the list to redraw with the rename in its first row, still with two rows and
        // no third.
        waitFor(() -> ((RecyclerView) view(R.id.recyclerFields)).getChildCount() == 2 && fieldNameAt(0).equals("North Meadow"));
    }

    @Test
    public void aCropIsAddedShownEditedAndDeleted() throws Exception {
        String fieldId = seedField("North");
        open(new FarmManagementFragment());
        detailsRow(0).findViewById(R.id.btnAdd).performClick();
        waitForScreen(AddCropFragment.class);
        // the crop name is picked in its dialog; the pick reaches the screen as a broadcast
        click(R.id.tvCropName);
        pickInDialog(2);
        assertEquals("Alfalfa", text(R.id.tvCropName));
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(R.id.relativeSowingDate);
        // DatePicker months count from 0, so 2 is March, and the sowing date is 15 March of next
        // year.
        pickDate(nextYear, 2, 15);
        click(R.id.relativeHarvest);
        // Month 8 is September. The sowing date is stored in ISO form, while the harvest date is
        // stored as month-day-year.
        pickDate(nextYear, 8, 1);
        // the yield's unit is asked for when the field is entered
        view(R.id.edYield).requestFocus();
        // Picks the first unit offered; with the typed 40 the stored yield reads "40
        // bushels/acre".
        EmployeesTest.pick(0);
        type(R.id.edYield, "40");
        type(R.id.edNextCrop, "Wheat");
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);

        JsonObject crop = SERVER.store.where("field_crops", "field_id", fieldId).get(0).getAsJsonObject();
        assertEquals("Alfalfa", crop.get("crop_name").getAsString());
        assertEquals(nextYear + "-03-15T00:00:00.000Z", crop.get("showing_date").getAsString());
        assertEquals("09-01-" + nextYear, crop.get("estimated_harvest_date").getAsString());
        assertEquals("40 bushels/acre", crop.get("estimated_yield").getAsString());
        expectRow(0, R.id.tvCropName, "Alfalfa");
        expectRow(0, R.id.tvValue1, "03-15-" + nextYear);
        assertTrue(view(R.id.tvArea).isShown() && text(R.id.tvArea).equals("10 Acres"));

        // the crop's screen lists it among the future crops, and none in the history
        detailsRow(0).findViewById(R.id.relativeDetails).performClick();
        waitForScreen(ShowCropsFragment.class);
        // Sown next year, the crop counts as a future crop, so the list holds exactly that one
        // crop.
        waitFor(() -> view(R.id.recyclerCrops).getVisibility() == View.VISIBLE
                && ((RecyclerView) view(R.id.recyclerCrops)).getAdapter().getItemCount() == 1);
        click(R.id.tvHistory);
        waitFor(() -> text(R.id.tvNoCrop).equals("No History Crops to show"));
        click(R.id.btnBack);
        waitForScreen(FarmManagementFragment.class);

        detailsRow(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddCropFragment.class);
        assertEquals("03-15-" + nextYear, text(R.id.tvSowingDate));
        type(R.id.edYield, "55");
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);
        // Only the typed yield changes, and the ISO sowing date is kept as it was.
        assertEquals("55", crop.get("estimated_yield").getAsString());
        assertEquals(nextYear + "-03-15T00:00:00.000Z", crop.get("showing_date").getAsString());
        expectRow(0, R.id.tvValue3, "55");

        // back on the screen, the details load twice (cached fields, then the server's): a row of
        // the first load must not be deleted while the second is still coming
        waitForAnswers();
        detailsRow(0).findViewById(R.id.tvDelete).performClick();
        // Deleting the only crop brings back the row's add button once the list reloads.
        waitFor(() -> SERVER.store.where("field_crops", "field_id", fieldId).size() == 0
                && detailsRow(0).findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCropWithoutNameIsRefused() throws Exception {
        String fieldId = seedField("North");
        open(new FarmManagementFragment());
        detailsRow(0).findViewById(R.id.btnAdd).performClick();
        waitForScreen(AddCropFragment.class);
        // Done with no crop picked shows the toast, keeps the form open and stores nothing.
        click(R.id.btnDone);
        assertEquals("Please add crop name", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof AddCropFragment);
        assertEquals(0, SERVER.store.where("field_crops", "field_id", fieldId).size());
    }
    @Test
    public void editWithoutAnyFieldDoesNothing() throws Exception {
        open(new FarmManagementFragment());
        // Once the server has answered, the empty farm shows its first-field button. Edit then has
        // no field to open, so the list stays shown.
        waitForAnswers();
        waitFor(() -> view(R.id.btnAddFirstField).getVisibility() == View.VISIBLE);
        click(R.id.btnEdit);
        waitForAnswers();
        assertTrue(shown() instanceof FarmManagementFragment);
    }

    @Test
    public void aCropSownLastYearTakesAHarvestDateBeforeToday() throws Exception {
        String fieldId = seedField("North");
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        JsonObject crop = new JsonObject();
        crop.addProperty("field_id", fieldId);
        crop.addProperty("crop_name", "Oats");
        // Seeds a crop sown and harvested last year, with each date in the format the app stores
        // it in.
        crop.addProperty("showing_date", lastYear + "-03-15T00:00:00.000Z");
        crop.addProperty("estimated_harvest_date", "09-01-" + lastYear);
        crop.addProperty("estimated_yield", "40");
        crop.addProperty("equipment_required", "");
        crop.addProperty("nextCrop", "Wheat");
        SERVER.store.add("field_crops", crop);
        open(new FarmManagementFragment());
        detailsRow(0).findViewById(R.id.tvEdit).performClick();
        waitForScreen(AddCropFragment.class);
        click(R.id.relativeHarvest);
        // Month 7 is August, so the form shows 08-20 of last year, a date before today, and saves
        // that date.
        pickDate(lastYear, 7, 20);
        assertEquals("08-20-" + lastYear, text(R.id.tvHarvestDate));
        click(R.id.btnDone);
        waitForScreen(FarmManagementFragment.class);
        assertEquals("08-20-" + lastYear, crop.get("estimated_harvest_date").getAsString());
    }
}
