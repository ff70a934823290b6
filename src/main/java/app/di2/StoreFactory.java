/*
 * Singleton factory whose b method returns a new B7.h_2 on every call, without reading the
 * container.
 */
package app.di2;

import H6.A_2;

public final class StoreFactory implements H6.g_2 {

    public static final StoreFactory instance = new StoreFactory();

    @Override
    public final Object b(A_2 container) {
        return new B7.h_2();
    }
}
