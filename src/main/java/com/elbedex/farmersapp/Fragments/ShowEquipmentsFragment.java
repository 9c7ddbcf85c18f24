/*
 * Lists one user's equipment of a single kind, chosen by the "type" argument, and loads it from
 * the server a page at a time. onViewCreated maps that argument to a numeric kind code, sets the
 * title and button text, and starts the first request with an empty cursor. A pull from the bottom
 * later sets the cursor to the id of the last shown item and calls the same request again. The
 * four request methods differ only in endpoint: their callbacks replace the shared list on the
 * first page or append to it on later pages, pass it to the adapter and swap the empty-state
 * layout for the list. The add buttons open AddEquipmentFragment with the kind mapped back to its
 * string, and the back button pops the back stack.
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

import com.elbedex.farmersapp.Adapters.EquipmentDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoEquipmentData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllEquipments;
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
 * The fields dataList, equipmentType and lastId are shared between the view setup, the pull
 * listener, the click handler and the network callbacks.
 */
public class ShowEquipmentsFragment extends Fragment implements View.OnClickListener {

    Button btnAddEquipment;
    Button btnBack;
    TextView tvTittle;
    RecyclerView recyclerEquipmentDetails;
    Button btnAddFirstEquipment;
    RelativeLayout relativeDefault;
    /**
     * Items currently shown, in server order; the last element's id becomes the paging cursor.
     * onViewCreated replaces it with a fresh empty list, and the first page's response list
     * replaces it again, so no code should keep an older reference to it.
     */
    List<PojoEquipmentData> dataList = new ArrayList<>();
    EquipmentDetailsAdapter equipmentDetailsAdapter;
     /**
      * Kind code: 1 tractor, 2 tractor attachment, 3 vehicle, 4 miscellaneous. It stays 0 when
      * there are no arguments or the type string matches none of these; then no request starts and
      * the list stays empty.
      */
     int equipmentType = 0;
     /**
      * Paging cursor sent with every request: empty for the first page, otherwise the id of the
      * last item already shown. The callbacks also test it to decide between replacing and
      * appending, and whether a failure should bring back the empty-state layout.
      */
     String lastId = "";
     SwipyRefreshLayout swipyRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; view lookup and loading wait for onViewCreated, when the view
        // exists.
        return inflater.inflate(R.layout.fragment_show_equipments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        btnAddFirstEquipment = (Button) view.findViewById(R.id.btnAddFirstEquipment);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        recyclerEquipmentDetails = (RecyclerView) view.findViewById(R.id.recyclerEquipmentDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // Start in the empty state; the list is shown only after a response that carries at least
        // one item.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerEquipmentDetails.setVisibility(View.INVISIBLE);
        // Reset the cursor so each new view loads from the first page instead of continuing after
        // an id kept from an earlier view of this fragment.
        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only bottom pulls are enabled, so a pull always means "load more"; a fresh load from the
        // first page happens only when the view is created.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
      // Pulling from the bottom loads the next page after the last shown item
      swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
              if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM) {
                  // With nothing shown there is no cursor to continue from, so the spinner is
                  // stopped and no request is made.
                  if (dataList == null || dataList.size() == 0) {
                      swipyRefreshLayout.setRefreshing(false);
                  } else {
                      // Example: with ten items shown, the tenth item's id becomes lastId, and the
                      // same endpoint is asked for the items after it.
                      lastId = dataList.get(dataList.size() - 1).getId();
                      if (equipmentType == 1) {
                          callGetAllTractors();
                      } else if (equipmentType == 2) {
                          callGetAllTractorAttachment();
                      } else if (equipmentType == 3) {
                          callGetAllEquipment();
                      } else if (equipmentType == 4) {
                          callGetAllMiscellaneousEquipment();
                      }
                  }
              }
          }
      });
        // The "type" argument decides the kind, the title, the label of the first-item button and
        // which endpoint is called.
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.getString("type").equals("tractor")) {
                tvTittle.setText("Tractor");
                btnAddFirstEquipment.setText("Add Tractor");
                // The request starts before equipmentType is set and before the adapter exists.
                // This works because enqueue returns at once and Retrofit posts the callback to
                // the main thread, so it cannot run until this method has finished building the
                // adapter.
                callGetAllTractors();
                equipmentType = 1;
            } else {
                if (extras.getString("type").equals("tractor attachment")) {
                    tvTittle.setText("Tractor Attachment");
                    equipmentType = 2;
                    btnAddFirstEquipment.setText("Add Attachment");
                    callGetAllTractorAttachment();
                } else {
                    if (extras.getString("type").equals("vehicle")) {
                        tvTittle.setText("Vehicle");
                        equipmentType = 3;
                        btnAddFirstEquipment.setText("Add Vehicle");
                        callGetAllEquipment();
                    }else {
                        if (extras.getString("type").equals("miscellaneous")) {
                            tvTittle.setText("Miscellaneous");
                            equipmentType = 4;
                            btnAddFirstEquipment.setText("Add Miscellaneous");
                            callGetAllMiscellaneousEquipment();
                        }
                    }
                }
            }
        }
        // A new empty list is installed after the first request is queued; the callbacks write
        // into the field rather than into a captured list, so the first page still ends up in
        // dataList.
        dataList = new ArrayList<>();
        // Built after the argument branch so the adapter receives the resolved kind code.
        equipmentDetailsAdapter = new EquipmentDetailsAdapter(dataList, getActivity(), getFragmentManager(),equipmentType);
        recyclerEquipmentDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerEquipmentDetails.setAdapter(equipmentDetailsAdapter);
        btnAddEquipment.setOnClickListener(this);
        btnAddFirstEquipment.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * Fetches one page for kind 3 (vehicle) for the stored user, starting after lastId. Offline,
     * it only shows a toast and stops the spinner.
     */
    private void callGetAllEquipment() {
        if (GeneralFunctions.isOnline(getActivity())) {
            // A new dialog is created for each call and captured by its callback, so overlapping
            // calls each close their own dialog.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();
            // The user is read from preferences under "user_data"; its id is sent with every page
            // request.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // An empty lastId asks for the first page; otherwise the server is asked for the items
            // after that id.
            Call<PojoGetAllEquipments> call = RestClient.get().apiGetAllEquipment(userId,lastId);
            call.enqueue(new Callback<PojoGetAllEquipments>() {
                @Override
                public void onResponse(Call<PojoGetAllEquipments> call, Response<PojoGetAllEquipments> response) {
                    try {
                        // The response can arrive after the user has left this screen, so the
                        // dialog is always dismissed and views are touched only while the fragment
                        // is visible.
                        mProgressDialog.dismiss();
                        if(isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                // success is the server's own flag inside an HTTP 2xx reply; any
                                // value other than 1 is treated as an error and its message is
                                // shown.
                                if (response.body().getSuccess() == 1) {
                                    // A successful reply with a null or empty list changes
                                    // nothing: on the first page the empty-state layout stays
                                    // visible, and on later pages the current items stay.
                                    if (response.body().getTractor()!=null && response.body().getTractor().size()!=0) {
                                        // First page replaces, later pages append. Example: 10
                                        // items shown, a pull returns 5, the list grows to 15.
                                        if (lastId.equals("")) {
                                            // The field now refers to the response's own list, so
                                            // later pages are appended to that list.
                                            dataList = response.body().getTractor();
                                        } else {
                                            dataList.addAll(response.body().getTractor());
                                        }
                                        // The current field value is passed because the field may
                                        // now refer to a different list than the one given to the
                                        // adapter's constructor.
                                        equipmentDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.VISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                }else {
                                    // Only a failed first page brings back the empty state; a
                                    // failed later page keeps the items already shown.
                                    if(lastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.INVISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                // Non-2xx HTTP status: a generic error is shown through the shared
                                // helper.
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        if(isVisible())
                        {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllEquipments> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if(isVisible())
                    {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Offline: no dialog was created, so only the spinner needs stopping; this also ends a
            // bottom pull that triggered the call.
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Same flow as callGetAllEquipment, for kind 4 through the miscellaneous endpoint. A change to
     * the response handling has to be repeated in all four request methods, or the kinds will page
     * and fail differently.
     */
    private void callGetAllMiscellaneousEquipment() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();
            // The stored user object is read on every page request.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            Call<PojoGetAllEquipments> call = RestClient.get().apiGetAllMiscellaneousEquipment(userId,lastId);
            call.enqueue(new Callback<PojoGetAllEquipments>() {
                @Override
                public void onResponse(Call<PojoGetAllEquipments> call, Response<PojoGetAllEquipments> response) {
                    try {
                        // Dismissed first, before the visibility check, so a late reply still
                        // closes the dialog.
                        mProgressDialog.dismiss();
                        if(isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getTractor()!=null && response.body().getTractor().size()!=0) {
                                        // Same replace-or-append rule keyed on lastId as in the
                                        // other request methods.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getTractor();
                                        } else {
                                            dataList.addAll(response.body().getTractor());
                                        }
                                        equipmentDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.VISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                }else {
                                    // A first page that fails turns the screen back into the empty
                                    // state.
                                    if(lastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.INVISIBLE);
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
                        // Catches a null body or similar; the spinner is reset only while visible.
                        if(isVisible())
                        {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllEquipments> call, Throwable t) {
                    // The dialog is closed even when the fragment has left the screen.
                    mProgressDialog.dismiss();
                    if(isVisible())
                    {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Offline path: nothing is queued and no dialog is shown.
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Same flow for kind 1 through the tractor endpoint; this is the first call made when the type
     * argument is "tractor".
     */
    private void callGetAllTractors() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // Sends the user id and the current cursor, empty on the first load.
            Call<PojoGetAllEquipments> call = RestClient.get().apiGetAllTractor(userId,lastId);
            call.enqueue(new Callback<PojoGetAllEquipments>() {
                @Override
                public void onResponse(Call<PojoGetAllEquipments> call, Response<PojoGetAllEquipments> response) {
                    try {
                        mProgressDialog.dismiss();
                        if(isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getTractor()!=null && response.body().getTractor().size()!=0) {
                                        // Empty cursor means the first page, so the reply replaces
                                        // the list instead of being appended.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getTractor();
                                        } else {
                                            dataList.addAll(response.body().getTractor());
                                        }
                                        equipmentDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.VISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                }else {
                                    // Only the first page falls back to the empty-state layout on
                                    // a server-reported error.
                                    if(lastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.INVISIBLE);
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
                        // A null body or similar lands here; when visible, the spinner is stopped.
                        if(isVisible())
                        {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllEquipments> call, Throwable t) {
                    // Dismissed before the visibility check so it never stays on screen.
                    mProgressDialog.dismiss();
                    if(isVisible())
                    {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Offline: only a toast and a spinner reset, the list is left as it is.
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Same flow for kind 2 through the tractor attachment endpoint.
     */
    private void callGetAllTractorAttachment() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // The cursor rule is the same: empty for the first page, otherwise the last shown
            // item's id.
            Call<PojoGetAllEquipments> call = RestClient.get().apiGetAllTractorAttachment(userId,lastId);
            call.enqueue(new Callback<PojoGetAllEquipments>() {
                @Override
                public void onResponse(Call<PojoGetAllEquipments> call, Response<PojoGetAllEquipments> response) {
                    try {
                        mProgressDialog.dismiss();
                        if(isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getTractor()!=null && response.body().getTractor().size()!=0) {
                                        // Replace on the first page, append on later pages.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getTractor();
                                        } else {
                                            dataList.addAll(response.body().getTractor());
                                        }
                                        equipmentDetailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.VISIBLE);
                                    }
                                    mProgressDialog.dismiss();
                                }else {
                                    // A server-reported error on the first page shows the empty
                                    // state again.
                                    if(lastId.equals("")){
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerEquipmentDetails.setVisibility(View.INVISIBLE);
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
                        // Handles a null body or similar; the spinner is reset while visible.
                        if(isVisible())
                        {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllEquipments> call, Throwable t) {
                    // The dialog is dismissed regardless of visibility.
                    mProgressDialog.dismiss();
                    if(isVisible())
                    {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Offline: no request, the spinner is stopped.
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Both add buttons open the add screen with the kind code turned back into its argument
     * string, the reverse of the mapping in onViewCreated.
     */
    @Override
    public void onClick(View view) {
        if (view == btnAddEquipment) {
            AddEquipmentFragment equipmentFragment = new AddEquipmentFragment();
            Bundle extras = new Bundle();
            if (equipmentType == 1) {
                extras.putString("type", "tractor");
            } else if (equipmentType == 2) {
                extras.putString("type", "tractor attachment");
            } else if (equipmentType ==3)
            {
                extras.putString("type", "vehicle");
            }else {
                extras.putString("type", "miscellaneous");
            }
            // The add screen reads the kind from this "type" argument, using the same strings this
            // fragment accepts.
            equipmentFragment.setArguments(extras);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                    equipmentFragment, "",
                    R.id.container_layout, true, true, 3).commit();
        } else
        {
            // Same mapping as the add button above, for the button shown in the empty state.
            if (view == btnAddFirstEquipment) {
                AddEquipmentFragment equipmentFragment = new AddEquipmentFragment();
                Bundle extras = new Bundle();
                if (equipmentType == 1) {
                    extras.putString("type", "tractor");
                } else if (equipmentType == 2) {
                    extras.putString("type", "tractor attachment");
                } else if (equipmentType ==3){
                    extras.putString("type", "vehicle");
                }else {
                    extras.putString("type", "miscellaneous");
                }
                equipmentFragment.setArguments(extras);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                        equipmentFragment, "",
                        R.id.container_layout, true, true, 3).commit();
            } else {
                // Back only pops the back stack; nothing is passed back to the previous screen.
                if(view==btnBack){
                    getFragmentManager().popBackStack();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
