/*
 * Keeps one process-wide instance bound to the first Context given and offers call actions: ending
 * the current call through TelecomManager, muting and restoring the ring volume, and building a
 * one-line caller summary from the call log. readCallDetailsFromLog works on a new thread. It
 * queries the log for four spellings of a number and aggregates the rows with computeCallStats
 * into a CallLogObject. It then picks a call-count, period-duration or month-total message and
 * stores it in CallerConfig's callInfoCache. muteCall(true) saves the ring level that a later
 * muteCall(false) restores, so the mute must come first.
 */
package com.calldorado.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import app.ad.mopub.CallTextResources;
import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.CallerConfig;
import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.Configs;
import com.calldorado.configs.RingerConfig;
import com.calldorado.permissions.PermissionChecker;
import com.calldorado.util.TelephonyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Singleton module for managing phone calls classes
 */
public class PhoneCallManager {
    private static final String TAG = "FvG";

    /**
     * Set by the first getInstance call; the Context passed to later calls is ignored.
     */
    public static PhoneCallManager instance;

    public final Context context;
    public ContentObserver contentObserver;
    /**
     * Used by CallLogObserver to stamp its log output.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public PhoneCallManager(Context context) {
        this.context = context;
    }

    /**
     * Get or create a instance of PhoneCallManager
     *
     * @param ctx the application context
     * @return the phone call manager instance tied to the application context
     */
    public static PhoneCallManager getInstance(Context ctx) {
        // Checked once without locking and again under the class lock, so concurrent first callers
        // still create a single instance.
        if (instance == null) {
            synchronized (PhoneCallManager.class) {
                if (instance == null) {
                    instance = new PhoneCallManager(ctx);
                }
            }
        }
        return instance;
    }


    /**
     * Ends the active call only on API 28 or later with ANSWER_PHONE_CALLS granted, and returns
     * TelecomManager.endCall's result. On older versions, without the permission or the service,
     * or when endCall throws, it returns false and nothing else happens.
     */
    @SuppressLint("MissingPermission")
    public final boolean hangUp() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                PermissionChecker.hasPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
            Logger.debug(TAG, "hangUpMethod 1 for Pie devices");
            try {
                TelecomManager telecomManager = (TelecomManager) context.
                        getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    result = telecomManager.endCall();
                }
            } catch (Exception ex) {
                Logger.debug(TAG, "Failed to hang up call using special Pie method");
            }
        } else {
            Logger.debug(TAG, "Failed to hang up call due exception and device being less than 9.0");
        }
        return result;
    }


    /**
     * Mutes the ringer volume or restores the saved one
     *
     * @param mute if true, mute the volume, else restore it
     */
    public final void muteCall(boolean mute) {
        Logger.info(TAG, "muteCall() mute = " + mute);

        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Read before any change, because muting stores this level for the later restore.
            int currentVolume = amanager.getStreamVolume(AudioManager.STREAM_RING);
            Logger.debug(TAG, "muteCall() currentVolume=" + currentVolume);

            Configs configs = CalldoradoApplication.getInstance(context).getConfigs();


            // The level goes into RingerConfig and into preferences under ringerVolume, so it
            // survives a restart. A second mute while already muted reads and stores 0 unless the
            // volume was raised in between.
            if (mute) {
                RingerConfig ringerConfig = configs.getRingerConfig();
                ringerConfig.ringerVolume = currentVolume;
                ConfigValues.save("ringerVolume", currentVolume, true, ringerConfig.sharedPreferences);

                setVolume(amanager, 0, mute);
            } else {
                // Restores MODE_NORMAL and the saved level; without an earlier mute, that level is
                // whatever RingerConfig already holds.
                amanager.setMode(AudioManager.MODE_NORMAL);
                setVolume(amanager, configs.getRingerConfig().ringerVolume, mute);
            }
        } catch (Exception e) {
            // Any failure, such as a missing AudioManager, is printed and ignored, and the caller
            // is not told.
            e.printStackTrace();
        }
    }

    /**
     * On adjustable devices the ring stream is set to volumeLevel. For example, (5, false) gives
     * level 5 with no flags, while muting passes FLAG_REMOVE_SOUND_AND_VIBRATE with the level 0
     * from muteCall.
     */
    public static void setVolume(AudioManager am, int volumeLevel, boolean mute) {
        Logger.debug(TAG, "setVolume() - volumeLevel=" + volumeLevel + ", muteState=" + mute);
        Logger.debug(TAG, "Device has fixed volume = " + am.isVolumeFixed());


        // Fixed-volume devices do not accept a level, so the ring stream is muted or unmuted
        // through adjustStreamVolume and volumeLevel is not used there.
        if (am.isVolumeFixed()) {
            am.adjustStreamVolume(AudioManager.STREAM_RING, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_RING, volumeLevel, mute ? AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE : 0);
        }
    }

    /**
     * Reads the call duration related string from the call log provider. Note that this is async and will set the info when it's ready
     *
     * @param phoneNb    The number to look up
     * @param name       the name of the person calling (can be null)
     */
    public final void readCallDetailsFromLog(final String phoneNb, final String name) {
        // The permission is checked on the caller's thread, so without it no worker starts and
        // callInfoCache is left untouched.
        if (!PermissionChecker.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            Logger.warn(TAG, "readCallDetailsFromLog: Not permitted to use call log");
            return; //No permission to use the call log, exiting
        }

        //Creating a thread so that the function will not block
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A null number returns before the cache is cleared, so any earlier summary
                    // stays stored.
                    if (phoneNb == null) {
                        Logger.warn(TAG, "Phonenumber is null, can't readCallDetailsFromLog");
                        return;
                    }
                    String selection;

                    String callCounterPeriod = null;
                    String callDurationPeriod = null;


                    Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
                    CallerConfig callerConfig = configs.getCallerConfig();
                    // Cleared in memory and in preferences before querying, so a failed query or
                    // an unmatched mode leaves an empty summary instead of one about an earlier
                    // caller.
                    callerConfig.callInfoCache = "";
                    ConfigValues.save("callInfoCache", "", true, callerConfig.sharedPreferences);

                    // This text replaces xxx in the message templates; without a name, the number
                    // itself is shown.
                    String callerName = (!TextUtils.isEmpty(name)) ? name : phoneNb;
                    Logger.debug(TAG, "readCallDetails thread callerName = " + callerName);

                    String[] numbers = TelephonyUtil.splitPhoneNumber(context, phoneNb);
                    //phone number raw
                    String rawNumber = numbers[0].trim();
                    //Country code
                    String countryCode = TelephonyUtil.splitPhoneNumber(context, phoneNb)[1].trim();
                    // The log may hold the number in any of these forms, so all four are matched.
                    // For example, raw 12345678 with code 45 gives 4512345678, +4512345678 and
                    // 004512345678.
                    String numberWithCode = countryCode + rawNumber;
                    String numberWithPlus = "+" + countryCode + rawNumber;
                    String numberWithZeros = "00" + countryCode + rawNumber;

                    Logger.debug(TAG, "Phonenumbers to query are: " + rawNumber + ", " + numberWithCode + ", " + numberWithPlus + ", " + numberWithZeros);


                    //Query the calllog database for info about this phonenumber
                    selection = CallLog.Calls.NUMBER + " in(?,?,?,?)";

                    // The four forms are bound as arguments to the IN list rather than written
                    // into the selection text.
                    String[] selectionArgs = new String[]{rawNumber, numberWithCode, numberWithPlus, numberWithZeros};

                    // Only duration, date and type are fetched, and computeCallStats reads the
                    // first two.
                    Cursor cursor = context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                            selection, selectionArgs, CallLog.Calls.DATE + " DESC");
                    //If the query returned a cursor
                    if (cursor != null) {
                        Logger.debug(TAG, "cursor count = " + cursor.getCount());

                        int callInfoMode = CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig().callInfoMode;

                        Random random = new Random();
                        // callInfoMode 0 picks kind 0, 1 or 2 at random; any other value n forces
                        // kind n - 1. For example, 2 gives 1 (period duration) and 4 gives 3,
                        // which is resolved next.
                        int randomMode = (callInfoMode == 0) ? random.nextInt(3) : callInfoMode - 1;

                        CallLogObject callLogObject = new CallLogObject();
                        computeCallStats(cursor, callLogObject);
                        Logger.debug(TAG, "callLogObject: " + callLogObject);
                        // This is the month total in seconds, used both to choose the kind and as
                        // the value for kind 2.
                        long totalDuration = callLogObject.monthlyDuration;
                        // Kind 3 with at least 1000 seconds this month becomes a random 0 or 1
                        // when the chosen period has any seconds, and 0 otherwise. Kind 3 with 1
                        // to 999 seconds stays 3 and clears the cache below. A month with no
                        // seconds always falls back to kind 0.
                        if (totalDuration != 0 && randomMode == 3 && totalDuration >= 1000) {
                            randomMode = (callLogObject.getPeriodDuration() > 0) ? random.nextInt(2) : 0;
                        } else if (totalDuration == 0) {
                            randomMode = 0;
                        }


                        Logger.debug(TAG, "totalDuration = " + totalDuration + ",       random = " + randomMode);
                        // Call-count message for the period in timeSpanIndicator. For example, 2
                        // calls today and 3 earlier this week with indicator 1 give weeklyCounter
                        // 5.
                        if (randomMode == 0) {
                            int callCount = 0;
                            switch (callLogObject.timeSpanIndicator) {
                                case 0:
                                    callCount = callLogObject.monthlyCounter;
                                    break;
                                case 1:
                                    callCount = callLogObject.weeklyCounter;
                                    break;
                                case 2:
                                    callCount = callLogObject.dailyCounter;
                                    break;

                            }

                            switch (callLogObject.timeSpanIndicator) {
                                case 0:
                                    callCounterPeriod = CallTextResources.getInstance(context).monthlyCallCountText;
                                    break;
                                case 1:
                                    callCounterPeriod = CallTextResources.getInstance(context).weeklyCallCountText;
                                    break;
                                case 2:
                                    callCounterPeriod = CallTextResources.getInstance(context).dailyCallCountText;
                                    break;

                            }

                            Logger.debug(TAG, "callCount = " + callCount + ",    callCounterPeriod = " + callCounterPeriod);
                            // The count is appended straight after the filled template with no
                            // separator added.
                            if (callCounterPeriod != null && callCount != -1) {
                                callCounterPeriod = callCounterPeriod.replace("xxx", callerName);

                                CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig()
                                        .setCallInfoCache(callCounterPeriod + callCount);
                            }
                        } else if (randomMode == 1) {
                            // Period-duration message: getPeriodDuration gives the cumulative
                            // seconds of the chosen period, appended as mm:ss, so 150 seconds
                            // becomes 02:30.
                            callDurationPeriod = null;
                            long callDuration = callLogObject.getPeriodDuration();
                            switch (callLogObject.timeSpanIndicator) {
                                case 0:
                                    callDurationPeriod = CallTextResources.getInstance(context).monthlyCallDurationText;
                                    break;
                                case 1:
                                    callDurationPeriod = CallTextResources.getInstance(context).weeklyCallDurationText;
                                    break;
                                case 2:
                                    callDurationPeriod = CallTextResources.getInstance(context).dailyCallDurationText;
                                    break;
                            }

                            Logger.debug(TAG, "callDuration = " + callDuration + ",    callDurationPeriod = " + callDurationPeriod);
                            if (callDurationPeriod != null && callDuration != -1) {
                                callDurationPeriod = callDurationPeriod.replace("xxx", callerName);

                                CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig()
                                        .setCallInfoCache(callDurationPeriod + formatDuration(callDuration));
                            }
                        } else if (randomMode == 2) {
                            // Month-total message built from monthlyDuration, which already
                            // includes this week's and today's seconds.
                            if (totalDuration != -1) {

                                String totalCallDuration = CallTextResources.getInstance(context).totalCallDurationText;
                                totalCallDuration = totalCallDuration.replace("xxx", callerName);

                                Logger.debug(TAG, "totalDuration = " + totalDuration + ",    totalCallDuration = " + totalCallDuration);

                                CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig()
                                        .setCallInfoCache(totalCallDuration + formatDuration(totalDuration));

                            }
                        } else {
                            // Any kind above 2 that reaches here, such as an unresolved 3, leaves
                            // an empty summary.
                            CallerConfig callerConfigToClear = CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig();
                            callerConfigToClear.callInfoCache = "";
                            ConfigValues.save("callInfoCache", "", true, callerConfigToClear.sharedPreferences);
                        }

                        cursor.close();
                        Logger.debug(TAG, "callInfoCache = "
                                + CalldoradoApplication.getInstance(context).getConfigs().getCallerConfig().callInfoCache);

                    } else {
                        Logger.warn(TAG, "Cursor null, can't query contact");
                    }
                } catch (Exception e) {
                    // Any exception ends the worker after it is printed. The cache keeps what was
                    // stored before, usually the empty value set at the start.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sorts each row of a cursor ordered by date descending into one of three buckets: today, this
     * week before today, and this month before this week. The totals are then stored cumulatively
     * in callLogObject. Reading stops at the first row older than the month start, or once today's
     * or this week's count passes 6000.
     */
    public static void computeCallStats(Cursor cursor, CallLogObject callLogObject) {
        Logger.debug(TAG, "getCallDuration(3)");
        boolean keepReading = true;

        // Rewinds before the first row so the loop's moveToNext starts at row 0, whatever position
        // the cursor had.
        cursor.moveToPosition(-1);

        int posDur = cursor.getColumnIndex(CallLog.Calls.DURATION);
        int posDate = cursor.getColumnIndex(CallLog.Calls.DATE);

        int callCount = 0;
        int todayCount = 0;
        int weekCount = 0;
        int monthCount = 0;
        int restCount = 0;

        int todayDur = 0;
        int weekDur = 0;
        int monthDur = 0;

        long callDate = 0;
        int callDuration = 0;
        ArrayList<Long> dates = new ArrayList<>();


        // dates

        final Calendar calendarToday = Calendar.getInstance();
        // Gives today's start in the default time zone; the millisecond field keeps its current
        // value.
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);

        final Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(calendarToday.getTimeInMillis());
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Where the week starts on Sunday, a Sunday's Monday is tomorrow; this week began the
        // Monday before.
        if (monday.after(calendarToday)) {
            monday.add(Calendar.DATE, -7);
        }

        final Calendar monthAgo = Calendar.getInstance();
        monthAgo.setTimeInMillis(calendarToday.getTimeInMillis());
        // First day of the current month at today's start time. Month-bucket calls are those after
        // it and not after Monday.
        monthAgo.set(Calendar.DATE, 1);

        Logger.error(TAG, monday.getTime().toString());
        Logger.error(TAG, monthAgo.getTime().toString());


        while (cursor.moveToNext() && keepReading) {
            Logger.debug(TAG, "called = " + callCount);
            callDate = cursor.getLong(posDate);
            callDuration = cursor.getInt(posDur);
            dates.add(callDate);

            callCount++;

            Calendar callCalendar = Calendar.getInstance();
            callCalendar.setTimeInMillis(callDate);

            // after is strict, so a call exactly on a boundary falls to the older bucket. Because
            // rows come newest first, the first row not after the month start ends reading.
            if (callCalendar.after(calendarToday)) {

                Logger.debug(TAG, "daily       duration = " + callDuration);
                todayDur += callDuration;
                todayCount++;


            } else if (todayCount <= 6000) {

                // Reached only while today's count is at most 6000, and the month check below runs
                // only while the week's count is at most 6000. Past either cap, reading stops at
                // the first older row.
                if (callCalendar.after(monday)) {
                    Logger.debug(TAG, "weekly       duration = " + callDuration);

                    weekCount++;
                    weekDur += callDuration;

                } else if (weekCount <= 6000) {

                    if (callCalendar.after(monthAgo)) {
                        monthCount++;
                        monthDur += callDuration;
                    } else {
                        keepReading = false;
                    }
                } else {
                    keepReading = false;
                }

            } else {
                keepReading = false;
            }

        }

        // Only periods with more than one call can be picked. More than one call today allows 0 to
        // 2, otherwise more than one this week allows 0 or 1, otherwise only 0 (month). For
        // example, todayCount 1 and weekCount 3 give maxIndicator 2.
        int maxIndicator = 1;
        if (todayCount > 1) maxIndicator = 3;
        else if (weekCount > 1) maxIndicator = 2;

        callLogObject.timeSpanIndicator = new Random().nextInt(maxIndicator);

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Logger.info(TAG, "Called: " + callCount + " times");
        StringBuilder callDates = new StringBuilder();
        for (Long date : dates) {
            callDates.append(format.format(date)).append(", ");
        }
        Logger.info(TAG, "Dates this was called: " + callDates.toString());
        Logger.info(TAG, "--------------------------------");
        // Stored cumulatively: 2 calls today, 3 earlier this week and 4 earlier this month give 2,
        // 5 and 9, and the durations add up the same way.
        callLogObject.dailyCounter = todayCount;
        callLogObject.weeklyCounter = callLogObject.dailyCounter + weekCount;
        callLogObject.monthlyCounter = callLogObject.weeklyCounter + monthCount;

        callLogObject.dailyDuration = todayDur;
        callLogObject.weeklyDuration = callLogObject.dailyDuration + weekDur;
        callLogObject.monthlyDuration = callLogObject.weeklyDuration + monthDur;
    }

    /**
     * Returns a duration in seconds as a String with the format mm:ss, e.g. 01:56 for 1 minute and 56 seconds.
     *
     * @return A String with the formatted duration
     */
    public static String formatDuration(long duration) {
        String timeString;
        int minutes, seconds;

        // Zero or negative durations give 00:00.
        if (duration <= 0) {
            timeString = "00:00";
        } else {
            // Minutes are not folded into hours, so 3725 seconds gives 62:05.
            seconds = (int) duration;
            minutes = seconds / 60;
            seconds = seconds % 60;

            Logger.debug(TAG, "minutes = " + minutes + ",     secs = " + seconds);
            // Values below 10 get a leading zero, so 605 seconds gives 10:05 and 65 gives 01:05.
            if (minutes <= 0) {
                timeString = "00:";
            } else if (minutes > 0 && minutes < 10) {
                timeString = "0" + minutes + ":";
            } else {
                timeString = minutes + ":";
            }

            if (seconds == 0) {
                timeString += "00";
            } else if (seconds > 0 && seconds < 10) {
                timeString += "0" + seconds;
            } else {
                timeString += seconds;
            }

            Logger.debug(TAG, "getDurationString()    timeString = " + timeString);
        }


        return timeString;
    }

}
