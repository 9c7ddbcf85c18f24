/*
 * Lists the current user's horses of one type (Stallion, Gelding or Mare, with any other type
 * treated as foal). A cached copy from Prefs appears first, then the list is refreshed from the
 * server. onViewCreated reads the category and type arguments, shows the cached list for that type
 * and wires a bottom pull that fetches the next page. onResume clears the lastId cursor and
 * fetches the first page. callGetAllHorses picks the endpoint by type; a first page replaces the
 * list and rewrites that type's cache, while later pages are appended in memory only. The add
 * buttons open AddHorsesFragment only for the "Horses" category.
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

import com.elbedex.farmersapp.Adapters.HorseDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllHorses;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHorseData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowHorsesFragment extends Fragment implements View.OnClickListener {

    //  Variables
    RecyclerView recyclerAnimalDetails;
    Button btnAddAnimal, btnAddFirstAnimal, btnBack;
    RelativeLayout relativeDefault;
    TextView tvTittle;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Replaced by a new adapter whenever a non-empty first page arrives. Later pages and empty
     * results go through notifyAdapter on the current adapter.
     */
    HorseDetailsAdapter horseDetailsAdapter;
    List<PojoHorseData> dataList = new ArrayList<>();
    /**
     * lastId is the paging cursor and is empty for the first page. animalCategory and animalType
     * come from the arguments and select the title, the cache key and the endpoint.
     */
    String lastId = "", animalCategory, animalType;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the generic animal list layout, and the category check below fills in the texts.
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //  Initialise Variables
        btnAddAnimal = (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button) view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        recyclerAnimalDetails = (RecyclerView) view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The placeholder stays visible until a cached or fetched list replaces it.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }

        // Only the "Horses" category sets the title and the first-add button text. Other
        // categories leave them as the layout has them.
        if (animalCategory.equals("Horses")) {
            tvTittle.setText("Horses");
            btnAddFirstAnimal.setText("Add Horses");
        }

        dataList = new ArrayList<>();
        // The adapter starts with an empty list and is handed the cached list below if one exists.
        horseDetailsAdapter = new HorseDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(horseDetailsAdapter);

        // The type picks the cache key; any type other than Stallion, Gelding or Mare reads "foal_data".
        if (animalType.equals("Stallion")) {
            dataList = Prefs.with(getContext()).getHorseData("stallion_data");
        } else if (animalType.equals("Gelding")) {
            dataList = Prefs.with(getContext()).getHorseData("gelding_data");
        } else if (animalType.equals("Mare")) {
            dataList = Prefs.with(getContext()).getHorseData("mare_data");
        } else {
            dataList = Prefs.with(getContext()).getHorseData("foal_data");
        }

        // With no cache entry the placeholder stays. Any cached list, even an empty one, switches
        // to the list view.
        if (dataList != null) {
            horseDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Paging needs the id of the last shown horse, so with no list the spinner
                    // just stops.
                    if (dataList != null && dataList.size() != 0) {
                        // For example, if five horses are shown, the fifth one's id is sent as
                        // lastId for the next request.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllHorses();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * *****************************************************************************************************************
     * <h1 class="header">GET ALL HORSES</h1>
     * <p>
     * This method is used to Get Horses
     * </p>
     * *****************************************************************************************************************
     */
    private void callGetAllHorses() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only when nothing is listed yet. While paging, the
            // bottom spinner is the only progress shown.
            if (dataList == null || dataList.size() == 0)
                mProgressDialog.show();
            // The user id is read from the "user_data" object stored in Prefs, so this call
            // depends on that object having been saved.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            Call<PojoGetAllHorses> call;
            // The type picks the endpoint. Any type other than Stallion, Gelding or Mare calls the
            // foal endpoint.
            if (animalType.equals("Stallion")) {
                call = RestClient.get().apiGetAllStallion(userId, lastId);
            } else if (animalType.equals("Gelding")) {
                call = RestClient.get().apiGetAllGelding(userId, lastId);
            } else if (animalType.equals("Mare")) {
                call = RestClient.get().apiGetAllMare(userId, lastId);
            } else {
                call = RestClient.get().apiGetAllFoal(userId, lastId);
            }
            // The cursor is captured when the request is sent, so the reply is handled as the page
            // that was asked for. For example, if a pull-up sets lastId while a first-page request
            // is still running, that reply still replaces the list instead of being appended.
            final String requestLastId = lastId;
            call.enqueue(new Callback<PojoGetAllHorses>() {
                @Override
                public void onResponse(Call<PojoGetAllHorses> call, Response<PojoGetAllHorses> response) {
                    try {
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // A first page replaces the list and saves it as the cache
                                        // for this type. A new adapter is then installed on the
                                        // replacement list.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            if (animalType.equals("Stallion")) {
                                                Prefs.with(getContext()).save("stallion_data", dataList);
                                            }
                                            else if (animalType.equals("Gelding")) {
                                                Prefs.with(getContext()).save("gelding_data", dataList);
                                            }
                                            else if (animalType.equals("Mare")) {
                                                Prefs.with(getContext()).save("mare_data", dataList);
                                            }
                                            else {
                                                Prefs.with(getContext()).save("foal_data", dataList);
                                            }
                                            horseDetailsAdapter = new HorseDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(horseDetailsAdapter);
                                        } else {
                                            // Appended pages stay in memory only, and the cache
                                            // keeps just the first page.
                                            dataList.addAll(response.body().getData());
                                            horseDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page leaves the shown list as it is. An
                                        // empty first page empties the list and the cache for this
                                        // type and shows the placeholder.
                                        if (requestLastId.equals("")) {
                                            // An empty list is saved, so the next visit opens with
                                            // an empty cache instead of the horses shown before.
                                            dataList = new ArrayList<>();
                                            horseDetailsAdapter.notifyAdapter(dataList);
                                            if (animalType.equals("Stallion")) {
                                                Prefs.with(getContext()).save("stallion_data", dataList);
                                            }
                                            else if (animalType.equals("Gelding")) {
                                                Prefs.with(getContext()).save("gelding_data", dataList);
                                            }
                                            else if (animalType.equals("Mare")) {
                                                Prefs.with(getContext()).save("mare_data", dataList);
                                            }
                                            else {
                                                Prefs.with(getContext()).save("foal_data", dataList);
                                            }
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // Closes the dialog after a success reply, whichever branch
                                    // ran.
                                    mProgressDialog.dismiss();
                                } else {
                                    // When the success flag fails on a first-page request, the
                                    // list as it currently stands is written to the type's cache
                                    // and the placeholder is shown. The server's message is then
                                    // shown in a snackbar for any page.
                                    if (requestLastId.equals("")) {
                                        if (animalType.equals("Stallion")) {
                                            Prefs.with(getContext()).save("stallion_data", dataList);
                                        }
                                        else if (animalType.equals("Gelding")) {
                                            Prefs.with(getContext()).save("gelding_data", dataList);
                                        }
                                        else if (animalType.equals("Mare")) {
                                            Prefs.with(getContext()).save("mare_data", dataList);
                                        }
                                        else {
                                            Prefs.with(getContext()).save("foal_data", dataList);
                                        }
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                // An HTTP error status stops the spinner, closes the dialog and
                                // shows the shared Retrofit error. The list and the cache stay
                                // unchanged.
                                if (isVisible()) {
                                    swipyRefreshLayout.setRefreshing(false);
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showRetrofitError(getView());
                                }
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
                public void onFailure(Call<PojoGetAllHorses> call, Throwable t) {
                    // On a transport failure the dialog closes at once. The spinner stops and a
                    // toast shows only while the fragment is visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline no request is sent, and the list and cache stay as they were.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        // Both add buttons open AddHorsesFragment, passing on the category and type being listed.
        // For any category other than "Horses", a press does nothing.
        if (view == btnAddAnimal) {
            if (animalCategory.equals("Horses")) {
                AddHorsesFragment horsesFragment = new AddHorsesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalCategory", animalCategory);
                bundle.putString("animalType", animalType);
                horsesFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), horsesFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnAddFirstAnimal) {
            if (animalCategory.equals("Horses")) {
                AddHorsesFragment horsesFragment = new AddHorsesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalCategory", animalCategory);
                bundle.putString("animalType", animalType);
                horsesFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), horsesFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnBack) {
            // Back returns to the previous entry on the fragment back stack.
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onResume() {
        // Every resume restarts from the first page, which also refreshes the cache for the
        // current type after a horse has been added.
        super.onResume();
        lastId = "";
        callGetAllHorses();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
