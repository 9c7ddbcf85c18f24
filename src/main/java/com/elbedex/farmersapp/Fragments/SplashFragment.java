/*
 * onResume schedules showLogin 2000 ms ahead and onPause cancels it, so leaving and coming back
 * starts the full wait again. The login then replaces the splash in flContainer, animated and off
 * the back stack, so Back does not return here.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;

/**
 * First screen when nobody is signed in: shows the logo for a moment, then the log-in.
 */
public class SplashFragment extends Fragment {

    /**
     * The delay in milliseconds.
     */
    private static final long SPLASH_TIME = 2000;
    private final Handler handler = new Handler();
    private final Runnable showLogin = new Runnable() {
        @Override
        public void run() {
            // The run may come after the fragment has left its activity; isAdded skips the
            // transaction in that case.
            if (isAdded())
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new LoginFragment(), "", R.id.flContainer, true, false, 3).commit();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(showLogin, SPLASH_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(showLogin);
    }
}
