package com.melvatec.lipsi.activity

/**
 * No-op runnable.
 */
internal object EmptyRunnable : Runnable {
    /**
     * Does nothing; fits any place that needs a Runnable but has no work.
     */
    override fun run() {
        /* no-op */
    }
}
