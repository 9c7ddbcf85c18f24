/*
 * Reads the arguments once in onViewCreated: the title goes into the header and the address is
 * loaded into the WebView. Back pops the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

/**
 * A help page in a WebView: the page at the "url" argument under the "tittle" argument.
 */
public class HelpSupportFragment extends Fragment implements View.OnClickListener {

    Button btnBack;
    TextView tvTittle;
    /**
     * Gets no settings beyond a WebViewClient, so it runs with WebView's defaults, JavaScript off
     * among them.
     */
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_support, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack = view.findViewById(R.id.btnBack);
        tvTittle = view.findViewById(R.id.tvTittle);
        webView = view.findViewById(R.id.webView);
        btnBack.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments, the title and the page stay blank.
        if (bundle != null) {
            tvTittle.setText(bundle.getString("tittle"));
            // Links open inside the WebView, not in a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(bundle.getString("url"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        }
    }
}
