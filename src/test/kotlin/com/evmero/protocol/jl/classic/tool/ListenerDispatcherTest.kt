/*
 * Checks that ListenerDispatcher relays each classic-link callback to every registered listener,
 * in the order they were added, and always on the main thread. Recording listeners append one line
 * per call to the shared events list, and each test compares that list with the expected sequence.
 * A call made from a worker thread is expected to be held until the main looper runs. A listener
 * added during a dispatch is expected to miss that event but hear the next one.
 */
package com.evmero.protocol.jl.classic.tool

import android.bluetooth.BluetoothDevice
import android.os.Looper
import com.evmero.protocol.jl.classic.interfaces.listener.IClassicLinkListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ListenerDispatcherTest {
    private val events = mutableListOf<String>()

    /**
     * Each recorder tags its lines with its name. onCommandValue also records whether it ran on
     * the main looper's thread, which is how the tests check the dispatch thread.
     */
    private fun recorder(name: String) = object : IClassicLinkListener {
        override fun onCommandValue(device: BluetoothDevice?, cmd: UUID?, value: Int) {
            events.add("$name value $value on ${Thread.currentThread() == Looper.getMainLooper().thread}")
        }

        override fun onCommandPacket(device: BluetoothDevice?, cmd: UUID?, packet: ByteArray?) {
            // The !! would throw on a null packet, so the expected list only holds if a null
            // packet reaches no listener.
            events.add("$name packet ${packet!!.size}")
        }

        override fun onDeviceEvent(device: BluetoothDevice?) {
            events.add("$name device")
        }
    }

    @Test
    fun relaysEachEventToEveryListenerOnTheMainThread() {
        val dispatcher = ListenerDispatcher()
        dispatcher.addListener(recorder("a"))
        // The expected events have no third listener, so a null registration must lead to no
        // calls.
        dispatcher.addListener(null)
        dispatcher.addListener(recorder("b"))

        dispatcher.onCommandValue(null, UUID.randomUUID(), 7)
        dispatcher.onCommandPacket(null, UUID.randomUUID(), byteArrayOf(1, 2))
        // No line is expected for this call: the null packet goes to neither a nor b.
        dispatcher.onCommandPacket(null, UUID.randomUUID(), null)
        dispatcher.onDeviceEvent(null)
        assertEquals(
            listOf("a value 7 on true", "b value 7 on true", "a packet 2", "b packet 2", "a device", "b device"),
            events
        )

        events.clear()
        // A call from another thread must not reach the listeners directly. After join the list is
        // still empty, and only idling the main looper delivers the call, still in a-then-b order.
        val worker = Thread { dispatcher.onCommandValue(null, UUID.randomUUID(), 9) }
        worker.start()
        worker.join()
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a value 9 on true", "b value 9 on true"), events)
    }

    @Test
    fun aListenerAddedInsideACallbackHearsTheNextEvent() {
        val dispatcher = ListenerDispatcher()
        // Delegation to recorder("a") keeps its value and packet handling. Only onDeviceEvent is
        // overridden, so that it registers c while the dispatch is running.
        dispatcher.addListener(object : IClassicLinkListener by recorder("a") {
            override fun onDeviceEvent(device: BluetoothDevice?) {
                events.add("a device")
                dispatcher.addListener(recorder("c"))
            }
        })
        dispatcher.addListener(recorder("b"))

        dispatcher.onDeviceEvent(null)
        dispatcher.onCommandValue(null, UUID.randomUUID(), 3)
        // c is missing from the device event that added it, and is present for the following value
        // event, after a and b.
        assertEquals(listOf("a device", "b device", "a value 3 on true", "b value 3 on true", "c value 3 on true"), events)
    }
}
