/*
 * Static logging facade over android.util.Log with per-level flags, long-message chunking and
 * optional file output. Each public level method checks its flag, then logChunked splits messages
 * over 3500 characters, and dispatchToLogcat checks the flag for that priority again before
 * writing to logcat. When fileLogEnabled is set and getInstance has created the singleton, every
 * dispatched piece is also written to its own file in the app's files dir, named from a counter
 * kept in shared preferences. The flags start false, and setAllEnabled leaves fileLogEnabled
 * unchanged.
 */
package app.ad.mopub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("AndroidLogDetector")
public class Logger {

    public static String LOG_FILE_PREFIX = "Clog";
    public static String LOG_END_MARKER = "<<End of log >>";
    public static Logger instance;
    /**
     * Highest counter value used in file names, so names run from Clog0 to Clog1000.
     */
    public static int MAX_LOG_COUNTER = 1000;
    public static boolean errorEnabled;
    public static boolean verboseEnabled;
    public static boolean warnEnabled;
    public static boolean performanceEnabled;
    public static boolean wtfEnabled;
    public static boolean fileLogEnabled;

    public Context context = null;

    public Logger(Context context) {
        this.context = context;
    }

    /**
     * Sets all log levels enabled or disabled.
     *
     * @param enabled the enabled
     */
    public static void setAllEnabled(boolean enabled) {
        errorEnabled = enabled;
        verboseEnabled = enabled;
        warnEnabled = enabled;
        performanceEnabled = enabled;
        wtfEnabled = enabled;
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static Logger getInstance(Context context) {
        // Only the context given on the first call is kept; contexts passed later are ignored.
        if (Logger.instance == null) {
            synchronized (Logger.class) {
                if (Logger.instance == null) {
                    Logger.instance = new Logger(context);
                }
            }
        }
        return Logger.instance;
    }

    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            try {
                // A NullPointerException from logging is printed and swallowed, so logging never
                // throws it to the caller.
                logChunked(Log.ERROR, TAG, msg, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debug and info share verboseEnabled; there is no separate debug flag.
     */
    public static void debug(String TAG, String msg) {
        if (verboseEnabled) {
            try {
                logChunked(Log.DEBUG, TAG, msg, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void warn(String TAG, String msg) {
        if (warnEnabled) {
            try {
                logChunked(Log.WARN, TAG, msg, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String TAG, String msg) {
        if (verboseEnabled) {
            try {
                logChunked(Log.INFO, TAG, msg, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static void debugWithException(String TAG, String msg, Throwable e) {
        if (verboseEnabled) {
            try {
                logChunked(Log.DEBUG, TAG, msg, e);
            } catch (NullPointerException pE) {
                pE.printStackTrace();
            }
        }
    }

    public static void errorWithException(String TAG, String msg, Exception e) {
        if (errorEnabled) {
            try {
                logChunked(Log.ERROR, TAG, msg, e);
            } catch (NullPointerException pE) {
                pE.printStackTrace();
            }
        }
    }

    public static void warnWithException(String TAG, String msg, Exception e) {
        if (warnEnabled) {
            try {
                logChunked(Log.WARN, TAG, msg, e);
            } catch (NullPointerException pE) {
                pE.printStackTrace();
            }
        }
    }

    /** Logs the method that called it, at verbose level. */
    public static void trace(String TAG) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Index 3 is taken as the caller's frame; a shorter stack logs the word "trace" instead.
        verbose(TAG, stack.length > 3 ? stack[3].getMethodName() + "()" : "trace");
    }

    public static void verbose(String TAG, String msg) {
        if (verboseEnabled) {
            try {
                logChunked(Log.VERBOSE, TAG, msg, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets file logging enabled.
     *
     * @param fileLoggingEnabled the file logging enabled
     */
    public static void setFileLoggingEnabled(boolean fileLoggingEnabled) {
        Logger.fileLogEnabled = fileLoggingEnabled;
    }

    private synchronized void writeToFile(String TAG, String msg) {

        // Without a context, file logging is switched off for all later calls, not just skipped
        // once.
        if (this.context == null) {
            Logger.fileLogEnabled = false;
            return;
        } else {
            Date now = new Date(System.currentTimeMillis());
            String timestamp = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(now);
            SharedPreferences prefs = this.context.getSharedPreferences("clogpref", Context.MODE_PRIVATE);
            int logCounter = prefs.getInt("clogCounter", 0);

            try {
                String fileName = LOG_FILE_PREFIX + logCounter;
                File outFile = new File(this.context.getFilesDir(), fileName);
                // The writer does not append, so each file holds only the latest message written
                // under its name.
                Writer bufferedWriterFile = new BufferedWriter(new FileWriter(outFile, false));
                bufferedWriterFile.write(timestamp + "; TAG: " + TAG + "; Log message: " + msg);
                bufferedWriterFile.close();

                // The counter wraps around after the last log file
                logCounter = logCounter != MAX_LOG_COUNTER ? logCounter + 1 : 0;
                // commit writes synchronously, so each file-logged message blocks the calling
                // thread on disk.
                prefs.edit().putInt("clogCounter", logCounter).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static long performanceStartTime = 0;
    /**
     * One shared timer and toggle for all tags, so overlapping measurements pair up the wrong
     * calls.
     */
    public static boolean performanceToggle = false;

    /**
     * Every first call starts the measurement, every second call logs the elapsed time.
     *
     * @param TAG the tag
     */
    public static void logPerformance(String TAG) {
        if (performanceEnabled) {
            // The toggle flips only while performanceEnabled is set, so calls made while it is off
            // do not shift the pairing.
            performanceToggle = !performanceToggle;
            if (performanceToggle) {
                performanceStartTime = System.currentTimeMillis();
            } else {
                long performanceStopTime = System.currentTimeMillis();

                if (performanceStopTime > performanceStartTime) {
                    long millis = performanceStopTime - performanceStartTime;
                    if (millis > 0) {
                        logChunked(99, TAG, "Performance logging in milis: " + String.valueOf(millis) + "ms.", null);
                    } else if (millis == 0) {
                        logChunked(Log.WARN, TAG, "Performance logging 1 operation is faster than 1 millisecond", null);
                    } else {
                        logChunked(Log.ERROR, TAG, "Performance logging failed - negative value", null);
                    }
                } else if (performanceStopTime == performanceStartTime) {
                    logChunked(Log.WARN, TAG, "Performance logging 2 operation is faster than 1 millisecond", null);
                } else {
                    logChunked(Log.ERROR, TAG,
                            "Performance logging failed...negative performance value makes no sense (at least in this universe)",
                            null);
                }
            }
        }
    }

    public static void logChunked(int priority, String tag, String msg, Throwable throwable) {
        // Example: 8000 characters gives numberChunks 2 and pieces [0,3500), [3500,7000) and
        // [7000,8000) labelled 0 to 2; exactly 3500 characters is not split.
        if (msg != null && msg.length() > 3500) {

            int numberChunks = msg.length() / 3500;
            for (int i = 0; i <= numberChunks; i++) {
                StringBuilder splittedMessage = new StringBuilder();

                int max = 3500 * (i + 1);
                splittedMessage.append("chunk ").append(i).append(" of ").append(numberChunks).append(": ");
                if (i != 0) {
                    splittedMessage.append("\n");
                }
                if (max >= msg.length()) {
                    splittedMessage.append(msg.substring(3500 * i));
                } else {
                    splittedMessage.append(msg.substring(3500 * i, max));
                }
                splittedMessage.append("\n");

                // Each chunk gets the throwable, so its stack trace is logged once per chunk.
                dispatchToLogcat(priority, tag, splittedMessage.toString(), throwable);
            }
        } else {
            dispatchToLogcat(priority, tag, msg, throwable);
        }
    }

    public static void dispatchToLogcat(int priority, String tag, String msg, Throwable throwable) {

        switch (priority) {

            case Log.VERBOSE:
                if (verboseEnabled) {
                    Log.v(tag, " " + msg, throwable);
                }
                break;

            case Log.DEBUG:
                if (verboseEnabled) {
                    Log.d(tag, " " + msg, throwable);
                }
                break;

            case Log.INFO:
                if (verboseEnabled) {
                    Log.i(tag, " " + msg, throwable);
                }
                break;

            case Log.WARN:
                if (warnEnabled) {
                    Log.w(tag, " " + msg, throwable);
                }
                break;

            case Log.ERROR:
                if (errorEnabled) {
                    Log.e(tag, " " + msg, throwable);
                }
                break;

            // performance logs
            case 99:
                if (performanceEnabled) {
                    Log.i(tag, " " + msg, throwable);
                }
                break;

            case Log.ASSERT:
                if (wtfEnabled) {
                    Log.wtf(tag, " " + msg, throwable);
                }
                break;
            // Unknown priorities fall back to verbose output.
            default:
                if (verboseEnabled) {
                    Log.v(tag, " " + msg, throwable);
                }
                break;
        }

        // The file write runs after the switch even when the level flag suppressed logcat output,
        // once per chunk and without the priority.
        if (fileLogEnabled && Logger.instance != null) {
            Logger.instance.writeToFile(tag, msg);
        }
    }


}
