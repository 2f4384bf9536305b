/*
 * Holds two shared strings; the second is not final, so any code may reassign it.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

public class Config {
    public static final String STATUS_SUCCESS= "true";
    public static String SIGNUP_OTP_TEMP_USERNUMBER ="username";
}
