/*
 * Creates each scheduler instance once, when Schedulers is first initialized, by reading the
 * static field of a nested holder class. The static block reads the holders in this order: IO,
 * computation, single, then l_2, then extra. It null-checks each value. Only the IO and single
 * instances are kept in public fields.
 */
package app.schedulers;

import W8.a_2;
import W8.d_2;
import W8.e_2;
import W8.k_2;
import W8.l_2;

import java.util.Objects;

public final class Schedulers {
    public static final k_2 IO;
    public static final d_2 SINGLE;

    static {
        // The value goes through a local, so IO is assigned exactly once and only after the null
        // check has passed.
        k_2 io;
        try {
            io = IoSchedulerHolder.ioSchedulerInstance;
            Objects.requireNonNull(io, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            // Any failure, including the NullPointerException from requireNonNull, is passed to
            // Z8.d_2.b. Whatever it returns is thrown, so initialization of Schedulers itself
            // fails.
            throw Z8.d_2.b(e);
        }
        IO = io;
        try {
            // Reading this field runs ComputationSchedulerHolder's initialization, which
            // constructs the instance. The instance is not stored here.
            Objects.requireNonNull(ComputationSchedulerHolder.computationSchedulerInstance, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw Z8.d_2.b(e);
        }
        d_2 single;
        try {
            single = SingleSchedulerHolder.singleSchedulerInstance;
            Objects.requireNonNull(single, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw Z8.d_2.b(e);
        }
        SINGLE = single;
        // Reading the field makes sure l_2 is initialized
        int schedulerConstant = l_2.a;
        try {
            Objects.requireNonNull(ExtraSchedulerHolder.extraScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable e) {
            throw Z8.d_2.b(e);
        }
    }

    public static final class ExtraSchedulerHolder {
        public static final e_2 extraScheduler = new e_2();
    }

    public static final class SingleSchedulerHolder {
        public static final d_2 singleSchedulerInstance = new d_2();
    }

    public static final class ComputationSchedulerHolder {
        public static final a_2 computationSchedulerInstance = new a_2();
    }

    /**
     * The instance is built when the holder class is initialized, which happens on the first read
     * of this field inside the Schedulers static block.
     */
    public static final class IoSchedulerHolder {
        public static final k_2 ioSchedulerInstance = new k_2();
    }
}
