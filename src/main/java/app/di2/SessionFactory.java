/*
 * Looks up B7.g_2 through the container's a method and drops the result, then returns a new
 * C7.b_2.
 */
package app.di2;

import H6.A_2;

public final class SessionFactory implements H6.g_2 {

    public static final SessionFactory instance = new SessionFactory();

    @Override
    public final Object b(A_2 container) {
        container.a(B7.g_2.class);
        return new C7.b_2();
    }
}
