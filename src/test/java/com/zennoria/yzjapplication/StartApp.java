/*
 * Builds one activity through Robolectric's full setup and blocks in the inherited waitFor until
 * the condition below holds. Then it prints the screen's texts and draws the decor view into a
 * PNG. Drawing before the wait ends would capture lists that have no rows yet.
 */
package com.zennoria.yzjapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zennoria.yzjapplication.custom.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric with the server stand-in: launches a launcher entry (the shops
 * launcher, or the one that -Dlauncher names, e.g. SJ_Card_Manager_Activity), prints the texts on its
 * screen and writes a screenshot (README: mvn -B test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {
    @Test
    public void start() throws Exception {
        String launcher = "com.zennoria.yzjapplication.activity." + System.getProperty("launcher", "MainActivity");
        // setup() runs create through resume and makes the window visible, so the decor view
        // exists to search and draw; asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        waitFor(() -> {
            RecyclerView shops = activity.findViewById(R.id.recycler);
            LoadListView batches = activity.findViewById(R.id.load_listview);
            // && binds tighter than ||, so this holds when either the shop list's first row shows
            // an icon drawable or the batch list has at least two children.
            return shops != null && shops.getChildCount() > 0
                    && ((ImageView) shops.getChildAt(0).findViewById(R.id.img_icon)).getDrawable() != null
                    || batches != null && batches.getChildCount() > 1;
        });
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen shows:");
        for (String text : texts(screen, true)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
