/*
 * A form for creating a new farm task, editing an existing one, or showing one read-only; the mode
 * comes from the fragment arguments read in onViewCreated. The visible widgets hold the task's
 * state, filled in through option dialogs, a date picker and searchable pick lists for employees
 * and equipment. Taps inside the pick lists come back as local broadcasts to mReciever, which
 * updates the shared selection fields and lists. On Done, the form is checked in a fixed order and
 * sent to the add or the update call through RestClient. The form leaves the back stack only when
 * that call succeeds.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EmployeeSelectAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentNamesAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentsAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFriend;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTaskData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTask;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and date-set listener, so onClick and onDateSet tell their
 * sources apart by comparing the View or using the date passed in.
 */
public class AddTaskFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    TextView tvPriority, tvType, tvCompletedBy, tvAssignedTo, tvUserName, tvDesignation, tvDate,tvEquipments;
    EditText edTaskName, edLocation, edNotes;
    Button btnDone, btnBack,btnAddEquipment;
    SimpleDraweeView imgProfile;
    /**
     * Today's date, read once in onViewCreated; month is zero-based as Calendar gives it. It is
     * the date picker's starting value and the earliest date onDateSet accepts.
     */
    int day, month, year;
    /**
     * Chosen in onViewCreated from the "isEdit" argument; on Done it decides between
     * callUpdateTaskApi and callAddTaskApi.
     */
    boolean isEdit;
    LinearLayout linearEquipments;
    RecyclerView recyclerEquipments;
    EquipmentsAdapter equipmentsAdapter;
    /**
     * Set to "none" each time the employee dialog opens and replaced by the name in an "isCrop"
     * broadcast; the dialog's Done accepts only a value other than "none".
     */
    String assignedToName = null;
    /**
     * True only between onResume and onPause. Network callbacks show messages only while it is true.
     */
    boolean chkPause = true;
    EmployeeSelectAdapter adapterEmployees;
    EquipmentNamesAdapter adapterEquipmentNames;
    UserDetails userDetails;
    /**
     * The employee rows the dialog currently shows, either all of list or a filtered copy;
     * broadcast positions index into this list and not into list.
     */
    List<UserDetails> searchEmployees = new ArrayList<>();
    List<String> equipmentNames = new ArrayList<>();
    /**
     * The equipment names picked for the task; the same list object is passed to both equipment
     * adapters, and it is joined with commas when the task is sent.
     */
    List<String> selectedEquipments = new ArrayList<>();
    /**
     * The equipment rows the dialog currently shows; toggle broadcasts use their position to index
     * into this list.
     */
    List<String> searchEquipments = new ArrayList<>();
    /**
     * Employees or colleagues returned by the server; it stays empty until the fetch in
     * onViewCreated answers.
     */
    List<UserDetails> list = new ArrayList<>();
    /**
     * taskId, userId and userPic are only filled in edit mode, from the task being edited, so an
     * update keeps the original creator; assignedToId is set from the task or by a pick in the
     * employee dialog.
     */
    String taskId,userId,userPic,assignedToId = null;
    /**
     * Set only in read-only mode; mReciever then ignores requests to remove equipment.
     */
    boolean isShow = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAssignedTo = (TextView) view.findViewById(R.id.tvAssignedTo);
        tvCompletedBy = (TextView) view.findViewById(R.id.tvCompletedBy);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvPriority = (TextView) view.findViewById(R.id.tvPriority);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvUserName = (TextView) view.findViewById(R.id.tvUsername);
        tvDesignation = (TextView) view.findViewById(R.id.tvDesignation);
        edTaskName = (EditText) view.findViewById(R.id.edTaskName);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        imgProfile = (SimpleDraweeView) view.findViewById(R.id.imgUser);
        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment=(Button)view.findViewById(R.id.btnAddEquipment);
        tvAssignedTo.setOnClickListener(this);
        tvCompletedBy.setOnClickListener(this);
        tvPriority.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvCompletedBy.setOnClickListener(this);
        tvAssignedTo.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        // The logged-in user stored in preferences; later steps read it without a null check, so
        // it must have been saved before this screen opens.
        userDetails=Prefs.with(getActivity()).getObject("user_data",UserDetails.class);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        // Calendar.HOUR_OF_DAY is the 24-hour clock, and hour and minute are zero-padded, so 3:05
        // PM shows as "15:05". MONTH is zero-based, hence the +1.
        tvDate.setText(String.format(Locale.US, "%02d:%02d", hours, min) + "  " + day + "/" + (month + 1) + "/" + year);
        // With no arguments, or with "isEdit" false, the form starts empty and shows the current
        // user as creator.
        Bundle extras = getArguments();
        if(extras!=null) {
            if(extras.getBoolean("isEdit",false)){
                isEdit=true;
                // The task arrives as a JSON string in "editTask" and is parsed with Gson into
                // PojoTaskData.
                PojoTaskData taskData=new Gson().fromJson(extras.getString("editTask"),PojoTaskData.class);
                taskId=taskData.getId();
                tvAssignedTo.setText(taskData.getAssignToName());
                assignedToId=taskData.getAssignTo();
                tvCompletedBy.setText(taskData.getCompleteBy());
                tvDesignation.setText(taskData.getCreatedByDesignation());
                tvPriority.setText(taskData.getPriority());
                tvType.setText(taskData.getType());
                edTaskName.setText(taskData.getName());
                edNotes.setText(taskData.getAddNotes());
                edLocation.setText(taskData.getLocation());
                tvUserName.setText(taskData.getCreatedByName());
                // Edit mode shows the task's stored creation stamp in place of the current time
                // written above, and that stamp is sent back unchanged on update.
                tvDate.setText(taskData.getCreatedByDate());
                userId=taskData.getCreatedById();
                userPic=taskData.getCreatedByPic();
                if(taskData.getCreatedByPic()!=null)
                    imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+ taskData.getCreatedByPic()));
                // The stored equipment string is comma-separated: "Tractor,Mower" becomes two
                // entries in selectedEquipments, in that order.
                String equipments=taskData.getEquipments();
                if(equipments!=null&&!equipments.equals("")) {
                    String[] s = equipments.split(",");
                    for(int j=0;j<s.length;j++){
                        selectedEquipments.add(s[j]);
                    }
                    // The chosen items appear as a grid of three rows that scrolls sideways, and
                    // the "add equipment" prompt is hidden.
                    if (!selectedEquipments.isEmpty()) {
                        tvEquipments.setVisibility(View.INVISIBLE);
                        linearEquipments.setVisibility(View.VISIBLE);
                        recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                        equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                        recyclerEquipments.setAdapter(equipmentsAdapter);
                    }
                }
                    else {
                    // A task with no equipment shows the prompt and still builds the adapter over
                    // the empty list, so later picks can notify it.
                    tvEquipments.setVisibility(View.VISIBLE);
                    linearEquipments.setVisibility(View.GONE);
                    recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                    equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                    recyclerEquipments.setAdapter(equipmentsAdapter);
                }
                // Read-only mode: disable all editing controls
                if(extras.getBoolean("isShow",false)){
                    tvAssignedTo.setOnClickListener(null);
                    tvCompletedBy.setOnClickListener(null);
                    tvPriority.setOnClickListener(null);
                    tvType.setOnClickListener(null);
                    tvCompletedBy.setOnClickListener(null);
                    tvAssignedTo.setOnClickListener(null);
                    tvEquipments.setOnClickListener(null);
                    btnDone.setOnClickListener(null);
                    btnDone.setVisibility(View.INVISIBLE);
                    edLocation.setEnabled(false);
                    edNotes.setEnabled(false);
                    edTaskName.setEnabled(false);
                    btnAddEquipment.setOnClickListener(null);
                    // The back button is set again so the user can still leave the read-only view,
                    // even though every other control has been detached.
                    btnBack.setOnClickListener(this);
                    tvEquipments.setVisibility(View.INVISIBLE);
                    isShow=true;
                }
            }
            else {
                isEdit=false;
                tvUserName.setText(userDetails.getFirstName()+" "+userDetails.getLastName());
                if(userDetails.getUserPic()!=null)
                    imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+ userDetails.getUserPic()));
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        }
        else {
            // Same set-up as the new-task branch above, used when no arguments were passed.
            isEdit=false;
            tvUserName.setText(userDetails.getFirstName()+" "+userDetails.getLastName());
            if(userDetails.getUserPic()!=null)
            imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+userDetails.getUserPic()));
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }
        // Registered here and unregistered in onDestroy; every pick in the employee and equipment
        // lists arrives through this receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((mReciever), new IntentFilter("select_crop_name"));
        // Starts empty so the employee dialog has a list to copy before the fetch below answers.
        list = new ArrayList<>();
        // Employees (isEmployee "1") fetch their colleagues by referral code; other users fetch
        // their own employees by user id.
        if(userDetails.getIsEmployee()!=null&& userDetails.getIsEmployee().equals("1"))
            callColleaguesApi();
        else
            callEmployeesApi();
        // This runs after the argument branches, so in every mode tvDesignation ends up showing
        // the logged-in user's designation or "Farm Owner".
        if("1".equals(userDetails.getIsEmployee()))
            tvDesignation.setText(userDetails.getDesignation());
        else
            tvDesignation.setText("Farm Owner");
    }

    @Override
    public void onClick(View v) {
        // Each tappable view opens its own picker; the equipment prompt and the add-equipment
        // button open the same dialog.
        if (v == tvAssignedTo) {
            String strTittle = "Select Employee";
            showSelectEmployeeDialog(strTittle);
        } else if (v == tvCompletedBy) {
            showDatePickerDialog();
        } else if (v == tvPriority) {
            // The labels here are also the values stored in the task's priority field.
            List arr = new ArrayList();
            arr.add("High");
            arr.add("Medium");
            arr.add("Low");
            String strOption = "Select priority";
            showOptionsDialog(getContext(), arr, strOption);
        } else if (v == tvType) {
            // Type is chosen in two steps: showTypeSelectDialog picks a category, then a second
            // dialog picks the type within it; only the second choice is written to tvType.
            List arr = new ArrayList();
            arr.add("Field Tasks");
            arr.add("Farm Tasks");
            String strOption = "Select task category";
            showTypeSelectDialog(getContext(), arr, strOption);
        } else if (v == btnBack) {
            GeneralFunctions.hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        } else if (v == tvEquipments) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        } else if (v == btnAddEquipment) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        } else if (v == btnDone) {
            GeneralFunctions.hideKeyboard(getActivity());
            // Checks run in this order and stop at the first empty field, so only one message
            // shows per tap; location, notes, assignee and equipment are optional.
            if(TextUtils.isEmpty(edTaskName.getText()))
                Toast.makeText(getActivity(), "Please add task name", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvPriority.getText()))
                Toast.makeText(getActivity(), "Please add priority", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvType.getText()))
                Toast.makeText(getActivity(), "Please add task type", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvCompletedBy.getText()))
                Toast.makeText(getActivity(), "Please add date completed by", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvUserName.getText()))
                Toast.makeText(getActivity(), "Please add username", Toast.LENGTH_SHORT).show();
            else {
                // An edit sends an update to the stored taskId; otherwise a new task is created.
                if(isEdit)
                    callUpdateTaskApi();
                else
                    callAddTaskApi();
            }
        }
    }

    /**
     * Sends a new task built from the form; the creator fields come from the logged-in user rather
     * than from the widgets.
     */
    private void callAddTaskApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            String strEquips="";
            // Joins the picks with commas and no spaces, the same format onViewCreated splits:
            // ["Tractor","Mower"] gives "Tractor,Mower", and an empty list gives "".
            for(int i=0;i<selectedEquipments.size();i++){
                if(i==0) {
                    strEquips = selectedEquipments.get(i);
                }
                else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }
            ApiAddTask addTask=new ApiAddTask();
            addTask.setType(tvType.getText().toString());
            addTask.setPriority(tvPriority.getText().toString());
            addTask.setName(edTaskName.getText().toString());
            addTask.setCreatedByPic(userDetails.getUserPic());
            addTask.setCreatedByName(userDetails.getFirstName()+" "+userDetails.getLastName());
            addTask.setCreatedById(userDetails.getId());
            addTask.setCreatedByDesignation(tvDesignation.getText().toString());
            // The creation stamp is the text of tvDate, i.e. the "HH:mm  d/M/yyyy" string built in
            // onViewCreated.
            addTask.setCreatedByDate(tvDate.getText().toString());
            addTask.setCompleteBy(tvCompletedBy.getText().toString());
            // If no employee was picked, the assignee id is left unset and the assignee name is
            // sent as whatever tvAssignedTo shows.
            if(assignedToId!=null)
                addTask.setAssignTo(assignedToId);
            addTask.setAssignToName(tvAssignedTo.getText().toString());
            addTask.setAddNotes(edNotes.getText().toString());
            addTask.setLocation(edLocation.getText().toString());
            addTask.setEquipments(strEquips);
            // Both the add and the update calls always send status 0.
            addTask.setStatus(0);
            // For an employee, the task's owner id comes from the "friends" object in preferences,
            // which must be saved for employees.
            if("1".equals(userDetails.getIsEmployee())) {
                PojoFriend pojoFriend = Prefs.with(getContext()).getObject("friends", PojoFriend.class);
                addTask.setOwnerId(pojoFriend.getFriendId());
            }
            // Runs asynchronously; the progress dialog stays up until onResponse or onFailure
            // dismisses it.
            Call<PojoCommon> call = RestClient.get().apiAddTasks(addTask);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    mProgressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {
                            // Leaves the form only on a successful reply; any other status closes
                            // the progress dialog and keeps the form open with no message.
                            getFragmentManager().popBackStack();
                        }
                    } catch (NullPointerException e) {
                        // Reached when a call inside the try throws NullPointerException; the
                        // dialog is dismissed again and the error is only printed.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // Unlike the list fetches, this message is shown whether or not the fragment
                    // is paused.
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same request shape as callAddTaskApi, but sent to the update endpoint with taskId.
     */
    private void callUpdateTaskApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            String strEquips="";
            for(int i=0;i<selectedEquipments.size();i++){
                if(i==0) {
                    strEquips = selectedEquipments.get(i);
                }
                else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }
            ApiAddTask addTask=new ApiAddTask();
            addTask.setType(tvType.getText().toString());
            addTask.setPriority(tvPriority.getText().toString());
            addTask.setName(edTaskName.getText().toString());
            // The creator picture, id and name come from the task being edited (userPic, userId,
            // tvUserName), so updating a task keeps its original creator.
            addTask.setCreatedByPic(userPic);
            addTask.setCreatedByName(tvUserName.getText().toString());
            addTask.setCreatedById(userId);
            addTask.setCreatedByDesignation(tvDesignation.getText().toString());
            addTask.setCreatedByDate(tvDate.getText().toString());
            addTask.setCompleteBy(tvCompletedBy.getText().toString());
            // Always sent, so it is null if the edited task had no assignee and none was picked.
            addTask.setAssignTo(assignedToId);
            addTask.setAssignToName(tvAssignedTo.getText().toString());
            addTask.setAddNotes(edNotes.getText().toString());
            addTask.setLocation(edLocation.getText().toString());
            addTask.setEquipments(strEquips);
            addTask.setStatus(0);
            if("1".equals(userDetails.getIsEmployee())) {
                PojoFriend pojoFriend = Prefs.with(getContext()).getObject("friends", PojoFriend.class);
                addTask.setOwnerId(pojoFriend.getFriendId());
            }
            Call<PojoCommon> call = RestClient.get().apiUpdateTasks(taskId,addTask);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    mProgressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {
                            getFragmentManager().popBackStack();
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a one-choice list; the title decides which field is filled, so callers must pass a
     * title containing "Select priority" or "Select Type".
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A title that matches neither branch only closes the dialog.
                if (title.contains("Select priority")) {
                    tvPriority.setText(arr.get(position).toString());
                    // Clearing the compound drawables removes the hint icon once a value is set.
                    tvPriority.setCompoundDrawables(null, null, null, null);
                } else if (title.contains("Select Type")) {
                    tvType.setText(arr.get(position).toString());
                    tvType.setCompoundDrawables(null, null, null, null);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * The first level of the type picker: position 0 is "Field Tasks" and position 1 is "Farm
     * Tasks", and each opens a second list titled "Select Type".
     */
    public void showTypeSelectDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lists are hard-coded by position, so reordering the category list passed in
                // from onClick would change which type list each category opens.
                if (position==0) {
                    List arr = new ArrayList();
                    arr.add("Application");
                    arr.add("Harvest");
                    arr.add("Irrigation");
                    arr.add("Observation");
                    arr.add("Planting");
                    arr.add("Spraying");
                    String strOption = "Select Type";
                    showOptionsDialog(getContext(), arr, strOption);
                } else if (position==1) {
                    List arr = new ArrayList();
                    arr.add("Animal");
                    arr.add("Custom");
                    arr.add("Equipment");
                    arr.add("Feed Store");
                    arr.add("Feeding");
                    arr.add("Milking");
                    arr.add("Transporting");
                    arr.add("Cleaning");
                    String strOption = "Select Type";
                    showOptionsDialog(getContext(), arr, strOption);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Opens the employee picker over a copy of list taken now, so employees fetched after the
     * dialog opens are not shown until it is opened again.
     */
    private void showSelectEmployeeDialog(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchEmployees = new ArrayList<>();
        for (UserDetails user : list) {
            searchEmployees.add(user);
        }
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Each opening starts with no name picked, so Done needs a pick in this session even when
        // the task already has an assignee.
        assignedToName = "none";
        adapterEmployees = new EmployeeSelectAdapter(getActivity(), searchEmployees, assignedToName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEmployees);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke builds a new list and the adapter receives it, so broadcast
                // positions keep matching the rows on screen.
                searchEmployees = new ArrayList<>();
                searchEmployees.clear();
                if (s.length() == 0) {
                    for (UserDetails user : list) {
                        searchEmployees.add(user);
                    }
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        // Case-insensitive substring match on first name only: typing "an" matches
                        // a first name of "Daniel" or "ANNA".
                        if (list.get(j).getFirstName().toLowerCase().contains(s.toString().toLowerCase())) {
                            searchEmployees.add(list.get(j));
                        }
                    }
                }
                // The adapter is also given assignedToId, so the current pick stays marked after
                // filtering.
                adapterEmployees.notifyAdapter(searchEmployees,assignedToId);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // assignedToName is updated by the "isCrop" broadcast in mReciever, not by this
                // dialog directly.
                if (assignedToName.equals("none")) {
                    Toast.makeText(getContext(), "Please select an employee", Toast.LENGTH_SHORT).show();
                } else {
                    tvAssignedTo.setText(assignedToName);
                    tvAssignedTo.setCompoundDrawables(null, null, null, null);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text sets off onTextChanged with an empty string, which brings back
                // the full list.
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());
            }
        });
        dialog.show();
    }

    /**
     * Opens the equipment picker; picks toggle entries in selectedEquipments directly, so they
     * stay even if the dialog is dismissed without Done.
     */
    private void showSelectEquipmentDialog(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The catalogue is rebuilt on each opening, so custom names added earlier appear only in
        // selectedEquipments, not as rows.
        equipmentNames = new ArrayList<>();
        equipmentNames.add("Air Drill");
        equipmentNames.add("Air Seeder");
        equipmentNames.add("Air Tank/Cart");
                equipmentNames.add("Anhydrous Applicator");
        equipmentNames.add("Anhydrous Cart");
        equipmentNames.add("Auger");
        equipmentNames.add("Baler");
        equipmentNames.add("Blades");
        equipmentNames.add("Bucket");
        equipmentNames.add("Combine");
        equipmentNames.add("Cultivator");
        equipmentNames.add("Disk");
        equipmentNames.add("Ditcher");
        equipmentNames.add("Drill");
        equipmentNames.add("Fertilizer Tank");
        equipmentNames.add("Floater");
        equipmentNames.add("Grain Cart");
        equipmentNames.add("Grain Bagger");
        equipmentNames.add("Harrow Bar");
        equipmentNames.add("Hay Rake");
        equipmentNames.add("Hay Cutter");
        equipmentNames.add("Mower");
        equipmentNames.add("Planter");
        equipmentNames.add("Semi/Truck");
        equipmentNames.add("Swather");
        equipmentNames.add("Sprayer");
        equipmentNames.add("Spreader");
        equipmentNames.add("Tractor");
        equipmentNames.add("Other equipment");
        // A copy in the same order as equipmentNames, so a row position from the adapter indexes
        // searchEquipments correctly before any filtering.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(equipmentNames);
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), equipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done needs at least one pick; the grid adapter holds the same selectedEquipments
                // list, so notifying it is enough to show the changes.
                if (selectedEquipments.size() == 0) {
                    Toast.makeText(getContext(), "Please add atleast one equipment", Toast.LENGTH_SHORT).show();
                } else {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                    equipmentsAdapter.notifyAdapter(selectedEquipments);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is cleared and refilled in place, unlike the employee filter, which
                // builds a new list on each keystroke.
                searchEquipments.clear();
                if (s.length() == 0) {
                    searchEquipments.addAll(equipmentNames);
                } else {
                    for (int j = 0; j < equipmentNames.size(); j++) {
                        // Case-insensitive substring match: "air" keeps "Air Drill", "Air Seeder",
                        // "Air Tank/Cart" and "Anhydrous Cart"... only where the text contains
                        // "air", so the first three plus "Fertilizer Tank" are not all kept;
                        // "Fertilizer Tank" is dropped because it has no "air".
                        if (equipmentNames.get(j).toLowerCase().contains(s.toString().toLowerCase())) {
                            searchEquipments.add(equipmentNames.get(j));
                        }
                    }
                }
                // Passing selectedEquipments lets the adapter mark which shown rows are picked.
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * Opened by the "otherEquipment" broadcast; saves a name the user types as a new row that is
     * already picked.
     */
    private void showOtherEquipmentDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_equipment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText edOtherCrop=(EditText)dialog.findViewById(R.id.edOther);
        Button btnSave=(Button)dialog.findViewById(R.id.btnSave);
        Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry does nothing and the dialog stays open.
                if(!TextUtils.isEmpty(edOtherCrop.getText())){
                    // keep "Other equipment" as the last entry after inserting the custom one
                    equipmentNames.remove("Other equipment");
                    searchEquipments.remove("Other equipment");
                    searchEquipments.add(edOtherCrop.getText().toString());
                    equipmentNames.add(edOtherCrop.getText().toString());
                    // The custom name is added to the picks straight away, so the user does not
                    // need to tap its new row.
                    selectedEquipments.add(edOtherCrop.getText().toString());
                    searchEquipments.add("Other equipment");
                    equipmentNames.add("Other equipment");
                    adapterEquipmentNames.notifyAdapter(searchEquipments,selectedEquipments);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    // Receives selection events broadcast by the employee and equipment adapters
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles four kinds of message, checked in order: "isCrop" (employee picked),
            // "isRemoveEquipments", "otherEquipment", and otherwise a toggle of an equipment row.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isCrop", false)) {
                    String name = bundle.getString("name");
                    int position = bundle.getInt("position");
                    assignedToName = name;
                    // position indexes searchEmployees, the filtered list shown at the time of the
                    // tap, so the id matches the row the user saw.
                    assignedToId=searchEmployees.get(position).getId();
                    adapterEmployees.notifyAdapter(searchEmployees,searchEmployees.get(position).getId());
                } else if(bundle.getBoolean("isRemoveEquipments",false)){
                    // In read-only mode removal requests are ignored, so the shown equipment
                    // cannot change.
                    if(!isShow){
                        int position=bundle.getInt("position");
                        // Removes by index from the picked list; when it becomes empty, the grid
                        // is hidden and the add-equipment prompt comes back.
                        selectedEquipments.remove(position);
                        if(selectedEquipments.size()!=0) {
                            equipmentsAdapter.notifyAdapter(selectedEquipments);
                        }
                        else {
                            linearEquipments.setVisibility(View.GONE);
                            tvEquipments.setVisibility(View.VISIBLE);
                        }
                        }
                    }
                 else if(bundle.getBoolean("otherEquipment",false)){
                    showOtherEquipmentDialog();
                }
                 else {
                    // Toggles by name: a row already in selectedEquipments is removed, any other
                    // is added, so tapping a row twice leaves the picks unchanged.
                    int position=bundle.getInt("position");
                    if (selectedEquipments.contains(searchEquipments.get(position)))
                        selectedEquipments.remove(searchEquipments.get(position));
                    else
                        selectedEquipments.add(searchEquipments.get(position));
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                }
            }
        }
    };

    /**
     * Opens the picker on today's date, taken from the fields set in onViewCreated.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int i, int i1, int i2) {
        // i, i1 and i2 are the picked year, zero-based month and day. They are compared with today
        // field by field; today itself counts as valid, so with today at month index 5, day 10,
        // picking month 5 day 9 is rejected and month 6 day 1 is accepted.
        boolean validDate;
        String y = String.valueOf(i);
        String m, d;
        if (i < year) {
            validDate = false;
        } else {
            if (i == year) {
                if (i1 < month) {
                    validDate = false;
                } else {
                    if (i1 == month) {
                        if (i2 < day)
                            validDate = false;
                        else
                            validDate = true;
                    } else
                        validDate = true;
                }
            } else
                validDate = true;
        }
        // A past date clears the field, so the Done check treats it as missing.
        if (!validDate) {
            Toast.makeText(getActivity(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            tvCompletedBy.setText(null);
        } else {
            // i1 is zero-based, so padding happens below index 9: index 8 gives "09" and index 9
            // gives "10".
            if (i1 < 9) {
                m = "0" + String.valueOf(i1 + 1);
            } else {
                m = String.valueOf(i1 + 1);
            }
            if (i2 < 10) {
                d = "0" + String.valueOf(i2);
            } else {
                d = String.valueOf(i2);
            }
            // Written as year/month/day with two-digit month and day; picking month index 0, day 5
            // gives "<year>/01/05".
            tvCompletedBy.setText(y + "/" + m + "/" + d);
            tvCompletedBy.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * Fetches the owner's employees into list for the assignee dialog; it is called from
     * onViewCreated when the user is not an employee.
     */
    private void callEmployeesApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Reads the user again from preferences; this local hides the field of the same name.
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            Call<PojoGetRequests> call = RestClient.get().apiGetEmployees((userDetails.getId()));
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    // The dialog is dismissed and the list kept even while paused, so both are
                    // settled on return.
                    mProgressDialog.dismiss();
                    // On any other status the old list is kept, and the only trace is a debug log.
                    if (response.isSuccessful()) {
                        // Replaces list with the server's data, which may be null; the employee
                        // dialog copies list when it opens.
                        list = response.body().getData();
                        if (list != null) {

                        }
                    } else {
                        Log.d("error: ", response.message());
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same as callEmployeesApi, but for an employee: it loads colleagues that share the user's
     * referral code.
     */
    private void callColleaguesApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            Call<PojoGetRequests> call = RestClient.get().apiGetColleagues((userDetails.getReferralCode()));
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // As with employees, the server's list replaces list whole, and a null
                        // body list is stored as null.
                        list = response.body().getData();

                    } else {
                        Log.d("error: ", response.message());
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // From here on, the failure callbacks of the list fetches show no message.
        chkPause = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns failure messages back on for the list fetches.
        chkPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; without it the receiver would keep getting
        // broadcasts after the fragment is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }
}
