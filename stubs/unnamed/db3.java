/* Stands for the ad SDK's obfuscated present value of one input future. */
package unnamed;

public final class db3 {
  public final Object a;

  public db3(Object a) {
    this.a = a;
  }
}
