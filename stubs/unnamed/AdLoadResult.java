package unnamed;

/** Stands for the ad SDK's ad loader an AdLoaderFactory creates (used as a type only). */
public interface AdLoadResult<AdT> {}
