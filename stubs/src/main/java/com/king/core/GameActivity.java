/*
 * Stand-in for the game engine's base activity, which belongs to the engine's maker and cannot be
 * had here. It holds only the members that the shell calls: the settings are kept in fields, the
 * game view is a plain View and the game thread is a HandlerThread.
 */
package com.king.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class GameActivity extends Activity
{
    private boolean mHasSplashScreen;
    private boolean mMinimizeInsteadOfForceQuit;
    private int mTargetFps;
    private int mNativeHandle;
    private View mGameView;
    private HandlerThread mGameThread;
    private Handler mGameHandler;

    public void setHasSplashScreen(boolean hasSplashScreen)
    {
        mHasSplashScreen = hasSplashScreen;
    }

    public void setMinimizeInsteadOfForceQuit(boolean minimize)
    {
        mMinimizeInsteadOfForceQuit = minimize;
    }

    public void setTargetFps(int fps)
    {
        mTargetFps = fps;
    }

    protected void onCreate(Bundle savedInstanceState, int nativeHandle)
    {
        super.onCreate(savedInstanceState);
        mNativeHandle = nativeHandle;
        mGameView = new View(this);
        mGameThread = new HandlerThread("GameThread");
        mGameThread.start();
        mGameHandler = new Handler(mGameThread.getLooper());
    }

    public View getGameView()
    {
        return mGameView;
    }

    public void runOnGameThread(Runnable runnable)
    {
        mGameHandler.post(runnable);
    }
}
