/*
 * Singleton factory whose b method builds a B7.b_2 from the container's a lookup of B7.a_2.
 */
package app.di2;

import H6.A_2;

public final class CacheFactory implements H6.g_2 {

    public static final CacheFactory instance = new CacheFactory();

    @Override
    public final Object b(A_2 container) {
        return new B7.b_2(container.a(B7.a_2.class));
    }
}
