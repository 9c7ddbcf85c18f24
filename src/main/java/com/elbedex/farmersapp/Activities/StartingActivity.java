/*
 * Decides which screen the app opens on, using the user record saved under "user_data" through
 * Prefs. It first sets up crash reporting, the layout and the status bar. With no saved user, it
 * shows SplashFragment in flContainer. An employee (flag "1") or a user with farms goes to
 * HomeActivity. Farms are looked for first on the user record, then in the separate "user_farms"
 * preference. Everyone else goes to MapActivity.
 */
package com.elbedex.farmersapp.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.elbedex.farmersapp.Fragments.SplashFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

import io.fabric.sdk.android.Fabric;

public class StartingActivity extends AppCompatActivity {


    Prefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised first, before any other work in onCreate runs.
        Fabric.with(this, new Crashlytics());


        setContentView(R.layout.activity_main);
        mPrefs = Prefs.with(StartingActivity.this);
        // The branches below treat a null result as "nobody logged in" and keep the user on the
        // splash screen.
        UserDetails userDetails = mPrefs.getObject("user_data", UserDetails.class);

        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21 (Lollipop), so the colour is applied only
        // there, while the flags above are set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(getResources().getColor(R.color.colorGreenLogin));

        // Only this branch keeps StartingActivity on screen; every other branch replaces it with a
        // new task.
        if (userDetails == null) {
            GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new SplashFragment(), "", R.id.flContainer, true, false, 1)
                    .commit();

        } else if (userDetails.getIsEmployee() != null && userDetails.getIsEmployee().equals("1")) {
            Intent intent = new Intent(StartingActivity.this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back in the
            // started activity does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The slide animation is applied only in the employee branch; the farm branches start
            // HomeActivity with the default transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {
            if (userDetails.getFarm() != null && userDetails.getFarm().size() != 0) {
                Intent intent = new Intent(StartingActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else if (mPrefs.getFarmData("user_farms") != null && mPrefs.getFarmData("user_farms").size() != 0) {
                Intent intent = new Intent(StartingActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // no farm yet: let the user pick one on the map
                Intent intent = new Intent(StartingActivity.this, MapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
