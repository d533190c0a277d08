/*
 * Builds, when the class loads, a lookup table that gives each method constant the case number 1
 * to 7 that a switch can use.
 */
package unnamed;

/** Maps each {@link LiteMessage.Method} constant to a case number used by switches. */
public final class MethodSwitchMap {
    /**
     * Sized by the count of Method values; any slot that is never assigned keeps the default 0,
     * which no case number uses.
     */
    public static final int[] SWITCH_MAP = new int[LiteMessage.Method.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one missing constant skips
        // only that slot and the rest are still filled; a constant with value n lands in slot n -
        // 1.
        try {
            SWITCH_MAP[LiteMessage.Method.NEW_MUTABLE_INSTANCE - 1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.NEW_BUILDER - 1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.BUILD_MESSAGE_INFO - 1] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.GET_DEFAULT_INSTANCE - 1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.GET_PARSER - 1] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.GET_MEMOIZED_IS_INITIALIZED - 1] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            SWITCH_MAP[LiteMessage.Method.SET_MEMOIZED_IS_INITIALIZED - 1] = 7;
        } catch (NoSuchFieldError ignored) {}
    }
}
