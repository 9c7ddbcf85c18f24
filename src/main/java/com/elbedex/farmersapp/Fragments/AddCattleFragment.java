/*
 * Builds the add-or-edit form for one cattle record and submits it as a multipart request together
 * with the animal's images. onViewCreated reads the fragment arguments to choose between edit
 * mode, which fills every field from the bundle, and add mode, which presets gender, use and
 * quantity by animal type. Tapping a row opens showOptionsDialog or the date picker, and their
 * callbacks write the chosen value back into the matching TextView. Image cells reach the fragment
 * through a local broadcast handled by mReceiver. It sets isAdd and pos before the camera or
 * gallery opens, so onActivityResult knows whether to append or replace. Done validates the
 * required fields and then calls the add or the edit endpoint.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddCattle;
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
 * Acts as its own click, date-set and permission callback, so every listener registered in
 * onViewCreated and every EasyPermissions result lands in methods of this one class.
 */
public class AddCattleFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, EasyPermissions.PermissionCallbacks {

    EditText edQuantity, edFeed, edLocation, edMotherId, edSire, edRegNumber, edAnimalTag, edNotes;
    TextView tvGender, tvAnimalType, tvDOB, tvUsedFor, tvStatus;
    Button btnBreed, btnHealth, btnMilking;
    Button btnDone, btnAnimalSummary;
    Button btnBack;
    /**
     * Logged-in user loaded from Prefs under "user_data". Its id goes into the add request, and
     * after a successful add its bull, cow or calf id list is extended and saved back.
     */
    UserDetails userDetails;
    /**
     * Today's date, captured once in onViewCreated, with month zero-based as Calendar returns it.
     * These values seed the date picker and are also the upper bound that onDateSet checks
     * against.
     */
    int year, month, day;
    TextView tvTittle6, tvAddImages, tvTittle, tvCategory;
    RelativeLayout relativeAnimalType;
    RelativeLayout relativeGender;
    RelativeLayout relativeDOB;
    RelativeLayout relativeUsedFor, relativeStatus, relativeMilkingRecords, relativeAnimalSummary;
    RelativeLayout relativeRecords;
    RecyclerView recyclerAnimalImages;
    /**
     * Image entries shown by adapterImages, mixing server image names from the edit arguments with
     * local file paths picked in this session. The adapter is built on this same list object and
     * is told about changes through notifyAdapter.
     */
    List<String> imgAnimalList;
    AnimalImagesAdapter adapterImages;
    /**
     * Absolute path of the file the camera app is asked to write into. createImageFile sets it
     * just before launch and onActivityResult reads it back.
     */
    String cameraImagePath;
    /**
     * Server images the user removed or replaced. Only callEditCattleApi sends it, serialized as
     * JSON in the "values" part.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();
    String weightUnit;
    /**
     * isAdd and pos are set by mReceiver before the source dialog opens. In onActivityResult they
     * decide whether the new picture is appended or replaces entry pos.
     */
    boolean isAdd = false, isEdit = false;
    int pos = -1;
    /**
     * Animal id from the edit arguments. It stays null in add mode and is passed to the record
     * screens and to the edit endpoint.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fresco must be initialized before any Fresco view is inflated or used, so this runs
        // ahead of inflate on every view creation.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_cattle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnMilking = (Button) view.findViewById(R.id.btnMilkingRecords);
        btnAnimalSummary = (Button) view.findViewById(R.id.btnAnimalSummary);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);
        edQuantity = (EditText) view.findViewById(R.id.edQuantity);
        edQuantity = (EditText) view.findViewById(R.id.edQuantity);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edMotherId = (EditText) view.findViewById(R.id.edMotherId);
        tvAddImages = (TextView) view.findViewById(R.id.tvAddImages);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvUsedFor = (TextView) view.findViewById(R.id.tvUsedFor);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvDOB = (TextView) view.findViewById(R.id.tvDOB);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvTittle6 = (TextView) view.findViewById(R.id.tvTittle6);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        relativeUsedFor = (RelativeLayout) view.findViewById(R.id.relativeUsedfor);
        relativeDOB = (RelativeLayout) view.findViewById(R.id.relativeDOB);
        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeAnimalType = (RelativeLayout) view.findViewById(R.id.relativeAnimalType);
        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);
        relativeAnimalSummary = (RelativeLayout) view.findViewById(R.id.relativeAnimalSummary);
        relativeMilkingRecords = (RelativeLayout) view.findViewById(R.id.relativeMilkingRecords);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);

        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnMilking.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        relativeAnimalType.setOnClickListener(this);
        relativeUsedFor.setOnClickListener(this);
        relativeDOB.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);


        // Starts as an empty list for add mode; edit mode replaces it below with the images from
        // the arguments.
        imgAnimalList = new ArrayList<>();

        Bundle extras = getArguments();
        if (extras != null) {
            // Edit mode expects every field as a string argument, with "image" holding a JSON
            // array of image names.
            isEdit = extras.getBoolean("isEdit", false);
            if (isEdit) {
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                tvCategory.setText(extras.getString("category"));
                tvUsedFor.setText(extras.getString("usedFor"));
                tvDOB.setText(extras.getString("dob"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                edRegNumber.setText(extras.getString("registrationNumber"));
                // The TypeToken keeps the generic element type, so Gson builds a List of String
                // from the JSON array rather than a raw list.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
                edMotherId.setText(extras.getString("motherId"));
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));
                edQuantity.setText(extras.getString("quantity"));
                edSire.setText(extras.getString("sire"));
                // Record shortcuts need an existing animal id, so they are revealed only when
                // editing.
                relativeRecords.setVisibility(View.VISIBLE);
                tvTittle.setText("Edit " + extras.getString("category"));
                tvAnimalType.setText(extras.getString("animalType"));

                // Only Cows get the summary and milking rows; Bulls and every other type hide
                // them.
                if (extras.getString("animalType").equals("Bulls")) {
                    relativeAnimalSummary.setVisibility(View.GONE);
                    relativeMilkingRecords.setVisibility(View.GONE);
                } else if (extras.getString("animalType").equals("Cows")) {
                    relativeAnimalSummary.setVisibility(View.VISIBLE);
                    relativeMilkingRecords.setVisibility(View.VISIBLE);
                } else {
                    relativeAnimalSummary.setVisibility(View.GONE);
                    relativeMilkingRecords.setVisibility(View.GONE);
                }

            } else {
                // Add mode takes its title and fixed type from the "animalType" argument and hides
                // the record rows, since no animal id exists yet.
                tvTittle.setText("Add " + extras.getString("animalType"));
                tvAnimalType.setText(extras.getString("animalType"));
                relativeRecords.setVisibility(View.GONE);
                // Bulls fix gender, use and quantity at Male, Beef and 1, and make the gender and
                // use rows unclickable. Cows fix gender as Female but leave use selectable. Any
                // other type leaves both gender and use to be picked.
                if (extras.getString("animalType").equals("Bulls")) {
                    relativeGender.setVisibility(View.GONE);
                    relativeGender.setClickable(false);
                    relativeUsedFor.setClickable(false);
                    tvGender.setText("Male");
                    tvUsedFor.setText("Beef");
                    edQuantity.setText("1");
                } else if (extras.getString("animalType").equals("Cows")) {
                    relativeGender.setVisibility(View.GONE);
                    relativeGender.setClickable(false);
                    relativeUsedFor.setClickable(true);
                    tvGender.setText("Female");
                    tvUsedFor.setText(null);
                } else {
                    relativeGender.setVisibility(View.VISIBLE);
                    relativeGender.setClickable(true);
                    relativeUsedFor.setClickable(true);
                    tvGender.setText(null);
                    tvUsedFor.setText(null);
                }
            }
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // The date is taken once, so the bound used by onDateSet is the day the view was created,
        // even if the screen stays open past midnight.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Built after the edit branch so the adapter holds the same list object that may have been
        // replaced from the arguments. Later changes reach it through notifyAdapter with that
        // list.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change, including each keystroke, sends a lookup for the whole
                // current tag. Clearing the field sends nothing and leaves the last error state as
                // it was.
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
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == tvAddImages) {

        } else if (view == btnBreed) {
            // Each record screen receives the animal id under "animalId"; id is set only in edit
            // mode.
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

        } else if (view == btnMilking) {
            ShowMilkingRecordFragment fragment = new ShowMilkingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

        } else if (view == btnDone) {
            // Checks run in this order and only the first empty field is reported. Use, DOB and
            // the free-text fields are not required here.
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
                // isEdit, fixed from the arguments, chooses between creating and updating.
                if (!isEdit) {
                    callAddCattleApi();
                } else {
                    callEditCattleApi();
                }
            }
        } else if (view == relativeDOB) {
            showDatePickerDialog();
        } else if (view == relativeGender) {
            // Gender choices exist only for types other than Bulls and Cows, since those two hide
            // the gender row in add mode.
            List arr = new ArrayList();
            arr.add("Bull");
            arr.add("Heifer");
            String strOption = "Select Gender";
            showOptionsDialog(getActivity(), arr, strOption);
        } else if (view == relativeStatus) {
            List arr = new ArrayList();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr, strOption);
        } else if (view == relativeUsedFor) {
            // Clearing tvUsedFor before the dialog means that dismissing it without a pick leaves
            // the use empty instead of keeping the old value.
            List arr = new ArrayList();
            arr.add("Beef");
            arr.add("Dairy");
            tvUsedFor.setText(null);
            String strOption = "Used for";
            showOptionsDialog(getActivity(), arr, strOption);
        }
    }

    /**
     * Sends the form as multipart text parts plus one file part per entry in imgAnimalList, then
     * opens the health record screen for the new animal. Every entry is treated as a local file
     * path here, because add mode starts with no server images. Market fields are sent as fixed
     * values: isMarketCattle "0" with empty reason and price.
     */
    private void callAddCattleApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Each form value becomes its own text RequestBody, keyed by the field name the server
            // reads.
            HashMap map = new HashMap<String, RequestBody>();
            map.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            map.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            map.put("type", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            map.put("dob", RestClient.StringToRequestBody(tvDOB.getText().toString()));
            map.put("quantity", RestClient.StringToRequestBody(edQuantity.getText().toString()));
            map.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            map.put("motherId", RestClient.StringToRequestBody(edMotherId.getText().toString()));
            map.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            map.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            map.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            map.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            map.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            // usedFor, addNotes and registrationNumber are trimmed; the other fields are sent as
            // typed.
            map.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString().trim()));
            map.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString().trim()));
            map.put("isMarketCattle", RestClient.StringToRequestBody("0"));
            map.put("reason", RestClient.StringToRequestBody(""));
            map.put("price", RestClient.StringToRequestBody(""));
            map.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString().trim()));
            // One part per image, all under the field name "image". An empty list gives an empty
            // array and no file parts.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                // The upload file name gets the FARM_IMAGE_ prefix, so a file a.jpg is sent as
                // FARM_IMAGE_a.jpg. That prefix is what later marks an entry as a server image in
                // the receiver and in the edit upload loop.
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }

            Call<PojoAddCattle> call = RestClient.get().apiAddCattle(userDetails.getId(), map, surveyImagesParts);
            call.enqueue(new Callback<PojoAddCattle>() {
                @Override
                public void onResponse(Call<PojoAddCattle> call, Response<PojoAddCattle> response) {
                    try {
                        if (response.isSuccessful()) {
                            // success 1 means the animal was created. Any other value shows the
                            // server message in a snackbar and keeps the form open.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // The returned type picks both the user list that receives the new
                                // id and the flags for the health record screen. Only Cows get
                                // isSummary and isMilking set to true, and fromAdd is false on
                                // every branch.
                                if (response.body().getCattle().getType().equals("Bulls")) {
                                    AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("animalId", response.body().getCattle().getId());
                                    bundle.putBoolean("fromAdd", false);
                                    bundle.putBoolean("isSummary", false);
                                    bundle.putBoolean("isMilking", false);
                                    fragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                    userDetails.getBulls().add(response.body().getCattle().getId());
                                } else if (response.body().getCattle().getType().equals("Cows")) {
                                    userDetails.getCows().add(response.body().getCattle().getId());

                                    AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("animalId", response.body().getCattle().getId());
                                    bundle.putBoolean("fromAdd", false);
                                    bundle.putBoolean("isSummary", true);
                                    bundle.putBoolean("isMilking", true);
                                    fragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                } else {
                                    userDetails.getCalfes().add(response.body().getCattle().getId());
                                    AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("animalId", response.body().getCattle().getId());
                                    bundle.putBoolean("fromAdd", false);
                                    bundle.putBoolean("isMilking", false);
                                    bundle.putBoolean("isSummary", false);
                                    fragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                }
                                // Saving after the list update persists the new id, so other code
                                // reading "user_data" sees it.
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
                public void onFailure(Call<PojoAddCattle> call, Throwable t) {
                    // Transport failures dismiss the dialog and keep the form as it is, so Done
                    // can be tapped again.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, nothing is sent and no dialog is shown.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server whether a tag is taken and marks the field accordingly. It shows no progress
     * dialog and does not block Done, so a taken tag is flagged but the form can still be
     * submitted.
     */
    private void callAnimalTagApi(String animalTagValue) {
        ApiAnimalTag animalTag = new ApiAnimalTag();
        animalTag.setAnimalTag(animalTagValue);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagCattle(animalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (response.isSuccessful()) {
                        // Here success 1 means the tag already exists, so it is the error case.
                        // Any other value clears the mark and restores black text.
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
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the edited fields, the list of removed server images and the newly picked local images
     * to the edit endpoint with the animal id, then returns to the previous screen on success.
     * Unlike the add request, it sends no userId and no market fields.
     */
    private void callEditCattleApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap mapHashMap = new HashMap<String, RequestBody>();
            mapHashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            mapHashMap.put("type", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            mapHashMap.put("dob", RestClient.StringToRequestBody(tvDOB.getText().toString()));
            mapHashMap.put("quantity", RestClient.StringToRequestBody(edQuantity.getText().toString()));
            mapHashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            mapHashMap.put("motherId", RestClient.StringToRequestBody(edMotherId.getText().toString()));
            mapHashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            mapHashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            mapHashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            mapHashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            mapHashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            mapHashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString().trim()));
            mapHashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString().trim()));
            mapHashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString().trim()));

            // removedImagesList is wrapped and serialized as JSON text in the "values" part, which
            // carries the names of server images to drop.
            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);
            mapHashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));
            // The array keeps one slot per list entry, so its indices line up with imgAnimalList;
            // the loop below fills no slot for server images.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];


            // Only images picked locally are uploaded; server images are already named FARM_IMAGE_
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }

            Call<PojoCommon> call = RestClient.get().apiEditCattle(id, mapHashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // On success the screen is popped, so the previous screen shows
                                // again.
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
     * Shows a list dialog without a title bar and routes the tapped option by matching the title
     * text, so callers must pass one of the titles checked below. The dialog closes after any tap,
     * and tapping outside cancels it without changing any field.
     */
    public void showOptionsDialog(Context context, List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog layout's own shape and margins show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Titles are matched with contains, in this order, so a title containing "Animal"
                // anywhere wins over the later checks. "Select Option" is the image-source dialog
                // from mReceiver, whose list puts Camera at position 0 and Gallery at 1.
                if (title.contains("Animal")) {
                    tvAnimalType.setText(arr.get(position).toString());
                } else if (title.contains("Used for")) {
                    tvUsedFor.setText(arr.get(position).toString());
                } else if (title.contains("Select Gender")) {
                    tvGender.setText(arr.get(position).toString());
                } else if (title.contains("Select Status")) {
                    tvStatus.setText(arr.get(position).toString());
                } else if (title.contains("Select Option")) {
                    if (position == 0) {
                        // From API level M on, camera and storage access are runtime permissions,
                        // so the permission helper runs first. Older levels launch directly.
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
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDatePickerDialog() {
        // Opens on the date captured in onViewCreated, not on the current DOB text.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        String m,y,d;
        y = String.valueOf(selectedYear);
        // Dates after today are rejected
        boolean validDate = false;
        if (selectedYear > year) {
            validDate = false;
        } else if (selectedYear == year) {
            if (selectedMonth > month) {
                validDate = false;
            } else if (selectedMonth == month) {
                if (selectedDay > day) {
                    validDate = false;
                } else {
                    validDate = true;
                }
            } else {
                validDate = true;
            }
        } else {
            validDate = true;
        }
        if (!validDate) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            tvDOB.setText(null);
        } else {
            // Picker months are zero-based, so the shown month is selectedMonth + 1, and padding
            // applies while selectedMonth is below 9. For example, selectedMonth 8 becomes "09"
            // and 9 becomes "10".
            if (selectedMonth < 9) {
                m = "0" + String.valueOf(selectedMonth + 1);
            } else {
                m = String.valueOf(selectedMonth + 1);
            }

            // Days are already one-based, so only the padding is added: selectedDay 5 becomes
            // "05".
            if (selectedDay < 10) {
                d = "0" + String.valueOf(selectedDay);
            } else {
                d = String.valueOf(selectedDay);
            }
            // For selectedMonth 2 and selectedDay 5, the text is "03-05-" followed by the
            // four-digit year.
            tvDOB.setText(m + "-" + d + "-" + y);
        }
    }

    private void openGallery() {
        // Request code 12 marks a gallery result both in onActivityResult and in the permission
        // callback.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 12);
    }

    /**
     * Creates the target file first, then asks a camera app to write the full-size picture into it
     * through a content Uri. Request code 11 ties the result back to onActivityResult. If the file
     * cannot be created, the camera is not launched.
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
            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
            return;
        }

        // FileProvider turns the file into a content Uri that another app may write to. The
        // authority string must match the provider declared by the app, or this call throws.
        Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.elbedex.farmersapp.provider", photoFile);

        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags let the camera app read and write the Uri it was given.
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        // Starts the camera with the output uri; the result
        // comes back in onActivityResult()
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    /**
     * Creates an empty, uniquely named jpg in the public Pictures/FarmerMade directory and records
     * its path in cameraImagePath, which getCameraPicture relies on.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Timestamp used in the image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Assigning the file name with date and time stamp
        // value to imageFileName variable
        String imageFileName = "IMAGE_" + timeStamp + "_";

        // Directory 'FarmerMade' within the public Pictures directory
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");

        Logger.getAnonymousLogger().info("Storage directory set");

        // Creates the storage directory if it does not exist yet
        if (!storageDirectory.exists()) {
            try {
                storageDirectory.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Creates a file in the storage directory with the
        // assigned name
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);

        Logger.getAnonymousLogger().info("File name and path set");

        // Remembers the path of the created file for onActivityResult()
        cameraImagePath = image.getAbsolutePath();

        return image;
    }

    private void cameraPermission() {
        // The camera path needs camera access plus external storage write access, because the
        // picture is saved to public storage. The request uses code 11 so onPermissionsGranted
        // resumes the camera path.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 11, perms);
        }
    }

    private void galleryPermission() {
        // Reading another app's image file needs storage read access. The request uses code 12 so
        // onPermissionsGranted resumes the gallery path.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 12, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Codes mirror the startActivityForResult codes: 11 for camera and 12 for gallery.
        if (requestCode == 11) {
            getCameraPicture();
        } else if (requestCode == 12) {
            openGallery();

        }
    }

    /**
     * A denial does nothing, so the image cell stays unchanged and the user must tap it again to
     * retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Receives "add_animal_images" broadcasts carrying a position and an isRemove flag. A removal
     * drops the entry and, for a server image, queues its name for the edit request. A tap with
     * position equal to the list size opens the source dialog to append, and a smaller position
     * opens it to replace that entry.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            // -1 is the default when no position extra is sent, and such broadcasts are ignored.
            if (position != -1) {
                if (isRemove) {
                    if (imgAnimalList.size() > 0) {
                        // Entries whose name contains FARM_IMAGE came from the server, so their
                        // names are remembered for deletion. Local paths are simply dropped.
                        if (imgAnimalList.get(position).contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                            removeImage.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImage);
                        }
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // With three images, position 3 means add (isAdd true), while 0 to 2 mean
                    // replace that slot (isAdd false, pos set). Positions above the size do
                    // nothing.
                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        List arr = new ArrayList();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    } else if (position < imgAnimalList.size()) {
                        isAdd = false;
                        pos = position;
                        List arr = new ArrayList();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        String path;

        if (resultCode == activity.RESULT_OK) {
            if (requestCode == 11) {
                // The camera wrote into cameraImagePath, so that path is the new entry. When
                // replacing, the old entry is first recorded as removed if it came from the
                // server, because set overwrites it.
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    markServerImageRemoved(pos);
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {
                // The gallery returns a content Uri. The DATA column of the media store gives the
                // file path that the upload code later opens with File.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(),
                        selectedImageUri, projection, null, null, null);
                // loadInBackground runs the query on the calling thread here, blocking until the
                // cursor is ready.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(path);
                } else {
                    markServerImageRemoved(pos);
                    imgAnimalList.set(pos, path);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    /**
     * Queues the entry at index for deletion on the server when its name contains FARM_IMAGE;
     * local paths are ignored. It must run before the entry is overwritten, or the old name is
     * lost.
     */
    private void markServerImageRemoved(int index) {
        if (imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
            removeImage.setImageName(imgAnimalList.get(index));
            removedImagesList.add(removeImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so broadcasts sent while
        // the camera or gallery is in front are not received. Each onResume registers it and the
        // matching onPause unregisters it.
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(mReceiver, new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving, so it does not stay over the next screen.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
