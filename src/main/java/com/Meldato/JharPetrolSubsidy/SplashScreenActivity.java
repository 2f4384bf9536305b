/*
 * Chooses the first screen after a two-second pause. It reads the signup status from the
 * registration preferences file, using "Not Registered" when the key is absent. A status equal to
 * "true" in any letter case starts NewsSplace; any other value, or null, starts
 * RationCardActivity. Either way the splash finishes, so Back does not return to it. The wait and
 * switch run on a plain background thread so the splash layout stays responsive while it sleeps.
 */
package com.Meldato.JharPetrolSubsidy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    String VersionUpdate = "", userSignUpStatus;
    String url = "https://app-config.example/version.json";

    Intent SignupActivityIntent, menuActivityIntent;

    SharedPreferences sharedPreferencesSignupCheck;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedPreferencesSignupCheck = getSharedPreferences(SharedPreferencesConfig.SHARED_PREF_USER_REGISTERATION_TABLE, Context.MODE_PRIVATE);
        // The default means a first run with nothing stored goes to the ration card screen.
        userSignUpStatus = sharedPreferencesSignupCheck.getString(SharedPreferencesConfig.SHARED_PREF_SIGNUP_STATUS, "Not Registered");
        System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTT^" + userSignUpStatus);

        SignupActivityIntent = new Intent(SplashScreenActivity.this, RationCardActivity.class);
        menuActivityIntent = new Intent(SplashScreenActivity.this, NewsSplace.class);


        // Sleeping here rather than on the main thread keeps the splash layout drawn during the
        // pause.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    sleep(2000);

                    // A null status is handled apart from the string test so equalsIgnoreCase is
                    // never called on null.
                    if (userSignUpStatus != null) {

                        if (userSignUpStatus.equalsIgnoreCase("true")) {

                            startActivity(menuActivityIntent);
                            finish();
                            Log.d("status_true", userSignUpStatus);
                        } else {
                            startActivity(SignupActivityIntent);
                            finish();
                        }
                    } else {
                        System.out.println(".....................###########");
                        startActivity(SignupActivityIntent);
                        finish();
                    }


                } catch (Exception e) {
                    // An interrupted sleep or failed start lands here and is only logged, so the
                    // splash stays open.
                    Log.e("exception_splash_screen", "run: ", e);
                }
            }
        };
        thread.start();
    }

}
