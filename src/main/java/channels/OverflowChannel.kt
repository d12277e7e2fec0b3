package channels

import kotlinx.coroutines.channels.BufferOverflow

/** A [BufferedChannel] that does not suspend when full: overflow 2 drops the oldest element, 3 the latest. */
class OverflowChannel(capacity: Int, overflow: Int) :
    BufferedChannel(capacity, BufferOverflow.values()[overflow - 1])
