/*
 * Lists the current user's employees in an expandable list with two groups, "Management" and "Farm
 * Hands". Tapping an employee opens the dialer with that person's number. The list is fetched
 * through Retrofit using the id of the user stored under "user_data" in Prefs. prepareListData
 * then splits it by designation, and a new EmployeeDetailAdapter shows it. The fetch runs when the
 * view is created and again on each "request_employee" local broadcast whose isRequest is false.
 * The adapter reports the tapped positions through onClick. They are kept in fields so openDialPad
 * can still read them after a CALL_PHONE permission round trip under request code 13.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EmployeeDetailAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.AnimatedExpandableListView;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeFragments extends Fragment implements EasyPermissions.PermissionCallbacks,EmployeeDetailAdapter.SelectItem {
    private AnimatedExpandableListView expandableListView;
    /**
     * Maps each header string to its employees. prepareListData replaces this map rather than
     * updating it.
     */
    HashMap<String, List<UserDetails>> listDataChild;
    List<String> listDataHeader;
    /**
     * previousPos is the last group clicked, used to keep only one group open. childPosition and
     * groupPosition identify the employee to call. In all three, -1 means none.
     */
    int previousPos=-1,childPosition=-1,groupPosition=-1;
    /**
     * Raw server list that prepareListData splits into groups.
     */
    List<UserDetails> list=new ArrayList<>();
    /**
     * False between onPause and onResume. A failure arriving then only dismisses the progress
     * dialog, without a message.
     */
    boolean chkPause =true;


    // broadcast receiver
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A broadcast without extras is ignored. A missing isRequest counts as false and
            // triggers a refetch. EmployeeManagementFragment sends this action when its Employees
            // tab is tapped.
            if (extras != null ) {
                Boolean isRequest = extras.getBoolean("isRequest",false);

                if(!isRequest){
                    callEmployeesApi();
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employees,container,false);
        return  v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableListView=(AnimatedExpandableListView)view.findViewById(R.id.expandableView);
        // The tapped row outlives a recreation while the permission dialog is open.
        if (savedInstanceState != null) {
            childPosition = savedInstanceState.getInt("childPosition", -1);
            groupPosition = savedInstanceState.getInt("groupPosition", -1);
        }
        // Starting empty means the first adapter shows both headers with no rows until the fetch
        // replaces the list.
        list=new ArrayList<>();
        prepareListData();
        expandableListView.setAdapter(new EmployeeDetailAdapter(getContext(),this,getFragmentManager(),listDataHeader,listDataChild));


        //******************  Setting the indicator on the right side  ****************
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // setIndicatorBoundsRelative exists only from API 18, so older devices use absolute
        // bounds. Both calls place the group arrow between 50 and 20 units in from the right edge,
        // each amount converted by GetDipsFromPixel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expandableListView.setIndicatorBounds(width - GeneralFunctions.GetDipsFromPixel(getContext(),50), width - GeneralFunctions.GetDipsFromPixel(getContext(),20));
        } else {
            expandableListView.setIndicatorBoundsRelative(width - GeneralFunctions.GetDipsFromPixel(getContext(),50), width - GeneralFunctions.GetDipsFromPixel(getContext(),20));
        }

        // Child rows get no indicator; group rows use the custom drawable.
        expandableListView.setChildIndicator(null);
        expandableListView.setGroupIndicator(getResources().getDrawable(R.drawable.custom_expandable_indicator));


        //expand single at a time
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // First toggles the clicked group with animation.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroupWithAnimation(groupPosition);

                } else {
                    expandableListView.expandGroupWithAnimation(groupPosition);
                }
                // Then collapses the previously clicked group if it differs and is still open. For
                // example, with group 0 open, clicking 1 expands 1, collapses 0 and sets
                // previousPos to 1.
                if (previousPos >= 0 && previousPos!=groupPosition && expandableListView.isGroupExpanded(previousPos)) {
                    expandableListView.collapseGroupWithAnimation(previousPos);
                }
                previousPos=groupPosition;
                // Returning true consumes the click, so the list's default expand and collapse do
                // not run on top of the animated one.
                return true;
            }
        });
        // First fetch. Later fetches come from the broadcast receiver.
        callEmployeesApi();


        // register to local broadcast manager, dropping any earlier registration first, so a
        // recreated view leaves one receiver
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("request_employee"));
    }
    private void prepareListData() {
        // Fresh collections on every call, so each new adapter gets its own lists.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader.add("Management");
        listDataHeader.add("Farm Hands");
        List<UserDetails> Management = new ArrayList<>();
        // The designation must match exactly, case included. Employees with a null or any other
        // designation appear in neither group. For example, designations Management, Farm Hands
        // and null give one row per group, and the third employee is left out.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDesignation() != null) {
                if (list.get(i).getDesignation().equals("Management")) {
                    Management.add(list.get(i));
                }
            }
        }
        List<UserDetails> FarmHands = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDesignation() != null) {
                if (list.get(i).getDesignation().equals("Farm Hands")) {
                    FarmHands.add(list.get(i));
                }
            }
        }
        // Header strings are the keys, so openDialPad can find a group by looking up
        // listDataHeader.get(groupPosition).
        listDataChild.put(listDataHeader.get(0), Management);
        listDataChild.put(listDataHeader.get(1), FarmHands);
    }
    private void callEmployeesApi() {
        // When offline, only a toast is shown; no dialog appears and no call is made.
        if (GeneralFunctions.isOnline(getContext())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            Call<PojoGetRequests> call = RestClient.get().apiGetEmployees(userDetails.getId());

            // enqueue runs the request asynchronously. On Android, Retrofit delivers these
            // callbacks on the main thread.
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    mProgressDialog.dismiss();
                    // Skips all view work if the fragment was detached before the response
                    // arrived.
                    if(isAdded()){
                        mProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            // If the body's data is null, the current adapter is left as it was.
                            list = response.body().getData();
                            if (list != null)
                            {
                                prepareListData();
                                expandableListView.setAdapter(new EmployeeDetailAdapter(getContext(), EmployeeFragments.this, getFragmentManager(), listDataHeader, listDataChild));
                            }
                        }
                        else {
                            // A non-success response is only logged; the list is not changed.
                            Log.d("error: ", response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if(chkPause){
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can restore the tapped row after recreation.
        outState.putInt("childPosition", childPosition);
        outState.putInt("groupPosition", groupPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        chkPause=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        chkPause=true;
    }
    private void callPermission(){
        String[] perms = {Manifest.permission.CALL_PHONE};
        // With the permission already granted, the dialer opens at once. Otherwise the request
        // under code 13 continues in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            openDialPad();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,getString(R.string.call_permission),13, perms);
        }
    }
    private void openDialPad(){

        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The group index selects the header and the child index selects the employee in that
        // header's list. For example, group 1 and child 0 give the first Farm Hands employee from
        // the most recent prepareListData.
        String phoneNumber=listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).getPhoneNumber();
        intent.setData(Uri.parse("tel:"+phoneNumber));
        startActivity(intent);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the call permission code opens the dialer.
        if(requestCode==13){
            openDialPad();
        }
    }

    /**
     * A denial does nothing; the dialer does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(int childPos,int groupPos) {
        childPosition=childPos;
        groupPosition=groupPos;
        // Before Marshmallow there is no runtime check, so the dialer opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callPermission();
        }
        else
        {
            openDialPad();
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated.
        super.onDestroy();

        // unregister to local broadcast manager
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
