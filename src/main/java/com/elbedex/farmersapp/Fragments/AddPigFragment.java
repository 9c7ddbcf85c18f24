/*
 * Shows a form for adding a new pig or editing an existing one, posts it as a multipart request,
 * and manages the animal's photo list. onViewCreated binds the views, fills the form from the
 * arguments when isEdit is set, and wires a live tag check. onClick validates the form and calls
 * either callAddPigApi or callEditPigApi, or it opens the option and date dialogs. Photo changes
 * arrive as local broadcasts on add_animal_images, go through showOptionsDialog to the camera or
 * gallery (behind a permission check from API 23), and come back in onActivityResult, which
 * updates imgAnimalList and, for stored images being replaced, removedImagesList. The chosen
 * breeding start date is the lower bound checked when the end date is picked.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddPigs;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every button and tappable row, as the EasyPermissions
 * callback target, and as the end-date picker listener; the start date uses a separate anonymous
 * listener.
 */
public class AddPigFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks,
        DatePickerDialog.OnDateSetListener{

    EditText edSire,edAnimalTag,edLocation,edFeed,edRegNumber,edVaccRecord,edNotes,edLitterRate,edLitterSize;
    TextView tvBreedingEnd,tvBreedingStart,tvCategory,tvGender,tvStatus,tvAnimalType;
    RelativeLayout relativeGender,relativeBreedingEnd,relativeBreedingStart,relativeStatus,relativeAnimalSummary,relativeRecords;
    Button btnDone,btnBack,btnBreed,btnHealth,btnAnimalSummary;
    /**
     * year, month and day start at today and are overwritten by each accepted end date, and the
     * start-date picker opens on them. breedYear, breedMonth and breedDay hold the chosen start
     * date and form the lower bound in onDateSet. Months are zero-based, as Calendar and
     * DatePicker give them.
     */
    int year,month,day,breedYear,breedMonth,breedDay;
    /**
     * Holds file paths for new camera or gallery picks and the stored names decoded in edit mode;
     * entries containing FARM_IMAGE are treated as already stored. The adapter gets this same list
     * and is refreshed with notifyAdapter after each change.
     */
    List<String> imgAnimalList;
    /**
     * Stored images the user deleted or replaced; only callEditPigApi sends them, as JSON under
     * the values key.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();
    RecyclerView recyclerAnimalImages;
    /**
     * Absolute path of the file created for the last camera capture, read back when request code
     * 11 returns.
     */
    String cameraImagePath;
    AnimalImagesAdapter adapterImages;
    /**
     * isAdd decides whether a returned image is appended or replaces the entry at pos, and the
     * receiver sets it before opening the source dialog. isEdit comes from the arguments and picks
     * the edit API on Done.
     */
    boolean isAdd = false,isEdit = false;
    /**
     * Index of the image being replaced; it has meaning only after the receiver has set isAdd to
     * false.
     */
    int pos = -1;
    /**
     * Server id of the animal in edit mode; it is passed as animalId to the record screens and as
     * the target of apiEditPigs. It stays null when adding.
     */
    String id = null;
    UserDetails userDetails;
    /**
     * True for the start-date picker and false for the end date; onClick sets it just before
     * showDatePickerDialog reads it.
     */
    boolean isbreedingDate = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pigs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edSire = (EditText) view.findViewById(R.id.edSire);
        edLitterSize = (EditText) view.findViewById(R.id.edLitterSize);
        edLitterRate = (EditText) view.findViewById(R.id.edLitterRate);
        edVaccRecord = (EditText) view.findViewById(R.id.edVaccRecord);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);

        tvBreedingEnd = (TextView) view.findViewById(R.id.tvBreedingEnd);
        tvBreedingStart = (TextView) view.findViewById(R.id.tvBreedingStart);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);

        recyclerAnimalImages = (RecyclerView)view.findViewById(R.id.recyclerAnimalImages);

        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeBreedingEnd = (RelativeLayout) view.findViewById(R.id.relativeBreedingEnd);
        relativeBreedingStart = (RelativeLayout) view.findViewById(R.id.relativeBreedingStart);
        relativeAnimalSummary = (RelativeLayout) view.findViewById(R.id.relativeAnimalSummary);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);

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
        relativeBreedingEnd.setOnClickListener(this);
        relativeBreedingStart.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);

        // The same Calendar is reused below to parse the stored start date in edit mode.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Both pickers start at today. If no start date has been picked or loaded yet, the end
        // date is checked against today.
        breedYear = year;
        breedMonth = month;
        breedDay = day;

        // Logged-in user read from preferences under user_data. Its id scopes the add and edit
        // requests, and its animal id lists are updated after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Starts empty, so a new animal has no images; edit mode replaces it with the list decoded
        // from the image argument.
        imgAnimalList = new ArrayList<>();

        Bundle extras = getArguments();
        // Without arguments the form opens blank, with no animal type set and the record row left
        // as the layout defines it.
        if(extras != null) {
            isEdit = extras.getBoolean("isEdit", false);
            if(isEdit) {
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edLitterRate.setText(extras.getString("litterSuccessRate"));
                edLitterSize.setText(extras.getString("litterSize"));
                tvBreedingEnd.setText(extras.getString("breedingEnd"));
                tvAnimalType.setText(extras.getString("animalType"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                edRegNumber.setText(extras.getString("registrationNumber"));
                // The image argument is a JSON array of strings, and Gson builds a new list from
                // it for the adapter below.
                imgAnimalList = new Gson().fromJson(extras.getString("image"),new TypeToken<List<String>>(){}.getType());
                tvBreedingStart.setText(extras.getString("breedingStart"));
                // An edited animal's end date is checked against its stored start, not today.
                try {
                    // Uses the MM-dd-yyyy pattern that the start picker writes, so a stored
                    // 03-15-2020 gives breedYear 2020, breedMonth 2 and breedDay 15. If parsing
                    // fails, the bounds keep today's date.
                    c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvBreedingStart.getText().toString()));
                    breedYear = c.get(Calendar.YEAR);
                    breedMonth = c.get(Calendar.MONTH);
                    breedDay = c.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));
                edVaccRecord.setText(extras.getString("vaccinationRecord"));
                edSire.setText(extras.getString("sire"));
                // The breeding, health and summary buttons need an existing animal id, so the row
                // is shown only in edit mode.
                relativeRecords.setVisibility(View.VISIBLE);

                // The summary button appears only for sows, and the gender row only for piglets.
                if(extras.getString("animalType") != null && extras.getString("animalType").equals("Sows")) {
                    relativeAnimalSummary.setVisibility(View.VISIBLE);
                }else {
                    relativeAnimalSummary.setVisibility(View.GONE);
                }
                if(extras.getString("animalType").equals("Piglets")) {
                    relativeGender.setVisibility(View.VISIBLE);
                }else
                    relativeGender.setVisibility(View.GONE);
            }else {
                relativeRecords.setVisibility(View.GONE);
                if(extras.getString("animalType") != null) {
                    tvAnimalType.setText(extras.getString("animalType"));
                    if(extras.getString("animalType").equals("Piglets"))
                        relativeGender.setVisibility(View.VISIBLE);
                    else
                        relativeGender.setVisibility(View.GONE);
                }
            }

        }

        // Built after the arguments are read, so the adapter holds the final list object; later
        // changes mutate this same list.
        adapterImages = new AnimalImagesAdapter(getActivity(),imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change sends its own tag check. Clearing the field sends nothing
                // and leaves any earlier error shown.
                if(s.length() != 0)
                    callAnimalTagApi(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view == btnBack) {
            // Leaves without saving, and the form contents are discarded.
            getFragmentManager().popBackStack();
        }else if(view == btnBreed) {
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            // These buttons are visible only in edit mode, where id holds the animal's server id.
            bundle.putString("animalId",id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true,3).commit();
        }else if(view == btnHealth) {
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId",id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true,3).commit();
        }else if(view == btnAnimalSummary) {
            ShowAnimalSummaryFragment fragment = new ShowAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId",id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true,3).commit();
        }else if(view == btnDone) {

            // Checks run in order and stop at the first empty required field, with one toast. Only
            // the tag, category, status and type are required.
            if(TextUtils.isEmpty(edAnimalTag.getText()))
                Toast.makeText(getActivity(),"Please add animal tag",Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvCategory.getText()))
                Toast.makeText(getActivity(),"Please add animal category",Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvStatus.getText()))
                Toast.makeText(getActivity(),"Please add animal status",Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvAnimalType.getText()))
                Toast.makeText(getActivity(),"Please add animal type",Toast.LENGTH_SHORT).show();
            else if(isEdit)
                callEditPigApi();
            else
                callAddPigApi();

        }else if(view == relativeGender) {
            // Positions 0 and 1 map to Boar and Sow in showOptionsDialog, so the order of these
            // entries matters.
            List arr = new ArrayList();
            arr.add("Male Pigs (Boars)");
            arr.add("Female Pigs (Sows)");
            String strOption = "Select Gender";
            showOptionsDialog(getActivity(),arr,strOption);
        }else if(view == relativeStatus) {
            List arr = new ArrayList();
            // The chosen status text is stored exactly as listed here.
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");

            String strOption = "Select Status";
            showOptionsDialog(getActivity(),arr,strOption);
        }else if(view == relativeBreedingStart) {
            // The flag must be set before the dialog is built, because showDatePickerDialog picks
            // its listener and initial date from it.
            isbreedingDate = true;
            showDatePickerDialog();
        }else if(view == relativeBreedingEnd) {
            isbreedingDate = false;
            showDatePickerDialog();
        }
    }

    /**
     * Sends every form field as a text part and each image as a file part to the add endpoint for
     * the current user. On success, the new id is recorded in the locally saved user data and the
     * health-record screen opens for it.
     */
    private void callAddPigApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // Empty fields are still sent, as empty strings.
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
            hashMap.put("litterSuccessRate", RestClient.StringToRequestBody(edLitterRate.getText().toString()));
            hashMap.put("litterSize", RestClient.StringToRequestBody(edLitterSize.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // One part per list entry, with every entry treated as a local file path, since images
            // in add mode come only from the camera or gallery.
            MultipartBody.Part surveyImagesParts[] = new MultipartBody.Part[imgAnimalList.size()];
            for(int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                // Every file uses the part name image, and its filename gets the FARM_IMAGE_
                // prefix that edit mode looks for when deciding which entries not to upload again.
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_"+ file.getName(), surveyBody);
            }

            // The user id goes first, then the text map and the image parts. The call runs
            // asynchronously, and Retrofit delivers the callback on the main thread, where it
            // touches views.
            Call<PojoAddPigs> call = RestClient.get().apiAddPigs(userDetails.getId(),hashMap,surveyImagesParts);
            call.enqueue(new Callback<PojoAddPigs>() {
                @Override
                public void onResponse(Call<PojoAddPigs> call, Response<PojoAddPigs> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the pig was created; any other value
                            // shows the server's message in a snackbar.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("animalId",response.body().getPigs().getId());
                                bundle.putBoolean("fromAdd",false);
                                bundle.putBoolean("isMilking",false);

                                // The returned type decides which list in userDetails gets the new
                                // id: Boars, Sows, or anything else into piglets. Only sows get
                                // isSummary true.
                                if(response.body().getPigs().getAnimalType().equals("Boars")) {
                                    bundle.putBoolean("isSummary",false);
                                    userDetails.getBoars().add(response.body().getPigs().getId());
                                }else if(response.body().getPigs().getAnimalType().equals("Sows")) {
                                    bundle.putBoolean("isSummary",true);
                                    userDetails.getSows().add(response.body().getPigs().getId());
                                }else {
                                    bundle.putBoolean("isSummary",false);
                                    userDetails.getPiglets().add(response.body().getPigs().getId());
                                }
                                // Saving the whole object back under user_data keeps the locally
                                // cached id lists in step with the server.
                                Prefs.with(getContext()).save("user_data", userDetails);
                                fragment.setArguments(bundle);
                                // Opens the health-record form for the new animal, with fromAdd
                                // and isMilking set to false.
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false,3).commit();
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
                public void onFailure(Call<PojoAddPigs> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline, no request is made and the progress dialog is never shown.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same fields as callAddPigApi plus userId to the animal's id, along with the stored
     * images to delete and only the newly picked images. On success it returns to the previous
     * screen.
     */
    private void callEditPigApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("userId",RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("breedingStart", RestClient.StringToRequestBody(tvBreedingStart.getText().toString()));
            hashMap.put("breedingEnd", RestClient.StringToRequestBody(tvBreedingEnd.getText().toString()));
            hashMap.put("litterSuccessRate", RestClient.StringToRequestBody(edLitterRate.getText().toString()));
            hashMap.put("litterSize", RestClient.StringToRequestBody(edLitterSize.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            ApiPojoRemoveImage apiPojoRemoveImage = new ApiPojoRemoveImage();
            apiPojoRemoveImage.setData(removedImagesList);
            // Removed stored images travel as one JSON text part named values, serialised from
            // ApiPojoRemoveImage wrapping removedImagesList.
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(apiPojoRemoveImage)));

            // The array has one slot per image, but entries containing FARM_IMAGE_ are skipped, so
            // only new local files are uploaded and the slots for stored images are left unset.
            MultipartBody.Part surveyImagesParts[] = new MultipartBody.Part[imgAnimalList.size()];
            for(int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }
            // The edit targets the animal id from the arguments; the user id travels in the userId
            // text part instead.
            Call<PojoCommon> call = RestClient.get().apiEditPigs(id,hashMap,surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // Returns to the previous screen; userDetails is not changed here.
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
     * Asks the server whether the tag exists. A success value of 1 means it is taken, which marks
     * the field red with an error, and any other value restores black text and clears the error.
     * The Done check does not look at this result.
     */
    private void callAnimalTagApi(String strAnimalTag) {
        ApiAnimalTag apiAnimalTag = new ApiAnimalTag();
        apiAnimalTag.setAnimalTag(strAnimalTag);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagPigs(apiAnimalTag);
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
     * One dialog serves the gender, status and image-source choices. The title, matched with
     * contains, decides what a tapped position does, so callers must pass these exact phrases.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gender positions map to short values, 0 to Boar and 1 to Sow, not to the longer
                // displayed text.
                if(title.contains("Select Gender")) {
                    if(position == 0)
                        tvGender.setText("Boar");
                    else if(position == 1) {
                        tvGender.setText("Sow");
                    }
                }else if(title.contains("Select Status")) {
                    tvStatus.setText(arr.get(position).toString());
                }else if(title.contains("Select Option")) {
                    // Position 0 is Camera and any other position is Gallery, matching the order
                    // the receiver builds. From API 23 each choice goes through a permission check
                    // first.
                    if(position == 0) {
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M){
                            cameraPermission();
                        } else{
                            getCameraPicture();
                        }
                    }else {
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M){
                            galleryPermission();
                        } else{
                            openGallery();
                        }
                    }
                }
                // Dismissed after every tap, whichever branch ran.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The start picker opens on year, month and day, which hold today or the last accepted end
     * date. The end picker opens on the chosen start date and reports to onDateSet.
     */
    public void showDatePickerDialog() {
        if(isbreedingDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String formattedDay = null;
                    String formattedMonth = null;
                    String y = String.valueOf(year);
                    // Storing the start date here updates the lower bound that onDateSet checks.
                    breedYear = year;
                    breedMonth = monthOfYear;
                    breedDay = dayOfMonth;
                    // DatePicker months are zero-based, so one is added, and values below 9 get a
                    // leading zero: monthOfYear 8 gives 09 and 9 gives 10.
                    if (monthOfYear < 9)
                        formattedMonth = "0" + String.valueOf(monthOfYear + 1);
                    else
                        formattedMonth = String.valueOf(monthOfYear + 1);
                    if (dayOfMonth < 10) {
                        formattedDay = "0" + String.valueOf(dayOfMonth);
                    } else
                        formattedDay = String.valueOf(dayOfMonth);

                    // Written as MM-dd-yyyy, the pattern onViewCreated parses back; for example
                    // 2020, 2, 5 becomes 03-05-2020.
                    tvBreedingStart.setText(formattedMonth + "-" + formattedDay + "-" + y);
                }

            }, year, month, day);
            datePickerDialog.show();
        }else {
            // Passing this as the listener routes the pick to onDateSet, where it is checked
            // against the start date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, breedYear, breedMonth, breedDay);
            datePickerDialog.show();
        }
    }

    /**
     * Handles the end date by comparing year, then month, then day against the start bound; a date
     * equal to the start is accepted. With a start of 03-15-2020 (breedMonth 2), picking 2020,
     * month 2, day 10 fails at the day step and clears the end text, while 2021, month 0, day 1
     * passes at the year step.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String formattedDay = null;
        String formattedMonth = null;
        String y = String.valueOf(year);
        boolean isValidSelection = false;
        if(year < breedYear) {
            isValidSelection = false;
        }else {
            if(year == breedYear) {
                if(monthOfYear < breedMonth) {
                    isValidSelection = false;
                }else {
                    if(monthOfYear == breedMonth) {
                        if(dayOfMonth < breedDay)
                            isValidSelection = false;
                        else
                            isValidSelection = true;
                    }else
                        isValidSelection = true;
                }
            }else
                isValidSelection = true;
        }

        if (isValidSelection == false) {
            Toast.makeText(getContext(), "Selected date is invalid",Toast.LENGTH_SHORT).show();
            // An invalid pick clears any end date shown before rather than keeping it.
            tvBreedingEnd.setText(null);
        }
        else {
            // The accepted end date becomes the starting point for the next start-date picker.
            this.year = year;
            month = monthOfYear;
            day = dayOfMonth;

            if (monthOfYear < 9)
                formattedMonth = "0" + String.valueOf(monthOfYear + 1);
            else
                formattedMonth = String.valueOf(monthOfYear + 1);
            if (dayOfMonth < 10) {
                formattedDay = "0" + String.valueOf(dayOfMonth);
            } else
                formattedDay = String.valueOf(dayOfMonth);

            // Same MM-dd-yyyy format as the start date.
            tvBreedingEnd.setText(formattedMonth + "-" + formattedDay + "-" + y);
        }
    }

    /**
     * Request code 12 routes the picked image's URI to onActivityResult.
     */
    private void openGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        startActivityForResult(intent, 12);
    }

    //this is to call for the camera application in the device
    public void getCameraPicture(){
        // Creates the output file first, so the camera writes straight into it and cameraImagePath
        // already points at the result.
        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        File photoFile = null;
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // If creating the file fails, the camera is not opened.
            photoFile = createImageFile();
        } catch (IOException e) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            e.printStackTrace();
            return;
        }

        // The file is exposed through a FileProvider content URI, whose authority must match the
        // provider declared for the app; the grant flags let the camera app write to it.
        Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.elbedex.farmersapp.provider", photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        // Request code 11 marks a camera result in onActivityResult.
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    //this method is to create a name and unique identification for the pic taken
    File createImageFile () throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Here we are creating a new image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";

        // Here we are defining the pathway to save the images taken by the camera apk/intent
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");

        //if directory doesn't exist, create it
        if(!storageDirectory.exists()) storageDirectory.mkdirs();

        File image = null;
        // createTempFile adds a generated part before .jpg, so two captures within the same second
        // still get distinct files.
        image =File.createTempFile(imageFileName,".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");

        // Remember the path for the camera result
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Carries the same code used in requestPermissions, so EasyPermissions calls this method again
     * once both camera and storage permissions are granted, and it then opens the camera.
     */
    @AfterPermissionGranted(11)
    private void cameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The prompt is skipped only when both permissions are already held.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    11, perms);
        }
    }

    /**
     * Works like cameraPermission, but for storage read and write under code 12, and opens the
     * gallery.
     */
    @AfterPermissionGranted(12)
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can rerun the annotated method for this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The annotated cameraPermission and galleryPermission methods open the camera or gallery
        // once every requested permission is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Handles results from the camera (11) and the gallery (12), and cancelled results change
     * nothing. With isAdd set, the new path is appended; otherwise a stored image at pos is queued
     * for deletion before its slot is overwritten. The adapter is refreshed after either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String selectedImagePath = null;
        if(resultCode == Activity.RESULT_OK) {
            // Camera results carry no data; the image is already at cameraImagePath, set when the
            // capture started.
            if(requestCode == 11) {
                if(isAdd)
                    imgAnimalList.add(cameraImagePath);
                else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos,cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }else if(requestCode == 12) {
                // The gallery URI is resolved to a file path through the DATA column, so it can
                // later be uploaded as a File.
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null, null);
                // loadInBackground runs the query on the calling thread and returns the cursor
                // directly.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                selectedImagePath = cursor.getString(column_index);
                cursor.close();
                if(isAdd)
                    imgAnimalList.add(selectedImagePath);
                else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos,selectedImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    /**
     * Only entries containing FARM_IMAGE are queued, so replacing a just-picked local image sends
     * no delete for it. It must run before the slot is overwritten, because it reads the old name.
     */
    private void queueReplacedImage(int index) {
        if(imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData data = new ApiPojoRemoveImageData();
            data.setImageName(imgAnimalList.get(index));
            removedImagesList.add(data);
        }
    }

    /**
     * Handles add_animal_images broadcasts that carry a position and an isRemove flag. A removal
     * queues stored images for deletion and drops the entry. Otherwise, a position equal to the
     * list size means a new image and a lower one means replacing that entry, and both open the
     * Camera/Gallery dialog. A missing position (-1) is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove",false);
            int position = intent.getIntExtra("position",-1);
            if(position != -1) {
                if(isRemove) {
                    if(imgAnimalList.get(position).contains("FARM_IMAGE")) {
                        ApiPojoRemoveImageData data = new ApiPojoRemoveImageData();
                        data.setImageName(imgAnimalList.get(position));
                        removedImagesList.add(data);
                    }
                    // The name is queued before removal, since remove shifts later entries down by
                    // one.
                    imgAnimalList.remove(position);
                    adapterImages.notifyAdapter(imgAnimalList);
                }else {
                    // isAdd is set here but read only later in onActivityResult, so it must hold
                    // until the chosen image returns.
                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        List arr = new ArrayList();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption = "Select Option";
                        showOptionsDialog(getActivity(), arr, strOption);
                    } else if(position < imgAnimalList.size()) {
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
    public void onResume() {
        super.onResume();
        // Registered only while the fragment is resumed, so broadcasts sent while it is paused are
        // not received.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, and the keyboard is hidden
        // as the screen is left.
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
