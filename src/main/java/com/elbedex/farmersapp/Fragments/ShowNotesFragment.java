/*
 * Shows the signed-in user's notes in a list. It first fills the list from a cached copy stored in
 * Prefs under "add_notes". It then reloads from the server on every onResume. A bottom swipe sends
 * the id of the last shown note as lastId to fetch another page, and onResume resets lastId to ""
 * to fetch from the start. Each request keeps the lastId it was sent with, so its reply knows
 * whether to replace the list or append to it. chkPause, set in onPause and cleared in onResume,
 * makes replies that arrive while paused leave the list alone.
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
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.NotesAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetNotes;
import com.elbedex.farmersapp.WebServices.Pojo.PojoNotesData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowNotesFragment extends Fragment implements View.OnClickListener {
    Button btnAddNotes, btnAddFirstNotes, btnBack;
    RecyclerView recyclerNotes;
    NotesAdapter notesAdapter;
    RelativeLayout relativeDefault;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Rows on screen, handed to the adapter through notifyAdapter. A first-page reply replaces it
     * and a later page builds a new, longer list, so code holding an older reference keeps the old
     * contents.
     */
    List<PojoNotesData> dataList = new ArrayList<>();
    /**
     * True only between onPause and onResume. Response handling checks it before changing any
     * rows.
     */
    Boolean chkPause=false;
    /**
     * "" means the first page. Otherwise it holds the id of the last row at the moment of the
     * latest bottom swipe.
     */
    String lastId="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAddNotes = (Button) view.findViewById(R.id.btnAddNotes);
        btnAddFirstNotes = (Button) view.findViewById(R.id.btnAddFirstNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        recyclerNotes = (RecyclerView) view.findViewById(R.id.recyclerNotes);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // The placeholder stays visible until cached or fetched rows exist.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerNotes.setVisibility(View.INVISIBLE);
        btnAddNotes.setOnClickListener(this);
        btnAddFirstNotes.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        lastId="";

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With no rows there is no last id to page from, so the spinner is stopped at
                    // once. With 3 rows, lastId becomes the id at index 2.
                    if (dataList!=null && dataList.size()!=0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetNotes();
                    }else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        dataList = new ArrayList<>();
        // The recycler gets an adapter over an empty list before the cache is read, so it is
        // attached even when nothing is cached.
        notesAdapter = new NotesAdapter(dataList, getActivity(), getFragmentManager());
        recyclerNotes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerNotes.setAdapter(notesAdapter);
        // Returns null when nothing is cached. In that case the placeholder stays up and dataList
        // becomes an empty list, so later size checks and the list copy in the reply handler have
        // a list to work on.
        dataList=Prefs.with(getContext()).getNotesData("add_notes");
        if(dataList!=null){
            notesAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerNotes.setVisibility(View.VISIBLE);
        }else{
            dataList=new ArrayList<>();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open the same AddNotesFragment in container_layout. Coming back
        // triggers onResume, which reloads the first page.
        if (view == btnAddNotes) {
            AddNotesFragment notesFragment = new AddNotesFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), notesFragment, "", R.id.container_layout,
                    true, true, 3).commit();
        } else if (view == btnAddFirstNotes) {
            AddNotesFragment notesFragment = new AddNotesFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), notesFragment, "", R.id.container_layout,
                    true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Fetches one page of notes for the stored user, starting after lastId, and updates the list,
     * the cache and the placeholder from the reply. It does nothing but stop the spinner and show
     * a toast when offline.
     */
    private void callGetNotes(){
        if(GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only when no rows are shown. With rows on screen, only
            // the swipe spinner shows progress.
            if (dataList==null || dataList.size()==0){
                mProgressDialog.show();
            }
            // Depends on "user_data" having been saved in Prefs earlier. Its id goes with every
            // request.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            String userId = userDetails.getId();

            Call<PojoGetNotes> call = RestClient.get().apiGetNotes(userId,lastId);
            // Captured because lastId can change before the reply arrives, for example when
            // onResume resets it. The reply must use the value the request was made with.
            final String requestLastId = lastId;

            call.enqueue(new Callback<PojoGetNotes>() {
                @Override
                public void onResponse(Call<PojoGetNotes> call, Response<PojoGetNotes> response) {
                    try {
                        // The fragment may be hidden or gone by the time the reply comes back. In
                        // that case no view is touched and the spinner is left as it is; the
                        // dialog is still dismissed.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                if (!chkPause) {
                                    if (response.body().getSuccess() == 1) {
                                        if (response.body().getData() != null && response.body().getData().size() != 0) {
                                            // A reply to a request from the start replaces the
                                            // whole list and the cached copy. A reply to a
                                            // bottom-swipe request is appended to them.
                                            if (requestLastId.isEmpty()) {
                                                dataList = response.body().getData();
                                            } else {
                                                List<PojoNotesData> notes = new ArrayList<>(dataList);
                                                notes.addAll(response.body().getData());
                                                dataList = notes;
                                            }
                                            // The cache always holds the whole accumulated list,
                                            // so after paging twice the next onViewCreated shows
                                            // all three pages without a request.
                                            Prefs.with(getContext()).save("add_notes", dataList);
                                            notesAdapter.notifyAdapter(dataList);
                                            relativeDefault.setVisibility(View.INVISIBLE);
                                            recyclerNotes.setVisibility(View.VISIBLE);
                                        }else if (requestLastId.isEmpty()) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerNotes.setVisibility(View.INVISIBLE);
                                        }
                                        mProgressDialog.dismiss();
                                    } else {
                                        // A reply whose success field is not 1 shows the
                                        // placeholder and the server's msg, on the first page or a
                                        // later one.
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerNotes.setVisibility(View.INVISIBLE);
                                        mProgressDialog.dismiss();
                                        GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                                    }

                                } else {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    }catch(NullPointerException e){
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetNotes> call, Throwable t) {
                    // Only the pause flag is checked here, not isVisible.
                    if(!chkPause) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            // No request is sent when offline, so only the spinner needs resetting.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen clears the pause flag and reloads from the first page. The
        // reply then replaces whatever the cache had shown.
        chkPause=false;
        lastId="";
        callGetNotes();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, replies dismiss their dialog but change no rows.
        chkPause=true;
    }
}
