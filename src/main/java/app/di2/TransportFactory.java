/*
 * Looks up B7.g_2 through the container and then, under C_2's class lock, checks the option flags,
 * builds a u_2 from "common", true and 1, and obtains a y_2 from C_2.a. It finally returns a new
 * z7.a_2. The inner lock on the same class is reentrant, so nesting it cannot deadlock.
 */
package app.di2;

import H6.A_2;

import f5.B_2;
import f5.C_2;
import f5.u_2;
import f5.y_2;

public final class TransportFactory implements H6.g_2 {

    public static final TransportFactory instance = new TransportFactory();

    @Override
    public final Object b(A_2 container) {
        container.a(B7.g_2.class);
        synchronized (C_2.class) {
            // Both required options are flagged as set before validation
            byte presentFlags = (byte) ((byte) 1 | 2);
            if (presentFlags != 3) {
                StringBuilder sb = new StringBuilder();
                if ((presentFlags & 1) == 0) {
                    sb.append(" enableFirelog");
                }
                if ((presentFlags & 2) == 0) {
                    sb.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
            }
            u_2 transportOptions = new u_2("common", true, 1);
            synchronized (C_2.class) {
                // C_2.a is created once, under the class lock, so concurrent callers share a
                // single instance.
                if (C_2.a == null) {
                    C_2.a = new B_2(2);
                }
                y_2 transport = (y_2) C_2.a.b(transportOptions);
            }
        }
        return new z7.a_2();
    }
}
