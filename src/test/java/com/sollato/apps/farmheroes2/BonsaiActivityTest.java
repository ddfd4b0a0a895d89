/*
 * Drives the game activity and its engine-facing proxy under Robolectric, reaching non-public
 * members through reflection. setUp builds a fully started activity, keeps its frame and splash
 * view, and constructs a proxy bound to it. The helpers invoke proxy methods by name, read fields
 * from a named class and drain the game thread's looper on demand. Removing the splash goes from
 * the game thread to the UI thread, so tests idle each looper in turn to observe each stage.
 */
package com.sollato.apps.farmheroes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.king.core.GameActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BonsaiActivityTest
{
    private BonsaiActivity mActivity;
    private ViewGroup mFrame;
    private View mSplash;
    private Object mProxy;

    @Before
    public void setUp() throws Exception
    {
        mActivity = Robolectric.buildActivity(BonsaiActivity.class).setup().get();
        mFrame = mActivity.getViewGroup();
        // The launch test asserts that the frame holds the game view at index 0 and the splash at
        // index 1, and this lookup depends on that order.
        mSplash = mFrame.getChildAt(1);
        Constructor<PlatformProxy> constructor =
                PlatformProxy.class.getDeclaredConstructor(BonsaiActivity.class);
        constructor.setAccessible(true);
        mProxy = constructor.newInstance(mActivity);
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares the
     * field, such as GameActivity for the engine settings.
     */
    private static Object field(Class<?> type, Object object, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Invokes the first declared proxy method whose name matches, ignoring parameter types, so
     * overloads are not told apart. An unknown name throws NoSuchMethodException.
     */
    private Object engineCalls(String name, Object... args) throws Exception
    {
        for (Method method : PlatformProxy.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(mProxy, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void idleGameThread() throws Exception
    {
        HandlerThread gameThread =
                (HandlerThread) field(GameActivity.class, mActivity, "mGameThread");
        // Runs the tasks posted through runOnGameThread, which lets a test stop after the
        // game-thread half of an operation.
        shadowOf(gameThread.getLooper()).idle();
    }

    private String draw(int width, int height)
    {
        // Laying out gives the splash its size before drawing, and the shadow canvas records each
        // bitmap draw as text.
        mSplash.layout(0, 0, width, height);
        Canvas canvas = new Canvas();
        mSplash.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void launchCreatesNativeInstanceAndLayersSplashOverGameView() throws Exception
    {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
        assertNotEquals(0, field(GameActivity.class, mActivity, "mNativeHandle"));
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertSame(mFrame, content.getChildAt(0));
        assertEquals(2, mFrame.getChildCount());
        assertSame(mActivity.getGameView(), mFrame.getChildAt(0));
        assertEquals("SplashView", mSplash.getClass().getSimpleName());
    }

    @Test
    public void splashDrawsGradientAndCentredLogo() throws Exception
    {
        String drawable = "Bitmap for resource:com.sollato.apps.farmheroes2:drawable/";
        // At 1080x1920 the logo is 540x270, centred at ((1080-540)/2, (1920-270)/2) = (270, 825).
        // At 1920x1080 it is 508.68x254.34, centred at (705.66, 412.83).
        assertEquals(drawable + "orange_gradient_background at (0.0,0.0) with height=1920.0 and "
                + "width=1080.0\n" + drawable + "loading_logo at (270.0,825.0) with height=270.0 "
                + "and width=540.0", draw(1080, 1920));
        assertEquals(drawable + "orange_gradient_background at (0.0,0.0) with height=1080.0 and "
                + "width=1920.0\n" + drawable + "loading_logo at (705.66,412.83) with "
                + "height=254.34 and width=508.68", draw(1920, 1080));
        Field logo = mSplash.getClass().getDeclaredField("mLogo");
        logo.setAccessible(true);
        // With mLogo cleared, the splash records no draws at all, not even the gradient.
        logo.set(mSplash, null);
        assertEquals("", draw(1080, 1920));
    }

    @Test
    public void removeSplashScreenRunsOnGameThreadThenUiThreadOnce() throws Exception
    {
        engineCalls("removeSplashScreen");
        idleGameThread();
        assertSame(mFrame, mSplash.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        // The splash is detached only after the main looper runs, leaving just the game view.
        assertEquals(1, mFrame.getChildCount());
        assertEquals(null, mSplash.getParent());
        engineCalls("removeSplashScreen");
        idleGameThread();
        shadowOf(Looper.getMainLooper()).idle();
        // The second remove changes nothing and adds no log, so exactly one removal message is
        // recorded.
        assertEquals(1, ShadowLog.getLogsForTag("FictionFactory").size());
        assertEquals("Splash screen removed", ShadowLog.getLogsForTag("FictionFactory").get(0).msg);
    }

    @Test
    public void showSplashScreenAppendsSplashOnce() throws Exception
    {
        engineCalls("removeSplashScreen");
        idleGameThread();
        shadowOf(Looper.getMainLooper()).idle();
        engineCalls("showSplashScreen");
        engineCalls("showSplashScreen");
        // Two show calls followed by one main-looper idle still leave a single splash, added back
        // above the game view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mFrame.getChildCount());
        assertSame(mActivity.getGameView(), mFrame.getChildAt(0));
        assertSame(mSplash, mFrame.getChildAt(1));
    }

    @Test
    public void engineReachesActivityAndFrameRate() throws Exception
    {
        assertSame(mActivity, engineCalls("getMainActivity"));
        engineCalls("setTargetFps", 30);
        assertEquals(30, field(GameActivity.class, mActivity, "mTargetFps"));
    }
}
