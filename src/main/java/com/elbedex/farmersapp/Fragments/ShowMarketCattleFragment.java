/*
 * Lists the market cattle for the user saved in Prefs, showing a recycler of rows or, when there
 * are none, a placeholder view. Rows load a page at a time. An empty lastId asks for the first
 * page, and otherwise the id of the last shown row asks for the rows after it. onResume reloads
 * from the first page, and a pull up at the bottom fetches the next page and appends it. The first
 * page is also saved in Prefs under market_cattle_data, and that saved copy fills the list as soon
 * as the view is built, before any reply arrives.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.MarketCattleDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllCattle;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the two add buttons and the back button.
 */
public class ShowMarketCattleFragment extends Fragment implements View.OnClickListener {
    Button btnAddAnimal, btnAddFirstAnimal, btnBack;
    TextView tvTittle;
    MarketCattleDetailsAdapter cattleDetailsAdapter;
    RecyclerView recyclerAnimalDetails;
    /**
     * Holds the rows on screen. A first-page reply replaces it, later pages extend it, and its
     * last element's id is the cursor for the next page.
     */
    List<PojoCattleData> dataList = new ArrayList<>();
    RelativeLayout relativeDefault;
    /**
     * Paging cursor sent with each request, where empty means the first page. It is reset on
     * resume and set from the last row before each bottom pull.
     */
    String lastId = "";
    SwipyRefreshLayout swipyRefreshLayout;

    String animalType,animalCategory;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddAnimal = (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button) view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);

        recyclerAnimalDetails = (RecyclerView) view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The list starts visible with the placeholder hidden, and the reply decides which of the
        // two stays.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerAnimalDetails.setVisibility(View.VISIBLE);
        dataList = new ArrayList<>();
        cattleDetailsAdapter = new MarketCattleDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(cattleDetailsAdapter);

        // Shows the cached first page at once, so the screen has rows while the request from
        // onResume runs. With no cache the list stays empty until the reply.
        if (Prefs.with(getContext()).getBullsData("market_cattle_data") != null) {
            dataList = Prefs.with(getContext()).getBullsData("market_cattle_data");
            cattleDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only a pull from the bottom triggers loading, which is how the next page is requested.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With no rows there is no last id to page from, so the spinner is stopped and
                    // no request is made. With 10 rows shown, the pull sends the id of row 10.
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllMarketCattle();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * Fetches one page for the user saved under user_data, using the current lastId, and applies
     * the reply to the list, the placeholder and the cache. Without a connection it only stops the
     * spinner and shows a toast.
     */
    private void callGetAllMarketCattle() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only when nothing is shown yet. With rows on screen,
            // whether cached or paged, the swipe spinner is the only indicator.
            if (dataList == null || dataList.size() ==0){
                mProgressDialog.show();
            }

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();

            // Captures this request's cursor, so the reply is applied as a first page or a next
            // page by what was asked, even if onResume resets lastId before the reply returns.
            final String requestLastId = lastId;
            Call<PojoGetAllCattle> call = RestClient.get().apiGetAllMarketcattle(userId, lastId);
            call.enqueue(new Callback<PojoGetAllCattle>() {
                @Override
                public void onResponse(Call<PojoGetAllCattle> call, Response<PojoGetAllCattle> response) {
                    try {
                        mProgressDialog.dismiss();
                        // Skips all view work once the fragment is no longer visible, since its
                        // views may be gone by the time the reply arrives.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // A first-page reply replaces the list and refreshes the
                                        // cache, while later pages are appended in memory only, so
                                        // the cache holds just the first page.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("market_cattle_data",dataList);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }

                                        cattleDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);


                                    } else {
                                        // An empty first page empties the list and the cache and
                                        // shows the placeholder. An empty later page leaves the
                                        // current rows as they are.
                                        if (requestLastId.equals("")){
                                            dataList = new ArrayList<>();
                                            cattleDetailsAdapter.notifyAdapter(dataList);
                                            Prefs.with(getContext()).save("market_cattle_data",dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // When success is not 1, the placeholder appears only for a
                                    // first-page request, and the server's message is shown in
                                    // either case.
                                    if (requestLastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        mProgressDialog.dismiss();
                                    }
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
                public void onFailure(Call<PojoGetAllCattle> call, Throwable t) {
                    // Dismissed before the visibility check, so the dialog closes even when the
                    // fragment is no longer visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        // Both add buttons open the same add screen in container_layout. Back pops the top back
        // stack entry.
        if (view == btnAddAnimal) {
            AddMarketCattleFragment cattleFragment = new AddMarketCattleFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), cattleFragment, "", R.id.container_layout, true,true,3).commit();
        } else if (view == btnAddFirstAnimal) {
            AddMarketCattleFragment cattleFragment = new AddMarketCattleFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), cattleFragment, "", R.id.container_layout, true,true,3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the cursor makes every resume reload the first page, which replaces any pages
        // appended before.
        lastId = "";
        callGetAllMarketCattle();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
