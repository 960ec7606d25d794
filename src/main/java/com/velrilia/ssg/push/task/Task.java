package com.velrilia.ssg.push.task;

/**
 * A unit of the library's work, run by {@link #execute()} on the calling thread.
 */
public interface Task<T> {
    /**
     * Runs the task and answers its result; a failure throws {@link TaskFailedException} (with the
     * failure as its cause).
     */
    T execute();

    class TaskFailedException extends RuntimeException {
        public TaskFailedException(String message) {
            super(message);
        }

        public TaskFailedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
