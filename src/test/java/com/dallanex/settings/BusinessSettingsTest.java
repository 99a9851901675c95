/*
 * Saves a business's settings through BussinessSettingsActivity and checks them both on the server
 * and on a reopened screen. open() passes in the business details stored at sign-in and waits for
 * the three lists to load, so the spinners can be set and read. choose(), shown() and row() work
 * on a spinner through the text of its adapter's rows. business() reads what the server now holds.
 * NATIVE graphics mode gives real pixel data, so the uploaded logo can be compared with the image
 * served back and with the placeholder.
 */
package com.dallanex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.BussinessSettingsActivity;
import com.dallanex.utility.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** The business's settings, saved through BussinessSettingsActivity and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessSettingsTest {

    static {
        // Runs once when the class loads, before any test here builds a screen.
        TestSupport.server();
    }

    /**
     * The Robolectric application, used for preferences, intents and the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void changeBusinessThenReopen() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Logo Shop");
        TestSupport.signIn(context, owner);
        BussinessSettingsActivity screen = open();
        assertEquals("Logo Shop", text(screen, R.id.edt_company_name));
        // A new owner's business starts out with Nigeria as its country.
        assertEquals("Nigeria", shown(spinner(screen, R.id.spinner_country)));

        ((EditText) screen.findViewById(R.id.edt_company_name)).setText("Logo Shop Ltd");
        ((EditText) screen.findViewById(R.id.edt_phone_number)).setText("+233201234567");
        ((EditText) screen.findViewById(R.id.edt_address_business)).setText("5 Ring Road, Accra");
        choose(spinner(screen, R.id.spinner_company_industries), "Retail");
        choose(spinner(screen, R.id.spinner_country), "Ghana");
        choose(spinner(screen, R.id.spinner_language), "French");
        // ProfileSettingsTest's helper supplies a picked image through the upload button, so the
        // screen has a logo to send.
        ProfileSettingsTest.pickFromGallery(screen, R.id.btn_upload_img);
        // The bitmap as the screen holds it, kept for the pixel comparison with what the server
        // serves back.
        Bitmap picked = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_business_logo)).getDrawable()).getBitmap();
        screen.findViewById(R.id.btn_save_business_setting).performClick();
        // Finishing with RESULT_OK and the success toast mark a save that the server accepted.
        TestSupport.waitFor("the business to be saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(context.getString(R.string.business_updated_successfully), ShadowToast.getTextOfLatestToast());

        JsonObject business = business(owner);
        // The field names are the server's own spelling, including "Language" with a capital L.
        assertEquals("Logo Shop Ltd", business.get("companyname").getAsString());
        assertEquals("+233201234567", business.get("phonenumber").getAsString());
        assertEquals("5 Ring Road, Accra", business.get("address").getAsString());
        assertEquals("Retail", business.get("industry").getAsString());
        assertEquals("Ghana", business.get("country").getAsString());
        assertEquals("French", business.get("Language").getAsString());
        Bitmap served;
        // Fetches the logo from the URL the server stored and decodes it for comparison.
        try (InputStream in = new URL(business.get("logourl").getAsString()).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // sameAs compares size, configuration and every pixel, so any re-encoding that changes
        // pixels fails the check.
        assertTrue("the server serves the logo the screen sent", picked.sameAs(served));

        // AccountSettingFragment fetches the user info again after a save, then opens the screen.
        TestSupport.signIn(context, owner);
        // Signing in again refreshes the stored business details, which open() passes on; without
        // it the screen would show the details from before the save.
        BussinessSettingsActivity again = open();
        assertEquals("Logo Shop Ltd", text(again, R.id.edt_company_name));
        assertEquals("+233201234567", text(again, R.id.edt_phone_number));
        assertEquals("5 Ring Road, Accra", text(again, R.id.edt_address_business));
        assertEquals("Retail", shown(spinner(again, R.id.spinner_company_industries)));
        assertEquals("Ghana", shown(spinner(again, R.id.spinner_country)));
        assertEquals("French", shown(spinner(again, R.id.spinner_language)));
        // The upload button is expected to be hidden once a logo is saved.
        assertEquals(View.GONE, again.findViewById(R.id.btn_upload_img).getVisibility());
        ImageView logo = again.findViewById(R.id.iv_business_logo);
        // The placeholder's centre pixel, so the check below can tell the loaded logo from the
        // default image.
        int placeholder = centre(BitmapFactory.decodeResource(again.getResources(), R.mipmap.v_logo));
        // The logo loads asynchronously, so the test polls until the centre pixel matches the
        // served image and differs from the placeholder.
        TestSupport.waitFor("the saved logo to show", () -> logo.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) logo.getDrawable()).getBitmap()) == centre(served)
                && centre(((BitmapDrawable) logo.getDrawable()).getBitmap()) != placeholder);
    }

    @Test
    public void emptyBusinessNameIsRefusedAndNothingSent() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Named Shop");
        TestSupport.signIn(context, owner);
        BussinessSettingsActivity screen = open();
        ((EditText) screen.findViewById(R.id.edt_company_name)).setText("");
        screen.findViewById(R.id.btn_save_business_setting).performClick();
        // Runs the posted main-thread work, so the toast is already shown when it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.enter_company_name), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server keeps the original name, which shows that the refused save sent nothing.
        assertEquals("Named Shop", business(owner).get("companyname").getAsString());
    }

    /** Opens the screen as AccountSettingFragment does and waits for its three lists. */
    private BussinessSettingsActivity open() {
        Intent intent = new Intent(context, BussinessSettingsActivity.class);
        // Passes the business details saved at sign-in as the "business" extra, as the settings
        // flow does.
        intent.putExtra("business", new AppPreferences(context).getCurrentBusinessSettingDetails());
        BussinessSettingsActivity screen = Robolectric.buildActivity(BussinessSettingsActivity.class, intent).setup().get();
        // The hidden progress bar and the country adapter together mark that all the lists have
        // loaded; spinners read earlier would have nothing to select.
        TestSupport.waitFor("the industry, language and country lists", () -> spinner(screen, R.id.spinner_country).getAdapter() != null
                && screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /** Picks the entry with the text, as a tap in the spinner's list does. */
    private static void choose(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches by the visible text of each row, so the entry must be spelled exactly as the
            // list shows it.
            if (entry.equals(row(spinner, i))) {
                spinner.setSelection(i);
                // Idling the main looper runs the selection listener before the test goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row has the text, instead of leaving the earlier selection in
        // place.
        throw new AssertionError("no entry " + entry);
    }

    /** The text of the spinner's selected row. */
    private static String shown(Spinner spinner) {
        return row(spinner, spinner.getSelectedItemPosition());
    }

    private static String row(Spinner spinner, int position) {
        // Builds a fresh row view with no recycled view, then reads its tv_name label.
        View row = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The business as the server holds it (the "business" of GetTrueUserInfo). */
    private static JsonObject business(TestSupport.Account owner) throws Exception {
        // The team member id is sent as the literal text "null", with the business id and the
        // owner's token.
        JsonObject info = TestSupport.call("GET", "Account/GetTrueUserInfo?teammemberuserid=null&businessid="
                + owner.businessId, owner.token, null);
        // Takes the first entry of the "business" array as this owner's business.
        return info.getAsJsonArray("business").get(0).getAsJsonObject();
    }

    private static Spinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static int centre(Bitmap bitmap) {
        // One pixel from the middle of the bitmap, a cheap fingerprint for telling two images
        // apart.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(Activity screen, int id) {
        // The text of a TextView or EditText by id, for comparing field contents.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
