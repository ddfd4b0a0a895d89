/*
 * Exercises the ad-tracking helper under Robolectric. One test checks that starting it adds a
 * hidden, JavaScript-enabled web view to the activity's frame and loads the given URL. The other
 * checks that its corruption probe reports true only when opening a database throws.
 */
package com.sollato.apps.farmheroes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTruthTest
{
    @Test
    public void addsHiddenJavaScriptWebViewAndLoadsFirstUrl()
    {
        BonsaiActivity activity = Robolectric.buildActivity(BonsaiActivity.class).setup().get();
        AdTruth adTruth = new AdTruth(activity);
        adTruth.firstStart("https://example.com/start");
        // Idling the main looper runs any work firstStart queued there before the frame is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup frame = activity.getViewGroup();
        // The web view is expected to be the frame's newest child, so it is read at index
        // childCount - 1.
        WebView webView = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://example.com/start", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webViewIsProbablyCorruptOnlyWhenCacheDatabaseFailsToOpen()
    {
        BonsaiActivity activity = Robolectric.buildActivity(BonsaiActivity.class).setup().get();
        assertFalse(AdTruth.webViewIsProbablyCorrupt(activity));
        // Wrapping the activity and overriding openOrCreateDatabase to throw SQLiteException makes
        // the probe see a failing database, while every other call still reaches the real
        // activity.
        assertTrue(AdTruth.webViewIsProbablyCorrupt(new ContextWrapper(activity)
        {
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                    SQLiteDatabase.CursorFactory factory)
            {
                throw new SQLiteException("unable to open database file");
            }
        }));
    }
}
