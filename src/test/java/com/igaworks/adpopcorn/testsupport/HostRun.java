package com.igaworks.adpopcorn.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.igaworks.adpopcorn.example.ExampleHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AdServerStandIn;

/** Runs one job of the example host app under Robolectric, with the ad server stand-in answering. */
public final class HostRun {

    public final AdServerStandIn server;
    public ExampleHostActivity host;
    /** Activities the job started, each built and shown, in order. */
    public final List<Activity> opened = new ArrayList<>();
    /** Whether settle() also creates and starts the services the job started (as the device would). */
    public boolean startServices;

    public HostRun() throws Exception {
        server = AdServerStandIn.start();
        ExampleHostActivity.EVENTS.clear();
        // the device's Google Play services advertising-id service, which the SDK binds to for the ad id
        Intent adId = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(adId,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        reply.writeNoException();
                        if (code == 1) reply.writeString("adid-example");
                        else reply.writeInt(0);
                        return true;
                    }
                });
    }

    /** Starts the example host app on this job, then runs the main looper until the job settles. */
    public HostRun run(String job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class).putExtra("job", job);
        host = Robolectric.buildActivity(ExampleHostActivity.class, intent).setup().get();
        settle();
        return this;
    }

    /** Runs the main looper for a while (background threads of the SDK answer in the meantime) and opens started activities. */
    public HostRun settle() {
        for (int i = 0; i < 40; i++) {
            idle(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && host != null) next = shadowOf(host).getNextStartedActivity();
            for (Activity a : opened) {
                if (next == null) next = shadowOf(a).getNextStartedActivity();
            }
            Intent service = startServices ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
            if (service != null && service.getComponent() != null) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (next != null) {
                Class<? extends Activity> type = next.getComponent() == null ? null : appActivity(next.getComponent().getClassName());
                if (type != null) opened.add(Robolectric.buildActivity(type, next).setup().get());
                // handed to another app (a browser, the store, the camera): only said
                else System.out.println("== opened elsewhere: " + next.getAction() + (next.getData() == null ? "" : " " + next.getData()));
            }
        }
        return this;
    }

    private static Class<? extends Activity> appActivity(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the main looper until the condition holds or the time (ms) runs out; returns the condition. */
    public static boolean until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) idle(25);
        return condition.getAsBoolean();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type in the tree under root (root included), or null. */
    public static <T> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The last activity the job opened, or the host. */
    public Activity screen() {
        return opened.isEmpty() ? host : opened.get(opened.size() - 1);
    }

    /** The screen the user sees: the last activity the job opened that is still open, or the host. */
    public Activity shownScreen() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) return opened.get(i);
        }
        return host;
    }

    /** The top dialog that shows, or null; one whose activity has finished went with it. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (shown.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing())) return shown.get(i);
        }
        return null;
    }

    /** The root views the user sees, the top dialog's first, then the screen's. */
    public List<View> shownRoots() {
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        roots.add(shownScreen().getWindow().getDecorView());
        return roots;
    }

    /** As a user taps the first shown view whose text or content description is text (top dialog first), then settles; false if none shows it. */
    public boolean tap(String text) {
        for (View root : shownRoots()) {
            for (View v : all(root, View.class)) {
                CharSequence label = v instanceof TextView ? ((TextView) v).getText() : null, description = v.getContentDescription();
                if (!v.isShown() || !(label != null && text.contentEquals(label) || description != null && text.contentEquals(description))) continue;
                // the tap lands on the view or the nearest one that takes it: a clickable parent or a list's row
                for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                    if (c.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) c.getParent();
                        int position = list.getPositionForView(c);
                        list.performItemClick(c, position, list.getItemIdAtPosition(position));
                        break;
                    }
                    if (c.isClickable() || c.hasOnClickListeners()) {
                        c.performClick();
                        break;
                    }
                }
                settle();
                return true;
            }
        }
        return false;
    }

    /** As a finger touches the top window (top dialog, else the screen) at the points of its picture, moving from each to the next, then lifts; then settles. */
    public HostRun touch(float[]... points) {
        View root = shownRoots().get(0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] at = points[Math.min(i, points.length - 1)];
            MotionEvent event = MotionEvent.obtain(down, down + 20L * i, action, at[0], at[1], 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            idle(20);
        }
        return settle();
    }

    /** As a user types text into the first shown text field whose hint is hint (top dialog first); false if none shows. */
    public boolean type(String hint, String text) {
        for (View root : shownRoots()) {
            for (EditText field : all(root, EditText.class)) {
                if (field.isShown() && field.getHint() != null && hint.contentEquals(field.getHint())) {
                    field.requestFocus();
                    field.setText(text);
                    idle(20);
                    return true;
                }
            }
        }
        return false;
    }

    /** As a web page's script calls method name of a JavaScript interface of a shown WebView, with arg converted; false if none has it. */
    public boolean callPage(String name, String arg) throws Exception {
        Field interfaces = ShadowWebView.class.getDeclaredField("javascriptInterfaces");
        interfaces.setAccessible(true);
        for (View root : shownRoots()) {
            for (WebView web : all(root, WebView.class)) {
                for (Object bridge : ((Map<?, ?>) interfaces.get(shadowOf(web))).values()) {
                    for (Method m : bridge.getClass().getMethods()) {
                        if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                        Class<?>[] types = m.getParameterTypes();
                        String[] parts = types.length == 0 ? new String[0] : arg.split(",", types.length);
                        Object[] args = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            String a = parts.length > i ? parts[i].trim() : "";
                            args[i] = types[i] == int.class ? Integer.parseInt(a) : types[i] == long.class ? Long.parseLong(a)
                                    : types[i] == boolean.class ? Boolean.parseBoolean(a) : a;
                        }
                        m.setAccessible(true);
                        m.invoke(bridge, args);
                        settle();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Every view of this type in the tree under root (root included), in drawing order. */
    public static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Writes a PNG of the view (a decor view of a screen or dialog) under the build's screens/ folder. */
    public static File picture(View view, String name) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF303030); // what shows behind a translucent window (a dialog's dimmed screen)
        view.draw(canvas);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
