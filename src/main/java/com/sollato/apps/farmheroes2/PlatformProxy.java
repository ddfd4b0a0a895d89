/*
 * Holds a BonsaiActivity and forwards splash, frame-rate and activity-lookup calls to it; the
 * native createNativeInstance takes the activity and returns an int that BonsaiActivity passes to
 * its base onCreate.
 */
package com.sollato.apps.farmheroes2;

public class PlatformProxy
{
    private BonsaiActivity mActivity;

    private PlatformProxy(BonsaiActivity activity)
    {
        mActivity = activity;
    }

    private void removeSplashScreen()
    {
        mActivity.removeSplashScreen();
    }

    private void showSplashScreen()
    {
        mActivity.showSplashScreen();
    }

    private BonsaiActivity getMainActivity()
    {
        return mActivity;
    }

    private void setTargetFps(int fps)
    {
        mActivity.setTargetFps(fps);
    }

    public static native int createNativeInstance(BonsaiActivity activity);
}
