/* Stands for the ad SDK's ad loader an AdLoaderFactory creates (used as a type only). */
package unnamed;

public interface AdLoadResult<AdT> {}
