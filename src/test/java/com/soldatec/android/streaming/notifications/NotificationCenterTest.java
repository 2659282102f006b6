/*
 * Tests how NotificationCenter delivers: callbacks running on a priority pool thread, coalescing
 * of repeated queued notifications, checks on the data's class, and removal of listeners that have
 * been garbage-collected. Each listener is a Listener holding a Retainer. Callbacks report back
 * through CopyOnWriteArrayList and CountDownLatch because they run on other threads. Some tests
 * read, or lock, the center's static listenerMap and notificationQueue directly to observe or
 * pause dispatch.
 */
package com.soldatec.android.streaming.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soldatec.android.streaming.notifications.datatypes.DvbEpgEventUpdateData;
import com.soldatec.android.streaming.notifications.datatypes.EpgRefreshedData;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * The smallest possible INotificationListener; getRetainer is the only thing the center needs
     * from it here.
     */
    static final class Listener implements INotificationListener {
        final Retainer retainer = new Retainer(2);

        @Override
        public Retainer getRetainer() {
            return retainer;
        }
    }

    // Each test uses its own types: the center's listeners are static.

    @Test
    public void firedNotificationReachesCallbackOnItsPriorityPool() throws Exception {
        Listener listener = new Listener();
        CountDownLatch delivered = new CountDownLatch(1);
        List<Object> got = new CopyOnWriteArrayList<>();
        NotificationCenter.addListener(NotificationType.EpgRefreshed, listener, (type, sender, data) -> {
            got.add(type);
            got.add(sender);
            got.add(data);
            got.add(Thread.currentThread().getName());
            delivered.countDown();
        }, false);
        // The data object is checked by identity in the list below, together with the type, the
        // sender and the name of the delivering thread.
        EpgRefreshedData data = new EpgRefreshedData(7);

        NotificationCenter.fire(NotificationType.EpgRefreshed, this, data);

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // Priority 9 is BACKGROUND_SLOW_NORMAL
        assertEquals(List.of(NotificationType.EpgRefreshed, this, data, "SlowBackground"), got);
    }

    @Test
    public void coalescingTypeDeliversOnlyTheNewestQueued() throws Exception {
        Listener listener = new Listener();
        List<Object> senders = new CopyOnWriteArrayList<>();
        CountDownLatch delivered = new CountDownLatch(1);
        NotificationCenter.addListener(NotificationType.SeriesLibraryRefreshed, listener, sender -> {
            senders.add(sender);
            delivered.countDown();
        }, false);
        Object first = new Object(), second = new Object(), newest = new Object();

        // Holding the listener lock stops the dispatch thread in send(), so the fires below queue up
        synchronized (NotificationCenter.listenerMap) {
            // TestFoxAction is fired first and the loop waits until the dispatcher has taken it
            // off the queue; the dispatcher then blocks on listenerMap, so the next three fires
            // stay queued.
            NotificationCenter.fire(NotificationType.TestFoxAction, this, null);
            while (!NotificationCenter.notificationQueue.isEmpty()) Thread.sleep(1);
            NotificationCenter.fire(NotificationType.SeriesLibraryRefreshed, first, null);
            NotificationCenter.fire(NotificationType.SeriesLibraryRefreshed, second, null);
            NotificationCenter.fire(NotificationType.SeriesLibraryRefreshed, newest, null);
            // Three fires of the coalescing type leave one queue entry, and once the lock is
            // released only the newest sender is delivered.
            assertEquals(1, NotificationCenter.notificationQueue.size());
        }

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(newest), senders);
    }

    @Test
    public void dataOfTheWrongClassIsRefused() throws Exception {
        Listener listener = new Listener();
        List<INotificationData> got = new CopyOnWriteArrayList<>();
        CountDownLatch delivered = new CountDownLatch(1);
        java.util.Collection<?> before = NotificationCenter.listenerMap.get(NotificationType.ParentalRatingAgeRefreshed);
        // Existing registrations are counted first, because listeners are static and may remain
        // from other tests.
        int registered = before == null ? 0 : before.size();
        NotificationCenter.addListenerWithData(NotificationType.ParentalRatingAgeRefreshed, EpgRefreshedData.class, listener,
                data -> got.add(data), false);
        java.util.Collection<?> after = NotificationCenter.listenerMap.get(NotificationType.ParentalRatingAgeRefreshed);
        // The count is unchanged, so registering with a data class that differs from the type's
        // data class adds no entry.
        assertEquals(registered, after == null ? 0 : after.size());
        // A plain callback gets whatever fire() lets through
        NotificationCenter.addListener(NotificationType.DvbEpgEventUpdate, listener, (type, sender, data) -> {
            got.add(data);
            delivered.countDown();
        }, false);
        DvbEpgEventUpdateData right = new DvbEpgEventUpdateData(3);

        // Of the three fires, the wrong-class data and the null are not delivered, so the first
        // delivery, which releases the latch, must be right, and the list holds only it.
        NotificationCenter.fire(NotificationType.DvbEpgEventUpdate, this, new EpgRefreshedData(3));
        NotificationCenter.fire(NotificationType.DvbEpgEventUpdate, this, null);
        NotificationCenter.fire(NotificationType.DvbEpgEventUpdate, this, right);

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(1, got.size());
        assertSame(right, got.get(0));
    }

    @Test
    public void collectedListenerIsDropped() throws Exception {
        List<Object> calls = new CopyOnWriteArrayList<>();
        Listener listener = new Listener();
        NotificationCenter.addListener(NotificationType.NitVersionModify, listener, sender -> calls.add(sender), false);
        // Once listener is nulled only this weak reference remains; the loop calls System.gc up to
        // 100 times, 10 ms apart, until the reference is cleared.
        WeakReference<Listener> ref = new WeakReference<>(listener);
        listener = null;
        for (int i = 0; i < 100 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());

        // After this fire the entries list is polled under the map's lock, up to 500 times 10 ms,
        // which is 5 seconds, until the cleared listener's entry has been removed.
        NotificationCenter.fire(NotificationType.NitVersionModify, this, null);

        List<ListenerEntry> entries = NotificationCenter.listenerMap.get(NotificationType.NitVersionModify);
        boolean dropped = false;
        for (int i = 0; i < 500 && !dropped; i++) {
            Thread.sleep(10);
            synchronized (NotificationCenter.listenerMap) {
                dropped = entries.isEmpty();
            }
        }
        assertTrue(dropped);
        assertTrue(calls.isEmpty());
    }
}
