/*
 * Lists the signed-in user's goats in a RecyclerView. The list saved in Prefs under "goat_data" is
 * shown first, and then pages are loaded from the server, keyed by the id of the last item held.
 * onViewCreated wires the views, shows any cached list, reads the category and type from the
 * arguments and requests the first page with an empty lastId. A pull at the bottom edge requests
 * the page after the last item. callGetAllGoats is the only path to the server: a first-page reply
 * replaces both the list and the cache, while later pages are only appended to the list. The pull
 * listener and the reply share the dataList and lastId fields. The buttons open AddGoatFragment or
 * pop the back stack.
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

import com.elbedex.farmersapp.Adapters.GoatsDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllGoats;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowGoatsFragment extends Fragment implements View.OnClickListener{

    RecyclerView recyclerAnimalDetails;
    GoatsDetailsAdapter goatDetailsAdapter ;
    RelativeLayout relativeDefault;
    Button btnAddAnimal,btnAddFirstAnimal,btnBack;
    TextView tvTittle;
    String animalCategory,animalType;
    /**
     * Items on screen. The cache or a first-page reply replaces this list, and later pages grow
     * it. The id of its last item is the paging key.
     */
    List<PojoGoatData> dataList = new ArrayList<>();
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Key sent with each request. Empty asks for the first page; any other value is the id of the
     * last item held when the bottom pull fired.
     */
    String lastId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_animal,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAddAnimal = (Button) view.findViewById(R.id.btnAddAnimal);
        btnAddFirstAnimal = (Button) view.findViewById(R.id.btnAddFirstAnimal);
        btnBack = (Button)view.findViewById(R.id.btnBack);
        tvTittle= (TextView)view.findViewById(R.id.tvTittle);

        btnAddAnimal.setOnClickListener(this);
        btnAddFirstAnimal.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Reset for each new view, so the adapter built below starts around an empty list before
        // the cache is read.
        dataList = new ArrayList<>();
        recyclerAnimalDetails = (RecyclerView) view.findViewById(R.id.recyclerAnimalDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);

        // The placeholder is the default state; only a cached list switches to the recycler before
        // the first reply.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerAnimalDetails.setVisibility(View.INVISIBLE);

        goatDetailsAdapter =new GoatsDetailsAdapter(dataList,getActivity(),getFragmentManager());
        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAnimalDetails.setAdapter(goatDetailsAdapter);

        // Any non-null cached list, even an empty one, hides the placeholder here; the first
        // server reply then decides which view stays.
        if (Prefs.with(getContext()).getGoatData("goat_data") != null){
            dataList = Prefs.with(getContext()).getGoatData("goat_data");
            goatDetailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerAnimalDetails.setVisibility(View.VISIBLE);
        }

        // animalCategory drives the title and what btnAddAnimal does, while animalType is only
        // forwarded to AddGoatFragment by btnAddFirstAnimal.
        Bundle bundle = getArguments();
        if (bundle != null){
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");
        }

        // Only the "Goats" category changes the title and the empty-state button text; other
        // values keep the layout's text.
        if (animalCategory.equals("Goats")){
            tvTittle.setText("Goats");
            btnAddFirstAnimal.setText("Add Goats");
        }

        // With an empty key, the call at the end of this method is a first-page load, and its
        // reply replaces whatever the cache put on screen.
        lastId = "";
        swipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);
        // Only the bottom edge is enabled, so a pull always means load more and never reload.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    // Load the next page after the last loaded item
                    if (dataList != null && dataList.size() != 0){
                        // For example, with 20 items held, the 20th item's id becomes the key, and
                        // the reply's items are appended after it.
                        lastId =  dataList.get(dataList.size() - 1).getId();
                        callGetAllGoats();
                    }else {
                        // There is no last id to page from, so the indicator stops at once and no
                        // request is sent.
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Runs even when the cache already filled the list, so fresh server data takes its place.
        callGetAllGoats();
    }

    /**
     * Sends one page request for the stored user with the current lastId, and applies the reply in
     * Retrofit's callback. When offline, it sends nothing: it only stops the pull indicator and
     * shows a toast.
     */
    private void callGetAllGoats(){
        if(GeneralFunctions.isOnline(getActivity())){
            // A new dialog is made on each call. It is shown only when nothing is listed yet, so
            // cache-backed and paging loads don't block the screen, but every outcome below
            // dismisses it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            if (dataList == null || dataList.size() == 0)
                mProgressDialog.show();
            // The user id comes from the UserDetails object saved in Prefs under "user_data".
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();
            // Copied when the request is sent, so the reply is handled as the page it asked for
            // even if a later pull has changed lastId by then.
            final String requestLastId = lastId;
            Call<PojoGetAllGoats> call = RestClient.get().apiGetAllGoats(userId, lastId);
            call.enqueue(new Callback<PojoGetAllGoats>() {
                @Override
                public void onResponse(Call<PojoGetAllGoats> call, Response<PojoGetAllGoats> response) {
                    try{
                        // The reply can arrive after the fragment has left the screen. UI updates
                        // are skipped then; the dialog is still dismissed.
                        mProgressDialog.dismiss();
                        if (isVisible()){

                            swipyRefreshLayout.setRefreshing(false);

                            if (response.isSuccessful()){
                                // A getSuccess() value of 1 is the success flag. Any other value
                                // takes the failure branch, which shows the server's message.
                                if (response.body().getSuccess() == 1){
                                    if (response.body().getData() != null && response.body().getData().size() != 0){

                                        // A first-page reply becomes the whole list and the cache.
                                        // A new adapter is set here because dataList now refers to
                                        // a different list object than the one the old adapter was
                                        // built with.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("goat_data",dataList);

                                            goatDetailsAdapter =new GoatsDetailsAdapter(dataList,getActivity(),getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(goatDetailsAdapter);
                                        }else {
                                            // Appended pages stay in memory only; the cache still
                                            // holds just the first page.
                                            dataList.addAll(response.body().getData());
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                        }
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }else {
                                        // An empty first page clears the list and the cache. An
                                        // empty later page means nothing more to load. The items
                                        // already shown stay visible.
                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            goatDetailsAdapter.notifyAdapter(dataList);
                                            Prefs.with(getContext()).save("goat_data",dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();

                                }else {
                                    // On a first-page failure, the list held now (cached or empty)
                                    // is written back to the cache; the placeholder shows only if
                                    // it is empty.
                                    if (requestLastId.equals("")) {
                                        Prefs.with(getContext()).save("goat_data",dataList);
                                        if (dataList == null || dataList.size() == 0) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    mProgressDialog.dismiss();
                                    // Shows the message the server sent along with the failure
                                    // flag.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                }
                            }else{
                                mProgressDialog.dismiss();
                                // On an HTTP error status, the list and the cache are left as they
                                // were.
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    }
                    catch (NullPointerException e){
                        if (isVisible()){
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllGoats> call, Throwable t) {
                    // Dismissed before the visibility check, so the dialog doesn't stay up after
                    // the fragment has left the screen.
                    mProgressDialog.dismiss();
                    if (isVisible()){
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else {
            // Offline: no request is made; the pull indicator is stopped and a toast is shown.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View view) {
        // btnAddAnimal acts only for the "Goats" category and always passes animalType "Hair",
        // whereas btnAddFirstAnimal forwards whatever animalType this fragment received.
        if (view == btnAddAnimal){
            if (animalCategory.equals("Goats")){
                AddGoatFragment goatFragment = new AddGoatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("animalType","Hair");
                goatFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),goatFragment,"", R.id.container_layout,true,true, 3).commit();
            }
        }
        else if (view == btnAddFirstAnimal){
            AddGoatFragment goatFragment = new AddGoatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalType",animalType);
            goatFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(),goatFragment,"", R.id.container_layout,true,true, 3).commit();
        }
        else if(view == btnBack){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time this list comes back into view, such as after
        // returning from the add screen.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
