package com.selvovik.okbang;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovik.okbang.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the host's part and no more. It starts the stub server, puts a
 * user and a few gifts on it through its API, starts the app as Robolectric hosts it, saves a
 * screenshot of the launcher screen as target/launcher.png, prints the visible texts, and stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHost {

    @Test
    public void start() throws IOException {
        System.out.println("Stub server on http://127.0.0.1:" + server.getPort());
        String token = register("13900000000", "demo123");
        postGift(token, "帮忙带一杯奶茶", "1", "1", "1", "6");
        postGift(token, "周末电影票", "1", "2", null, "6");
        postGift(token, "代取快递", "2", "3", "3", "6");

        final MainActivity activity = launch(MainActivity.class);
        waitFor(() -> texts(activity.getWindow().getDecorView(), R.id.txt_title).size() >= 2);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screenshot = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        System.out.println("Visible texts:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
