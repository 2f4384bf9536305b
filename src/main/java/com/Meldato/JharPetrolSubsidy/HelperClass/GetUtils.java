/*
 * Formats the current date and time as strings and converts bitmaps to and from base64 data
 * strings.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetUtils {


    public static String getDate() {
        // The pattern gives a four-digit year and two-digit month and day, in the device's default
        // time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }

    public static String getTime() {
        // 24-hour clock, so afternoon hours print as 12 to 23.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * Compresses as JPEG but labels the result image/png, returned with its data: prefix.
     */
    public static String base64ImageEncoded(Bitmap bitmap, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // quality runs 0 to 100 for JPEG; Base64.DEFAULT below also inserts line breaks in long
        // output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmapEncoded(String base64) {
        // Takes the text after the comma of the data: prefix that base64ImageEncoded adds; input
        // with no comma throws here.
        String pureBase64Encoded = base64.split(",")[1];
        byte[] decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT);
        // Returns null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

}
