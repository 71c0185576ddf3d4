package common.task.async.callback;

/** Stand-in for the maker's task callback: onRun works off the main thread, onDone on it. */
public interface TaskCallback {
    void onRun(boolean canceled);

    void onDone();
}
