/*
 * Every Channel member is delegated to the kotlinx channel built in the constructor; the public
 * constructor fixes SUSPEND, so senders wait while the buffer is full.
 */
package channels

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

/** A channel buffering [capacity] elements; kotlinx's public Channel(capacity, overflow) does the work. */
open class BufferedChannel protected constructor(capacity: Int, overflow: BufferOverflow) :
    Channel<Any?> by Channel(capacity, overflow) {

    constructor(capacity: Int) : this(capacity, BufferOverflow.SUSPEND)
}
