/*
 * A process-wide logger that forwards messages to Android's Log at one of four levels, but only
 * when printing is enabled. init stores a new shared instance. getInstance returns the stored
 * instance, or, before init, logs an error and returns a new disabled one without storing it. The
 * log overloads fill in a default caller tag and the DEBUG level, then funnel into print.
 */
package com.talmelia.iconmanager.client.writers;

import android.util.Log;

public final class LogWriter {

    /**
     * Category codes read by print; any other int takes its default branch.
     */
    public static final int DEBUG = 0;
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private static final String LOG_TAG = LogWriter.class.getSimpleName();
    private static final String DEFAULT_PREFIX = "Log:AnonymousCaller";
    private static final int DEFAULT_LOGLEVEL = DEBUG;

    private static LogWriter logWriter;

    private boolean print;

    private LogWriter(boolean print) {
        this.print = print;
    }

    /**
     * Calling again replaces the shared instance; instances handed out earlier keep their old
     * setting.
     */
    public static LogWriter init(boolean print) {
        logWriter = new LogWriter(print);
        return logWriter;
    }

    public static LogWriter getInstance() {

        if(logWriter==null) {
            Log.e(LOG_TAG,"LogWriter instance is not initialized! Created singleton LogWriter with disabled features.");
            return new LogWriter(false);
        }

        return logWriter;
    }

    /**
     * Synchronized on the instance, so concurrent calls through one logger print one at a time.
     */
    private synchronized void print(final String caller, int category, final String message) {
        if (print) {
            switch (category) {
                case DEBUG:
                    Log.d(caller, message);
                    break;
                case INFORMATION:
                    Log.i(caller, message);
                    break;
                case WARNING:
                    Log.w(caller, message);
                    break;
                case ERROR:
                    Log.e(caller, message);
                    break;
                default:
                    Log.d(caller, "[UNKNOWN_CATEGORY] " + message);
                    break;
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void log(String message) {
        print(DEFAULT_PREFIX, DEFAULT_LOGLEVEL, message);
    }

    public void log(String caller, String message) {
        print(caller, DEFAULT_LOGLEVEL, message);
    }

    /**
     * An unknown category such as 7 is logged at debug level with an "[UNKNOWN_CATEGORY] " prefix.
     */
    public void log(String caller, String message, int category) {
        print(caller, category, message);
    }

}
