/*
 * Records install metadata in the "install" shared-preferences file. onReceive handles the Play
 * Store install-referrer broadcast: it URL-decodes the referrer, splits it into key=value pairs,
 * stores each pair as a string preference, then sets the fresh flag. checkNewInstall is called
 * separately; on its first run it saves the current version name and code as the first version. On
 * every run it publishes those values into FenreNexConfig and clears the fresh flag.
 */
package org.fenrenex.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.util.SoftwareVersion;

public class InstallReceiver extends BroadcastReceiver {

    private static final String FLURRY_NEW_INSTALL = "install";
    
    private static final String PREF_NAME = "install";
    private static final String KEY_FIRST_VERSION = "first-version";
    private static final String KEY_FIRST_VERSION_CODE = "first-version-code";
    private static final String KEY_FRESH = "fresh";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // first get referrer
        initializeReferrer(context, intent);
    }

    /**
     * Static, so it depends only on the given context and intent, not on the receiver's instance
     * state.
     */
    private static void initializeReferrer(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // forces the extras to be unparcelled so a broken bundle is caught here
                extras.containsKey(null);
            }
        } catch (Exception e) {
            // A bundle that cannot be unparcelled ends handling quietly and nothing is stored.
            return;
        }
        String referrer = intent.getStringExtra("referrer");

        // Any other broadcast action, or a missing referrer extra, stores nothing and leaves the
        // fresh flag untouched.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent
                .getAction())) {
            if (referrer != null) {
                String decodedReferrer;
                try {
                    decodedReferrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    // A malformed percent escape throws IllegalArgumentException, and the literal
                    // "unknown" is parsed instead, storing the key unknown with the value TRUE.
                    decodedReferrer = "unknown";
                }

                SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                String[] split = decodedReferrer.split("&");
            
                for (String part : split) {
                    String trim = part.trim();
                    if (trim.length() > 0) {
                        int pos = trim.indexOf('=');
                        String id;
                        String value;
                        // Requiring pos > 0 demands a non-empty key, and only the first '='
                        // splits: "source=play" stores source as "play", "a=b=c" stores a as
                        // "b=c", a bare "organic" stores TRUE, and "=x" is kept whole as key "=x"
                        // with TRUE.
                        if (pos > 0) {
                            id = trim.substring(0, pos);
                            value = trim.substring(pos+1);
                        } else {
                            id = trim;
                            value = "TRUE";
                        }
                        // Referrer keys go into the same file as the first-version and fresh
                        // bookkeeping keys.
                        prefs.putString(id, value);
                    }
                }
                
                
                prefs.putBoolean(KEY_FRESH, true);
                // commit writes synchronously, so the values are on disk before onReceive returns.
                prefs.commit();
            }
        }
    }
    
  
    
    public static final void checkNewInstall(Context context) {
        // Defaults are published first, so FenreNexConfig still holds a value if reading
        // preferences or package info throws below.
        FenreNexConfig.firstVersion = new SoftwareVersion(0,-1,-1, null);
        FenreNexConfig.firstVersionCode = 0;
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            
            String firstVersion = prefs.getString(KEY_FIRST_VERSION, null);
            int firstVersionCode = prefs.getInt(KEY_FIRST_VERSION_CODE, -1);
            // Either key being absent counts as a first run: the running package's version becomes
            // the first version and is saved, so later upgrades keep reporting the version
            // originally installed.
            if (firstVersion == null || firstVersionCode == -1) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                firstVersion = pi.versionName;
                firstVersionCode = pi.versionCode;
                SharedPreferences.Editor prefsW = prefs.edit();
                prefsW.putString(KEY_FIRST_VERSION, firstVersion);
                prefsW.putInt(KEY_FIRST_VERSION_CODE, firstVersionCode);
                prefsW.commit();
            }
            FenreNexConfig.firstVersion = new SoftwareVersion(firstVersion);
            FenreNexConfig.firstVersionCode = firstVersionCode;
            
            // check if app is fresh
            boolean fresh = prefs.getBoolean(KEY_FRESH, false);
            // The flag is cleared only when it was set, which avoids a disk write on ordinary
            // launches.
            if (fresh) {
                SharedPreferences.Editor prefsW = prefs.edit();
                prefsW.putBoolean(KEY_FRESH, false);
                prefsW.commit();
            }
        } catch (Exception e) {
            // Failures are only printed; the defaults set above then stay in FenreNexConfig.
            e.printStackTrace();
        }
    }
}
