package com.selnora.client.frame;

import android.util.Log;

import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.db.UsualDb;

/**
 * Holds the application-wide objects of the framework: the application, its logger and its
 * database.
 */
public final class UsualContainer {

    private static UsualContainer instance;

    private UsualApplication application;
    private UsualDb db;
    private final Logger logger = new Logger();

    private UsualContainer() {
    }

    public static synchronized UsualContainer getInstance() {
        if (instance == null) {
            instance = new UsualContainer();
        }
        return instance;
    }

    public void init(UsualApplication application) {
        this.application = application;
    }

    public UsualApplication getApplication() {
        return application;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The database named by UsualApplication.DEF_DB_NAME, opened on first use. */
    public synchronized UsualDb getDb() {
        if (db == null) {
            db = new UsualDb(application, UsualApplication.DEF_DB_NAME);
        }
        return db;
    }

    /** Writes the framework's messages to the Android log under the application's tag. */
    public static class Logger {
        public void error(String msg) {
            Log.e(UsualApplication.TAG, String.valueOf(msg));
        }

        public void error(Throwable ex) {
            Log.e(UsualApplication.TAG, String.valueOf(ex.getMessage()), ex);
        }

        public void warn(String msg) {
            Log.w(UsualApplication.TAG, String.valueOf(msg));
        }
    }
}
