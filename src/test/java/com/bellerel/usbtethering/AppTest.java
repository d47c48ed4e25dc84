/*
 * Base for the Robolectric tests: start() takes MainActivity through create, start and resume and
 * records its controller, and after each test every recorded screen is paused, stopped and
 * destroyed in start order, so no screen runs on into the next test.
 */
package com.bellerel.usbtethering;

import android.app.Application;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does, and ends each started screen after the test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application mApplication = RuntimeEnvironment.getApplication();

    /**
     * JUnit makes a new instance for each test, so this list holds only that test's screens.
     */
    private final List<ActivityController<MainActivity>> mStarted = new ArrayList<>();

    protected MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mStarted.add(controller);
        return controller.get();
    }

    @After
    public void finishStarted() {
        for (ActivityController<MainActivity> controller : mStarted)
            controller.pause().stop().destroy();
    }
}
