/*
 * Shows a fixed list of nine record slots for one farm field (crop, soil pH, field preparation,
 * fertility, planting, spray, harvest, rotation and bale count), each backed by one data object
 * held by the adapter. For each slot, onBindViewHolder either fills in three or four labelled
 * values or shows only an Add button, depending on whether that object has an id. Taps on a row,
 * its Edit action or the Add button open the matching form fragment through
 * GeneralFunctions.startFragmentTransaction, passing the record's values in a Bundle. The
 * swipe-revealed Delete action calls one of the callDelete methods, which send a Retrofit request
 * and, on success, replace that slot's object with a new empty one. They then rebind every row
 * through notifyAdapter.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddCropFragment;
import com.elbedex.farmersapp.Fragments.AddFertilityFragment;
import com.elbedex.farmersapp.Fragments.AddHarvestFragment;
import com.elbedex.farmersapp.Fragments.AddHayFragment;
import com.elbedex.farmersapp.Fragments.AddPlantingFragment;
import com.elbedex.farmersapp.Fragments.AddRotationFragment;
import com.elbedex.farmersapp.Fragments.AddSoilPhFragment;
import com.elbedex.farmersapp.Fragments.AddSprayFragment;
import com.elbedex.farmersapp.Fragments.AddTillFragment;
import com.elbedex.farmersapp.Fragments.ShowCropsFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCropsData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFertilizerData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHarvestData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHayData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoPlantData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRotationData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSoilPhData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSprayData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTillData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter with a fixed row count. The row position, not a list index, decides which
 * of the nine record fields a row reads. Position 8 also gets its own layout through
 * getItemViewType.
 */
public class FieldDetailsAdapter extends RecyclerView.Adapter<FieldDetailsAdapter.MyViewHolder> {

    /**
     * One record per slot. Each may be null, or may be an object whose getId() is null, and both
     * cases are drawn as an empty slot with an Add button. The click listeners read these fields
     * when the tap happens, not when the row is bound, so a later notifyAdapter call changes what
     * an already bound listener sends.
     */
    PojoCropsData cropData;
    PojoSprayData sprayData;
    PojoRotationData rotationData;
    PojoTillData tillData;
    PojoHayData hayData;
    PojoHarvestData harvestData;
    PojoPlantData plantData;
    PojoFertilizerData fertilizerData;
    PojoSoilPhData soilPhData;
    /**
     * Context for Toasts, the progress dialog and the isOnline check; the constructor receives a
     * FragmentActivity and stores it here under the wider type.
     */
    Activity activity;
    /**
     * Used for every fragment transaction the row actions start, so each form opens in
     * R.id.container_layout of the screen that owns this manager.
     */
    FragmentManager manager;
    /**
     * Id of the field being shown. It goes into every Bundle as "field_id" so the opened form
     * knows which field the record belongs to.
     */
    String field_id;
    String fieldName;

    /**
     * List of field names handed only to the rotation form, under "field_names". The constructor
     * replaces this initial empty list with the caller's list.
     */
    ArrayList<String> fieldNames = new ArrayList<>();

    /**
     * Stores every record and the navigation context. The parameter order (crop, till, hay,
     * harvest, plant, fertilizer, spray, rotation, soil pH) differs from the row order on screen,
     * so a caller must match the parameter positions, not the row positions.
     */
    public FieldDetailsAdapter(PojoCropsData cropData, PojoTillData tillData, PojoHayData hayData, PojoHarvestData harvestData, PojoPlantData plantData, PojoFertilizerData fertilizerData, PojoSprayData sprayData, PojoRotationData rotationData, PojoSoilPhData soilphData, FragmentActivity activity, FragmentManager manager, String field_id, String fieldName, ArrayList<String> fieldNames) {
        this.cropData = cropData;
        this.sprayData = sprayData;
        this.rotationData = rotationData;
        this.tillData = tillData;
        this.hayData = hayData;
        this.harvestData = harvestData;
        this.plantData = plantData;
        this.fertilizerData = fertilizerData;
        this.activity = activity;
        this.manager = manager;
        this.field_id = field_id;
        this.fieldName = fieldName;
        this.fieldNames = fieldNames;
        this.soilPhData = soilphData;
    }

    /**
     * Replaces all nine records at once and redraws the whole list. Uses the same parameter order
     * as the constructor. The delete callbacks call it with the current fields and one of them
     * swapped for a new empty object, which is why every record must be passed even when only one
     * changed.
     */
    public void notifyAdapter(PojoCropsData cropData, PojoTillData tillData, PojoHayData hayData, PojoHarvestData harvestData, PojoPlantData plantData, PojoFertilizerData fertilizerData, PojoSprayData sprayData, PojoRotationData rotationData, PojoSoilPhData soilphData) {
        this.cropData = cropData;
        this.sprayData = sprayData;
        this.rotationData = rotationData;
        this.tillData = tillData;
        this.hayData = hayData;
        this.harvestData = harvestData;
        this.plantData = plantData;
        this.fertilizerData = fertilizerData;
        this.soilPhData = soilphData;
        // A full data-set change makes RecyclerView rebind all nine rows, so each slot re-runs its
        // own check on whether it holds a record.
        notifyDataSetChanged();
    }

    /**
     * Only two view types exist. Position 8 (bale count) returns 2 and every other position
     * returns 1, so rows 0 to 7 share recycled holders with each other but never with row 8.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 8) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * viewType 1 inflates the general details layout and viewType 2 the bale layout. Holders are
     * created by the same MyViewHolder constructor for both, so a view id missing from one layout
     * leaves the matching holder field null.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;

        // Which layout is used depends on viewType alone.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_field_details, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_field_bale_details, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    /**
     * Binds one row by branching on position 0 to 8. Every branch sets the title and, when its
     * record has an id, turns on swipe, shows the details block, hides the Add button and installs
     * row, Edit and Delete listeners. When there is no record, it hides the details, shows Add and
     * turns off swipe so Edit and Delete cannot be reached. Because holders are recycled among
     * rows 0 to 7, each branch must set every view it relies on.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Swipe behaviour is set on every bind. LayDown keeps the Edit and Delete actions under
        // the row, and click-to-close lets a tap on the open row shut it.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.setClickToClose(true);
        // Only the crop and fertility rows write tvCropName; clear what an earlier bind left, so a
        // tap on it reaches the row again.
        if (holder.tvCropName != null) {
            holder.tvCropName.setText("");
            holder.tvCropName.setOnClickListener(null);
            holder.tvCropName.setClickable(false);
        }

        // Position 0: crop record, shown with a crop name line plus sowing date, estimated harvest
        // date and estimated yield.
        if (position == 0) {

            // A record counts as present only when both the object and its id are non-null. After
            // a delete, the field holds a new object, and this id check decides which branch runs.
            if (cropData != null && cropData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Crop");
                holder.tvCropName.setText(cropData.getCropName());

                holder.tvTittle1.setText("Sowing Date");
                holder.tvTittle2.setText("Estimated Harvest Date");
                holder.tvTittle3.setText("Estimated Yield");

                // The server's sowing date is read with a fixed pattern: date, a literal T, hour,
                // minute, second, milliseconds and a literal Z. Because the Z is quoted, it is
                // matched as text and not taken as a time zone, so the parsed time is read in the
                // device's default zone.
                String str = cropData.getShowingDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                Date d = null;
                // A string that does not match the pattern throws ParseException, which is
                // swallowed here so that the raw text is shown instead.
                try {
                    d = sdf.parse(str);
                } catch (ParseException e) {
                    // unparseable date: d stays null
                }
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
                // When parsing succeeded, the date is reformatted as month-day-year and the time
                // part is dropped. When it failed, tvValue1 shows the original string unchanged.
                if (d != null) {
                    holder.tvValue1.setText(sdf2.format(d));
                } else {
                    holder.tvValue1.setText(str);
                }

                // Harvest date and yield are shown as the server sent them, with no reformatting,
                // unlike the sowing date above.
                holder.tvValue2.setText(cropData.getEstimatedHarvestDate());
                holder.tvValue3.setText(cropData.getEstimatedYield());

                // Tapping the details block opens ShowCropsFragment in edit mode. It receives
                // every crop value, including the raw, unformatted sowing date, plus the field
                // name, which only this crop view receives.
                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowCropsFragment fragment = new ShowCropsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("field_name", fieldName);
                        // The unparsed server value is passed, not the month-day-year text shown
                        // in tvValue1.
                        bundle.putString("sowing_date", cropData.getShowingDate());
                        bundle.putString("harvest_date", cropData.getEstimatedHarvestDate());
                        bundle.putString("yield", cropData.getEstimatedYield());
                        bundle.putString("crop_name", cropData.getCropName());
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("crop_id", String.valueOf(cropData.getId()));
                        bundle.putString("equipments", cropData.getEquipmentRequired());
                        bundle.putString("notes", cropData.getAddNotes());
                        bundle.putString("next_crop", cropData.getNextCrop());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
                // Same navigation as the row tap, also set on the crop name text. The block at the
                // start of this method clears this listener on every bind, so it exists only while
                // row 0 holds a crop.
                holder.tvCropName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowCropsFragment fragment = new ShowCropsFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("field_name", fieldName);
                        bundle.putString("sowing_date", cropData.getShowingDate());
                        bundle.putString("harvest_date", cropData.getEstimatedHarvestDate());
                        bundle.putString("yield", cropData.getEstimatedYield());
                        bundle.putString("crop_name", cropData.getCropName());
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("crop_id", String.valueOf(cropData.getId()));
                        bundle.putString("equipments", cropData.getEquipmentRequired());
                        bundle.putString("notes", cropData.getAddNotes());
                        bundle.putString("next_crop", cropData.getNextCrop());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                // Delete first closes the swipe so the row is not left open while the request
                // runs, then starts the crop delete request. The list updates only after the
                // server's callback.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteCropApi();
                    }
                });

                // Edit opens AddCropFragment instead of ShowCropsFragment. Its Bundle carries the
                // same crop values as the row tap except the field name.
                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddCropFragment fragment = new AddCropFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("crop_id", String.valueOf(cropData.getId()));
                        bundle.putString("equipments", cropData.getEquipmentRequired());
                        bundle.putString("sowing_date", cropData.getShowingDate());
                        bundle.putString("harvest_date", cropData.getEstimatedHarvestDate());
                        bundle.putString("yield", cropData.getEstimatedYield());
                        bundle.putString("crop_name", cropData.getCropName());
                        bundle.putString("notes", cropData.getAddNotes());
                        bundle.putString("next_crop", cropData.getNextCrop());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });
            } else {
                // Empty crop slot: only the title and the Add button are shown. Setting the button
                // text on every bind keeps recycled holders consistent.
                holder.btnAdd.setVisibility(View.VISIBLE);
                holder.btnAdd.setText("Add");

                holder.tvTittle.setText("Crop");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                // Add opens the crop form with only the field id, and without "isEdit", so the
                // form has no record id to work from.
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddCropFragment fragment = new AddCropFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                // With swipe turned off, the Edit and Delete actions under the row cannot be
                // revealed for a slot that has nothing to edit or delete.
                holder.swipeLayout.setSwipeEnabled(false);
            }
        } else if (position == 1) {
            // Position 1: soil pH record, showing pH level, test date and next test date.
            if (soilPhData != null && soilPhData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Soil pH");
                holder.tvTittle1.setText("pH Level");
                holder.tvTittle2.setText("Date Tested");
                holder.tvTittle3.setText("Next Test Date");

                holder.tvValue1.setText(soilPhData.getPhLevel());
                holder.tvValue2.setText(soilPhData.getDateTested());
                holder.tvValue3.setText(soilPhData.getNextTestDate());

                // Row tap and Edit open the same soil pH form in edit mode with identical Bundles.
                // The cation exchange capacity and location go only into the Bundle and are not
                // displayed in the row.
                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSoilPhFragment fragment = new AddSoilPhFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        // The id is converted with String.valueOf, so the form receives the text
                        // of the id and not its original type.
                        bundle.putString("soilPh_id", String.valueOf(soilPhData.getId()));
                        bundle.putString("pHLevel", soilPhData.getPhLevel());
                        bundle.putString("cation", soilPhData.getCationExchangeCapacity());
                        bundle.putString("location", soilPhData.getLocation());
                        bundle.putString("nextDate", soilPhData.getNextTestDate());
                        bundle.putString("lastdate", soilPhData.getDateTested());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSoilPhFragment fragment = new AddSoilPhFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("soilPh_id", String.valueOf(soilPhData.getId()));
                        bundle.putString("pHLevel", soilPhData.getPhLevel());
                        bundle.putString("cation", soilPhData.getCationExchangeCapacity());
                        bundle.putString("location", soilPhData.getLocation());
                        bundle.putString("nextDate", soilPhData.getNextTestDate());
                        bundle.putString("lastdate", soilPhData.getDateTested());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                // Delete closes the swipe and then sends the soil pH delete request for the
                // current soilPhData id.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteSoilPh();
                    }
                });
            } else {
                // Empty soil pH slot: swipe off, Add visible, details hidden, the same pattern as
                // every other empty slot.
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Soil pH");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSoilPhFragment fragment = new AddSoilPhFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 2) {
            // Position 2: field preparation (till) record, showing preparation, field condition
            // and planting date.
            if (tillData != null && tillData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Field Preparation");

                holder.tvValue1.setText(tillData.getFieldPreparation());
                holder.tvValue2.setText(tillData.getFieldCondition());
                holder.tvValue3.setText(tillData.getPlantingDate());

                holder.tvTittle1.setText("fieldPrep");
                holder.tvTittle2.setText("fieldCondition");
                holder.tvTittle3.setText("plantingDate");

                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddTillFragment fragment = new AddTillFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        // The "type" value "till" is sent with the field id, both when editing and
                        // when adding, so the form gets it on either path.
                        bundle.putString("type", "till");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(tillData.getId()));
                        bundle.putString("fieldPrep", tillData.getFieldPreparation());
                        bundle.putString("fieldCondition", tillData.getFieldCondition());
                        bundle.putString("plantingDate", tillData.getPlantingDate());
                        bundle.putString("equipments", tillData.getEquipmentRequired());
                        bundle.putString("notes", tillData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddTillFragment fragment = new AddTillFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "till");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(tillData.getId()));
                        bundle.putString("fieldPrep", tillData.getFieldPreparation());
                        bundle.putString("fieldCondition", tillData.getFieldCondition());
                        bundle.putString("plantingDate", tillData.getPlantingDate());
                        bundle.putString("equipments", tillData.getEquipmentRequired());
                        bundle.putString("notes", tillData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteTillApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Field Preparation");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                // Add for till passes the field id and type "till" without "isEdit" or an id.
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddTillFragment fragment = new AddTillFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "till");
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 3) {
            // Position 3: fertility record, showing total fertility on the name line plus
            // pre-plant, starter and side-dress values.
            if (fertilizerData != null && fertilizerData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);

                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Fertility");

                // This and the crop row are the only rows that write tvCropName. The reset at the
                // start of onBindViewHolder stops a recycled holder from showing a crop name here.
                holder.tvCropName.setText(fertilizerData.getTotalFertility());

                holder.tvValue1.setText(fertilizerData.getPrePlant());
                holder.tvValue2.setText(fertilizerData.getStarter());
                holder.tvValue3.setText(fertilizerData.getSideDress());

                holder.tvTittle1.setText("Pre Plant");
                holder.tvTittle2.setText("Starter");
                holder.tvTittle3.setText("Side Dress");

                // Row tap and Edit send type "fertilizer", the record id and all fertility values,
                // including equipment and notes that are not shown in the row.
                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddFertilityFragment fragment = new AddFertilityFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "fertilizer");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(fertilizerData.getId()));
                        bundle.putString("prePlant", fertilizerData.getPrePlant());
                        bundle.putString("sideDress", fertilizerData.getSideDress());
                        bundle.putString("starter", fertilizerData.getStarter());
                        bundle.putString("totalFertility", fertilizerData.getTotalFertility());
                        bundle.putString("equipments", fertilizerData.getEquipmentRequired());
                        bundle.putString("notes", fertilizerData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddFertilityFragment fragment = new AddFertilityFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "fertilizer");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(fertilizerData.getId()));
                        bundle.putString("prePlant", fertilizerData.getPrePlant());
                        bundle.putString("sideDress", fertilizerData.getSideDress());
                        bundle.putString("starter", fertilizerData.getStarter());
                        bundle.putString("totalFertility", fertilizerData.getTotalFertility());
                        bundle.putString("equipments", fertilizerData.getEquipmentRequired());
                        bundle.putString("notes", fertilizerData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                // Delete closes the swipe and then calls the fertilizer delete request with the
                // current fertilizerData id.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteFertilizerApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Fertility");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                // Add passes only the field id and type "fertilizer".
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddFertilityFragment fragment = new AddFertilityFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "fertilizer");
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 4) {

            // Position 4: planting record, showing crop, date and temperature. Field condition,
            // equipment and notes go only into the form Bundles.
            if (plantData != null && plantData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Planting");

                holder.tvValue1.setText(plantData.getCrop());
                holder.tvValue2.setText(plantData.getDate());
                holder.tvValue3.setText(plantData.getTemperature());

                holder.tvTittle1.setText("Crop");
                holder.tvTittle2.setText("Date");
                holder.tvTittle3.setText("Temperature");

                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddPlantingFragment fragment = new AddPlantingFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        // Type "plant" is sent on the edit paths here and also on the Add path
                        // below.
                        bundle.putString("type", "plant");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(plantData.getId()));
                        bundle.putString("crop", plantData.getCrop());
                        bundle.putString("date", plantData.getDate());
                        bundle.putString("fieldCondition", plantData.getFieldCondition());
                        bundle.putString("temperature", plantData.getTemperature());
                        bundle.putString("equipments", plantData.getEquipmentRequired());
                        bundle.putString("notes", plantData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddPlantingFragment fragment = new AddPlantingFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "plant");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(plantData.getId()));
                        bundle.putString("crop", plantData.getCrop());
                        bundle.putString("date", plantData.getDate());
                        bundle.putString("fieldCondition", plantData.getFieldCondition());
                        bundle.putString("temperature", plantData.getTemperature());
                        bundle.putString("equipments", plantData.getEquipmentRequired());
                        bundle.putString("notes", plantData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                // Delete closes the swipe and then calls the planting delete request.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeletePlantApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Planting");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddPlantingFragment fragment = new AddPlantingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "plant");
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 5) {

            // Position 5: spray record, showing last spray date, chemical sprayed and next spray
            // date.
            if (sprayData != null && sprayData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Spray");

                holder.tvValue1.setText(sprayData.getLastSprayDate());
                holder.tvValue2.setText(sprayData.getChemicalSprayed());
                holder.tvValue3.setText(sprayData.getNextSprayDate());

                holder.tvTittle1.setText("Last Spray Date");
                holder.tvTittle2.setText("Chemical Sprayed");
                holder.tvTittle3.setText("Next Spray Date");

                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSprayFragment fragment = new AddSprayFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "spray");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(sprayData.getId()));
                        // Bundle keys for spray ("last_date", "chemical", "next_date") are
                        // specific to AddSprayFragment and differ from the keys other forms use
                        // for similar values.
                        bundle.putString("last_date", sprayData.getLastSprayDate());
                        bundle.putString("chemical", sprayData.getChemicalSprayed());
                        bundle.putString("next_date", sprayData.getNextSprayDate());
                        bundle.putString("equipments", sprayData.getEquipmentRequired());
                        bundle.putString("notes", sprayData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSprayFragment fragment = new AddSprayFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "spray");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(sprayData.getId()));
                        bundle.putString("last_date", sprayData.getLastSprayDate());
                        bundle.putString("chemical", sprayData.getChemicalSprayed());
                        bundle.putString("next_date", sprayData.getNextSprayDate());
                        bundle.putString("equipments", sprayData.getEquipmentRequired());
                        bundle.putString("notes", sprayData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                // Delete closes the swipe and then calls the spray delete request.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteSprayApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Spray");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddSprayFragment fragment = new AddSprayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "spray");
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 6) {
            // Position 6: harvest record, showing crop, date and yield.
            if (harvestData != null && harvestData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Harvest");

                holder.tvValue1.setText(harvestData.getCrop());
                holder.tvValue2.setText(harvestData.getDate());
                // The yield comes from getYeild, and the same value is sent to the form under the
                // key "yield".
                holder.tvValue3.setText(harvestData.getYeild());

                holder.tvTittle1.setText("Crop");
                holder.tvTittle2.setText("Date");
                holder.tvTittle3.setText("Yield");

                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHarvestFragment fragment = new AddHarvestFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "harvest");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(harvestData.getId()));
                        bundle.putString("crop", harvestData.getCrop());
                        bundle.putString("yield", harvestData.getYeild());
                        bundle.putString("date", harvestData.getDate());
                        // Post-harvest plan, equipment and notes are passed to the form but not
                        // displayed in the row.
                        bundle.putString("harvestPlan", harvestData.getPostHarvestPlan());
                        bundle.putString("equipments", harvestData.getEquipmentRequired());
                        bundle.putString("notes", harvestData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHarvestFragment fragment = new AddHarvestFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "harvest");
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(harvestData.getId()));
                        bundle.putString("crop", harvestData.getCrop());
                        bundle.putString("yield", harvestData.getYeild());
                        bundle.putString("date", harvestData.getDate());
                        bundle.putString("harvestPlan", harvestData.getPostHarvestPlan());
                        bundle.putString("equipments", harvestData.getEquipmentRequired());
                        bundle.putString("notes", harvestData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                // Delete closes the swipe and then calls the harvest delete request.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteHarvestApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Harvest");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHarvestFragment fragment = new AddHarvestFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        bundle.putString("type", "harvest");
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 7) {
            // Position 7: rotation record, showing previous rotation, future rotation and rotation
            // date.
            if (rotationData != null && rotationData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Rotation");

                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvValue1.setText(rotationData.getPreviousRotation());
                holder.tvValue2.setText(rotationData.getFutureRotation());
                holder.tvValue3.setText(rotationData.getDateOfRotation());

                holder.tvTittle1.setText("Previous Rotation");
                holder.tvTittle2.setText("Future Rotation");
                holder.tvTittle3.setText("Date of Rotation");

                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddRotationFragment fragment = new AddRotationFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("rotation_id", String.valueOf(rotationData.getId()));
                        // The rotation form also receives the full list of field names, both when
                        // editing and when adding.
                        bundle.putStringArrayList("field_names", fieldNames);
                        bundle.putString("previous_field", rotationData.getPreviousRotation());
                        bundle.putString("next_field", rotationData.getFutureRotation());
                        bundle.putString("rotation_date", rotationData.getDateOfRotation());
                        bundle.putString("equipments", rotationData.getEquipmentRequired());
                        bundle.putString("notes", rotationData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });


                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddRotationFragment fragment = new AddRotationFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("rotation_id", String.valueOf(rotationData.getId()));
                        bundle.putStringArrayList("field_names", fieldNames);
                        bundle.putString("previous_field", rotationData.getPreviousRotation());
                        bundle.putString("next_field", rotationData.getFutureRotation());
                        bundle.putString("rotation_date", rotationData.getDateOfRotation());
                        bundle.putString("equipments", rotationData.getEquipmentRequired());
                        bundle.putString("notes", rotationData.getAddNotes());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                // Delete closes the swipe and then calls the rotation delete request.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteRotationApi();
                    }
                });
            } else {
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.tvTittle.setText("Rotation");

                holder.btnAdd.setText("Add");

                holder.relativeFieldDetails.setVisibility(View.GONE);

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddRotationFragment fragment = new AddRotationFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        // Add for rotation passes the field id and the field name list, but no
                        // type value.
                        bundle.putStringArrayList("field_names", fieldNames);
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        } else if (position == 8) {
            // Position 8: bale count record, bound into the bale layout chosen by getItemViewType.
            // It shows the bales available, the weeks, the bales per week and a computed
            // bales-left figure in tvValue4.
            if (hayData != null && hayData.getId() != null) {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.relativeFieldDetails.setVisibility(View.VISIBLE);
                holder.btnAdd.setVisibility(View.INVISIBLE);

                holder.tvTittle.setText("Bale Count");

                // The three stored values are shown as raw text before the same strings are parsed
                // as integers below.
                holder.tvValue1.setText(hayData.getBallsAvailable());
                holder.tvValue2.setText(hayData.getWeek());
                holder.tvValue3.setText(hayData.getHayPerWeek());

                // Bales available and bales per week are parsed directly. Only the week count is
                // checked for null before parsing.
                int baleCount = Integer.parseInt(hayData.getBallsAvailable());
                int weeks = 0;
                // A missing week count is treated as zero weeks, so bales left then equals bales
                // available. For example, 50 bales with no week count gives 50.
                if (hayData.getWeek() != null) {
                    weeks = Integer.parseInt(hayData.getWeek());
                }
                int hayPerWeek = Integer.parseInt(hayData.getHayPerWeek());

                // Bales left is the stock minus the weeks multiplied by the bales per week. For
                // example, 100 bales, 3 weeks and 40 bales per week gives 100 − 120 = −20. The
                // same stock with 2 weeks gives 20.
                int balesLeft = baleCount - (weeks * hayPerWeek);

                // A negative result (−20 in the example above) is drawn in red and zero or more in
                // black. The colour is set in both branches, so a recycled view never keeps an
                // earlier colour.
                if (balesLeft < 0) {
                    holder.tvValue4.setText(String.valueOf(balesLeft));
                    holder.tvValue4.setTextColor(Color.RED);
                } else {
                    holder.tvValue4.setText(String.valueOf(balesLeft));
                    holder.tvValue4.setTextColor(Color.BLACK);
                }

                // Row tap and Edit open AddHayFragment with the hay id, counts, type, bale type,
                // location and size.
                holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHayFragment fragment = new AddHayFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("hay_id", String.valueOf(hayData.getId()));
                        bundle.putString("bales_count", hayData.getBallsAvailable());
                        // Week, type, bale type and location go through String.valueOf, so a null
                        // value arrives in the form as the text "null" rather than as a missing
                        // key.
                        bundle.putString("weeks", String.valueOf(hayData.getWeek()));
                        bundle.putString("bales_per_week", hayData.getHayPerWeek());
                        bundle.putString("type", String.valueOf(hayData.getType()));
                        bundle.putString("baleType", String.valueOf(hayData.getBaleType()));
                        bundle.putString("location", String.valueOf(hayData.getLocation()));
                        bundle.putString("size", hayData.getSize());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });

                holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHayFragment fragment = new AddHayFragment();
                        Bundle bundle = new Bundle();

                        bundle.putBoolean("isEdit", true);
                        bundle.putString("field_id", field_id);
                        bundle.putString("hay_id", String.valueOf(hayData.getId()));
                        bundle.putString("bales_count", hayData.getBallsAvailable());
                        bundle.putString("weeks", String.valueOf(hayData.getWeek()));
                        bundle.putString("bales_per_week", hayData.getHayPerWeek());
                        bundle.putString("type", String.valueOf(hayData.getType()));
                        bundle.putString("baleType", String.valueOf(hayData.getBaleType()));
                        bundle.putString("location", String.valueOf(hayData.getLocation()));
                        bundle.putString("size", hayData.getSize());

                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

                    }
                });

                // Delete closes the swipe and then calls the hay delete request.
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.swipeLayout.close();
                        callDeleteHayApi();
                    }
                });
            } else {
                // Empty bale slot: swipe off, Add visible and details hidden. Unlike the other
                // empty branches, this one sets neither the title nor the button text.
                holder.swipeLayout.setSwipeEnabled(false);
                holder.btnAdd.setVisibility(View.VISIBLE);

                holder.relativeFieldDetails.setVisibility(View.GONE);

                // Add passes only the field id, with no type.
                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddHayFragment fragment = new AddHayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("field_id", field_id);
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }
                });
            }
        }
    }

    /**
     * The count is fixed at nine whatever the records hold, so every slot from 0 to 8 is always
     * drawn, either with data or as an Add row.
     */
    @Override
    public int getItemCount() {
        return 9;
    }


    /**
     * Holds references to one row's views for both layouts. Each reference is looked up once when
     * the holder is created and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCropName, tvValue1, tvValue2, tvValue3, tvValue4, tvTittle1, tvTittle2, tvTittle3, tvTittle4, tvTittle, tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        Button btnAdd;

        /**
         * Every id is looked up in the inflated view. findViewById returns null for an id the
         * layout lacks, which is why onBindViewHolder checks tvCropName for null before using it.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) itemView.findViewById(R.id.tvValue4);
            tvTittle1 = (TextView) itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) itemView.findViewById(R.id.tvTittle3);
            tvTittle4 = (TextView) itemView.findViewById(R.id.tvTittle4);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
        }
    }

    /**
     * Deletes the crop record on the server. If the device is offline, only a Toast is shown.
     * Otherwise a progress dialog covers the request and is dismissed on every outcome: success, a
     * server-reported failure, an HTTP error, a null body or a network failure.
     */
    private void callDeleteCropApi() {
        // The connectivity check runs before any dialog or request, so an offline tap sends
        // nothing and leaves the row unchanged.
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The id is read when the request is built. The row's record is the one passed to the
            // server, even if the field is replaced before the callback arrives.
            Call<PojoCommon> call = RestClient.get().apiDeleteCrop(cropData.getId());
            // The request runs asynchronously. Retrofit on Android delivers the callback on the
            // main thread, so the callback can update the adapter and views directly.
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            // The record is removed from the list only when the HTTP call succeeds
                            // and the body reports success equal to 1. Any other value leaves the
                            // row as it was, with no message shown.
                            if (response.body().getSuccess() == 1) {
                                // A new empty PojoCropsData replaces the deleted one, so row 0
                                // then shows the Add state provided that the new object's getId()
                                // returns null.
                                cropData = new PojoCropsData();
                                // notifyAdapter passes every current field back in, with only the
                                // crop slot changed, and redraws the whole list.
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        // A null response body makes getSuccess() throw NullPointerException.
                        // Catching it here still dismisses the dialog so it does not stay on
                        // screen.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                // Called on a transport error, such as no connection or a timeout. The dialog is
                // closed and a connection message is shown, and the record stays in place.
                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The offline branch shows a different message from onFailure, so the two cases can be
            // told apart.
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callDeleteCropApi, but it sends the spray id through apiDeleteSpray and, on
     * success, empties sprayData so that row 5 falls back to Add.
     */
    private void callDeleteSprayApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteSpray(sprayData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                sprayData = new PojoSprayData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the crop delete, but for the harvest record: apiDeleteHarvest with the current
     * harvest id. On success it replaces harvestData so that row 6 is rebound.
     */
    private void callDeleteHarvestApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteHarvest(harvestData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                harvestData = new PojoHarvestData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the bale record: apiDeleteHay. On success it clears hayData so that row 8
     * skips the bales-left calculation and shows Add, provided the new object has no id.
     */
    private void callDeleteHayApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteHay(hayData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                hayData = new PojoHayData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the fertility record, through apiDeleteFertilize. On success it clears
     * fertilizerData for row 3.
     */
    private void callDeleteFertilizerApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            Call<PojoCommon> call = RestClient.get().apiDeleteFertilize(fertilizerData.getId());

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                fertilizerData = new PojoFertilizerData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the planting record, through apiDeletePlant. On success it clears
     * plantData for row 4.
     */
    private void callDeletePlantApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeletePlant(plantData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                plantData = new PojoPlantData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the rotation record, through apiDeleteRotation. On success it clears
     * rotationData for row 7.
     */
    private void callDeleteRotationApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteRotation(rotationData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                rotationData = new PojoRotationData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the field preparation record, through apiDeleteTill. On success it clears
     * tillData for row 2.
     */
    private void callDeleteTillApi() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteTill(tillData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                tillData = new PojoTillData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow, but for the soil pH record, through apiDeleteSoilPh. On success it clears
     * soilPhData for row 1.
     */
    private void callDeleteSoilPh() {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteSoilPh(soilPhData.getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                // Only this slot's field is swapped. The following notifyAdapter
                                // call passes the other eight records through unchanged.
                                soilPhData = new PojoSoilPhData();
                                notifyAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData, soilPhData);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

}
