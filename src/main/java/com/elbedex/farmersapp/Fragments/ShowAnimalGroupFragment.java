/*
 * Lists the signed-in user's animal groups, fetched from the server a page at a time into a
 * RecyclerView with a bottom pull-to-load layout. onResume clears lastId and asks for the first
 * page, and a bottom pull sets lastId to the last row's id and asks for the next page. The reply
 * callback in callGetAllAnimalGroups then either replaces dataList (first page) or appends to it,
 * and passes it to the adapter. The callback reads the shared lastId field again to choose between
 * replace and append, so the field must still hold the value the request was sent with.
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

import com.elbedex.farmersapp.Adapters.AnimalGroupDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimalGroupData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalGroups;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowAnimalGroupFragment extends Fragment implements View.OnClickListener {

    Button btnAdd, btnAddFirst, btnBack;
    TextView tvTittle;
    AnimalGroupDetailsAdapter detailsAdapter;
    RecyclerView recyclerDetails;
    /**
     * Backs the adapter, but a first-page reply swaps in the server's own list, so the adapter is
     * handed the current reference through notifyAdapter after every change.
     */
    List<PojoAnimalGroupData> dataList = new ArrayList<>();
    RelativeLayout relativeDefault;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Paging cursor: empty asks for the first page; otherwise it holds the id of the last row
     * shown, and a non-empty reply is appended.
     */
    String lastId = "";

    public ShowAnimalGroupFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the storage-list layout; the title and button text are set in onViewCreated.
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

        // A new list for each new view, so a recreated view never starts with the rows of an
        // earlier one.
        dataList = new ArrayList<>();
        recyclerDetails = view.findViewById(R.id.recyclerDetails);
        relativeDefault = view.findViewById(R.id.relativeDefault);
        // The list starts visible and the placeholder hidden; the first reply decides which of the
        // two stays.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);
        detailsAdapter = new AnimalGroupDetailsAdapter(dataList, getActivity(), getFragmentManager());

        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        tvTittle.setText("Animal Groups");
        btnAddFirst.setText("Add Animal Groups");

        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only the bottom edge is enabled, so the gesture means "load more" and never a reload
        // from the top.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (dataList != null && dataList.size() != 0) {
                        // With 20 rows loaded, the id at index 19 becomes the cursor and the next
                        // reply is added after those 20 rows.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllAnimalGroups();
                    } else {
                        // With no rows there is no cursor to page from, so the spinner is stopped
                        // and no request is made.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the first page on every resume, including on return from the add screen, so
        // the reply replaces the list.
        lastId = "";
        callGetAllAnimalGroups();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    private void callGetAllAnimalGroups() {
        // When offline, no dialog is created and the spinner is stopped so a pull gesture does not
        // hang.
        if (!GeneralFunctions.isOnline(getActivity())) {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
            return;
        }

        final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
        // The blocking dialog appears only for an empty list; a load-more relies on the swipe
        // spinner instead.
        if (dataList == null || dataList.size() == 0) {
            mProgressDialog.show();
        }
        // The user id comes from the object stored in Prefs under "user_data".
        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        String userId = userDetails.getId();
        Call<PojoGetAnimalGroups> call = RestClient.get().apiGetAnimalGroup(userId, lastId);

        call.enqueue(new Callback<PojoGetAnimalGroups>() {
            @Override
            public void onResponse(Call<PojoGetAnimalGroups> call, Response<PojoGetAnimalGroups> response) {
                try {
                    // Dismissed before the visibility check so the dialog closes even when the
                    // user has already left this screen.
                    mProgressDialog.dismiss();
                    // The reply arrives asynchronously, so views are touched only while the
                    // fragment is still shown.
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();

                            // Any success flag other than 1 is handled like an empty reply.
                            if (response.body().getSuccess() == 1) {
                                if (response.body().getData() != null && response.body().getData().size() != 0) {
                                    // An empty cursor means this was a first-page request, so the
                                    // reply replaces the list.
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
                            mProgressDialog.dismiss();
                            // Reached for an HTTP status outside 200–299.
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
            public void onFailure(Call<PojoGetAnimalGroups> call, Throwable t) {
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
        // Both add buttons open the same AddAnimalGroupFragment, with no arguments.
        if (view == btnAdd) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new AddAnimalGroupFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new AddAnimalGroupFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }
}
