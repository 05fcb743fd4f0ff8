// Stand-in for AndroidX Core's ContextCompat, whose library does not resolve in a plain Maven
// build: only the member that the app calls, handed on to the platform.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    /**
     * No fallback before API 21 here, unlike AndroidX.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
