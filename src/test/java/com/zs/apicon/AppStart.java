/*
 * Seeds event preferences and six feature rows, then launches whichever activity the manifest
 * marks as launcher. It waits for the header image and then dumps the visible texts. It then
 * renders the decor view to a PNG. The database, the preferences and the idleUntil polling come
 * from AppTestCase.
 */
package com.zs.apicon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, the way the launcher does: puts a few feature rows into the
 * app's database (the event download would), opens the manifest's launcher activity, prints the texts
 * that the screen shows and writes its picture to target/home.png. Run by name (see the README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        prefs.edit().putString("event_name", "Sample Event").putString("event_id", "SAMPLE").apply();
        String[][] features = {{"100", "Programs", "Conference"}, {"102", "Faculty", "Conference"},
                {"103", "Attendees", "Conference"}, {"134", "Visitors Book", "Exhibitors"},
                {"114", "Exhibitors", "Exhibitors"}, {"115", "Sponsors", "Exhibitors"}};
        // The group order is i / 3 in integer division, so rows 0–2 get order 0 and rows 3–5 get
        // order 1. The group code repeats the group name.
        for (int i = 0; i < features.length; i++)
            insert("tb_feature", "feature_code", features[i][0], "feature_name", features[i][1],
                    "feature_order", String.valueOf(i), "main_group_name", features[i][2],
                    "main_group_code", features[i][2], "main_group_order", String.valueOf(i / 3));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolves the class by name, so the test follows whatever activity the manifest names,
        // and asSubclass throws at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the header image comes through Glide's own threads
        ImageView header = activity.findViewById(R.id.img_home_header);
        // Gives up after about ten seconds without failing, so a missing image still leads to a
        // picture, only without the header.
        idleUntil(() -> header.getDrawable() != null);
        // One more second of main-looper time lets posted layout work settle before the texts are
        // read and the view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(root);
        // Uses the decor view's laid-out size, and a zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home.png");
    }

    /**
     * Depth-first walk in which a view that is not VISIBLE cuts off its whole subtree, and empty
     * TextViews print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
