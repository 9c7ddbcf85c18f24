/*
 * Lists the user's pigs of one type, chosen by the "animalType" argument: "Boars", "Sows", or any
 * other value for piglets. The type selects both the Prefs cache key (boars_data, sows_data,
 * piglets_data) and the apiGetAll… endpoint. The screen first shows the cached list for that type,
 * then loads the first page from the server on every onResume. A bottom swipe pages on from the id
 * of the last shown row. Each request keeps its own lastId to decide, on reply, between replacing
 * and appending. The add buttons open AddPigFragment with the same two arguments, and only when
 * the category is "Pigs".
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

import com.elbedex.farmersapp.Adapters.PigsDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllPigs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoPigData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowPigsFragment extends Fragment implements View.OnClickListener {
    Button btnAddAnimal,btnAddFirstAnimal,btnBack;
    RecyclerView recyclerAnimalDetails;
    PigsDetailsAdapter pigsDetailsAdapter;
    RelativeLayout relativeDefault;
    TextView tvTittle;
    /**
     * Both come from the fragment arguments and are compared with equals, so both must be set
     * before onViewCreated and the add buttons run.
     */
    String animalCategory,animalType;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Rows on screen. A first-page reply replaces it; a later-page reply adds to it in place.
     */
    List<PojoPigData> dataList=new ArrayList<>();
    /**
     * "" requests the first page. A bottom swipe sets it to the id of the last shown row, and
     * onResume clears it.
     */
    String lastId="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAddAnimal= (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal= (Button) view.findViewById(R.id.btnAddFirstAnimal);
        btnBack= (Button) view.findViewById(R.id.btnBack);
        tvTittle=(TextView)view.findViewById(R.id.tvTittle);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // A fresh empty list for the adapter, replaced below by the cached list for the chosen
        // type.
        dataList=new ArrayList<>();

        recyclerAnimalDetails=(RecyclerView)view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault=(RelativeLayout)view.findViewById(R.id.relativeDefault);
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        pigsDetailsAdapter=new PigsDetailsAdapter(dataList,getActivity(),getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(pigsDetailsAdapter);

        Bundle bundle=getArguments();
        if(bundle!=null){
            animalCategory=bundle.getString("animalCategory");
            animalType=bundle.getString("animalType");
        }

        // For other categories, the title and the first-add button keep the layout's text.
        if(animalCategory.equals("Pigs")){
            tvTittle.setText("Pigs");
            btnAddFirstAnimal.setText("Add Pigs");
        }
        // For example "Sows" reads sows_data, and "Piglets" or any unknown type reads
        // piglets_data. The same mapping is used for saving and for choosing the endpoint.
        if(animalType.equals("Boars")){
            dataList=Prefs.with(getContext()).getPigData("boars_data");
        }else if(animalType.equals("Sows")){
            dataList=Prefs.with(getContext()).getPigData("sows_data");
        }else{
            dataList=Prefs.with(getContext()).getPigData("piglets_data");
        }
        // A missing cache leaves dataList null and the placeholder up. callGetAllPigs and the
        // swipe handler both treat null as empty.
        if(dataList!=null){
            pigsDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }


        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Paging needs a last row. With 5 rows, lastId is the id at index 4; with
                    // none, the spinner just stops.
                    if (dataList!=null && dataList.size()!=0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllPigs();
                    }else {
                        swipyRefreshLayout.setRefreshing(false);
                    }

                }
            }
        });
    }

    /**
     * Fetches one page of the current type for the stored user and updates the list, the cache and
     * the placeholder from the reply. When offline, it only stops the spinner and shows a toast.
     */
    private void callGetAllPigs(){
        if(GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only when no rows are shown; paging with rows on screen
            // relies on the swipe spinner.
            if (dataList==null || dataList.size()==0){
                mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject(
                    "user_data", UserDetails.class);
                final String userId = userDetails.getId();
            Call<PojoGetAllPigs> call;
            // Same type-to-source rule as the cache key: Boars, Sows, or else piglets.
            if(animalType.equals("Boars")) {
                call = RestClient.get().apiGetAllBoars(userId, lastId);
            }else if(animalType.equals("Sows")){
                call = RestClient.get().apiGetAllSows(userId, lastId);
            }else{
                call = RestClient.get().apiGetAllPiglets(userId, lastId);
            }
            // Frozen here so that a later reset or swipe changing lastId cannot change how this
            // reply is applied.
            final String requestLastId = lastId;
            call.enqueue(new Callback<PojoGetAllPigs>() {
                @Override
                public void onResponse(Call<PojoGetAllPigs> call, Response<PojoGetAllPigs> response) {
                    try {
                        mProgressDialog.dismiss();
                        // The dialog is always dismissed above. Views are touched only while the
                        // fragment is visible, so a reply that arrives after leaving the screen
                        // changes nothing.
                        if (isVisible()) {
                            if (response.isSuccessful()) {
                                // The spinner stops on an HTTP success here, and separately on an
                                // HTTP error below.
                                swipyRefreshLayout.setRefreshing(false);
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // The first page replaces the list and is saved under the
                                        // type's key. A new adapter is then set on the recycler
                                        // instead of calling notifyAdapter.
                                        if(requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            if(animalType.equals("Boars")) {
                                                Prefs.with(getContext()).save("boars_data", dataList);
                                            }else if(animalType.equals("Sows")){
                                                Prefs.with(getContext()).save("sows_data", dataList);
                                            }else{
                                                Prefs.with(getContext()).save("piglets_data", dataList);
                                            }
                                            pigsDetailsAdapter = new PigsDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(pigsDetailsAdapter);
                                        }else{
                                            // Later pages are added to the current list in place
                                            // and are not saved. The cache keeps only what the
                                            // last first-page reply stored.
                                            dataList.addAll(response.body().getData());
                                            pigsDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty first page clears the list and the cache and
                                        // shows the placeholder. An empty later page
                                        // changes nothing on screen.
                                        if(requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            pigsDetailsAdapter.notifyAdapter(dataList);
                                            if (animalType.equals("Boars")) {
                                                Prefs.with(getContext()).save("boars_data", dataList);
                                            } else if (animalType.equals("Sows")) {
                                                Prefs.with(getContext()).save("sows_data", dataList);
                                            } else {
                                                Prefs.with(getContext()).save("piglets_data", dataList);
                                            }
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // The dialog was already dismissed at the top of onResponse;
                                    // this call repeats it.
                                    mProgressDialog.dismiss();
                                } else {
                                    // A failed later page keeps the rows already shown. Only a
                                    // failed first page with no rows falls back to the placeholder.
                                    if(requestLastId.equals("")) {
                                        if (dataList == null || dataList.size() == 0) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    // The server's msg is shown as a snackbar for a failed first
                                    // page or a failed later page.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                swipyRefreshLayout.setRefreshing(false);
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    }catch (NullPointerException e){
                        if(isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllPigs> call, Throwable t) {
                    // The dialog is dismissed even when the fragment is no longer visible. The
                    // spinner and toast are used only while it is visible.
                    mProgressDialog.dismiss();
                    if(isVisible()){
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            // No request is made offline, so only the swipe spinner needs resetting.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons build the same AddPigFragment, passing the category and type through.
        // For other categories, nothing happens.
        if(view==btnAddAnimal){
            if(animalCategory.equals("Pigs")){
                AddPigFragment pigsFragment=new AddPigFragment();
                Bundle bundle=new Bundle();
                bundle.putString("animalCategory",animalCategory);
                bundle.putString("animalType",animalType);
                pigsFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),pigsFragment,"",R.id.container_layout,
                        true,true, 3).commit();
            }

        }else if(view==btnAddFirstAnimal){
            if(animalCategory.equals("Pigs")){
                AddPigFragment pigsFragment=new AddPigFragment();
                Bundle bundle=new Bundle();
                bundle.putString("animalCategory",animalCategory);
                bundle.putString("animalType",animalType);
                pigsFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),pigsFragment,"",R.id.container_layout,
                        true,true, 3).commit();
            }
        }else if(view==btnBack){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads the first page for the current type. The reply
        // replaces the cached rows shown in onViewCreated.
        lastId="";
        callGetAllPigs();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
