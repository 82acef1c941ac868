/*
 * Static helpers for the UI layer: loading asset fonts, checking email syntax, picking a language
 * entry from a JSON object, AES-encrypting text and formatting times. Each method stands alone and
 * no state is kept between calls.
 */
package com.sylano.events.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Patterns;

import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CommonUtils {

    public static Typeface loadTypeface(Context context, String fileName) {
        return Typeface.createFromAsset(context.getAssets(), fileName);
    }

    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String getLocalizedString(JSONObject multiLangText) {
        // Looks up the two-letter language code of the device locale, e.g. "es"; if that key is
        // missing it falls back to "en", and if that is missing too it returns an empty string.
        String locale = Locale.getDefault().getLanguage();
        try {
            return multiLangText.getString(locale);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                return multiLangText.getString("en");
            } catch (Exception ex1) {
                ex1.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Encrypts text with password. Returns an empty string on a GeneralSecurityException.
     */
    public static String encryptString(String password, String text) {
        String encrypted = "";
        try {
            encrypted = com.scottyab.aescrypt.AESCrypt.encrypt(password, text);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }
        return encrypted;
    }

    public static String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(date);
    }

    public static String formatTimeRange(Date startDate, Date endDate) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String startDateLabel = format.format(startDate);
        // A null end date gives only the start time; otherwise both times are joined by a newline,
        // e.g. "09:00\n10:30".
        if (endDate != null) {
            startDateLabel += "\n" + format.format(endDate);
        }
        return startDateLabel;
    }

    public static String capitalize(String text) {
        // Upper-cases only the first character; an empty string throws
        // StringIndexOutOfBoundsException because substring(0, 1) needs at least one character.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
