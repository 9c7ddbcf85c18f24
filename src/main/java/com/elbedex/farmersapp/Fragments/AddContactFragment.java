/*
 * Shows a form that creates a new contact, or edits one passed in as JSON through the arguments,
 * and sends it as a multipart request with an optional profile picture. onViewCreated binds the
 * views, picks add or edit mode from the "isEdit" argument and splits a stored phone number into a
 * country code and a number. onClick checks the fields and then calls the add or edit request, or
 * opens a shared options dialog. The dialog's title text decides what a chosen row does: set a
 * category, set a country code, or start the camera or gallery, with runtime permission checks on
 * API 23 and above. A picked image arrives in onActivityResult and is kept in finalFile until the
 * next submit, and either request pops the fragment off the back stack when the response reports
 * success 1.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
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
import android.text.TextUtils;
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

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddContact;
import com.elbedex.farmersapp.WebServices.Pojo.PojoContactsData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContactFragment extends Fragment implements View.OnClickListener,EasyPermissions.PermissionCallbacks {
    SimpleDraweeView imgProfile;
    TextView tvTittle,tvCategory,tvEnterCategory;
    Button btnAdd, btnBack;
    Prefs mPrefs;
    Dialog mProgressDialog;
    EditText edFullname,edAddress,edCompanyName,edEmail,edPhoneNumber;
    /**
     * Absolute path of the file the camera app is told to write into. It is set before the camera
     * starts and read back in onActivityResult for request code 11.
     */
    String cameraImagePath;
    RelativeLayout relativeCode;
    TextView tvCode;
    /**
     * Image chosen from the camera or the gallery. While it is null, neither request adds an image
     * part.
     */
    File finalFile;
    /**
     * Server id of the contact being edited, taken from the JSON argument. Only callEditContactApi
     * reads it.
     */
    String id;
    /**
     * Chooses between callEditContactApi and callAddContactApi on submit. It also turns on the
     * code-splitting loop in onViewCreated.
     */
    boolean isEdit=false;
    /**
     * Dialing codes kept in the same order as arrCountry. A row picked in the country dialog is
     * looked up here by index, so both lists must stay aligned entry for entry; "+1" appears twice
     * because two labels map to it.
     */
    List<String> arrCodes=new ArrayList<>();
    List<String> arrCountry=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fresco has to be initialized before the layout holding the SimpleDraweeView is inflated,
        // so this call comes before inflate.
        Fresco.initialize(getContext());
        View view = inflater.inflate(R.layout.fragment_add_contact, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edFullname=(EditText)view.findViewById(R.id.edFullName);
        edEmail=(EditText)view.findViewById(R.id.edEmail);
        edAddress=(EditText)view.findViewById(R.id.edAddress);
        edCompanyName=(EditText)view.findViewById(R.id.edCompanyName);
        edPhoneNumber=(EditText)view.findViewById(R.id.edPhone);
        imgProfile = (SimpleDraweeView)view.findViewById(R.id.imgProfile);
        tvTittle = (TextView)view.findViewById(R.id.tvTittle);
        btnAdd = (Button)view.findViewById(R.id.btnAdd);
        tvCode=(TextView)view.findViewById(R.id.code);
        relativeCode=(RelativeLayout)view.findViewById(R.id.relativeCode);
        tvCategory=(TextView)view.findViewById(R.id.tvCategory);
        tvTittle = (TextView)view.findViewById(R.id.tvTittle);
        tvEnterCategory=(TextView) view.findViewById(R.id.tvCategoryText);
        btnBack=(Button)view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        relativeCode.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvEnterCategory.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
        // A missing bundle and an isEdit value of false both lead to add mode.
        Bundle bundle=getArguments();

        if(bundle!=null) {
           if(bundle.getBoolean("isEdit",false)){
               isEdit=true;

               // The "data" argument holds the contact serialized with Gson, and it is read back
               // here to prefill every form field.
               PojoContactsData contact=new Gson().fromJson(bundle.getString("data"),PojoContactsData.class);

               edFullname.setText(contact.getFullName());
               edPhoneNumber.setText(contact.getPhoneNumber());
               edEmail.setText(contact.getEmailAddress());
               edCompanyName.setText(contact.getCompanyName());
               edAddress.setText(contact.getAddress());
               tvCategory.setText(contact.getCategory());
               tvTittle.setText("Edit Contact");
               id=contact.getId();
               btnAdd.setText("Save");
                // The picture URL is built as RestClient.BASE_URL + "image/" + the stored file
                // name. A null image leaves the view as inflated.
                if(contact.getImage()!=null)
                imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+contact.getImage()));


           }else {
               isEdit=false;
           }
        }else {
            isEdit=false;

        }

        mPrefs=Prefs.with(getContext());
        arrCodes.add("+93");
        arrCodes.add("+54");
        arrCodes.add("+61");
        arrCodes.add("+880");
        arrCodes.add("+55");
        arrCodes.add("+1");
        arrCodes.add("+86");
        arrCodes.add("+33");
        arrCodes.add("+49");
        arrCodes.add("+91");
        arrCodes.add("+964");
        arrCodes.add("+81");
        arrCodes.add("+52");
        arrCodes.add("+7");
        arrCodes.add("+27");
        arrCodes.add("+34");
        arrCodes.add("+44");
        arrCodes.add("+1");
        // An edited contact's phone starts with its code, which goes back into the code field so
        // that it is not sent twice.
        for (String code : arrCodes) {
            // The empty check on tvCode means only the first match in list order is stripped. For
            // example, "+911234567890" fails "+93" through "+49" and then matches "+91", leaving
            // tvCode "+91" and the number field "1234567890".
            if (isEdit && tvCode.length() == 0 && edPhoneNumber.getText().toString().startsWith(code)) {
                tvCode.setText(code);
                edPhoneNumber.setText(edPhoneNumber.getText().toString().substring(code.length()));
            }
        }

        // Labels shown in the country dialog. Entry i describes the code at index i of arrCodes.
        arrCountry.add("+93 - Afghanistan");
        arrCountry.add("+54 - Argentina");
        arrCountry.add("+61 - Australia");
        arrCountry.add("+880 - Bangladesh");
        arrCountry.add("+55 - Brazil");
        arrCountry.add("+1 - Canada");
        arrCountry.add("+86 - China");
        arrCountry.add("+33 - France");
        arrCountry.add("+49 - Germany");
        arrCountry.add("+91 - India");
        arrCountry.add("+964 - Iraq");
        arrCountry.add("+81 - Japan");
        arrCountry.add("+52 - Mexico");
        arrCountry.add("+7 - Russia");
        arrCountry.add("+27 - South Africa");
        arrCountry.add("+34 - Spain");
        arrCountry.add("+44 - United Kingdom");
        arrCountry.add("+1 - United States of America");
    }

    @Override
    public void onClick(View v) {
        // The title string drives the handling in showOptionsDialog, so every title must keep the
        // word "Profile", "Category" or "Country".
        List<String> arr;
        String strTittle;
        switch (v.getId()){
            case R.id.imgProfile:
                arr = new ArrayList<>();
                String strCamera = "Camera";
                String strGallery = "Gallery";
                arr.add(strCamera);
                arr.add(strGallery);
                // Because this title contains "Profile", the item handler treats row 0 as the
                // camera and any other row as the gallery.
                strTittle = "Add Profile Image ";
                showOptionsDialog(getActivity(),arr,strTittle);
                break;
            case R.id.btnAdd:
                // The checks run in order and stop at the first failure, so each tap shows only
                // one error. Address, company and phone are never checked.
                if(TextUtils.isEmpty(edFullname.getText())){
                    edFullname.setError("Please Enter FullName");
                }else if(TextUtils.isEmpty(edEmail.getText())){
                    edEmail.setError("Please Enter Email Address");
                }else if(!GeneralFunctions.isValidEmail(edEmail.getText().toString())){
                    edEmail.setError("Please Enter Valid Email Address");
                }else if(TextUtils.isEmpty(tvCategory.getText())){
                    tvCategory.setError("Please Select Category");
                }else {
                    if(isEdit){
                        callEditContactApi();
                    }else{
                        callAddContactApi();
                    }
                }

                break;
            case R.id.btnBack:
                getFragmentManager().popBackStack();
                break;
            // The category field and its label (the next case) open the same six-item list.
            case R.id.tvCategory:
                strTittle = "Select Category";
                arr = new ArrayList<>();
                arr.add("Employee");
                arr.add("Veterinarian");
                arr.add("Nutritionist");
                arr.add("Grain Store");
                arr.add("Equipment Dealer");
                arr.add("Other");
                showOptionsDialog(getActivity(),arr,strTittle);
                break;
            case R.id.tvCategoryText:
                strTittle = "Select Category";
                arr = new ArrayList<>();
                arr.add("Employee");
                arr.add("Veterinarian");
                arr.add("Nutritionist");
                arr.add("Grain Store");
                arr.add("Equipment Dealer");
                arr.add("Other");
                showOptionsDialog(getActivity(),arr,strTittle);
                break;
            case R.id.relativeCode:
                strTittle = "Select Country Code";
                // arrCodes is passed in, but the dialog shows arrCountry because the title
                // contains "Country".
                showOptionsDialog(getActivity(),arrCodes,strTittle);
                break;
        }

    }
    /**
     * Sends the form to apiAddContact as multipart parts keyed by field name, under the id of the
     * UserDetails stored in Prefs as "user_data". The progress dialog is dismissed on every
     * outcome: success, HTTP error, caught null pointer or transport failure.
     */
    private void callAddContactApi() {

        if (GeneralFunctions.isOnline(getActivity())) {
            mProgressDialog=GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

                final HashMap<String, RequestBody> hashMap = new HashMap<>();
                hashMap.put("fullName", RestClient.StringToRequestBody(edFullname.getText().toString()));
                // The phone is sent as the code followed by the trimmed number, so "+91" and
                // "1234567890" give "+911234567890". An empty code sends only the number.
                hashMap.put("phoneNumber", RestClient.StringToRequestBody(tvCode.getText().toString() +edPhoneNumber.getText().toString().trim()));
                hashMap.put("emailAddress", RestClient.StringToRequestBody(edEmail.getText().toString().trim()));
                hashMap.put("address", RestClient.StringToRequestBody(edAddress.getText().toString().trim()));
                hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString().trim()));
                hashMap.put("companyName", RestClient.StringToRequestBody(edCompanyName.getText().toString().trim()));

                // Its id is the first argument to apiAddContact.
                final UserDetails userDetails=Prefs.with(getContext()).getObject("user_data", UserDetails.class);
                if(finalFile!=null) {
                    // The part name carries the file name of the multipart upload
                    String profile_pic = "image\"; filename=\"FarmerMade_" + GeneralFunctions.getName(finalFile.getAbsolutePath());
                    hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalFile));
                }

                    Call<PojoAddContact> call = RestClient.get().apiAddContact(userDetails.getId(), hashMap);
                    call.enqueue(new Callback<PojoAddContact>() {
                        @Override
                        public void onResponse(Call<PojoAddContact> call, Response<PojoAddContact> response) {
                            try {
                                if (response.isSuccessful()) {
                                    mProgressDialog.dismiss();

                                    // Only success 1 closes the screen. Any other value just
                                    // dismisses the dialog and leaves the form open with no
                                    // message.
                                    if (response.body().getSuccess() == 1) {
                                        getFragmentManager().popBackStack();

                                    }

                                } else {
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showRetrofitError(getView());
                                }
                            }catch (NullPointerException e){
                                mProgressDialog.dismiss();
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<PojoAddContact> call, Throwable t) {
                            // Every transport failure shows this same toast, whatever its cause.
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the same parts as callAddContactApi but sends them to apiEditContact. It uses the
     * contact id from the arguments instead of the logged-in user's id.
     */
    private void callEditContactApi() {

        if (GeneralFunctions.isOnline(getActivity())) {
            mProgressDialog=GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            final HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("fullName", RestClient.StringToRequestBody(edFullname.getText().toString()));
            hashMap.put("phoneNumber", RestClient.StringToRequestBody(tvCode.getText().toString() +edPhoneNumber.getText().toString().trim()));
            hashMap.put("emailAddress", RestClient.StringToRequestBody(edEmail.getText().toString().trim()));
            hashMap.put("address", RestClient.StringToRequestBody(edAddress.getText().toString().trim()));
            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString().trim()));
            hashMap.put("companyName", RestClient.StringToRequestBody(edCompanyName.getText().toString().trim()));

            // The image part is named the same way as in callAddContactApi. Without a newly picked
            // picture, only the text fields are sent.
            if(finalFile!=null) {
                String profile_pic = "image\"; filename=\"FarmerMade_" + GeneralFunctions.getName(finalFile.getAbsolutePath());
                hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalFile));
            }

            Call<PojoAddContact> call = RestClient.get().apiEditContact(id, hashMap);
            call.enqueue(new Callback<PojoAddContact>() {
                @Override
                public void onResponse(Call<PojoAddContact> call, Response<PojoAddContact> response) {
                    try {
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();

                            if (response.body().getSuccess() == 1) {
                                getFragmentManager().popBackStack();

                            }

                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }catch (NullPointerException e){
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<PojoAddContact> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a list dialog whose title both labels it and, through substring checks, selects what a
     * click does. The checks run in the order Profile, Country, Category; a title matching none of
     * them only closes the dialog.
     */
    public void showOptionsDialog(Context context, final List arr, final String title)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView=(TextView)dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        OptionsAdapter adapter;
        // For a country title, arr is ignored and the readable labels from arrCountry are shown
        // instead.
        if(title.contains("Country")){
          adapter = new OptionsAdapter(arrCountry);

        }else {
             adapter = new OptionsAdapter(arr);
        }

        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(title.contains("Profile")){

                    if(position == 0){
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        // From API 23 on, camera and storage permissions are granted at runtime,
                        // so this path goes through EasyPermissions. Older versions launch the
                        // camera directly.
                        if(currentapiVersion >= Build.VERSION_CODES.M) {
                            cameraPermission();
                        }else {
                            cameraImagePath = getCameraPicture();
                        }
                    }
                    else {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if(currentapiVersion >= Build.VERSION_CODES.M) {
                            galleryPermission();
                        }else {
                            openGallery();
                        }
                    }


                }
                else if(title.contains("Country")){
                    // The position indexes arrCodes, so picking "+44 - United Kingdom" at index 16
                    // sets "+44".
                    tvCode.setText(arrCodes.get(position));

                }
                else if(title.contains("Category")){
                    // arr is a raw List, which is why the cast is needed.
                    tvCategory.setText((CharSequence) arr.get(position));

                }
                // The dialog closes after every choice, including camera and gallery choices that
                // go on to start another activity.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();
        // Any result other than RESULT_OK, such as a cancelled camera, leaves finalFile and the
        // shown image unchanged.
        if(resultCode == activity.RESULT_OK){
            // 11 and 12 are the request codes passed to startActivityForResult by getCameraPicture
            // and openGallery.
            if(requestCode == 11){
                // The camera writes into the file created before launch, so the saved path is
                // reused and the result intent is not read.
                finalFile = new File(cameraImagePath);
                imgProfile.setImageURI(Uri.fromFile(finalFile));

            }
            else if(requestCode == 12){
                // The gallery returns a content URI, so its DATA column is queried to get a
                // filesystem path, because the upload reads a File.
                Uri selectedImageUri = data.getData();

                String[] projection = { MediaStore.Images.Media.DATA };
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null, null);
                // loadInBackground is called directly, so the query runs synchronously on the
                // calling thread.
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                String path = cursor.getString(column_index);
                cursor.close();
                finalFile = new File(path);

                imgProfile.setImageURI(Uri.fromFile(finalFile));


            }
        }
    }


    private void openGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 12 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(i, 12);
    }

    /**
     * Creates the output file and hands the camera app a FileProvider URI for it with read and
     * write grants. It returns the file's absolute path, or returns null without launching the
     * camera when the file cannot be created. The authority string must match the FileProvider
     * authority set up for the app, or getUriForFile throws.
     */
    public String getCameraPicture() {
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
            return null;
        }
        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        startActivityForResult(callCameraApplicationIntent, 11);
        return photoFile.getAbsolutePath();
    }
    /**
     * Builds a prefix from a yyyyMMdd_HHmmss timestamp as "IMAGE_<stamp>_". createTempFile then
     * inserts a generated number before ".jpg", so two shots in the same second still get distinct
     * names. As a side effect, it also sets cameraImagePath.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp +
                "_";
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");

        // mkdir creates only the last level, "FarmerMade", under the public Pictures directory.
        if(!storageDirectory.exists()){
            storageDirectory.mkdir();
        }
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDirectory /* directory */
        );
        Logger.getAnonymousLogger().info("File name and path set");

        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the camera when CAMERA and WRITE_EXTERNAL_STORAGE are both held. Otherwise it requests
     * them with code 11, and the annotation makes EasyPermissions call this method again once both
     * are granted.
     */
    @AfterPermissionGranted(11)
    private void cameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            cameraImagePath = getCameraPicture();
        }else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    11, perms);
        }
    }
    /**
     * Works like cameraPermission, but with read and write storage permissions and code 12, and it
     * opens the gallery. It reuses the camera rationale string.
     */
    @AfterPermissionGranted(12)
    private void galleryPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {

            openGallery();
        }else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    12, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // methods and the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The matching @AfterPermissionGranted method opens the camera or gallery once all
        // permissions are granted.
    }

    /**
     * Denial is ignored, so no image is picked and the form stays as it was.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls GeneralFunctions.hideKeyboard on every pause, including when Back or a successful
        // save pops this fragment.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
