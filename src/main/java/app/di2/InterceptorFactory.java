/*
 * Singleton factory whose b method builds an A7.c_2 from the container's b lookup of the key that
 * z_2.a makes for A7.c_2.a_2.
 */
package app.di2;

import H6.A_2;
import H6.z_2;

public final class InterceptorFactory implements H6.g_2 {

    public static final InterceptorFactory instance = new InterceptorFactory();

    @Override
    public final Object b(A_2 container) {
        return new A7.c_2(container.b(z_2.a(A7.c_2.a_2.class)));
    }
}
