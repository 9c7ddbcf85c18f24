/*
 * Shows a form for adding or editing one farm ledger entry: a type (income or expense), category,
 * amount, customer or payee, date and time, description, purpose and an optional receipt image.
 * onViewCreated binds the views, sets the pickers to the current time, fills the category list
 * and, when the arguments set isEdit, fills the form from those arguments. Choosing a date opens a
 * time picker next, and onTimeSet writes the date and time strings that the submit calls send. A
 * receipt comes from the camera or gallery after a runtime permission check; request codes 11 and
 * 12 serve as both permission and activity-result codes, and the picked image is compressed into
 * finalImage. Done checks the required fields and then sends a multipart request to either the add
 * or the update endpoint, leaving the screen when the response has success 1.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddFarmLedger;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFriend;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddFarmLedger;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the listener for clicks, the date and time pickers and the permission
 * results, so every dialog writes straight into this instance's fields.
 */
public class AddFarmLedgerFragment extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, EasyPermissions.PermissionCallbacks {

    /**
     * Current picker selection; month is zero-based as Calendar returns it and is only turned into
     * a one-based string in onTimeSet.
     */
    int year, month, day,hour,minute;
    Button btnAddReceipt, btnDone, btnBack;
    TextView tvCategory, tvDate, tvType, tvTittle4;
    RelativeLayout relativeCategory, relativeDate, relativeType;
    /**
     * Set only in edit mode, from the "id" argument, and passed to the update endpoint to name the
     * entry being changed.
     */
    String id;
    /**
     * Chooses between callUpdateFarmLedger and callAddFarmLedger when Done passes its checks.
     */
    boolean isEdit = false;
    UserDetails userDetails;
    ApiAddFarmLedger addFarmLedger = new ApiAddFarmLedger();
    EditText edCustomer,edAmount,edDescription,edPurpose;
    SimpleDraweeView imgReceipt;
    /**
     * Compressed receipt file; when non-null, both submit methods attach it as a multipart image
     * part. It stays null in edit mode until a new image is picked, so the stored server image is
     * not sent again.
     */
    File finalImage = null;
    /**
     * Holds either a local file path (camera target or gallery pick) or a server URL for an
     * existing receipt; showImageDialog tells them apart by the URL prefix, and tapping the
     * thumbnail opens the preview only while this is non-null.
     */
    String cameraImagePath;
    /**
     * Set at the end of onViewCreated from the employee flag and sent only by the add request.
     */
    String ownerId,designation;

    /**
     * Backs the category dialog; "Returned" is added for income and removed for expense, so only
     * income entries can offer it.
     */
    final List arrCategory = new ArrayList<>();
    /**
     * Stay null until onTimeSet runs. The add request always sends them, and the update request
     * leaves them out while null so the stored date and time are kept.
     */
    String date = null, time = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_transaction, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvTittle4 = (TextView) view.findViewById(R.id.tvTittle4);

        relativeCategory = (RelativeLayout) view.findViewById(R.id.relativeCategory);
        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        relativeType = (RelativeLayout) view.findViewById(R.id.relativeType);

        edCustomer = (EditText) view.findViewById(R.id.edCustomer);
        edAmount = (EditText) view.findViewById(R.id.edAmount);
        edDescription = (EditText) view.findViewById(R.id.edDescription);
        edPurpose = (EditText) view.findViewById(R.id.edPurpose);
        btnAddReceipt = (Button) view.findViewById(R.id.btnReceipt);
        imgReceipt = (SimpleDraweeView) view.findViewById(R.id.imgReceipt);



        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        relativeCategory.setOnClickListener(this);
        relativeDate.setOnClickListener(this);
        relativeType.setOnClickListener(this);
        imgReceipt.setOnClickListener(this);
        btnAddReceipt.setOnClickListener(this);


       // Sets the picker fields to the current date and time so that the first date dialog opens
       // on today.
       final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);


       addFarmLedger = new ApiAddFarmLedger();

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // "Returned" is last in this list; a switch to expense removes it, and a switch back to
        // income appends it to the end again.
        arrCategory.add("Vehicle Expenses");
        arrCategory.add("Expenses");
        arrCategory.add("Chemicals");
        arrCategory.add("Feed");
        arrCategory.add("Fuel");
        arrCategory.add("Insurance");
        arrCategory.add("Repairs and Maintenance");
        arrCategory.add("Seeds");
        arrCategory.add("Supplies");
        arrCategory.add("Taxes");
        arrCategory.add("Utilities");
        arrCategory.add("Veterinarian");
        arrCategory.add("Sale of Livestock");
        arrCategory.add("Rent or Lease of Vehicles");
        arrCategory.add("Machinery or Equipment");
        arrCategory.add("Rent or Lease of Land or Animals");
        arrCategory.add("Sale of Equipment");
        arrCategory.add("Returned");


      // In edit mode every field of the existing entry arrives as a string argument, and a "type"
      // of "0" means income while any other value means expense.
      Bundle extras = this.getArguments();
        if (extras != null) {
            isEdit = extras.getBoolean("isEdit", false);

            if (isEdit) {
                // All of the prefill shares one try block, so a thrown exception (for example a
                // missing "type" string reaching equals) stops the fields after it from being
                // filled and is only printed.
                try {
                    id = extras.getString("id");
                    addFarmLedger = new Gson().fromJson(extras.getString("data"), ApiAddFarmLedger.class);
                    // The date label shows the stored date and time, but the date and time fields
                    // stay null, so the update request leaves them out unless the user picks a new
                    // date.
                    tvDate.setText(extras.getString("date") + ", " + extras.getString("time"));
                    if (extras.getString("type").equals("0")) {
                        tvType.setText("Income");
                        tvTittle4.setText("Customer");
                        edCustomer.setHint("Enter Customer");
                        if (!arrCategory.contains("Returned")){
                            arrCategory.add("Returned");
                        }
                    } else {
                        tvType.setText("Expense");
                        tvTittle4.setText("Payee");
                        edCustomer.setHint("Enter Payee");
                        if (arrCategory.contains("Returned")){
                            arrCategory.remove("Returned");
                        }
                    }

                    edAmount.setText(extras.getString("amount"));
                    edDescription.setText(extras.getString("description"));
                    edPurpose.setText(extras.getString("purpose"));
                    edCustomer.setText(extras.getString("customer"));
                    tvCategory.setText(extras.getString("category"));

                    // An existing receipt is shown from the server URL; setting cameraImagePath to
                    // that URL lets a tap open the preview, while finalImage stays null so nothing
                    // is uploaded again.
                    if (extras.getString("image") != null) {
                        cameraImagePath=RestClient.BASE_URL + "image/" + extras.getString("image");
                        imgReceipt.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + extras.getString("image")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // For an employee the record belongs to the friend saved under "friends" in preferences
        // and designation is "1"; otherwise the record belongs to the user and designation is "0".
        // This needs "user_data" to be in preferences already.
        if ("1".equals(userDetails.getIsEmployee())){
            PojoFriend pojoFriend=Prefs.with(getContext()).getObject("friends",PojoFriend.class);
            ownerId=pojoFriend.getFriendId();
            designation="1";
        }else {
            ownerId=userDetails.getId();
            designation="0";
        }



    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // The checks run in order and show only the first missing field; customer, description
            // and purpose are optional. For example, with both amount and date empty only "Please
            // add amount" appears.
            if (TextUtils.isEmpty(tvType.getText())) {
                Toast.makeText(getActivity(), "Please add type", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edAmount.getText())) {
                Toast.makeText(getActivity(), "Please add amount", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvCategory.getText())) {
                Toast.makeText(getActivity(), "Please add category", Toast.LENGTH_SHORT).show();
            } else if (isEdit){
                callUpdateFarmLedger();
            }else {
                callAddFarmLedger();
            }

        } else if (view == relativeCategory) {
            // The dialog title also chooses the item handler in showOptionsDialog, so each title
            // must keep containing the text that handler matches.
            String strOption="Select Category";
            showOptionsDialog(getActivity(), arrCategory, strOption);
        } else if (view == relativeDate) {
            showDatePickerDialog();
        }  else if (view == btnAddReceipt) {
            List arr = new ArrayList<>();
            String strCamera = "Camera";
            String strGallery = "Gallery";
            arr.add(strCamera);
            arr.add(strGallery);
            String strOption="Add Receipt Image ";
            showOptionsDialog(getActivity(), arr, strOption);
        }else if (view == relativeType) {
            List arr = new ArrayList<>();

            arr.add("Income");
            arr.add("Expense");
            String strOption="Select Type";
            showOptionsDialog(getActivity(), arr, strOption);
        } else if (view == imgReceipt && cameraImagePath!= null){
            showImageDialog(cameraImagePath);

        }
    }

    /**
     * Shows a list dialog for any option list; the click handler chooses its action by a substring
     * of the title, and the tapped index maps to list order (type: 0 Income, 1 Expense; receipt: 0
     * Camera, 1 Gallery). Every tap dismisses the dialog.
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView=(TextView)dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (title.contains("Select Type")){
                    tvType.setText(arr.get(i).toString());
                    // Income relabels the free-text field as Customer and makes sure "Returned"
                    // can be chosen again.
                    if (i==0){
                        tvTittle4.setText("Customer");
                        edCustomer.setHint("Enter Customer");
                        if (!arrCategory.contains("Returned")){
                            arrCategory.add("Returned");
                        }
                    }else {
                        tvTittle4.setText("Payee");
                        edCustomer.setHint("Enter Payee");
                        if (arrCategory.contains("Returned")){
                            arrCategory.remove("Returned");
                        }
                        // A category of "Returned" is cleared on switching to expense, because
                        // that option is no longer in the list.
                        if ("Returned".contentEquals(tvCategory.getText())){
                            tvCategory.setText("");
                        }
                    }
                }else if (title.contains("Select Category")){
                tvCategory.setText(arr.get(i).toString());
                }else if (title.contains("Add Receipt Image")){
                    // On API 23 and later the camera starts only after cameraPermission confirms
                    // access; on older versions it starts at once and the returned target path is
                    // kept for onActivityResult code 11.
                    if (i==0){
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            // runtime permissions must be checked first
                            cameraPermission();
                        } else {
                            //use method straightly
                            cameraImagePath = getCameraPicture();
                        }
                    }else{
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            // runtime permissions must be checked first
                            galleryPermission();
                        } else {
                            //use method straightly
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
     * Opens on the stored year, month and day; onDateSet then opens the time picker, so a date is
     * always chosen before a time.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }
    public void showTimePickerDialog() {
        // The picker uses a 24-hour clock, and onTimeSet turns the result into 12-hour text with
        // am or pm.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), AddFarmLedgerFragment.this, hour, minute, true);
        timePickerDialog.show();
    }


        /**
         * Opens a preview close to full screen, sized from the display metrics less 40 px of width
         * and 50 px of height. A path that holds the server image URL prefix loads from the
         * network; any other path shows the local finalImage instead. Tapping the image closes the
         * dialog.
         */
        private void showImageDialog(String path) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SimpleDraweeView imgReceipt=(SimpleDraweeView) dialog.findViewById(R.id.imgReceipt);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int hight = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        imgReceipt.setLayoutParams(new LinearLayout.LayoutParams(width - 40, hight-50));
        imgReceipt.setVisibility(View.VISIBLE);
        if (path.contains(RestClient.BASE_URL + "image/")) {
            imgReceipt.setImageURI(Uri.parse(path));
        } else {
            imgReceipt.setImageURI(Uri.fromFile(finalImage));
        }

        imgReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Builds the display label plus the "MM-dd-yyyy" date and "h:mm am" or "h:mm pm" time strings
     * sent to the server, using the date already stored by onDateSet.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int min) {
        String mint;
        String h;
        String AmPm;

        // Pads minutes to two digits, so 5 becomes "05".
        if (min<10){
            mint="0"+String.valueOf(min);
        }
        else {
            mint=String.valueOf(min);
        }
        // 12-hour clock: noon and later are pm, midnight shows as 12
        if (hour>=12) {
            h = String.valueOf(hour > 12 ? hour - 12 : hour);
            AmPm="pm";
        }
        else{
            h = String.valueOf(hour == 0 ? 12 : hour);
            AmPm="am";
        }
        String y=String.valueOf(year);
        String m,d;

        // The test is against 9 because month is zero-based: month 8 becomes "09", and month 9
        // becomes "10" with no padding.
        if (month<9){
            m="0"+String.valueOf(month+1);
        }
        else m=String.valueOf(month+1);
        if (day<10){
            d="0"+String.valueOf(day);
        }
        else {d=String.valueOf(day);}


        // The label joins its parts with " ," while the edit prefill uses ", "; only date and
        // time, not the label, are sent.
        tvDate.setText(m + "-" + d + "-" + y + " ," + h+":"+mint+" "+AmPm);
        date=m + "-" + d + "-" + y;
        time=h+":"+mint+" "+AmPm;


    }

    /**
     * Stores the picked date and then opens the time picker. If the time picker is cancelled, the
     * date label and the date string keep their old values even though year, month and day have
     * changed.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        year=selectedYear;
        month=selectedMonth;
        day =selectedDay;
        showTimePickerDialog();
    }

    /**
     * Sends every form field as a text part, posted under the current user's id. In add mode the
     * date label is filled only by onTimeSet, so passing the date check means date and time are
     * non-null here.
     */
    private void callAddFarmLedger(){
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            HashMap<String, RequestBody> hashMap = new HashMap<String, RequestBody>();

            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("amount", RestClient.StringToRequestBody(edAmount.getText().toString()));
            hashMap.put("customer", RestClient.StringToRequestBody(edCustomer.getText().toString()));
            hashMap.put("date", RestClient.StringToRequestBody(date));
            hashMap.put("time", RestClient.StringToRequestBody(time));
            hashMap.put("description", RestClient.StringToRequestBody(edDescription.getText().toString()));
            hashMap.put("purpose", RestClient.StringToRequestBody(edPurpose.getText().toString()));
            hashMap.put("ownerId", RestClient.StringToRequestBody(ownerId));
            hashMap.put("designation", RestClient.StringToRequestBody(designation));

            // Income maps to type "0" and anything else to "1", matching the codes the edit
            // prefill reads.
            if (tvType.getText().toString().equals("Income")) {
                hashMap.put("type", RestClient.StringToRequestBody("0"));
            } else {
                hashMap.put("type", RestClient.StringToRequestBody("1"));
            }
            if (finalImage != null) {
                // The key puts a file name after the field name, so that as a multipart part name
                // it gives a header naming field "image" with that file name.
                String profile_pic = "image" + "\"; filename=\"" + GeneralFunctions.getName(finalImage.getAbsolutePath());
                hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalImage));
            }

            // The path uses the logged-in user's id, and ownerId in the body names the owner,
            // which for an employee is the friend.
            Call<PojoAddFarmLedger> call = RestClient.get().apiAddFarmLedger(userDetails.getId(), hashMap);
            call.enqueue(new Callback<PojoAddFarmLedger>() {
                @Override
                public void onResponse(Call<PojoAddFarmLedger> call, Response<PojoAddFarmLedger> response) {
                    try {
                        // Only success 1 closes the screen; any other value shows the server's
                        // message, and a non-2xx response shows a generic error. A null body
                        // throws NullPointerException, which is caught so that the progress dialog
                        // is still dismissed.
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
                    }
                }

                @Override
                public void onFailure(Call<PojoAddFarmLedger> call, Throwable t) {
                    // Called on network or conversion failure; the progress dialog is dismissed
                    // and the user is asked to connect.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike the add request, this sends neither ownerId nor designation, sends date and time only
     * if new ones were picked, and posts to the entry's own id.
     */
    private void callUpdateFarmLedger() {
        if (GeneralFunctions.isOnline(getActivity())) {
            HashMap<String, RequestBody> hashMap = new HashMap<String, RequestBody>();

            hashMap.put("category", RestClient.StringToRequestBody(tvCategory.getText().toString()));
            hashMap.put("amount", RestClient.StringToRequestBody(edAmount.getText().toString()));
            hashMap.put("customer", RestClient.StringToRequestBody(edCustomer.getText().toString()));
            hashMap.put("description", RestClient.StringToRequestBody(edDescription.getText().toString()));
            hashMap.put("purpose", RestClient.StringToRequestBody(edPurpose.getText().toString()));
            if (date != null){
                hashMap.put("date", RestClient.StringToRequestBody(date));
            }
            if (time != null){
                hashMap.put("time", RestClient.StringToRequestBody(time));
            }
            if (tvType.getText().toString().equals("Income")) {
                hashMap.put("type", RestClient.StringToRequestBody("0"));
            } else {
                hashMap.put("type", RestClient.StringToRequestBody("1"));
            }
            if (finalImage != null) {
                String profile_pic = "image" + "\"; filename=\"" + GeneralFunctions.getName(finalImage.getAbsolutePath());
                hashMap.put(profile_pic, RestClient.ImageToRequestBody(finalImage));
            }

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            Call<PojoCommon> call = RestClient.get().apiUpdateFarmLedger(id, hashMap);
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored, so a cancelled camera or gallery leaves the
        // earlier image and finalImage as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Code 11 is the camera, which wrote to the path saved in cameraImagePath before it
            // launched; that file is compressed and previewed.
            if (requestCode == 11) {
                finalImage=new File(compressImage(cameraImagePath));
                imgReceipt.setImageURI(Uri.fromFile(finalImage));
            } else if (requestCode == 12) {
                // Code 12 is the gallery: the returned content URI is turned into a file path
                // through the MediaStore DATA column, reading only the first row.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(getActivity(), selectedImageUri, projection, null, null,
                        null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();
                finalImage=new File(compressImage(path));
                // Keeps the original path so a tap on the thumbnail opens the preview; that
                // preview shows finalImage, because this path lacks the server URL prefix.
                cameraImagePath = path;
                imgReceipt.setImageURI(Uri.fromFile(finalImage));

            }
        }
    }

    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 12);
    }


    /**
     * Makes the target file, hands it to the camera app as a FileProvider URI, starts the capture
     * with code 11 and returns the file's path. If the file cannot be made, it shows a toast and
     * returns the current cameraImagePath unchanged.
     */
    public String getCameraPicture() {
        Logger.getAnonymousLogger().info("Beginning of Take Photo");
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            ex.printStackTrace();
        } catch (SecurityException ex) {
            Logger.getAnonymousLogger().info("Exception error in generating the file");
            ex.printStackTrace();
        }


        if (photoFile == null) {
            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
            return cameraImagePath;
        }

        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri outputUri = FileProvider.getUriForFile(
                getActivity(),
                "com.elbedex.farmersapp.provider",
                photoFile);

        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                outputUri);
        // Grants the camera app read and write access to the content URI so it can write the photo
        // there.
        callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Logger.getAnonymousLogger().info("Calling the camera App by intent");

        startActivityForResult(callCameraApplicationIntent, 11);
        return photoFile.getAbsolutePath();
    }

    /**
     * Names the file after the current timestamp, and createTempFile adds a unique suffix, so two
     * captures in the same second still get different files. It also sets cameraImagePath as a
     * side effect.
     */
    File createImageFile() throws IOException {
        // Create an image file name
        Logger.getAnonymousLogger().info("Generating the image - method started");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/FarmerMade");
        Logger.getAnonymousLogger().info("Storage directory set");
        if (!storageDirectory.exists())
            storageDirectory.mkdirs();
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        Logger.getAnonymousLogger().info("File name and path set");

        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    private void cameraPermission() {

        // Asks for camera and storage access under code 11, the same code onPermissionsGranted
        // checks before it starts the camera.
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Have permission, do the thing!
            cameraImagePath = getCameraPicture();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.camera_permission),
                    11,
                    perms);
        }
    }

    private void galleryPermission() {

        // Gallery access uses code 12, which onPermissionsGranted maps to openGallery.
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Have permission, do the thing!
            openGallery();
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.camera_permission),
                    12,
                    perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Carries on with the action the permission was asked for, chosen by the same request
        // code.
        if (requestCode == 11) {
            // Some permissions have been granted
            cameraImagePath = getCameraPicture();
        }else if (requestCode==12){
            openGallery();
        }

    }

    /**
     * A denial does nothing, so the receipt dialog closes without an image.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Compresses the picked image into the FarmerMade/Images directory on external storage and
     * returns the new file's path, which callers wrap as finalImage.
     */
    private String compressImage( String path) {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FarmerMade/Images/");
        if (!file.exists()) {
            file.mkdir();
        }
        String compressedFilePath = SiliCompressor.with(getActivity()).compress(path, file);

        return compressedFilePath;
    }
}
