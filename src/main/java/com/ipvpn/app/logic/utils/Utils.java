package com.ipvpn.app.logic.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Helpers shared by the screens: window set-up, keyboard, messages, the API's signature, the CA
 * certificate of an IKEv2 server, and sign-out's clean-up.
 */
public class Utils {

    /**
     * Keeps the soft keyboard hidden until a field is tapped.
     */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits: the "sc" that the API's answers carry.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatAddress(String address) {
        return address == null ? "" : address.trim();
    }

    /**
     * Reads an X.509 certificate (PEM or DER); null when the file holds none.
     */
    public static X509Certificate readCertificate(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for a CA certificate that is within its validity period.
     */
    public static boolean isValidCertificate(X509Certificate certificate) {
        try {
            certificate.checkValidity();
            return certificate.getBasicConstraints() != -1;
        } catch (Exception e) {
            return false;
        }
    }

    public static void clearLoginPrefs(Context context) {
        context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Forgets the remembered user and the last server with its credentials.
     */
    public static void clearUserData(Context context) {
        context.getSharedPreferences("sharedprefremberme", Context.MODE_PRIVATE).edit().clear().apply();
        SessionData.serverName = "";
        SessionData.serverIp = "";
        SessionData.flagUrl = "";
        SessionData.username = "";
        SessionData.password = "";
    }
}
