/*
 * Checks ProfileSettingsActivity from start to finish: a signed-in owner edits the names and picks
 * a gallery picture, the save is awaited through its toast, and the stored user info and the
 * served picture are read back. The first test then signs in again and opens a new screen to see
 * the saved names and picture loaded; the second shows a blank last name refused. pickFromGallery
 * is package-visible and answers the picture sheet with a red PNG from the cache directory. centre
 * and placeholder compare pictures by their middle pixel.
 */
package com.dallanex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.ProfileSettingsActivity;
import com.dallanex.utility.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The profile: names and picture, saved through ProfileSettingsActivity and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSettingsTest {

    static {
        // Runs once at class load, before any test, and the returned server is not kept.
        TestSupport.server();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void changeNamesAndPictureThenReopen() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Profile Shop");
        TestSupport.signIn(context, owner);
        ProfileSettingsActivity screen = open();
        assertEquals("Ada", text(screen, R.id.edt_first_name));

        ((EditText) screen.findViewById(R.id.edt_first_name)).setText("Grace");
        ((EditText) screen.findViewById(R.id.edt_last_name)).setText("Hopper");
        pickFromGallery(screen, R.id.rl_profile_image);
        // The bitmap shown after picking is kept, so it can be compared with the one the server
        // serves.
        Bitmap picked = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_profile_image)).getDrawable()).getBitmap();
        screen.findViewById(R.id.btn_save_profile_setting).performClick();
        // The save is asynchronous, so the success toast is awaited before the finish and
        // RESULT_OK checks.
        TestSupport.waitFor("the profile to be saved", () -> context.getString(R.string.profile_updated_successfully)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        JsonObject info = TestSupport.call("GET", "Account/UserInfo?userid=" + owner.userId, owner.token, null);
        assertEquals("Grace", info.get("firstname").getAsString());
        assertEquals("Hopper", info.get("lastname").getAsString());
        Bitmap served;
        try (InputStream in = new URL(info.get("profileimageurl").getAsString()).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // Bitmap.sameAs holds only when size, configuration and every pixel match, so the server
        // must return the picture as the screen sent it.
        assertTrue("the server serves the picture the screen sent", picked.sameAs(served));

        // AccountSettingFragment fetches the user info again after a save, then opens the screen.
        TestSupport.signIn(context, owner);
        ProfileSettingsActivity again = open();
        assertEquals("Grace", text(again, R.id.edt_first_name));
        assertEquals("Hopper", text(again, R.id.edt_last_name));
        assertEquals(View.GONE, again.findViewById(R.id.tv_name_initials).getVisibility());
        ImageView picture = again.findViewById(R.id.iv_profile_image);
        // centre takes the middle pixel with integer division; for a 40 x 30 picture that is (20,
        // 15).
        int shown = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        // The wait ends only once the view holds a bitmap whose middle pixel matches the served
        // picture and differs from the placeholder, so a view still showing the placeholder cannot
        // pass.
        TestSupport.waitFor("the saved picture to show", () -> picture.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) picture.getDrawable()).getBitmap()) == shown
                && centre(((BitmapDrawable) picture.getDrawable()).getBitmap()) != centre(placeholder(again)));
    }

    /**
     * A last name of one space must be refused even after a picture is picked, and the screen must
     * stay open.
     */
    @Test
    public void aRefusedNameAfterTheSavedPictureKeepsTheScreenOpen() throws Exception {
        TestSupport.signIn(context, TestSupport.newOwner("Profile Shop"));
        ProfileSettingsActivity screen = open();
        ((EditText) screen.findViewById(R.id.edt_last_name)).setText(" ");
        pickFromGallery(screen, R.id.rl_profile_image);
        screen.findViewById(R.id.btn_save_profile_setting).performClick();
        TestSupport.waitFor("the refusal", () -> "Please enter the last name.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    private ProfileSettingsActivity open() {
        Intent intent = new Intent(context, ProfileSettingsActivity.class);
        // The screen is given the current business settings under the "business" extra; setup()
        // takes it through create, start and resume.
        intent.putExtra("business", new AppPreferences(context).getCurrentBusinessSettingDetails());
        return Robolectric.buildActivity(ProfileSettingsActivity.class, intent).setup().get();
    }

    /**
     * Taps the view that opens SelectImageBottomSheet, chooses the gallery and answers it with a
     * picture file, as the system's picker would (Robolectric's media store reads every picture
     * as a blank 100 x 100 one).
     */
    static void pickFromGallery(FragmentActivity screen, int opener) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog is called on the sheet without a null check, so the idle above must already
        // have committed it.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        sheet.getDialog().findViewById(R.id.btn_gallery_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // System.nanoTime() in the name gives each call its own file in the cache directory.
        File file = new File(screen.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file's URI; idling lets the screen read and show it before the
        // caller continues.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Bitmap placeholder(Activity screen) {
        return BitmapFactory.decodeResource(screen.getResources(), R.drawable.bg_circle_image);
    }

    /**
     * Also works for EditText fields, since EditText extends TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
