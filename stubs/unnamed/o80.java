/* Stands for Play services' obfuscated class whose static int a a new ServiceRequest starts its result code with. */
package unnamed;

public final class o80 {
  public static final int a = 0;

  private o80() {}
}
