/*
 * Shows the fields of the first cached farm as a horizontal list, with the selected field's area,
 * its share of the farm, and a details list of that field's latest records below. On view creation
 * the user and farms are read from Prefs, cached fields are shown at once, and getFields then
 * replaces them with the server's list. Every selection (cache load, refresh or tap) goes through
 * call_feild_data_api, which fetches that field's data and builds a new FieldDetailsAdapter.
 * fieldList and pos are shared by the list, the labels and the edit button, and rArea (farm area
 * minus each field's share) is handed to AddFieldFragment.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.FieldDetailsAdapter;
import com.elbedex.farmersapp.Adapters.FieldsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.Utils.RecyclerItemClickListener;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCropsData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFertilizerData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoField;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldsList;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldsListData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHarvestData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHayData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoPlantData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRotationData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSoilPhData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSprayData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTillData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmManagementFragment extends Fragment implements View.OnClickListener {
    Button btnAddField, btnEdit, btnAddFirstField, btnBack;
    RecyclerView recyclerFields, recyclerFieldDetails;
    FieldsAdapter adapterFields;
    FieldDetailsAdapter adapterFieldDetails;
    TextView tvArea, tvPercentage;
    RelativeLayout relativeProgress, relativeDefault;
    /**
     * Replaced wholesale, first by the cached list and later by the server list; pos always
     * indexes into whichever list is current.
     */
    List<PojoFieldsListData> fieldList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    UserDetails userDetails;
    /**
     * Id of the first cached farm; it stays null when no farm is cached, and in that case
     * onViewCreated never calls getFields.
     */
    String farmId;
    ArrayList<String> fieldNames = new ArrayList<>();
    /**
     * Index of the selected field, written by the tap handler and reset by getFields when it falls
     * out of range; the edit button uses it too.
     */
    int pos = 0;
    /**
     * totalArea is the numeric part of the first farm's area, and rArea is what remains after
     * subtracting each field's percentage of it.
     */
    float totalArea, rArea;
    /**
     * Each of these nine holds the first record of its kind for the selected field, or null when
     * the response had none.
     */
    PojoCropsData cropData;
    PojoSprayData sprayData;
    PojoRotationData rotationData;
    PojoTillData tillData;
    PojoFertilizerData fertilizerData;
    PojoPlantData plantData;
    PojoHarvestData harvestData;
    PojoHayData hayData;
    PojoSoilPhData soilphData;
    List<PojoFarmData> farmDataList = new ArrayList<>();
    /**
     * Most recent field-data request; callbacks compare against it and ignore answers from older
     * calls.
     */
    Call<PojoField> fieldDataCall;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_farm_management, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddField = (Button) view.findViewById(R.id.btnAddField);
        btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        recyclerFields = (RecyclerView) view.findViewById(R.id.recyclerFields);
        recyclerFieldDetails = (RecyclerView) view.findViewById(R.id.recyclerFieldDetails);
        tvArea = (TextView) view.findViewById(R.id.tvArea);
        tvPercentage = (TextView) view.findViewById(R.id.tvPercentage);
        relativeProgress = (RelativeLayout) view.findViewById(R.id.relativeProgress);
        btnAddFirstField = (Button) view.findViewById(R.id.btnAddFirstField);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);

        // Starts in the empty state, with the progress hidden and the default panel shown, until a
        // field list is found.
        relativeProgress.setVisibility(View.INVISIBLE);
        relativeDefault.setVisibility(View.VISIBLE);
        btnAddFirstField.setVisibility(View.VISIBLE);


        // The screen width in pixels is passed to FieldsAdapter.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The adapter starts with this empty list; later lists reach it through notifyAdapter
        // rather than by a new adapter.
        fieldList=new ArrayList<>();
        adapterFields = new FieldsAdapter(getActivity(), fieldList, width);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerFields.setLayoutManager(layoutManager);
        recyclerFields.setAdapter(adapterFields);
        btnAddField.setOnClickListener(this);
        btnAddFirstField.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        farmDataList=Prefs.with(getContext()).getFarmData("user_farms");
        // farmId is set only when at least one farm is cached.
        if(farmDataList!=null && farmDataList.size() != 0){
            farmId=farmDataList.get(0).getId();
        }

       if(farmDataList!=null && farmDataList.size() != 0){
           // Farm area is stored as "<number> <unit>"
           String[] strArea = String.valueOf(farmDataList.get(0).getFarmArea()).split(" ");
           // Example: "12.5 acres" gives 12.5 for both values. The first token must parse as a
           // float, since this parse sits outside any try block.
           rArea = Float.parseFloat(strArea[0]);
           totalArea = Float.parseFloat(strArea[0]);
           // This is the list that getFields saved under "field_data" on an earlier successful
           // refresh.
           fieldList = Prefs.with(getContext()).getFeildData("field_data");
           if (fieldList != null) {
               try {
                   // Example: with a total of 100 and fields at 30 and 20 percent, rArea is 100 −
                   // 30 − 20 = 50. A percentage that fails to parse ends the loop, and the fields
                   // after it are not subtracted.
                   for (int i = 0; i < fieldList.size(); i++) {
                       String strAreaPercent = fieldList.get(i).getFieldPercentage();
                       float ar = Float.parseFloat(strAreaPercent);
                       rArea = rArea - (ar / 100) * totalArea;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               // Any non-null cached list hides the empty state and selects the field at pos,
               // which is 0 on a fresh view.
               btnAddFirstField.setVisibility(View.INVISIBLE);
               relativeDefault.setVisibility(View.INVISIBLE);
               adapterFields.notifyAdapter(fieldList, pos);
               tvArea.setText(fieldList.get(pos).getFieldArea());
               tvPercentage.setText(fieldList.get(pos).getFieldPercentage() + "%");
               // Details for the cached selection start loading now, before the refreshed list
               // arrives.
               call_feild_data_api(fieldList.get(pos).getId(), fieldList.get(pos).getFieldName());
           }
           // The refresh runs whenever a farm exists, even when the cache was shown, so server
           // data overwrites the cache.
           getFields();
       }

        recyclerFields.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // pos is updated first so that a later edit or refresh refers to the
                        // tapped field.
                        pos = position;
                        adapterFields.notifyAdapter(fieldList, position);
                        tvArea.setText(fieldList.get(position).getFieldArea());
                        tvPercentage.setText(fieldList.get(position).getFieldPercentage() + "%");
                        call_feild_data_api(fieldList.get(position).getId(), fieldList.get(position).getFieldName());
                    }
                })
        );
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open AddFieldFragment with the same arguments: only the remaining area,
        // without the edit flag.
        if (view == btnAddField) {
            AddFieldFragment fragment = new AddFieldFragment();
            Bundle bundle = new Bundle();
            bundle.putFloat("remaining_area", rArea);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirstField) {
            AddFieldFragment fragment = new AddFieldFragment();
            Bundle bundle = new Bundle();
            bundle.putFloat("remaining_area", rArea);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        }
        else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
        else if (view == btnEdit) {
                // Edit opens only when a field exists, and carries the field selected at pos. Its
                // remaining_area already excludes this field's own share, because rArea subtracts
                // every field.
                if (fieldList != null && fieldList.size() != 0) {
                    AddFieldFragment fragment = new AddFieldFragment();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("remaining_area", rArea);
                    bundle.putBoolean("isEdit", true);
                    bundle.putString("field_id", String.valueOf(fieldList.get(pos).getId()));
                    bundle.putString("field_name", fieldList.get(pos).getFieldName());
                    bundle.putString("field_area", fieldList.get(pos).getFieldArea());
                    bundle.putString("field_coordinates", String.valueOf(fieldList.get(pos).getFieldCordinates()));
                    fragment.setArguments(bundle);
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
                }

        }
    }



    /**
     * Fetches the farm's fields. On success with data, it saves them to Prefs, recomputes rArea
     * from totalArea, keeps or resets pos, refreshes the labels and loads the selected field's
     * details. An empty list shows the empty state but leaves fieldList and the adapter as they
     * were. A success flag other than 1 shows the server's message, an HTTP error shows a generic
     * error, and a null body's NullPointerException is only printed.
     */
    public void getFields() {
        if (GeneralFunctions.isOnline(getActivity())) {
            Call<PojoFieldsList> call = RestClient.get().apiGetFields(farmId);
            call.enqueue(new Callback<PojoFieldsList>() {
                @Override
                public void onResponse(Call<PojoFieldsList> call, Response<PojoFieldsList> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() != 0) {
                                    fieldList = response.body().getData();
                                    // Saving here is what lets the next onViewCreated show this
                                    // list before the network answers.
                                    Prefs.with(getContext()).save("field_data",fieldList);
                                    // Remaining area is recomputed from the full farm area for the fresh list
                                    rArea = totalArea;
                                    // As with the cache, a percentage that fails to parse ends the
                                    // loop, and rArea keeps the subtractions made before it.
                                    try {
                                        for (int i = 0; i < fieldList.size(); i++) {
                                            String strAreaPercent = fieldList.get(i).getFieldPercentage();
                                            float ar = Float.parseFloat(strAreaPercent);
                                            rArea = rArea - (ar / 100) * totalArea;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    btnAddFirstField.setVisibility(View.INVISIBLE);
                                    relativeDefault.setVisibility(View.INVISIBLE);
                                    // pos is kept while still in range, so after a refresh the
                                    // same index stays selected, even if the server returned the
                                    // fields in a different order.
                                    if (pos >= fieldList.size()) {
                                        pos = 0;
                                    }
                                    adapterFields.notifyAdapter(fieldList, pos);
                                    tvArea.setText(fieldList.get(pos).getFieldArea());
                                    tvPercentage.setText(fieldList.get(pos).getFieldPercentage() + "%");
                                    // The details of the selected field are reloaded because the
                                    // list or its contents may have changed.
                                    call_feild_data_api(fieldList.get(pos).getId(), fieldList.get(pos).getFieldName());
                                } else {
                                    btnAddFirstField.setVisibility(View.VISIBLE);
                                    relativeDefault.setVisibility(View.VISIBLE);
                                }
                            } else {
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoFieldsList> call, Throwable t) {
                    // A network failure only shows a toast; the list, labels and cache stay as
                    // they were.
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one field's records into the details list. It shows the progress and hides the list,
     * sends the request, and on an answer from the latest call while visible, takes the first
     * element of each record list and builds a new FieldDetailsAdapter with the field's id, its
     * name and all field names. Failure clears every record and shows an empty adapter.
     */
    private void call_feild_data_api(String fieldId, final String fieldName) {
        if (GeneralFunctions.isOnline(getActivity())) {
            relativeProgress.setVisibility(View.VISIBLE);
            recyclerFieldDetails.setVisibility(View.INVISIBLE);
            Call<PojoField> call = RestClient.get().apiGetFieldData(fieldId);
            // Only the latest request may fill the details; the callbacks drop older answers.
            fieldDataCall = call;
            call.enqueue(new Callback<PojoField>() {
                @Override
                public void onResponse(Call<PojoField> call, Response<PojoField> response) {
                    if (call != fieldDataCall) {
                        return;
                    }
                    try {
                        // An answer that arrives while the fragment is not visible changes
                        // nothing, not even the progress view.
                        if (isVisible()) {
                            if (response.isSuccessful()) {
                                if (response.body().getData() != null) {
                                    PojoFieldData data = response.body().getData();
                                    // Every category is reassigned, to its first record or to
                                    // null, so a record from the previously selected field never
                                    // stays in place.
                                    if(data.getCrops() != null && data.getCrops().size() != 0){
                                        cropData = data.getCrops().get(0);
                                    }else {
                                        cropData = null;
                                    }

                                    if(data.getSpray() != null && data.getSpray().size() != 0){
                                        sprayData = data.getSpray().get(0);
                                    }else {
                                        sprayData = null;
                                    }

                                    if(data.getRotation() != null && data.getRotation().size() != 0){
                                        rotationData = data.getRotation().get(0);
                                    }else {
                                        rotationData = null;
                                    }

                                    if(data.getTilldates() != null && data.getTilldates().size() != 0){
                                        tillData = data.getTilldates().get(0);
                                    }else {
                                        tillData = null;
                                    }

                                    if(data.getFertilize() != null && data.getFertilize().size() != 0){
                                        fertilizerData = data.getFertilize().get(0);
                                    }else {
                                        fertilizerData = null;
                                    }

                                    if(data.getPlant() != null && data.getPlant().size() != 0){
                                        plantData = data.getPlant().get(0);
                                    }else {
                                        plantData = null;
                                    }

                                    if(data.getHarvest() != null && data.getHarvest().size() != 0){
                                        harvestData = data.getHarvest().get(0);
                                    }else {
                                        harvestData = null;
                                    }

                                    if(data.getHay() != null && data.getHay().size() != 0){
                                        hayData = data.getHay().get(0);
                                    }else {
                                        hayData = null;
                                    }

                                    if(data.getSoilPh() != null && data.getSoilPh().size() != 0){
                                        soilphData = data.getSoilPh().get(0);
                                    }else {
                                        soilphData = null;
                                    }


                                    // Field names are rebuilt from the current fieldList on every
                                    // success and passed to the adapter along with the records.
                                    fieldNames=new ArrayList<>();
                                    for (int i = 0; i <fieldList.size() ; i++) {
                                        fieldNames.add(fieldList.get(i).getFieldName());
                                    }
                                    adapterFieldDetails = new FieldDetailsAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData,soilphData, getActivity(), getFragmentManager(), fieldId, fieldName,fieldNames);
                                    recyclerFieldDetails.setLayoutManager(new LinearLayoutManager(getContext()));
                                    recyclerFieldDetails.setAdapter(adapterFieldDetails);
                                }
                                // Progress is hidden even when data was null, in which case the
                                // previous adapter stays in place.
                                relativeProgress.setVisibility(View.INVISIBLE);
                                recyclerFieldDetails.setVisibility(View.VISIBLE);
                            } else {
                                relativeProgress.setVisibility(View.INVISIBLE);
                                recyclerFieldDetails.setVisibility(View.VISIBLE);
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        // A null body lands here; only the visibility is restored, and the shown
                        // details are not changed.
                        relativeProgress.setVisibility(View.INVISIBLE);
                        recyclerFieldDetails.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoField> call, Throwable t) {
                    if (call != fieldDataCall) {
                        return;
                    }
                    if (isVisible()) {
                        relativeProgress.setVisibility(View.INVISIBLE);
                        recyclerFieldDetails.setVisibility(View.VISIBLE);
                        // All records are cleared so the new adapter shows this field with no
                        // records instead of the previous field's data; fieldNames keeps the names
                        // from the last success.
                        cropData = null;
                        sprayData = null;
                        tillData = null;
                        hayData = null;
                        harvestData = null;
                        plantData = null;
                        fertilizerData = null;
                        rotationData = null;
                        soilphData = null;
                        adapterFieldDetails = new FieldDetailsAdapter(cropData, tillData, hayData, harvestData, plantData, fertilizerData, sprayData, rotationData,soilphData, getActivity(), getFragmentManager(), fieldId, fieldName,fieldNames);
                        recyclerFieldDetails.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerFieldDetails.setAdapter(adapterFieldDetails);
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is made and the details list is shown with whatever adapter
            // it already had.
            relativeProgress.setVisibility(View.INVISIBLE);
            recyclerFieldDetails.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the framework's own teardown.
        super.onDestroy();
    }
}
