/*
 * The counter starts at zero and is incremented before use, so threads are named ThreadManager-1,
 * ThreadManager-2 and so on. Being atomic keeps the names distinct across concurrent calls.
 */
package cn.melnoto.main.util.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程池的线程编号命名
 */
public class MyThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ThreadManager-" + count.incrementAndGet());
    }
}
