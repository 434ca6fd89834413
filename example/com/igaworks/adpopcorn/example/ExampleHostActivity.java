package com.igaworks.adpopcorn.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example host app: one screen that calls the SDK entry point of the job named in its intent extra "job"
 * (the README's start command names it). Each job is a few lines of what a host app writes; the callbacks the
 * SDK hands back are noted with event(...).
 */
public class ExampleHostActivity extends Activity {

    public interface Job {
        void run(ExampleHostActivity host) throws Exception;
    }

    public static final Map<String, Job> JOBS = new TreeMap<>();
    /** Callbacks that came back from the SDK, in order. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    static {
        JOBS.put("host", host -> host.event("host started"));
        // each part's jobs, as far as that part is in the build
        for (String part : new String[] {"ExampleJobsAdpopcorn", "ExampleJobsV2", "ExampleJobsOlder", "ExampleJobsPlusLock"}) {
            try {
                Class.forName(ExampleHostActivity.class.getPackage().getName() + "." + part)
                        .getDeclaredMethod("register", Map.class).invoke(null, JOBS);
            } catch (ClassNotFoundException e) {
                // that part is not in the build yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void event(String text) {
        EVENTS.add(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the lock screen's activation goes on once the user has answered its permission prompt
        PlusLockManager.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("job");
        TextView label = new TextView(this);
        label.setText("Example host app: " + name);
        setContentView(label);
        Job job = JOBS.get(name);
        if (job == null) {
            event("unknown job " + name + "; jobs: " + JOBS.keySet());
            return;
        }
        try {
            job.run(this);
        } catch (Exception e) {
            event("job failed: " + e);
        }
    }
}
