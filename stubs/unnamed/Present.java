/* Stands for the ad SDK's present value of one input future. */
package unnamed;

public final class Present {
  public final Object value;

  public Present(Object value) {
    this.value = value;
  }
}
