/*
 * Fans each IClassicLinkListener callback out to a set of registered listeners. Each callback
 * packs its arguments into a Notifier. dispatch wraps that Notifier in a NotifyRunnable, which
 * calls it once per listener in the list. Calls made off the main thread are posted to a
 * main-looper Handler, and calls made on it run inline. The listener list is the only state that
 * callers and the main thread share.
 */
package com.evmero.protocol.jl.classic.tool;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.jl.classic.interfaces.listener.IClassicLinkListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays each IClassicLinkListener callback to all added listeners, always on the main thread.
 */
public class ListenerDispatcher implements IClassicLinkListener {

    /**
     * CopyOnWriteArrayList lets addListener and removeListener run on any thread while
     * NotifyRunnable iterates on the main thread, with no lock and no
     * ConcurrentModificationException.
     */
    private final List<IClassicLinkListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null is ignored. A listener added twice is kept twice and is called twice for each event.
     */
    public void addListener(IClassicLinkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeListener(IClassicLinkListener listener) {
        listeners.remove(listener);
    }

    /**
     * A call already on the main thread runs at once, ahead of any earlier event still waiting in
     * the Handler queue.
     */
    private void dispatch(Notifier notifier) {
        NotifyRunnable notifyRunnable = new NotifyRunnable(notifier);
        // 确保一定在主线程中执行
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(notifyRunnable);
        } else {
            notifyRunnable.run();
        }
    }

    @Override
    public void onCommandValue(final BluetoothDevice device, final UUID cmd, final int value) {
        dispatch(new Notifier() {
            @Override
            public void notifyListener(IClassicLinkListener listener) {
                listener.onCommandValue(device, cmd, value);
            }
        });
    }

    @Override
    public void onCommandPacket(final BluetoothDevice device, final UUID cmd, final byte[] packet) {
        // A null packet is dropped here, and no listener hears of it.
        if (packet != null) {
            dispatch(new Notifier() {
                @Override
                public void notifyListener(IClassicLinkListener listener) {
                    listener.onCommandPacket(device, cmd, packet);
                }
            });
        }
    }

    @Override
    public void onDeviceEvent(final BluetoothDevice device) {
        dispatch(new Notifier() {
            @Override
            public void notifyListener(IClassicLinkListener listener) {
                listener.onDeviceEvent(device);
            }
        });
    }

    private static abstract class Notifier {
        public abstract void notifyListener(IClassicLinkListener listener);
    }

    private class NotifyRunnable implements Runnable {
        private final Notifier notifier;

        public NotifyRunnable(Notifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void run() {
            if (notifier == null || listeners.isEmpty()) {
                return;
            }

            // The loop walks a snapshot: a listener added meanwhile is called from the next event.
            for (IClassicLinkListener listener : listeners) {
                notifier.notifyListener(listener);
            }
        }
    }
}
