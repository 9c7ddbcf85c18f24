/*
 * Lists goat records, each row showing tag, animal type, registration number, feed, location and
 * first image, inside a swipe layout that also holds edit and delete actions. Tapping the row or
 * edit opens AddGoatMilkFragment for a "Doe" or AddGoatMeatFragment for a "Buck", with the
 * record's fields as arguments. Delete calls the matching delete service; on success it updates
 * the cached user data in Prefs, removes the item from arrList and notifies the RecyclerView.
 * Binding, the click listeners and the delete callbacks all read arrList by the position captured
 * at bind time.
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
import com.elbedex.farmersapp.Fragments.AddGoatMeatFragment;
import com.elbedex.farmersapp.Fragments.AddGoatMilkFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatProduct;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoatProductDetailAdapter extends RecyclerView.Adapter<GoatProductDetailAdapter.MyViewHolder> {
    /**
     * Backing list shared by binding, the click listeners and the delete callbacks; notifyAdapter
     * replaces it and a successful delete removes from it.
     */
    List<PojoGoatProduct> arrList;
    FragmentActivity activity;
    /**
     * Fragment manager the edit screens are opened with.
     */
    FragmentManager manager;


    public GoatProductDetailAdapter(List<PojoGoatProduct> arr, FragmentActivity activity, FragmentManager manager) {
        arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Replaces the list and rebinds every row, which also refreshes the positions captured by the
     * listeners.
     */
    public void notifyAdapter(List<PojoGoatProduct> arr) {
        arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    /**
     * position is captured by the three listeners set below, so each reads arrList at that index
     * when clicked, not when bound; the delete callbacks rebind later rows so their captured
     * values follow the shortened list.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        // Overwrites the "Goats" label set in the holder constructor with this record's type.
        holder.tvTittle.setText(arrList.get(position).getAnimalType());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());

        holder.swipeLayout.setSwipeEnabled(true);
        // With click-to-close, tapping a row whose actions are swiped open closes it.
        holder.swipeLayout.setClickToClose(true);

        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        // Only the first image name is used, appended to the server's image path. With no images,
        // the image view is cleared.
        if (arrList.get(position).getImage()!=null && arrList.get(position).getImage().size()!=0)
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        else
            holder.imgAnimal.setImageURI((Uri) null);

        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The type is matched exactly, case included, against "Doe" and "Buck"; any other
                // type makes the tap do nothing.
                if (arrList.get(position).getAnimalType().equals("Doe")) {
                    AddGoatMilkFragment fragment = new AddGoatMilkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", true);
                    // The id goes into the bundle as a string, so the receiving fragment has to
                    // read it with getString.
                    bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                    bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                    bundle.putString("animalType", arrList.get(position).getAnimalType());
                    bundle.putString("breed", arrList.get(position).getBreed());
                    bundle.putString("category", arrList.get(position).getCategory());
                    bundle.putString("quantity", arrList.get(position).getQuatity());
                    bundle.putString("feed", arrList.get(position).getFeed());
                    bundle.putString("usedFor", arrList.get(position).getUsedFor());
                    bundle.putString("addNotes", arrList.get(position).getAddNotes());
                    bundle.putString("location", arrList.get(position).getLocation());
                    // The image name list travels as a JSON string made by Gson, for example
                    // ["a.jpg","b.jpg"]; a null list becomes the text "null", so the receiver must
                    // parse it back.
                    bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                    bundle.putString("gender", arrList.get(position).getGender());
                    bundle.putString("status", arrList.get(position).getStatus());
                    bundle.putString("sire", arrList.get(position).getSire());
                    bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                    fragment.setArguments(bundle);

                    // The helper builds the transaction into R.id.container_layout, and commit()
                    // schedules it on the main thread.
                    GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                } else if (arrList.get(position).getAnimalType().equals("Buck")) {
                    // A "Buck" gets the same keys, opening AddGoatMeatFragment instead.
                    AddGoatMeatFragment fragment = new AddGoatMeatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", true);
                    bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                    bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                    bundle.putString("animalType", arrList.get(position).getAnimalType());
                    bundle.putString("breed", arrList.get(position).getBreed());
                    bundle.putString("category", arrList.get(position).getCategory());
                    bundle.putString("quantity", arrList.get(position).getQuatity());
                    bundle.putString("feed", arrList.get(position).getFeed());
                    bundle.putString("usedFor", arrList.get(position).getUsedFor());
                    bundle.putString("location", arrList.get(position).getLocation());
                    bundle.putString("addNotes", arrList.get(position).getAddNotes());
                    bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                    bundle.putString("gender", arrList.get(position).getGender());
                    bundle.putString("status", arrList.get(position).getStatus());
                    bundle.putString("sire", arrList.get(position).getSire());
                    bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                    fragment.setArguments(bundle);

                    GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                }
            }
        });

        //on edit product
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                    // The edit action fills the same sixteen keys as a row tap, only in a
                    // different order, which a Bundle ignores, so both routes open the same screen
                    // with the same arguments.
                    if (arrList.get(position).getAnimalType().equals("Doe")) {
                        AddGoatMilkFragment fragment = new AddGoatMilkFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                        bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                        bundle.putString("animalType", arrList.get(position).getAnimalType());
                        bundle.putString("breed", arrList.get(position).getBreed());
                        bundle.putString("category", arrList.get(position).getCategory());
                        bundle.putString("quantity", arrList.get(position).getQuatity());
                        bundle.putString("feed", arrList.get(position).getFeed());
                        bundle.putString("addNotes", arrList.get(position).getAddNotes());
                        bundle.putString("location", arrList.get(position).getLocation());
                        bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                        bundle.putString("usedFor", arrList.get(position).getUsedFor());
                        bundle.putString("gender", arrList.get(position).getGender());
                        bundle.putString("sire", arrList.get(position).getSire());
                        bundle.putString("status", arrList.get(position).getStatus());
                        bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                        fragment.setArguments(bundle);

                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    } else if (arrList.get(position).getAnimalType().equals("Buck")) {
                        AddGoatMeatFragment fragment = new AddGoatMeatFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEdit", true);
                        bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                        bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                        bundle.putString("animalType", arrList.get(position).getAnimalType());
                        bundle.putString("breed", arrList.get(position).getBreed());
                        bundle.putString("category", arrList.get(position).getCategory());
                        bundle.putString("quantity", arrList.get(position).getQuatity());
                        bundle.putString("feed", arrList.get(position).getFeed());
                        bundle.putString("location", arrList.get(position).getLocation());
                        bundle.putString("addNotes", arrList.get(position).getAddNotes());
                        bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                        bundle.putString("usedFor", arrList.get(position).getUsedFor());
                        bundle.putString("gender", arrList.get(position).getGender());
                        bundle.putString("sire", arrList.get(position).getSire());
                        bundle.putString("status", arrList.get(position).getStatus());
                        bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                        fragment.setArguments(bundle);

                        GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
                    }

            }
        });

        //on delete product
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete picks the service by the same exact type match, and other types do
                // nothing; nothing is removed locally until the server reports success.
                if (arrList.get(position).getAnimalType().equals("Doe"))
                    callGoatMilkDeleteApi(position);
                else if (arrList.get(position).getAnimalType().equals("Buck")) {
                    callGoatMeatDeleteApi(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }


    /**
     * Holds one row's views; the labels are the same for every row, so they are set once here
     * rather than on each bind.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCropName, tvTittle, tvTittle1, tvTittle2, tvTittle3;
        TextView tvValue1, tvValue2, tvValue3, tvEdit, tvDelete;
        SimpleDraweeView imgAnimal;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        Button btnAdd;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView) itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) itemView.findViewById(R.id.tvTittle3);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            imgAnimal = (SimpleDraweeView) itemView.findViewById(R.id.imgAnimal);
            tvTittle.setText("Goats");
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");

            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            // The row layout's add button is not used in this list.
            btnAdd.setVisibility(View.GONE);
        }
    }

    //call api to delete goat Meat
    private void callGoatMeatDeleteApi(final int pos) {
        // Offline, only a toast is shown and neither the server nor the list is touched.
        if (GeneralFunctions.isOnline(activity)) {
            // The progress dialog stays up until the callback; every branch of onResponse and
            // onFailure dismisses it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();


            // The request carries the id of the record at pos; Retrofit runs it off the main
            // thread and delivers the callback on the main thread.
            Call<PojoCommon> call = RestClient.get().apiDeleteGoatMeat(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only a success value of 1 changes anything; a non-2xx response or
                            // any other value just closes the dialog with no message.
                            if (response.body().getSuccess() == 1) {
                                // The cached user data under "user_data" is loaded, this record's
                                // id is passed to remove on its goat-meat collection, and the
                                // result is saved back, so the cache follows the server. This must
                                // run before arrList.remove(pos), after which get(pos) would
                                // return the next record.
                                UserDetails pojo = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                pojo.getGoatMeat().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", pojo);
                                // pos is an int, so this removes by index.
                                arrList.remove(pos);
                                // Removes this row and rebinds the rows after it, so their
                                // captured positions stay right.
                                notifyItemRemoved(pos);
                                // Example: with five rows and pos 1, the list drops to four and
                                // rows 1 to 3 are rebound, each getting its new position.
                                notifyItemRangeChanged(pos, arrList.size() - pos);

                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    //call api to delete goat Milk
    private void callGoatMilkDeleteApi(final int pos) {
        // Same flow as callGoatMeatDeleteApi, but it calls the goat-milk delete service and
        // updates the goat-milk collection of the cached user data.
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();


            Call<PojoCommon> call = RestClient.get().apiDeleteGoatMilk(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails pojo = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // As with goat meat, the cache is changed while arrList still
                                // holds this record at pos.
                                pojo.getGoatMilk().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", pojo);

                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // Rebinds the rows after pos so their captured positions match the
                                // shortened list.
                                notifyItemRangeChanged(pos, arrList.size() - pos);

                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
