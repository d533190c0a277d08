/*
 * Stands for Play services' class whose static int a new ServiceRequest starts its result code with;
 * Play services basement has no public constant of that value, so it stays a stand-in.
 */
package unnamed;

public final class ResultCodes {
  public static final int INITIAL = 0;

  private ResultCodes() {}
}
