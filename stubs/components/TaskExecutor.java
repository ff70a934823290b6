// Stand-in for ML Kit's background task executor: one worker thread for its bookkeeping tasks.
package components;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum TaskExecutor implements Executor {
    INSTANCE;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable runnable) {
        worker.execute(runnable);
    }
}
