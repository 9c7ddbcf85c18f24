/*
 * Builds the sign-up screen for either an employee or a farm owner, chosen by the "isEmployee"
 * argument read in onViewCreated. It validates the form in onClick and posts it as a multipart
 * request through RestClient. One options dialog serves three pickers: profile image source,
 * designation and country code, told apart by list size and title. Profile images come from the
 * camera or the gallery through request codes 11 and 12, which are shared by the runtime
 * permission requests and the activity results so that a granted permission resumes the same
 * action. The chosen picture is kept in finalFile and attached to whichever sign-up call runs
 * next.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRegister;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    EditText edFirstName, edLastName, edEmail, edPassword, edPhoneNumber, edEmployerCode;
    ImageButton btnBack, btnShowPswd;
    Button btnNext;
    Prefs mPrefs;
    boolean pswdVisible = false;
    /**
     * Dial codes in the same order as arrCountry. The country dialog shows arrCountry, but a
     * tapped position is looked up here, so both lists must keep the same length and order.
     */
    List<String> arrCodes = new ArrayList<>();
    List<String> arrCountry = new ArrayList<>();
    RelativeLayout relativeCode;
    TextView tvCode, tvTittle, tvDesignation, tvEnterDesignation;
    View viewDesignation;
    /**
     * Image attached as user_pic on sign-up; it stays null until a camera or gallery result
     * succeeds.
     */
    File finalFile;
    /**
     * Path of the file the camera is told to write. It is set before the camera opens and read in
     * onActivityResult for request code 11.
     */
    String cameraImagePath;
    SimpleDraweeView imgProfile;
    /**
     * Selects the employee branch in validation and decides which register API is called.
     */
    boolean  isEmployee = false;
    /**
     * Created anew for each request and dismissed by that request's callbacks.
     */
    Dialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fresco has to be initialized before the layout holding the SimpleDraweeView is inflated,
        // so this runs before inflate.
        Fresco.initialize(getContext());
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edEmployerCode = view.findViewById(R.id.edEmployeeCode);
        edFirstName = view.findViewById(R.id.edFirstName);
        edLastName = view.findViewById(R.id.edLastName);
        edEmail = view.findViewById(R.id.edEmail);
        edPassword = view.findViewById(R.id.edPassword);
        btnShowPswd = view.findViewById(R.id.btnShowPswd);
        edPhoneNumber = view.findViewById(R.id.edPhone);
        imgProfile = view.findViewById(R.id.imgProfile);
        tvTittle = view.findViewById(R.id.tvTittle);
        btnNext = view.findViewById(R.id.btnNext);
        tvCode = view.findViewById(R.id.code);
        relativeCode = view.findViewById(R.id.relativeCode);
        viewDesignation = view.findViewById(R.id.viewDesignation);
        tvDesignation = view.findViewById(R.id.tvDesignation);
        tvEnterDesignation = view.findViewById(R.id.tvEnterDesignation);

        // Without arguments neither branch runs: isEmployee stays false, and the title and field
        // visibility stay as the layout defines them.
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Employee mode reveals the employer code field and the three designation views.
            if (bundle.getBoolean("isEmployee")) {
                edEmployerCode.setVisibility(View.VISIBLE);
                isEmployee = true;
                tvTittle.setText(getString(R.string.strSignupEmployee));
                tvDesignation.setVisibility(View.VISIBLE);
                tvEnterDesignation.setVisibility(View.VISIBLE);
                viewDesignation.setVisibility(View.VISIBLE);
            } else {
                isEmployee = false;
                edEmployerCode.setVisibility((View.GONE));
                tvTittle.setText(getString(R.string.strSignupFarmOwner));
            }

        }

        // Every clickable view is routed to onClick, which switches on the view id.
        btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        relativeCode.setOnClickListener(this);
        edPassword.setOnClickListener(this);
        btnShowPswd.setOnClickListener(this);
        tvDesignation.setOnClickListener(this);
        tvEnterDesignation.setOnClickListener(this);
        viewDesignation.setOnClickListener(this);
        imgProfile.setOnClickListener(this);

        mPrefs = Prefs.with(getContext());

        // Index i here matches index i in arrCountry. "+1" appears twice because both Canada and
        // the United States map to it.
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

        // Labels shown in the country-code dialog, 18 entries paired by position with arrCodes.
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
    public void onClick(View view) {

        switch (view.getId()) {

            // The title contains "Profile", which the dialog's click handler checks to treat
            // position 0 as camera and position 1 as gallery.
            case R.id.imgProfile:
                List arr = new ArrayList();
                String strCamera = "Camera";
                String strGallery = "Gallery";
                arr.add(strCamera);
                arr.add(strGallery);
                String strOption = "Add Profile Image ";
                showOptionsDialog(getActivity(), arr, strOption);
                break;
            // Three views open the same designation picker. Its two-item list and a title without
            // "Profile" make the dialog write the pick into tvEnterDesignation.
            case R.id.tvDesignation:
            case R.id.tvEnterDesignation:
            case R.id.viewDesignation:
                String designationTitle = "Select Designation";
                List designations = new ArrayList();
                designations.add("Management");
                designations.add("Farm Hands");
                showOptionsDialog(getActivity(), designations, designationTitle);
                break;

            case R.id.btnBack:
                getFragmentManager().popBackStack();
                break;

            // arrCodes has 18 entries, so showOptionsDialog takes its non-two-item path and shows
            // arrCountry instead.
            case R.id.relativeCode:
                String strTittle = "Select Country Code";
                showOptionsDialog(getActivity(), arrCodes, strTittle);
                break;

            case R.id.btnShowPswd:
                if (pswdVisible) {
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btnShowPswd.setImageResource(R.drawable.ic_password_show);
                    pswdVisible = false;
                } else {
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the typed characters. The other
                    // branch restores masked input.
                    edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    btnShowPswd.setImageResource(R.drawable.ic_password_hide);
                    pswdVisible = true;
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // text.
                edPassword.setSelection(edPassword.length());
                break;

            case R.id.btnNext:

                // Checks run in order and stop at the first failure, setting an error on that
                // field only. For example, an empty last name together with an invalid email
                // reports only the last name.
                if (TextUtils.isEmpty(edFirstName.getText())) {
                    edFirstName.setError("Please Enter FirstName");
                    break;
                } else if (TextUtils.isEmpty(edLastName.getText())) {
                    edLastName.setError("Please Enter LastName");
                    break;
                } else if (TextUtils.isEmpty(edEmail.getText())) {
                    edEmail.setError("Please Enter Email Address");
                    break;
                } else if (!GeneralFunctions.isValidEmail(edEmail.getText().toString())) {
                    edEmail.setError("Please Enter Valid Email Address");
                    break;
                } else if (TextUtils.isEmpty(edPassword.getText())) {
                    edPassword.setError("Please Enter Password");
                    break;
                } else if (!isEmployee) {
                    // Call Api
                    callSignUpApi();
                    break;
                } else if (TextUtils.isEmpty(tvEnterDesignation.getText())) {
                    tvEnterDesignation.setError("Please Select Designation");
                    break;
                } else {
                    // Call Api
                    callSignUpEmployeeApi();
                }
                break;

        }
    }

    /**
     * Registers a farm owner. It builds multipart fields from the form, sends isEmployee "0", and
     * on success with an account object moves on to LoginFragment. Without connectivity it only
     * shows a toast.
     */
    private void callSignUpApi() {

        if (GeneralFunctions.isOnline(getActivity())) {

            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("first_name", RestClient.StringToRequestBody(edFirstName.getText().toString()));
            hashMap.put("last_name", RestClient.StringToRequestBody(edLastName.getText().toString()));
            // The phone number is the selected dial code followed by the trimmed digits. For
            // example, "+44" and " 7700900123 " give "+447700900123".
            hashMap.put("phone_number", RestClient.StringToRequestBody(tvCode.getText().toString() + edPhoneNumber.getText().toString().trim()));
            hashMap.put("password", RestClient.StringToRequestBody(edPassword.getText().toString().trim()));
            hashMap.put("email", RestClient.StringToRequestBody(edEmail.getText().toString().trim()));
            hashMap.put("isEmployee", RestClient.StringToRequestBody("0"));

            if (finalFile != null) {
                // The key embeds a closing quote and a filename attribute, so a part header built
                // as name="key" also carries a file name. The owner path prefixes that file name
                // with FarmerMade_.
                String profile_pic = "user_pic\"; filename=\"FarmerMade_" + GeneralFunctions.getName(finalFile.getAbsolutePath());
                hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalFile));
            }

            // The request runs asynchronously. onFailure only shows its toast while the fragment
            // is still attached to an activity.
            Call<PojoRegister> call = RestClient.get().apiRegister(hashMap);
            call.enqueue(new Callback<PojoRegister>() {

                @Override
                public void onResponse(Call<PojoRegister> call, Response<PojoRegister> response) {

                    try {
                        if (response.isSuccessful()) {

                            mProgressDialog.dismiss();
                            PojoRegister userDetails = response.body();

                            // Success code 1 with a null account only closes the dialog and leaves
                            // the user on this screen.
                            if (userDetails.getSuccess() == 1 ) {
                                if(userDetails.getAccount()!=null){
                                    Toast.makeText(getActivity(), "Please confirm your login by clicking link on your email address ", Toast.LENGTH_LONG).show();
                                    // Replaces the form with LoginFragment in flContainer, and
                                    // tells the user to confirm by email first.
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), new LoginFragment(), "", R.id.flContainer, true, false, 3).commit();
                                }
                                else {
                                    mProgressDialog.dismiss();
                                }


                            } else {
                                // Any other success code shows the server's message, or a default
                                // duplicate-user text when no message is sent.
                                mProgressDialog.dismiss();
                                if(userDetails.getMsg()!=null)
                                    Toast.makeText(getActivity(), userDetails.getMsg(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity(), "User already exist", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A non-2xx HTTP response shows the generic retrofit error on this
                            // view.
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());

                        }
                    } catch (NullPointerException e) {
                        // A null body makes userDetails.getSuccess() throw. This catch turns that
                        // into the same generic error.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }

                }

                @Override
                public void onFailure(Call<PojoRegister> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Employee variant. It requires an employer code before any network check. It then adds
     * isEmployee "1", referralCode and designation to the fields the owner call sends, and posts
     * them to apiRegisterEmployee.
     */
    private void callSignUpEmployeeApi() {

        if (TextUtils.isEmpty(edEmployerCode.getText())) {
            edEmployerCode.setError("Please Enter Valid Employer Code");
        } else if (GeneralFunctions.isOnline(getActivity())) {

            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("first_name", RestClient.StringToRequestBody(edFirstName.getText().toString()));
            hashMap.put("last_name", RestClient.StringToRequestBody(edLastName.getText().toString()));
            hashMap.put("phone_number", RestClient.StringToRequestBody(tvCode.getText().toString() + edPhoneNumber.getText().toString().trim()));
            hashMap.put("password", RestClient.StringToRequestBody(edPassword.getText().toString().trim()));
            hashMap.put("email", RestClient.StringToRequestBody(edEmail.getText().toString().trim()));
            hashMap.put("isEmployee", RestClient.StringToRequestBody("1"));
            hashMap.put("referralCode", RestClient.StringToRequestBody(edEmployerCode.getText().toString().trim()));
            hashMap.put("designation", RestClient.StringToRequestBody(tvEnterDesignation.getText().toString()));

            if (finalFile != null) {
                // Unlike the owner path, the file name gets no FarmerMade_ prefix.
                String profile_pic = "user_pic\"; filename=\"" + GeneralFunctions.getName(finalFile.getAbsolutePath());
                hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalFile));
            }

            Call<PojoRegister> call = RestClient.get().apiRegisterEmployee(hashMap);
            call.enqueue(new Callback<PojoRegister>() {

                @Override
                public void onResponse(Call<PojoRegister> call, Response<PojoRegister> response) {

                    try {
                        if (response.isSuccessful()) {

                            PojoRegister userDetails = response.body();

                            mProgressDialog.dismiss();

                            // Success code 1 with a null account shows nothing and stays here; the
                            // dialog was already dismissed above.
                            if (userDetails.getSuccess() == 1 ) {
                                if (userDetails.getAccount() != null) {
                                    Toast.makeText(getActivity(), "Sign up successful. Please verify your email first.", Toast.LENGTH_LONG).show();
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), new LoginFragment(), "", R.id.flContainer, true, false, 3).commit();
                                }


                            } else {
                                mProgressDialog.dismiss();
                                if (userDetails.getMsg() != null)
                                    Toast.makeText(getActivity(), userDetails.getMsg(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity(), "User already exist", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());

                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }

                }

                @Override
                public void onFailure(Call<PojoRegister> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared picker dialog. The list size and the title decide both what is shown and what a tap
     * does. Callers therefore use two-item lists for camera/gallery and for designation, and any
     * other size for country codes.
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        // Two-item lists are shown as given; anything else is the country code list
        OptionsAdapter optionsAdapter;
        // For any other size the list is replaced by arrCountry, so there the arr argument only
        // matters for its size.
        if (arr.size() == 2) {
            optionsAdapter = new OptionsAdapter(arr);
        } else {
            optionsAdapter = new OptionsAdapter(arrCountry);
        }

        final ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(optionsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {

                // This dispatch mirrors the adapter choice above, so positions line up with what
                // was displayed.
                if (arr.size() == 2) {
                    if (title.contains("Profile")) {
                        if (position == 0) {

                            int currentapiVersion = Build.VERSION.SDK_INT;

                            // From API 23 on, camera and storage access need runtime permissions,
                            // so the request goes through EasyPermissions. Earlier versions launch
                            // directly.
                            if (currentapiVersion >= Build.VERSION_CODES.M) {
                                cameraPermission();
                            } else {
                                cameraImagePath = getCameraPicture();
                            }
                        } else {

                            int currentapiVersion = Build.VERSION.SDK_INT;

                            if (currentapiVersion >= Build.VERSION_CODES.M) {
                                galleryPermission();
                            } else {
                                openGallery();
                            }
                        }
                    } else {
                        tvEnterDesignation.setText((CharSequence) arr.get(position));
                    }
                } else {
                    // A position in arrCountry maps to the same position in arrCodes. For example,
                    // tapping "+44 - United Kingdom" at index 16 sets "+44".
                    tvCode.setText(arrCodes.get(position));
                }

                // The dialog closes after any pick, including when the camera or gallery is being
                // opened.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results leave finalFile and the preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {

                // Relies on cameraImagePath having been set when the camera was launched. The
                // camera wrote into that file through the FileProvider URI.
                finalFile = new File(cameraImagePath);
                imgProfile.setImageURI(Uri.fromFile(finalFile));

            } else if (requestCode == 12) {

                // Resolves the picked content URI to a file path by querying its DATA column.
                // loadInBackground runs the query synchronously on the calling thread.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.MediaColumns.DATA};
                CursorLoader cursorLoader = new CursorLoader(
                        getActivity(),
                        selectedImageUri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor gives a null path, and in that case the previous picture is
                // kept.
                String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
                cursor.close();
                if (path != null) {
                    finalFile = new File(path);
                    imgProfile.setImageURI(Uri.fromFile(finalFile));
                }
            }
        }
    }

    /**
     * The result comes back to onActivityResult with request code 12.
     */
    private void openGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);
    }

    /**
     * Creates the target file, hands the camera a content URI for it and returns the file's path.
     * It returns null when the file could not be made, and then no camera is started.
     */
    public String getCameraPicture() {
        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;

        try {
            // If the createImageFile will be successful, the photo file will have the address of the file
            photoFile = createImageFile();
        } catch (IOException e) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            e.printStackTrace();
        }
        if (photoFile == null) {
            return null;
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);
        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        // Lets the camera app read and write through the content URI it was given.
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");


        // The following strings calls the camera app and wait for his file in return.
        startActivityForResult(callCameraApplicationIntent, 11);
        return photoFile.getAbsolutePath();
    }

    /**
     * Makes an empty .jpg in the FarmerMade directory and records its path in cameraImagePath as a
     * side effect. Callers of getCameraPicture then assign the same path again from its return
     * value.
     */
    File createImageFile() throws IOException {
        Logger.getAnonymousLogger().info("Generating the image - method started");

        // Here we create a "non-collision file name", alternatively said, "an unique filename" using the "timeStamp" functionality
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile appends random characters after this prefix, so two photos taken in the
        // same second still get distinct names.
        String imageFileName = "IMAGE_" + timeStamp + "_";

        // Here we specify the environment location and the exact path where we want to save the so-created file
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.getRootDirectory() + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");

        // Then we create the storage directory if does not exists
        if (!storageDirectory.exists()) storageDirectory.mkdirs();

        // Here we create the file using a prefix, a suffix and a directory
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");

        // We set any file path to a string variable that we've declared globally
        cameraImagePath = image.getAbsolutePath();
        return image;
    }
    /**
     * Camera capture also writes to external storage, so both permissions are requested. Request
     * code 11 brings a grant back to onPermissionsGranted.
     */
    private void cameraPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            cameraImagePath = getCameraPicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    11, perms);
        }
    }

    /**
     * Same pattern for the gallery, using request code 12 and reusing the camera rationale string.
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

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Uses the same codes as the activity requests: 11 retries the camera and 12 opens the
        // gallery.
        if (requestCode == 11) {
            cameraImagePath = getCameraPicture();
        } else if (requestCode == 12) {
            openGallery();
        }
    }

    /**
     * A denial does nothing, so the picker simply does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * The keyboard is hidden both when this screen pauses and when it resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
