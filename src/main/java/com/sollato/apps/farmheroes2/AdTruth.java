/*
 * Sets up a hidden, JavaScript-enabled WebView inside the activity's frame layout and later loads
 * a URL into it. On API level 8 and below the constructor first probes the WebView cache database
 * and skips creating the view if that probe fails; firstStart then does nothing. Creation and
 * loading are both run on the UI thread, so the constructor must run after the activity's layout
 * exists.
 */
package com.sollato.apps.farmheroes2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public class AdTruth
{
    private WebView mWebView;
    private BonsaiActivity mMainActivity;
    
    public AdTruth(BonsaiActivity activity)
    {
        mMainActivity = activity;
        boolean webViewIsProbablyCorrupt = false;
        // The cache probe runs only on API 8 and below; newer versions always get a WebView.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            webViewIsProbablyCorrupt = webViewIsProbablyCorrupt(activity);
        }
        if (!webViewIsProbablyCorrupt) {
            mMainActivity.runOnUiThread(new Runnable()
            {
                @Override
                @SuppressLint("SetJavaScriptEnabled")
                public void run()
                {
                    mWebView = new WebView(activity);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.setVisibility(View.GONE);
                    mMainActivity.getViewGroup().addView(mWebView);
                }
            });
        }
    }
    
    public void firstStart(final String url)
    {
        mMainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Null when the probe failed. Posted in order after the creation runnable, so a
                // URL loaded after construction finds the view.
                if (mWebView != null)
                    mWebView.loadUrl(url);
            }
        });
    }
    
    // Treats the WebView as unusable if its cache database cannot be opened.
    public static final boolean webViewIsProbablyCorrupt(Context context)
    {
        boolean res = false;
        try {
            SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
            if (db != null) {
                db.close();
            } else {
                res = true;
            }
        } catch (Throwable t) {
            Log.w("BonsaiActivity", t);
            // Any Throwable, errors included, counts as corrupt.
            res = true;
        }
        return res;
    }
}
