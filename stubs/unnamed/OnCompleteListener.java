/*
 * Stand-in for Play services' OnCompleteListener (com.google.android.gms.tasks.OnCompleteListener),
 * the listener of the stand-in Task.
 */
package unnamed;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
