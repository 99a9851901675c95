package com.dallanex.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.dallanex.R;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Small helpers shared by every screen: toasts, number formatting, validation, the user's
 * currency and initials, sharing and signing out.
 */
public class AppUtility {

    /**
     * A single Random shared by every call. java.util.Random is thread-safe.
     */
    private static final Random RANDOM = new Random();

    /**
     * Shows a toast; longDuration picks Toast.LENGTH_LONG over Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Money: grouped thousands and two decimals, e.g. 1500.5 gives "1,500.50".
     */
    public static String formatNumber(double value) {
        // Locale.ENGLISH fixes "," for grouping and "." for decimals whatever the device's locale,
        // which removeComma relies on.
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125 gives "0.13" rather than
        // "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Whole numbers and counts: grouped thousands, no decimals, e.g. 1500 gives "1,500".
     */
    public static String formatNumber(int value) {
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return format.format(value);
    }

    /**
     * Text typed into an amount field (commas already removed): the digits are grouped again and
     * the decimals typed are kept, at most two, e.g. "1500.5" gives "1,500.5". Text that is not a
     * number comes back unchanged.
     */
    public static String formatNumber(String value) {
        try {
            BigDecimal number = new BigDecimal(value);
            // The scale is the number of decimals typed: "1500.5" has 1 and "1500" has 0. "1.5E+3"
            // has -2, which is raised to 0, and "12.345" is capped at 2 and gives "12.35".
            int decimals = Math.min(Math.max(number.scale(), 0), 2);
            DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            format.setMinimumFractionDigits(decimals);
            format.setMaximumFractionDigits(decimals);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(number);
        } catch (Exception e) {
            return value;
        }
    }

    public static String removeComma(String value) {
        // Throws NullPointerException on null.
        return value.replace(",", "");
    }

    /**
     * Drops the trailing dot of a half-typed amount, so "12." gives "12".
     */
    public static String removeDot(String value) {
        // Only one trailing dot is removed, so "12.." gives "12.".
        if (value.endsWith(".")) {
            return value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * A plain decimal number such as "12", "-3" or "12.50"; no commas, signs only in front.
     */
    public static boolean isNumeric(String value) {
        // At least one digit must follow any dot. ".5" and "-3" match, while "12.", "", "+5" and
        // "1,000" do not.
        return value.matches("-?\\d*\\.?\\d+");
    }

    /**
     * Rounds half up to the given decimal places. NaN and the infinities come back unchanged.
     */
    public static double roundOff(double value, int places) {
        // BigDecimal.valueOf would throw NumberFormatException on these values.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf uses the double's shortest decimal text. So 2.675 rounds to 2.68, not
        // the 2.67 its exact binary value would give.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundOffBy2Digit(double value) {
        return roundOff(value, 2);
    }

    /**
     * The share of value in total as a percent with one decimal, as plain text that
     * Float.parseFloat reads, e.g. 849.4 of 1150 gives "73.9".
     */
    public static String calculatePercentage(double value, double total) {
        // A total of 0 gives NaN or Infinity, which roundOff passes through unchanged. The text is
        // then "NaN" or "Infinity", and Float.parseFloat reads both back.
        return String.valueOf(roundOff((value / total) * 100, 1));
    }

    /**
     * The current business's currency symbol, which callers put straight in front of amounts.
     * Currencies are stored as "name - symbol" (e.g. "Euro Member Countries - €"), so the part
     * after the last " - " is used; "" when no business or currency is stored.
     */
    public static String getUserCurrency(Context context) {
        Business business = new AppPreferences(context).getCurrentBusinessSettingDetails();
        if (business == null || TextUtils.isEmpty(business.getCurrency())) {
            return "";
        }
        String currency = business.getCurrency();
        // lastIndexOf means a name that itself contains " - " still yields only the symbol.
        // Without any separator, the whole trimmed text is used.
        int separator = currency.lastIndexOf(" - ");
        if (separator >= 0) {
            // Adding 3 skips the separator's three characters.
            currency = currency.substring(separator + 3);
        }
        return currency.trim();
    }

    /**
     * Signs the user out: forgets the stored session and restarts the app from its launcher
     * activity in a new task, which routes a signed-out user to the welcome screen.
     */
    public static void performLogout(Context context) {
        new AppPreferences(context).clearAll();
        // Null when the package has no launcher activity. The session is then cleared but no
        // screen opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is required when the context is not an Activity. Together with CLEAR_TASK
            // it removes every screen of the old task, so Back cannot return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Signs out of the Google account chosen for Google sign-in, so the next attempt asks again.
     */
    public static void gmailLogout(Context context) {
        // signOut runs asynchronously, and its result is not awaited here.
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /**
     * Active when the expiry date (DateUtils.DATE_FORMAT_3) has not passed; a missing or
     * unreadable date is not active.
     */
    public static boolean isSubscriptionDateActive(String dateExpire) {
        if (TextUtils.isEmpty(dateExpire)) {
            return false;
        }
        try {
            // A new SimpleDateFormat is created per call because the class is not thread-safe. It
            // parses leniently by default and uses the device's time zone.
            Date expireDate = new SimpleDateFormat(DateUtils.DATE_FORMAT_3, Locale.ENGLISH).parse(dateExpire);
            // before() is strict, so an expiry equal to the current instant still counts as
            // active.
            return expireDate != null && !expireDate.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException when nothing can open the link. A context that is not
        // an Activity needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    public static boolean isUrlValid(String url) {
        // Throws NullPointerException on null, unlike isEmailValid, which checks for empty first.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password);
    }

    /**
     * Shows the password as plain text when visible is true, masked otherwise, keeping the cursor
     * at the end.
     */
    public static void showPassword(boolean visible, EditText editText) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * The signed-in user's initials from the stored user info; "" when none is stored.
     */
    public static String getProfileInitials(Context context) {
        UserInfoResponse userInfoResponse = new AppPreferences(context).getUserInfoResponse();
        if (userInfoResponse == null) {
            return "";
        }
        return getNameInitials(userInfoResponse.getFirstname(), userInfoResponse.getLastname());
    }

    /**
     * The first letters of the first and last names, upper case, e.g. "Ada" and "Lovelace" give
     * "AL". A missing name adds nothing.
     */
    public static String getNameInitials(String firstName, String lastName) {
        String initials = "";
        // The check on the trimmed name skips names made only of spaces, whose charAt(0) would
        // throw.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(firstName.trim())) {
            initials += firstName.trim().charAt(0);
        }
        if (!TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(lastName.trim())) {
            initials += lastName.trim().charAt(0);
        }
        // Uses the device's locale, so under Turkish rules "i" becomes "İ".
        return initials.toUpperCase(Locale.getDefault());
    }

    /**
     * An opaque colour picked at random, for chart slices.
     */
    public static int getRandomColor() {
        // nextInt(256) gives 0 to 255 for each channel, and Color.rgb sets alpha to 255.
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    public static void copyToClipBoard(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * The message shared with a client: the business that sends the invoice and the link to view
     * it online.
     */
    public static String getShareInvoiceText(Context context, String clientName, String invoiceId) {
        return getShareText(context, clientName, "an invoice", invoiceId);
    }

    /**
     * The message shared with a client: the business that sends the receipt and the link to view
     * it online.
     */
    public static String getShareReceiptText(Context context, String clientName, String invoiceId) {
        return getShareText(context, clientName, "a receipt", invoiceId);
    }

    private static String getShareText(Context context, String clientName, String document, String invoiceId) {
        // Concatenation writes a null clientName as "null".
        String text = "Hello " + clientName + ",\n";
        BusinessItem businessItem = new AppPreferences(context).getCurrentBusiness();
        if (businessItem != null && !TextUtils.isEmpty(businessItem.getBusinessName())) {
            text += businessItem.getBusinessName().trim() + " has sent you " + document + ".";
        } else {
            text += "You have received " + document + ".";
        }
        // invoiceId is appended exactly as given, with no URL encoding.
        return text + " You can view it here: " + AppUrl.INVOICE_VIEW_URL + invoiceId;
    }

    /**
     * The period a report's sortby value names, as the entries of R.array.months show it
     * (yesterday, today, this week, this month, this year); "" for any other value.
     */
    public static String getDurationTitle(Context context, String sortBy) {
        // The array needs at least five entries in this order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String[] durations = context.getResources().getStringArray(R.array.months);
        // Matching ignores case, so "ThisWeek" also matches. A null sortBy matches nothing and
        // gives "".
        if ("yesterday".equalsIgnoreCase(sortBy)) {
            return durations[0];
        } else if ("today".equalsIgnoreCase(sortBy)) {
            return durations[1];
        } else if ("thisweek".equalsIgnoreCase(sortBy)) {
            return durations[2];
        } else if ("thismonth".equalsIgnoreCase(sortBy)) {
            return durations[3];
        } else if ("thisyear".equalsIgnoreCase(sortBy)) {
            return durations[4];
        }
        return "";
    }
}
