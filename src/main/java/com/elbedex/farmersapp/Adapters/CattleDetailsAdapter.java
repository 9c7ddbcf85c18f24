/*
 * Shows cattle records in swipeable rows and lets the user open, edit or delete each one.
 * onBindViewHolder fills a row from the record at its position and wires three actions. Tapping
 * the row or the Edit button packs the record's fields into a Bundle and opens AddCattleFragment
 * through the shared FragmentManager. Delete picks one of three server calls by the record's type.
 * On a confirmed delete, the call first removes the id from the cached user stored in Prefs under
 * "user_data", then drops the row from arrList, which every binding, listener and callback reads.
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
import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CattleDetailsAdapter extends RecyclerView.Adapter<CattleDetailsAdapter.MyViewHolder> {
    /**
     * Backing list, held by reference and not copied, so removals made by the delete callbacks
     * also change the list object the caller passed in. Every position captured by a click
     * listener indexes into it.
     */
    List<PojoCattleData> arrList;
    /**
     * Context for the connectivity check, the progress dialogs, the toasts and the Prefs cache.
     */
    FragmentActivity activity;
    /**
     * Fragment manager that both the row tap and the Edit button use to show AddCattleFragment.
     */
    FragmentManager manager;

    public CattleDetailsAdapter(List<PojoCattleData> arrList, FragmentActivity activity, FragmentManager manager) {
        this.arrList = arrList;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Swaps in the new list reference and rebinds every row. Later deletes then remove from this
     * new list, not the old one.
     */
    public void notifyAdapter(List<PojoCattleData> arrList) {
        this.arrList = arrList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The tag is the heading and the type the subtitle. The three value fields match the fixed
        // labels set in MyViewHolder: registration number, feed and location, in that order.
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        holder.tvTittle.setText(arrList.get(position).getType());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());
        // These are set on every bind because a recycled holder keeps whatever swipe,
        // click-to-close and visibility state its previous row left.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        // Only the first image is shown. A null or empty image list clears the image view.
        if (arrList.get(position).getImage() != null && arrList.get(position).getImage().size()!=0) {
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        } else {
            holder.imgAnimal.setImageURI((Uri) null);
        }

        // Opens AddCattleFragment in edit mode, prefilled from this record. The id is sent as a
        // String, and the record's type goes under the key "animalType".
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row sends "status" but not "isMarketCattle", "price" or "reason".
                // The Edit button below sends all of them.
                AddCattleFragment frag = new AddCattleFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("brandingRecord", arrList.get(position).getBrandingRecord());
                bundle.putString("healthRecord", arrList.get(position).getHealthRecord());
                bundle.putString("breedingRecord", arrList.get(position).getBreedingRecord());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("animalType", arrList.get(position).getType());
                bundle.putString("usedFor", arrList.get(position).getUsedFor());
                bundle.putString("dob", arrList.get(position).getDob());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                // A Bundle has no slot for the image list, so it travels as a JSON string. Gson
                // writes a null list as the text "null".
                String json = new Gson().toJson(arrList.get(position).getImage());
                bundle.putString("image", json);
                bundle.putString("motherId", arrList.get(position).getMotherId());
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("quantity", arrList.get(position).getQuantity());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("weight", arrList.get(position).getWeight());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                frag.setArguments(bundle);
                // Places the fragment in container_layout through the shared manager and commits
                // the returned transaction at once.
                GeneralFunctions.startFragmentTransaction(manager, frag, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // Builds the same bundle as the row tap, plus isMarketCattle, price and reason, in edit
        // mode.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCattleFragment frag = new AddCattleFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("brandingRecord", arrList.get(position).getBrandingRecord());
                bundle.putString("healthRecord", arrList.get(position).getHealthRecord());
                bundle.putString("breedingRecord", arrList.get(position).getBreedingRecord());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("animalType", arrList.get(position).getType());
                bundle.putString("usedFor", arrList.get(position).getUsedFor());
                bundle.putString("dob", arrList.get(position).getDob());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                String json = new Gson().toJson(arrList.get(position).getImage());
                bundle.putString("image", json);
                bundle.putString("motherId", arrList.get(position).getMotherId());
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("quantity", arrList.get(position).getQuantity());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("weight", arrList.get(position).getWeight());
                bundle.putString("isMarketCattle", arrList.get(position).getIsMarketCattle());
                bundle.putString("price", arrList.get(position).getPrice());
                bundle.putString("reason", arrList.get(position).getReason());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                frag.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, frag, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type string picks the endpoint. "Bulls" and "Cows" must match exactly, case
                // included. Any other value, such as "Calves" or "bulls", goes to the calves
                // delete.
                if (arrList.get(position).getType().equals("Bulls")) {
                    callBullsDeleteApi(position);
                } else if (arrList.get(position).getType().equals("Cows")) {
                    callCowsDeleteApi(position);
                } else {
                    callCalvesDeleteApi(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count drops as soon as a delete callback removes a
        // record.
        return arrList.size();
    }

    /**
     * Holds one row's views. The three field labels are fixed once per holder because every row
     * shows the same fields. The add button from the shared row layout is hidden.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCropName, tvTittle, tvValue1, tvValue2, tvValue3, tvTittle1, tvTittle2, tvTittle3;
        SimpleDraweeView imgAnimal;
        Button btnAdd;
        TextView tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;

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
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }
    }


    /**
     * Deletes a bull record on the server. When offline it only shows a toast and sends nothing.
     * The progress dialog is shown before the request, and each branch of the callback below
     * dismisses it.
     */
    private void callBullsDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The id is read from the list when the request is sent. pos stays fixed inside the
            // callback and is used again to find the row to remove.
            Call<PojoCommon> call = RestClient.get().apiDeleteBulls(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A successful HTTP reply whose body has success 1 is the only outcome
                            // that changes local data.
                            if (response.body().getSuccess() == 1) {
                                // The cached user is read, changed and saved back before the row
                                // is removed. This order matters because the id is looked up by
                                // pos, and arrList.remove(pos) would shift the next record into
                                // that slot. For example, deleting pos 2 of five rows removes row
                                // 2's id from the cache, then removes row 2, and the old rows 3
                                // and 4 become 2 and 3.
                                UserDetails userData = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                userData.getBulls().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userData);
                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners use the shifted positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
                            } else {
                                // A reply other than success == 1 leaves the row in place and
                                // says the delete failed.
                                mProgressDialog.dismiss();
                                Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // The request never got a reply, so nothing is changed locally and only the
                    // dialog and a toast react.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as callBullsDeleteApi, against the cows endpoint and the cached user's cow
     * collection. The same read, save, then remove order keeps pos pointing at the deleted record
     * while its id is read.
     */
    private void callCowsDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteCows(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails userData = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // Like the bulls case, this reads the id by pos, so it must stay
                                // before arrList.remove(pos).
                                userData.getCows().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userData);
                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners use the shifted positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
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


    /**
     * Same flow again for calves. This endpoint also receives every record whose type is neither
     * "Bulls" nor "Cows". The cached collection it edits is the one returned by getCalfes.
     */
    private void callCalvesDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteCalves(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                UserDetails userData = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                // The id is read by pos before the row removal below, as in the
                                // other two delete calls.
                                userData.getCalfes().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userData);
                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners use the shifted positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Failure of the request itself leaves the list and the cached user untouched.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
