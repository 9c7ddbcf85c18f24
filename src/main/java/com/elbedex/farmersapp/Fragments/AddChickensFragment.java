/*
 * Creates or edits one chicken record (a hen or a rooster) through a form, then uploads the fields
 * and the chosen photos as one multipart request. When editing, onViewCreated fills the form from
 * the fragment arguments. In both modes the animal type fixes the gender and whether the
 * eggs-per-day row shows, and each edit of the tag is checked against the server. Photo slots are
 * driven by local "add_animal_images" broadcasts that either remove an image or open a
 * camera/gallery chooser, and onActivityResult appends or replaces the picked path depending on
 * isAdd and pos. Done validates the required fields and calls the add or the edit endpoint; the
 * shared image state (imgAnimalList, cameraImagePath, isAdd, pos) is saved across recreation so a
 * pending camera or gallery result still lands.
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
import android.support.annotation.NonNull;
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddChicken;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAnimalTag;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImage;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImageData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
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

public class AddChickensFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        EasyPermissions.PermissionCallbacks {
    EditText edBreed, edVaccRecord, edAnimalTag, edEggsPerDay, edLocation, edNotes, edRegNumber;
    Button btnBack, btnDone, btnAnimalSummary, btnBreed, btnHealth;
    RelativeLayout relativeGender, relativeHatchDate, relativeStatus, relativeEggsPerDay, relativeRecords;
    TextView tvTittle, tvFeed, tvCategory, tvGender, tvStatus, tvHatchDate, tvAnimalType;
    RecyclerView recyclerAnimalImages;
    AnimalImagesAdapter adapterImages;
    /**
     * Today's date as Calendar gives it (month zero-based), captured when the view is built; it is
     * both the date picker's starting point and the latest hatch date onDateSet accepts.
     */
    int year, month, day;
    /**
     * Absolute path of the file the camera app writes into; createImageFile sets it before the
     * camera starts and onActivityResult reads it for request 11, since the camera result carries
     * no path.
     */
    String cameraImagePath;
    /**
     * Paths or names shown by the image adapter and uploaded on Done; in edit mode entries
     * containing "FARM_IMAGE_" are not uploaded again and are reported to removedImagesList when
     * deleted.
     */
    List<String> imgAnimalList;
    /**
     * Server-side images the user deleted during this edit, sent as JSON in the "values" field of
     * the edit request.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();
    UserDetails userDetails;

    /**
     * isAdd decides whether the next camera or gallery result is appended (true) or written over
     * index pos (false); isEdit comes from the arguments and picks the edit endpoint over the add
     * endpoint.
     */
    boolean isAdd = false, isEdit = false;
    /**
     * Index of the image being replaced when isAdd is false; stays -1 until the receiver sets it
     * for an existing slot.
     */
    int pos = -1;
    /**
     * Server id of the chicken in edit mode, used by the edit endpoint and passed to the record
     * screens; it stays null when adding.
     */
    String id = null, weightUnit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_chickens, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binds every view, wires the click listeners, fills the form from the arguments, restores
        // saved image state, and then builds the image strip and the tag watcher.
        super.onViewCreated(view, savedInstanceState);

        edLocation = view.findViewById(R.id.edLocation);
        edVaccRecord = view.findViewById(R.id.edVaccRecord);
        edAnimalTag = view.findViewById(R.id.edAnimalTag);
        edBreed = view.findViewById(R.id.edBreed);
        edEggsPerDay = view.findViewById(R.id.edEggsPerDay);
        edRegNumber = view.findViewById(R.id.edRegNumber);
        edNotes = view.findViewById(R.id.edNotes);
        tvFeed = view.findViewById(R.id.tvFeed);
        tvStatus = view.findViewById(R.id.tvStatus);
        btnBack = view.findViewById(R.id.btnBack);
        btnDone = view.findViewById(R.id.btnDone);
        btnAnimalSummary = view.findViewById(R.id.btnAnimalSummary);
        tvCategory = view.findViewById(R.id.tvCategory);
        tvGender = view.findViewById(R.id.tvGender);
        tvHatchDate = view.findViewById(R.id.tvHatchDate);
        relativeGender = view.findViewById(R.id.relativeGender);
        relativeHatchDate = view.findViewById(R.id.relativeHatchDate);
        relativeEggsPerDay = view.findViewById(R.id.relativeEggsPerDay);
        relativeStatus = view.findViewById(R.id.relativeStatus);

        relativeRecords = view.findViewById(R.id.relativeRecords);
        btnBreed = view.findViewById(R.id.btnBreedingRecords);
        btnHealth = view.findViewById(R.id.btnHealthRecords);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);


        recyclerAnimalImages = view.findViewById(R.id.recyclerAnimalImages);
        tvAnimalType = view.findViewById(R.id.tvAnimalType);
        tvTittle = view.findViewById(R.id.tvTittle);
        tvFeed.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        relativeHatchDate.setOnClickListener(this);

        // The picker defaults to today and onDateSet rejects any date after it.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        imgAnimalList = new ArrayList<>();

        Bundle extras = getArguments();
        if (extras != null) {
            isEdit = extras.getBoolean("isEdit", false);


            // Edit mode copies each stored field from the arguments into the form before the
            // type-specific settings below run.
            if (isEdit) {
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edVaccRecord.setText(extras.getString("vaccinationRecord"));
                edBreed.setText(extras.getString("breed"));
                tvCategory.setText(extras.getString("category"));
                edEggsPerDay.setText(extras.getString("eggsPerDay"));
                tvFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvHatchDate.setText(extras.getString("hatchDate"));
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));
                tvStatus.setText(extras.getString("status"));
                edRegNumber.setText(extras.getString("registrationNumber"));
                // The "image" argument is a JSON array of strings, so ["a.jpg","b.jpg"] becomes a
                // two-item list of image names.
                imgAnimalList = new Gson().fromJson(extras.getString("image"),
                        new TypeToken<List<String>>() {
                        }.getType());


                // In edit mode the title uses the category; in add mode it uses the animal type.
                tvTittle.setText("Add " + extras.getString("category"));
                tvAnimalType.setText(extras.getString("animalType"));
                // The animal type overrides the gender read from the arguments: Roosters forces
                // "Male" and hides and unfocuses eggs-per-day, Hens forces "Female" and shows it;
                // any other type keeps the loaded gender.
                if (extras.getString("animalType").equals("Roosters")) {
                    tvGender.setText("Male");
                    relativeEggsPerDay.setVisibility(View.GONE);
                    edEggsPerDay.setFocusable(false);

                } else if (extras.getString("animalType").equals("Hens")) {
                    tvGender.setText("Female");
                    relativeEggsPerDay.setVisibility(View.VISIBLE);
                    edEggsPerDay.setFocusable(true);

                }
                // The breeding and health record buttons appear only when editing, because they
                // need the existing id.
                relativeRecords.setVisibility(View.VISIBLE);


            } else {
                // Add mode starts from an empty form apart from the title, type, gender and eggs
                // row set here.
                tvTittle.setText("Add " + extras.getString("animalType"));
                relativeRecords.setVisibility(View.GONE);
                tvAnimalType.setText(extras.getString("animalType"));

                if (extras.getString("animalType").equals("Roosters")) {
                    tvGender.setText("Male");
                    relativeEggsPerDay.setVisibility(View.GONE);
                    edEggsPerDay.setFocusable(false);

                } else if (extras.getString("animalType").equals("Hens")) {
                    tvGender.setText("Female");
                    relativeEggsPerDay.setVisibility(View.VISIBLE);
                    edEggsPerDay.setFocusable(true);

                }
            }
        } // Extras ends
        // After a recreation while the camera or gallery is open, the image list, the camera
        // file path and the add or replace choice are restored, so the result lands in place.
        if (savedInstanceState != null) {
            imgAnimalList = savedInstanceState.getStringArrayList("imgAnimalList");
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            isAdd = savedInstanceState.getBoolean("isAdd", false);
            pos = savedInstanceState.getInt("pos", -1);
        }
        // The stored user supplies the owner id for the add request, and its chicken and rooster
        // id lists are extended after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        // Images scroll in one horizontal row.
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        // Every non-empty change to the tag sends a lookup, so several requests can be in flight
        // while the user types; callAnimalTagApi drops answers that no longer match the field.
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    public void onClick(View view) {
        // Views are matched by identity against the bound fields; views without a branch do
        // nothing.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnBreed) {
            // Each record screen receives the current id as "animalId"; all three are pushed onto
            // the same container with the same transaction settings.
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                    true, true, 3).commit();

        } else if (view == btnHealth) {
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                    true, true, 3).commit();

        } else if (view == btnAnimalSummary) {
            ShowAnimalSummaryFragment fragment = new ShowAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                    true, true, 3).commit();


        } else if (view == tvFeed) {
            // The pick is applied in showOptionsDialog, which recognises this list by its "Select
            // Feed" title.
            List<String> arr = new ArrayList<>();
            arr.add("Mash");
            arr.add("Pellet");
            arr.add("Crumble");
            String strOption = "Select Feed";
            showOptionsDialog(getActivity(), arr, strOption);

        } else if (view == relativeStatus) {
            // Handled in showOptionsDialog through the "Select Status" title, which writes the
            // pick into tvStatus.
            List<String> arr = new ArrayList<>();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr, strOption);

        } else if (view == btnDone) {
            // Checks run in order tag, category, type, status, gender, and the first empty one
            // stops submission with a toast; location, feed, hatch date, breed, eggs, notes and
            // registration number may be empty.
            if (TextUtils.isEmpty(edAnimalTag.getText())) {
                Toast.makeText(getActivity(), "Please add animal tag", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvCategory.getText())) {
                Toast.makeText(getActivity(), "Please add animal category", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvAnimalType.getText())) {
                Toast.makeText(getActivity(), "Please add animal type", Toast.LENGTH_SHORT).show();


            } else if (TextUtils.isEmpty(tvStatus.getText())) {
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvGender.getText())) {
                Toast.makeText(getActivity(), "Please add animal gender", Toast.LENGTH_SHORT).show();


            } else {
                if (isEdit) {
                    callEditChickenApi();
                } else {
                    callAddChickenApi();
                }
            }
        } else if (view == relativeHatchDate) {
            showDatePickerDialog();
        }
    }

    /**
     * Sends the form and every image in imgAnimalList to the add endpoint under the user's id,
     * then opens the health record form for the new animal and stores its id in the user's hen or
     * rooster list.
     */
    private void callAddChickenApi() {
        // With no connection only a toast is shown and no request is built.
        boolean isOnline = GeneralFunctions.isOnline(getActivity());
        if (isOnline) {
            // The progress dialog is dismissed on every response and failure branch below.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            // Each form value becomes a text part keyed by its server field name; only the
            // registration number is trimmed.
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(tvFeed.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("hatchDate", RestClient.StringToRequestBody(tvHatchDate.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("eggsPerDay", RestClient.StringToRequestBody(edEggsPerDay.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString().trim()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));


            // One part per image, all under the form name "image", with the upload name prefixed
            // "FARM_IMAGE_", so a local file IMAGE_x_123.jpg is sent as
            // FARM_IMAGE_IMAGE_x_123.jpg; that prefix is how edit mode later recognises server
            // images.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));

                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                surveyImagesParts[index] =
                        MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }
            Call<PojoAddChicken> call = RestClient.get().apiAddChickens(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddChicken>() {
                @Override
                public void onResponse(Call<PojoAddChicken> call, Response<PojoAddChicken> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the chicken was created; any other value
                            // shows the server message.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // After creation the user continues to the health record form for
                                // the new animal's id.
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("animalId", response.body().getChicken().getId());
                                bundle.putBoolean("fromAdd", false);
                                bundle.putBoolean("isMilking", false);
                                // adding the new chicken id to the user details
                                if (response.body().getChicken().getAnimalType().equals("Hens")) {
                                    userDetails.getChickens().add(response.body().getChicken().getId());
                                    bundle.putBoolean("isSummary", true);
                                } else if (response.body().getChicken().getAnimalType().equals("Roosters")) {
                                    userDetails.getRoosters().add(response.body().getChicken().getId());
                                    bundle.putBoolean("isSummary", false);
                                }
                                // The updated id lists are written back to preferences so they
                                // persist beyond this fragment.
                                Prefs.with(getContext()).save("user_data", userDetails);
                                fragment.setArguments(bundle);
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "",
                                        R.id.container_layout, true, false, 3).commit();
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
                public void onFailure(Call<PojoAddChicken> call, Throwable t) {
                    // Any transport failure, not only a lost connection, shows the same message.
                    mProgressDialog.dismiss();

                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the edited form, the list of removed server images and any newly picked local images
     * to the edit endpoint for this chicken's id, and returns to the previous screen when it
     * succeeds.
     */
    private void callEditChickenApi() {
        boolean isOnline = GeneralFunctions.isOnline(getActivity());
        if (isOnline) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(tvFeed.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("hatchDate", RestClient.StringToRequestBody(tvHatchDate.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("eggsPerDay", RestClient.StringToRequestBody(edEggsPerDay.getText().toString()));

            // Unlike the add request, the registration number is sent untrimmed here.
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));

            // Removed server images travel as one JSON string in the "values" text part.
            ApiPojoRemoveImage apiPojoRemoveImage = new ApiPojoRemoveImage();
            apiPojoRemoveImage.setData(removedImagesList);
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(apiPojoRemoveImage)));

            // The array has one slot per list entry, but only local paths (names without
            // "FARM_IMAGE_") are filled; slots for images already on the server remain null.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));

                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] =
                            MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }
            // Addressed by the chicken's own id rather than the user id.
            Call<PojoCommon> call = RestClient.get().apiEditChickens(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                // On success the screen simply pops back; the stored user lists
                                // are not touched because the chicken already exists.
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
     * Shows one reusable list dialog whose title decides what a tap does: "Select Option" launches
     * the camera (row 0) or the gallery (any other row), "Select Feed" and "Select Status" copy
     * the tapped text into their field. The titles checked here must match the strings the callers
     * pass, and the dialog closes after any tap.
     */
    public void showOptionsDialog(final Context context, final List<String> arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window lets the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Setting the title
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);


        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (title.contains("Select Option")) {
                    if (position == 0) {
                        // On Android 6.0 (API 23) and above, runtime permissions are checked or
                        // requested first; older versions launch directly.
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
                } else if (title.contains("Select Feed")) {
                    tvFeed.setText(arr.get(position));

                } else if (title.contains("Select Status")) {
                    tvStatus.setText(arr.get(position));


                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the picker on the stored today values; this fragment receives the result in onDateSet.
     */
    public void showDatePickerDialog() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Asks the server whether this tag is already taken. A success value of 1 means it is in use
     * and the field turns red with an error; any other value restores black text and clears the
     * error.
     */
    private void callAnimalTagApi(final String animalTag) {
        ApiAnimalTag apiAnimalTag = new ApiAnimalTag();
        apiAnimalTag.setAnimalTag(animalTag);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagChicken(apiAnimalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                // An answer for a tag other than the one now typed is ignored.
                if (!animalTag.equals(edAnimalTag.getText().toString())) {
                    return;
                }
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
                        GeneralFunctions.showRetrofitError(getView());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                // Shows once for each failed lookup, so fast typing while offline can queue
                // several toasts.
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        boolean isDateSelectedValid = false;
        int day = i2;
        String y = String.valueOf(i);
        if (i > year) {
        } else if (i == year) {
            if (i1 > month) {
            } else if (i1 == month) {
                if (day > this.day) {
                } else {
                    isDateSelectedValid = true;
                }
            } else {
                isDateSelectedValid = true;
            }
        } else {
            isDateSelectedValid = true;
        }

        if (!isDateSelectedValid) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            tvHatchDate.setText(null);
        } else {
            String m, d;
            // The picker's month is zero-based, so index 8 becomes "09" and index 9 becomes "10";
            // days below 10 get the same leading zero.
            if (i1 < 9) {
                m = "0" + String.valueOf(i1 + 1);
            } else {
                m = String.valueOf(i1 + 1);
            }
            if (day < 10) {
                d = "0" + String.valueOf(day);
            } else {
                d = String.valueOf(day);
            }
            tvHatchDate.setText(m + "-" + d + "-" + y);
        }
    }

    /**
     * Request code 12 is how onActivityResult recognises a gallery result.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 12);
    }

    /**
     * Creates the target file first, so its path is known before the camera runs, then hands the
     * camera app a FileProvider URI with read and write grants. If the file cannot be created, a
     * toast is shown and the camera is not started. Request code 11 marks the result.
     */
    public void getCameraPicture() {
        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            ex.printStackTrace();
            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority string must match the provider declared for the app, or getUriForFile
        // throws.
        Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.elbedex.farmersapp.provider", photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Logger.getAnonymousLogger().info("Calling the camera App by intent");
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    /**
     * Creates an empty uniquely named .jpg in the public Pictures/FarmerMade folder (creating the
     * folder if needed) and records its path in cameraImagePath as a side effect. createTempFile
     * adds a random part between the "IMAGE_<timestamp>_" prefix and the suffix.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");
        if (!storageDirectory.exists()) storageDirectory.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");


        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Uses request code 11, the same code as the camera result, so onPermissionsGranted can route
     * it back to the camera; the gallery path below uses 12 in the same way.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The camera starts only once both the camera and the storage permission are granted.
        if (requestCode == 11) {
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getCameraPicture();
            }
        } else if (requestCode == 12) {
            // For request 12 the gallery opens as soon as a grant is reported.
            openGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            // The camera returns no data here; the photo is in the file created beforehand at
            // cameraImagePath.
            if (requestCode == 11) {
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);

                } else {
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {
                // The gallery returns a content URI, which is resolved to a file path through the
                // DATA column so it can be uploaded as a File.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null,
                        null);
                // The loader is run synchronously on this thread and only its first row is read.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(selectedImagePath);

                } else {
                    imgAnimalList.set(pos, selectedImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }

        }
    }

    /**
     * Handles "add_animal_images" broadcasts carrying a position and an isRemove flag; a missing
     * position (-1) is ignored. Removal deletes that entry. Otherwise a position equal to the list
     * size means add: with 2 images, position 2 sets isAdd and appends the next pick. A smaller
     * position records pos for replacement, and larger positions are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                if (isRemove) {
                    if (imgAnimalList.size() > 0) {
                        String removedImage = imgAnimalList.remove(position);
                        // images already on the server are reported so the server can delete them
                        if (removedImage.contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData apiPojoRemoveImageData = new ApiPojoRemoveImageData();
                            apiPojoRemoveImageData.setImageName(removedImage);
                            removedImagesList.add(apiPojoRemoveImageData);

                        }
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // Both branches open the same Camera/Gallery chooser; they differ only in what
                    // isAdd and pos tell onActivityResult.
                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        List<String> arr = new ArrayList<>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    } else if (position < imgAnimalList.size()) {
                        isAdd = false;
                        pos = position;
                        List<String> arr = new ArrayList<>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so broadcasts sent while
        // it is paused are not received.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden when leaving the screen, for example when the camera or another
        // fragment opens.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A Bundle needs an ArrayList for a string list, so the list is copied into one; a null
        // list is stored as null. onViewCreated reads these four keys back.
        outState.putStringArrayList("imgAnimalList", imgAnimalList == null ? null : new ArrayList<>(imgAnimalList));
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putBoolean("isAdd", isAdd);
        outState.putInt("pos", pos);
    }
}
