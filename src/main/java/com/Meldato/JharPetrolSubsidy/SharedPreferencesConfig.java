/*
 * Names of SharedPreferences files, passed to getSharedPreferences, and of keys read from them;
 * SplashScreenActivity reads its signup status through the registration table and the signup
 * status key.
 */
package com.Meldato.JharPetrolSubsidy;

public class SharedPreferencesConfig {

    public static final String SHARED_PREF_TABLE_NAME = "MyPreferenceTable";

    //check signup status
    public static String SHARED_PREF_SIGNUP_STATUS = "";
    //get user Username
    public static String SHARED_PREF_USERNAME = "";
    public static String SHARED_PREF_USERNUMBER = "";




    public static final String SHARED_PREF_OTP_SUCCESS_TABLE = "UserOtpTable";

    public static final String SHARED_PREF_USER_NAME_TABLE = "UserNameTable";

    public static  String SHARED_PREF_REMINDERS_STRING ="";

    public static final String SHARED_PREF_REMINDER_TABLE = "ReminderTable";
    /**
     * The file SplashScreenActivity opens to decide whether the user has already registered.
     */
    public static final String SHARED_PREF_USER_REGISTERATION_TABLE = "UserRegisterTable";

    //check user status
    public static  String SHARED_PREF_USER_REGISTERATION_STATUS ="";

}
