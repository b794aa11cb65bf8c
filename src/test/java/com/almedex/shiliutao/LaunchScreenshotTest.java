/*
 * Finds the single LAUNCHER activity the manifest declares, starts it against the local server,
 * waits until the buy tab's right grid has items, then lays the window out at 480×800 and writes
 * it as a PNG; the directory can be changed with the screenshot.dir system property.
 */
package com.almedex.shiliutao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the manifest's LAUNCHER with the server replacement running
 * and saves its first screen as target/screenshots/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenshotTest {
    @Test
    public void launcherRendersToPng() throws Exception {
        // Called before any screen is built, so the app's server url points at this test's server.
        LocalServer.use();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher must match; with none or several the test fails here instead of
        // picking one.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().visible().get();
        // the first tab's answers are in before the picture is taken
        final Activity buy = DeviceTabShadows.activity((TabHost) activity.findViewById(android.R.id.tabhost), "tab2");
        // The grid is checked for null before its count, so the loop keeps idling until it is
        // inflated.
        LocalServer.idleUntil(() -> buy.findViewById(R.id.right_gridview) != null
                && ((GridView) buy.findViewById(R.id.right_gridview)).getCount() > 0);

        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        // Both specs are EXACTLY, so the whole window is forced to 480×800 whatever size it asks
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 does not matter for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
