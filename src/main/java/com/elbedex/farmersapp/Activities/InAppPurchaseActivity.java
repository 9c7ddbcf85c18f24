/*
 * Creates a BillingProcessor in onCreate. Its callbacks drive showSubscription, which keeps
 * ApplicationGlobal.isSubscribed, the "user_subscription" pref and the screen in step. The
 * Subscribe button starts the purchase flow. Its result must be routed back to bp through
 * onActivityResult for onProductPurchased to fire. bp is released in onDestroy.
 */
package com.elbedex.farmersapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.ApplicationGlobal;
import com.elbedex.farmersapp.Utils.Prefs;

/**
 * Offers the monthly subscription that the dashboard checks, through Google Play billing, and
 * shows whether the user has it. Only Play's answer sets the subscription.
 */
public class InAppPurchaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The same product id is used to start the purchase and to test ownership, so both always
     * refer to one subscription.
     */
    static final String MONTHLY_SUBSCRIPTION = "com.farmermade.monthlysubscription";
    Button btnBack, btnSubscribe;
    TextView tvStatus;
    BillingProcessor bp;
    Prefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        mPrefs = Prefs.with(this);
        btnBack = findViewById(R.id.btnBack);
        btnSubscribe = findViewById(R.id.btnSubscribe);
        tvStatus = findViewById(R.id.tvStatus);
        btnBack.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);

        String key = "YOUR_PLAY_LICENSE_KEY";
        bp = new BillingProcessor(this, key, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                // Ownership is read back from bp instead of being assumed from the callback, so
                // the stored state always matches bp's list.
                showSubscription(bp.isSubscribed(MONTHLY_SUBSCRIPTION));
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                // An error changes only the status text and leaves the stored subscription as it
                // was.
                tvStatus.setText(R.string.billing_error);
            }

            @Override
            public void onBillingInitialized() {
                // If refreshing owned purchases fails, the && short-circuits to false, and "not
                // subscribed" is stored and shown.
                showSubscription(bp.loadOwnedPurchasesFromGoogle() && bp.isSubscribed(MONTHLY_SUBSCRIPTION));
            }
        });
    }

    /** Stores the answer where the dashboard and the notifications read it, and shows it. */
    private void showSubscription(boolean subscribed) {
        ApplicationGlobal.isSubscribed = subscribed;
        mPrefs.save("user_subscription", subscribed);
        tvStatus.setText(subscribed ? R.string.subscribed : R.string.not_subscribed);
        // While subscribed, the button is disabled, so the same subscription cannot be started
        // twice.
        btnSubscribe.setEnabled(!subscribed);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            finish();
        } else if (v == btnSubscribe) {
            // false when Play billing is not there to start the purchase
            if (!bp.subscribe(this, MONTHLY_SUBSCRIPTION))
                tvStatus.setText(R.string.billing_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to the billing flow; anything
        // else goes on to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (bp != null)
            bp.release();
        super.onDestroy();
    }
}
