/*
 * Lists farm ledger entries as swipeable rows showing purpose, dollar amount, creator and role,
 * customer or payee, category, type, and date and time. Tapping a row or its Edit action opens
 * AddFarmLedgerFragment in edit mode with every field of that entry. The Receipt button shows the
 * entry's stored image from the server in a near full-screen dialog. Delete calls the server at
 * once with no confirmation. On success it hands the position to the ClickListener instead of
 * changing the list, so the row stays until the listener changes the list and notifies the
 * adapter.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddFarmLedgerFragment;
import com.elbedex.farmersapp.Fragments.ShowFarmLedgerFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmLedgerData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmLedgerDetailsAdapter extends RecyclerView.Adapter<FarmLedgerDetailsAdapter.MyViewHolder> {
    /**
     * Held by reference; notifyAdapter swaps it, and every bind and click reads from it by
     * position.
     */
    List<PojoFarmLedgerData> arrList;
    FragmentActivity activity;
    FragmentManager manager;
    /**
     * Receives the position of an entry the server has deleted; the constructor only accepts
     * ShowFarmLedgerFragment, which therefore implements this interface.
     */
    ClickListener click;

    public FarmLedgerDetailsAdapter(List<PojoFarmLedgerData> arr, FragmentActivity activity, FragmentManager manager, ShowFarmLedgerFragment clickListener) {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
        this.click = clickListener;

    }

    /**
     * Replaces the list reference and rebinds every row, so the positions captured by the
     * listeners match the new list again.
     */
    public void notifyAdapter(List<PojoFarmLedgerData> arr) {
        this.arrList =arr;
        notifyDataSetChanged();
    }


    /**
     * Single callback, called after a successful delete with the position the row had when it was
     * bound.
     */
    public interface ClickListener {
        void OnClick(int position);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_farm_ledger, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvTittle.setText(arrList.get(position).getPurpose());
        // The amount is shown as its own toString text after a dollar sign, with no rounding or
        // currency formatting.
        holder.tvName.setText("$" + arrList.get(position).getAmount().toString());

        // Designation "1" labels the creator Manager; any other value, or none, labels them Farm
        // Owner.
        if (arrList.get(position).getDesignation()!=null) {
            if (arrList.get(position).getDesignation().equals("1")) {
                holder.tvValue1.setText(arrList.get(position).getCreatedByName() + " (Manager)");

            } else {
                holder.tvValue1.setText(arrList.get(position).getCreatedByName() + " (Farm Owner)");

            }
        } else {
            holder.tvValue1.setText(arrList.get(position).getCreatedByName() + " (Farm Owner)");

        }

        holder.tvValue2.setText(arrList.get(position).getCustomer());
        holder.tvValue3.setText(arrList.get(position).getCategory());
        holder.tvValue5.setText(arrList.get(position).getDate() + " ," + arrList.get(position).getTime());

        // Type "0" marks income and labels the second party Customer; any other type is an expense
        // with a Payee label.
        if (arrList.get(position).getType().equals("0")) {
            holder.tvValue4.setText("Income");
            holder.tvTittle2.setText("Customer :");
        } else {
            holder.tvValue4.setText("Expense");
            holder.tvTittle2.setText("Payee :");
        }


        // Reset on every bind because rows are recycled; tapping an open row closes the swipe.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every field is sent as text, and String.valueOf turns a missing value into the
                // string null, so the editor receives that text rather than no value.
                AddFarmLedgerFragment farmLedgerFragment = new AddFarmLedgerFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("amount", String.valueOf(arrList.get(position).getAmount()));
                bundle.putString("category", String.valueOf(arrList.get(position).getCategory()));
                bundle.putString("customer", String.valueOf(arrList.get(position).getCustomer()));
                bundle.putString("date", String.valueOf(arrList.get(position).getDate()));
                bundle.putString("time", String.valueOf(arrList.get(position).getTime()));
                bundle.putString("description", String.valueOf(arrList.get(position).getDescription()));
                bundle.putString("purpose", String.valueOf(arrList.get(position).getPurpose()));
                bundle.putString("type", String.valueOf(arrList.get(position).getType()));
                // The image goes as stored, without the server path that the receipt view adds.
                bundle.putString("image", String.valueOf(arrList.get(position).getImage()));

                bundle.putString("id", arrList.get(position).getId());
                farmLedgerFragment.setArguments(bundle);

                GeneralFunctions.startFragmentTransaction(manager, farmLedgerFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });


        // Tapping the details area opens the same editor with the same arguments as Edit, so a
        // change to one bundle needs the same change in the other.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddFarmLedgerFragment farmLedgerFragment = new AddFarmLedgerFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("amount", String.valueOf(arrList.get(position).getAmount()));
                bundle.putString("category", String.valueOf(arrList.get(position).getCategory()));
                bundle.putString("customer", String.valueOf(arrList.get(position).getCustomer()));
                bundle.putString("date", String.valueOf(arrList.get(position).getDate()));
                bundle.putString("time", String.valueOf(arrList.get(position).getTime()));
                bundle.putString("description", String.valueOf(arrList.get(position).getDescription()));
                bundle.putString("purpose", String.valueOf(arrList.get(position).getPurpose()));
                bundle.putString("type", String.valueOf(arrList.get(position).getType()));
                bundle.putString("image", String.valueOf(arrList.get(position).getImage()));
                bundle.putString("id", arrList.get(position).getId());
                farmLedgerFragment.setArguments(bundle);

                GeneralFunctions.startFragmentTransaction(manager, farmLedgerFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });


        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no confirmation step: one tap on Delete sends the request.
                callFarmLedgerDeleteApi(position);
            }
        });

        holder.btnViewReciept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt URL joins the base URL, the image folder and the stored image name,
                // the same pattern the gallery adapters use.
                showImageDialog(RestClient.BASE_URL + "image/" + arrList.get(position).getImage());
            }
        });
    }


    /**
     * One row per entry; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return arrList.size();
    }


    private void callFarmLedgerDeleteApi(final int pos) {


        // When offline, only a toast is shown and no request is made.
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();


            // The request runs asynchronously; the progress dialog stays up until one of the
            // callbacks below dismisses it, which happens on every outcome.
            Call<PojoCommon> call = RestClient.get().apiDeleteFarmLedger(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {

                            // A successful HTTP reply with no body throws here and ends in the
                            // catch, which only dismisses the dialog.
                            if (response.body().getSuccess() == 1) {


                                // pos is the position captured when the row was bound, passed on
                                // unchanged.
                                click.OnClick(pos);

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

                // A network or parsing failure removes nothing and shows a connectivity toast.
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
     * Caches every view a ledger row needs, looked up once from the adapter_farm_ledger layout.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvTittle, tvValue1, tvValue2, tvTittle2, tvValue3, tvValue4, tvValue5, tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        Button btnViewReciept;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) itemView.findViewById(R.id.tvValue4);
            tvValue5 = (TextView) itemView.findViewById(R.id.tvValue5);

            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);

            btnViewReciept = (Button) itemView.findViewById(R.id.btnReceipt);


        }
    }

    /**
     * Shows the receipt in a dialog nearly the size of the screen, e.g. 1040 by 1870 on a 1080 by
     * 1920 display. Tapping the image, or outside it, closes the dialog.
     */
    private void showImageDialog(String path) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SimpleDraweeView imgReceipt = (SimpleDraweeView) dialog.findViewById(R.id.imgReceipt);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        imgReceipt.setLayoutParams(new LinearLayout.LayoutParams(width - 40, height - 50));
        imgReceipt.setVisibility(View.VISIBLE);

        imgReceipt.setImageURI(Uri.parse(path));
        imgReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
