package unnamed;

/**
 * Creates ad loaders for a format code and a placement.
 */
public interface AdLoaderFactory<AdT> {
  
  /**
   * Creates a loader for the specified ad type.
   * 
   * @param formatCode The ad format code
   * @param placementId The placement identifier
   * @return A new AdLoadResult instance configured for the format
   */
  AdLoadResult<AdT> createLoader(int formatCode, String placementId);
}
