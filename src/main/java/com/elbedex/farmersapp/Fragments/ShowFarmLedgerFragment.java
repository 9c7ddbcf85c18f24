/*
 * Shows the farm ledger as a vertical list, with income, expense and balance totals above it. The
 * list is seeded from the cache in Prefs under "farm_ledger" and then loaded from the server.
 * onResume resets the lastId cursor and reloads the first page, so the data is refreshed on the
 * first show, on each return from AddFarmLedgerFragment, and whenever the adapter reports a row
 * click. A pull from the bottom sends the last row's id as lastId, and that page is appended.
 * designation, taken from the stored user's employee flag, goes with every request.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import com.elbedex.farmersapp.Adapters.FarmLedgerDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmLedgerData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarmLedger;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowFarmLedgerFragment extends Fragment implements View.OnClickListener, FarmLedgerDetailsAdapter.ClickListener {

    RecyclerView recyclerDetails;
    FarmLedgerDetailsAdapter detailsAdapter;
    List<PojoFarmLedgerData> dataList = new ArrayList<>();
    String lastId = "";
    Button btnAdd;
    Button btnAddFirst;
    Button btnBack;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * "1" for an employee user, otherwise "0". It is sent with every ledger request.
     */
    String designation;
    RelativeLayout relativeDefault;
    TextView tvValue1, tvValue2, tvValue3;
    /**
     * The balance view's original colors, saved so that a balance turning non-negative leaves red
     * and returns to them.
     */
    ColorStateList balanceDefaultColor;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_farm_ledger, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        btnAddFirst = (Button) view.findViewById(R.id.btnAddFirst);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        recyclerDetails = (RecyclerView) view.findViewById(R.id.recyclerDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        tvValue1 = (TextView) view.findViewById(R.id.tvValue1);
        tvValue2 = (TextView) view.findViewById(R.id.tvValue2);
        tvValue3 = (TextView) view.findViewById(R.id.tvValue3);
        // Must be read before any response can paint the view red, or the red would be saved as
        // the default.
        balanceDefaultColor = tvValue3.getTextColors();

        dataList = new ArrayList<>();
        // The fragment is passed as the adapter's click listener, which ends in OnClick below.
        detailsAdapter = new FarmLedgerDetailsAdapter(dataList, getActivity(), getFragmentManager(), this);
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);
        btnAdd.setOnClickListener(this);
        btnAddFirst.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Calling equals on the literal gives false, rather than throwing, when the flag is null,
        // so such a user gets "0".
        if ("1".equals(userDetails.getIsEmployee())) {
            designation = "1";
        } else {
            designation = "0";
        }
        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // A pull from the bottom pages on from the last row's id. With no rows it only
                    // stops the spinner.
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllFarmLedger();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        // Cached rows appear at once. No request is made here, because onResume, which follows
        // view creation, loads the first page.
        if (Prefs.with(getContext()).getFarmLedger("farm_ledger") != null) {
            dataList = Prefs.with(getContext()).getFarmLedger("farm_ledger");
            detailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnAdd) {
            AddFarmLedgerFragment ledgerFragment = new AddFarmLedgerFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), ledgerFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            AddFarmLedgerFragment ledgerFragment = new AddFarmLedgerFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), ledgerFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Loads one ledger page for the stored user and designation, starting at the cursor in lastId.
     * It also refreshes the totals whenever the page has rows. The progress dialog is shown only
     * while the list is empty.
     */
    private void callGetAllFarmLedger() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // The cursor is not copied for the callback. The callback below reads the lastId field
            // when the response arrives.
            Call<PojoGetFarmLedger> call = RestClient.get().apiGetFarmLedger(userId, designation, lastId);
            call.enqueue(new Callback<PojoGetFarmLedger>() {
                @Override
                public void onResponse(Call<PojoGetFarmLedger> call, Response<PojoGetFarmLedger> response) {
                    try {
                        // The dialog is always dismissed. A response that arrives after the
                        // fragment stops being visible touches no views.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // The totals are updated only from a page that has rows,
                                        // so an empty page keeps the figures already shown. A null
                                        // total throws from toString into the catch below, before
                                        // the list is touched.
                                        tvValue1.setText(response.body().getTotalIncome().toString());
                                        tvValue2.setText(response.body().getTotalExpense().toString());
                                        tvValue3.setText(response.body().getBalance().toString());
                                        // A negative balance, e.g. -250, is drawn in red, and any
                                        // other balance in the view's original color.
                                        if (response.body().getBalance() < 0) {
                                            tvValue3.setTextColor(Color.RED);
                                        } else {
                                            tvValue3.setTextColor(balanceDefaultColor);
                                        }
                                        // A first page replaces the list and is the only page
                                        // cached. Later pages are appended in memory.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("farm_ledger", dataList);
                                        } else
                                            dataList.addAll(response.body().getData());
                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page leaves the existing rows. An empty
                                        // first page clears the list and the cache and brings
                                        // back the default panel.
                                        if (lastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            Prefs.with(getContext()).save("farm_ledger", dataList);
                                            detailsAdapter.notifyAdapter(dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // The server reported a failure. A first-page request brings
                                    // back the default panel, and the message is shown in a
                                    // snackbar.
                                    if (lastId.equals("")) {
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerDetails.setVisibility(View.INVISIBLE);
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
                public void onFailure(Call<PojoGetFarmLedger> call, Throwable t) {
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
            // When offline, no request is sent, and the spinner is stopped.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from the first page, so entries added on the add screen show up
        // once the user comes back.
        lastId = "";
        callGetAllFarmLedger();
        GeneralFunctions.hideKeyboard(getActivity());

    }

    /**
     * Resets lastId and reloads, so the first page replaces the list.
     */
    @Override
    public void OnClick(int pos) {
        lastId = "";
        callGetAllFarmLedger();
    }
}
