/*
 * Holds one target object and a kind fixed at construction, and run() picks the action from that
 * kind: kind 0 passes the target to AutoCloser.b, kind 1 passes it to CoroutineWorker.a, and any
 * other kind runs the target as a Runnable.
 */
package androidx.room;

import androidx.work.CoroutineWorker;

/**
 * Runs one of several small tasks on the stored target, chosen by {@code a}.
 */
public final class a_2 implements Runnable {
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                AutoCloser.b((AutoCloser) target);
                return;
            case 1:
                CoroutineWorker.a((CoroutineWorker) target);
                return;
            default:
                Runnable runnable = (Runnable) target;
                // A null target is skipped without error.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
