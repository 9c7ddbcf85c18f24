/*
 * Lists a user's rooster or hen records, chosen by the "animalCategory" and "animalType" strings
 * in the fragment arguments, and offers buttons to open the add-chicken screen or go back. When
 * the view is created it first shows any list cached in Prefs under "roosters_data" or
 * "hens_data", then requests the first page from the server. Pulling up from the bottom asks for
 * the next page, using the id of the last listed item as a cursor. The setup code, the refresh
 * listener and both network callbacks all share dataList, lastId and chickenDetailsAdapter. An
 * empty lastId is what marks a request as a first-page load, which replaces and re-caches the list
 * instead of appending to it.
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

import com.elbedex.farmersapp.Adapters.ChickenDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChickenData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllChicken;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowChickenFragment extends Fragment implements View.OnClickListener {

    Button btnAddAnimal, btnAddFirstAnimal, btnBack;
    TextView tvTittle;
    RecyclerView recyclerAnimalDetails;
    ChickenDetailsAdapter chickenDetailsAdapter;
    RelativeLayout relativeDefault;
    /**
     * Rows currently shown. This may be swapped for a whole new list object from the cache or a
     * first-page response, so the adapter is either notified with the new list or rebuilt around
     * it.
     */
    List<PojoChickenData> dataList = new ArrayList<>();
    /**
     * lastId is the paging cursor sent with every request: empty means "first page", otherwise it
     * holds the id of the last row in dataList. animalType picks between the rooster and hen
     * endpoints and cache keys.
     */
    String animalCategory, animalType, lastId = "";
    SwipyRefreshLayout swipyRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_show_animal, container, false);
        return view;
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

        // The screen starts with the empty-state layout shown and the list hidden; the two are
        // swapped once there are rows to show.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        // Each new view starts from an empty list before the cache is read, so a recreated view
        // does not keep rows from an earlier one.
        dataList = new ArrayList<>();
        chickenDetailsAdapter = new ChickenDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(chickenDetailsAdapter);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Resetting the cursor makes the initial load below count as a first page, so its result
        // replaces the cached rows.
        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // The swipe gesture is only enabled at the bottom edge, where it works as "load more"
        // rather than as a full reload.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

                    // Paging needs an existing last row. For example, if the last row has id "42",
                    // "42" becomes lastId for the next request. With no rows there is no cursor,
                    // so the spinner is simply stopped. If animalType matches neither value below,
                    // no request is sent.
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        if (animalType.equals("Roosters")) {
                            callGetAllRoosters();
                        } else if (animalType.equals("Hens")) {
                            callGetAllHen();
                        }
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }

                }
            }
        });

        // Both selectors come from the arguments; without a bundle, animalCategory and animalType
        // stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }

        // Only the "Chickens" category is handled here, and the type string is used as the title
        // exactly as passed.
        if (animalCategory.equals("Chickens")) {
            tvTittle.setText(animalType);
            if (animalType != null) {
                if (animalType.equals("Roosters")) {
                    // A cached list is shown at once so the screen is not blank while the request
                    // runs; the request is still sent, and its first page overwrites both the list
                    // and the cache.
                    if (Prefs.with(getContext()).getRoasterData("roosters_data") != null) {
                        dataList = Prefs.with(getContext()).getRoasterData("roosters_data");
                        chickenDetailsAdapter.notifyAdapter(dataList);
                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }
                    callGetAllRoosters();
                } else if (animalType.equals("Hens")) {
                    if (Prefs.with(getContext()).getRoasterData("hens_data") != null) {
                        dataList = Prefs.with(getContext()).getRoasterData("hens_data");
                        chickenDetailsAdapter.notifyAdapter(dataList);
                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }
                    callGetAllHen();
                }
                // The label is built from the type, for example "Add Hens".
                btnAddFirstAnimal.setText("Add " + animalType);
            }

        }
    }

    /**
     * Fetches one page of roosters for the stored user, with lastId as the cursor. A first page
     * replaces dataList and the "roosters_data" cache; a later page is appended in place. Every
     * path clears the refresh indicator and the progress dialog when the fragment is still
     * visible.
     */
    private void callGetAllRoosters() {

        if (GeneralFunctions.isOnline(getActivity())) {

            // The blocking dialog is shown only when nothing is listed yet. When cached rows or
            // earlier pages are on screen, only the swipe indicator shows that loading is under
            // way.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }

            // The user id comes from the UserDetails object stored in Prefs under "user_data".
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            swipyRefreshLayout.setRefreshing(true);

            Call<PojoGetAllChicken> call = RestClient.get().apiGetAllRoosters(userId, lastId);
            call.enqueue(new Callback<PojoGetAllChicken>() {
                @Override
                public void onResponse(Call<PojoGetAllChicken> call, Response<PojoGetAllChicken> response) {
                    try {
                        // The dialog is dismissed before the visibility check, so it is closed
                        // even if the response arrives after the fragment has left the screen; the
                        // rest of the UI is then left alone.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            if (response.isSuccessful()) {
                                swipyRefreshLayout.setRefreshing(false);
                                // The body carries its own success flag; only 1 counts as success,
                                // even when the HTTP status was already successful.
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // For a first page, a new adapter is bound to the returned
                                        // list object. For later pages, rows are appended to the
                                        // same list the adapter already holds and the adapter is
                                        // then notified.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("roosters_data", dataList);
                                            chickenDetailsAdapter = new ChickenDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(chickenDetailsAdapter);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                            chickenDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else if (lastId.equals("")) {
                                        dataList = new ArrayList<>();
                                        Prefs.with(getContext()).save("roosters_data", dataList);
                                        chickenDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // When the server reports failure, the empty state is shown
                                    // only for a first page, and the server's message appears as a
                                    // snackbar.
                                    if (lastId.equals("")) {
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                // A non-2xx HTTP status gets the generic network error instead of
                                // the server's message.
                                swipyRefreshLayout.setRefreshing(false);
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllChicken> call, Throwable t) {
                    // This path covers transport failures such as no connection or a timeout. The
                    // dialog is closed first, whether or not the fragment is still visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline no request is sent, so the list keeps its current state and the pull
            // indicator is cleared.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callGetAllRoosters, but it calls the apiGetAllChicken endpoint and caches under
     * "hens_data". Here the refresh indicator is cleared as soon as the fragment is visible,
     * before the HTTP status is checked.
     */
    private void callGetAllHen() {

        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            swipyRefreshLayout.setRefreshing(true);

            // The hen list comes from apiGetAllChicken with the same user id and cursor arguments.
            Call<PojoGetAllChicken> call = RestClient.get().apiGetAllChicken(userId, lastId);
            call.enqueue(new Callback<PojoGetAllChicken>() {
                @Override
                public void onResponse(Call<PojoGetAllChicken> call, Response<PojoGetAllChicken> response) {
                    try {
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // A first page replaces the list and the hen cache and
                                        // rebinds a new adapter; a later page appends to the list
                                        // the current adapter already holds.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("hens_data", dataList);
                                            chickenDetailsAdapter = new ChickenDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(chickenDetailsAdapter);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                            chickenDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else if (lastId.equals("")) {
                                        dataList = new ArrayList<>();
                                        Prefs.with(getContext()).save("hens_data", dataList);
                                        chickenDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    if (lastId.equals("")) {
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
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllChicken> call, Throwable t) {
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
        // Both add buttons open an AddChickensFragment that gets only animalType, so the add
        // screen knows whether to add a rooster or a hen.
        if (view == btnAddAnimal) {
            if (animalCategory.equals("Chickens")) {
                AddChickensFragment chickensFragment = new AddChickensFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalType", animalType);
                chickensFragment.setArguments(bundle);
                // The add screen replaces this one inside container_layout, and the transaction is
                // committed straight away.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), chickensFragment, "",
                        R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnAddFirstAnimal) {
            if (animalCategory.equals("Chickens")) {
                AddChickensFragment chickensFragment = new AddChickensFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalType", animalType);
                chickensFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), chickensFragment, "",
                        R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnBack) {
            // Back pops the fragment back stack and returns to the previous screen.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is hidden each time the fragment comes back to the foreground,
        // including on return from the add screen.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
