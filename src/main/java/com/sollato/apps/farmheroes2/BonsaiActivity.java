/*
 * Hosts the game view beneath a full-screen splash view in one FrameLayout and lets the splash be
 * removed or shown again. onCreate loads the native library, creates the native platform instance
 * that the base class receives, locks portrait orientation and builds the layout. Splash changes
 * are applied on the UI thread and check the view's parent first, so repeated calls do nothing.
 */
package com.sollato.apps.farmheroes2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.king.core.GameActivity;

public class BonsaiActivity extends GameActivity
{
    private FrameLayout mFrameLayout;
    private SplashView mSplashView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The native library must be loaded before createNativeInstance, a native method, is
        // called below.
        System.loadLibrary("bonsai");

        super.setHasSplashScreen(true);
        mSplashView = new SplashView(this);
        super.setMinimizeInsteadOfForceQuit(true);

        super.onCreate(savedInstanceState, PlatformProxy.createNativeInstance(this));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(mSplashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the game view beneath the splash, which was added first and so is drawn on
        // top.
        mFrameLayout.addView(getGameView(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void removeSplashScreen()
    {
        // Removal first goes through the game thread and only then posts the view change to the UI
        // thread.
        runOnGameThread(new Runnable()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mSplashView.getParent() == mFrameLayout) {
                            mFrameLayout.removeView(mSplashView);
                            Log.i("FictionFactory", "Splash screen removed");
                        }
                    }
                });
            }
        });
    }

    public void showSplashScreen()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // addView without an index appends, so a re-shown splash covers the game view
                // again.
                if (mSplashView.getParent() != mFrameLayout)
                    mFrameLayout.addView(mSplashView,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public ViewGroup getViewGroup()
    {
        return mFrameLayout;
    }

    private class SplashView extends View
    {
        private Bitmap mLogo;
        private Bitmap mGradient;
        private final float PORTRAIT_SCALE = 0.5f;
        private final float LANDSCAPE_SCALE = 0.2355f;

        public SplashView(Context context)
        {
            super(context);
            mLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_logo);
            mGradient = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.orange_gradient_background);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            // decodeResource yields null if a drawable cannot be decoded; then only the base
            // drawing happens.
            if (mLogo == null || mGradient == null)
                return;

            RectF backgroundRect = new RectF(0f, 0f, this.getWidth(), this.getHeight());
            canvas.drawBitmap(mGradient, null, backgroundRect, null);

            float scale;

            // A square view takes the portrait branch. Landscape sizes the logo to 23.55% of the
            // view height, portrait to half the view width; both keep the logo's aspect ratio.
            if (this.getWidth() > this.getHeight()) {
                scale = LANDSCAPE_SCALE * this.getHeight() / mLogo.getHeight();
            } else {
                scale = PORTRAIT_SCALE * this.getWidth() / mLogo.getWidth();
            }

            float width = scale * mLogo.getWidth();
            float height = scale * mLogo.getHeight();

            // Centres the logo; getWidth() / 2 is integer division. Example: a 1080x1920 view and
            // a 400x200 logo give scale 1.35, size 540x270, and a rect from 270,825 to 810,1095.
            RectF logoRect = new RectF(this.getWidth() / 2 - width / 2, this.getHeight() / 2
                    - height / 2, this.getWidth() / 2 + width / 2, this.getHeight() / 2 + height
                    / 2);
            canvas.drawBitmap(mLogo, null, logoRect, null);
        }
    }
}
