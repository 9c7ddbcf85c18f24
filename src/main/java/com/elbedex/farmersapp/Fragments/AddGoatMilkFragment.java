/*
 * Drives a form that creates or edits one goat record. When the arguments carry "isEdit",
 * onViewCreated fills the fields from them, and Done sends every field as multipart form parts to
 * either the add or the edit endpoint. Images are kept as path strings in imgAnimalList, which the
 * images adapter shares. The adapter reports taps through the local broadcast "add_animal_images".
 * The receiver then removes an image or asks Camera/Gallery, first setting isAdd and pos, which
 * onActivityResult reads once the picture returns. Server images that are replaced or removed are
 * queued in removedImagesList, and only the edit request sends that queue.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddGoatProduct;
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

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGoatMilkFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Used both as the EasyPermissions request code and as the startActivityForResult code for the
     * camera. This lets onPermissionsGranted and onActivityResult both tell the camera path from
     * the gallery path by the same value.
     */
    private static final int RESULT_CLICK_IMAGE_WITH_CAMERA = 11;
    /**
     * Gallery counterpart of the camera code; it is shared the same way between the permission
     * request and the picker result.
     */
    private static final int PICK_IMAGE_REQUEST = 12;

    RecyclerView recyclerAnimalImages;
    AnimalImagesAdapter adapterImages;
    /**
     * Image entries in display order. Newly picked images are local file paths, while edit mode
     * starts from the "image" argument, whose entries the code treats as server images when they
     * contain FARM_IMAGE. The adapter is built with this same list object.
     */
    List<String> imgAnimalList;

    RelativeLayout relativeStatus, relativeUsedFor, relativeGender, relativeRecords;
    TextView tvTittle6, tvGender, tvStatus,
            tvUsedFor, tvCategory, tvAnimalType;
    EditText edSire, edAnimalTag, edBreed, edQuantity, edLocation, edRegNumber, edNotes, edFeed;
    Button btnBreed, btnHealth, btnMilking, btnAnimalSummary, btnBack, btnDone;
    UserDetails userDetails;
    /**
     * isAdd is set by the receiver just before the Camera/Gallery dialog opens: true means append
     * a new image, false means replace the entry at pos. isEdit comes only from the arguments and
     * selects the edit endpoint and the visible records row.
     */
    boolean isAdd = false, isEdit = false;
    /**
     * Index of the image being replaced. It is read only when isAdd is false and stays -1 until an
     * existing image slot is tapped.
     */
    int pos = -1;
    /**
     * id is the server id of the animal in edit mode and stays null in add mode; the records
     * screens and the edit endpoint use it. cameraImagePath is written by createImageFile before
     * the camera starts and read back in onActivityResult.
     */
    String id = null, cameraImagePath;
    /**
     * Server images to delete, collected across removals and replacements while the fragment
     * lives; they are sent only as the "values" part of the edit request.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so Fresco is initialised before the layout is inflated and
        // before the images adapter is created in onViewCreated.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_goat_milk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);
        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);
        relativeUsedFor = (RelativeLayout) view.findViewById(R.id.relativeUsedfor);
        edBreed = (EditText) view.findViewById(R.id.edBreed);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edQuantity = (EditText) view.findViewById(R.id.edQuantity);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvTittle6 = (TextView) view.findViewById(R.id.tvTittle6);
        tvUsedFor = (TextView) view.findViewById(R.id.tvUsedFor);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnMilking = (Button) view.findViewById(R.id.btnMilkingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);
        btnAnimalSummary = (Button) view.findViewById(R.id.btnAnimalSummary);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        btnMilking.setOnClickListener(this);


        // Cached user read from Prefs under "user_data". Its id goes into the add request, and the
        // add callback writes the updated object back under the same key.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        relativeUsedFor.setOnClickListener(this);

        // Starts empty so that add mode, or a missing arguments Bundle, still gives the adapter a
        // list; edit mode replaces it with the parsed "image" JSON.
        imgAnimalList = new ArrayList<>();
        Bundle extras = getArguments();
        if (extras != null) {
            isEdit = extras.getBoolean("isEdit", false);
            if (isEdit) {
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edQuantity.setText(extras.getString("quantity"));
                edBreed.setText(extras.getString("breed"));
                tvCategory.setText(extras.getString("category"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                tvUsedFor.setText(extras.getString("usedFor"));
                edRegNumber.setText(extras.getString("registrationNumber"));

                // The "image" argument must be a JSON array of strings, for example a two-element
                // array gives a two-entry list. This assignment must happen before the adapter is
                // built below, because the adapter keeps whichever list it is given.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));

                edSire.setText(extras.getString("sire"));
                tvAnimalType.setText(extras.getString("animalType"));
                // The records buttons need the animal id, which exists only in edit mode, so they
                // are shown only here.
                relativeRecords.setVisibility(View.VISIBLE);
                // In edit mode "animalType" must be present, because equals is called on it
                // directly; add mode hides the gender row without it. Only "Kid" shows the row.
                if (extras.getString("animalType").equals("Kid")) {
                    relativeGender.setVisibility(View.VISIBLE);
                } else {
                    relativeGender.setVisibility(View.GONE);
                }
            } else {
                // Add mode has no id yet, so the records row stays hidden.
                relativeRecords.setVisibility(View.GONE);
                tvAnimalType.setText(extras.getString("animalType"));
                // The constant-first comparison tolerates a missing "animalType" in add mode; in
                // that case the gender row is hidden.
                if ("Kid".equals(extras.getString("animalType"))) {
                    relativeGender.setVisibility(View.VISIBLE);
                } else {
                    relativeGender.setVisibility(View.GONE);
                }
            }
        }

        // The adapter and this fragment share one list object, and every later change calls
        // notifyAdapter with that same list.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        // The watcher is attached after the edit-mode setText calls, so filling in the stored tag
        // does not trigger a tag check; only user edits do.
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sends no request, so the colour and error from the last check
                // remain.
                if (s.length() != 0) {
                    // check whether the tag is already taken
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
        // Clicks are dispatched by comparing the view with each stored reference, so every view
        // registered in onViewCreated must appear in one of these branches.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnBreed) {
            // Each of the four record buttons opens a screen for this animal with "animalId" set
            // to id. Those buttons are visible only in edit mode, where id comes from the
            // arguments.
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
        } else if (view == btnMilking) {
            ShowMilkingRecordFragment fragment = new ShowMilkingRecordFragment();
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
            // Only the tag and the status are required, and they are checked in that order, so at
            // most one message is shown per tap. All other fields may be sent empty.
            if (TextUtils.isEmpty(edAnimalTag.getText())) {
                Toast.makeText(getActivity(), "Please add animal id", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvStatus.getText())) {
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();
            } else {
                if (isEdit) {
                    callEditGoatApi();
                } else {
                    callAddGoatApi();
                }
            }
        } else if (view == relativeStatus) {
            // The title string here is also the key that showOptionsDialog uses to decide which
            // field receives the choice, so it must match the check in that method.
            List<String> options = new ArrayList<>();
            options.add("Active");
            options.add("Butchered");
            options.add("Deceased");
            options.add("Off Farm");
            options.add("Sold");
            String title = "Select Status";
            showOptionsDialog(getActivity(), options, title);
        } else if (view == relativeUsedFor) {
            List<String> options = new ArrayList<>();
            options.add("Hair");
            options.add("Milk");
            options.add("Meat");
            String title = "Select Used For";
            showOptionsDialog(getActivity(), options, title);
        } else if (view == relativeGender) {
            List<String> options = new ArrayList<>();
            options.add("Male");
            options.add("Female");
            String title = "Select Gender";
            showOptionsDialog(getActivity(), options, title);
        }
    }

    /**
     * Shows a list dialog and routes the tapped option by the text its title contains. The three
     * field pickers write the option text into their TextView. "Select Option" comes from the
     * image receiver and starts either the camera or the gallery flow. The dialog closes after any
     * pick.
     */
    public void showOptionsDialog(final Context context, final List<String> options, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(options);
        final ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For example, title "Select Status" with position 1 writes "Butchered" into
                // tvStatus.
                if (title.contains("Select Gender")) {
                    tvGender.setText(options.get(position));
                } else if (title.contains("Select Status")) {
                    tvStatus.setText(options.get(position));
                } else if (title.contains("Select Used For")) {
                    tvUsedFor.setText(options.get(position));
                } else if (title.contains("Select Option")) {

                    // The receiver always lists "Camera" before "Gallery", so position 0 means the
                    // camera and any other position means the gallery.
                    if (position == 0) {
                        int currentapiVersion = Build.VERSION.SDK_INT;

                        // Runtime permission requests are made only on API 23 and above; older
                        // versions start the camera directly.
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
                // Dismissed after every pick, including one whose title matches none of the
                // branches.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Asks the server whether a goat tag is already taken. A success value of 1 is taken to mean
     * "used": the text turns red and an error is shown. Any other value resets the colour and
     * clears the error. The NullPointerException catch covers an empty body and a response that
     * arrives after the view is gone.
     */
    private void callAnimalTagApi(String s) {
        ApiAnimalTag apiAnimalTag = new ApiAnimalTag();
        apiAnimalTag.setAnimalTag(s);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagGoatProduct(apiAnimalTag);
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
                        // A non-2xx response leaves the field's colour and error as they were.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
                // On a network failure the field state is also left unchanged.
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Sends a new goat record, but only if the device is online. Each field becomes a text part,
     * and each image path becomes a file part named "image". On success the new id is cached on
     * the user and the health record form opens for that id. The progress dialog is dismissed on
     * every outcome of the call.
     */
    private void callAddGoatApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();

            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("quantity", RestClient.StringToRequestBody(edQuantity.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            // The gender part is fixed to "Female" here and is not read from tvGender; only the
            // edit request sends tvGender.
            hashMap.put("gender", RestClient.StringToRequestBody("Female"));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // One file part per list entry. For example, two picked images give two parts, both
            // with the field name "image".
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                File originalFile = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), originalFile);
                // The upload name gets the FARM_IMAGE_ prefix, which is the marker that
                // callEditGoatApi and the removal code search for in imgAnimalList entries.
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + originalFile.getName(), surveyBody);
            }

            // The user id is passed both as a call argument and as the "userId" form part.
            Call<PojoAddGoatProduct> call = RestClient.get().apiAddGoatProduct(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddGoatProduct>() {
                @Override
                public void onResponse(Call<PojoAddGoatProduct> call, Response<PojoAddGoatProduct> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // The new id is appended to the cached user's goat list and saved
                                // back under "user_data", so later reads of Prefs include this
                                // animal.
                                userDetails.getGoatMilk().add(response.body().getGoatProduct().getId());
                                Prefs.with(getContext()).save("user_data", userDetails);
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                // The next screen receives the new server id as "animalId".
                                bundle.putString("animalId", response.body().getGoatProduct().getId());
                                bundle.putBoolean("fromAdd", false);
                                bundle.putBoolean("isMilking", true);
                                bundle.putBoolean("isSummary", true);
                                fragment.setArguments(bundle);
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
                public void onFailure(Call<PojoAddGoatProduct> call, Throwable t) {
                    // The dialog is dismissed on failure too, so it cannot stay on screen.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Updates the record for id with the same field parts as the add request, apart from userId.
     * It also adds gender from tvGender, and a "values" part with the queued server-image
     * deletions. Only entries without the FARM_IMAGE_ marker are uploaded as files. On success it
     * returns to the previous screen without changing any local cache.
     */
    private void callEditGoatApi() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("quantity", RestClient.StringToRequestBody(edQuantity.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            ApiPojoRemoveImage apiPojoRemoveImage = new ApiPojoRemoveImage();
            apiPojoRemoveImage.setData(removedImagesList);
            // The deletion queue is serialised with Gson into one text part and is sent even when
            // the queue is empty.
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(apiPojoRemoveImage)));

            // only newly picked images are uploaded; server-side images carry the FARM_IMAGE_ prefix
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            // Part indexes follow list indexes, so each local image keeps its position from
            // imgAnimalList.
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File originalFile = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), originalFile);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + originalFile.getName(), surveyBody);
                }
            }

            Call<PojoCommon> call = RestClient.get().apiEditGoatProduct(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // The record screen is left after success, so removedImagesList
                                // and imgAnimalList are not reset here.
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
     * Picks from the shared image collection; the returned content URI is turned into a file path
     * in onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Creates the target file first, which also sets cameraImagePath. The file is then wrapped in
     * a FileProvider URI, whose authority string must match the provider declared for the app. The
     * camera app is granted read and write access to that URI.
     */
    public void getCameraPicture() {
        Logger.getAnonymousLogger().info("Beginning of Take Photo");

        // Starting the intent for taking photo - camera application
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;

        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            ex.printStackTrace();
        }

        // If the file could not be created, the camera is not started and cameraImagePath keeps
        // its earlier value.
        if (photoFile == null) return;

        // to make the file available for other application to access
        Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.elbedex.farmersapp.provider", photoFile);

        // passing the file to the camera to store the image
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Setting to get the access to the file
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        // Starting the camera application
        startActivityForResult(callCameraApplicationIntent, RESULT_CLICK_IMAGE_WITH_CAMERA);
    }

    // creating a file in the pictures folder for the image to be saved

    File createImageFile() throws IOException {
        // The timestamp has one-second resolution, and createTempFile adds its own unique part, so
        // two photos taken in the same second still get different files.
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Image name by time stamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // createTempFile requires a prefix of at least three characters, which this name always
        // meets.
        String imageFileName = "IMAGE_" + timeStamp + "_";

        // Extracting the Storage path
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");

        // Creation of the directory if it is missing
        if (!storageDirectory.exists()) storageDirectory.mkdirs();

        // Generating a name for the file
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");

        // The path is stored in a field because the photo is written to the EXTRA_OUTPUT URI.
        // onActivityResult therefore takes the path from here and not from the returned Intent.
        cameraImagePath = image.getAbsolutePath();

        return image;
    }


    /**
     * Needs both the camera and the storage-write permission. If they are already granted the
     * camera starts at once; otherwise the request uses the camera request code, so
     * onPermissionsGranted can resume the same action.
     */
    private void cameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    RESULT_CLICK_IMAGE_WITH_CAMERA, perms);
        }
    }

    /**
     * Same pattern for the gallery, with read and write storage permissions. It reuses the
     * camera_permission rationale string.
     */
    private void galleryPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    PICK_IMAGE_REQUEST, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code identifies which flow was waiting for permission.
        if (requestCode == RESULT_CLICK_IMAGE_WITH_CAMERA) {
            getCameraPicture();
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            openGallery();
        }
    }

    /**
     * A denial adds no image and shows no message; isAdd and pos keep their values until the next
     * tap.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Acts only on RESULT_OK, so a cancelled camera or gallery leaves the list untouched. It
     * relies on isAdd and pos as the receiver set them before the dialog opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == RESULT_CLICK_IMAGE_WITH_CAMERA) {
                // Appending needs no removal. Replacing first queues the old entry if it is a
                // server image, because after set() its name is lost. For example, if slot 1 holds
                // a FARM_IMAGE name, that name is queued and slot 1 becomes the new local path.
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    queueServerImageRemoval(pos);
                    imgAnimalList.set(pos, cameraImagePath);
                }
                // The adapter is refreshed with the same list object it already holds.
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == PICK_IMAGE_REQUEST) {
                Uri selectedImageUri = data.getData();
                // The DATA column gives a file-system path, which the add and edit requests wrap
                // in a File.
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null,
                        null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                // A picked URI is expected to give one row, read from the first position.
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(selectedImagePath);
                } else {
                    queueServerImageRemoval(pos);
                    imgAnimalList.set(pos, selectedImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    /**
     * Queues the entry at index for server deletion only when it contains FARM_IMAGE. Local paths
     * are simply overwritten by the caller.
     */
    private void queueServerImageRemoval(int index) {
        if (imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData apiPojoRemoveImages = new ApiPojoRemoveImageData();
            apiPojoRemoveImages.setImageName(imgAnimalList.get(index));
            removedImagesList.add(apiPojoRemoveImages);
        }
    }

    /**
     * Handles taps sent by the images adapter with "position" and "isRemove"; a position of -1 is
     * ignored. With two images, position 2 means the add slot after the last image, so the new
     * picture is appended. Position 0 means replace image 0. A remove tap deletes that entry and,
     * for a server image, queues its deletion.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                if (isRemove) {
                    // An empty list has nothing to remove, so the broadcast is ignored.
                    if (imgAnimalList.size() > 0) {
                        // The server-image check is made before remove(), because the name is gone
                        // once the entry is removed.
                        if (imgAnimalList.get(position).contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData apiPojoRemoveImages = new ApiPojoRemoveImageData();
                            apiPojoRemoveImages.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(apiPojoRemoveImages);
                        }
                        // The int overload removes by index, so later images shift down by one.
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    if (position == imgAnimalList.size()) {
                        // The state is set before the dialog opens, because the result comes back
                        // asynchronously to onActivityResult.
                        isAdd = true;
                        List<String> options = new ArrayList<>();
                        options.add("Camera");
                        options.add("Gallery");
                        String title = "Select Option";
                        showOptionsDialog(getActivity(), options, title);
                    } else if (position < imgAnimalList.size()) {
                        isAdd = false;
                        pos = position;
                        List<String> options = new ArrayList<>();
                        options.add("Camera");
                        options.add("Gallery");
                        String title = "Select Option";
                        showOptionsDialog(getActivity(), options, title);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed. Broadcasts sent while it is paused, for
        // example during the camera or gallery activity, are not received; picked images arrive
        // through onActivityResult instead.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((mReceiver), new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard before the receiver is unregistered, each time the fragment pauses.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
