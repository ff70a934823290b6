/*
 * Runs per-frame animation callbacks on Android's Choreographer. Tasks sit in an ordered list, and
 * an optional map gives some of them an uptime before which they must not run. Each frame callback
 * runs every due task, optionally strips null slots, then posts itself again while any tasks
 * remain. A FrameClock ties each provider back to the scheduler that owns it, which is how the
 * callback finds the task list.
 */
package app.anim;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class FrameScheduler {
    public static final ThreadLocal<FrameScheduler> threadInstance = new ThreadLocal<>();
    public ChoreographerProvider provider;
    /**
     * Uptime in milliseconds that a delayed task must pass before it first runs. A task with no
     * entry here runs on every frame.
     */
    public final SimpleArrayMap<FrameTask, Long> callbackTimes = new SimpleArrayMap<>();
    /**
     * Ordered task list. Slots may hold null; a frame skips them, and compaction removes them.
     */
    public final ArrayList<FrameTask> callbacks = new ArrayList<>();
    public final FrameClock clock = new FrameClock();
    /**
     * When set, the next frame removes null slots after running tasks, then clears the flag.
     */
    public boolean needsCompaction = false;

    public static final class ChoreographerProvider extends ProviderBase {
        public final Choreographer choreographer = Choreographer.getInstance();
        public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public final void doFrame(long frameTimeNanos) {
                FrameScheduler.ChoreographerProvider choreographerProvider = FrameScheduler.ChoreographerProvider.this;
                FrameClock frameClock = choreographerProvider.clock;
                frameClock.getClass();
                // Tasks receive uptime milliseconds read here, not the callback's frameTimeNanos.
                long frameTime = SystemClock.uptimeMillis();
                FrameScheduler frameScheduler = frameClock.getScheduler();
                frameScheduler.getClass();
                long currentTime = SystemClock.uptimeMillis();
                // The size is read on each pass, so a task added to the list during this loop also
                // runs in this frame.
                for (int i = 0; i < frameScheduler.callbacks.size(); i++) {
                    FrameTask frameTask = frameScheduler.callbacks.get(i);
                    if (frameTask != null) {
                        Long scheduledTime = frameScheduler.callbackTimes.getOrDefault(frameTask, null);
                        if (scheduledTime != null) {
                            // Delayed tasks run once their scheduled time has passed.
                            if (scheduledTime.longValue() < currentTime) {
                                // Dropping the entry before running means the task has no delay on
                                // later frames and then runs every frame. With a scheduled time of
                                // 1000 and a current time of 1000 it waits, because the check is
                                // strict.
                                frameScheduler.callbackTimes.remove(frameTask);
                                frameTask.run(frameTime);
                            }
                        } else {
                            frameTask.run(frameTime);
                        }
                    }
                }
                if (frameScheduler.needsCompaction) {
                    int size = frameScheduler.callbacks.size();
                    // Walking backwards keeps the indices of slots not yet visited stable while
                    // entries are removed.
                    for (int i = size - 1; i >= 0; i--) {
                        if (frameScheduler.callbacks.get(i) == null) {
                            frameScheduler.callbacks.remove(i);
                        }
                    }
                    frameScheduler.needsCompaction = false;
                }
                // The callback posts itself again only while tasks remain. Once the list is empty,
                // frames stop until something posts again.
                if (frameScheduler.callbacks.size() > 0) {
                    if (frameScheduler.provider == null) {
                        frameScheduler.provider = new ChoreographerProvider(frameScheduler.clock);
                    }
                    ChoreographerProvider choreographerProvider2 = frameScheduler.provider;
                    choreographerProvider2.choreographer.postFrameCallback(choreographerProvider2.frameCallback);
                }
            }
        };

        public ChoreographerProvider(FrameClock frameClock) {
            super(frameClock);
        }
    }

    /**
     * Inner class, so each clock is bound to exactly one scheduler instance.
     */
    public final class FrameClock {
        // Gives access to the scheduler this clock belongs to.
        FrameScheduler getScheduler() {
            return FrameScheduler.this;
        }
    }

    public interface FrameTask {
        /**
         * The scheduler ignores the returned value.
         */
        boolean run(long frameTime);
    }

    public abstract static class ProviderBase {
        public final FrameClock clock;

        public ProviderBase(FrameClock frameClock) {
            this.clock = frameClock;
        }
    }
}
