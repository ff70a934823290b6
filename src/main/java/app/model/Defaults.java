/*
 * Holds a single int constant, DEFAULT, set to zero during static initialization.
 */
package app.model;

public final class Defaults {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Defaults.class.getClassLoader();
    }
}
