/*
 * Static wrapper over Firebase Analytics that records app-open, screen and custom events, and tags
 * each user with distribution, platform, device brand and game properties. Every public call is
 * gated by isEnabled, which is false on an emulator or while a scenario runs, so events are
 * dropped in those cases. While analytics is enabled, initialize must run before any other method,
 * because the others use the instance it creates.
 */
package org.fenrenex.android.analytics;

import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.FenreNexConfig;

public class Analytics {
    
    public static final String EVENT_CATEGORY_UI = "ui";
    public static final String EVENT_CATEGORY_SHOP = "shop";
    public static final String EVENT_CATEGORY_AD = "ad";
    public static final String EVENT_CATEGORY_ERROR = "error";
    
    public static final String SCREEN_MAIN = "Main";
    
    private static final int DIMENSION_GAME = 1;
    private static final int DIMENSION_DIST = 2;
    private static final int DIMENSION_PLATFORM = 3;
    private static final int DIMENSION_BRAND = 4;
    
    private static final String GLOBAL_TRACKING_ID = "UA-XXXXXXXX-X";

    /**
     * Stays null until initialize runs with analytics enabled.
     */
    private static FirebaseAnalytics analytics;

    private static boolean isEnabled() {
        return !FenreNexConfig.isEmulator() && !FenreNexConfig.inScenario;
    }

    public static void initialize(GameApplication gameApplication) {
        if (isEnabled()) {
            String gameName = gameApplication.getGameName();
            analytics = FirebaseAnalytics.getInstance(gameApplication);
            analytics.setUserProperty("dist", FenreNexConfig.getDistName());
            analytics.setUserProperty("platform", FenreNexConfig.getPlatform());
            analytics.setUserProperty("brand", Build.BRAND);
            analytics.setUserProperty("game", gameName);

            analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
        }
    }


    public static void screenView(String name) {
        if (isEnabled()) {
            analytics.logEvent(name, null);
        }
    }

    /**
     * Logs a Firebase event named after action, carrying the category plus an optional item_id and
     * value; for example, event("ad", "click", "p1", 1200L) logs click with category ad, item_id
     * p1 and value "1200".
     */
    public static void event(String category, String action, String label, Long value) {
        if (isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category);
            if (label != null) {
                bundle.putString("item_id", label);
            }
            if (value != null) {
                // The value is stored as a string rather than a number, so Firebase receives
                // "1200", not 1200.
                bundle.putString("value", String.valueOf(value));
            }
            analytics.logEvent(action, bundle);
        }
    }

    /**
     * Logged as a shop-category event with no value; the inner event call checks isEnabled a
     * second time.
     */
    public static void purchase(String productId) {
        if (isEnabled()) {
            event(EVENT_CATEGORY_SHOP, "ecommerce_purchase", productId, null);
        }
    }

}
