// Stand-in for the VP watch SDK: marker super-interface of the SDK's data listeners.
package com.evmero.protocol.listener.base;

public interface IListener {
}
