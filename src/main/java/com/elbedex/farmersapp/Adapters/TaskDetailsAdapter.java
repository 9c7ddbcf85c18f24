/*
 * Shows tasks as swipeable rows and decides, per row, what the two swipe buttons say and do, based
 * on the signed-in user read from Prefs under "user_data". Users whose isEmployee is not "1", and
 * Management employees looking at tasks they created, get Edit and Delete; every other employee
 * gets Start and Completed, shown according to the task's status "0", "1" or "2". Each button goes
 * through a confirmation dialog that calls either the status endpoint or the delete endpoint, and
 * when the reply's success value is 1 the shared dataList is changed in place and redrawn. Tapping
 * the row body opens AddTaskFragment with the task as JSON and "isShow" set.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddTaskFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTaskData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiTaskStatus;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailsAdapter extends RecyclerView.Adapter<TaskDetailsAdapter.MyViewHolder> {

    /**
     * The constructor casts this to Activity, so callers must pass an Activity as the context.
     */
    Context context;
    List<PojoTaskData> dataList;
    Activity activity;
    FragmentManager fragmentManager;
    /**
     * Read once in the constructor; the role checks in binding and in the click listeners all use
     * this same copy.
     */
    UserDetails userDetails;

    public TaskDetailsAdapter(Context context, FragmentManager fragmentManager, List<PojoTaskData> list) {
        this.context = context;
        this.dataList = list;
        // The Activity is needed for the network check, the progress dialog, toasts and color
        // resources.
        this.activity = (Activity) context;
        this.fragmentManager = fragmentManager;
        this.userDetails = Prefs.with(context).getObject("user_data", UserDetails.class);
    }

    public void notifyAdapter(List<PojoTaskData> list) {
        this.dataList = list;
        notifyDataSetChanged();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task_items, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A tap on the open swipe layout closes it again.
        holder.swipeLayout.setClickToClose(true);

        // The constant comes first, so a null isEmployee counts as not "1" and takes the
        // Edit/Delete branch.
        if ("1".equals(userDetails.getIsEmployee())) {
            if (userDetails.getDesignation().equals("Management")) {
                // A Management employee who created the task can edit or delete it like a
                // non-employee.
                if (userDetails.getId().equals(dataList.get(position).getCreatedById())) {
                    holder.tvEdit.setText("Edit");
                    holder.tvDelete.setText("Delete");
                    holder.tvEdit.setVisibility(View.VISIBLE);
                    holder.tvDelete.setVisibility(View.VISIBLE);
                } else {
                    // The same two views are relabelled for workflow actions: tvEdit becomes
                    // "Completed" and tvDelete becomes "Start".
                    holder.tvEdit.setText("Completed");
                    holder.tvDelete.setText("Start");

                    // Status "0" shows only Start; "1" and "2" show only Completed, so a task has
                    // to be started before it can be marked done.
                    if (dataList.get(position).getStatus().equals("0")) {
                        holder.tvEdit.setVisibility(View.GONE);
                        holder.tvDelete.setVisibility(View.VISIBLE);
                    } else
                        if (dataList.get(position).getStatus().equals("1")) {
                            holder.tvEdit.setVisibility(View.VISIBLE);
                            holder.tvDelete.setVisibility(View.GONE);
                        } else if (dataList.get(position).getStatus().equals("2")) {
                            holder.tvEdit.setVisibility(View.VISIBLE);
                            holder.tvDelete.setVisibility(View.GONE);
                        }
                }
            } else {
                // Employees outside Management always get Start/Completed, whoever created the
                // task.
                holder.tvEdit.setText("Completed");
                holder.tvDelete.setText("Start");

                if (dataList.get(position).getStatus().equals("0")) {
                    holder.tvEdit.setVisibility(View.GONE);
                    holder.tvDelete.setVisibility(View.VISIBLE);
                } else
                    if (dataList.get(position).getStatus().equals("1")) {
                        holder.tvEdit.setVisibility(View.VISIBLE);
                        holder.tvDelete.setVisibility(View.GONE);
                    } else if (dataList.get(position).getStatus().equals("2")) {
                        holder.tvEdit.setVisibility(View.VISIBLE);
                        holder.tvDelete.setVisibility(View.GONE);
                    }
            }
        } else {
            // Non-employees get Edit and Delete labels on every row.
            holder.tvEdit.setText("Edit");
            holder.tvDelete.setText("Delete");
        }

        holder.tvTittle.setText(dataList.get(position).getName());
        holder.tvValue1.setText(dataList.get(position).getPriority());
        holder.tvValue2.setText(dataList.get(position).getCompleteBy());
        holder.tvValue3.setText(dataList.get(position).getAssignToName());
        holder.tvValue4.setText(dataList.get(position).getCreatedByName());
        // Maps the status string to a label: "0" is Not Started in black, "1" Started in colorRed,
        // "2" Completed in colorGreen.
        if (dataList.get(position).getStatus().equals("0")) {
            holder.tvValue5.setText("Not Started");
            holder.tvValue5.setTextColor(Color.BLACK);
        } else if (dataList.get(position).getStatus().equals("1")) {
            holder.tvValue5.setText("Started");
            holder.tvValue5.setTextColor(activity.getResources().getColor(R.color.colorRed));
        } else if (dataList.get(position).getStatus().equals("2")) {
            holder.tvValue5.setText("Completed");
            holder.tvValue5.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        }


        // Repeats the branching from binding, so each tap runs the action that matches the label
        // shown.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(userDetails.getIsEmployee())) {
                    if (userDetails.getDesignation().equals("Management")) {
                        if (userDetails.getId().equals(dataList.get(position).getCreatedById())) {
                            AddTaskFragment taskFragment = new AddTaskFragment();
                            Gson gson = new Gson();
                            // The task is passed to AddTaskFragment as JSON under "editTask" with
                            // "isEdit" set, so the form opens filled in for editing.
                            String editTask = gson.toJson(dataList.get(position));
                            Bundle extras = new Bundle();
                            extras.putBoolean("isEdit", true);
                            extras.putString("editTask", editTask);
                            taskFragment.setArguments(extras);
                            GeneralFunctions.startFragmentTransaction(fragmentManager, taskFragment, "", R.id.container_layout, true, true, 3).commit();
                        } else {
                            // Only a started task ("1") can be marked complete; with status "2"
                            // the button is visible but a tap does nothing.
                            if (dataList.get(position).getStatus().equals("1")) {
                                showCompletedDialog(position);
                            }
                        }
                    } else {
                        if (dataList.get(position).getStatus().equals("1")) {
                            showCompletedDialog(position);
                        }
                    }
                } else {
                    AddTaskFragment taskFragment = new AddTaskFragment();
                    Gson gson = new Gson();
                    String editTask = gson.toJson(dataList.get(position));
                    Bundle extras = new Bundle();
                    extras.putBoolean("isEdit", true);
                    extras.putString("editTask", editTask);
                    taskFragment.setArguments(extras);
                    GeneralFunctions.startFragmentTransaction(fragmentManager, taskFragment, "", R.id.container_layout, true, true, 3).commit();
                }


            }
        });

        // Every user gets this view mode: the same bundle as Edit plus "isShow" set to true.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTaskFragment taskFragment = new AddTaskFragment();
                Gson gson = new Gson();
                String editTask = gson.toJson(dataList.get(position));
                Bundle extras = new Bundle();
                extras.putBoolean("isShow", true);
                extras.putBoolean("isEdit", true);
                extras.putString("editTask", editTask);
                taskFragment.setArguments(extras);
                GeneralFunctions.startFragmentTransaction(fragmentManager, taskFragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // Like tvEdit, this runs Delete for creators and non-employees and Start for other
        // employees.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(userDetails.getIsEmployee())) {
                    if (userDetails.getDesignation().equals("Management")) {
                        if (userDetails.getId().equals(dataList.get(position).getCreatedById())) {
                            showDeleteDialog(position);
                        } else {
                            // Start is only acted on for a task whose status is "0".
                            if (dataList.get(position).getStatus().equals("0")) {
                                showStartedDialog(position);
                            }
                        }
                    } else {
                        if (dataList.get(position).getStatus().equals("0")) {
                            showStartedDialog(position);
                        }
                    }
                } else {
                    showDeleteDialog(position);
                }

            }
        });
    }

    /**
     * Reuses the dialog_logout layout with its title replaced; Yes sends status 2 for this task.
     */
    private void showCompletedDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        // Window features have to be requested before setContentView, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        // Tapping outside closes the dialog and sends nothing.
        dialog.setCanceledOnTouchOutside(true);
        // Clears the default window background so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvTittle = (TextView) dialog.findViewById(R.id.tvTittle);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation closes before the request, so the progress dialog is the only
                // one on screen.
                dialog.dismiss();
                callTaskStatusApi(position, 2);
            }
        });
        tvTittle.setText("Task Completed successfully ?");
        dialog.show();
    }

    /**
     * Same dialog as showCompletedDialog, but Yes sends status 1 to mark the task started.
     */
    private void showStartedDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvTittle = (TextView) dialog.findViewById(R.id.tvTittle);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callTaskStatusApi(position, 1);
            }
        });
        tvTittle.setText("Task Started ?");
        dialog.show();
    }

    /**
     * Same dialog again, but Yes deletes the task instead of changing its status.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvTittle = (TextView) dialog.findViewById(R.id.tvTittle);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callDeleteApi(position);
            }
        });
        tvTittle.setText("Are you sure you want to delete this task ?");
        dialog.show();
    }

    /**
     * Sends status as the new status string: 1 marks the task started, 2 marks it completed. When
     * offline it shows a toast and sends nothing.
     */
    private void callTaskStatusApi(final int position, final int status) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            ApiTaskStatus taskStatus = new ApiTaskStatus();
            // The int becomes the same string that binding compares, for example 2 becomes "2".
            taskStatus.setStatus(String.valueOf(status));
            // The task id goes in with a body holding only the new status.
            Call<PojoCommon> call = RestClient.get().apiTaskStatus(dataList.get(position).getId(), taskStatus);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                // Changes the local task only after the server confirms. For
                                // example, after Start succeeds the status becomes "1", the redraw
                                // shows "Started" in colorRed, and for an employee the row now
                                // offers only Completed.
                                dataList.get(position).setStatus(String.valueOf(status));
                                notifyAdapter(dataList);
                                mProgressDialog.dismiss();
                            } else {
                                // Any success value other than 1 leaves the task's status as it
                                // was and shows no message.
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
                    // Network or conversion errors close the progress dialog and show a toast,
                    // without changing any task.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline no request or progress dialog is created.
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the task at this position on the server and, when the reply's success value is 1,
     * removes it from dataList.
     */
    private void callDeleteApi(final int position) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteTasks(dataList.get(position).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                // The row leaves the list only after the server confirms, and
                                // notifyAdapter then redraws every row.
                                dataList.remove(position);
                                notifyAdapter(dataList);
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

    @Override
    public int getItemCount() {
        // The count follows dataList, so it drops by one after a confirmed delete.
        return dataList.size();
    }

    /**
     * Caches the views of adapter_task_items once per holder; binding only sets text, visibility
     * and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5, tvTittle, tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) itemView.findViewById(R.id.tvValue4);
            tvValue5 = (TextView) itemView.findViewById(R.id.tvValue5);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            // The row body that opens the view-mode fragment is the view with id relativeDetails.
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
        }
    }
}
