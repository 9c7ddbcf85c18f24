/*
 * Lists notes in a RecyclerView, one swipeable row per note with title, text and formatted time,
 * and lets the user open a note for editing or delete it. onBindViewHolder fills the row and wires
 * three targets. The edit action and the row body both close the swipe menu and open
 * AddNotesFragment with the note's id, title and text as separate arguments. Delete closes the
 * menu and calls callDeleteNoteApi. noteList is the state shared by binding, counting and
 * deleting, and notifyAdapter replaces it wholesale.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddNotesFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoNotesData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    /**
     * Backing list for every row; assigned by reference, so deletes shrink the caller's list
     * object and a null list would fail in getItemCount.
     */
    List<PojoNotesData> noteList = new ArrayList<>();

    Activity activity;
    FragmentManager manager;

    public NotesAdapter(List<PojoNotesData> dataList, FragmentActivity activity, FragmentManager fragmentManager) {

        this.activity = activity;

        this.noteList = dataList;
        this.manager = fragmentManager;
    }

    /**
     * Swaps in a new list and redraws all rows, which also rebuilds every position captured by the
     * click listeners.
     */
    public void notifyAdapter(List<PojoNotesData> notes) {

        this.noteList = notes;
        notifyDataSetChanged();

    }


    @Override
    public NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notes, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return (vh);
    }

    @Override
    public void onBindViewHolder(NotesAdapter.MyViewHolder holder, int position) {


        holder.tvTittle.setText(noteList.get(position).getTitle());
        holder.tvNotes.setText(noteList.get(position).getNote());
        // LayDown keeps the action views underneath while the row surface slides, and clickToClose
        // lets a tap on the surface shut an open menu.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.setClickToClose(true);
        // A note with no time gets an empty date, so a recycled row does not keep showing the
        // previous note's date.
        if (noteList.get(position).getTime() != null)
            holder.tvDate.setText(GeneralFunctions.setdate(noteList.get(position).getTime()));
        else
            holder.tvDate.setText("");


        // The menu is closed before the request, so the row is not left open behind the progress
        // dialog.
        holder.tvDelete.setOnClickListener(v -> {
            holder.swipeLayout.close();
            callDeleteNoteApi(position);
        });


        holder.tvEdit.setOnClickListener(v -> {
            holder.swipeLayout.close();

            // Fields go as separate strings rather than JSON; whatever reads them has to use the
            // same keys, including the spelling tittle.
            AddNotesFragment notesFragment = new AddNotesFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("id", noteList.get(position).getId());
            bundle.putString("tittle", noteList.get(position).getTitle());
            bundle.putString("note", noteList.get(position).getNote());
            notesFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(manager, notesFragment, "", R.id.container_layout, true, true, 3).commit();


        });

        // Identical to the edit action, so a plain tap on the note and the swipe menu's edit
        // button open the same editor.
        holder.relativeNotes.setOnClickListener(v -> {
            holder.swipeLayout.close();

            AddNotesFragment notesFragment = new AddNotesFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("id", noteList.get(position).getId());
            bundle.putString("tittle", noteList.get(position).getTitle());
            bundle.putString("note", noteList.get(position).getNote());
            notesFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(manager, notesFragment, "", R.id.container_layout, true, true, 3).commit();


        });


    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTittle, tvNotes, tvEdit, tvDate, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeNotes;

        /**
         * Views are found once per inflated row and then reused for every bind.
         */
        public MyViewHolder(View itemView) {

            super(itemView);


            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvNotes = (TextView) itemView.findViewById(R.id.tvNote);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            relativeNotes = itemView.findViewById(R.id.relativeNotes);
        }
    }


    /**
     * When offline, only a toast is shown. When online, the dialog is dismissed on every outcome.
     * The note leaves the list only when success == 1, and other replies change nothing without
     * any message. pos picks the note when the request is made, and that note is removed when the
     * reply arrives.
     */
    private void callDeleteNoteApi(int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The note object is kept so the reply can find it again with indexOf, which compares
            // with equals, meaning identity unless PojoNotesData overrides it.
            final PojoNotesData note = noteList.get(pos);


            Call<PojoCommon> call = RestClient.get().apiDeleteNotes(noteList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {


                        if (response.isSuccessful()) {
                            // Only a body whose success value is 1 counts; any other value still
                            // closes the dialog.
                            if (response.body().getSuccess() == 1) {

                                // Removed only after the server confirms, so a failed delete keeps
                                // the note visible. The note sent is looked up again, since an
                                // earlier delete may have shifted the positions meanwhile.
                                int at = noteList.indexOf(note);
                                // A negative index means the note is no longer in noteList, for
                                // example after notifyAdapter swapped in a new list, so nothing is
                                // removed.
                                if (at >= 0) {
                                    noteList.remove(at);
                                    notifyItemRemoved(at);
                                    // rebind the following rows so their click listeners get the new positions
                                    notifyItemRangeChanged(at, noteList.size() - at);
                                }

                                mProgressDialog.dismiss();

                            } else {
                                mProgressDialog.dismiss();

                            }
                        } else {
                            // A non-2xx status ends the same quiet way as a refused delete.
                            mProgressDialog.dismiss();

                        }
                    } catch (NullPointerException e) {
                        // A null body lands here: the dialog closes and the list is unchanged.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Retrofit reports network errors and unconvertible replies here; the note
                    // stays in the list.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
