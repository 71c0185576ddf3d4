package common.task.async.callback;

/** Stand-in for the maker's simple task: one piece of work run on the main thread. */
public interface SimpleTask {
    void run();
}
