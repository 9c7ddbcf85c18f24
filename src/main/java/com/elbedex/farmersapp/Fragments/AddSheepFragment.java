/*
 * A form for creating or editing a sheep record: it collects text fields, pick-list choices and a
 * horizontal strip of photos, then sends them to the server as a multipart request. Edit mode is
 * chosen by the "isEdit" argument and pre-fills every field from the arguments bundle. Photo taps
 * arrive as local broadcasts on "add_animal_images", which set isAdd and pos before a
 * Camera/Gallery dialog opens. onActivityResult later reads those flags to append or replace a
 * path in imgAnimalList. Replacing or removing an image that already carries the FARM_IMAGE marker
 * queues its name in removedImagesList, which the edit request sends as JSON so the server can
 * delete it.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.AnimalImagesAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddSheep;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAnimalTag;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImage;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImageData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class is its own click listener for every button and row, and its own EasyPermissions
 * callback receiver. REQUEST_CAMERA_PERM and REQUEST_GALLERY_PERM hold the same numbers, 11 and
 * 12, that the camera and gallery intents use as activity request codes.
 */
public class AddSheepFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CAMERA_PERM = 11;
    private static final int REQUEST_GALLERY_PERM = 12;

    EditText edAnimalTag, edRegNumber, edColor, edBreed, edSire, edLocation, edFeed, edWoolQuality, edVaccRecord, edNotes, edWoolQuantity;
    RecyclerView recyclerAnimalImages;
    Button btnDone, btnHealth, btnBreed, btnAnimalSummary, btnBack;
    TextView tvCategory, tvGender, tvStatus, tvAnimalType;
    RelativeLayout relativeStatus, relativeRecords, relativeGender, relativeAnimalSummary;
    AnimalImagesAdapter adapterImages;
    UserDetails userDetails;
    /**
     * Each entry is either a local file path picked in this session or a server-side image name;
     * names containing "FARM_IMAGE" are treated as already uploaded by the edit, replace and
     * remove paths.
     */
    List<String> imgAnimalList;
    /**
     * Set by createImageFile before the camera starts; onActivityResult reads it for request code
     * 11, because the camera writes into this file rather than returning data in the result
     * intent.
     */
    String cameraImagePath;

    /**
     * Accumulates uploaded images that the user replaced or removed, and is serialized into the
     * "values" part of the edit request; the add request never sends it.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();

    /**
     * isAdd and pos are written by the broadcast receiver just before the option dialog opens and
     * read by onActivityResult. isAdd true appends the picked image; false replaces the entry at
     * pos.
     */
    boolean isAdd = false;
    boolean isEdit = false;
    int pos = -1;
    int colorPos = 0;
    /**
     * Server id of the animal being edited. It stays null in add mode and is passed as "animalId"
     * to the record screens.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Fresco is initialized each time the view is created, before the layout is inflated.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_sheeps, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);

        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);
        relativeAnimalSummary = (RelativeLayout) view.findViewById(R.id.relativeAnimalSummary);

        edBreed = (EditText) view.findViewById(R.id.edBreed);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edWoolQuality = (EditText) view.findViewById(R.id.edWoolQuality);
        edWoolQuantity = (EditText) view.findViewById(R.id.edWoolAmount);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edVaccRecord = (EditText) view.findViewById(R.id.edVaccRecord);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edColor = (EditText) view.findViewById(R.id.edColor);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);
        btnAnimalSummary = (Button) view.findViewById(R.id.btnAnimalSummary);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);

        // Loads the logged-in user's details stored under "user_data"; the add flow appends new
        // animal ids to this object and saves it back under the same key.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        imgAnimalList = new ArrayList<>();

        Bundle b = getArguments();
        // Without arguments the form stays in add mode with no animal type preset, and the gender
        // and records rows keep their layout defaults.
        if (b!=null){
            isEdit = b.getBoolean("isEdit",false);
            // Edit mode copies each stored field from the bundle into its view; the bundle keys
            // match the form-part names used by the add and edit requests.
            if(isEdit){
                id = b.getString("id");
                edAnimalTag.setText(b.getString("animalTag"));
                edBreed.setText(b.getString("breed"));
                tvCategory.setText(b.getString("category"));
                edVaccRecord.setText(b.getString("vaccinationRecord"));
                edFeed.setText(b.getString("feed"));
                edLocation.setText(b.getString("location"));
                edColor.setText(b.getString("fleeceColor"));
                tvStatus.setText(b.getString("status"));
                edRegNumber.setText(b.getString("registrationNumber"));
                // "image" holds a JSON array of strings; Gson turns it into the list the adapter
                // shows. For example, ["FARM_IMAGE_a.jpg"] becomes a one-item list of an already
                // uploaded image.
                imgAnimalList = new Gson().fromJson(b.getString("image"),
                        new TypeToken<List<String>>() {}.getType());
                edWoolQuality.setText(b.getString("woolQuality"));
                edNotes.setText(b.getString("addNotes"));
                tvGender.setText(b.getString("gender"));
                tvAnimalType.setText(b.getString("animalType"));
                edWoolQuantity.setText(b.getString("woolAmount"));
                edSire.setText(b.getString("sire"));
                // The breeding, health and summary buttons are shown only in edit mode, so id is
                // always set when they are clicked.
                relativeRecords.setVisibility(View.VISIBLE);
                // Only ewes get the summary button, and only lambs get the gender picker; the type
                // string must match "Ewes" or "Lambs" exactly.
                if(b.getString("animalType").equals("Ewes")){
                    relativeAnimalSummary.setVisibility(View.VISIBLE);
                }else {
                    relativeAnimalSummary.setVisibility(View.GONE);
                }
                if(b.getString("animalType").equals("Lambs")){
                    relativeGender.setVisibility(View.VISIBLE);
                }else {
                    relativeGender.setVisibility(View.GONE);
                }
                tvCategory.setText(b.getString("category"));
            }else {
                // Add mode hides the records row, since no server id exists yet; the animal type,
                // if given, comes from the caller and fixes which rows appear.
                relativeRecords.setVisibility(View.GONE);
                if(b.getString("animalType")!=null){
                    tvAnimalType.setText(b.getString("animalType"));
                }
                // The constant-first equals keeps a missing "animalType" argument from throwing; a
                // null type simply hides the gender row.
                if("Lambs".equals(b.getString("animalType"))){
                    relativeGender.setVisibility(View.VISIBLE);
                }else {
                    relativeGender.setVisibility(View.GONE);
                }
            }
        }

        // The adapter is built over the same list object that later add, replace and remove steps
        // change, and it is refreshed through notifyAdapter after each change.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends a tag-uniqueness request, so one request goes out
                // per keystroke. Clearing the field sends nothing, which leaves the last red or
                // black state in place.
                if (s.length() != 0) {
                    callAnimalTagApi(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Back pops this fragment off the fragment back stack without saving anything.
        if (v == btnBack){
            getFragmentManager().popBackStack();
        }else if(v == btnBreed){
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle b = new Bundle();
            b.putString("animalId",id);
            fragment.setArguments(b);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),fragment,"",R.id.container_layout,true,true,3).commit();
        }else if(v == btnHealth){
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle b = new Bundle();
            b.putString("animalId",id);
            fragment.setArguments(b);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),fragment,"",R.id.container_layout,true,true,3).commit();
        }else if(v == btnAnimalSummary){
            ShowAnimalSummaryFragment fragment = new ShowAnimalSummaryFragment();
            Bundle b = new Bundle();
            b.putString("animalId",id);
            fragment.setArguments(b);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),fragment,"",R.id.container_layout,true,true,3).commit();
        }else if(v == btnDone) {
            // Validation stops at the first empty required field, in the order tag, category,
            // status, type, and shows a toast for that field alone; the optional fields may be
            // sent empty.
            if(TextUtils.isEmpty(edAnimalTag.getText())){
                Toast.makeText(getActivity(), "Please add animal tag", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(tvCategory.getText())){
                Toast.makeText(getActivity(), "Please add animal category", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(tvStatus.getText())){
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(tvAnimalType.getText())){
                Toast.makeText(getActivity(), "Please add animal type", Toast.LENGTH_SHORT).show();
            }else if(isEdit){
                callEditSheepApi();
            }else {
                callAddSheepApi();
            }
        } else if (v == relativeGender) {
            // The dialog title doubles as a key: showOptionsDialog routes the picked row by
            // checking it for "Select Gender" or "Select Status".
            List<String> arr = new ArrayList<>();
            arr.add("Male Sheeps (Rams)");
            arr.add("Female Sheeps (Ewes)");
            String strOption = "Select Gender";
            showOptionsDialog(getActivity(), arr, strOption);
        } else if (v == relativeStatus) {
            List<String> arr = new ArrayList<>();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr, strOption);
        }
    }

    /**
     * Creates the animal. On success it registers the new id in the user's local ram, ewe or lamb
     * list and moves on to the health-record screen for that animal.
     */
    private void callAddSheepApi(){

        // When offline the form is left as it is and only a toast is shown; no dialog or request
        // is created.
        if (GeneralFunctions.isOnline(getActivity())) {


            // The progress dialog is dismissed on every outcome: success, server refusal, HTTP
            // error, null body and network failure.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            // Each text field becomes its own multipart form part, named to match the bundle keys
            // read in edit mode.
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("woolQuality", RestClient.StringToRequestBody(edWoolQuality.getText().toString()));
            hashMap.put("woolAmount", RestClient.StringToRequestBody(edWoolQuantity.getText().toString()));
            hashMap.put("fleeceColor", RestClient.StringToRequestBody(edColor.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // Every list entry is treated as a local file here, since a new animal has no uploaded
            // images yet. Each part is named "image" with a "FARM_IMAGE_" prefix on the file name,
            // the marker later used to recognise uploaded images.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {

                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }

            // The add endpoint is keyed by the logged-in user's id, while the edit endpoint is
            // keyed by the animal's id.
            Call<PojoAddSheep> call = RestClient.get().apiAddSheeps(userDetails.getId(), hashMap,
                    surveyImagesParts);
            call.enqueue(new Callback<PojoAddSheep>() {
                @Override
                public void onResponse(Call<PojoAddSheep> call, Response<PojoAddSheep> response) {
                    try {
                        if (response.isSuccessful()) {
                            // success == 1 is the server's accept flag; any other value shows the
                            // server's message in a snackbar.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle b = new Bundle();
                                b.putString("animalId", response.body().getSheep().getId());
                                b.putBoolean("fromAdd", false);
                                b.putBoolean("isMilking", false);
                                // The returned animal type chooses both the list the new id joins
                                // and whether the health screen shows a summary. For example,
                                // "Ewes" sets isSummary true and appends to the ewe list, while
                                // any type other than "Rams" or "Ewes" counts as a lamb.
                                if (response.body().getSheep().getAnimalType().equals("Rams")) {
                                    b.putBoolean("isSummary", false);
                                    userDetails.getRams().add(response.body().getSheep().getId());
                                }else if(response.body().getSheep().getAnimalType().equals("Ewes")){
                                    b.putBoolean("isSummary", true);
                                    userDetails.getEwes().add(response.body().getSheep().getId());
                                }else {
                                    b.putBoolean("isSummary", false);
                                    userDetails.getLambs().add(response.body().getSheep().getId());
                                }
                                // The updated user details are saved immediately, so other screens
                                // reading "user_data" see the new animal.
                                Prefs.with(getContext()).save("user_data", userDetails);
                                fragment.setArguments(b);
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();

                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not add the animal, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddSheep> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // Transport failures such as no connection or a timeout end here, after the
                    // dialog is closed.
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Updates the animal identified by id with the current field values, uploads newly picked
     * images and sends the names of uploaded images that were replaced or removed. On success it
     * returns to the previous screen.
     */
    private void callEditSheepApi(){

        if (GeneralFunctions.isOnline(getActivity())) {


            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("woolQuality", RestClient.StringToRequestBody(edWoolQuality.getText().toString()));
            hashMap.put("woolAmount", RestClient.StringToRequestBody(edWoolQuantity.getText().toString()));
            hashMap.put("fleeceColor", RestClient.StringToRequestBody(edColor.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // The removal list is wrapped in a request object and sent as a JSON string in the
            // "values" part, alongside the plain fields.
            ApiPojoRemoveImage apiPojoRemoveImage = new ApiPojoRemoveImage();
            apiPojoRemoveImage.setData(removedImagesList);
            hashMap.put("values",RestClient.StringToRequestBody(new Gson().toJson(apiPojoRemoveImage)));


            // The parts array keeps one slot per list entry. Entries already named with
            // "FARM_IMAGE_" get no part built, so only images picked in this session are uploaded
            // as files.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if(!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }

            Call<PojoCommon> call = RestClient.get().apiEditSheeps(id, hashMap,
                    surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // After a confirmed update the form closes; the previous screen is
                                // left to show the change.
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not confirm the update, please check and try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks the server whether a tag is taken and marks the tag field accordingly. Responses come
     * back asynchronously and in any order, so the field shows whichever reply arrives last.
     */
    private void callAnimalTagApi(String animalTag) {

        ApiAnimalTag apiAnimalTag = new ApiAnimalTag();
        apiAnimalTag.setAnimalTag(animalTag);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagSheep(apiAnimalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (response.isSuccessful()) {
                        // Here success == 1 means the tag already exists, so the field turns red
                        // with an error; any other value clears the error and restores black text.
                        if (response.body().getSuccess() == 1) {

                            edAnimalTag.setTextColor(Color.RED);
                            edAnimalTag.setError("AnimalTag already used");
                        } else {
                            edAnimalTag.setTextColor(Color.BLACK);
                            edAnimalTag.setError(null);
                        }
                    } else {
                        // An HTTP error status shows a generic error, while a null body is
                        // swallowed by the catch below.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a list dialog whose title decides what a tap does: set gender, set status, or start a
     * camera or gallery pick. The dialog closes after any tap.
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);

        // The transparent window background lets the dialog's own layout provide the visible
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Titles are matched with contains, so a new title must not include one of these
                // phrases unless it is meant to share that branch.
                if (title.contains("Select Gender")) {
                    if (position == 0) {
                        // Gender is stored as the singular "Ram" or "Ewe" rather than the longer
                        // row label.
                        tvGender.setText("Ram");
                    } else if (position == 1) {
                        tvGender.setText("Ewe");
                    }
                }else if (title.contains("Select Status")) {
                    // Status takes the tapped row's text directly, for example position 3 gives
                    // "Off Farm".
                    tvStatus.setText(arr.get(position).toString());
                } else if (title.contains("Select Option")) {
                    // Row 0 is "Camera" and any other row is treated as "Gallery". From Android M
                    // on, both go through a permission check first.
                    if (position == 0) {

                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        } else {
                            // runtime permissions are not needed before Marshmallow
                            getCameraPicture();
                        }
                    } else {

                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            galleryPermission();
                        } else {
                            // runtime permissions are not needed before Marshmallow
                            openGallery();
                        }

                    }
                }
                // The dialog is dismissed even when the tapped row matched no branch.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The gallery pick uses request code 12, matching the branch in onActivityResult that looks up
     * the file path.
     */
    private void openGallery() {

        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);

    }

    /**
     * Launches the camera app with an output file so the photo is written straight to disk. If the
     * file cannot be created, the camera is not started and nothing else changes.
     */
    public void getCameraPicture() {

        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // We give some instruction to the intent to save the image
        File photoFile = null;

        try {
            // If the createImageFile will be successful, the photo file will have the address of the file
            photoFile = createImageFile();
        } catch (IOException e) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            e.printStackTrace();
            return;
        }
        // The file is shared through a FileProvider, whose authority string must match a provider
        // declared in the app manifest.
        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The read and write grants let the camera app open the content URI and write the photo
        // into it.
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        // The following strings calls the camera app and wait for his file in return.
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    /**
     * Creates an empty jpg in a FarmerMade folder under the public Pictures directory and records
     * its absolute path in cameraImagePath. The name is "IMAGE_" plus a yyyyMMdd_HHmmss timestamp
     * and "_", to which createTempFile adds its own unique digits and ".jpg".
     */
    File createImageFile() throws IOException {
        // Good practice is to name the image with a name that is likely to be unique depending on the date/time, for example.
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Here we are creating a new string variable that contains the date and time using the SimpleDateFormat class
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Here we concatenate the above string with some other strings to set the file name
        String imageFileName = "IMAGE_" + timeStamp + "_";

        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");

        Logger.getAnonymousLogger().info("Storage directory set");

        // We check if the directory exists or not. If it does not, then we create it.
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }

        // createTempFile both picks a name not already in the folder and creates the empty file,
        // so two photos taken in the same second still get separate files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDirectory      /* directory */
        );

        Logger.getAnonymousLogger().info("File name and path set");

        // This path must be stored before the camera starts; onActivityResult reads it with no
        // other record of which file was used.
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * EasyPermissions calls this method again once every permission for request 11 is granted,
     * which is how a camera pick resumes after the system prompt.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void cameraPermission() {

        // Both camera and external-storage write access are required, because the photo is saved
        // in public storage.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            getCameraPicture();
            // Have permission, do the thing!

        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    REQUEST_CAMERA_PERM, perms);
        }
    }

    /**
     * Works the same way as the camera check, but for request 12, and opens the gallery once read
     * and write storage access are granted.
     */
    @AfterPermissionGranted(REQUEST_GALLERY_PERM)
    private void galleryPermission() {

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            openGallery();
            // Have permission, do the thing!

        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    REQUEST_GALLERY_PERM, perms);
        }
    }

    /**
     * Forwarding the system result to EasyPermissions is what triggers the annotated methods and
     * the granted and denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // The annotated permission methods resume the action the user originally chose once all
        // permissions are granted.
    }

    /**
     * A denial does nothing, so the pick is silently dropped.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Turns a finished camera or gallery activity into a list change: it appends when isAdd is
     * set, otherwise it replaces the entry at pos. Canceled results leave the list untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            // Filter the results by the request code of the started activity
            if (requestCode == 11) {
                // For the camera the image is already on disk at cameraImagePath, so only that
                // path is stored.
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    // Before an uploaded image is overwritten, its name is queued for deletion by
                    // the edit request.
                    recordRemovedImage(pos);
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {

                // The gallery returns a content URI; the DATA column is queried to turn it into a
                // file path the upload code can open as a File.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null,
                        null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(path);
                } else {
                    recordRemovedImage(pos);
                    imgAnimalList.set(pos, path);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }

        }
    }

    /**
     * Queues the entry at index for server deletion only if it is an uploaded image, recognised by
     * "FARM_IMAGE" in its text; local paths are simply overwritten.
     */
    private void recordRemovedImage(int index) {
        if (imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData removeImageData = new ApiPojoRemoveImageData();
            removeImageData.setImageName(imgAnimalList.get(index));
            removedImagesList.add(removeImageData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is active only between onResume and onPause, so image taps are handled only
        // while this screen is in front.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
        // Unregistering here pairs with the registration in onResume; the keyboard is hidden first
        // so it does not stay open over the next screen.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Handles image-strip events carrying a "position" extra, plus "isRemove" for deletions. A
     * missing position defaults to -1 and is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);

            if (position != -1) {
                // Removal first queues uploaded images for server deletion, then drops the entry
                // and refreshes the adapter.
                if (isRemove) {
                    // Remove image Adapter
                    if (imgAnimalList.size() > 0) {
                        if (imgAnimalList.get(position).contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData removeImageData = new ApiPojoRemoveImageData();
                            removeImageData.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImageData);
                        }
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {

                    // A position equal to the list size is treated as the extra add slot after the
                    // last image. For example, with 2 images position 2 appends and position 1
                    // replaces the second image; larger positions do nothing.
                    if (position == imgAnimalList.size()) {

                        // show options to add image
                        isAdd = true;
                        List<String> arr = new ArrayList<String>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);

                    } else if (position < imgAnimalList.size()) {
                        // show options to replace image
                        isAdd = false;
                        // pos is kept so onActivityResult knows which entry to replace once the
                        // user returns from the camera or gallery.
                        pos = position;
                        List<String> arr = new ArrayList<String>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    }

                }

            }
        }
    };
}
