/**
 * Holds one shared key-state value in a static field that any class can read or set.
 */
public final class Keys {

    public static int state;

}
