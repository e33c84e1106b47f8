/*
 * Resolves the app's launcher activity from the package manager, starts it, gives it about a
 * second of main looper runs, then prints the visible texts and saves a PNG of the decor view.
 * Nothing is asserted; the output is for looking at.
 */
package com.valmelin.graincircle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as Android would: the manifest's Application, then its LAUNCHER
 * activity (-Dlaunch=ReactMain picks that entry), the main looper run; prints the screen's texts
 * and saves target/screen.png. Run with mvn -B test -Dtest=AppStart; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String wanted = System.getProperty("launch", "");
        ResolveInfo chosen = null;
        // The first launcher entry is kept unless a later one's class name ends with the launch
        // property; with the property unset the first entry wins.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
            if (chosen == null || (!wanted.isEmpty() && info.activityInfo.name.endsWith(wanted))) {
                chosen = info;
            }
        }
        launch.setClassName(app, chosen.activityInfo.name);
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + chosen.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(chosen.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        // Twenty rounds of idling with 50 ms sleeps give work running off the main thread about a
        // second to post back before the capture.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + Screen.texts(activity));
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes drawing produce real pixels; the bitmap takes the decor
        // view's size laid out from the qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
