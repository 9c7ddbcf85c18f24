/*
 * Shows one turkey type's records in a list: Tom, Hen, or poult for any other type value. The list
 * is filled first from the Prefs cache and then from the server. onViewCreated reads the
 * arguments, wires the buttons, shows any cached rows (otherwise the placeholder) and sets a
 * bottom pull that asks for the page after the last shown id. onResume resets lastId to "" and
 * calls callGetAllTurkey, which chooses the endpoint by animalType. A first-page reply replaces
 * both the list and the cache, while a later page is appended. dataList, lastId, the adapter and
 * the visibility of the two views are shared across these calls and the async callback.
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

import com.elbedex.farmersapp.Adapters.TurkeyDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllTurkey;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTurkeyData;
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
 * Handles clicks for the back button and both add buttons, and pages through the server list page
 * by page with lastId as the cursor.
 */
public class ShowTurkeyFragment extends Fragment implements View.OnClickListener{

    RecyclerView recyclerAnimalDetails;
    TurkeyDetailsAdapter turkeyDetailsAdapter;
    RelativeLayout relativeDefault;
    Button btnBack, btnAddFirstAnimal, btnAddAnimal;
    TextView tvTittle;
    /**
     * Often replaced with a new list object rather than cleared, so each replacement either
     * rebuilds the adapter or hands it the new list.
     */
    List<PojoTurkeyData> dataList = new ArrayList<>();
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * An empty lastId means the first page; otherwise it holds the id of the last shown record.
     * animalCategory and animalType come only from the fragment arguments.
     */
    String lastId = "",animalCategory, animalType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAddAnimal = (Button)view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button)view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = (Button)view.findViewById(R.id.btnBack);
        tvTittle = (TextView)view.findViewById(R.id.tvTittle);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        dataList = new ArrayList<>();
        recyclerAnimalDetails = (RecyclerView)view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // The placeholder is the default until some data is known to exist.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        // dataList was just made empty, so this adapter starts with no rows and the check below it
        // finds nothing to show.
        turkeyDetailsAdapter = new TurkeyDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(turkeyDetailsAdapter);

        if (dataList != null && dataList.size() != 0) {
            turkeyDetailsAdapter.notifyAdapter(dataList);

            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {

            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }


        // The title and the empty-state button text change only for the "Turkeys" category.
        if (animalCategory.equals("Turkeys")) {

            tvTittle.setText("Turkeys");
            btnAddFirstAnimal.setText("Add Turkeys");
        }

        // Load the cached list for the selected turkey type
        if (animalType != null && animalType.equals("Tom")) {

            dataList = Prefs.with(getContext()).getTurkeyData("tom_data");
        }else if (animalType != null && animalType.equals("Hen")) {

            dataList = Prefs.with(getContext()).getTurkeyData("hen_data");
        }else {

            // Any type other than Tom or Hen, including a missing one, reads the poult cache.
            dataList = Prefs.with(getContext()).getTurkeyData("poult_data");
        }

        if (dataList != null && dataList.size() != 0) {

            // dataList now points to the cached list rather than the list the first adapter was
            // given, so a new adapter is built for it.
            turkeyDetailsAdapter = new TurkeyDetailsAdapter(dataList, getActivity(), getFragmentManager());
            recyclerAnimalDetails.setAdapter(turkeyDetailsAdapter);

            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);
        // Only a pull from the bottom is enabled, and it is used to load the next page.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With no rows there is no last id to page from, so the spinner is simply stopped.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM)

                    if (dataList != null && dataList.size() != 0){

                        // Load the next page after the last shown item
                        lastId = dataList.get(dataList.size()-1).getId();
                        callGetAllTurkey();

                    }else {

                        swipyRefreshLayout.setRefreshing(false);
                    }
            }
        });
    }

    /**
     * Builds the Tom, Hen or poult request from the cached user id and the current lastId, and
     * applies the reply on the callback. An empty lastId replaces the list and the cache; a
     * non-empty one appends to the list.
     */
    private void callGetAllTurkey() {

        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            // The blocking dialog is shown only while nothing is listed; with rows already on
            // screen, the swipe spinner is the only indicator.
            if (dataList == null || dataList.size() == 0) {

                mProgressDialog.show();
            }

            // The user id comes from the user_data object kept in Prefs.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            String userId = userDetails.getId();

            Call<PojoGetAllTurkey> call;

            // Writing the literal first keeps the comparison from throwing when animalType is
            // null, which makes it fall through to the poult endpoint.
            if ("Tom".equals(animalType)) {

                call = RestClient.get().apiGetAllTom(userId, lastId);
            }else if ("Hen".equals(animalType)) {

                call = RestClient.get().apiGetAllHen(userId, lastId);
            }else {

                call = RestClient.get().apiGetAllPoult(userId, lastId);
            }

            final String requestLastId = lastId;

            call.enqueue(new Callback<PojoGetAllTurkey>() {
                @Override
                public void onResponse(Call<PojoGetAllTurkey> call, Response<PojoGetAllTurkey> response) {

                    try {

                        // The dialog is dismissed before the visibility check, so it does not stay
                        // open after the fragment has been hidden or left.
                        mProgressDialog.dismiss();
                        // Views are only touched while the fragment is visible. A reply that
                        // arrives after leaving the screen is dropped.
                        if (isVisible()) {

                            if (response.isSuccessful()) {

                                swipyRefreshLayout.setRefreshing(false);

                                // A success flag of 1 marks a good reply. Any other value takes
                                // the message branch below.
                                if (response.body().getSuccess() == 1) {

                                    if (response.body().getData() != null && response.body().getData().size() != 0) {

                                        // The lastId sent with the request is used here, so a
                                        // reset from onResume in between does not make a paged
                                        // reply count as a first page.
                                        if (requestLastId.equals("")) {

                                            // The first page becomes the whole list and is written
                                            // to that type's cache key. For example, a Hen first
                                            // page overwrites hen_data.
                                            dataList = response.body().getData();

                                            if ("Tom".equals(animalType)) {

                                                Prefs.with(getContext()).save("tom_data", dataList);
                                            }else if ("Hen".equals(animalType)) {

                                                Prefs.with(getContext()).save("hen_data", dataList);
                                            }else {

                                                Prefs.with(getContext()).save("poult_data", dataList);
                                            }

                                            turkeyDetailsAdapter = new TurkeyDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(turkeyDetailsAdapter);

                                        } else {

                                            // The new rows go onto the end of the current list.
                                            // For example, 10 shown rows plus a 10-row page give
                                            // 20.
                                            dataList.addAll(response.body().getData());
                                            turkeyDetailsAdapter.notifyAdapter(dataList);
                                        }

                                        turkeyDetailsAdapter.notifyAdapter(dataList);

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);

                                    } else {

                                        // An empty later page just means the end was reached, so
                                        // the list stays as it is. Only an empty first page shows
                                        // the placeholder, and it empties the type's cache.
                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            Prefs.with(getContext()).save("Tom".equals(animalType) ? "tom_data" : "Hen".equals(animalType) ? "hen_data" : "poult_data", dataList);

                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }


                                    mProgressDialog.dismiss();

                                } else {

                                    // If a first-page request reports failure, the list currently
                                    // held is written back to the cache and the placeholder is
                                    // shown. On a later page only the message is shown.
                                    if (requestLastId.equals("")) {

                                        if ("Tom".equals(animalType)) {

                                            Prefs.with(getContext()).save("tom_data", dataList);
                                        }else if ("Hen".equals(animalType)) {

                                            Prefs.with(getContext()).save("hen_data", dataList);
                                        }else {

                                            Prefs.with(getContext()).save("poult_data", dataList);
                                        }

                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }

                                    mProgressDialog.dismiss();
                                    // The server's msg text is shown as a snackbar.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }

                            } else {

                                // On a non-2xx HTTP status, the spinner and dialog are stopped and
                                // the generic request error is shown.
                                swipyRefreshLayout.setRefreshing(false);

                                mProgressDialog.dismiss();

                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }

                    }catch (NullPointerException e){

                        if (isVisible()) {

                            swipyRefreshLayout.setRefreshing(false);

                            mProgressDialog.dismiss();

                            e.printStackTrace();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllTurkey> call, Throwable t) {

                    // On a network or parse failure the dialog is closed first. The spinner and
                    // toast follow only if the fragment is still visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {

                        swipyRefreshLayout.setRefreshing(false);

                        mProgressDialog.dismiss();

                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else {

            // When offline, no request is sent. Any pull spinner is stopped so it does not keep
            // spinning.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        // Both add buttons open the same add screen with the current type. The empty-state button
        // is only a second entry point.
        if (view == btnAddAnimal) {

            if (animalCategory.equals("Turkeys")) {

                AddTurkeyFragment turkeyFragment = new AddTurkeyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalType", animalType);
                turkeyFragment.setArguments(bundle);
                // Opens AddTurkeyFragment in container_layout with the current animalType, so the
                // new record gets that type.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), turkeyFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        }else if (view == btnAddFirstAnimal) {

            if (animalCategory.equals("Turkeys")) {

                AddTurkeyFragment turkeyFragment = new AddTurkeyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalType", animalType);
                turkeyFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), turkeyFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        }else if (view == btnBack) {

            // Back returns to the previous entry in the fragment back stack.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts again from the first page. Returning from the add screen therefore
        // reloads the list, the new record included, and refreshes the cache.
        lastId = "";
        callGetAllTurkey();

        // Also hides the soft keyboard whenever this screen resumes.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
