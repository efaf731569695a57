/*
 * Builds fixed-size MyThreadPoolExecutor pools whose thread count is capped at the CPU count, each
 * with a bounded LinkedBlockingDeque as its queue. getSingletonPool keeps one shared pool in a
 * static field and rebuilds it only after it has terminated, getPrototypePool creates a new pool
 * on every call, and getPool is getPrototypePool with default sizes. Rejected tasks are not
 * dropped: the submitting thread waits until the queue has room.
 */
package cn.melnoto.main.util.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    private static ExecutorService pool;

    /**
     * 获取单例的线程池对象
     */
    public synchronized static ExecutorService getSingletonPool(int coreSize, int lockSize, MonitorThread monitorThread) {
        int cpuCore = Runtime.getRuntime().availableProcessors();
        // When a live pool exists the arguments are ignored; a pool that was shut down but is
        // still finishing tasks is not yet terminated and is returned as is.
        if (pool == null || pool.isTerminated()) {

            // For example, coreSize 20 on an 8-core device becomes 8 threads; a reported count of
            // zero leaves coreSize unchanged.
            if (cpuCore != 0 && coreSize > cpuCore) {
                coreSize = cpuCore;
            }

            //同步阻塞队列
            BlockingQueue<Runnable> deque = new LinkedBlockingDeque<>(lockSize);

            pool = new MyThreadPoolExecutor(coreSize, coreSize, 60, TimeUnit.SECONDS,
                    deque, new MyThreadFactory(),
                    (r, executor) -> {
                        try {
                            // The caller blocks here until a worker takes a queued task, which
                            // throttles submitters instead of rejecting them.
                            deque.put(r);//被拒绝的任务阻塞等待放入队列
                        } catch (InterruptedException e) {
                            // The task is not queued: keep the interrupt and tell the caller.
                            Thread.currentThread().interrupt();
                            throw new RejectedExecutionException(e);
                        }
                    });

            ((MyThreadPoolExecutor) pool).setMonitorThread(monitorThread);

            return pool;
        }
        return pool;
    }

    /**
     * 获取默认配置的新线程池对象
     */
    public synchronized static ExecutorService getPool() {
        // Requests 20 threads (capped to the core count), a queue of 32 and a MonitorThread with
        // no overrides; the pool is new on every call, so each caller owns its shutdown.
        return getPrototypePool(20, 32, new MonitorThread() {
        });
    }

    /**
     * 获取线程池
     */
    public synchronized static ExecutorService getPrototypePool(int coreSize, int lockSize, MonitorThread monitorThread) {
        int cpuCore = Runtime.getRuntime().availableProcessors();

        if (cpuCore != 0 && coreSize > cpuCore) {
            coreSize = cpuCore;
        }

        //同步阻塞队列
        BlockingQueue<Runnable> deque = new LinkedBlockingDeque<>(lockSize);

        // Same construction as the singleton, but the pool is not stored, so repeated calls create
        // independent pools.
        ExecutorService pool = new MyThreadPoolExecutor(coreSize, coreSize, 60, TimeUnit.SECONDS,
                deque, new MyThreadFactory(),
                (r, executor) -> {
                    try {
                        deque.put(r);//被拒绝的任务阻塞等待放入队列
                    } catch (InterruptedException e) {
                        // The task is not queued: keep the interrupt and tell the caller.
                        Thread.currentThread().interrupt();
                        throw new RejectedExecutionException(e);
                    }
                });

        ((MyThreadPoolExecutor) pool).setMonitorThread(monitorThread);

        return pool;

    }
}
