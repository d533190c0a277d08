/*
 * Stands for protobuf's lite message, for MethodSwitchMap only: that file subtracts from the Method
 * constants, so here they are ints (numbered in the order it lists them) and values() is their array.
 */
package unnamed;

public final class LiteMessage {
  private LiteMessage() {}

  public static final class Method {
    public static final int NEW_MUTABLE_INSTANCE = 1;
    public static final int NEW_BUILDER = 2;
    public static final int BUILD_MESSAGE_INFO = 3;
    public static final int GET_DEFAULT_INSTANCE = 4;
    public static final int GET_PARSER = 5;
    public static final int GET_MEMOIZED_IS_INITIALIZED = 6;
    public static final int SET_MEMOIZED_IS_INITIALIZED = 7;

    private Method() {}

    public static int[] values() {
      return new int[] {1, 2, 3, 4, 5, 6, 7};
    }
  }
}
