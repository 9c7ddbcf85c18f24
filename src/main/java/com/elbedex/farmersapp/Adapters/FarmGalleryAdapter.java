/*
 * Shows farm photo albums as a grid of square cover tiles, each labelled with its album name. The
 * list given to the constructor or to notifyAdapter is read by every bind and is edited in place
 * by a delete. A tap opens AddFarmGalleryFragment in edit mode with the album's id, name and image
 * names. A long press asks for confirmation, then calls the delete service. The album row is
 * removed only after the server reports success, and a progress dialog stays up for the whole
 * request.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Fragments.AddFarmGalleryFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmGallery;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmGalleryAdapter extends RecyclerView.Adapter<FarmGalleryAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied, so removing an album here also removes it from the list the
     * caller passed in.
     */
    List<PojoFarmGallery> arrList;
    FragmentActivity activity;
    FragmentManager manager;
    /**
     * Available width in pixels; each cover side is width/2-20, so a width of 1080 gives 520-pixel
     * squares.
     */
    int width=0;

    public FarmGalleryAdapter(List<PojoFarmGallery> arr, FragmentActivity activity, FragmentManager manager, int width) {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
        this.width = width;

    }

    /**
     * Swaps in a new list and rebinds every row, so the positions captured by the listeners match
     * the new list again.
     */
    public void notifyAdapter(List<PojoFarmGallery> arr) {
        this.arrList =arr;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_farm_gallery, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvName.setText(arrList.get(position).getName());

        // Set on every bind, so a recycled tile always gets the square size, e.g. a width of 720
        // gives 340 by 340.
        holder.imgCover.setLayoutParams(new RelativeLayout.LayoutParams(width/2-20, width/2-20));


        // Only the first image name is used as the cover. It is appended to the server image path.
        // A null or empty image list leaves the cover cleared.
        holder.imgCover.setImageURI((Uri) null);
        if (arrList.get(position).getImage() != null) {



            if (arrList.get(position).getImage().size() != 0) {
                holder.imgCover.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));            }
        }


        // Returning true consumes the long press, so the plain click listener below does not also
        // fire and open the editor.
        holder.imgCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(position);
                return true;
            }
        });

        holder.imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFarmGalleryFragment farmGalleryFragment=new AddFarmGalleryFragment();
                Bundle bundle=new Bundle();
                bundle.putString("id",arrList.get(position).getId());
                bundle.putString("name",arrList.get(position).getName());
                bundle.putBoolean("isEdit",true);
                // The image names travel as one JSON string; a null list becomes the text null.
                String strImages=new Gson().toJson(arrList.get(position).getImage());
                bundle.putString("image",strImages);
                farmGalleryFragment.setArguments(bundle);

                GeneralFunctions.startFragmentTransaction(manager, farmGalleryFragment, "", R.id.container_layout, true, true, 3).commit();

            }
        });
    }


    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Confirmation dialog built on the logout layout. No only closes it; Yes closes it and starts
     * the delete for the same position. Touching outside cancels without deleting.
     */
    private void showDeleteDialog(final int pos) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tvTittle = (TextView) dialog.findViewById(R.id.tvTittle);

        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);


        tvTittle.setText("Delete Album " + arrList.get(pos).getName());
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFarmAlbumDeleteApi(pos);
            }
        });
        dialog.show();
    }


    private void callFarmAlbumDeleteApi(final int pos) {


        // When offline, no request is made and only a toast is shown.
        if (GeneralFunctions.isOnline(activity)) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            final PojoFarmGallery album = arrList.get(pos);


            // The request runs asynchronously, and the callbacks below run later, when the list
            // may already have changed.
            Call<PojoCommon> call = RestClient.get().apiDeleteFarmGallery(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {

                            // A null body, such as from an empty successful reply, throws here and
                            // is handled by the catch below, which only dismisses the dialog.
                            if (response.body().getSuccess()==1){


                                // Remove from the list before notifying, so the removal notice and
                                // the new item count agree. The album sent is looked up again,
                                // since an earlier delete may have shifted the positions meanwhile.
                                int at = arrList.indexOf(album);
                                if (at >= 0) {
                                    arrList.remove(at);
                                    notifyItemRemoved(at);
                                    // rebind the following rows so their listeners get the shifted positions
                                    notifyItemRangeChanged(at, arrList.size());
                                }

                                mProgressDialog.dismiss();

                            }else {
                                // The server refused the delete (success flag other than 1), so
                                // the row stays and no message is shown.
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

                // A network or conversion failure leaves the row in place and shows a connectivity
                // toast.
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
     * Caches the name label and the cover view, so binding does not look them up again.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        SimpleDraweeView imgCover;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            imgCover = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);


        }
    }
}
