/*
 * Web view built on the application context that, on destroy, sets a static callback field to null
 * through reflection. The field is looked up once, when the class loads.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class LeakSafeWebView extends WebView {
    private static Field configCallbackField;

    static {
        // Any failure to find the class or field leaves configCallbackField null, and destroy then
        // skips the clearing step.
        try {
            Class<?> browserFrameClazz = Class.forName("android.webkit.BrowserFrame");
            configCallbackField = browserFrameClazz.getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public LeakSafeWebView(Context context) {
        // The application context is passed to the base class in place of the given context.
        super(context.getApplicationContext());
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            if (configCallbackField != null) {
                // The field is static, so the instance argument is null; the stored value is set
                // to null.
                configCallbackField.set(null, null);
            }
        } catch (Exception e) {
            // A reflection failure here is rethrown unchecked after the base destroy has already
            // run.
            throw new RuntimeException(e);
        }
    }
}
