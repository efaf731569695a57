/*
 * Checks two ThreadManager factories. getSingletonPool must hand back the same pool for repeated
 * calls until that pool is shut down, after which a new one is made. A prototype pool built with
 * (1, 1) must still run a third task submitted while its first task is blocked on a latch and a
 * second is already waiting.
 */
package cn.melnoto.main.util.threadpool

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadManagerTest {
    private val monitor = object : MonitorThread {}

    @Test
    fun theSingletonPoolIsReusedUntilItIsShutDown() {
        val pool = ThreadManager.getSingletonPool(2, 4, monitor)
        assertSame(pool, ThreadManager.getSingletonPool(2, 4, monitor))
        pool.shutdown()
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS))
        assertNotSame(pool, ThreadManager.getSingletonPool(2, 4, monitor))
    }

    @Test
    fun aTaskRefusedWhileTheQueueIsFullStillRuns() {
        val pool = ThreadManager.getPrototypePool(1, 1, monitor)
        val gate = CountDownLatch(1)
        val ran = CountDownLatch(3)
        pool.execute { gate.await(); ran.countDown() }
        pool.execute { ran.countDown() }
        // The gate is opened from another thread after 200 ms, because the third execute below can
        // hold up the test thread until there is room.
        Thread { Thread.sleep(200); gate.countDown() }.start()
        pool.execute { ran.countDown() } // refused: waits for room in the queue
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        pool.shutdown()
    }
}
