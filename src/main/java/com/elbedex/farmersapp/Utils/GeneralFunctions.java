package com.elbedex.farmersapp.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers shared by every screen: fragment transactions, dialogs, messages, the keyboard and the
 * network state.
 */
public class GeneralFunctions {

    /** Type 1 adds the fragment over the container; any other type replaces its content. */
    public static FragmentTransaction startFragmentTransaction(FragmentManager manager, Fragment fragment, String tag, int containerId,
                                                               boolean animate, boolean addToBackStack, int type) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (animate)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        if (type == 1)
            transaction.add(containerId, fragment, tag);
        else
            transaction.replace(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        return transaction;
    }

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public static boolean isOnline(Context context) {
        if (context == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Shows a message over the screen that holds the view; isLong keeps it up longer. */
    public static void showSnack(View view, String message, boolean isLong) {
        if (view != null)
            Toast.makeText(view.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showRetrofitError(View view) {
        showSnack(view, view == null ? null : view.getContext().getString(R.string.retrofit_error), false);
    }

    public static void showNetworkError(View view) {
        showSnack(view, view == null ? null : view.getContext().getString(R.string.network_error), false);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int GetDipsFromPixel(Context context, float pixels) {
        return (int) (pixels * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The file name at the end of a path. */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A message time in milliseconds as the date and time it stands for. */
    public static String setdate(String time) {
        try {
            return new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Tells the server that this user is signed in on this device (isLogin true) or signed out,
     * with the push token the device has, if any.
     */
    public static void apiRegisterDevice(String userId, boolean isLogin) {
        Call<PojoCommon> call = RestClient.get().apiRegisterDevice(userId, "android", DEVICE_TOKEN, isLogin ? "1" : "0");
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
            }

            @Override
            public void onFailure(Call<PojoCommon> call, Throwable t) {
            }
        });
    }

    /** The push token of this device, set when the messaging service gets one. */
    public static String DEVICE_TOKEN = "";
}
