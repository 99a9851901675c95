/*
 * Checks adding, editing and refusing bank accounts through AddBankAccountActivity, and reads the
 * result back from the server rather than from the screen. save() fills the three fields and hands
 * the screen to submit(), which clicks save and waits until the activity finishes with RESULT_OK.
 * banks() fetches the business's list through TestSupport and parses it with JSONParser, so each
 * test can compare it against what it entered. Each test creates and signs in its own owner, so
 * the lists start empty.
 */
package com.dallanex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddBankAccountActivity;
import com.dallanex.model.pojo.AllBankResponse;
import com.dallanex.model.pojo.Bank;
import com.dallanex.parser.JSONParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Bank accounts: AddBankAccountActivity adds and, opened with a "bank_detail", updates. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountsTest {

    static {
        // Runs once when the class loads, before any test here builds a screen.
        TestSupport.server();
    }

    /**
     * The Robolectric application, used to build intents and to look up the expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addTwoBanksAndEditOne() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Bank Shop");
        TestSupport.signIn(context, owner);

        save(new Intent(context, AddBankAccountActivity.class), "First Bank", "0123456789", "Bank Shop Ltd");
        save(new Intent(context, AddBankAccountActivity.class), "Zenith", "5550001111", "Ada Obi");
        // The banks are checked by index, so the server is expected to list them in the order they
        // were added.
        List<Bank> banks = banks(owner);
        assertEquals(2, banks.size());
        assertBank(banks.get(0), "First Bank", "0123456789", "Bank Shop Ltd");
        assertBank(banks.get(1), "Zenith", "5550001111", "Ada Obi");

        // The row's edit button opens the screen with the bank (AllBankDetailsAdapter).
        Intent edit = new Intent(context, AddBankAccountActivity.class);
        // With a bank_detail extra, the screen switches to update mode and fills its fields from
        // the bank.
        edit.putExtra("bank_detail", banks.get(1));
        AddBankAccountActivity screen = Robolectric.buildActivity(AddBankAccountActivity.class, edit).setup().get();
        assertEquals(context.getString(R.string.title_update_bank), text(screen, R.id.tv_title));
        assertEquals("Zenith", text(screen, R.id.edt_bank_name));
        assertEquals("5550001111", text(screen, R.id.edt_account_number));
        ((EditText) screen.findViewById(R.id.edt_account_name)).setText("Ada Obi Stores");
        // Only the account name changes, so the update must keep both the bank name and the
        // account number.
        submit(screen);

        banks = banks(owner);
        // Still two banks afterwards, so the edit replaced the bank instead of adding a third.
        assertEquals(2, banks.size());
        assertBank(banks.get(0), "First Bank", "0123456789", "Bank Shop Ltd");
        assertBank(banks.get(1), "Zenith", "5550001111", "Ada Obi Stores");
    }

    @Test
    public void emptyAccountNumberIsRefusedAndNothingSent() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Careful Shop");
        TestSupport.signIn(context, owner);
        AddBankAccountActivity screen = Robolectric.buildActivity(AddBankAccountActivity.class,
                new Intent(context, AddBankAccountActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_bank_name)).setText("First Bank");
        ((EditText) screen.findViewById(R.id.edt_account_name)).setText("Careful Shop");
        // The account number is left empty, while the other two fields are filled.
        screen.findViewById(R.id.btn_main).performClick();
        // Runs the posted main-thread work, so the toast is already shown when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.enter_account_number), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused save must not reach the server, so the new owner still has no banks.
        assertTrue(banks(owner).isEmpty());
    }

    private static void save(Intent intent, String bankName, String accountNumber, String accountName) {
        // Each call builds a fresh screen from the given intent, so repeated saves add separate
        // banks.
        AddBankAccountActivity screen = Robolectric.buildActivity(AddBankAccountActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_bank_name)).setText(bankName);
        ((EditText) screen.findViewById(R.id.edt_account_number)).setText(accountNumber);
        ((EditText) screen.findViewById(R.id.edt_account_name)).setText(accountName);
        submit(screen);
    }

    private static void submit(AddBankAccountActivity screen) {
        screen.findViewById(R.id.btn_main).performClick();
        // Finishing is the screen's signal that the server accepted the save; waitFor keeps
        // polling until then.
        TestSupport.waitFor("the bank to be saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The business's banks as AllBankDetailsActivity reads them. */
    private static List<Bank> banks(TestSupport.Account owner) throws Exception {
        // Uses the same query that AllBankDetailsActivity makes, authorised with the owner's
        // token.
        String json = TestSupport.text("GET", "AccountSettings/GetallBanks?userid=" + owner.userId
                + "&businessid=" + owner.businessId, owner.token, null);
        // Returns the banks list from the parsed AllBankResponse.
        return JSONParser.parseJsonToObject(json, AllBankResponse.class).getBanks();
    }

    private static void assertBank(Bank bank, String bankName, String accountNumber, String accountName) {
        assertEquals(bankName, bank.getBankname());
        assertEquals(accountNumber, bank.getAccountnumber());
        assertEquals(accountName, bank.getAccountname());
    }

    private static String text(Activity screen, int id) {
        // The text of a TextView or EditText by id, for comparing field contents.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
