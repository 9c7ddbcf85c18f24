/*
 * Shows one sheep group as a list, chosen by the "animalType" argument: rams, ewes, or lambs for
 * any other value. The list is drawn first from that group's cache in Prefs and then reloaded from
 * the server. onViewCreated binds the views, reads the arguments and draws the cached rows.
 * onResume resets the paging cursor lastId to "" and calls callGetAllSheeps for the first page. A
 * pull at the bottom of the list sets lastId to the last row's id and calls callGetAllSheeps again
 * for the next page. First-page results replace dataList and are written back to the same cache
 * key, while later pages are appended.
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

import com.elbedex.farmersapp.Adapters.SheepDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllSheeps;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSheepData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowSheepsFragment extends Fragment implements View.OnClickListener {
    Button btnAddAnimal, btnAddFirstAnimal, btnBack;
    TextView tvTittle;
    /**
     * Rows currently listed. The field is reassigned by cache loads and first pages, so each
     * reassignment is followed by notifyAdapter or by a new adapter.
     */
    List<PojoSheepData> dataList;

    /**
     * Both are copied from the fragment arguments in onViewCreated. animalType selects the cache
     * key and the endpoint: "Rams", "Ewes", and any other value is treated as lambs.
     */
    String animalCategory, animalType;

    RecyclerView recyclerAnimalDetails;

    RelativeLayout relativeDefault;
    /**
     * Paging cursor sent with every request. "" asks for the first page; any other value is the id
     * of the last row held when the bottom pull fired.
     */
    String lastId;
    SheepDetailsAdapter sheepDetailsAdapter;
    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Setting these here makes dataList and lastId non-null before any view exists.
     */
    public ShowSheepsFragment() {
        dataList = new ArrayList<PojoSheepData>();
        lastId = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAddAnimal = view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = view.findViewById(R.id.btnBack);
        tvTittle = view.findViewById(R.id.tvTittle);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        dataList = new ArrayList<>();
        recyclerAnimalDetails = view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = view.findViewById(R.id.relativeDefault);

        // The placeholder shows and the list stays hidden until a cache hit or a non-empty page
        // swaps them.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        // The adapter starts on an empty list, and later lists reach it through notifyAdapter.
        sheepDetailsAdapter = new SheepDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(sheepDetailsAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }

        // Only the "Sheep" category changes the title and the first-add button text; other
        // categories keep the layout's text.
        if (animalCategory.equals("Sheep")) {
            tvTittle.setText("Sheeps");
            btnAddFirstAnimal.setText("Add Sheep");
        }

        // Cache keys follow animalType: "Rams" to "rams_data", "Ewes" to "ewes_data", anything
        // else to "lambs_data". The same mapping is used when saving and when picking the
        // endpoint.
        if (animalType.equals("Rams")) {
            dataList = Prefs.with(getContext()).getSheepData("rams_data");
        } else if (animalType.equals("Ewes")) {
            dataList = Prefs.with(getContext()).getSheepData("ewes_data");
        } else {
            dataList = Prefs.with(getContext()).getSheepData("lambs_data");
        }

        // Any non-null cached list, including an empty one, is handed to the adapter and hides the
        // placeholder.
        if (dataList != null) {
            sheepDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        // SwipePullToRefresh
        lastId = "";
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        // Only pulls from the bottom edge fire the listener, so this gesture loads the next page
        // and never reloads the first.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With no rows there is no last id to page from, so the spinner is stopped and
                    // no request is sent.
                    if (dataList == null || dataList.size() == 0) {
                        swipyRefreshLayout.setRefreshing(false);
                    } else {
                        // Example: with 20 rows held, lastId becomes dataList.get(19).getId(), and
                        // that id is sent as the cursor.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllSheeps();
                    }
                }
            }
        });
    }

    /**
     * Fetches one page for animalType, using lastId and the user id taken from the UserDetails
     * stored under "user_data", and merges the result into dataList in the callback.
     */
    private void callGetAllSheeps() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The dialog shows only when no rows are held, so a reload over cached rows or a
            // next-page load shows only the swipe spinner.
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            Call<PojoGetAllSheeps> call;
            // The endpoint follows the same animalType mapping as the cache keys.
            if (animalType.equals("Rams")) {
                call = RestClient.get().apiGetAllRams(userId, lastId);
            } else if (animalType.equals("Ewes")) {
                call = RestClient.get().apiGetAllEwes(userId, lastId);
            } else {
                call = RestClient.get().apiGetAllLambs(userId, lastId);
            }
            // The callback uses this copy of the cursor. Example: if onResume resets lastId to ""
            // while a page sent with cursor "x" is pending, the callback still sees "x" and
            // appends rather than replaces.
            final String requestLastId = lastId;
            call.enqueue(new Callback<PojoGetAllSheeps>() {
                @Override
                public void onResponse(Call<PojoGetAllSheeps> call, Response<PojoGetAllSheeps> response) {
                    try {
                        // The dismissal comes before the visibility check, so the dialog closes
                        // even when the views are no longer touched.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            if (response.isSuccessful()) {
                                swipyRefreshLayout.setRefreshing(false);
                                // A success value of 1 marks a result carrying data; any other
                                // value carries a message shown below.
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() == null || response.body().getData().size() == 0) {
                                        // An empty page with a non-empty lastId means the end of
                                        // the list. The rows already shown stay as they are. An
                                        // empty first page clears the list and the cache.
                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            sheepDetailsAdapter.notifyAdapter(dataList);
                                            if (animalType.equals("Rams")) {
                                                Prefs.with(getContext()).save("rams_data", dataList);
                                            } else if (animalType.equals("Ewes")) {
                                                Prefs.with(getContext()).save("ewes_data", dataList);
                                            } else {
                                                Prefs.with(getContext()).save("lambs_data", dataList);
                                            }
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (requestLastId.equals("")) {
                                            // A first page replaces the held list and is saved
                                            // under the group's key. A new adapter is then built
                                            // around the returned list and set on the
                                            // RecyclerView.
                                            dataList = response.body().getData();
                                            if (animalType.equals("Rams")) {
                                                Prefs.with(getContext()).save("rams_data", dataList);
                                            } else if (animalType.equals("Ewes")) {
                                                Prefs.with(getContext()).save("ewes_data", dataList);
                                            } else {
                                                Prefs.with(getContext()).save("lambs_data", dataList);
                                            }
                                            sheepDetailsAdapter = new SheepDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(sheepDetailsAdapter);
                                        } else {
                                            // A later page is appended in place and passed to
                                            // notifyAdapter; this branch leaves the cache as it
                                            // is.
                                            dataList.addAll(response.body().getData());
                                            sheepDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // A first-page request with success other than 1 rewrites the
                                    // cache with the list currently held. It then shows the
                                    // server's message, and the placeholder if no rows are held.
                                    if (requestLastId.equals("")) {
                                        if (animalType.equals("Rams")) {
                                            Prefs.with(getContext()).save("rams_data", dataList);
                                        } else if (animalType.equals("Ewes")) {
                                            Prefs.with(getContext()).save("ewes_data", dataList);
                                        } else {
                                            Prefs.with(getContext()).save("lambs_data", dataList);
                                        }
                                        if (dataList == null || dataList.size() == 0) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    // The server's message appears in a snackbar for any success
                                    // value other than 1, on first and later pages alike.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                // A non-2xx HTTP status stops the spinner and shows the generic
                                // Retrofit error.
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
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllSheeps> call, Throwable t) {
                    // Runs when the call ends without a usable response, such as a connection or
                    // conversion failure. The dialog is dismissed before the visibility check.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is made and only the spinner is stopped.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons act alike: for the "Sheep" category they open AddSheepFragment in
        // container_layout with the same two arguments. Other categories do nothing.
        if (view == btnAddAnimal) {
            if (animalCategory.equals("Sheep")) {
                AddSheepFragment sheepsFragment = new AddSheepFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalCategory", animalCategory);
                bundle.putString("animalType", animalType);
                sheepsFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                        sheepsFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnAddFirstAnimal) {
            if (animalCategory.equals("Sheep")) {
                AddSheepFragment sheepsFragment = new AddSheepFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalCategory", animalCategory);
                bundle.putString("animalType", animalType);
                sheepsFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                        sheepsFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        } else if (view == btnBack) {
            // Back returns to the previous back-stack entry.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the cursor, so the first-page reload replaces the list and refreshes
        // the cache.
        lastId = "";
        callGetAllSheeps();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
