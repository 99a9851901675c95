package com.dallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the program as a phone would (the README's start command; not part of the test run): the
 * API stand-in on loopback, the content providers that the manifest declares (as Android creates
 * them before any screen), then the activity that the manifest's MAIN/LAUNCHER filter names. It
 * plays the host's part only: it starts each activity the app asks for, ends the ones the app
 * finishes and lets the main looper run, its clock moving on, until the splash has routed. It then
 * prints the activity reached with its visible texts and draws it into target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    static {
        TestSupport.server();
    }

    @Test
    public void launch() throws Exception {
        System.out.println("API stand-in at " + TestSupport.server().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // The providers are created before the first activity, as they are on a device.
        TestSupport.createProviders(context);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // This is null when the manifest has no MAIN/LAUNCHER activity, and the next line then
        // throws.
        ResolveInfo found = context.getPackageManager().resolveActivity(launcher, 0);
        String first = found.activityInfo.name;
        ActivityController<? extends Activity> shown = TestSupport.start(launcher.setClassName(context, first)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // The host: run the main looper (200 ms of clock a step) and start what the app asks for,
        // until a screen other than the launcher's has been up and idle for a second.
        int quietSteps = 0;
        // The loop stops after 300 steps (60 s of looper clock) or after 5 quiet steps (one
        // second) on a later screen.
        for (int step = 0; step < 300 && quietSteps < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A real pause, so Volley's own threads get wall time to answer.
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Only a finished activity is torn down; one left open stays created behind the
                // new one.
                if (shown.get().isFinishing()) {
                    shown.pause().stop().destroy();
                }
                shown = TestSupport.start(next);
                quietSteps = 0;
            } else if (!shown.get().getClass().getName().equals(first)) {
                quietSteps++;
            }
        }

        Activity screen = shown.get();
        System.out.println("Reached " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        visibleTexts(decor, texts);
        System.out.print(texts);

        // The decor already has its size from setup's layout. 360 dp at xhdpi is 720 pixels wide.
        // A zero size would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File png = new File("target/launch.png");
        // The path is relative to the working directory, and the folder is created when missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath() + " (" + picture.getWidth() + "x" + picture.getHeight() + ")");
    }

    /** Each shown text view's text (an empty field's hint), one a line, in screen order. */
    private static void visibleTexts(View view, StringBuilder out) {
        // isShown also checks every ancestor, so a hidden branch is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                // Line breaks are flattened, to keep exactly one text on each output line.
                out.append("  ").append(shown.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
