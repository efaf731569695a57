/*
 * MyThreadPoolExecutor calls these on the worker thread; afterExecute's error is null when the
 * task ended normally.
 */
package cn.melnoto.main.util.threadpool;

/**
 * 线程池的监听：每个任务执行前后回调，默认什么也不做
 */
public interface MonitorThread {
    default void beforeExecute(Thread thread, Runnable task) {
    }

    default void afterExecute(Runnable task, Throwable error) {
    }
}
