package com.dorlevan.dorlevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README, mvn test -Dtest=LaunchApp): the portal replacement and the launcher
 * activity, printing what the first screen shows. The test command leaves it out.
 */
public class LaunchApp extends PortalTestCase {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        finishLoads();
        ViewGroup markers = markers(activity);
        System.out.println(activity.getTitle() + ": " + markers.getChildCount() + " agencias en el mapa");
        for (int i = 0; i < markers.getChildCount(); i++) {
            System.out.println(((TextView) markers.getChildAt(i)).getText());
        }
    }
}
