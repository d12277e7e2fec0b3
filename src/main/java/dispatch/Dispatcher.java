package dispatch;

import java.util.concurrent.Executor;

/** Runs work on a thread of its own choosing: the main thread or a background pool. */
public interface Dispatcher extends Executor {
}
