/*
 * Routes uncaught exceptions through the framework logger: init remembers whatever default handler
 * was set before and installs this singleton in its place, and each uncaught exception is logged,
 * then passed on to that earlier handler.
 */
package com.selnora.client.common;

import android.content.Context;

import com.selnora.client.frame.UsualContainer;

/**
 * Logs an uncaught exception before the default handler ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Captured before being replaced, so the earlier handler still runs after the logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        UsualContainer.getInstance().getLogger().error(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
