/*
 * Hosts a two-page ViewPager driven by two segmented tab labels: Requests selects page 0 and
 * Employees selects page 1. It also shows the user's referral code as the employer code. Tapping a
 * tab restyles both labels, moves the pager and sends a local broadcast with isRequest false.
 * EmployeeFragments listens for the "request_employee" one and refetches. A receiver for
 * "chat_intent" broadcasts with isChat true opens ChatFragment for the named user. Each onResume
 * rebuilds the pager adapter and returns to the Requests tab.
 */
package com.elbedex.farmersapp.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.Adapters.ViewPagerAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

public class EmployeeManagementFragment extends Fragment implements View.OnClickListener{
    TextView tvRequests,tvEmployees,tvEmployerCode;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    Button btnBack;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_employee_management,container,false);


        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvRequests=(TextView)view.findViewById(R.id.tvRequests);
        tvEmployees=(TextView)view.findViewById(R.id.tvEmployees);
        tvEmployerCode=(TextView)view.findViewById(R.id.tvEmployerCode);
        viewPager=(ViewPager)view.findViewById(R.id.viewPager);
        btnBack=(Button)view.findViewById(R.id.btnBack);
        tvRequests.setOnClickListener(this);
        tvEmployees.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The referral code comes from the user object stored under "user_data" in Prefs. Nothing
        // is shown when the code is null.
        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        String referralCode = userDetails.getReferralCode();
        if (referralCode != null) {
            // The four substrings join into the whole 16-character code.
            tvEmployerCode.setText(referralCode.substring(0, 4) + referralCode.substring(4, 8) + referralCode.substring(8, 12) + referralCode.substring(12, 16));
        }

        // Any earlier registration is dropped first, so a recreated view leaves one receiver.
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,
                new IntentFilter("chat_intent"));


    }

    @Override
    public void onClick(View view) {
        if(view==tvEmployees){
            // The selected tab gets the filled background and white text; the other gets the
            // outline and green text.
            tvEmployees.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve));
            tvRequests.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
            tvEmployees.setTextColor(getResources().getColor(R.color.colorWhite));
            tvRequests.setTextColor(getResources().getColor(R.color.colorGreen));
            viewPager.setCurrentItem(1);

            // EmployeeFragments refetches its list on this action when isRequest is false.
            Intent intent = new Intent("request_employee");
            intent.putExtra("isRequest",false);
            //send broadcast
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        }
        else if(view==tvRequests){
            tvEmployees.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
            tvRequests.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve));
            tvEmployees.setTextColor(getResources().getColor(R.color.colorGreen));
            tvRequests.setTextColor(getResources().getColor(R.color.colorWhite));
            viewPager.setCurrentItem(0);

            // A separate action from the one EmployeeFragments listens to.
            Intent intent = new Intent("request_response");
            intent.putExtra("isRequest",false);
            //send broadcast
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);


        }
        else if(view ==btnBack){
            getFragmentManager().popBackStack();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built on the child fragment manager, so the pages belong to this
        // fragment. Because this runs on every resume, coming back always shows page 0 with
        // Requests styled as selected, whichever tab was open before.
        adapter=new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tvEmployees.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
        tvRequests.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_background_left_curve));
        tvEmployees.setTextColor(getResources().getColor(R.color.colorGreen));
        tvRequests.setTextColor(getResources().getColor(R.color.colorWhite));
        viewPager.setCurrentItem(0);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // opens the chat screen for the user named in the broadcast
            boolean isChat = intent.getBooleanExtra("isChat",false);
            // Broadcasts without isChat set to true are ignored.
            if(isChat ){
                String name=intent.getStringExtra("name");
                String id=intent.getStringExtra("id");
                String pic=intent.getStringExtra("pic");

                // name, id and pic pass through under the same keys. Any of them is null if the
                // broadcast lacked it.
                ChatFragment fragment=new ChatFragment();
                Bundle bundle=new Bundle();
                bundle.putString("name",name);
                bundle.putString("id",id);
                bundle.putString("pic",pic);

                fragment.setArguments(bundle);
                // Pushes the chat screen into container_layout with the same helper and flags used
                // elsewhere to open screens.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),fragment ,"",R.id.container_layout,true,true,3).commit();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister to local broadcast manager
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
}
