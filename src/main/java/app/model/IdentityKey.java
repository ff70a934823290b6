/*
 * Final key class declaring its own equals and hashCode overrides.
 */
package app.model;

public final class IdentityKey {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
