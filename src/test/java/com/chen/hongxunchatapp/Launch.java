/*
 * Starts the app's launcher screen under Robolectric, found through the package manager's launch
 * intent. It then prints every text view's text and hint to standard output and renders the whole
 * window into a PNG. print walks the view tree depth-first, so the output follows layout order.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.chen.hongxunchatapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (the host's part, run by the README's start command): resolves the manifest's launcher,
 * starts it under Robolectric, prints the screen's texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the screen through create, start and resume and makes it visible, as a user
        // would see it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        print(root);
        // createBitmap throws when the root has zero width or height, so the window must already
        // have a size here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or opening the
        // stream fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields extend TextView, so they are printed too, under their own
            // class names.
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + " (hint: " + text.getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            // Recursion reaches text views nested at any depth inside layouts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
