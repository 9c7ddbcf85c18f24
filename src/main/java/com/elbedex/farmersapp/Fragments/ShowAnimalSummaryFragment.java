/*
 * Lists the summary entries of one animal, fetched from the server a page at a time into a
 * RecyclerView with bottom pull-to-load. The animal's id arrives in the "animalId" argument.
 * onResume clears lastId and requests the first page, and a bottom pull sets lastId to the last
 * row's id and requests the next one. The reply callback in callGetAllAnimalSummary replaces
 * dataList for a first page, or appends to it otherwise, and then passes it to the adapter. Both
 * add buttons open AddAnimalSummaryFragment for a new entry on the same animal.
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

import com.elbedex.farmersapp.Adapters.AnimalSummaryDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimalSummaryData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalSummary;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowAnimalSummaryFragment extends Fragment implements View.OnClickListener {

    Button btnAdd, btnAddFirst, btnBack;
    TextView tvTittle;
    AnimalSummaryDetailsAdapter detailsAdapter;
    RecyclerView recyclerDetails;
    /**
     * The adapter's rows; a first-page reply replaces this reference with the server's list, so
     * notifyAdapter receives the current one each time.
     */
    List<PojoAnimalSummaryData> dataList = new ArrayList<>();
    RelativeLayout relativeDefault;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * lastId empty means first page, otherwise it is the last shown row's id; animalId is set only
     * from the arguments and stays null without them.
     */
    String lastId = "", animalId;

    public ShowAnimalSummaryFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same storage-list layout as the group list; the texts are changed in onViewCreated.
        return inflater.inflate(R.layout.fragment_show_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAdd = view.findViewById(R.id.btnAdd);
        btnAddFirst = view.findViewById(R.id.btnAddFirst);
        btnBack = view.findViewById(R.id.btnBack);
        tvTittle = view.findViewById(R.id.tvTittle);

        btnAdd.setOnClickListener(this);
        btnAddFirst.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Each new view starts from an empty list instead of rows kept from an earlier view.
        dataList = new ArrayList<>();
        recyclerDetails = view.findViewById(R.id.recyclerDetails);
        relativeDefault = view.findViewById(R.id.relativeDefault);
        // Placeholder hidden and list shown until the first reply says whether there is anything
        // to show.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);
        detailsAdapter = new AnimalSummaryDetailsAdapter(dataList, getActivity(), getFragmentManager());

        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        tvTittle.setText("Animal Summary");
        btnAddFirst.setText("Add Animal Summary");

        // Read once per view; both the request and the add screen use this value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            animalId = bundle.getString("animalId");
        }

        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only pulling up from the bottom is enabled, which this screen treats as loading the next
        // page.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (dataList != null && dataList.size() != 0) {
                        // With 5 rows loaded, the id at index 4 is sent as the cursor and the
                        // reply is appended after them.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllAnimalSummary();
                    } else {
                        // An empty list has no last id to page from, so the spinner is simply
                        // stopped.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the first page again, so the reply replaces the list.
        lastId = "";
        callGetAllAnimalSummary();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    private void callGetAllAnimalSummary() {
        // Offline: a toast, and the spinner is stopped, with no dialog and no request.
        if (!GeneralFunctions.isOnline(getActivity())) {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
            return;
        }

        final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
        // The dialog covers only a load into an empty list; paging shows the swipe spinner
        // instead.
        if (dataList == null || dataList.size() == 0) {
            mProgressDialog.show();
        }

        // Requests by animal id and cursor; unlike the group list, no user id is read from Prefs.
        Call<PojoGetAnimalSummary> call = RestClient.get().apiGetAnimalSummary(animalId, lastId);

        call.enqueue(new Callback<PojoGetAnimalSummary>() {
            @Override
            public void onResponse(Call<PojoGetAnimalSummary> call, Response<PojoGetAnimalSummary> response) {
                try {
                    // Closed first, regardless of visibility, so it cannot outlive a screen the
                    // user has left.
                    mProgressDialog.dismiss();
                    // The callback may run after the fragment is gone, so no view is touched
                    // unless it is visible.
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();

                            // The reply's success flag must equal 1; any other value counts as no
                            // data.
                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() != 0) {
                                    // The cursor is read at reply time: empty means the request
                                    // was for the first page, so the list is replaced.
                                    if (lastId.equals("")) {
                                        dataList = response.body().getData();
                                    } else {
                                        dataList.addAll(response.body().getData());
                                    }
                                    detailsAdapter.notifyAdapter(dataList);
                                    relativeDefault.setVisibility(View.INVISIBLE);
                                    recyclerDetails.setVisibility(View.VISIBLE);
                                } else if (lastId.equals("")) {
                                    relativeDefault.setVisibility(View.VISIBLE);
                                    recyclerDetails.setVisibility(View.INVISIBLE);
                                }
                            } else if (lastId.equals("")) {
                                relativeDefault.setVisibility(View.VISIBLE);
                                recyclerDetails.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            // An HTTP status outside 200–299 ends here, and the error is shown on
                            // this fragment's view.
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                } catch (NullPointerException ex) {
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoGetAnimalSummary> call, Throwable t) {
                // Network or conversion failure; the dialog is dismissed before the visibility
                // check, as in onResponse.
                mProgressDialog.dismiss();
                if (isVisible()) {
                    swipyRefreshLayout.setRefreshing(false);
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A new entry, not an edit: isEdit is false, fromAdd is true, and the same animal id is
        // passed on.
        if (view == btnAdd) {
            AddAnimalSummaryFragment animalSummaryFragment = new AddAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            animalSummaryFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), animalSummaryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            AddAnimalSummaryFragment animalSummaryFragment = new AddAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            animalSummaryFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), animalSummaryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }
}
