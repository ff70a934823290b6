/*
 * Singleton factory whose b method builds an A7.c_2.a_2 from the container's e lookup of z7.a_2.
 */
package app.di2;

import H6.A_2;

public final class AuthInterceptorFactory implements H6.g_2 {

    public static final AuthInterceptorFactory instance = new AuthInterceptorFactory();

    @Override
    public final Object b(A_2 container) {
        return new A7.c_2.a_2(container.e(z7.a_2.class));
    }
}
