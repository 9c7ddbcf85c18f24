/*
 * Shows the user's egg count records in a list that pages downward, filled first from a cache and
 * then from the network. Setup wires the views and fills the list from the Prefs cache under
 * "egg_count_data". It reads the type from the fragment arguments and starts the first-page
 * request at once; resuming the fragment does not fetch again. Requests are keyed by the saved
 * user's id, and a bottom pull sends the last loaded row's id to fetch the next page. A first-page
 * reply rewrites the cache, and it writes an empty list when the server returns no rows.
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

import com.elbedex.farmersapp.Adapters.EggCountDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoEggCountData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllEggCount;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowEggCountFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerAnimalDetails;
    Button btnAddAnimal, btnAddFirstAnimal, btnBack;
    EggCountDetailsAdapter eggCountDetailsAdapter;
    /**
     * This list is shared by the adapter, the cache load and the request callbacks. A first page
     * replaces the reference, and later pages are appended to it.
     */
    List<PojoEggCountData> dataList = new ArrayList<>();
    /**
     * This is the paging cursor: empty means the first page, and otherwise it holds the id of the
     * last loaded row.
     */
    String lastId = "";
    /**
     * These values are read from the fragment arguments. animalType picks the title text and gates
     * the top add button.
     */
    String animalCategory,animalType;
    SwipyRefreshLayout swipyRefreshLayout;
    TextView tvTittle;
    RelativeLayout relativeDefault;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_animal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setReferences(view);
    }

    /**
     * This binds the views and handlers and starts with the empty-state layout showing. It
     * switches to the list when the cache holds a list or the server returns rows, then begins the
     * first fetch.
     */
    private void setReferences(View view) {
        btnAddAnimal = (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button) view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        dataList = new ArrayList<>();
        recyclerAnimalDetails = (RecyclerView) view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
        eggCountDetailsAdapter = new EggCountDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(eggCountDetailsAdapter);

        // Any cached list, even an empty one saved after an earlier empty reply, replaces dataList
        // and shows the recycler instead of the empty state.
        if (Prefs.with(getContext()).getEggCountData("egg_count_data")!=null){
            dataList = Prefs.with(getContext()).getEggCountData("egg_count_data");
            eggCountDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        // The type comes from the fragment arguments. The title and the top add button react
        // only when it equals "EggCount".
        Bundle bundle = getArguments();
        if (bundle != null) {
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }

        // animalType is dereferenced here, so the arguments must carry it. Any other value keeps
        // the layout's own title and button text.
        if (animalType.equals("EggCount")) {
            tvTittle.setText("Egg Count");
            btnAddFirstAnimal.setText("Add Egg Count");
        }
        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // A bottom pull with rows loaded sets the cursor to the last row's id and
                    // fetches the next page. With no rows, it only stops the spinner.
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllEggCount();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // The first page is requested only after the cache load and the pull listener are in
        // place, so the reply can overwrite the cached rows.
        callGetAllEggCount();
    }

    /**
     * This sends the page request for the current cursor and applies the reply in the callback.
     * Branches read the lastId field as it stands when the reply arrives.
     */
    private void callGetAllEggCount() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The dialog shows only when no rows are on screen yet. Later pages show only the pull
            // spinner.
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            // The saved user's id picks whose records are fetched.
            String userId = userDetails.getId();
            // The pull indicator runs until the reply, so no page is asked for meanwhile.
            swipyRefreshLayout.setRefreshing(true);
            Call<PojoGetAllEggCount> call = RestClient.get().apiGetAllEggCount(userId, lastId);
            call.enqueue(new Callback<PojoGetAllEggCount>() {
                @Override
                public void onResponse(Call<PojoGetAllEggCount> call, Response<PojoGetAllEggCount> response) {
                    try {
                        // Dismissal comes before the visibility check, so the dialog never
                        // outlives the screen. The rest of the reply is ignored when the fragment
                        // is not visible.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // A first page replaces the list and overwrites the cache.
                                        // Later pages are appended in place and leave the cache as
                                        // it was.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("egg_count_data", dataList);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }
                                        eggCountDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty page while paging is just the end of the list.
                                        // An empty first page shows the empty state and empties
                                        // the cache.
                                        if (lastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            Prefs.with(getContext()).save("egg_count_data", dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // For a success flag other than 1, a first-page request writes
                                    // the current list back to the cache and shows the empty
                                    // state, whatever rows that list held. Every such reply then
                                    // shows the server's message in a snackbar.
                                    if (lastId.equals("")) {
                                        Prefs.with(getContext()).save("egg_count_data", dataList);
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                // An HTTP error status shows the shared Retrofit error message and
                                // leaves the list and the cache untouched.
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        // A null body, or any other null met while handling the reply, lands here.
                        // If the screen is still shown, both indicators stop and the same error as
                        // an HTTP failure appears.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllEggCount> call, Throwable t) {
                    // For a transport failure, the dialog is dismissed even when hidden, and the
                    // spinner and toast are handled only while the fragment is visible.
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
        if (view == btnAddAnimal) {
            // The top add button opens the add screen only for the "EggCount" type. The
            // first-entry button opens it unconditionally.
            if (animalType.equals("EggCount")) {
                AddEggCountFragment eggCountFragment = new AddEggCountFragment();
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), eggCountFragment, "", R.id.container_layout, true, true, 3).commit();
            }

        } else if (view == btnAddFirstAnimal) {
            AddEggCountFragment eggCountFragment = new AddEggCountFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), eggCountFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            // Back pops the fragment back stack and returns to the previous screen.
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Resume only hides the soft keyboard. The list keeps whatever rows it already holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
