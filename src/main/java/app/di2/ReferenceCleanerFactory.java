/*
 * Builds a B7.a_2, adds an n_2 entry to its reference set, and starts a thread that runs s2_2 over
 * the same queue and set before returning the object.
 */
package app.di2;

import B7.n_2;

import H6.A_2;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import p5.s2_2;

public final class ReferenceCleanerFactory implements H6.g_2 {

    public static final ReferenceCleanerFactory instance = new ReferenceCleanerFactory();

    @Override
    public final Object b(A_2 container) {
        B7.a_2 cleaner = new B7.a_2();
        ReferenceQueue referenceQueue = cleaner.a;
        Set references = cleaner.b;
        references.add(new n_2(cleaner, referenceQueue, references));
        s2_2 cleanupTask = new s2_2(referenceQueue, references);
        // Background daemon thread that processes the reference queue
        Thread thread = new Thread(cleanupTask, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }
}
