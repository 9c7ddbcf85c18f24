/*
 * Shows the user's farm gallery as a two-column grid of photos, first from the list cached in
 * Prefs under "farm_photos" and then from the server through a Retrofit call. lastId is the paging
 * cursor shared by the pull listener and callGetFarmGallery. An empty lastId asks for the first
 * page, which replaces the list and the cache. Pulling up from the bottom sends the id of the last
 * loaded item, and that page is appended. A default panel is shown whenever there is nothing to
 * list. The add buttons open AddFarmGalleryFragment and the back button pops the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.FarmGalleryAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowFarmGalleryFragment extends Fragment implements View.OnClickListener {


    RecyclerView recyclerAnimalDetails;
    FarmGalleryAdapter galleryDetailsAdapter;
    /**
     * Handed to the adapter when it is built. Later the field is swapped for the cached or
     * downloaded list, and the new list is pushed to the adapter with notifyAdapter.
     */
    List<PojoFarmGallery> dataList = new ArrayList<>();
    /**
     * An empty string means "first page". Otherwise it holds the id of the last item already
     * loaded.
     */
    String lastId = "";
    Button btnAddAnimal;
    Button btnAddFirstAnimal;
    Button btnBack;
    SwipyRefreshLayout swipyRefreshLayout;
    RelativeLayout relativeDefault;
    TextView tvTittle;



    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        btnAddAnimal = (Button)view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button)view.findViewById(R.id.btnAddFirstAnimal);
        btnBack=(Button)view.findViewById(R.id.btnBack);
        tvTittle = (TextView)view.findViewById(R.id.tvTittle);
        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Starts with a fresh list each time the view is rebuilt, so rows from an earlier view are
        // not carried over.
        dataList = new ArrayList<>();
        recyclerAnimalDetails = (RecyclerView)view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout)view.findViewById(R.id.relativeDefault);
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);


        // The screen width in pixels is passed to the adapter with the list.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;


        galleryDetailsAdapter = new FarmGalleryAdapter(dataList, getActivity(), getFragmentManager(),width);
        recyclerAnimalDetails.setLayoutManager(new GridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL,false));
        recyclerAnimalDetails.setAdapter(galleryDetailsAdapter);

        // Cached photos appear at once, before the network call below returns. The default panel
        // stays visible only when nothing is cached.
        if (Prefs.with(getContext()).getFarmGalleryData("farm_photos")!=null){
            dataList=Prefs.with(getContext()).getFarmGalleryData("farm_photos");
            galleryDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }
        // The load at the end of this method must ask for the first page, whatever cursor was left
        // from before.
        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more. For example, if the last row's id is
                // "57", the next request is sent with lastId "57".
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetFarmGallery();
                    } else {
                        // With an empty list there is no cursor to page from, so the spinner is
                        // stopped without a request.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // Loads the first page each time the view is created. onResume does not reload.
        callGetFarmGallery();
        tvTittle.setText("Farm Gallery");
        btnAddFirstAnimal.setText("Add Albums");

    }

    /**
     * Fetches one page of the gallery for the stored user, from the cursor in lastId, and merges
     * it into dataList and the views. The progress dialog is shown only while the list is empty.
     * When the list already has rows, the swipe spinner is the only indicator.
     */
    private void callGetFarmGallery() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }

            // Reads the logged-in user saved in Prefs under "user_data".
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // Keeps the cursor this request was sent with, so the callback picks between replace
            // and append by this request's cursor, even if lastId changes while the call is in
            // flight.
            final String requestLastId = lastId;
            Call<PojoGetFarmGallery> call = RestClient.get().apiGetFarmGallery(userId, lastId);
            call.enqueue(new Callback<PojoGetFarmGallery>() {
                @Override
                public void onResponse(Call<PojoGetFarmGallery> call, Response<PojoGetFarmGallery> response) {
                    try {
                        // Dismissed before the visibility check, so the dialog closes even if the
                        // fragment has gone.
                        mProgressDialog.dismiss();
                        // A response that arrives after the fragment is no longer visible updates
                        // no views.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData()!=null && response.body().getData().size()!=0) {
                                        // The first page replaces the list and is the only page
                                        // cached. Later pages are appended in memory only.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("farm_photos", dataList);
                                        } else
                                            dataList.addAll(response.body().getData());
                                        galleryDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }else{
                                        // An empty later page means there is nothing more to load,
                                        // and the rows already shown stay. An empty first page
                                        // shows the default panel.
                                        if (requestLastId.equals("")){
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // The server reported a failure (success other than 1). For a
                                    // first-page request the default panel is shown, and the
                                    // server's message appears in a snackbar.
                                    if (requestLastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetFarmGallery> call, Throwable t) {
                    // A network or parsing failure is reported as a connection problem.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            // When offline, no request is sent. The spinner is stopped so a pull does not spin
            // forever.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open the same add screen on top of the back stack.
        if (view == btnAddAnimal) {
            AddFarmGalleryFragment galleryFragment = new AddFarmGalleryFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), galleryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirstAnimal) {
            AddFarmGalleryFragment galleryFragment = new AddFarmGalleryFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), galleryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
