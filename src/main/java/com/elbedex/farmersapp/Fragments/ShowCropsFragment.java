/*
 * Shows one field's current crop from the fragment arguments and, below it, a list of that field's
 * future or past crops fetched from the server. onViewCreated fills the detail rows, attaches
 * CropsAdapter to the recycler and loads the future tab. Tapping either tab restyles both tabs and
 * calls call_future_api or call_history_api. Both calls share cropsCall, so only the tab chosen
 * last updates the list. Tapping the details opens AddCropFragment in edit mode with the same
 * arguments, while the add button opens it with only the field id.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.CropsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCropsData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetCrops;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCropsFragment extends Fragment implements View.OnClickListener {
    TextView tvCropName;
    TextView tvValue1;
    TextView tvValue2;
    TextView tvValue3;
    Button btnAddCrop;
    TextView tvTittle;
    TextView tvHistory;
    TextView tvFuture;
    RecyclerView recyclerCrops;
    Button btnBack;
    RelativeLayout relativeDetails;
    ImageView imgNext;
    /**
     * The field whose crops are listed; it is read from the arguments and passed to both list
     * requests, the adapter and AddCropFragment.
     */
    String field_id;
    UserDetails userDetails;

    TextView tvNoCrop;

    /**
     * Starts empty; each successful, non-empty reply replaces it and is handed to the adapter.
     */
    List<PojoCropsData> cropsDatas = new ArrayList<>();
    CropsAdapter cropsAdapter;
    /**
     * The request started last by either tab; starting a new request cancels this one first.
     */
    Call<PojoGetCrops> cropsCall;
    String fieldName;
    /**
     * The arguments this fragment was opened with, kept so the edit path can forward them; null
     * when the fragment was opened without any.
     */
    Bundle extras=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCropName = (TextView) view.findViewById(R.id.tvCropName);
        tvValue1 = (TextView) view.findViewById(R.id.tvValue1);
        tvValue2 = (TextView) view.findViewById(R.id.tvValue2);
        tvValue3 = (TextView) view.findViewById(R.id.tvValue3);
        btnAddCrop = (Button) view.findViewById(R.id.btnAddCrop);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvFuture = (TextView) view.findViewById(R.id.tvFuture);
        tvHistory = (TextView) view.findViewById(R.id.tvHistory);
        tvNoCrop=(TextView)view.findViewById(R.id.tvNoCrop);
        recyclerCrops = (RecyclerView) view.findViewById(R.id.recyclerCrops);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        relativeDetails = (RelativeLayout) view.findViewById(R.id.relativeDetails);
        imgNext = (ImageView) view.findViewById(R.id.imgNext);


        tvHistory.setOnClickListener(this);
        tvFuture.setOnClickListener(this);
        btnAddCrop.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeDetails.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        tvCropName.setOnClickListener(this);

         extras = getArguments();

        // Without arguments, field_id stays null and the detail rows keep their layout text.
        if (extras != null) {
            field_id=extras.getString("field_id");
            tvCropName.setText(extras.getString("crop_name"));
            String str= extras.getString("sowing_date");
            // 'Z' is a literal here, so the sowing timestamp is read in the device's default time
            // zone and then shown as month-day-year; on a ParseException d stays null and the
            // sowing row is left unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date d = null;
            try {
                d = sdf.parse(str);
            } catch (ParseException e) {

            }
            SimpleDateFormat sdf2= new SimpleDateFormat("MM-dd-yyyy");
            if (d != null) {
                tvValue1.setText(sdf2.format(d));
            }
            // Harvest date and yield are shown exactly as received, with no reformatting.
            tvValue2.setText(extras.getString("harvest_date"));
            tvValue3.setText(extras.getString("yield"));
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // The adapter starts over the empty list and receives each later reply through
        // notifyAdapter.
        cropsAdapter=new CropsAdapter(cropsDatas,getActivity(),getFragmentManager(),field_id);
        recyclerCrops.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerCrops.setAdapter(cropsAdapter);
        // The future list is the one loaded when the screen opens.
        call_future_api();
    }

    @Override
    public void onClick(View view) {
        if (view == tvHistory) {
            // The chosen tab gets the filled drawable and white text, and the other gets the
            // outlined drawable and green text; the future branch below mirrors this.
            tvHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve));
            tvFuture.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve_outline));

            tvHistory.setTextColor(getResources().getColor(R.color.colorWhite));
            tvFuture.setTextColor(getResources().getColor(R.color.colorGreen));
            call_history_api();
        } else if (view == tvFuture) {

            tvHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
            tvFuture.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve));

            tvHistory.setTextColor(getResources().getColor(R.color.colorGreen));
            tvFuture.setTextColor(getResources().getColor(R.color.colorWhite));
            call_future_api();

        } else if (view == btnAddCrop) {
            AddCropFragment fragment = new AddCropFragment();
            // A new bundle holding just field_id, so AddCropFragment opens for a new crop instead
            // of the current one.
            Bundle extras = new Bundle();
            extras.putString("field_id", field_id);
            fragment.setArguments(extras);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if(view == relativeDetails || view == tvCropName || view == imgNext) {
            // Editing needs the crop's arguments; without them, these taps do nothing.
            if(extras != null) {
                AddCropFragment fragment = new AddCropFragment();
                Bundle extra = new Bundle();
                // isEdit and every crop value, including the unformatted sowing_date, are
                // forwarded unchanged.
                extra.putBoolean("isEdit", true);
                extra.putString("field_id", field_id);
                extra.putString("crop_id", extras.getString("crop_id"));
                extra.putString("equipments", extras.getString("equipments"));
                extra.putString("sowing_date", extras.getString("sowing_date"));
                extra.putString("harvest_date", extras.getString("harvest_date"));
                extra.putString("yield", extras.getString("yield"));
                extra.putString("crop_name", extras.getString("crop_name"));
                extra.putString("next_crop", extras.getString("next_crop"));
                extra.putString("notes", extras.getString("notes"));
                fragment.setArguments(extra);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnBack)
            getFragmentManager().popBackStack();
    }


    /**
     * method for loading the future crops of the field
     */
    public void call_future_api() {
        // Replaces the list with the field's future crops. A non-successful HTTP status changes
        // nothing on screen. A call still pending for either tab is cancelled, so only the
        // selected tab's answer fills the list.
        if (GeneralFunctions.isOnline(getActivity())) {

            if (cropsCall != null) cropsCall.cancel();
            Call<PojoGetCrops> call = RestClient.get().apiGetFutureCrop(field_id);
            cropsCall = call;
            call.enqueue(new Callback<PojoGetCrops>() {
                @Override
                public void onResponse(Call<PojoGetCrops> call, Response<PojoGetCrops> response) {
                    if (call.isCanceled()) return;
                    try {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {

                                // An empty reply hides the list and shows the future-specific
                                // message; the adapter keeps its previous rows while hidden.
                                if (response.body().getData() == null || response.body().getData().size() == 0) {
                                    recyclerCrops.setVisibility(View.INVISIBLE);
                                    tvNoCrop.setText("No Future Crops to show");
                                    tvNoCrop.setVisibility(View.VISIBLE);
                                    return;
                                }
                                cropsDatas=response.body().getData();
                                cropsAdapter.notifyAdapter(cropsDatas);
                                recyclerCrops.setVisibility(View.VISIBLE);
                                tvNoCrop.setVisibility(View.INVISIBLE);



                            } else {
                                // A success value other than 1 hides the list, shows tvNoCrop with
                                // whatever text it last held, and toasts the server's msg.
                                recyclerCrops.setVisibility(View.INVISIBLE);
                                tvNoCrop.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onFailure(Call<PojoGetCrops> call, Throwable t) {
                    // A cancelled call stays silent, and a detached fragment has no context for a
                    // toast.
                    if (call.isCanceled() || getContext() == null) return;
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * method for loading the crop history of the field
     */
    public void call_history_api() {
        // Same flow as call_future_api, but against apiGetHistory and with a history-specific
        // empty message.
        if (GeneralFunctions.isOnline(getActivity())) {

            if (cropsCall != null) cropsCall.cancel();
            Call<PojoGetCrops> call = RestClient.get().apiGetHistory(field_id);
            cropsCall = call;
            call.enqueue(new Callback<PojoGetCrops>() {
                @Override
                public void onResponse(Call<PojoGetCrops> call, Response<PojoGetCrops> response) {
                    // A reply that arrives after a tab switch has cancelled this call is dropped.
                    if (call.isCanceled()) return;
                    try {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                // An empty history reply hides the list behind the history
                                // message; the earlier rows stay in the adapter.
                                if (response.body().getData() == null || response.body().getData().size() == 0) {
                                    recyclerCrops.setVisibility(View.INVISIBLE);
                                    tvNoCrop.setText("No History Crops to show");
                                    tvNoCrop.setVisibility(View.VISIBLE);
                                    return;
                                }
                                cropsDatas=response.body().getData();
                                cropsAdapter.notifyAdapter(cropsDatas);
                                recyclerCrops.setVisibility(View.VISIBLE);
                                tvNoCrop.setVisibility(View.INVISIBLE);



                            } else {
                                recyclerCrops.setVisibility(View.INVISIBLE);
                                tvNoCrop.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onFailure(Call<PojoGetCrops> call, Throwable t) {
                    // Unlike the future tab, a failure here hides the list and shows tvNoCrop,
                    // with no toast.
                    if (call.isCanceled()) return;
                    recyclerCrops.setVisibility(View.INVISIBLE);
                    tvNoCrop.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard still open each time this screen resumes.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
