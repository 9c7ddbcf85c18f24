/*
 * Shows a paged list of goat products for the logged-in user, either the Doe (milk) or Buck (meat)
 * kind chosen by the fragment arguments. onViewCreated wires the views, fills the list from a copy
 * cached in Prefs, then requests the first page; pulling up from the bottom requests the next page
 * after the last item's id. Both request methods share dataList, lastId and the adapter: an empty
 * lastId means a first page that replaces and re-caches the list, and any other value appends to
 * it. A placeholder layout replaces the list whenever there is nothing to show, and the add
 * buttons open the matching add form.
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

import com.elbedex.farmersapp.Adapters.GoatProductDetailAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllGoatProducts;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatProduct;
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
 * Acts as its own click listener for the three buttons and tells them apart in onClick by
 * comparing view identity.
 */
public class ShowGoatProductFragment extends Fragment implements View.OnClickListener{



    Button btnAddAnimal,btnAddFirstAnimal,btnBack;
    TextView tvTittle;
    /**
     * Items on screen; replaced wholesale by a cache read or a first-page result, extended by
     * later pages, and its last element supplies the paging cursor.
     */
    List<PojoGoatProduct> dataList=new ArrayList<>();
    RecyclerView recyclerAnimalDetails;
    RelativeLayout relativeDefault;
    SwipyRefreshLayout swipyRefreshLayout;
    GoatProductDetailAdapter goatDetailsAdapter;
    /**
     * Paging cursor sent with every request: empty asks for the first page, otherwise it holds the
     * id of the last loaded item.
     */
    String lastId="";
    /**
     * Only the value "Goats" sets the title and triggers loading; animalType "Doe" or "Buck" then
     * picks the milk or meat endpoint, cache key and add form.
     */
    String animalCategory;
    String animalType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the generic animal list layout; its title and button text are set in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_show_animal,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddAnimal= (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal=(Button)view.findViewById(R.id.btnAddFirstAnimal);
        btnBack=(Button)view.findViewById(R.id.btnBack);
        tvTittle=(TextView)view.findViewById(R.id.tvTittle);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // A fresh list each time the view is created, so a recreated view starts empty until the
        // cache is read below.
        dataList=new ArrayList<>();
        recyclerAnimalDetails= (RecyclerView) view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault=(RelativeLayout)view.findViewById(R.id.relativeDefault);
        // The placeholder stays up until cached or fetched items exist; both request callbacks
        // swap these two visibilities together.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        // The adapter starts on the empty list; later results reach it through notifyAdapter or a
        // replacement adapter.
        goatDetailsAdapter=new GoatProductDetailAdapter(dataList,getActivity(),getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(goatDetailsAdapter);

        // Resetting the cursor makes the load at the end of this method a first-page request, even
        // when the fragment instance is shown again.
        lastId="";

        swipyRefreshLayout= (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only the bottom edge triggers a refresh, so the listener works as a load-more trigger,
        // not as a reload from the top.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction==SwipyRefreshLayoutDirection.BOTTOM){
                    // Load the next page after the last item shown
                    if (dataList!=null && dataList.size()!=0){
                        // For example, with 10 items loaded whose last id is "57", the request
                        // sends "57" and the callback appends what comes back.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        if(animalType.equals("Doe")){
                            callGetAllMilkGoats();
                        }else if (animalType.equals("Buck")){
                            callGetAllMeatGoats();
                        }

                    }else {
                        // With nothing loaded there is no cursor to page from, so the indicator is
                        // just stopped; the first page is requested only from onViewCreated.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Both arguments must be supplied: the equals calls below dereference them, and animalType
        // is read again in the refresh listener and onClick.
        final Bundle bundle=getArguments();
        if (bundle!=null){
            animalCategory=bundle.getString("animalCategory");
            animalType=bundle.getString("animalType");
        }
        if (animalCategory.equals("Goats")){
            tvTittle.setText("Goats");
            btnAddFirstAnimal.setText("Add Goats");
        }
            if (animalCategory.equals("Goats")) {
                if (animalType.equals("Doe")) {
                    // The cached list is shown at once, and the request that follows still runs;
                    // because dataList is then non-empty, that request shows no progress dialog.
                    if (Prefs.with(getContext()).getGoatMilkData("goat_milk_data")!=null){
                        dataList=Prefs.with(getContext()).getGoatMilkData("goat_milk_data");
                        goatDetailsAdapter.notifyAdapter(dataList);
                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }
                    callGetAllMilkGoats();
                } else if (animalType.equals("Buck")){
                    if (Prefs.with(getContext()).getGoatMilkData("goat_meat_data")!=null){
                        // Buck reads through the same getter as Doe, but under the meat key.
                        dataList=Prefs.with(getContext()).getGoatMilkData("goat_meat_data");
                        goatDetailsAdapter.notifyAdapter(dataList);
                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }
                    callGetAllMeatGoats();
                }
            }



    }

    /**
     * Fetches one page of meat products for the stored user with lastId as the cursor; only a
     * first-page result writes the "goat_meat_data" cache that onViewCreated reads back.
     */
    private void callGetAllMeatGoats(){
        if (GeneralFunctions.isOnline(getActivity())){
            // A dialog is created on every call but shown only when nothing is on screen, so
            // refreshes over cached or paged data show no spinner.
            final Dialog mProgressDialog= GeneralFunctions.createProgressDialog(getActivity());
            if (dataList==null || dataList.size()==0) {
                mProgressDialog.show();
            }
            // Expects the user object saved under "user_data"; its id is sent with the request.
            UserDetails userDetails=Prefs.with(getContext()).getObject("user_data",UserDetails.class);
            String userId=userDetails.getId();

            // Snapshot of the cursor at send time, so the callback decides between replace and
            // append by the value this request sent, even if lastId changes before it answers.
            final String requestLastId = lastId;
            Call<PojoGetAllGoatProducts> call= RestClient.get().apiGetAllGoatProductMeat(userId,lastId);
            call.enqueue(new Callback<PojoGetAllGoatProducts>() {
                @Override
                public void onResponse(Call<PojoGetAllGoatProducts> call, Response<PojoGetAllGoatProducts> response) {
                    try {
                        // Dismissed before the visibility check so the dialog is closed even when
                        // the fragment has left the screen.
                        mProgressDialog.dismiss();
                        // Views are touched only while the fragment is visible; a late response
                        // after the user has left is otherwise ignored.
                        if (isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getDataList() != null && response.body().getDataList().size() != 0) {
                                        if (requestLastId.equals("")) {
                                            // A first page replaces the list and the cache, and
                                            // gets a new adapter and layout manager instead of a
                                            // notify on the old adapter.
                                            dataList = response.body().getDataList();
                                            Prefs.with(getContext()).save("goat_meat_data",dataList);
                                            goatDetailsAdapter = new GoatProductDetailAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
                                            recyclerAnimalDetails.setAdapter(goatDetailsAdapter);
                                        } else {
                                            // A later page is appended: 10 items plus 5 returned
                                            // gives 15, and the fifteenth item's id becomes the
                                            // next cursor.
                                            dataList.addAll(response.body().getDataList());
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty first page clears both the list and the cache
                                        // so stale cached items disappear; an empty later page
                                        // just means no more items and leaves the list as it is.
                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                            Prefs.with(getContext()).save("goat_meat_data",dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }

                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // When the server reports a failure, the placeholder appears
                                    // only for a first-page request with nothing shown, and the
                                    // server's message is shown as a snackbar; nothing is cached
                                    // on this path.
                                    if (requestLastId.equals("")) {
                                        if (dataList == null || dataList.size() == 0) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                // A non-2xx HTTP status ends here with the shared error message.
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }

                    } catch (NullPointerException e) {
                        if (isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<PojoGetAllGoatProducts> call, Throwable t) {
                    // A network failure always closes the dialog; the indicator and toast are
                    // handled only while visible.
                    mProgressDialog.dismiss();
                    if (isVisible()){
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(),"Please connect to internet",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Offline, no request and no dialog are created; the indicator is stopped in case a
            // bottom pull started it.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Mirrors the meat request with the milk endpoint and the "goat_milk_data" key; it differs in
     * keeping the existing layout manager on a first page, in saving the list when the server
     * refuses a first page, and in printing caught exceptions even when not visible.
     */
    private void callGetAllMilkGoats(){
        if (GeneralFunctions.isOnline(getActivity())){
            final Dialog mProgressDialog= GeneralFunctions.createProgressDialog(getActivity());
            if (dataList==null || dataList.size()==0) {
                mProgressDialog.show();
            }
            UserDetails userDetails=Prefs.with(getContext()).getObject("user_data",UserDetails.class);
            String userId=userDetails.getId();
            final String requestLastId = lastId;
            Call<PojoGetAllGoatProducts> call= RestClient.get().apiGetAllGoatProductMilk(userId,lastId);
            call.enqueue(new Callback<PojoGetAllGoatProducts>() {
                @Override
                public void onResponse(Call<PojoGetAllGoatProducts> call, Response<PojoGetAllGoatProducts> response) {
                    try {
                        mProgressDialog.dismiss();
                        if (isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getDataList() != null && response.body().getDataList().size() != 0) {
                                        // The cursor snapshot from the call site selects between
                                        // replacing and appending, as in the meat request.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getDataList();
                                            Prefs.with(getContext()).save("goat_milk_data",dataList);

                                            // Only the adapter is replaced here; the layout
                                            // manager set in onViewCreated stays in place.
                                            goatDetailsAdapter = new GoatProductDetailAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(goatDetailsAdapter);
                                        } else {
                                            dataList.addAll(response.body().getDataList());
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                        }

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        if (requestLastId.equals("")) {
                                            // An empty first page clears the list and overwrites
                                            // the milk cache with an empty list.
                                            dataList = new ArrayList<>();
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                            Prefs.with(getContext()).save("goat_milk_data",dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }

                                    }
                                    mProgressDialog.dismiss();
                                } else {
                                    // When the first page is refused, the current list is saved
                                    // under the milk key and the placeholder is shown if it is empty.
                                    if (requestLastId.equals("")) {
                                        Prefs.with(getContext()).save("goat_milk_data",dataList);
                                        if (dataList == null || dataList.size() == 0) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                // Non-2xx HTTP status; the list and cache are left untouched.
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }

                    } catch (NullPointerException e) {
                        if (isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                        }
                        // Printed whether or not the fragment is visible, unlike the meat
                        // request's handler.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllGoatProducts> call, Throwable t) {
                    // Dismissed first so the dialog never stays up after a failure, even once the
                    // fragment is gone.
                    mProgressDialog.dismiss();
                    if (isVisible()){
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(),"Please connect to internet",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // Offline: the list keeps whatever was shown from the cache.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {
        // The add button opens AddGoatMilkFragment for Doe and AddGoatMeatFragment for Buck,
        // passing the type as a fixed string.
        if (view == btnAddAnimal) {
            if (animalCategory.equals("Goats")) {
                if (animalType.equals("Doe")) {
                    AddGoatMilkFragment goatFragment=new AddGoatMilkFragment();
                    Bundle bundle=new Bundle();
                    // A Doe list opens the milk add form.
                    bundle.putString("animalType","Doe");
                    goatFragment.setArguments(bundle);
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), goatFragment, "", R.id.container_layout, true, true, 3).commit();



                }else if (animalType.equals("Buck")){
                    AddGoatMeatFragment goatFragment=new AddGoatMeatFragment();
                    Bundle bundle=new Bundle();
                    // A Buck list opens the meat add form.
                    bundle.putString("animalType","Buck");
                    goatFragment.setArguments(bundle);
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), goatFragment, "", R.id.container_layout, true, true, 3).commit();
                }

            }
        } else if (view == btnAddFirstAnimal) {
            // The placeholder's button acts like the add button but forwards the current
            // animalType, which in these branches equals the same fixed strings.
            if (animalCategory.equals("Goats")) {
                if (animalType.equals("Doe")){
                    AddGoatMilkFragment goatFragment=new AddGoatMilkFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("animalType",animalType);
                    goatFragment.setArguments(bundle);
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), goatFragment, "", R.id.container_layout, true, true, 3).commit();
                } else if (animalType.equals("Buck")){
                    AddGoatMeatFragment goatFragment=new AddGoatMeatFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("animalType", animalType);
                    goatFragment.setArguments(bundle);
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), goatFragment, "", R.id.container_layout, true, true, 3).commit();
                }

            }
        }else  if(view == btnBack)
        {
            // Back returns to whatever the fragment manager's back stack holds.
            getFragmentManager().popBackStack();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open, for example by a form shown on top of this list, whenever
        // the fragment resumes.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
