/*
 * Shows a form for adding a new goat record or editing an existing one, with a horizontal strip of
 * pictures. onViewCreated binds the views and, when the "isEdit" argument is true, fills them from
 * the fragment arguments. Taps on buttons and rows go to onClick. One options dialog sets the
 * status, the used-for value and the weight unit, and it also starts the camera or gallery pick.
 * Picture taps arrive as local broadcasts, which set isAdd and pos before the camera or gallery
 * result comes back, so the result either appends an image or replaces one. Done checks the breed
 * and status, then sends a multipart add or edit request built from the fields and the shared
 * image list.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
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

/**
 * All buttons and tappable rows use this fragment as their click listener. EasyPermissions reports
 * permission outcomes back through the PermissionCallbacks methods, with request codes 11 for the
 * camera and 12 for the gallery.
 */
public class AddGoatMeatFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks  {

    RecyclerView recyclerAnimalImages;
    AnimalImagesAdapter adapterImages;
    EditText edAnimalTag, edWeight, edBreed, edFeed, edLocation, edNotes, edSire, edRegNumber;
    TextView tvStatus, tvAnimalType, tvCategory, tvUsedFor, tvTittle6;
    Button btnBack, btnDone;
    Button btnBreed, btnHealth;
    RelativeLayout relativeRecords, relativeStatus, relativeUsedFor;
    UserDetails userDetails;
    /**
     * cameraImagePath is set by createImageFile just before the camera starts, and
     * onActivityResult reads it for request 11. weightUnit keeps the label of the last unit picked
     * in the weight dialog.
     */
    String cameraImagePath, weightUnit;
    /**
     * Holds local file paths for newly picked pictures and server image names, recognised by
     * containing "FARM_IMAGE", for pictures loaded in edit mode. The list is given to the adapter
     * and passed to it again after each change.
     */
    List<String> imgAnimalList;
    /**
     * Server image names that were removed or replaced on this screen; callEditGoatApi serialises
     * them into the "values" part.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();
    /**
     * isAdd is true when the tapped picture slot comes after the last image, meaning append, and
     * false when an existing image is being replaced at pos. isEdit comes from the arguments and
     * selects the edit call and the record buttons.
     */
    boolean isAdd = false, isEdit = false;
    /**
     * The index to overwrite when isAdd is false; it stays -1 until an existing image is tapped.
     */
    int pos = -1;
    /**
     * Server id of the animal in edit mode. It is sent to the record screens and used as the key
     * of the edit request, and it stays null in add mode.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fresco is initialised on every view creation, before the layout is inflated.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_goat_meat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);
        edBreed = (EditText) view.findViewById(R.id.edBreed);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edWeight = (EditText) view.findViewById(R.id.edWeight);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);

        tvTittle6 = (TextView) view.findViewById(R.id.tvTittle6);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvUsedFor = (TextView) view.findViewById(R.id.tvUsedFor);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        relativeUsedFor = (RelativeLayout) view.findViewById(R.id.relativeUsedfor);

        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);

        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        relativeUsedFor.setOnClickListener(this);

        // The stored user is read from preferences under "user_data". Its id goes into the add
        // request, and the same object is updated and saved again after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // Starts empty, so add mode or a launch without arguments shows an empty picture strip;
        // edit mode replaces it with the parsed list.
        imgAnimalList = new ArrayList<>();

        Bundle extras = getArguments();
        if(extras !=null){

            // Without arguments, both flags stay false and the form behaves as add mode, with the
            // fields left blank.
            isEdit = extras.getBoolean("isEdit", false);
            if(isEdit){
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edWeight.setText(extras.getString("quantity"));
                edBreed.setText(extras.getString("breed"));
                tvCategory.setText(extras.getString("category"));
                edFeed.setText(extras.getString("feed"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                tvUsedFor.setText(extras.getString("usedFor"));
                edRegNumber.setText(extras.getString("registrationNumber"));
                // The "image" argument is a JSON array of strings. For example, a two-name array
                // becomes a two-entry list of server names, which later edits can queue for
                // removal.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {}.getType());
                edNotes.setText(extras.getString("addNotes"));
                edSire.setText(extras.getString("sire"));
                tvAnimalType.setText(extras.getString("animalType"));
                // The breeding and health record buttons need the animal id, so they are shown
                // only when editing an existing record.
                relativeRecords.setVisibility(View.VISIBLE);
            } else {
                // In add mode the arguments only supply the animal type; every other field starts
                // empty.
                tvAnimalType.setText(extras.getString("animalType"));
                relativeRecords.setVisibility(View.GONE);
            }
        }

        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        // Pictures scroll horizontally in a single row.
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);

        // Each non-empty change to the tag sends its own asynchronous check. Typing "G12" sends
        // three requests, for "G", "G1" and "G12", and each response recolours the field as it
        // arrives.
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sends no request, so the colour and error from the last response
                // stay as they were.
                if(s.length() !=0){
                    callAnimalTagApi(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each time the weight field gains focus, its text is cleared and the unit chooser opens.
        // Re-entering the field therefore erases the value and asks for the unit again.
        edWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // The order of these labels matters: the dialog handler maps index 0, 1 and 2
                    // to the pound, ounce and kilogram captions.
                    final List arr = new ArrayList();
                    arr.add("Pounds");
                    arr.add("Ounces");
                    arr.add("Kilo grams");
                    edWeight.setText(null);
                    final String strOption = "Select Weight unit";
                    showOptionsDialog(getActivity(), arr, strOption);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        if(view == btnBack){
            // Going back simply pops this screen; nothing typed is saved.
            getFragmentManager().popBackStack();
        } else if(view == btnBreed){
            // Opens the breeding records list for this animal. This path is only reachable in edit
            // mode, where the button is visible and id is set.
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                    true, true, 3).commit();
        } else if(view == btnHealth){
            // Same pattern as the breeding button, but it opens the health records list for the
            // same animal id.
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                    true, true, 3).commit();
        } else if(view == btnDone){
            // Only breed and status are required, and they are checked in that order, so a form
            // missing both reports the breed first. A tag flagged as already used does not block
            // saving.
            if(TextUtils.isEmpty(edBreed.getText())){
                Toast.makeText(getActivity(), "Please add breed", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(tvStatus.getText())){
                Toast.makeText(getActivity(), "Please add animal status", Toast.LENGTH_SHORT).show();
            } else if(isEdit){
                callEditGoatApi();
            } else {
                callAddGoatApi();
            }
        } else if(view == relativeUsedFor){
            // The chooser title must contain "Select Used For", because showOptionsDialog picks
            // its action by matching the title text.
            final List arr = new ArrayList();
            arr.add("Hair");
            arr.add("Milk");
            arr.add("Meat");
            final String strOption = "Select Used For";
            showOptionsDialog(getActivity(), arr, strOption);
        } else if(view == relativeStatus){
            // The picked status text is sent unchanged as the "status" field.
            final List arr = new ArrayList();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            final String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr, strOption);
        }
    }

    /**
     * One chooser dialog serves four kinds of choice. The title string alone decides what a tapped
     * row does, so callers must pass titles containing the exact phrases tested below. Every tap
     * closes the dialog, and tapping outside cancels it without any change.
     */
    public void showOptionsDialog(final Context context, final List arr, final String title){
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
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                // Matching uses contains, checked in order; a title matching none of the phrases
                // only dismisses the dialog.
                if(title.contains("Select Status")){
                    tvStatus.setText(arr.get(position).toString());
                } else if(title.contains("Select Used For")){
                    tvUsedFor.setText(arr.get(position).toString());
                } else if(title.contains("Select Weight unit")) {
                    weightUnit =   arr.get(position).toString();
                    // The position maps to the caption. For example, tapping "Ounces" (index 1)
                    // stores "Ounces" in weightUnit and sets the caption to "Weight (Ounces)".
                    if(position == 0){
                        tvTittle6.setText("Weight (Pounds)");
                    } else if(position == 1){
                        tvTittle6.setText("Weight (Ounces)");
                    } else if(position == 2){
                        tvTittle6.setText("Weight (Kilograms)");
                    }
                    // Focus goes back to the weight field and the keyboard is shown, so the value
                    // can be typed right after choosing the unit.
                    edWeight.requestFocus();
                    GeneralFunctions.showKeyboard(getActivity());
                }
                else if(title.contains("Select Option")) {

                    // Index 0 is Camera and anything else is Gallery. On API 23 and above a
                    // runtime permission check comes first; older versions grant permissions at
                    // install time, so they go straight to the action.
                    if (position == 0) {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        } else {
                            getCameraPicture();
                        }
                    } else {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M){
                            galleryPermission();
                        } else {
                            openGallery();
                        }
                    }
                }
                // Dismissing after every branch means a camera or gallery action starts with the
                // chooser already gone.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The request is sent only when GeneralFunctions reports the device as online. A progress
     * dialog stays up until one of the callbacks dismisses it, and the callbacks always run after
     * this method has returned.
     */
    private void callAddGoatApi(){
        if(GeneralFunctions.isOnline(getActivity())==true){
            final Dialog mProgressDialog;
            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<String, RequestBody>();
            // The user id is sent both as a form field and as the first argument of the call.
            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("quantity", RestClient.StringToRequestBody(edWeight.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            // The gender field is always sent as "Male", whatever the form shows.
            hashMap.put("gender", RestClient.StringToRequestBody("Male"));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // The request gets one part per list entry. In add mode every entry is a local path
            // from the camera or gallery.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                // Every part reuses the field name "image", and the file name gets a "FARM_IMAGE_"
                // prefix. For example, "IMAGE_x_123.jpg" is sent as "FARM_IMAGE_IMAGE_x_123.jpg".
                // That marker is what the edit and removal code checks to tell server images from
                // local ones.
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_"+file.getName(), surveyBody);
            }

            Call<PojoAddGoatProduct> call = RestClient.get().apiAddGoatProduct(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddGoatProduct>() {
                @Override
                public void onResponse(Call<PojoAddGoatProduct> call, Response<PojoAddGoatProduct> response) {
                    try {
                        if(response.isSuccessful()) {
                            // A successful HTTP reply still counts as failure unless the body's
                            // success value is 1; otherwise the server message is shown.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                // The new record's server id is handed to the health record form.
                                // "fromAdd" is set to false.
                                bundle.putString("animalId", response.body().getGoatProduct().getId());
                                bundle.putBoolean("fromAdd", false);
                                // A "Doe" animal type flags milking and files the new id under the
                                // user's goat milk list; any other type, such as "Buck", goes
                                // under the goat meat list. The updated user is then saved back to
                                // preferences.
                                if(response.body().getGoatProduct().getAnimalType().equals("Doe")){

                                    bundle.putBoolean("isMilking", true);
                                    userDetails.getGoatMilk().add(response.body().getGoatProduct().getId());
                                } else {
                                    bundle.putBoolean("isMilking", false);
                                    userDetails.getGoatMeat().add(response.body().getGoatProduct().getId());
                                }
                                Prefs.with(getContext()).save("user_data", userDetails);
                                fragment.setArguments(bundle);
                                // After a successful add, the flow continues to the health record
                                // form instead of returning to the previous screen.
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout,
                                        true, false, 3).commit();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e){
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not add the animal, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddGoatProduct> call, Throwable t) {
                    // Network or parse failures close the progress dialog and show a connectivity
                    // message.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same form fields as the add call except "userId", plus the queued removals, and it
     * posts to the record id instead of the user id.
     */
    private void callEditGoatApi(){
        if(GeneralFunctions.isOnline(getActivity())==true){
            final Dialog mProgressDialog;
            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<String, RequestBody>();
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("quantity", RestClient.StringToRequestBody(edWeight.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody("Male"));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // Every server image queued by removal or replacement goes into one JSON string under
            // "values", and the server is expected to delete them.
            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));

            // The array is sized to the whole list, but only local paths are filled in, so server
            // images are not uploaded again; their slots in the array stay null.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];

            for (int index = 0; index < imgAnimalList.size(); index++) {
                if(!imgAnimalList.get(index).contains("FARM_IMAGE_")){
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_"+file.getName(), surveyBody);
                }
            }
            // The edit request is keyed by the id received in the arguments.
            Call<PojoCommon> call = RestClient.get().apiEditGoatProduct(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if(response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // On success, the screen pops back to the one that opened it.
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e){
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
        }
        else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server replies with success 1 when the tag already exists. In that case the text turns
     * red and an error is attached; any other success value restores black text and clears the
     * error.
     */
    private void callAnimalTagApi(String str){
        ApiAnimalTag animalTag = new ApiAnimalTag();
        animalTag.setAnimalTag(str);

        Call<PojoCommon> call = RestClient.get().apiAnimalTagGoatProduct(animalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if(response.isSuccessful()) {
                        if (response.body().getSuccess() == 1) {
                            edAnimalTag.setTextColor(Color.RED);
                            edAnimalTag.setError("AnimalTag already used");
                        } else {
                            edAnimalTag.setTextColor(Color.BLACK);
                            edAnimalTag.setError(null);
                        }
                    } else {
                        // A non-2xx reply shows a generic error and leaves the tag's colour
                        // unchanged.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                } catch (NullPointerException e){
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
     * Request code 12 is shared with the gallery permission request, so both a permission grant
     * and the pick result lead back to the gallery handling.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);
    }

    /**
     * The output file is created before the camera starts. If creating it fails, the method logs
     * the error and returns without launching anything. The URI grant flags let the camera app
     * write into the app-provided content URI, and request code 11 matches the camera branch in
     * onActivityResult.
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
        // The camera app writes the photo into the file created above
        Uri outputUri = FileProvider.getUriForFile(getActivity(), "com.elbedex.farmersapp.provider", photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Logger.getAnonymousLogger().info("Calling the camera App by intent");
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    File createImageFile() throws IOException {
        // Create an image file name
        Logger.getAnonymousLogger().info("Generating the image - method started");
        // The timestamp has one-second resolution; createTempFile adds its own random digits, so
        // two shots within the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        // Here we specify the environment location and the exact path where we want to save the so-created file
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");
        // Then we create the storage directory if does not exists
        if (!storageDirectory.exists()) storageDirectory.mkdirs();
        // Here we create the file using a prefix, a suffix and a directory
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");
        // The path is kept so the result handler can add the captured image

        cameraImagePath = image.getAbsolutePath();

        // The file returned here is the one the camera fills; its path is already stored in
        // cameraImagePath.
        return image;
    }

    private void cameraPermission() {
        // The camera flow needs both the camera and write-storage permissions. Without them,
        // EasyPermissions asks the user, and code 11 tells onPermissionsGranted to continue into
        // the camera.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getCameraPicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 11, perms);
        }
    }

    private void galleryPermission(){
        // The gallery flow asks for read and write storage, using code 12 to resume into
        // openGallery once granted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 12, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes whichever action prompted the request, identified by its code.
        if (requestCode == 11) {
            getCameraPicture();
        } else if (requestCode == 12) {
            openGallery();
        }
    }

    /**
     * A denial does nothing: no message is shown and the form stays as it was.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or gallery results are ignored, so the list and the adapter stay
        // unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            // The camera result either appends the stored path or replaces the entry at pos. For
            // example, with the list [FARM_IMAGE_a.jpg, /x/b.jpg] and pos 0, the name
            // FARM_IMAGE_a.jpg is queued for removal and slot 0 gets the new path.
            if (requestCode == 11) {

                if(isAdd){
                    imgAnimalList.add(cameraImagePath);
                } else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {
                // The picked content URI is turned into a file path through the DATA column,
                // because the upload code builds a File from each list entry.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null,
                        null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(column_index);
                cursor.close();

                // The gallery result follows the same append-or-replace rule as the camera branch,
                // using isAdd and pos set by the broadcast receiver.
                if(isAdd){
                    imgAnimalList.add(selectedImagePath);
                } else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos, selectedImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    /** Queues the image at index for removal on the server when the server already holds it. */
    private void queueReplacedImage(int index) {
        // Only server images are queued, since they are the ones the server must delete; a
        // replaced local path is simply overwritten.
        if (imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
            removeImage.setImageName(imgAnimalList.get(index));
            removedImagesList.add(removeImage);
        }
    }

    /**
     * Intents on "add_animal_images" carry a position and an isRemove flag, and a missing position
     * defaults to -1, which is ignored. A removal queues a server image, deletes the entry and
     * refreshes the adapter. A non-removal tap opens the Camera/Gallery chooser in append or
     * replace mode.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);

            if(position != -1) {
                if (isRemove) {
                    // The size check means a removal on an empty list does nothing.
                    if (imgAnimalList.size() > 0) {
                        // Images already on the server are reported so the edit call can remove them
                        if (imgAnimalList.get(position).contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                            removeImage.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImage);
                        }
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // A position equal to the list size is the slot after the last image. With two
                    // images, position 2 appends and position 1 replaces index 1. Positions beyond
                    // the size are ignored.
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

        // The receiver is registered in onResume and unregistered in onPause, so picture taps are
        // handled only while this fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden when the fragment pauses, so it does not stay open over the next
        // screen.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
