// Stand-in for the obfuscated name of com.bumptech.glide.request.RequestListener
// (b = onLoadFailed, a = onResourceReady); ij.z0 adapts it to the real Glide 4.16 listener.
package unnamed;

public interface pr<R> {

    /** onLoadFailed: true when the listener has handled the failure itself. */
    boolean b(ql e, Object model, bs<R> target, boolean isFirstResource);

    /** onResourceReady: true when the listener has put the resource in place itself. */
    boolean a(R resource, Object model, bs<R> target, tj dataSource, boolean isFirstResource);
}
