/*
 * Shows an app's URL full screen in a WebView with JavaScript, DOM storage and plugins turned on.
 * Back first walks the page history. Once the history is exhausted, it resumes TV playback unless
 * the app keeps TV playback running, and then closes the fragment. The WebView is destroyed along
 * with the fragment's view.
 */
package com.soldatec.android.streaming.activity.actions.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.AbstractFullscreenFragment;
import com.soldatec.android.streaming.data.App;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;

public class Html5AppFragment extends AbstractFullscreenFragment
{
    public WebView wvApp;
    /**
     * Must be set before onCreateView runs, since its url is loaded there.
     */
    public App app;

    @Override
    public boolean onBackPressed()
    {
        // While the page has history, back only steps within it and the fragment stays open.
        if (this.wvApp.canGoBack())
        {
            this.wvApp.goBack();
            return true;
        }

        if (!app.continueTvPlayback)
            NotificationCenter.fire(NotificationType.ResumePlayback, this, null);

        super.onBackPressed();
        
        // The key is always reported as handled, whatever the base class does.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.html5_app_fragment, container, false);

        this.wvApp = view.findViewById(R.id.wvApp);

        wvApp.setWebChromeClient(new WebChromeClient());

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        wvApp.setWebViewClient(new WebViewClient());

        WebSettings webSettings = wvApp.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        
        this.wvApp.loadUrl(this.app.url);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // The WebView is destroyed before the base class tears the view down.
        this.wvApp.destroy();
        super.onDestroyView();
    }
}
