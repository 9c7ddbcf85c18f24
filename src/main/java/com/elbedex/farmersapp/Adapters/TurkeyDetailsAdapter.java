/*
 * Shows a list of turkey records as swipeable rows and lets each row be edited or deleted.
 * onBindViewHolder fills a row's hatch date, registration number, feed, location and first image.
 * It also wires three listeners: the row body and the Edit view both open an AddTurkeyFragment
 * that carries every field of the record in a Bundle, and Delete calls callTurkeyDeleteApi. That
 * method asks the server to delete the record by id. When the reply reports success, it removes
 * the row from arrList, then calls remove with the record's id on the matching list inside the
 * user data cached in Prefs under "user_data". arrList is the one list shared by binding, the
 * listeners and the delete callback, and notifyAdapter swaps it for another.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddTurkeyFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTurkeyData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TurkeyDetailsAdapter extends RecyclerView.Adapter<TurkeyDetailsAdapter.MyViewHolder>
{
    /**
     * Backing list. It is read at bind time, in the click listeners and in the delete callback,
     * and a successful delete shrinks it in place, so the list passed in has to support remove.
     */
    List<PojoTurkeyData> arrList;
    /**
     * Used for the connectivity check, the progress dialog, toasts and Prefs access during a
     * delete.
     */
    FragmentActivity activity;
    /**
     * Fragment manager through which the edit form is placed into R.id.container_layout.
     */
    FragmentManager manager;
    public TurkeyDetailsAdapter(List<PojoTurkeyData> arr, FragmentActivity activity, FragmentManager manager)
    {
        arrList = arr;
        this.activity=activity;
        this.manager=manager;
    }
    /**
     * Replaces the list reference rather than copying it, then redraws every row; later deletes
     * remove items from the list passed here.
     */
    public void notifyAdapter(List<PojoTurkeyData> arr)
    {
        arrList=arr;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the shared animal-details layout; the turkey-specific captions are set once
     * in MyViewHolder.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    /**
     * position is final and captured by the three listeners, so each click reads arrList at the
     * index the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // The header view tvCropName carries the hatch date; the three value views line up with
        // the captions set in MyViewHolder.
        holder.tvCropName.setText(arrList.get(position).getHatchDate());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());
        // These are set on every bind because a recycled holder keeps whatever state its previous
        // row left on it.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        // Only the first image is shown. A null or empty image list clears the view.
        if(arrList.get(position).getImage()!=null&&arrList.get(position).getImage().size()!=0)
        {
            // The stored image entry is a file name that is appended to the server base URL after
            // "image/", and the drawee view loads it from that URI.
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+arrList.get(position).getImage().get(0)));
        }
        else
        {
            holder.imgAnimal.setImageURI((Uri) null);
        }

        // Tapping the row body opens the same edit form as the Edit button, with the same
        // arguments.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The keys must match the ones AddTurkeyFragment reads from its arguments.
                AddTurkeyFragment addTurkeyFragment=new AddTurkeyFragment();
                Bundle bundle=new Bundle();
                bundle.putBoolean("isEdit",true);
                // The id goes in as a string, so the form has to read it with getString rather
                // than getInt.
                bundle.putString("id",String.valueOf(arrList.get(position).getId()));
                bundle.putString("hatchDate",arrList.get(position).getHatchDate());
                bundle.putString("averageWeight",arrList.get(position).getAverageWeight());
                bundle.putString("vaccinationRecord",arrList.get(position).getVaccinationRecord());
                bundle.putString("feed",arrList.get(position).getFeed());
                bundle.putString("addNotes",arrList.get(position).getAddNotes());
                bundle.putString("location",arrList.get(position).getLocation());
                // The image list travels as a Gson JSON string, for example ["a.jpg","b.jpg"]; a
                // null list serialises to the text null.
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("gender",arrList.get(position).getGender());
                bundle.putString("status",arrList.get(position).getStatus());
                bundle.putString("registrationNumber",arrList.get(position).getRegistrationNumber());
                bundle.putString("animalType",arrList.get(position).getAnimalType());
                bundle.putString("animalTag",arrList.get(position).getAnimalTag());
                addTurkeyFragment.setArguments(bundle);
                // Builds a transaction that shows the form in R.id.container_layout and commits it
                // at once.
                GeneralFunctions.startFragmentTransaction(manager,addTurkeyFragment,"", R.id.container_layout,true,true,3).commit();
            }
        });

        // Builds the same Bundle and transaction as the row-body listener, so a change to a key
        // has to be made in both places.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AddTurkeyFragment addTurkeyFragment=new AddTurkeyFragment();
                Bundle bundle=new Bundle();
                bundle.putBoolean("isEdit",true);
                bundle.putString("id",String.valueOf(arrList.get(position).getId()));
                bundle.putString("hatchDate",arrList.get(position).getHatchDate());
                bundle.putString("averageWeight",arrList.get(position).getAverageWeight());
                bundle.putString("vaccinationRecord",arrList.get(position).getVaccinationRecord());
                bundle.putString("feed",arrList.get(position).getFeed());
                bundle.putString("addNotes",arrList.get(position).getAddNotes());
                bundle.putString("location",arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("gender",arrList.get(position).getGender());
                bundle.putString("status",arrList.get(position).getStatus());
                bundle.putString("registrationNumber",arrList.get(position).getRegistrationNumber());
                bundle.putString("animalType",arrList.get(position).getAnimalType());
                bundle.putString("animalTag",arrList.get(position).getAnimalTag());
                addTurkeyFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager,addTurkeyFragment,"", R.id.container_layout,true,true,3).commit();
            }
        });

        // The delete request is sent straight away, with no confirmation step.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTurkeyDeleteApi(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Follows the current size of arrList, which drops by one after each successful delete.
        return arrList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The tvTittle views hold the fixed captions and the tvValue views hold the record values.
         */
        TextView tvCropName,tvTittle,tvValue1,tvValue2,tvValue3,tvTittle1,tvTittle2,tvTittle3;
        TextView tvEdit,tvDelete;
        SimpleDraweeView imgAnimal;
        RelativeLayout relativeFieldDetails;
        SwipeLayout swipeLayout;
        Button btnAdd;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            tvCropName=(TextView)itemView.findViewById(R.id.tvCropName);
            tvTittle=(TextView)itemView.findViewById(R.id.tvTittle);
            tvTittle1=(TextView)itemView.findViewById(R.id.tvTittle1);
            tvTittle2=(TextView)itemView.findViewById(R.id.tvTittle2);
            tvTittle3=(TextView)itemView.findViewById(R.id.tvTittle3);
            tvValue1=(TextView)itemView.findViewById(R.id.tvValue1);
            tvValue2=(TextView)itemView.findViewById(R.id.tvValue2);
            tvValue3=(TextView)itemView.findViewById(R.id.tvValue3);
            imgAnimal=(SimpleDraweeView)itemView.findViewById(R.id.imgAnimal);

            // The captions do not depend on the record, so they are set once per holder instead of
            // on every bind.
            tvTittle.setText("Turkey");
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");
            tvEdit=(TextView)itemView.findViewById(R.id.tvEdit);
            tvDelete=(TextView)itemView.findViewById(R.id.tvDelete);
            swipeLayout=(SwipeLayout)itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails=(RelativeLayout)itemView.findViewById(R.id.relativeDetails);
            btnAdd=(Button)itemView.findViewById(R.id.btnAdd);
            // The add button in the shared layout is not used in this list.
            btnAdd.setVisibility(View.GONE);
        }
    }


    /**
     * pos is the bound position of the tapped row. The record id is read from arrList at that
     * index before the request is sent, and the same index is removed when the reply arrives.
     */
    private void callTurkeyDeleteApi(final int pos)
    {
        // When offline, no request is sent and only a toast is shown.
        if (GeneralFunctions.isOnline(activity))
        {
            // Each branch of the callback below dismisses this dialog, including the
            // NullPointerException handler and onFailure.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteTurkey(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response)
                {
                    try
                    {
                        if (response.isSuccessful())
                        {
                            // Only a success flag of exactly 1 counts as a delete; any other value
                            // just closes the dialog and leaves the row in place.
                            if (response.body().getSuccess() == 1)
                            {
                                // The row is removed before the cached user data is updated, so
                                // a missing cached user or list still leaves the row gone.
                                PojoTurkeyData removed = arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners get the shifted positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
                                // The cached user data is read from Prefs, changed and saved again
                                // under the same key, so the cached per-type lists follow the
                                // server-side delete.
                                UserDetails userDetails=Prefs.with(activity).getObject("user_data",UserDetails.class);
                                // The animal type picks the list: "Tom" and "Hen" each have their
                                // own, and any other type is treated as a poult.
                                if(removed.getAnimalType().equals("Tom")) userDetails.getTom().remove(removed.getId());
                                else if(removed.getAnimalType().equals("Hen")) userDetails.getHen().remove(removed.getId());
                                else userDetails.getPoult().remove(removed.getId());
                                Prefs.with(activity).save("user_data",userDetails);
                            }
                            else
                            {
                                // No message is shown when the server reports a failure.
                                mProgressDialog.dismiss();
                            }

                        } else
                            mProgressDialog.dismiss();
                    } catch (NullPointerException e)
                    {
                        // Reached when the body, the cached user data or one of its lists is null.
                        // The dialog is still closed; after a confirmed delete the row is gone.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // Reached when the request itself fails; the row and the cached data stay
                    // unchanged.
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
