/*
 * Drains the samples held for one metric type. For each key in that type's bucket, it sorts a copy
 * of the values and derives the mean and five percentiles. It wraps those with the count and key
 * into an Event and queues one ReportTask on WorkerExecutor. CacheWriteTask schedules this task
 * and shares CacheStore.samples with it.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import detection.DetectorConfig;
import holders.ConfigHolder;
import threading.TaskQueues;
import threading.WorkerExecutor;

public final class CacheFlushTask implements Runnable {
    public final ConfigHolder callback;
    public final CacheStore owner;
    public final MetricType type;

    public CacheFlushTask(CacheStore cacheStore, MetricType metricType, ConfigHolder holder) {
        this.owner = cacheStore;
        this.type = metricType;
        this.callback = holder;
    }

    @Override
    public final void run() {
        CacheStore cacheStore = this.owner;
        HashMap hashMap = cacheStore.samples;
        MetricType metricType = this.type;
        Bucket bucket = (Bucket) hashMap.get(metricType);
        // A missing bucket means there are no samples for this type, so the task ends without
        // reporting anything.
        if (bucket != null) {
            for (Object key : bucket.keys()) {
                // Copying before sorting leaves the bucket's own value collection in its original
                // order.
                ArrayList arrayList = new ArrayList(bucket.values(key));
                Collections.sort(arrayList);
                Stats stats = new Stats();
                Stats stats2 = stats;
                Iterator it = arrayList.iterator();
                long total = 0;
                while (it.hasNext()) {
                    total += ((Long) it.next()).longValue();
                }
                // mean and percentiles of the sorted samples, kept non-negative
                stats2.mean = (total / ((long) arrayList.size())) & Long.MAX_VALUE;
                stats2.max = CacheStore.percentile(arrayList, 100.0d) & Long.MAX_VALUE;
                stats2.p75 = CacheStore.percentile(arrayList, 75.0d) & Long.MAX_VALUE;
                stats2.median = CacheStore.percentile(arrayList, 50.0d) & Long.MAX_VALUE;
                stats2.p25 = CacheStore.percentile(arrayList, 25.0d) & Long.MAX_VALUE;
                stats2.min = CacheStore.percentile(arrayList, 0.0d) & Long.MAX_VALUE;
                StatsSummary summary = new StatsSummary(stats);
                int size = arrayList.size();
                // The holder's value must be a DetectorConfig and each bucket key a SampleKey, or
                // these casts throw ClassCastException.
                DetectorConfig config = (DetectorConfig) this.callback.value;
                SampleKey sampleKey = (SampleKey) key;
                Metric metric = new Metric();
                metric.type = config.thick ? ThicknessType.TYPE_THICK : ThicknessType.TYPE_THIN;
                Detail detail = new Detail();
                detail.count = size & 0x7fffffff;
                detail.key = sampleKey;
                detail.summary = summary;
                metric.detailInfo = new DetailInfo(detail);
                Event event = new Event(metric, 0);
                String tag = cacheStore.reportTag();
                Object lock = TaskQueues.lock;
                // One ReportTask is queued per key, each carrying the store's current report tag.
                WorkerExecutor.INSTANCE.execute(new ReportTask(cacheStore, event, metricType, tag));
            }
            // Dropping the entry makes the next CacheWriteTask create a fresh SampleAccumulator,
            // so the samples just reported are not counted again.
            hashMap.remove(metricType);
        }
    }
}
