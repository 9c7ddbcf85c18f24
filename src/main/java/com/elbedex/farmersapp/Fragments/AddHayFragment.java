/*
 * Collects a hay or straw bale listing for one field and either creates it or updates an existing
 * one, chosen by the `isEdit` argument. `onViewCreated` binds the views and, in edit mode, fills
 * them from the arguments bundle. `onClick` routes taps to three picker dialogs or to submission.
 * The bale-type and type pickers share one `CropNameAdapter`; the choices made in them come back
 * through a local broadcast receiver, which is registered only between `onResume` and `onPause`,
 * and `isType` tells it which picker is showing. The confirmed bale type decides which type list
 * the second picker offers, so a type can only be picked after a bale type is confirmed.
 * Submission checks three inputs and then sends the values through Retrofit; on success it pops
 * the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.CropNameAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHay;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditHay;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddHayFragment extends Fragment implements View.OnClickListener {

    TextView tvBaleType, tvType, tvSize;
    EditText edBalesAvailable, edHowLong, edLocation, edNoOfBales;
    Button btnBack, btnDone;
    UserDetails userDetails;
    RelativeLayout relativeType, relativeSize;
    CropNameAdapter adapterBale;
    /**
     * Read from the arguments on every open. The add call sends it both in the request body and as
     * the path argument.
     */
    String field_id;
    /**
     * Set only in edit mode, from `hay_id`, and used as the path argument of the edit call. It
     * stays null when adding.
     */
    String Id;

    /**
     * Rebuilt each time the bale-type dialog opens. The receiver passes it back to the adapter
     * when a bale arrives.
     */
    List<String> baleTypes = new ArrayList<>();
    /**
     * Empty until a bale type is confirmed. It then holds the types for that bale, which the type
     * dialog shows.
     */
    List<String> types = new ArrayList<>();

    /**
     * Last bale name delivered by the receiver. It stays null until one arrives, and keeps its
     * value between dialog openings, so a reopened bale dialog starts from the previous choice.
     */
    String bale = null;
    boolean isEdit = false;
    /**
     * Routes receiver results: false sends them to `bale`, true sends them to `type`. It stays
     * true after the type dialog closes, until the bale dialog is opened again.
     */
    boolean isType = false;
    /**
     * Set only when the bale dialog is confirmed. Edit mode does not set it, so the type cannot be
     * changed there until a bale type is picked again.
     */
    boolean isBaleSelected = false;
    /**
     * Reset to the sentinel "none" every time the type dialog opens.
     */
    String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_hay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBaleType = (TextView) view.findViewById(R.id.tvBaleType);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvSize = (TextView) view.findViewById(R.id.tvSize);
        edBalesAvailable = (EditText) view.findViewById(R.id.edBalesAvailable);
        edHowLong = (EditText) view.findViewById(R.id.edHowLong);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edNoOfBales = (EditText) view.findViewById(R.id.edNoOfBales);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        relativeType = (RelativeLayout) view.findViewById(R.id.relativeType);
        relativeSize = (RelativeLayout) view.findViewById(R.id.relativeSize);
        relativeSize.setOnClickListener(this);
        relativeType.setOnClickListener(this);
        tvBaleType.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvSize.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        Bundle bundle = getArguments();

        // `getArguments()` must not be null. Both add and edit mode rely on `field_id` being
        // present.
        field_id = bundle.getString("field_id");

        // Edit mode only copies the stored strings into the views. `bale`, `types` and
        // `isBaleSelected` stay unset, so the pickers start empty.
        if(bundle.getBoolean("isEdit", false)) {
            isEdit = true;
            btnDone.setText("Edit");
            Id = bundle.getString("hay_id");

            edNoOfBales.setText(bundle.getString("bales_per_week"));
            edBalesAvailable.setText(bundle.getString("bales_count"));
            edHowLong.setText(bundle.getString("weeks"));
            edLocation.setText(bundle.getString("location"));

            tvBaleType.setText(bundle.getString("baleType"));
            tvType.setText(bundle.getString("type"));
            tvSize.setText(bundle.getString("size"));

        } else {
            isEdit = false;
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == tvBaleType) {
            String strTittle = "Select Bale Type";
            // Cleared before the dialog opens, so incoming selections are written to `bale` and
            // not to `type`.
            isType = false;
            showSelectBaleType(strTittle);
        } else if (view == tvType) {
            String strTittle = "Select Bale Type";
            // Without a confirmed bale type, `types` is still empty, so the tap is ignored.
            if(isBaleSelected) {
                showSelectType(strTittle);
            }
        } else if (view == relativeType) {
            String strTittle = "Select Bale Type";
            if(isBaleSelected) {
                showSelectType(strTittle);
            }
        } else if (view == relativeSize || view == tvSize) {
            // The size choices are fixed. They go to a separate dialog that writes `tvSize`
            // directly, with no broadcast involved.
            List arr = new ArrayList<>();
            arr.add("Large Round");
            arr.add("Large Square");
            arr.add("Small Square");
            String strOption = "Select Size";
            showSelectSizeDialog(getActivity(), arr, strOption);
        }  else if (view == btnDone) {
            // Checked in order: bale type, weeks, bales per week. The first empty one shows a
            // toast and stops. Size, type, location and bales available are not checked and can be
            // sent as empty strings.
            if (TextUtils.isEmpty(tvBaleType.getText())) {
                Toast.makeText(getActivity(), "Please add Bale Type", Toast.LENGTH_SHORT).show();
            } else if(TextUtils.isEmpty(edHowLong.getText())) {
                Toast.makeText(getActivity(), "Please add How Long You Require",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(edNoOfBales.getText())) {
                Toast.makeText(getActivity(), "Please add No of Bales Required/Week",Toast.LENGTH_SHORT).show();
            } else {
                // The same form goes to the edit endpoint, keyed by `Id`, or to the add endpoint,
                // keyed by `field_id`.
                if(isEdit) {
                    callEditHayApi();
                } else {
                    callAddHayApi();
                }

            }

        }
    }

    private void callEditHayApi() {
        // The connectivity check runs before any dialog is shown. When offline, only a toast
        // appears and no request is made.
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            // Every value is sent as raw view text, with no numeric parsing. The edit body carries
            // no `field_id`.
            ApiEditHay editHay = new ApiEditHay();
            editHay.setHay_per_week(edNoOfBales.getText().toString());
            editHay.setBalls_available(edBalesAvailable.getText().toString());
            editHay.setWeek(edHowLong.getText().toString());
            editHay.setSize(tvSize.getText().toString());
            editHay.setLocation(edLocation.getText().toString());
            editHay.setType(tvType.getText().toString());
            editHay.setBaleType(tvBaleType.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiEditHay(Id, editHay);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // Every branch dismisses the progress dialog. A null body throws
                    // NullPointerException, which is caught, so the dialog still closes and an
                    // error is shown.
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // A `success` of 1 means the change was accepted, so the screen
                                // closes. Any other value shows the server's message and keeps the
                                // form open.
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
                        GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Reached on transport errors, not on HTTP error codes, which go through
                    // `onResponse`.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the `dialog_crop_names` layout but hides its search box and cancel button, leaving
     * only the list and Done.
     */
    private void showSelectBaleType(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        autoCompleteTextView.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        // Recreated on every open. The adapter is handed the current `bale`, so an earlier choice
        // is passed back in.
        baleTypes = new ArrayList<>();
        baleTypes.add("Hay");
        baleTypes.add("Straw");

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        // Replaces the shared adapter. From now on the receiver updates this dialog's list.
        adapterBale = new CropNameAdapter(getActivity(), baleTypes, bale);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterBale);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `bale` is only filled by the receiver. If nothing has been selected since the
                // fragment was created, Done is refused.
                if (bale == null) {
                    Toast.makeText(getContext(), "Please select your bale", Toast.LENGTH_SHORT).show();
                } else {
                    // The type list follows the bale. For example, "Straw" gives six entries (Corn
                    // stocks, Rye, Oat, Wheat, Barley, Other), while "Hay" gives three.
                    if(bale.equals("Hay")) {
                        types = new ArrayList<>();
                        types.add("Alfalfa");
                        types.add("Grass");
                        types.add("Other");
                    } else if(bale.equals("Straw")){
                        types = new ArrayList<>();
                        types.add("Corn stocks");
                        types.add("Rye");
                        types.add("Oat");
                        types.add("Wheat");
                        types.add("Barley");
                        types.add("Other");

                    }

                    isBaleSelected = true;
                    tvBaleType.setText(bale);
                    // Clears the shown type, because a type chosen for the previous bale may not
                    // appear in the new list.
                    tvType.setText(null);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    private void showSelectType(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        autoCompleteTextView.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        // Set before any selection can arrive, so the receiver writes to `type` while this dialog
        // is open.
        isType = true;

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // The sentinel keeps Done disabled until the receiver replaces it with a real name. Every
        // open starts fresh, even if `tvType` already shows a value.
        type = "none";
        // Built on `types` as filled by the last confirmed bale choice. It replaces the shared
        // adapter that the receiver notifies.
        adapterBale = new CropNameAdapter(getActivity(), types, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterBale);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("none")) {
                    Toast.makeText(getContext(), "Please select type", Toast.LENGTH_SHORT).show();
                } else {
                    tvType.setText(type);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    public void showSelectSizeDialog(Context context, final List arr, String title) {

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
                // The items are the size strings given by `onClick`, so the cast holds for that
                // caller.
                tvSize.setText((String) arr.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Same flow as the edit call, except that `field_id` goes both into the body and into the
     * path.
     */
    private void callAddHayApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddHay addHay = new ApiAddHay();
            addHay.setField_id(field_id);
            addHay.setHay_per_week(edNoOfBales.getText().toString());
            addHay.setBalls_available(edBalesAvailable.getText().toString());
            addHay.setWeek(edHowLong.getText().toString());
            addHay.setSize(tvSize.getText().toString());
            addHay.setLocation(edLocation.getText().toString());
            addHay.setType(tvType.getText().toString());
            addHay.setBaleType(tvBaleType.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiAddHay(field_id, addHay);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // Same handling as the edit call: the dialog is dismissed in every branch, and
                    // a null body ends in the catch, which shows an error.
                    try {
                        if (response.isSuccessful()) {
                            // Same outcome rule as the edit call: 1 closes the screen, and
                            // anything else keeps the form open with the server message.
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
                        GeneralFunctions.showRetrofitError(getView());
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
     * Receives selections for the open crop-style dialog. It writes the chosen name into `type` or
     * `bale` and asks the current adapter to redraw with that selection.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // Only intents whose extras carry `isCrop` as true are handled. Any other extras on
            // the same action are ignored.
            if (bundle != null && bundle.getBoolean("isCrop", false)) {
                if (isType) {
                    String typeName = bundle.getString("cropName");
                    type = typeName;
                    // `adapterBale` is whichever picker adapter was created last, which is the one
                    // whose dialog is open.
                    adapterBale.notifyAdapter(types, type);

                } else {
                    String baleName = bundle.getString("cropName");
                    bale = baleName;
                    adapterBale.notifyAdapter(baleTypes, bale);

                }


            }
        }
    };



    @Override
    public void onResume() {
        super.onResume();
        // The receiver only listens while the fragment is resumed, which covers the time its
        // dialogs are on screen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard left open by the text fields when the screen goes to the
        // background.
        GeneralFunctions.hideKeyboard(getActivity());
        // Matches the registration in `onResume`, so each resume and pause pair registers and
        // unregisters the receiver exactly once.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }
}
