/*
 * A ThreadPoolExecutor that forwards its two per-task hooks to one optional MonitorThread, set
 * after construction; with none set, the hooks do only what the base class does.
 */
package cn.melnoto.main.util.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池：每个任务执行前后通知 MonitorThread
 */
public class MyThreadPoolExecutor extends ThreadPoolExecutor {
    private MonitorThread monitorThread;

    public MyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public void setMonitorThread(MonitorThread monitorThread) {
        this.monitorThread = monitorThread;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // super runs first, then the monitor, on the worker thread just before the task starts.
        super.beforeExecute(t, r);
        if (monitorThread != null) {
            monitorThread.beforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // t is the exception that ended the task, or null; tasks given through submit keep their
        // errors inside the Future, so t is null for them.
        super.afterExecute(r, t);
        if (monitorThread != null) {
            monitorThread.afterExecute(r, t);
        }
    }
}
