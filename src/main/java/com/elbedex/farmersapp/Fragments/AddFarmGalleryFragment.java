/*
 * Lets the user name a farm photo album and attach images, either creating a new album or editing
 * one passed in through the arguments. Picked file paths live in imgAnimalList, which the
 * two-column grid adapter displays. The adapter reports taps through local broadcasts on
 * add_animal_images, and this fragment listens for them only between onResume and onPause. A
 * broadcast either removes an image, noting stored ones in removedImagesList, or asks for more
 * images. Asking for more goes through a storage permission check to a gallery screen, whose
 * result appends paths. Done uploads the name and images as multipart form data to the add or edit
 * endpoint and pops the back stack on success.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elbedex.farmersapp.Activities.CustomPhotoGalleryActivity;
import com.elbedex.farmersapp.Adapters.FarmGalleryImagesAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImage;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoRemoveImageData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFarmGalleryFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    Button btnBack, btnDone;
    EditText edName;
    RecyclerView recyclerImages;
    FarmGalleryImagesAdapter adapterImages;
    List<String> imgAnimalList;
    String cameraImagePath;
    UserDetails userDetails;
    /**
     * Stored images removed during an edit, sent as JSON under the values key with the edit call.
     * Local picks never enter this list.
     */
    List<ApiPojoRemoveImageData> removedImagesList = new ArrayList<>();

    /**
     * isEdit is read from the arguments and selects the edit endpoint when Done is pressed.
     */
    boolean isAdd = false, isEdit = false;
    int pos = -1;
    /**
     * Album id from the arguments; only assigned in edit mode, where it keys the edit call.
     */
    String id = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fresco must be set up before any of its views are created, so it is initialised before
        // the layout is inflated.
        Fresco.initialize(getContext());
        return inflater.inflate(R.layout.fragment_add_farm_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edName = view.findViewById(R.id.edName);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        recyclerImages = (RecyclerView) view.findViewById(R.id.recyclerImages);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The screen width in pixels is passed to the adapter together with the image list.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        imgAnimalList = new ArrayList<>();

        Bundle extras = getArguments();
        if (extras != null) {
            isEdit = extras.getBoolean("isEdit", false);
            if (isEdit) {
                id = extras.getString("id");
                edName.setText(extras.getString("name"));
                // In edit mode the image argument is a JSON array of strings. It replaces the
                // empty list, so the adapter and later removals work on these existing entries.
                imgAnimalList = new Gson().fromJson(extras.getString("image"), new TypeToken<List<String>>() {
                }.getType());
            }
        }
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        adapterImages = new FarmGalleryImagesAdapter(getActivity(), imgAnimalList, width);
        recyclerImages.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerImages.setAdapter(adapterImages);
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Only the album name is required; adding an album with no images sends an empty parts
            // array.
            if (TextUtils.isEmpty(edName.getText())) {
                Toast.makeText(getActivity(), "Please add album name", Toast.LENGTH_SHORT).show();
            } else if (!isEdit) {
                callAddFarmGalleryApi();
            } else {
                callEditFarmGalleryApi();
            }
        }
    }

    private void callAddFarmGalleryApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Text fields are wrapped as request bodies keyed by their form names; the user id
            // goes both in this map and as the call's own argument.
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("userId", RestClient.StringToRequestBody(String.valueOf(userDetails.getId())));
            hashMap.put("name", RestClient.StringToRequestBody(edName.getText().toString().trim()));
            // Each path becomes one part named image, with the file name prefixed by FARM_IMAGE_.
            // Example: a local path ending in p.jpg uploads as FARM_IMAGE_p.jpg.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            for (int index = 0; index < imgAnimalList.size(); index++) {
                File file = new File(imgAnimalList.get(index));
                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
            }
            Call<PojoAddFarmGallery> call = RestClient.get().apiAddFarmGallery(userDetails.getId(), hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoAddFarmGallery>() {
                @Override
                public void onResponse(Call<PojoAddFarmGallery> call, Response<PojoAddFarmGallery> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                                // The cached profile is saved back unchanged after the screen is
                                // popped.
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoAddFarmGallery> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void callEditFarmGalleryApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The edit call sends the new name and the removal list, but no user id.
            hashMap.put("name", RestClient.StringToRequestBody(edName.getText().toString().trim()));
            ApiPojoRemoveImage removeImage = new ApiPojoRemoveImage();
            removeImage.setData(removedImagesList);
            hashMap.put("values", RestClient.StringToRequestBody(new Gson().toJson(removeImage)));
            // The array is sized to the whole list, but only the slots of newly picked paths are
            // filled, so each part keeps its list index and the slots for stored images stay
            // empty.
            MultipartBody.Part[] surveyImagesParts = new MultipartBody.Part[imgAnimalList.size()];
            // Only newly picked images are uploaded; already stored ones carry the FARM_IMAGE_ prefix
            for (int index = 0; index < imgAnimalList.size(); index++) {
                if (!imgAnimalList.get(index).contains("FARM_IMAGE_")) {
                    File file = new File(imgAnimalList.get(index));
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), file);
                    surveyImagesParts[index] = MultipartBody.Part.createFormData("image", "FARM_IMAGE_" + file.getName(), surveyBody);
                }
            }
            Call<PojoCommon> call = RestClient.get().apiEditFarmGallery(id, hashMap, surveyImagesParts);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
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
     * Request code 15 ties this launch to onActivityResult; the permission request uses the same
     * code.
     */
    private void openGallery() {
        Intent i = new Intent(getActivity(), CustomPhotoGalleryActivity.class);
        startActivityForResult(i, 15);
    }

    /**
     * Reached on Android M and later. Storage read and write must both be granted before the
     * gallery opens; otherwise EasyPermissions asks the user, and onPermissionsGranted continues
     * the flow.
     */
    private void galleryPermission() {
        String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission), 15, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request 15 opens the gallery; a denial leaves the screen as it is.
        if (requestCode == 15) {
            openGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            // The gallery returns a single string of paths joined by a pipe, which is escaped
            // because split takes a regex. Example: a.jpg|b.jpg yields two paths.
            String[] imagesPath = data.getStringExtra("data").split("\\|");
            // A pick of more than 10 paths is dropped entirely. Otherwise the paths are appended
            // to the images already shown, so several picks can bring the total past 10.
            if (imagesPath != null && imagesPath.length <= 10) {
                for (int i = 0; i < imagesPath.length; i++) {
                    imgAnimalList.add(imagesPath[i]);
                }
                adapterImages.notifyAdapter(imgAnimalList);
            }
        }
    }

    private String compressImage(String path) {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmSS");
        String format = s.format(new Date());
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Images/");

        if (!file.exists()) {
            file.mkdir();
        }

        String compressedFilePath = SiliCompressor.with(getActivity()).compress(path, file);

        return compressedFilePath;
    }

    /**
     * Handles the adapter's broadcasts. A position with isRemove deletes that entry. A position
     * equal to the list size, one past the last image, asks for more images. A broadcast without a
     * position arrives as -1 and is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            boolean isRemove = intent.getBooleanExtra("isRemove", false);
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                if (isRemove) {
                    if (imgAnimalList.size() > 0) {
                        // Only entries containing FARM_IMAGE, the stored files, are queued for
                        // server removal; local picks are simply dropped from the list.
                        if (!imgAnimalList.get(position).contains("FARM_IMAGE")) {
                        } else {
                            ApiPojoRemoveImageData removeImage = new ApiPojoRemoveImageData();
                            removeImage.setImageName(imgAnimalList.get(position));
                            removedImagesList.add(removeImage);
                        }
                        // Removing shifts later entries down one place, and the adapter is
                        // refreshed with the shortened list so its positions match again.
                        imgAnimalList.remove(position);
                        adapterImages.notifyAdapter(imgAnimalList);
                    }
                } else {
                    // Example: with three images, position 3 opens the picker, while positions 0
                    // to 2 without isRemove do nothing.
                    if (position == imgAnimalList.size()) {
                        isAdd = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            galleryPermission();
                        } else {
                            openGallery();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so broadcasts sent while
        // it is paused are not handled; onPause removes this registration.
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(mReceiver, new IntentFilter("add_animal_images"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the fragment pauses, before the receiver is removed.
        GeneralFunctions.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(mReceiver);
    }
}
