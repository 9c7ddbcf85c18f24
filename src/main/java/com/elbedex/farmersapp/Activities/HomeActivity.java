/*
 * onCreate registers two local receivers that live until onDestroy. On a first creation only, it
 * puts the dashboard into container_layout and passes along the launch extras. The drawer's items
 * close the menu, pop back to that dashboard and, for settings, push SettingsFragment over it.
 * Log-out reads the stored user, tells the server, wipes Prefs and restarts at StartingActivity.
 * mPrefs is shared by the unit receiver and log-out.
 */
package com.elbedex.farmersapp.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.DashBoardFragment;
import com.elbedex.farmersapp.Fragments.SettingsFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

/**
 * The signed-in home: every screen is a fragment in container_layout, and the side menu opens
 * on a "side_menu" broadcast of type show_menu and is locked or unlocked by type lock_menu.
 * The dashboard's unit toggle ("temperature_unit") is kept where the dashboard reads it.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    DrawerLayout drawerLayout;
    TextView tvLogout, tvDashboard, tvSettings;
    Prefs mPrefs;

    /**
     * The "broadcast_type" extra picks the action, and any other value is ignored. For lock_menu,
     * a true "lock_menu" extra keeps the drawer closed and locked. A false or missing one unlocks
     * it.
     */
    private final BroadcastReceiver sideMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("broadcast_type");
            if ("show_menu".equals(type))
                drawerLayout.openDrawer(Gravity.START);
            else if ("lock_menu".equals(type))
                drawerLayout.setDrawerLockMode(intent.getBooleanExtra("lock_menu", false)
                        ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    };

    /**
     * A missing "isCelsius" extra counts as true, so "celsius" is stored.
     */
    private final BroadcastReceiver temperatureUnitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPrefs.save("celsius_or_fahrenheit", intent.getBooleanExtra("isCelsius", true) ? "celsius" : "fahrenheit");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mPrefs = Prefs.with(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        tvLogout = findViewById(R.id.tvLogout);
        tvDashboard = findViewById(R.id.tvDashboard);
        tvSettings = findViewById(R.id.tvSettings);
        tvLogout.setOnClickListener(this);
        tvDashboard.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        // LocalBroadcastManager delivers only within this app's process, and only while these
        // receivers are registered (until onDestroy).
        LocalBroadcastManager.getInstance(this).registerReceiver(sideMenuReceiver, new IntentFilter("side_menu"));
        LocalBroadcastManager.getInstance(this).registerReceiver(temperatureUnitReceiver, new IntentFilter("temperature_unit"));
        // On recreation the fragment manager restores the fragments already shown, so adding the
        // dashboard again would put a second one in the container.
        if (savedInstanceState == null) {
            // a notification's extras (type "notification") go on to the dashboard, which opens the chat
            DashBoardFragment dashBoardFragment = new DashBoardFragment();
            dashBoardFragment.setArguments(getIntent().getExtras());
            GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), dashBoardFragment, "", R.id.container_layout, false, false, 3).commit();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sideMenuReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(temperatureUnitReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Closes the menu first, so it does not stay open over the screen that follows.
        drawerLayout.closeDrawers();
        if (view == tvLogout)
            showLogoutDialog();
        else {
            // back to the dashboard at the bottom of the stack; settings go over it
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The dashboard item needs nothing more, because the pop above already shows it.
            if (view == tvSettings)
                GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new SettingsFragment(), "", R.id.container_layout, false, true, 3).commit();
        }
    }

    /** Asks in dialog_logout; Yes signs the device out, clears what is stored (as MapActivity's log-out does) and restarts. */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        // A transparent window background lets dialog_logout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tvTittle)).setText(R.string.logout_question);
        dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The stored user must be read before removeAll below wipes it. When none is
                // stored, the server call is skipped.
                UserDetails userDetails = mPrefs.getObject("user_data", UserDetails.class);
                if (userDetails != null)
                    GeneralFunctions.apiRegisterDevice(userDetails.getId(), false);
                mPrefs.removeAll();
                Intent intent = new Intent(HomeActivity.this, StartingActivity.class);
                // Clearing the task drops this activity and everything under it, so Back from
                // StartingActivity cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }
}
