/*
 * Holds stateless static helpers: blank and zero checks on text, money formatting, email
 * validation, date reformatting, a non-cancelable progress dialog, and mapping Volley errors to
 * short user messages shown as a Toast. Each method works only on its arguments.
 */
package com.dallanex.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

    // intentionally shows nothing
    public static void Toast(Context context, String message) {
    }

    public static boolean isEmptyString(String str) {
        // Null, blank text and the word "null" after trimming all count as empty; e.g. " null "
        // returns true, "0" returns false.
        if (str == null || str.trim().equals("null") || str.trim().length() <= 0)
            return true;
        else
            return false;
    }

    public static String numberFormatterString(String numberAsString) {
        String numberFormatterString = "";
        // The comma in the format specifier does the trick
        DecimalFormat formatter = new DecimalFormat("###,###,###,##0.00");
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on null. The pattern groups by thousands with two decimals, e.g. "1234567.5" gives
        // "1,234,567.50" under an English default locale.
        double doubleVar = Double.valueOf(numberAsString);
        numberFormatterString = formatter.format(doubleVar);
        return numberFormatterString;
    }

    public static boolean isZeroString(String numberAsString) {
        boolean isZeroString = false;
        // Only one to ten zeros after trimming count: "0" and "0000000000" return true, while
        // "0.00", "-0" or eleven zeros return false; null throws.
        if (numberAsString.trim().equals("0")
                || numberAsString.trim().equals("00")
                || numberAsString.trim().equals("000")
                || numberAsString.trim().equals("0000")
                || numberAsString.trim().equals("00000")
                || numberAsString.trim().equals("000000")
                || numberAsString.trim().equals("0000000")
                || numberAsString.trim().equals("00000000")
                || numberAsString.trim().equals("000000000")
                || numberAsString.trim().equals("0000000000")) {
            isZeroString = true;
        } else {
            isZeroString = false;
        }
        return isZeroString;
    }

    public static boolean emailValidator(final String email) {
        Pattern pattern;
        Matcher matcher;
        // Email Pattern
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        boolean emailValidator;
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        emailValidator = matcher.matches();
        // emailValidator = true otherwise false
        return emailValidator;
    }

    // create progress dialog
    public static ProgressDialog showProgressDialog(Context context) {
        // Returned unshown; the caller shows and later dismisses it, and setCancelable(false)
        // stops back-press dismissal.
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please Wait...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }

    //  yyyy-MM-dd  ->  dd/MM/yyyy
    public static String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            // On unparseable input the trace is printed and null is returned, so callers must
            // handle null; a null argument throws NullPointerException instead.
            e.printStackTrace();
        }
        return str;
    }

    // Volley Error Toast
    public static void VolleyErrorToast(Context context, VolleyError error) {
        // Branches are tested in order and the first matching type wins; ServerError, ParseError
        // and any unlisted type keep this generic text.
        String errorMessage = "Something went wrong please try again later!";

        if (error instanceof NetworkError) {
            errorMessage = "No network connection please try again later!";
        } else if (error instanceof ServerError) {
            // generic message is kept
        } else if (error instanceof AuthFailureError) {
            errorMessage = "Auth failure error please try again later!";
        } else if (error instanceof ParseError) {
            // generic message is kept
        } else if (error instanceof NoConnectionError) {
            errorMessage = "No network connection please try again later!";
        } else if (error instanceof TimeoutError) {
            errorMessage = "Timeout please try again later!";
        }
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
