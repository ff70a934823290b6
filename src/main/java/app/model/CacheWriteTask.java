/*
 * Records one sample for the on-device barcode metric. When the store says samples are due, it
 * schedules a CacheFlushTask for that metric.
 */
package app.model;

import android.os.SystemClock;

import java.util.HashMap;

import holders.ConfigHolder;
import threading.TaskQueues;
import threading.WorkerExecutor;

public final class CacheWriteTask implements Runnable {
    public final Object value;
    public final ConfigHolder callback;
    public final CacheStore owner;
    public final long timestamp;

    public CacheWriteTask(CacheStore cacheStore, SampleKey sampleKey, long timestamp, ConfigHolder holder) {
        this.owner = cacheStore;
        this.value = sampleKey;
        this.timestamp = timestamp;
        this.callback = holder;
    }

    @Override
    public final void run() {
        CacheStore cacheStore = this.owner;
        HashMap hashMap = cacheStore.samples;
        MetricType metricType = MetricType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        // The accumulator is created lazily, and CacheFlushTask removes it again after reporting.
        if (!hashMap.containsKey(metricType)) {
            hashMap.put(metricType, new SampleAccumulator());
        }
        SampleSink bucket = (Bucket) hashMap.get(metricType);
        Long timestamp = this.timestamp;
        // The long from the constructor is the sample value stored under the SampleKey;
        // CacheFlushTask later averages and ranks these values.
        bucket.add(this.value, timestamp);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // flush the collected samples once the store reports they are due
        if (cacheStore.shouldFlush(metricType, elapsedRealtime)) {
            // The flush time is stored before the flush is queued, using the same clock reading
            // that was passed to shouldFlush.
            cacheStore.lastFlushTimes.put(metricType, elapsedRealtime);
            Object lock = TaskQueues.lock;
            WorkerExecutor.INSTANCE.execute(new CacheFlushTask(cacheStore, metricType, this.callback));
        }
    }
}
