package com.selvovik.okbang.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.selvovik.okbang.R;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public final class Util {

    private Util() {
    }

    /**
     * The server address setting, or its default from the resources when it was never changed.
     */
    public static String getServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Config.PREF_SERVER, context.getString(R.string.server_url));
    }

    public static String getFileUrl(String name) {
        return getServer(OkApp.getInstance()) + "/files/" + name;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * month is 0-based, as the date picker gives it.
     */
    public static String getDateString(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    public static String getTimeString(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isUsernameValid(String username) {
        return username.matches("1\\d{10}");
    }

    public static boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    /**
     * Decodes the image at uri, sampled down by powers of two while it stays at least width by
     * height.
     */
    public static Bitmap decodeUri(Uri uri, Context context, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, decodeOptions);
    }

    /**
     * Unix seconds as text to "yyyy-MM-dd HH:mm".
     */
    public static String formatTimeMinute(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
