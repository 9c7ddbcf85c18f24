/*
 * Shows a scrolling list of the user's bulls, cows or calves, chosen by the "animalType" argument,
 * and loads it from both a local cache and the server. When the view is created, any list cached
 * in Prefs under that type's key is shown at once. The matching request method then asks the
 * server for the first page, using an empty last id. Pulling up from the bottom asks for the next
 * page, using the id of the last item shown. The three request methods share dataList, lastId and
 * the adapter: a first-page response replaces the list and caches it, and a later page is added to
 * the end. The buttons open AddCattleFragment for the same type or pop the back stack.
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

import com.elbedex.farmersapp.Adapters.CattleDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAllCattle;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCattleFragment extends Fragment implements View.OnClickListener{

    /**
     * btnAddAnimal and btnAddFirstAnimal run the same action in onClick; btnAddFirstAnimal's label
     * is set from animalType ("Add Cows", for example).
     */
    Button btnAddAnimal, btnAddFirstAnimal,btnBack;

    TextView tvTittle;

    RecyclerView recyclerAnimalDetails;

    /**
     * Empty-state panel shown in place of the list when a first-page request returns no items or a
     * failure flag.
     */
    RelativeLayout relativeDefault;

    /**
     * Replaced with a new instance whenever a first page arrives with items; later pages reuse it
     * through notifyAdapter.
     */
    CattleDetailsAdapter cattleDetailsAdapter;

    /**
     * The list being shown. It is reassigned, not only changed, so every reassignment is passed to
     * the adapter. Whether it is empty also decides if a request shows the progress dialog.
     */
    List<PojoCattleData> dataList = new ArrayList<>();

    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Paging cursor sent with every request: "" asks for the first page, otherwise the id of the
     * last loaded item. Example: with 10 items shown, a bottom pull sets it to item 10's id.
     */
    String lastId = "";

    /**
     * Both are read from the fragment arguments. animalType picks the endpoint and cache key;
     * animalCategory must equal "Cattle" for the add buttons to act.
     */
    String animalCategory, animalType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout only; views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_show_animal, container, false);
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

        btnAddAnimal.setOnClickListener(ShowCattleFragment.this);
        btnAddFirstAnimal.setOnClickListener(ShowCattleFragment.this);
        btnBack.setOnClickListener(ShowCattleFragment.this);
        // Starts with the list visible and the empty state hidden until a response or the cache
        // says otherwise.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerAnimalDetails.setVisibility(View.VISIBLE);

        // A new list each time the view is built, so items from an earlier view of this fragment
        // are not carried over.
        dataList = new ArrayList<>();

        cattleDetailsAdapter = new CattleDetailsAdapter(dataList, getActivity(), getFragmentManager());

        recyclerAnimalDetails.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerAnimalDetails.setAdapter(cattleDetailsAdapter);

        // Reset so the first request after the view is built fetches page one.
        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);

        // Only the bottom pull is enabled. onRefresh still checks the direction before paging.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    // With no items there is no last id to page from, so the indicator is simply
                    // stopped.
                    if(dataList != null && dataList.size() != 0) {

                        // load the next page after the last loaded item
                        lastId = dataList.get(dataList.size() - 1).getId();

                        // Any animalType other than "Bulls" or "Cows" loads calves. lastId keeps
                        // the value set here for any later request.
                        if(animalType.equals("Bulls"))
                            callGetAllBulls();
                        else if(animalType.equals("Cows"))
                            callGetAllCows();
                        else
                            callGetAllCalves();

                    }else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Without arguments, or without animalType, nothing is loaded and only the empty list
        // shows.
        Bundle bundle = getArguments();

        if(bundle != null){
            animalCategory = bundle.getString("animalCategory");
            animalType = bundle.getString("animalType");

            if(animalType != null){

                tvTittle.setText(animalType);
                btnAddFirstAnimal.setText("Add "+animalType);


                if(animalType.equals("Bulls")) {

                    // The cached list is shown first and the network request follows. All three
                    // branches use getBullsData, each with its own key ("bulls_data", "cows_data",
                    // "calves_data").
                    if(Prefs.with(getContext()).getBullsData("bulls_data") != null) {
                        dataList = Prefs.with(getContext()).getBullsData("bulls_data");

                        cattleDetailsAdapter.notifyAdapter(dataList);

                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }

                    // Called whether or not a cache exists. lastId is "" here, so the response
                    // counts as a first page and replaces the cached list.
                    callGetAllBulls();

                }else  if(animalType.equals("Cows")) {

                    if(Prefs.with(getContext()).getBullsData("cows_data") != null) {
                        dataList = Prefs.with(getContext()).getBullsData("cows_data");

                        cattleDetailsAdapter.notifyAdapter(dataList);

                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }

                    callGetAllCows();

                }else{

                    // Covers every animalType that is neither "Bulls" nor "Cows".
                    if(Prefs.with(getContext()).getBullsData("calves_data") != null) {
                        dataList = Prefs.with(getContext()).getBullsData("calves_data");

                        cattleDetailsAdapter.notifyAdapter(dataList);

                        relativeDefault.setVisibility(View.INVISIBLE);
                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                    }

                    callGetAllCalves();
                }
            }
        }
    }

    /**
     * Fetches one page of calves for the stored user, starting after lastId. The callback either
     * replaces the list (first page) or appends to it (later page), keeping the "calves_data"
     * cache, the adapter and the empty-state panel in step. It expects a UserDetails saved under
     * "user_data".
     */
    private void callGetAllCalves() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            // The blocking dialog appears only when nothing is shown yet; during paging the swipe
            // indicator is the only progress sign.
            if(dataList == null || dataList.size() == 0)
                mProgressDialog.show();


            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            String userId = userDetails.getId();

            Call<PojoGetAllCattle> call = RestClient.get().apiGetAllCalves(userId, lastId);
            // The cursor is captured when the request is sent. The callback tests this copy to
            // choose between replacing and appending, whatever lastId holds by the time the
            // response arrives.
            final String requestLastId = lastId;

            call.enqueue(new Callback<PojoGetAllCattle>() {
                @Override
                public void onResponse(Call<PojoGetAllCattle> call, Response<PojoGetAllCattle> response) {

                    try {
                        // Dismissed before the visibility check, so the dialog is closed even if
                        // the fragment has been hidden meanwhile.
                        mProgressDialog.dismiss();
                        // Views are touched only while the fragment is visible; a late response to
                        // a hidden fragment changes nothing beyond the dialog.
                        if(isVisible()) {

                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {

                                // A success flag of 1 in the body means the data is usable; any
                                // other value goes to the message branch below.
                                if (response.body().getSuccess() == 1) {

                                    // An empty page has two meanings. As a first page, it clears
                                    // the list, caches the empty list and shows the empty state.
                                    // As a later page, it leaves the loaded items as they are.
                                    if (response.body().getData() == null || response.body().getData().size() == 0) {

                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            cattleDetailsAdapter.notifyAdapter(dataList);

                                            Prefs.with(getContext()).save("calves_data", dataList);

                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }

                                    } else {

                                        // For a first page, the list is replaced, saved to the
                                        // cache and given to a new adapter. Later pages are not
                                        // written to the cache.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();

                                            Prefs.with(getContext()).save("calves_data", dataList);

                                            cattleDetailsAdapter = new CattleDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(cattleDetailsAdapter);

                                        } else {
                                            // Appends in place. Example: 10 shown plus a page of
                                            // 10 gives 20, and the next bottom pull sends the 20th
                                            // item's id.
                                            dataList.addAll(response.body().getData());
                                            cattleDetailsAdapter.notifyAdapter(dataList);
                                        }

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }

                                    mProgressDialog.dismiss();

                                } else {

                                    // On a failure flag, the empty state is shown only for a first
                                    // page, so items already loaded stay visible when a later page
                                    // fails. The server's message is shown as a snack.
                                    if (requestLastId.equals("")) {

                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }

                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                                }
                            } else {
                                mProgressDialog.dismiss();
                                // Reached for a non-2xx HTTP status; the list is left unchanged.
                                GeneralFunctions.showRetrofitError(getView());
                            }

                        }
                    } catch (NullPointerException e) {
                        if(isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllCattle> call, Throwable t) {
                    // Network or parsing failure: the dialog is closed first, then UI feedback is
                    // given only if the fragment is still visible.
                    mProgressDialog.dismiss();
                    if(isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is sent and lastId, the list and the cache stay unchanged.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as callGetAllCalves, but against the bulls endpoint and the "bulls_data" cache
     * key.
     */
    private void callGetAllBulls() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            if(dataList == null || dataList.size() == 0)
                mProgressDialog.show();


            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            String userId = userDetails.getId();

            // The captured requestLastId below decides whether this response replaces or extends
            // the bulls list.
            Call<PojoGetAllCattle> call = RestClient.get().apiGetAllBulls(userId, lastId);
            final String requestLastId = lastId;

            call.enqueue(new Callback<PojoGetAllCattle>() {
                @Override
                public void onResponse(Call<PojoGetAllCattle> call, Response<PojoGetAllCattle> response) {

                    try {
                        mProgressDialog.dismiss();
                        if(isVisible()) {

                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {

                                if (response.body().getSuccess() == 1) {

                                    // Empty bulls page: cleared and cached as empty only when it
                                    // was a first-page request.
                                    if (response.body().getData() == null || response.body().getData().size() == 0) {

                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            cattleDetailsAdapter.notifyAdapter(dataList);

                                            Prefs.with(getContext()).save("bulls_data", dataList);

                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }

                                    } else {

                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();

                                            // Only first pages are cached, so the cache holds the
                                            // first page and not the appended ones.
                                            Prefs.with(getContext()).save("bulls_data", dataList);

                                            cattleDetailsAdapter = new CattleDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(cattleDetailsAdapter);

                                        } else {
                                            dataList.addAll(response.body().getData());
                                            cattleDetailsAdapter.notifyAdapter(dataList);
                                        }

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }

                                    mProgressDialog.dismiss();

                                } else {

                                    if (requestLastId.equals("")) {

                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }

                                    mProgressDialog.dismiss();
                                    // Failure-flag message from the body. The empty state above is
                                    // set only when nothing was loaded before this request.
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }

                        }
                    } catch (NullPointerException e) {
                        if(isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetAllCattle> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if(isVisible()) {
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


    /**
     * Same flow as the other two methods, against the cows endpoint and the "cows_data" cache key.
     * Here the refresh indicator is stopped inside each HTTP-result branch, and the cache is saved
     * after the new adapter is set.
     */
    private void callGetAllCows() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());

            if(dataList == null || dataList.size() == 0)
                mProgressDialog.show();


            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            String userId = userDetails.getId();

            Call<PojoGetAllCattle> call = RestClient.get().apiGetAllCows(userId, lastId);
            final String requestLastId = lastId;

            call.enqueue(new Callback<PojoGetAllCattle>() {
                @Override
                public void onResponse(Call<PojoGetAllCattle> call, Response<PojoGetAllCattle> response) {

                    try {
                        mProgressDialog.dismiss();
                        if(isVisible()) {
                            // A non-null response with isVisible false leaves the indicator as it
                            // is here; only the dialog is dismissed.
                            if (response.isSuccessful()) {
                                swipyRefreshLayout.setRefreshing(false);

                                if (response.body().getSuccess() == 1) {

                                    if (response.body().getData() == null || response.body().getData().size() == 0) {

                                        if (requestLastId.equals("")) {
                                            dataList = new ArrayList<>();
                                            cattleDetailsAdapter.notifyAdapter(dataList);

                                            Prefs.with(getContext()).save("cows_data", dataList);

                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                        }

                                    } else {

                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            // A new adapter for the first page of cows, then the
                                            // cache is written.
                                            cattleDetailsAdapter = new CattleDetailsAdapter(dataList, getActivity(), getFragmentManager());
                                            recyclerAnimalDetails.setAdapter(cattleDetailsAdapter);

                                            Prefs.with(getContext()).save("cows_data", dataList);

                                        } else {
                                            dataList.addAll(response.body().getData());
                                            cattleDetailsAdapter.notifyAdapter(dataList);
                                        }

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.VISIBLE);
                                    }

                                    mProgressDialog.dismiss();

                                } else {

                                    // On a failure flag, the empty state is shown only if this was
                                    // a first-page request.
                                    if (requestLastId.equals("")) {

                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerAnimalDetails.setVisibility(View.INVISIBLE);
                                    }

                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                                }
                            } else {
                                // Non-2xx status: the indicator stops in this branch as well, then
                                // the dialog closes and the error is shown.
                                swipyRefreshLayout.setRefreshing(false);
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }

                        }
                    } catch (NullPointerException e) {
                        if(isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                // Failure for the cows request, handled the same way as for bulls and calves.
                @Override
                public void onFailure(Call<PojoGetAllCattle> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if(isVisible()) {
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



    /**
     * Both add buttons open AddCattleFragment with the current animalType and only act when
     * animalCategory is "Cattle"; for other categories a tap does nothing. The transaction is
     * built by GeneralFunctions in R.id.container_layout and committed at once.
     */
    @Override
    public void onClick(View view) {

        if(view == btnAddAnimal){
            if(animalCategory.equals("Cattle")){
                AddCattleFragment cattleFragment = new AddCattleFragment();

                Bundle args = new Bundle();
                args.putString("animalType", animalType);
                cattleFragment.setArguments(args);

                // The arguments after the container id are passed as they stand.
                GeneralFunctions
                        .startFragmentTransaction(getFragmentManager(), cattleFragment, "", R.id.container_layout, true ,true,  3)
                        .commit();
            }
        }else if(view == btnAddFirstAnimal){
            if(animalCategory.equals("Cattle")){
                AddCattleFragment cattleFragment = new AddCattleFragment();

                Bundle args = new Bundle();
                args.putString("animalType", animalType);
                cattleFragment.setArguments(args);

                GeneralFunctions
                        .startFragmentTransaction(getFragmentManager(), cattleFragment, "", R.id.container_layout, true ,true,  3)
                        .commit();
            }
        }else if(view == btnBack){
            // Returns to whatever screen is on top of the back stack.
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Hides the keyboard on every resume, including when coming back from the add form.
     */
    @Override
    public void onResume() {
        super.onResume();

        GeneralFunctions.hideKeyboard(getActivity());
    }
}
