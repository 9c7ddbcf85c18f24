package com.elbedex.farmersapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Fragments.AddEquipmentFragment;
import com.elbedex.farmersapp.Fragments.EquipmentManagementFragment;
import com.elbedex.farmersapp.Fragments.ShowEquipmentsFragment;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EquipmentTest extends AppTestCase {

    HomeActivity activity;
    JsonObject user;
    String farmId;

    @Before
    public void signIn() {
        JsonObject farm = new JsonObject();
        farm.addProperty("farm_name", "North");
        farmId = SERVER.store.add("farms", farm).get("_id").getAsString();
        user = new JsonObject();
        user.addProperty("username", "owner@example.com");
        user.addProperty("isEmployee", "0");
        JsonArray farms = new JsonArray();
        farms.add(farmId);
        user.add("farm", farms);
        for (String list : new String[]{"tractor", "attachment", "addEquipment", "miscellaneous"})
            user.add(list, new JsonArray());
        SERVER.store.add("users", user);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Prefs.with(activity).save("user_data", new Gson().fromJson(user, UserDetails.class));
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_layout);
    }

    private void show(Fragment fragment, String type) throws Exception {
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
        }
        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        waitFor(() -> shown() == fragment && fragment.isVisible());
    }

    private void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    /** This farm's records of a kind (the server is shared by the tests). */
    private JsonArray records(String kind) {
        return SERVER.store.where(kind, "farm_id", farmId);
    }

    /** The rows the list screen shows, by name, once its page has come. */
    private String listed(String type) throws Exception {
        ShowEquipmentsFragment list = new ShowEquipmentsFragment();
        show(list, type);
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerEquipmentDetails);
        waitFor(() -> recycler.getVisibility() == View.VISIBLE);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < recycler.getChildCount(); i++)
            names.append(((TextView) recycler.getChildAt(i).findViewById(R.id.tvCropName)).getText()).append(';');
        return names.toString();
    }

    @Test
    public void addsEachKindAndListsItUnderItsOwn() throws Exception {
        show(new EquipmentManagementFragment(), null);
        click(R.id.btnAddTractor);
        waitFor(() -> shown() instanceof AddEquipmentFragment);
        type(R.id.edEquipmentName, "Deere 5075");
        type(R.id.edType, "RE504836");
        type(R.id.edYear, "2016");
        type(R.id.edMake, "John Deere");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof EquipmentManagementFragment && shown().isVisible());
        assertEquals("RE504836", records("tractors").get(0).getAsJsonObject().get("oil_filter_partno").getAsString());
        assertEquals(View.GONE, shown().getView().findViewById(R.id.btnAddTractor).getVisibility());

        click(R.id.btnAddAttachment);
        waitFor(() -> shown() instanceof AddEquipmentFragment);
        type(R.id.edEquipmentName, "Front loader");
        type(R.id.edLocation, "Barn");
        click(R.id.btnDone);
        waitFor(() -> !(shown() instanceof AddEquipmentFragment));
        assertEquals(1, records("attachments").size());

        show(new EquipmentManagementFragment(), null);
        click(R.id.btnAddMiscellaneous);
        waitFor(() -> shown() instanceof AddEquipmentFragment);
        type(R.id.edEquipmentName, "Welder");
        type(R.id.edLocation, "Shop");
        click(R.id.btnDone);
        waitFor(() -> !(shown() instanceof AddEquipmentFragment));
        assertEquals(1, records("miscellaneous").size());
        assertEquals(3, Prefs.with(activity).getObject("user_data", UserDetails.class).getTractor().size()
                + Prefs.with(activity).getObject("user_data", UserDetails.class).getAttatchment().size()
                + Prefs.with(activity).getObject("user_data", UserDetails.class).getMiscellaneous().size());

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
        waitFor(() -> records("miscellaneous").size() == 1);
        String id = records("miscellaneous").get(0).getAsJsonObject().get("_id").getAsString();

        assertEquals("Welder;", listed("miscellaneous"));
        RecyclerView recycler = shown().getView().findViewById(R.id.recyclerEquipmentDetails);
        recycler.getChildAt(0).findViewById(R.id.tvEdit).performClick();
        waitFor(() -> shown() instanceof AddEquipmentFragment && shown().isVisible());
        assertEquals("Shop", ((EditText) shown().getView().findViewById(R.id.edLocation)).getText().toString());
        type(R.id.edEquipmentName, "Arc welder");
        click(R.id.btnDone);
        waitFor(() -> shown() instanceof ShowEquipmentsFragment && shown().isVisible());
        assertEquals("Arc welder", SERVER.store.byId("miscellaneous", id).get("name").getAsString());

        assertEquals("Arc welder;", listed("miscellaneous"));
        recycler = shown().getView().findViewById(R.id.recyclerEquipmentDetails);
        recycler.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> records("miscellaneous").size() == 0);
        waitFor(() -> Prefs.with(activity).getObject("user_data", UserDetails.class).getMiscellaneous().isEmpty());
        assertEquals(0, user.getAsJsonArray("miscellaneous").size());
    }

    @Test
    public void requiredFieldsAreRefusedBeforeSending() throws Exception {
        show(new AddEquipmentFragment(), "tractor");
        type(R.id.edType, "RE504836");
        type(R.id.edYear, "2016");
        type(R.id.edMake, "John Deere");
        click(R.id.btnDone);
        assertEquals("Please add tractor name", ShadowToast.getTextOfLatestToast());

        show(new AddEquipmentFragment(), "tractor attachment");
        type(R.id.edEquipmentName, "Front loader");
        click(R.id.btnDone);
        assertEquals("Please add location", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof AddEquipmentFragment);
        assertEquals(0, records("tractors").size() + records("attachments").size());
    }
}
