/*
 * Drives the screen for adding a new goat or editing an existing one, collecting the form fields,
 * a list of animal photos and option picks, then sending them as a multipart request to the add or
 * edit endpoint. Edit mode is chosen by an "isEdit" argument that also pre-fills every field and
 * the image list. Photos come from the camera or gallery through a chain of option dialog, runtime
 * permission check and activity result, and all three steps share request codes 11 and 12. Image
 * cells talk back through a local broadcast that is only registered while the fragment is resumed.
 * Images already on the server are tracked in a removal list that the edit request carries as
 * JSON.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddGoat;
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
 * Field state is shared across asynchronous steps: a broadcast sets isAdd and pos, an option
 * dialog starts the camera or gallery, and onActivityResult later reads those same fields, so
 * nothing between these steps should reset them.
 */
public class AddGoatFragment extends Fragment implements View.OnClickListener,EasyPermissions.PermissionCallbacks {
    Button btnBack, btnBreed, btnHealth, btnDone;
    TextView tvCategory, tvGender, tvAnimalType, tvStatus, tvUsedFor;
    EditText edBreed, edSire, edNotes, edFibreQuality, edLocation, edFibreQuantity, edAnimalTag, edFeed, edRegNumber;
    RecyclerView recyclerAnimalImages;
    /**
     * Absolute path of the file the camera is asked to write into; set by createImageFile and read
     * back when request 11 returns, since the camera result intent is not used for the path.
     */
    String cameraImagePath;
    AnimalImagesAdapter adapterImages;
    /**
     * Holds local file paths for new photos and, in edit mode, the image names received in the
     * "image" argument; the adapter is given this same list, so changes here are what
     * notifyAdapter shows.
     */
    List<String> imgAnimalList;
    /**
     * Server image names dropped or replaced during editing; it only grows and is only sent by the
     * edit request.
     */
    List<ApiPojoRemoveImageData> removedImagesList=new ArrayList<>();
    RelativeLayout relativeGender, relativeStatus, relativeUsedFor, relativeRecords;
    UserDetails userDetails;
    /**
     * isAdd decides whether the next camera or gallery result is appended or replaces the entry at
     * pos; isEdit selects the edit request in place of the add request on Done.
     */
    boolean isAdd = false,isEdit=false;
    /**
     * Index of the image being replaced; only meaningful after the broadcast receiver sets isAdd
     * to false.
     */
    int pos = -1;
    /**
     * Server id of the goat in edit mode; stays null when adding, which is why the records buttons
     * that pass it are hidden then.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fresco must be initialized before any of its drawee views are inflated or used, so this
        // runs ahead of the inflate call.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_goats, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerAnimalImages = (RecyclerView) view.findViewById(R.id.recyclerAnimalImages);
        relativeGender = (RelativeLayout) view.findViewById(R.id.relativeGender);
        relativeUsedFor = (RelativeLayout) view.findViewById(R.id.relativeUsedfor);
        relativeStatus = (RelativeLayout) view.findViewById(R.id.relativeStatus);
        edBreed = (EditText) view.findViewById(R.id.edBreed);
        edSire = (EditText) view.findViewById(R.id.edSire);
        edFibreQuality = (EditText) view.findViewById(R.id.edFibreQuality);
        edFibreQuantity = (EditText) view.findViewById(R.id.edFibreQuantity);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edAnimalTag = (EditText) view.findViewById(R.id.edAnimalTag);
        edFeed = (EditText) view.findViewById(R.id.edFeed);
        edRegNumber = (EditText) view.findViewById(R.id.edRegNumber);
        relativeRecords = (RelativeLayout) view.findViewById(R.id.relativeRecords);
        btnBreed = (Button) view.findViewById(R.id.btnBreedingRecords);
        btnHealth = (Button) view.findViewById(R.id.btnHealthRecords);
        btnBreed.setOnClickListener(this);
        btnHealth.setOnClickListener(this);
        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvAnimalType = (TextView) view.findViewById(R.id.tvAnimalType);
        tvGender = (TextView) view.findViewById(R.id.tvGender);
        tvUsedFor = (TextView) view.findViewById(R.id.tvUsedFor);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeGender.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        relativeUsedFor.setOnClickListener(this);
        // The cached user supplies the id sent with a new goat, and its goats list is updated and
        // saved back after a successful add.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        imgAnimalList = new ArrayList<>();
        Bundle extras = getArguments();
        // Without arguments the form starts empty, the records row keeps its layout visibility,
        // and the animal type label is left unset.
        if (extras != null) {
            isEdit = extras.getBoolean("isEdit", false);
            if (isEdit == true) {
                id = extras.getString("id");
                edAnimalTag.setText(extras.getString("animalTag"));
                edFibreQuality.setText(extras.getString("fibreQuality"));
                edBreed.setText(extras.getString("breed"));
                tvCategory.setText(extras.getString("category"));
                edFeed.setText(extras.getString("feed"));
                edNotes.setText(extras.getString("addNotes"));
                edLocation.setText(extras.getString("location"));
                tvStatus.setText(extras.getString("status"));
                tvUsedFor.setText(extras.getString("usedFor"));
                edRegNumber.setText(extras.getString("registrationNumber"));
               // The "image" argument is a JSON array of strings parsed into a fresh list,
               // replacing the empty list created above before the adapter is built.
               imgAnimalList= new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
                edFibreQuantity.setText(extras.getString("fibreQuantity"));
                edNotes.setText(extras.getString("addNotes"));
                tvGender.setText(extras.getString("gender"));
                edSire.setText(extras.getString("sire"));
                tvAnimalType.setText(extras.getString("animalType"));
                // Breeding and health record buttons need an existing animal id, so they are only
                // shown when editing.
                relativeRecords.setVisibility(View.VISIBLE);
            } else {
                tvAnimalType.setText(extras.getString("animalType"));
                relativeRecords.setVisibility(View.GONE);
            }
        }
        // The adapter is built after the edit branch so that it receives the list parsed from the
        // arguments rather than the empty one.
        adapterImages = new AnimalImagesAdapter(getActivity(), imgAnimalList);
        recyclerAnimalImages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAnimalImages.setAdapter(adapterImages);
        edAnimalTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves the field non-empty sends its own tag lookup, so typing
                // a five-letter tag issues five requests; clearing the field sends none and leaves
                // the last error shown.
                if (s.length() != 0)
                    callAnimalTagApi(String.valueOf(s));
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
        } else if (view == btnBreed) {
            ShowBreedingRecordFragment fragment = new ShowBreedingRecordFragment();
            Bundle bundle = new Bundle();
            // In add mode id is null here, but this path is only reachable in edit mode because
            // the records row is hidden otherwise.
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true,
                    true, 3).commit();
        } else if (view == btnHealth) {
            ShowHealthRecordFragment fragment = new ShowHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", id);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true,
                    true, 3).commit();
        } else if (view == btnDone) {
            // Checks run in a fixed order and only the first empty required field is reported;
            // tag, type, category, breed and gender are required, all other fields may be sent
            // empty.
            if (TextUtils.isEmpty(edAnimalTag.getText()))
                Toast.makeText(getActivity(), "Please add animal tag", Toast.LENGTH_SHORT).show();
            else if (TextUtils.isEmpty(tvAnimalType.getText()))
                Toast.makeText(getActivity(), "Please add animal type", Toast.LENGTH_SHORT).show();
            else if (TextUtils.isEmpty(tvCategory.getText()))
                Toast.makeText(getActivity(), "Please add animal category", Toast.LENGTH_SHORT).show();
            else if (TextUtils.isEmpty(edBreed.getText()))
                Toast.makeText(getActivity(), "Please add breed", Toast.LENGTH_SHORT).show();
            else if (TextUtils.isEmpty(tvGender.getText()))
                Toast.makeText(getActivity(), "Please enter gender", Toast.LENGTH_SHORT).show();
            else if(!isEdit) {
                callAddGoatApi();
            }else
                callEditGoatApi();
        } else if (view == relativeGender) {
            // The dialog title is also the routing key in showOptionsDialog, so these title
            // strings must keep matching the checks there.
            List arr = new ArrayList();
            arr.add("Male (Billy)");
            arr.add("Female (Nanny)");
            String strOption = "Select Gender";
            showOptionsDialog(getActivity(), arr,strOption);
        } else if (view == relativeUsedFor) {
            List arr = new ArrayList();
            arr.add("Hair");
            arr.add("Milk");
            arr.add("Meat");
            String strOption = "Select Used For";
            showOptionsDialog(getActivity(), arr,strOption);
        } else if (view == relativeStatus) {
            List arr = new ArrayList();
            arr.add("Active");
            arr.add("Butchered");
            arr.add("Deceased");
            arr.add("Off Farm");
            arr.add("Sold");
            String strOption = "Select Status";
            showOptionsDialog(getActivity(), arr,strOption);
        }
    }

    /**
     * Sends the form as named multipart text parts plus one file part per image, and on success
     * records the new goat id in the cached user and moves on to adding its health record.
     */
    private void callAddGoatApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The user id travels both as a form part here and as the first argument of the call
            // below.
            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("location", RestClient.StringToRequestBody(edLocation.getText().toString()));
            hashMap.put("addNotes", RestClient.StringToRequestBody(edNotes.getText().toString()));
            hashMap.put("feed", RestClient.StringToRequestBody(edFeed.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("fibreQuality", RestClient.StringToRequestBody(edFibreQuality.getText().toString()));
            hashMap.put("fibreQuantity", RestClient.StringToRequestBody(edFibreQuantity.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));

            // Every entry is read as a local file path; each upload gets the part name "image" and
            // a file name prefixed "FARM_IMAGE_", the marker later used to recognise images the
            // server already holds.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                // The file is only read when the request body is written, so a path that no longer
                // exists fails during sending rather than here.
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }
            Call<PojoAddGoat> call = RestClient.get().apiAddGoats(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddGoat>() {
                @Override
                public void onResponse(Call<PojoAddGoat> call, Response<PojoAddGoat> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The HTTP status alone is not enough; the body's success flag must
                            // equal 1 for the add to count.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // Keeps the locally cached user in step with the server so other
                                // screens reading "user_data" see the new goat without a fresh
                                // login.
                                userDetails.getGoats().add(response.body().getGoat().getId());
                                Prefs.with(getContext()).save("user_data", userDetails);
                                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("animalId", response.body().getGoat().getId());
                                // The health record screen is opened for the new animal id with
                                // these three flags all false.
                                bundle.putBoolean("fromAdd", false);
                                bundle.putBoolean("isMilking",false);
                                bundle.putBoolean("isSummary", false);
                                fragment.setArguments(bundle);
                                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true,
                                        false, 3).commit();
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
                public void onFailure(Call<PojoAddGoat> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same fields as the add request except the user id, plus a "values" part listing
     * server images to remove, against the goat id.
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
            hashMap.put("animalTag", RestClient.StringToRequestBody(edAnimalTag.getText().toString()));
            hashMap.put("usedFor", RestClient.StringToRequestBody(tvUsedFor.getText().toString()));
            hashMap.put("status", RestClient.StringToRequestBody(tvStatus.getText().toString()));
            hashMap.put("animalType", RestClient.StringToRequestBody(tvAnimalType.getText().toString()));
            hashMap.put("gender", RestClient.StringToRequestBody(tvGender.getText().toString()));
            hashMap.put("breed", RestClient.StringToRequestBody(edBreed.getText().toString()));
            hashMap.put("sire", RestClient.StringToRequestBody(edSire.getText().toString()));
            hashMap.put("fibreQuality", RestClient.StringToRequestBody(edFibreQuality.getText().toString()));
            hashMap.put("fibreQuantity", RestClient.StringToRequestBody(edFibreQuantity.getText().toString()));
            hashMap.put("registrationNumber", RestClient.StringToRequestBody(edRegNumber.getText().toString()));
            // The whole removal list is serialized with Gson into one text part, so an untouched
            // edit still sends an object with an empty data list.
            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));

            // The array is sized to the full list, but entries already carrying "FARM_IMAGE_" are
            // not uploaded again, so their slots stay null; with three images where only the last
            // is new, slots 0 and 1 are null and slot 2 holds the upload.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if(!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }
            // The goat id from the arguments selects which record the server updates.
            Call<PojoCommon> call = RestClient.get().apiEditGoats(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // On success the screen simply returns to the previous entry on
                                // the back stack, with no local cache update.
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
     * Asks the server whether the given tag is already in use and marks the tag field accordingly;
     * it does not block submission, since Done only checks that the tag is non-empty.
     */
    private void callAnimalTagApi(String data) {
        ApiAnimalTag animalTag = new ApiAnimalTag();
        animalTag.setAnimalTag(data);
        Call<PojoCommon> call = RestClient.get().apiAnimalTagHorses(animalTag);
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                try {
                    if (response.isSuccessful()) {
                        // A success value of 1 means the tag was found, so the field turns red
                        // with an error; any other value restores black text and clears the error.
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
     * Shows a list dialog of options and applies the tapped one according to which title the
     * dialog was opened with; the same dialog drives field picks and the camera or gallery choice.
     */
    public void showOptionsDialog(Context context, List arr,String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        TextView textView= (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Matching uses contains on the title, so each title must be distinct enough that
                // only one branch matches; a title matching none just closes the dialog.
                if(title.contains("Select Gender"))
                    tvGender.setText(arr.get(position).toString());
                else if(title.contains("Select Status"))
                    tvStatus.setText(arr.get(position).toString());
                else if(title.contains("Select Used For"))
                    tvUsedFor.setText(arr.get(position).toString());
                else if(title.contains("Select Option")){
                    if(position==0){
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        } else {
                            getCameraPicture();
                        }
                    }else {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            galleryPermission();
                        } else {
                            openGallery();
                        }
                    }
                }
                // Dismissal comes after handling, so a permission request or activity launch
                // starts while the dialog is still on screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openGallery() {
        // The result comes back to onActivityResult under request code 12 with a content URI in
        // the intent data.
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);
    }

    /**
     * Creates the target file first so its path is known before the camera app runs; if file
     * creation fails the camera is never started.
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
            Toast.makeText(getActivity(), "Could not create the photo file", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileProvider returns a content URI only if this authority matches a provider declared
        // for the app and the file lies in a path that provider exposes.
        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The camera app needs write access to the content URI to store the photo and read access
        // to open it.
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Logger.getAnonymousLogger().info("Calling the camera App by intent");
        startActivityForResult(callCameraApplicationIntent, 11);
    }

    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");
        // Builds names like "IMAGE_" plus a yyyyMMdd_HHmmss timestamp plus "_", so photos sort by
        // capture time.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");
        // The return value of mkdirs is not checked; if the folder cannot be made, createTempFile
        // below throws and getCameraPicture reports it.
        if (!storageDirectory.exists()) storageDirectory.mkdirs();
        // createTempFile appends a generated number before ".jpg", so two photos taken within the
        // same second still get distinct files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");
        // Saved in a field because the camera result intent does not carry the path when
        // EXTRA_OUTPUT is used.
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    private void cameraPermission(){
        // Storage write access is requested along with the camera because the photo file is placed
        // in the shared Pictures folder.
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(EasyPermissions.hasPermissions(getActivity(),perms)){
            getCameraPicture();
        }else {
            // Request code 11 is reused for both the permission request and the camera activity,
            // which lets onPermissionsGranted map it straight to getCameraPicture.
            EasyPermissions.requestPermissions(this,getString(R.string.camera_permission),11,perms);
        }
    }

    private void galleryPermission(){
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(EasyPermissions.hasPermissions(getActivity(),perms)){
            openGallery();
        }else {
            // Uses request code 12, matching the gallery activity request, and shows the same
            // rationale string as the camera request.
            EasyPermissions.requestPermissions(this,getString(R.string.camera_permission),12,perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the two request codes used by cameraPermission and galleryPermission are handled;
        // any other code is ignored.
        if (requestCode == 11) {
            getCameraPicture();
        }else if(requestCode == 12){
            openGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity returns without touching the list, leaving isAdd
        // and pos as they were for the next attempt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // With two images and isAdd false at pos 1, the old second entry is queued for
                // removal if the server holds it, then overwritten; with isAdd true the photo
                // becomes a third entry.
                if (isAdd) {
                    imgAnimalList.add(cameraImagePath);
                } else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos, cameraImagePath);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            } else if (requestCode == 12) {
                // The picked content URI is resolved to a file path through the media DATA column,
                // because uploads open images as plain files.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(),
                        selectedImageUri, projection, null, null, null);
                // loadInBackground runs the query synchronously on the calling thread here, so the
                // cursor is ready for the reads that follow.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();
                if (isAdd) {
                    imgAnimalList.add(path);
                } else {
                    queueReplacedImage(pos);
                    imgAnimalList.set(pos, path);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    /** Queues the image at index for removal on the server when the server already holds it. */
    private void queueReplacedImage(int index) {
        if (imgAnimalList.get(index).contains("FARM_IMAGE")) {
            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
            removeImage.setImageName(imgAnimalList.get(index));
            removedImagesList.add(removeImage);
        }
    }

    /**
     * Receives clicks from the image list: a position with isRemove set deletes that image,
     * otherwise the position picks between appending a new image and replacing an existing one.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            // A missing position extra defaults to -1 and the broadcast is ignored.
            if (position != -1) {
                if (isRemove) {
                    // Removing position 0 of ["FARM_IMAGE_a.jpg", "/sdcard/b.jpg"] queues
                    // "FARM_IMAGE_a.jpg" for server removal and leaves only the local file in the
                    // list.
                    if(imgAnimalList.size()>0) {
                        if(imgAnimalList.get(position).contains("FARM_IMAGE")) {
                            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                            removeImage.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImage);
                        }
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // A position equal to the list size selects append mode; with three images,
                    // position 3 opens the Camera or Gallery choice with isAdd true.
                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        List arr = new ArrayList<>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption="Select Option";
                        showOptionsDialog(getActivity(), arr,strOption);
                    } else if (position < imgAnimalList.size()) {
                        isAdd = false;
                        pos = position;
                        List arr = new ArrayList<>();
                        arr.add("Camera");
                        arr.add("Gallery");
                        String strOption="Select Option";
                        showOptionsDialog(getActivity(), arr,strOption);
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so image clicks are only handled while this
        // fragment is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
        // Unregistering in the matching pause callback keeps registration balanced across repeated
        // resume and pause cycles.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
