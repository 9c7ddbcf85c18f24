/*
 * Shows the settings list: eight text rows and a menu button, all handled by one onClick. Rows one
 * to six first send a local "side_menu" broadcast with broadcast_type "lock_menu" and then push a
 * screen into container_layout. Rows three and four reuse HelpSupportFragment, passing a page URL
 * built from RestClient.BASE_URL and a title. Rows seven and eight both start
 * InAppPurchaseActivity. The menu button sends "show_menu" instead.
 */
package com.elbedex.farmersapp.Fragments;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbedex.farmersapp.Activities.InAppPurchaseActivity;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    ImageButton btnMenu;
    /**
     * Matched by reference in onClick, so each field must hold the same instance that received the
     * listener in onViewCreated.
     */
    TextView tvName1, tvName2, tvName3, tvName4, tvName5, tvName6, tvName7, tvName8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_setting, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        btnMenu = view.findViewById(R.id.btnMenu);
        tvName1 = view.findViewById(R.id.tvName1);
        tvName2 = view.findViewById(R.id.tvName2);
        tvName3 = view.findViewById(R.id.tvName3);
        tvName4 = view.findViewById(R.id.tvName4);
        tvName5 = view.findViewById(R.id.tvName5);
        tvName6 = view.findViewById(R.id.tvName6);
        tvName7 = view.findViewById(R.id.tvName7);
        tvName8 = view.findViewById(R.id.tvName8);

        tvName1.setOnClickListener(this);
        tvName2.setOnClickListener(this);
        tvName3.setOnClickListener(this);
        tvName4.setOnClickListener(this);
        tvName5.setOnClickListener(this);
        tvName6.setOnClickListener(this);
        tvName7.setOnClickListener(this);
        tvName8.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Branches compare view references rather than IDs; a view that is not one of these nine
        // fields falls through with no effect.
        if (v == tvName1) {
            // The broadcast goes out before the transaction and tells in-process receivers of the
            // side_menu action to lock the menu. LocalBroadcastManager delivers only within this
            // app.
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new EditProfileFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName2) {
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChangePasswordFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName3) {
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            HelpSupportFragment helpSupportFragment = new HelpSupportFragment();
            Bundle bundle = new Bundle();
            // The page URL is BASE_URL plus a fixed path. The argument keys "url" and "tittle",
            // spelled exactly as here, are what any reader of these arguments must use.
            bundle.putString("url", RestClient.BASE_URL + "farmer/helpandsupport.html");
            bundle.putString("tittle", "Help & Support");
            helpSupportFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), helpSupportFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName4) {
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            HelpSupportFragment helpSupportFragment = new HelpSupportFragment();
            Bundle bundle = new Bundle();
            // Same setup as the row above, differing only in the page path and the title.
            bundle.putString("url", RestClient.BASE_URL + "farmer/privacyPolicy.html");
            bundle.putString("tittle", "Privacy Policy");
            helpSupportFragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), helpSupportFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName5) {
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new FeedbackFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName6) {

            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "lock_menu");
            in.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new BugReportFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == tvName7) {
            // Started without flags, so the purchase screen opens on top of this one and Back
            // returns here.
            Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
            startActivity(i);
        } else if (v == tvName8) {
            // Same target as the row above; both rows lead to the one purchase screen.
            Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
            startActivity(i);
        } else if (v == btnMenu) {
            // Unlike the rows, this sends show_menu with no lock_menu extra and pushes no
            // fragment.
            Intent in = new Intent("side_menu");
            in.putExtra("broadcast_type", "show_menu");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(in);

        }

    }
}
