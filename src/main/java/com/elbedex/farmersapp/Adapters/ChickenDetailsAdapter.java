/*
 * Shows chicken records as swipeable rows with type, category, registration number, feed, location
 * and first image, and lets the user edit or delete a record. Tapping the details area or the edit
 * action builds an argument bundle from the clicked row and shows an AddChickensFragment in edit
 * mode inside container_layout. The delete action picks the hen or rooster endpoint by the row's
 * animal type. On a successful reply the row leaves arrList, the adapter reports the removal, and
 * the cached user object in Prefs under user_data is updated and saved. arrList is shared by
 * binding, the click handlers and the delete callbacks, which all index it by adapter position.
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
import com.elbedex.farmersapp.Fragments.AddChickensFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoChickenData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChickenDetailsAdapter extends RecyclerView.Adapter<ChickenDetailsAdapter.MyViewHolder>
{
    /**
     * Row data indexed by adapter position; it is read at bind and click time and shrunk by the
     * delete callbacks, so it must be a list that supports remove.
     */
    List<PojoChickenData> arrList;
    /**
     * Context for the connectivity check, progress dialog, toasts and Prefs access.
     */
    FragmentActivity activity;
    /**
     * Runs the transaction that shows the edit fragment for a row.
     */
    FragmentManager manager;

    public ChickenDetailsAdapter(List<PojoChickenData> arr, FragmentActivity activity, FragmentManager manager)
    {
        this.arrList = arr;
        this.activity = activity;
        this.manager= manager;
    }

    /**
     * Swaps in a new list reference and rebinds every row; later deletes remove items from this
     * list, not the one given to the constructor.
     */
    public void notifyAdapter(List<PojoChickenData> arr)
    {
        this.arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details,parent,false);
        MyViewHolder vh= new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        if (arrList.get(position).getAnimalType()!=null)
        {
            holder.tvCropName.setText(arrList.get(position).getAnimalType());
        }
        holder.tvTittle.setText(arrList.get(position).getCategory());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());
        // Swiping is re-enabled on every bind, and a tap on an open row closes it.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        // Only the first file name is shown. A null or empty image list clears the row image.
        if(arrList.get(position).getImage()!=null && !(arrList.get(position).getImage().size()==0))
        {
            // Example: if the first file name is a.jpg, the URI is RestClient.BASE_URL followed by
            // image/a.jpg.
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        }
        else
        {
            // Rows are recycled, so without this a row for an animal with no image would keep the
            // previous animal's picture.
            holder.imgAnimal.setImageURI((Uri) null);
        }
        // The handler reads arrList when clicked, using the row's current adapter position, not
        // the row's data at bind time.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
                // ignored.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AddChickensFragment fragment= new AddChickensFragment();
                Bundle bundle = new Bundle();
                // Every field of the row is copied into a string argument, and the id is turned
                // into text with String.valueOf.
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("eggsPerDay", arrList.get(position).getEggsPerDay());
                bundle.putString("hatchDate", arrList.get(position).getHatchDate());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                // Gson turns the image list into one JSON string so it fits a single string
                // argument; a null list becomes the text null.
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("averageWeight", arrList.get(position).getAverageWeight());
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("breed", arrList.get(position).getBreed());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(bundle);
                // Puts the edit fragment into container_layout and commits the transaction; the
                // other flags pass straight to GeneralFunctions.
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });
        // The edit action builds the same arguments as a tap on the details area, so both open the
        // same edit screen for the row.
        holder.tvEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AddChickensFragment fragment= new AddChickensFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("eggsPerDay", arrList.get(position).getEggsPerDay());
                bundle.putString("hatchDate", arrList.get(position).getHatchDate());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("averageWeight", arrList.get(position).getAverageWeight());
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("breed", arrList.get(position).getBreed());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Matching is exact and case-sensitive, and calling equals on the literal means a
                // null type is not dereferenced; any type other than Roosters or Hens sends no
                // request.
                if ("Roosters".equals(arrList.get(position).getAnimalType()))
                {
                    callRoosterDeleteApi(position);
                }
                else if ("Hens".equals(arrList.get(position).getAnimalType()))
                {
                    callHenDeleteApi(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Holds the row's views; the three field labels get fixed text here and the add button is
     * hidden.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvCropName, tvTittle, tvTittle1, tvTittle2, tvTittle3, tvValue1, tvValue2, tvValue3,tvEdit,tvDelete;
        SimpleDraweeView imgAnimal;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        Button btnAdd;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            tvCropName = (TextView)itemView.findViewById(R.id.tvCropName);
            tvTittle = (TextView)itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView)itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView)itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView)itemView.findViewById(R.id.tvTittle3);
            tvValue1 = (TextView)itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView)itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView)itemView.findViewById(R.id.tvValue3);
            imgAnimal=(SimpleDraweeView)itemView.findViewById(R.id.imgAnimal);
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");
            tvEdit=(TextView)itemView.findViewById(R.id.tvEdit);
            tvDelete=(TextView)itemView.findViewById(R.id.tvDelete);
            swipeLayout=(SwipeLayout)itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails=(RelativeLayout)itemView.findViewById(R.id.relativeDetails);
            btnAdd=(Button)itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }
    }
    /**
     * Deletes the hen at pos on the server, then mirrors the deletion in arrList and the cached
     * user. When offline it only shows a toast and sends nothing. The progress dialog is dismissed
     * on every outcome: a success flag of 1, any other flag, an HTTP error, a caught
     * NullPointerException, or a network failure. pos is the adapter position read when delete was
     * tapped.
     */
    private void callHenDeleteApi(final int pos)
    {
        if(GeneralFunctions.isOnline(activity))
        {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The id is read from the row now, before the reply arrives.
            Call<PojoCommon> call = RestClient.get().apiDeleteHens(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response)
                {
                    try
                    {
                        if(response.isSuccessful())
                        {
                            // body() can be null; the resulting NullPointerException is caught
                            // below, which also dismisses the dialog.
                            if (response.body().getSuccess()==1)
                            {
                                // The row is removed before the cached user data is updated,
                                // so a missing cached user or list still leaves the row gone.
                                PojoChickenData removed = arrList.remove(pos);
                                // Only this row is animated out. Rows below are not rebound;
                                // their click handlers read the current adapter position.
                                notifyItemRemoved(pos);
                                mProgressDialog.dismiss();
                                // Reads the cached user, passes the removed row's id to remove on
                                // its chicken list, and writes the whole object back under
                                // user_data.
                                UserDetails userDetails=Prefs.with(activity).getObject("user_data", UserDetails.class);
                                userDetails.getChickens().remove(removed.getId());
                                Prefs.with(activity).save("user_data", userDetails);
                            }
                            else
                            {
                                mProgressDialog.dismiss();
                            }
                        }
                        else
                        {
                            mProgressDialog.dismiss();
                        }
                    }
                    catch (NullPointerException e)
                    {
                        // A null reply or missing cache ends here with the dialog closed and the
                        // stack trace printed, with no message to the user.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {

                    // Any transport failure, including a timeout, shows this same message.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            // No dialog is shown on this path, so none needs dismissing.
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as callHenDeleteApi, but it calls the rooster endpoint and updates the user's
     * rooster list instead of the chicken list.
     */
    private void callRoosterDeleteApi(final int pos)
    {
        if(GeneralFunctions.isOnline(activity))
        {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteRoosters(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>()
            {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try
                    {
                        if(response.isSuccessful())
                        {
                            if (response.body().getSuccess()==1)
                            {
                                // The row is removed first and the cache then drops its id.
                                PojoChickenData removed = arrList.remove(pos);
                                notifyItemRemoved(pos);
                                mProgressDialog.dismiss();
                                UserDetails userDetails=Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // A rooster delete edits getRoosters, while a hen delete edits
                                // getChickens.
                                userDetails.getRoosters().remove(removed.getId());
                                Prefs.with(activity).save("user_data", userDetails);
                            }
                            else
                            {
                                mProgressDialog.dismiss();
                            }
                        }
                        else
                        {
                            mProgressDialog.dismiss();
                        }
                    }
                    catch (NullPointerException e)
                    {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t)
                {
                    mProgressDialog.dismiss();
                    // The row stays in the list when the request fails.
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
