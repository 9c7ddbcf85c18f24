/*
 * Adds or edits one turkey record. It validates the form on Done and sends the fields and a list
 * of image file paths as a multipart request to either the add or the edit endpoint. The fragment
 * arguments choose the mode; in edit mode they prefill the form and image list, and the breeding,
 * health and summary buttons open record screens keyed by the animal id. Image slots are driven by
 * local broadcasts that either remove an image or ask for a camera or gallery pick. That pick
 * passes through a permission check and an activity result, then back into the shared image list
 * and adapter. Typing a tag checks it against the server, and a date picker fills the hatch date
 * as MM-dd-yyyy.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddTurkey;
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
import java.util.Arrays;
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
 * One onClick dispatches on view identity. Request code 11 (camera) and 12 (gallery) are shared by
 * the permission requests and the activity results, so both callbacks branch on the same numbers.
 */
public class AddTurkeyFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener
        , EasyPermissions.PermissionCallbacks {
    TextView tvCategory, tvGender, tvHatchDate, tvAnimalType, tvStatus;
    EditText edLocation, edVaccRecord, edAnimalTag, edFeed, edNotes, edRegNumber;
    RelativeLayout relativeGender, relativeHatchDate, relativeRecords, relativeStatus, relativeAnimalSummary;
    Button btnBack, btnDone, btnBreed, btnHealth, btnAnimalSummary;

    RecyclerView recyclerAnimalImages;

    AnimalImagesAdapter adapterImages;
    /**
     * Today's date, captured once in onViewCreated; it seeds the date picker and is the upper
     * bound for a valid hatch date.
     */
    int year, month, day;
    /**
     * Image entries in display order, either local file paths or names containing FARM_IMAGE; the
     * adapter renders this list, and camera or gallery results append to it or replace one entry.
     */
    List<String> imgAnimalList;
    UserDetails userDetails;

    /**
     * Images with FARM_IMAGE in their name that the user removed; only the edit request sends this
     * list, as JSON under the values key.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_turkey, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edVaccRecord = (EditText) view.findViewById(R.id.edVaccRecord);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvHatchDate = (TextView) view.findViewById(R.id.tvHatchDate);
        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeHatchDate = (RelativeLayout) view.findViewById(R.id.relativeHatchDate);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);

        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);
        relativeAnimalSummary = (RelativeLayout) view.findViewById(R.id.relativeAnimalSummary);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);
        btnAnimalSummary = (Button) view.findViewById(R.id.btnAnimalSummary);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnAnimalSummary.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeHatchDate.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);

        // Captured when the view is created, so the date limit is the day the screen opened, not
        // the moment a date is picked.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Cached user data: its id goes into the add request, and its tom, hen and poult id lists
        // grow after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        imgAnimalList = new ArrayList<>();
        Bundle extras = getArguments();
        if (extras != null) {
            // This flag decides whether Done calls the edit or the add API.
            isEdit = extras.getBoolean("isEdit", false);
            if (isEdit) {
                // The animal id is used by the record buttons and as the key for the edit call; in
                // add mode it stays null.
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edVaccRecord.setText(extras.getString("vaccinationRecord"));
                tvHatchDate.setText(extras.getString("hatchDate"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                tvAnimalType.setText(extras.getString("animalType"));
                edRegNumber.setText(extras.getString("registrationNumber"));

                // The image argument is a JSON array of strings, parsed with Gson into the list
                // the adapter shows.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));

                // Breeding, health and summary screens need an existing animal id, so the records
                // row shows only in edit mode.
                relativeRecords.setVisibility(View.VISIBLE);

                // Edit mode requires an animalType argument, since equals is called on it
                // directly. The summary button shows only for Hen, which matches isSummary being
                // true only for Hen after an add.
                if (extras.getString("animalType").equals("Hen")) {
                    relativeAnimalSummary.setVisibility(View.VISIBLE);
                } else {
                    relativeAnimalSummary.setVisibility(View.GONE);
                }

                // The gender row is offered only for Poult; other types hide it.
                if (extras.getString("animalType").equals("Poult")) {
                    relativeGender.setVisibility(View.VISIBLE);
                } else {
                    relativeGender.setVisibility(View.GONE);

                }
            } else {
                relativeRecords.setVisibility(View.GONE);
                // In add mode the type argument is optional; when it is absent, the type text and
                // the gender row keep their layout defaults.
                if (extras.getString("animalType") != null) {
                    tvAnimalType.setText(extras.getString("animalType"));
                    if (extras.getString("animalType").equals("Poult")) {
                        relativeGender.setVisibility(View.VISIBLE);
                    } else {
                        relativeGender.setVisibility(View.GONE);
                    }
                }
            }
        }

        // After a recreation while the camera or gallery is open, the image list, the camera
        // file path and the add or replace choice are restored, so the result lands in place.
        if (savedInstanceState != null) {
            // Restored after the arguments are read, so a saved list replaces the one parsed from
            // arguments.
            imgAnimalList = savedInstanceState.getStringArrayList("imgAnimalList");
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            isAdd = savedInstanceState.getBoolean("isAdd", false);
            pos = savedInstanceState.getInt("pos", -1);
        }

        // Built after both the argument list and the saved list are settled, so it holds the final
        // list instance; later changes mutate that same list and then call notifyAdapter.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        // Registered after the edit-mode setText calls, so a prefilled tag is not checked; each
        // later non-empty edit sends one tag request.
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
              // Clearing the field sends nothing, so the color and error from the last check stay
              // as they were.
              if(charSequence.length()!=0){
                  callAnimalTagApi(String.valueOf(charSequence));
              }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * cameraImagePath is set by createImageFile before the camera starts and read in
     * onActivityResult; it is saved across recreation so the photo path survives.
     */
    String cameraImagePath, id = null;
    /**
     * Index to replace when isAdd is false; -1 until the receiver sets it.
     */
    int pos = -1;

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();

        } else if (view == btnBreed) {
            // Each record screen receives only the animal id, which is null unless the screen is
            // in edit mode.
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "",
                    R.id.container_layout, true, true, 3).commit();

        } else if (view == btnHealth) {
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "",
                    R.id.container_layout, true, true, 3).commit();

        } else if (view == btnAnimalSummary) {
            ShowAnimalSummaryFragment fragment = new ShowAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "",
                    R.id.container_layout, true, true, 3).commit();

        } else if (view == btnDone) {
            // Checks run in a fixed order and stop at the first empty field. For example, with a
            // tag filled but an empty category, only the category toast shows and no request is
            // sent.
            if (TextUtils.isEmpty(edAnimalTag.getText())) {
                Toast.makeText(getActivity(), "Please add animal tag", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvCategory.getText())) {
                Toast.makeText(getActivity(), "Please add animal category", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvStatus.getText())) {
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvHatchDate.getText())) {
                Toast.makeText(getActivity(), "Please add hatch date ", Toast.LENGTH_SHORT).show();
            } else if (isEdit) {
                callEditTurkeyApi();
            } else {
                callAddTurkeyApi();
            }
        } else if (view == relativeHatchDate) {
            showDatePickerDialog();
        } else if (view == relativeGender) {
            // The list order must stay Tom, Hen, Poult, because the click handler maps positions
            // 0, 1 and anything else to those names.
            showOptionsDialog(getActivity(), Arrays.asList("Tom", "Hen", "Poult"), "Select Gender");

        } else if (view == relativeStatus) {
            // The status list's item text is written directly into tvStatus on selection, so
            // renaming an entry here changes the value that is sent.
            List arr = new ArrayList();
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
     * Sends every form field as a text part and each image path as a file part named image. The
     * upload filename gets a FARM_IMAGE_ prefix; the receiver and the edit call treat list entries
     * containing that prefix as images already uploaded. The request is sent only when
     * GeneralFunctions.isOnline reports a connection.
     */
    private void callAddTurkeyApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The user id goes both into the body here and into the call as its first argument.
            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("hatchDate", RestClient.StringToRequestBody(tvHatchDate.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // One part per list entry, so two paths give two image parts, and an empty list sends
            // none.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                // Each entry is opened as a local file; camera and gallery results supply absolute
                // paths for this.
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }

            Call<PojoAddTurkey> call = RestClient.get().apiAddTurkey(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddTurkey>() {
                @Override
                public void onResponse(Call<PojoAddTurkey> call, Response<PojoAddTurkey> response) {
                    // The NullPointerException catch covers a missing body or turkey object; the
                    // progress dialog is dismissed on every branch.
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                // The id of the new animal comes from the response and is passed
                                // on to the health record screen.
                                bundle.putString("animalId", response.body().getTurkey().getId());
                                bundle.putBoolean("fromAdd", false);
                                bundle.putBoolean("isMilking", false);
                                // The type in the response picks the cached list: Tom and Hen ids
                                // go to their own lists, and any other type goes to the poult
                                // list. isSummary is true only for Hen.
                                if (response.body().getTurkey().getAnimalType().equals("Tom")) {
                                    bundle.putBoolean("isSummary", false);
                                    userDetails.getTom().add(response.body().getTurkey().getId());
                                } else if (response.body().getTurkey().getAnimalType().equals("Hen")) {
                                    bundle.putBoolean("isSummary", true);
                                    userDetails.getHen().add(response.body().getTurkey().getId());
                                } else {
                                    bundle.putBoolean("isSummary", false);
                                    userDetails.getPoult().add(response.body().getTurkey().getId());
                                }
                                // Saved so the cached user data includes the new id the next time
                                // it is read from prefs.
                                Prefs.with(getContext()).save("user_data", userDetails);
                                fragment.setArguments(bundle);
                                // A successful add leads straight to adding a health record for
                                // the new animal.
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
                public void onFailure(Call<PojoAddTurkey> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the typed tag; a success value of 1 means the tag is already in use, and any other
     * value clears the warning.
     */
    private void callAnimalTagApi(String tag) {
        ApiAnimalTag animalTag = new ApiAnimalTag();
        animalTag.setAnimalTag(tag);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagTurkey(animalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                // Drops responses for old text. For example, typing T1 then T12 sends two
                // requests; when the T1 reply arrives, the field holds T12, so it is ignored.
                if (!tag.equals(edAnimalTag.getText().toString())) {
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess() == 1) {
                            // Red text plus a field error marks a duplicate tag, but Done does not
                            // check this state.
                            edAnimalTag.setTextColor(Color.RED);
                            edAnimalTag.setError("AnimalTag already used");
                        } else {
                            // Resets the color and removes the error once the current tag is free.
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
                // Network failures show a toast even for a request whose text has since changed,
                // since the stale-response check runs only in onResponse.
                Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * isAdd is true when the next pick appends to the image list and false when it replaces the
     * entry at pos. isEdit comes from the arguments.
     */
    boolean isAdd = false, isEdit = false;

    /**
     * Unlike the add call, it sends neither userId nor animalTag. It also adds the removed images
     * as JSON under values and posts to the animal id.
     */
    private void callEditTurkeyApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("vaccinationRecord", RestClient.StringToRequestBody(edVaccRecord.getText().toString()));
            hashMap.put("hatchDate", RestClient.StringToRequestBody(tvHatchDate.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));
            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));
            // The array is sized to the whole list, but only entries without the FARM_IMAGE_
            // prefix get a part. For example, with [FARM_IMAGE_a.jpg, /storage/x.jpg], the array
            // has length 2 and only index 1 is filled.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }
            // The animal id from the arguments selects which record the server updates.
            Call<PojoCommon> call = RestClient.get().apiEditTurkey(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // A successful edit returns to the previous screen.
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
     * A generic list dialog. The click handler chooses its action by looking for a phrase in the
     * title, so callers must pass titles containing Select Gender, Select Status or Select Option.
     * Any pick dismisses the dialog; tapping outside cancels it with no change.
     */
    public void showOptionsDialog(Context context, List arr, String title) {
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
                    if (position == 0) {
                        tvGender.setText("Tom");
                    } else if (position == 1) {
                        tvGender.setText("Hen");

                    } else {
                        tvGender.setText("Poult");
                    }
                } else if (title.contains("Select Status")) {
                    tvStatus.setText(arr.get(position).toString());

                } else if (title.contains("Select Option")) {

                    // Position 0 is Camera and any other is Gallery. On Android M and above, the
                    // action goes through a runtime permission check first.
                    if (position == 0) {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        } else {
                            getCameraPicture();
                        }
                    } else {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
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

    /**
     * The picker always opens at the date captured in onViewCreated, not at the last pick.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * The parameters shadow the fields, so this.year, this.month and this.day are the date the
     * screen opened. Year, then month, then day are compared, and any pick after that date is
     * rejected and the hatch date cleared. For example, if the screen opened on month index 5, a
     * pick of month 6 in the same year is invalid.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String y = String.valueOf(year);
        boolean isValid;
        if (year > this.year) {
            isValid = false;
        } else {
            if (year == this.year) {
                if (month > this.month) {
                    isValid = false;
                } else {
                    if (month == this.month) {
                        if (day > this.day) {
                            isValid = false;
                        } else {
                            isValid = true;

                        }
                    } else {
                        isValid = true;

                    }
                }
            } else {
                isValid = true;

            }
        }
        if (!isValid) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            tvHatchDate.setText(null);
        } else {
            String m;
            // DatePicker months are zero-based, so an index below 9 is shown month 1 to 9 and
            // needs a leading zero: index 2 gives 03, and index 10 gives 11.
            if (month < 9){
                m = "0"+ String.valueOf(month + 1);
            } else {
                m = String.valueOf(month+1);
            }

            String d = String.valueOf(day);
            // Days below 10 are padded, so 7 becomes 07.
            if (day < 10) {
                d = "0" + d;
            } else {
                d = String.valueOf(day);
            }

            // Month 2, day 7 gives 03-07 followed by the year, which is the MM-dd-yyyy text sent
            // to the server.
            tvHatchDate.setText(m + "-" + d  + "-" + y);
        }
    }

    /**
     * The picked image comes back in onActivityResult under code 12.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 12);
    }

    /**
     * The output file is created before the camera starts; if that fails, a toast shows and no
     * camera opens. The FileProvider authority string must match a provider declared in the
     * manifest, and the grant flags let the camera app write to the URI.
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
        }
        if (photoFile == null) {
            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");


        // Start the activity with camera_image help output target


        startActivityForResult(callCameraApplicationIntent, 11);
    }

    /**
     * Has the side effect of setting cameraImagePath, which onActivityResult later appends or
     * stores at pos. The file lives in a FarmerMade folder under the public Pictures directory,
     * created if missing.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Here we are initialising the timestamp format to storing the images with time stamps so the images will never be replaced
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "IMAGE_" + timeStamp + "_";

        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");

        Logger.getAnonymousLogger().info("Storage directory set");

        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }

        // createTempFile inserts generated digits between the prefix and .jpg, so two photos taken
        // in the same second still get different names.
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);

        Logger.getAnonymousLogger().info("File name and path set");

        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    ///We first need to check the Camera permission for the MAshMellow and Above device....

    private void cameraPermission() {
        // Both camera and storage write access are asked for, since the photo is written to public
        // external storage.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            // Request code 11 comes back through onPermissionsGranted, which starts the camera.
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    11, perms);
        }
    }

    private void galleryPermission() {
        // Read and write storage access are asked for before opening the gallery; code 12 comes
        // back through onPermissionsGranted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    12, perms);
        }
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant, the action the user chose runs again without asking a second time. The
        // camera starts only once both the camera and the storage permission are granted.
        if (requestCode == 11) {
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getCameraPicture();
            }
        } else if (requestCode == 12) {
            // Any grant under code 12 opens the gallery.
            openGallery();
        }
    }

    /**
     * A denial does nothing; the user can choose Camera or Gallery again from the options dialog
     * to ask once more.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves the image list
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) // 11 is for camera and 12 is for Gallery
            {
                // isAdd and pos come from the broadcast that opened the options dialog. For
                // example, with two images, tapping slot 1 sets pos to 1 and the new photo
                // replaces that entry.
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {
                // The gallery returns a content URI. Its DATA column is read to get a file path,
                // because the upload code builds a File from each list entry.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(),
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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

    /**
     * Handles add_animal_images broadcasts carrying position and isRemove extras; a missing
     * position defaults to -1 and is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                if (isRemove) {
                    if (imgAnimalList.size() > 0) {
                        // Entries containing FARM_IMAGE are recorded for the edit request before
                        // removal; local paths are dropped with nothing recorded.
                        if(imgAnimalList.get(position).contains("FARM_IMAGE")){
                            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                            removeImage.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImage);
                        }
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // Position equal to the size means the empty slot after the last image, so the
                    // pick appends; a smaller position replaces that index. With three images,
                    // position 3 adds and position 1 replaces index 1; larger positions do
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
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so image broadcasts are handled only while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard before unregistering, so it does not stay open on the next screen.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putStringArrayList takes that type; a null list is
        // stored as null.
        outState.putStringArrayList("imgAnimalList", imgAnimalList == null ? null : new ArrayList<>(imgAnimalList));
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putBoolean("isAdd", isAdd);
        outState.putInt("pos", pos);
    }
}
