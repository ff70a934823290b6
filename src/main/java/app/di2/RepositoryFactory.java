/*
 * Singleton factory whose b method builds a B7.d_2 from the container's e lookup of B7.h_2.
 */
package app.di2;

import H6.A_2;

public final class RepositoryFactory implements H6.g_2 {

    public static final RepositoryFactory instance = new RepositoryFactory();

    @Override
    public final Object b(A_2 container) {
        return new B7.d_2(container.e(B7.h_2.class));
    }
}
