package ir.dorravo.internal

/**
 * A collection of [MetrixExecutor] implementations to use in any asynchronous operation.
 *
 * [computationExecutor] is a single threaded executor.
 *
 * [ioExecutor] is a thread pool with two threads.
 *
 * [uiExecutor] is a wrapper for android's main thread; executed tasks are posted to the main looper.
 */
object MetrixExecutors {

    /**
     * One thread, so tasks submitted here run one at a time.
     */
    val computationExecutor = MetrixExecutor("computation thread", 1)

    val ioExecutor = MetrixExecutor("io thread", 2)

    /**
     * Posts to the main looper rather than using pool threads.
     */
    val uiExecutor = MainThreadExecutor()

}

/**
 * Runs the block on [MetrixExecutors.computationExecutor].
 */
fun cpuExecutor(f: () -> Unit) {
    MetrixExecutors.computationExecutor.execute { f() }
}
