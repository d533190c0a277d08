/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks.Task) as the stand-in
 * RemoteConfig returns it: the task is already complete and successful, and a listener added to
 * it is called on the main thread, as the real Task calls it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final RemoteConfig config;

    Task(RemoteConfig config) {
        this.config = config;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        config.loadDefaults(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** A listener that no activity scopes: it is called even after the activity that added it stops. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return addOnCompleteListener(null, listener);
    }

    public boolean isSuccessful() {
        return true;
    }
}
