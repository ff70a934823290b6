/*
 * Final class overriding equals and hashCode, used as a key type.
 */
package app.model;

public final class HashKey {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
