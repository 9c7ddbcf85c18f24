/*
 * Provides the form for creating or editing one horse record. onViewCreated fills the fields from
 * the fragment arguments when "isEdit" is set, and onClick checks the required fields before
 * sending a multipart request to either the add or the edit endpoint. Images arrive through a
 * local broadcast that either removes an entry or opens a Camera/Gallery chooser. The chosen photo
 * path comes back through onActivityResult, where isAdd and pos decide whether it is appended or
 * replaces an entry. The date fields share two sets of year/month/day fields: one caps the foal
 * date and the other is the lowest allowed breeding end.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHorses;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements click handling, the date-set callback used for breeding end and foal dates, and the
 * EasyPermissions callbacks, so permission results route back to the camera or gallery launchers
 * through request codes 11 and 12.
 */
public class AddHorsesFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, EasyPermissions.PermissionCallbacks {

    RecyclerView recyclerAnimalImages;
    Button btnBack, btnDone, btnHealth, btnBreed, btnAnimalSummary;
    RelativeLayout relativeGender, relativeFoalDate, relativeBreedingStart, relativeBreedingEnd, relativeAnimalSummary, relativeStatus, relativeRecords;
    TextView tvAnimalType, tvGender, tvCategory, tvFoalDate, tvBreedingStart, tvBreedingEnd, tvStatus;
    /**
     * Holds local file paths for newly picked images and, when editing, the names parsed from the
     * "image" argument; entries containing "FARM_IMAGE" are treated as already stored on the
     * server.
     */
    List<String> imgAnimalList;
    AnimalImagesAdapter adapterImages;
    /**
     * year/month/day start at today with a zero-based month as Calendar gives it; they cap the
     * foal date and are overwritten by each accepted breeding end. breedYear/breedMonth/breedDay
     * are the lowest breeding end the picker accepts.
     */
    int year, month, day, breedYear, breedMonth, breedDay;
    EditText edDam, edVaccRecord, edSire, edLocation, edFeed, edNotes, edAnimalTag, edRegNumber;
    UserDetails userDetails;
    /**
     * Server image names the user deleted while editing, sent as JSON under "values" by
     * callEditHorsesApi.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();
    /**
     * True when the next picked image is appended; false means it replaces the entry at pos.
     */
    boolean isAdd = false;
    boolean isEdit = false;
    /**
     * Index of the image to replace; stays -1 until the receiver handles a tap on an existing
     * image.
     */
    int pos = -1;
    /**
     * Server id of the animal being edited; null in add mode, and passed to the record screens and
     * to the edit endpoint.
     */
    String id = null;
    /**
     * Together with isFoalDate this selects which field the next picker result fills: start, foal
     * date, or breeding end when both are false.
     */
    boolean isbreedingDate = true;
    boolean isFoalDate = false;

    /**
     * Set by createImageFile before the camera launches and read when the camera result returns,
     * because that result carries no path of its own.
     */
    String cameraImagePath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Fresco.initialize(getContext());
        View view = inflater.inflate(R.layout.fragment_add_horses, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnAnimalSummary = (Button) view.findViewById(R.id.btnAnimalSummary);
        tvBreedingEnd = (TextView) view.findViewById(R.id.tvBreedingEnd);
        tvBreedingStart = (TextView) view.findViewById(R.id.tvBreedingStart);
        tvFoalDate = (TextView) view.findViewById(R.id.tvFoalDate);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);

        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);
        relativeBreedingEnd = (RelativeLayout) view.findViewById(R.id.relativeBreedingEnd);
        relativeBreedingStart = (RelativeLayout) view.findViewById(R.id.relativeBreedingStart);
        relativeFoalDate = (RelativeLayout) view.findViewById(R.id.relativeFoalDate);
        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeAnimalSummary = (RelativeLayout) view.findViewById(R.id.relativeAnimalSummary);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);

        edDam = (EditText) view.findViewById(R.id.edDam);
        edVaccRecord = (EditText) view.findViewById(R.id.edVaccRecord);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        imgAnimalList = new ArrayList<>();

        // Without arguments the form stays in add mode with no preset type, and the gender row
        // keeps the visibility the layout gives it.
        Bundle extras = getArguments();

        if (extras != null) {

            isEdit = extras.getBoolean("isEdit", false);

            if (isEdit) {

                // Edit mode copies each stored value into its widget under the same key the API
                // uses, so "foalWeight" fills edDam.
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                tvBreedingEnd.setText(extras.getString("breedingEnd"));
                tvBreedingStart.setText(extras.getString("breedingStart"));
                tvCategory.setText(extras.getString("category"));
                tvFoalDate.setText(extras.getString("foalDate"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                edRegNumber.setText(extras.getString("registrationNumber"));

                // The "image" argument is a JSON array of strings; Gson builds a new list that
                // replaces the empty one made above, so the adapter created later shows these
                // entries.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
                edDam.setText(extras.getString("foalWeight"));
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));
                tvAnimalType.setText(extras.getString("animalType"));
                edVaccRecord.setText(extras.getString("vaccinationRecord"));
                edSire.setText(extras.getString("sire"));
                relativeRecords.setVisibility(View.VISIBLE);

                // The summary button appears only for a Mare and the gender picker only for a
                // Foal, matching the types callAddHorsesApi sorts into userDetails.
                if (extras.getString("animalType").equals("Mare")) {
                    relativeAnimalSummary.setVisibility(View.VISIBLE);

                } else {
                    relativeAnimalSummary.setVisibility(View.GONE);

                }
                if (extras.getString("animalType").equals("Foal")) {
                    relativeGender.setVisibility(View.VISIBLE);

                } else {
                    relativeGender.setVisibility(View.GONE);

                }
            } else {
                // In add mode the record buttons stay hidden because there is no id to open them
                // with; the "Foal".equals form below tolerates a missing type.
                relativeRecords.setVisibility(View.GONE);
                if (extras.getString("animalType") != null) {
                    tvAnimalType.setText(extras.getString("animalType"));
                }

                if ("Foal".equals(extras.getString("animalType"))) {
                    relativeGender.setVisibility(View.VISIBLE);

                } else {
                    relativeGender.setVisibility(View.GONE);

                }

            }

        }

        // Set after the arguments are read, so both date bounds start at today, until an edited
        // animal's stored start is read below.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        breedYear = year;
        breedMonth = month;
        breedDay = day;
        // An edited animal's end date is checked against its stored start, not today.
        if (isEdit) {
            try {
                // Parses the stored start with the MM-dd-yyyy pattern that the start picker
                // writes; if parsing fails, the breed bounds stay at today.
                calendar.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvBreedingStart.getText().toString()));
                breedYear = calendar.get(Calendar.YEAR);
                breedMonth = calendar.get(Calendar.MONTH);
                breedDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // userDetails comes from the "user_data" preference; its id goes into the add request, and
        // its per-type id lists grow after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeBreedingEnd.setOnClickListener(this);
        relativeFoalDate.setOnClickListener(this);
        relativeBreedingStart.setOnClickListener(this);
        // The adapter receives this same list instance, and later changes pass it back through
        // notifyAdapter.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        // Each change that leaves the field non-empty sends a lookup, so typing four characters
        // sends four requests, one for each prefix; each response updates the field's colour and
        // error when it arrives.
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sends nothing, so the colour and error from the last lookup
                // stay as they were.
                if (s.length() != 0)
                    callAnimalTagApi(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Dispatches on the identity of the clicked view; the record buttons can only be clicked in
     * edit mode because relativeRecords is hidden otherwise.
     */
    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            // Going back discards the form without sending anything.
            getFragmentManager().popBackStack();

        } else if (view == btnBreed) {
            // Each record screen receives only the animal id under "animalId", so id must be set
            // before these buttons can be used.
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnHealth) {
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAnimalSummary) {
            ShowAnimalSummaryFragment fragment = new ShowAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnDone) {
            // Required fields are checked in order: tag, category, status, type. The first empty
            // one shows a toast and stops; gender, dates and the text fields are optional.
            if (TextUtils.isEmpty(edAnimalTag.getText())) {
                Toast.makeText(getActivity(), "Please add animalTag", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvCategory.getText())) {
                Toast.makeText(getActivity(), "Please add animal Category", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvStatus.getText())) {
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvAnimalType.getText())) {
                Toast.makeText(getActivity(), "Please enter animal type", Toast.LENGTH_SHORT).show();
            } else {
                // isEdit, read from the arguments, chooses between creating a record and updating
                // the record with this id.
                if (isEdit) {

                    callEditHorsesApi();

                } else {

                    callAddHorsesApi();
                }

            }
        } else if (view == relativeGender) {

            // Gender and status reuse showOptionsDialog; the title string decides which field a
            // pick fills, so it must stay in step with the checks in onItemClick.
            List arr = new ArrayList<>();
            arr.add("Colt");
            arr.add("Filly");
            String strOption = "Select Gender";
            showOptionsDialog(getActivity(), arr, strOption);

        } else if (view == relativeStatus) {

            List arr = new ArrayList<>();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr, strOption);

        } else if (view == relativeBreedingStart) {
            // The flags are set before the picker opens because showDatePickerDialog and onDateSet
            // both read them to choose the target field and bound.
            isbreedingDate = true;
            isFoalDate = false;
            showDatePickerDialog();
        } else if (view == relativeBreedingEnd) {
            isbreedingDate = false;
            isFoalDate = false;
            showDatePickerDialog();
        } else if (view == relativeFoalDate) {
            isbreedingDate = false;
            isFoalDate = true;
            showDatePickerDialog();
        }
    }

    /**
     * Sends every form value as a text part plus each image path as a file part named "image",
     * with the upload filename prefixed "FARM_IMAGE_", the marker later used to tell stored images
     * from local ones. On success it opens the health record form for the new horse.
     */
    private void callAddHorsesApi() {

        // When offline, only a toast is shown; no dialog opens and no request is made.
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The user id is sent both as a form field and as the call's first argument.
            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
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
            hashMap.put("breedingStart", RestClient.StringToRequestBody(tvBreedingStart.getText().toString()));
            hashMap.put("breedingEnd", RestClient.StringToRequestBody(tvBreedingEnd.getText().toString()));
            hashMap.put("foalDate", RestClient.StringToRequestBody(tvFoalDate.getText().toString()));
            hashMap.put("foalWeight", RestClient.StringToRequestBody(edDam.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // In add mode each entry is a local path, so each slot gets a part; two photos produce
            // parts at index 0 and 1.
            MultipartBody.Part[] imagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                imagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }

            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks back on the main thread.
            Call<PojoAddHorses> call = RestClient.get().apiAddHorses(userDetails.getId(), hashMap, imagesParts);
            call.enqueue(new Callback<PojoAddHorses>() {
                @Override
                public void onResponse(Call<PojoAddHorses> call, Response<PojoAddHorses> response) {

                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the horse was created. The returned
                            // horse's type picks the userDetails list that receives its id, and
                            // any type other than Stallion, Gelding or Mare goes to the foal list.
                            // Only a Mare opens the next screen with isSummary true.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("animalId", response.body().getHorse().getId());
                                bundle.putBoolean("fromAdd", false);
                                bundle.putBoolean("isMilking", false);

                                if (response.body().getHorse().getAnimalType().equals("Stallion")) {
                                    userDetails.getStallion().add(response.body().getHorse().getId());
                                    bundle.putBoolean("isSummary", false);
                                } else if (response.body().getHorse().getAnimalType().equals("Gelding")) {
                                    userDetails.getGelding().add(response.body().getHorse().getId());
                                    bundle.putBoolean("isSummary", false);
                                } else if (response.body().getHorse().getAnimalType().equals("Mare")) {
                                    userDetails.getMare().add(response.body().getHorse().getId());
                                    bundle.putBoolean("isSummary", true);
                                } else {
                                    userDetails.getFoal().add(response.body().getHorse().getId());
                                    bundle.putBoolean("isSummary", false);
                                }

                                fragment.setArguments(bundle);
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                // Saving after the list update keeps the new id in "user_data" for
                                // later screens that read it from preferences.
                                Prefs.with(getContext()).save("user_data", userDetails);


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
                    }

                }

                @Override
                public void onFailure(Call<PojoAddHorses> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();


        }

    }

    /**
     * Mirrors callAddHorsesApi without userId, adds the removed-image list as JSON under "values",
     * and targets the record by id; on success it returns to the previous screen.
     */
    private void callEditHorsesApi() {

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
            hashMap.put("breedingStart", RestClient.StringToRequestBody(tvBreedingStart.getText().toString()));
            hashMap.put("breedingEnd", RestClient.StringToRequestBody(tvBreedingEnd.getText().toString()));
            hashMap.put("foalDate", RestClient.StringToRequestBody(tvFoalDate.getText().toString()));
            hashMap.put("foalWeight", RestClient.StringToRequestBody(edDam.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);


            // With no deletions this sends a wrapper holding an empty list.
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));

            // The array has one slot per list entry, but entries that already contain
            // "FARM_IMAGE_" are not uploaded again, so their slots stay null; for example, a
            // stored name followed by a new path gives null then a part.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }


            Call<PojoCommon> call = RestClient.get().apiEditHorses(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // Success only pops the back stack; userDetails is not touched
                                // because the animal's type list was set when it was added.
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
     * Asks the server whether the tag exists. A success value of 1 marks the field red with an
     * error, and any other value resets it to black and clears the error. No online check or
     * progress dialog is used, so typing stays uninterrupted.
     */
    private void callAnimalTagApi(String animalTagValue) {


        ApiAnimalTag animalTag = new ApiAnimalTag();
        animalTag.setAnimalTag(animalTagValue);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagHorses(animalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess() == 1) {
                            edAnimalTag.setTextColor(Color.RED);
                            edAnimalTag.setError("AnimalTag already used");
                        } else {
                            edAnimalTag.setTextColor(Color.BLACK);
                            edAnimalTag.setError(null);


                        }
                    } else {
                        // An HTTP error shows the generic error without changing the field.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds a borderless list dialog whose title decides what a pick does: set gender, set
     * status, or start a camera or gallery pick. The title is tested with contains, so callers
     * must pass one of the three fixed strings.
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (title.contains("Select Gender")) {

                    // The cast holds because every caller fills the list with Strings.
                    tvGender.setText((CharSequence) arr.get(position));

                } else if (title.contains("Select Status")) {

                    tvStatus.setText(arr.get(position).toString());

                } else if (title.contains("Select Option")) {


                    // Position 0 is "Camera" in the order the receiver builds. On Android M and
                    // above a runtime permission check runs first; below that, the app launches
                    // directly because permissions are granted at install time.
                    if (position == 0) {
                        int currentapiVersion = Build.VERSION.SDK_INT;

                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        } else {
                            getCameraPicture();
                        }

                    } else {
                        int currentapiVersion = Build.VERSION.SDK_INT;

                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            galleryPermission();
                        } else {
                            openGallery();
                        }
                    }
                }

                // The dialog closes after every pick, including the ones that start a permission
                // request.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The start picker uses an inline listener and opens at year/month/day, which is today or the
     * last accepted breeding end. The end and foal pickers use this fragment's onDateSet and open
     * at the breed bounds.
     */
    public void showDatePickerDialog() {
        if (isbreedingDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                    String d;
                    String m;
                    String y;
                    y = String.valueOf(year);
                    // Picking a start makes it the new lowest allowed breeding end, so an end
                    // chosen later cannot fall before it.
                    breedYear = year;
                    breedMonth = monthOfYear;
                    breedDay = dayOfMonth;


                    // Months arrive zero-based, so 1 is added before padding: index 8 becomes "09"
                    // and index 9 becomes "10"; index 2 with day 7 gives "03-07-" followed by the
                    // year.
                    if (monthOfYear < 9) {
                        m = "0" + String.valueOf(monthOfYear + 1);
                    } else {
                        m = String.valueOf(monthOfYear + 1);
                    }

                    if (dayOfMonth < 10) {
                        d = "0" + String.valueOf(dayOfMonth);
                    } else {
                        d = String.valueOf(dayOfMonth);
                    }

                    tvBreedingStart.setText(m + "-" + d + "-" + y);
                }
            }, year, month, day);
            datePickerDialog.show();
        } else {
            // Both the end picker and the foal picker open at the breed bounds, which is today in
            // add mode until a start is picked.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, breedYear, breedMonth, breedDay);
            datePickerDialog.show();
        }


    }

    /**
     * The foal date must not fall after year/month/day, and the breeding end must not fall before
     * the breed bounds. Both checks compare year, then month, then day.
     */
    @Override
    public void onDateSet(DatePicker view, int selectedY, int selectedM, int selectedD) {
        boolean isDate = true;
        String d;
        String m;
        String y;

        y = String.valueOf(selectedY);
        if (isFoalDate) {
            // With a cap of month index 4, day 10 in the current year, a pick of month 4 day 11 is
            // rejected while day 10 or any earlier month passes.
            if (selectedY > year) {
                isDate = false;
            } else if (selectedY == year) {
                if (selectedM > month) {
                    isDate = false;
                } else if (selectedM == month) {
                    if (selectedD > day) {
                        isDate = false;
                    } else {
                        isDate = true;
                    }
                } else {
                    isDate = true;
                }
            } else {
                isDate = true;
            }

            if (!isDate) {
                Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
                // A rejected date clears the field instead of keeping the previous value.
                tvFoalDate.setText(null);
            } else {
                if (selectedM < 9) {
                    m = "0" + String.valueOf(selectedM + 1);
                } else {
                    m = String.valueOf(selectedM + 1);
                }

                if (selectedD < 10) {
                    d = "0" + String.valueOf(selectedD);
                } else {
                    d = String.valueOf(selectedD);
                }

                tvFoalDate.setText(m + "-" + d + "-" + y);
            }

        } else {
            // A breeding end may not lie before breedYear/breedMonth/breedDay. These hold the
            // picked or stored breeding start, or today if there is none. An equal date passes.
            if (selectedY < breedYear) {
                isDate = false;
            } else if (selectedY == breedYear) {
                if (selectedM < breedMonth) {
                    isDate = false;
                } else if (selectedM == breedMonth) {
                    if (selectedD < breedDay) {
                        isDate = false;
                    } else {
                        isDate = true;
                    }
                } else {
                    isDate = true;
                }
            } else {
                isDate = true;
            }


            if (!isDate) {
                Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
                tvBreedingEnd.setText(null);
            } else {

                // An accepted end replaces year/month/day, so a foal date chosen afterwards must
                // be on or before this end, and the start picker opens at it.
                year = selectedY;
                month = selectedM;
                day = selectedD;
                if (selectedM < 9) {
                    m = "0" + String.valueOf(selectedM + 1);
                } else {
                    m = String.valueOf(selectedM + 1);
                }
                if (selectedD < 10) {
                    d = "0" + String.valueOf(selectedD);
                } else {
                    d = String.valueOf(selectedD);
                }
                tvBreedingEnd.setText(y + "-" + m + "-" + d);
            }
        }
    }

    /**
     * Request code 12 is shared by the gallery permission request and by onActivityResult, which
     * turns the returned URI into a file path.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);
    }

    /**
     * Creates the target file first so cameraImagePath is set, then passes a FileProvider URI with
     * read and write grants so the camera app can write into it. If the file cannot be created,
     * the camera is not launched.
     */
    public void getCameraPicture() {


        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        Intent callCameraApplicationIntent = new Intent();

        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            e.printStackTrace();
            return;
        }

        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);


        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");


        startActivityForResult(callCameraApplicationIntent, 11);


    }

    /**
     * Creates an empty .jpg in the public Pictures/FarmerMade folder. createTempFile adds a unique
     * part after the timestamp prefix, so two shots in the same second still get different files.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";/* prefix */

        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");

        Logger.getAnonymousLogger().info("Storage directory set");

        if (!storageDirectory.exists()) storageDirectory.mkdirs();

        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);

        Logger.getAnonymousLogger().info("File name and path set");

        // Storing the path here is what lets onActivityResult find the photo after the camera
        // returns.
        cameraImagePath = image.getAbsolutePath();

        return image;
    }

    /**
     * The camera needs CAMERA plus storage write access for the public folder. Code 11 matches the
     * camera result code, so onPermissionsGranted can resume the same action.
     */
    private void cameraPermission() {


        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    11, perms);
        }
    }

    /**
     * The gallery path needs read access to resolve the file path; code 12 routes a later grant to
     * openGallery.
     */
    private void galleryPermission() {


        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    12, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }


    /**
     * Resumes the action that asked for the permission once it is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 11) {
            getCameraPicture();
        } else if (requestCode == 12) {
            openGallery();
        }
    }

    /**
     * A denial does nothing; the chooser is already closed, so the user must tap the image slot
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Only RESULT_OK is handled. A camera result ignores data and uses cameraImagePath, and a
     * gallery result resolves the content URI through the DATA column. In both cases isAdd chooses
     * between appending and replacing at pos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    // Replacing depends on pos, which was set by the receiver's most recent tap on
                    // an existing image.
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);

            } else if (requestCode == 12) {
                // loadInBackground is called directly, so the query runs on the current thread;
                // the first row's DATA column gives the file path.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri,
                        projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(path);
                } else {
                    imgAnimalList.set(pos, path);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only while the fragment is resumed, so "add_animal_images"
        // broadcasts sent while it is paused, such as during the camera, are not delivered here.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("add_animal_images"));

    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
        // Unregistering mirrors onResume so the receiver is never left registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

    }

    /**
     * Reads "isRemove" and "position" from the broadcast and ignores position -1. A position equal
     * to the list size is treated as a request to add a new image, and a smaller one as a request
     * to replace that image; both open the Camera/Gallery chooser.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);

            if (position != -1) {
                if (isRemove) {
                    // Only stored images, marked by "FARM_IMAGE", are recorded for server
                    // deletion; local paths are simply dropped from the list.
                    if (imgAnimalList.get(position).contains("FARM_IMAGE")) {
                        ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                        removeImage.setImageName(imgAnimalList.get(position));
                        removedImagesList.add(removeImage);
                    }
                    imgAnimalList.remove(position);
                    adapterImages.notifyAdapter(imgAnimalList);

                } else {


                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        List arr = new ArrayList<>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    } else if (position < imgAnimalList.size()) {
                        isAdd = false;
                        pos = position;
                        List arr = new ArrayList<>();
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
