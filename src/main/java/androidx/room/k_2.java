/*
 * Holds three untyped arguments and a kind, and run() casts them to the types its branch needs.
 * Kind 0 forwards all three to QueryInterceptorDatabase.S. Any other kind wraps the Runnable and
 * the queue entry in a TaskRunnable and submits it to the dispatcher's executor.
 */
package androidx.room;

import common.TaskRunnable;

import dbquery.SqlQuery;

import tasks.TaskDispatcher;
import tasks.TaskQueue;

/**
 * Runs one of two three-argument tasks, chosen by {@code a}.
 */
public final class k_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public k_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override
    public final void run() {
        int kind = this.a;
        Object third = this.d;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 0:
                // A wrong kind for the stored objects shows up only here, as a ClassCastException
                // when run() executes.
                QueryInterceptorDatabase.S((QueryInterceptorDatabase) first, (SqlQuery) second, (QueryInterceptorProgram) third);
                return;
            default:
                TaskDispatcher dispatcher = (TaskDispatcher) first;
                Runnable runnable = (Runnable) second;
                TaskRunnable task = new TaskRunnable(1, runnable, (TaskQueue.Entry) third);
                // Throws NullPointerException for a null dispatcher before any task is built or
                // submitted.
                dispatcher.getClass();
                dispatcher.executor.execute(task);
                return;
        }
    }
}
