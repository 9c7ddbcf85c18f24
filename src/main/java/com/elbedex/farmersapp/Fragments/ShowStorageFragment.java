/*
 * Shows storage entries as a list, drawn first from the "storage" cache in Prefs and then reloaded
 * from the server by the stored user's referral code. onViewCreated binds the views and the
 * adapter and draws the cache. onResume resets lastId to "" and calls callGetAllStorage for the
 * first page. A pull at the bottom sets lastId to the last row's id to fetch the next page. First
 * pages replace dataList and rewrite the cache, and later pages are appended in place, with
 * notifyAdapter called in both cases.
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

import com.elbedex.farmersapp.Adapters.StorageDetailAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetStorage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoStorageData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowStorageFragment extends Fragment implements View.OnClickListener {
    Button btnAdd, btnAddFirst, btnBack;
    TextView tvTittle;
    /**
     * Rows currently listed. The field is reassigned by cache loads and first pages, and each
     * change is passed on to the adapter through notifyAdapter.
     */
    List<PojoStorageData> dataList;

    RecyclerView recyclerDetails;
    StorageDetailAdapter detailsAdapter;
    RelativeLayout relativeDefault;

    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Paging cursor: "" asks for the first page, and any other value is the id of the last row
     * held when the bottom pull fired.
     */
    String lastId;

    /**
     * Setting these here makes dataList and lastId non-null before any view exists.
     */
    public ShowStorageFragment() {
        dataList = new ArrayList<>();
        lastId = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        dataList = new ArrayList<>();
        recyclerDetails = view.findViewById(R.id.recyclerDetails);
        relativeDefault = view.findViewById(R.id.relativeDefault);

        // The list starts visible here. The placeholder appears only after an empty or
        // unsuccessful first page.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);

        // SwipePullToRefresh
        lastId = "";
        swipyRefreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With no rows there is no id to page from, so the spinner is stopped and no
                    // request is sent.
                    if (dataList == null || dataList.size() == 0) {
                        swipyRefreshLayout.setRefreshing(false);
                    } else {
                        // Example: with 5 rows held, lastId becomes dataList.get(4).getId() and is
                        // sent as the cursor.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllStorage();
                    }
                }
            }
        });

        detailsAdapter = new StorageDetailAdapter(dataList, getActivity(), getFragmentManager());
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        // The cache is read twice, once for the test and once for the value. Any non-null list,
        // even an empty one, is shown.
        if (Prefs.with(getContext()).getStorage("storage") != null) {
            dataList = Prefs.with(getContext()).getStorage("storage");
            detailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches one page of storage entries for the stored user's referral code and the current
     * lastId, then merges it into dataList in the callback.
     */
    private void callGetAllStorage() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The dialog shows only when no rows are held; loads over existing rows show only the
            // swipe spinner.
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String referralCode = userDetails.getReferralCode();
            // Unlike the sheep lists, one endpoint serves every request, keyed by referral code
            // and cursor rather than by user id.
            Call<PojoGetStorage> call = RestClient.get().apiGetStorage(referralCode, lastId);
            call.enqueue(new Callback<PojoGetStorage>() {
                @Override
                public void onResponse(Call<PojoGetStorage> call, Response<PojoGetStorage> response) {
                    try {
                        // The dialog is always dismissed. Views are updated only while the
                        // fragment is visible, since the callback can arrive after it has been left.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            // For every response that reaches the views, the spinner stops before
                            // the HTTP status is checked.
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                mProgressDialog.dismiss();
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() == null || response.body().getData().size() == 0) {
                                        // An empty first page clears the list and the cache. An
                                        // empty later page means the end of the data, and rows
                                        // already shown are kept.
                                        if (lastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            Prefs.with(getContext()).save("storage", dataList);
                                            detailsAdapter.notifyAdapter(dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerDetails.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // These branches test the lastId field as it stands when
                                        // the response arrives. A first page replaces the list and
                                        // is saved; a later page is appended without touching the
                                        // cache.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("storage", dataList);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }
                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Any success value other than 1 shows no message and leaves
                                    // the cache alone. It shows the placeholder only for a
                                    // first-page request.
                                    if (lastId.equals("")) {
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerDetails.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                // A non-2xx HTTP status shows the generic Retrofit error.
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        // A null body or null field in the response raises this exception. The
                        // spinner and dialog are then stopped, but only while the fragment is
                        // visible.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetStorage> call, Throwable t) {
                    // Runs when the call ends without a usable response, such as a connection or
                    // conversion failure.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is made; only the spinner stops and a toast appears.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open AddStorageFragment in container_layout, with no arguments.
        if (view == btnAdd) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                    new AddStorageFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                    new AddStorageFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            // Back returns to the previous back-stack entry.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
        // Every resume resets the cursor, so the reload fetches the first page, replacing the list
        // and rewriting the cache.
        lastId = "";
        callGetAllStorage();
    }
}
