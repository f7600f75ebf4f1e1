/*
 * Queues statistics work onto one background job queue, stores incoming event strings in a local
 * events database, and uploads them in batches to a configured stats server by HTTP POST. Each
 * static helper tags an Intent with an action and hands it to JobIntentService under job id 50,
 * and onHandleWork then branches on that action. Inserted events are persisted first and are sent
 * only when a dispatch is requested or the event is in the critical set returned by AutoGenStats.
 * sendStatBatch reads up to a server-given number of rows, posts them, reports the outcome through
 * StatsReporter and, after a success, calls itself again so the stored rows are drained batch by
 * batch. The ping actions add at most one monthly active or inactive user event per calendar
 * month.
 */
package com.calldorado.stats;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.ad.mopub.BroadcastSender;
import app.ad.mopub.CallTextResources;
import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.configs.Configs;
import com.calldorado.configs.HaltSettings;
import com.calldorado.configs.StatsSettings;
import com.calldorado.util.AppUtils;
import com.calldorado.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import talrito.cricketscore.cricketapp.R;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class StatsCommunicationService extends JobIntentService {

	public static final String TAG = StatsCommunicationService.class.getSimpleName();

	/**
	 * The caller's intent must already carry the event string extra, and may carry timestamp and
	 * ad unit id extras; only the action is set here. A failure to enqueue is printed and
	 * swallowed, so the event is dropped instead of reaching the caller as an exception.
	 */
	public static void insertStatEvent(final Context context, Intent intent) {
		intent.setAction("com.calldorado.stats.action.insert_stat_event");
		Logger.debug(TAG,
				"Stat = " + intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string"));
		try {
			// Every helper passes the same job id 50, as JobIntentService expects for one service
			// class, so all actions share one serial work queue.
			JobIntentService.enqueueWork(context, StatsCommunicationService.class,
					50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds its own intent with no extras; the handler records the active ping and may add the
	 * monthly active-user event.
	 */
	public static void sendPingEvent(final Context context) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction("com.calldorado.stats.action.ping_event");
		Logger.debug(TAG, "insertStatEvent - intent=" + intent.toString());
		try {
			JobIntentService.enqueueWork(context, StatsCommunicationService.class,
					50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the active ping, but the handler uses the inactive counterpart and its own
	 * last-saved-time slot.
	 */
	public static void sendInactivePingEvent(final Context context) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction("com.calldorado.stats.action.inactive_ping_event");
		Logger.debug(TAG, "insertStatEvent - intent=" + intent.toString());
		try {
			JobIntentService.enqueueWork(context, StatsCommunicationService.class,
					50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's intent must carry a string list under the event_array extra; its single
	 * timestamp and ad unit id extras are applied to every string in the list.
	 */
	public static void insertStatArrayEvent(final Context context, Intent intent) {
		intent.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");
		Logger.debug(TAG, "insertStatArrayEvent - intent=" + intent.toString());

		try {
			JobIntentService.enqueueWork(context, StatsCommunicationService.class,
					50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * eventstring is passed only to logDispatchReason as the reason and is not put on the intent,
	 * so the job sends whatever is already stored in the database.
	 */
	public static void dispatchStatEvent(final Context context, String eventstring) {
		StatsReporter.logDispatchReason(context, eventstring);
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.setAction("com.calldorado.stats.action.dispatch_stat_event");
		try {
			JobIntentService.enqueueWork(context, StatsCommunicationService.class,
					50, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onHandleWork(Intent intent) {

		// The stats switch is read before the action, so while stats are disabled every action,
		// inserts included, is dropped and nothing is stored.
		StatsSettings enabledSettings = CalldoradoApplication.getInstance(this).getConfigs().getStatsSettings();
		boolean statsEnabled = enabledSettings.prefs.getBoolean("stats_enabled", enabledSettings.defaultStatsEnabled);
		if (!statsEnabled) {
			Logger.warn(TAG, "Skipping event logging, disabled from server or locally. ServerEnabledStats=" + statsEnabled);
			return;
		}

		String action = intent != null ? intent.getAction() : null;
		if (action == null) {
			return;
		}

		String stat_event;
		long timestamp;
		String adunitid;

		switch (action) {
			case "com.calldorado.stats.action.dispatch_stat_event":
				Logger.debug(TAG, "ACTION_DISPATCH_STAT_EVENT");
				dispatchAndSetAlarm();
				break;
			case "com.calldorado.stats.action.insert_stat_event":
				stat_event = intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string");
				try {
					// validateStat signals a rejected string by throwing, and handling then stops
					// before anything is written.
					StatsReporter.validateStat(stat_event);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG,"onHandleWork: Stat is invalid!");
					return;
				}


				// A missing timestamp extra yields 0, which is stored unchanged.
				timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0);
				adunitid = intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
				// Attempt number 1 starts the up to three insert attempts made by
				// saveEventToLocalDb.
				saveEventToLocalDb(stat_event, timestamp, adunitid, 1);
				AutoGenStats.a();
				// The event is saved before this check, so a critical event is already in the
				// table when dispatchAndSetAlarm queries the batch it sends.
				if(AutoGenStats.a().contains(stat_event)) {
					Logger.debug(TAG,"ACTION_DISPATCH_STAT_EVENT from critical");
					// The trigger is recorded so that the debug notification shown after a
					// successful send can name what started it.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("last_work_manager_activator", "Critical stat: " + stat_event).apply();
					dispatchAndSetAlarm();
				}
				break;
			case "com.calldorado.stats.action.ping_event":
				Logger.debug(TAG, "ACTION_PING");
				StatsReporter.onActivePing(this);
				final Calendar currentDateAndTimeActive = Calendar.getInstance();
				final Calendar lastSavedDateAndTimeActive = Calendar.getInstance();
				// Slot 1 holds the time of the last monthly active-user event; 0 means none has
				// been recorded.
				long lastSavedActiveTime = StatsDatabase.getInstance(this).getLastSavedTime(this, 1);
				lastSavedDateAndTimeActive.setTimeInMillis(lastSavedActiveTime);

				// Both month and year are compared: saved 31 January, now 1 February gives a new
				// event; saved 2 February, now 28 February gives none; saved March of one year,
				// now March of the next still differs by year.
				if (lastSavedActiveTime == 0 || lastSavedDateAndTimeActive.get(Calendar.MONTH)
						!= currentDateAndTimeActive.get(Calendar.MONTH)
						|| lastSavedDateAndTimeActive.get(Calendar.YEAR)
						!= currentDateAndTimeActive.get(Calendar.YEAR)) {
					CalldoradoApplication.getInstance(this);
					StatEvent activeUsersEvent = new StatEvent("MonthlyActiveUsersOld",
							System.currentTimeMillis(), null, "6.2.20.3107");
					long rowID = StatsDatabase.getInstance(this).insertEvent(activeUsersEvent);
					// The saved time advances only when the insert succeeded, so a failed insert
					// is tried again on the next ping.
					if (rowID != -1) {

						StatsDatabase.getInstance(this);
						StatsDatabase.setLastSavedTime(this, 1,
								currentDateAndTimeActive.getTimeInMillis());
						Logger.info(StatsReporter.TAG,
								"addMonthlyActiveUsersStat for rowID = " + rowID);
					} else {

						Logger.error(StatsReporter.TAG,
								"addMonthlyActiveUsersStat for rowID = " + rowID);
					}
				}
				break;
			case "com.calldorado.stats.action.inactive_ping_event":
				Logger.debug(TAG, "ACTION_PING_INACTIVE");
				StatsReporter.onInactivePing(this);
				final Calendar currentDateAndTime = Calendar.getInstance();
				final Calendar lastSavedDateAndTime = Calendar.getInstance();
				long lastSavedInactiveTime = StatsDatabase.getInstance(this).getLastSavedTime(this,
						3);
				lastSavedDateAndTime.setTimeInMillis(lastSavedInactiveTime);

				// Same monthly rule as the active ping, using slot 3 and the MonthlyInactiveUsers
				// event.
				if (lastSavedInactiveTime == 0 ||
						lastSavedDateAndTime.get(Calendar.MONTH) !=
								currentDateAndTime.get(Calendar.MONTH) ||
						lastSavedDateAndTime.get(Calendar.YEAR)
								!= currentDateAndTime.get(Calendar.YEAR)) {
					CalldoradoApplication.getInstance(this);
					StatEvent inactiveUsersEvent = new StatEvent("MonthlyInactiveUsers",
							System.currentTimeMillis(), null,
							"6.2.20.3107");
					long inactiveRowID = StatsDatabase.getInstance(this).insertEvent(inactiveUsersEvent);
					if (inactiveRowID != -1) {

						StatsDatabase.getInstance(this);
						StatsDatabase.setLastSavedTime(this, 3,
								currentDateAndTime.getTimeInMillis());
						Logger.info(StatsReporter.TAG,
								"addMonthlyInactiveUsersStat for rowID = " + inactiveRowID);
					} else {

						Logger.error(StatsReporter.TAG,
								"addMonthlyInactiveUsersStat for rowID = " + inactiveRowID);
					}
				}
				break;

			case "com.calldorado.stats.action.dispatch_stat_array_event_string":
				ArrayList<String> eventStrings =
						intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array");
				// An invalid string returns from the whole handler: strings already saved stay
				// stored, and those after it in the list are not saved.
				for (String eventString : eventStrings) {
					try {
						StatsReporter.validateStat(eventString);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.error(TAG,"onHandleWork: Stat is invalid!");
						return;
					}

					Logger.debug(TAG, "Stat = " + eventString);
					timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0);
					adunitid = intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
					saveEventToLocalDb(eventString, timestamp, adunitid, 1);

					Logger.info(TAG, "ACTION_PERMISSION_CLICK_EVENT: " + eventString);
				}
				break;
			case "com.calldorado.stats.action.test":
				break;
			default:
				Logger.warn(TAG, "Default case...");
				break;
		}
	}

	/**
	 * Reads up to sendStatsLimit rows from the events table, posts them as one form-encoded body
	 * made of StatsReporter's prefix followed by the batch's event string, and passes the batch,
	 * with its success or failure status, to StatsReporter.reportResult. After a success it calls
	 * itself again, so batches keep going out until a query returns no rows or a send fails, all
	 * on the calling worker thread.
	 */
	public final void sendStatBatch() {
		StatsDatabase statsDatabase = StatsDatabase.getInstance(this);
		final ActivityManager activityManager =
				(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		StatsSettings statsSettings = CalldoradoApplication.getInstance(this).getConfigs().getStatsSettings();
		int statlimit = statsSettings.prefs.getInt(
				"sendStatsLimit", statsSettings.defaultSendStatsLimit);
		Logger.info(TAG, "Row limit from server = " + statlimit);
		// The limit is concatenated into the SQL; a limit of 50 returns at most 50 rows, with
		// columns in the order the cursor reads them below by index 0 to 4.
		String query = "select _id, event, timestamp, ad_unit, cdo_version from events limit " + statlimit;
		try {
			// A failure to open is only logged; the query below then runs on whatever the database
			// field currently holds.
			statsDatabase.database = statsDatabase.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(StatsDatabase.TAG, e.toString());
		}
		Cursor cursor;
		try {
			cursor = statsDatabase.database.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(StatsDatabase.TAG, e.toString());
			cursor = null;
		}
		StatEventBatch statBatchList = new StatEventBatch();
		try {
			// If the query failed, cursor is null and the resulting exception is caught below,
			// leaving the batch empty so the method returns at the empty check.
			while (cursor.moveToNext()) {
				StatEvent statEvent =
						new StatEvent(cursor.getLong(0),
								cursor.getString(1), cursor.getLong(2), cursor.getString(3),
								cursor.getString(4));
				statBatchList.add(statEvent);
			}
			Logger.debug(StatsDatabase.TAG, statBatchList.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(StatsDatabase.TAG, e.toString());
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		// onDispatchDone is also called when no rows are left, which is how the self-call chain
		// after successful sends ends.
		if (statBatchList.isEmpty()) {
			StatsReporter.onDispatchDone(getApplicationContext());
			Logger.debug(TAG, "Rows are empty, returning");
			return;
		}
		Logger.info(TAG, "Trying to dispatch " + statBatchList.size() + " event(s) in this batch");
		String prefix = StatsReporter.buildRequestPrefix(this, statBatchList);
		String allEvents = statBatchList.getEventsString();
		Logger.debug(TAG, "allEvents = " + allEvents);
		String event = prefix + allEvents;
		Logger.info(TAG, "Dispatching event: " + event);


		boolean resultOk = false;
		HttpURLConnection statsConn = null;


		try {

			StatsSettings urlSettings = CalldoradoApplication.getInstance(this).getConfigs().getStatsSettings();
			String url = urlSettings.prefs.getString("statsUrl", urlSettings.defaultStatsUrl);
			Logger.debug(TAG, "url = " + url);

			statsConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URI(url).toURL().openConnection());

			statsConn.setRequestMethod("POST");
			statsConn.setRequestProperty("User-Agent",
					"Mozilla/5.0");
			statsConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			statsConn.setRequestProperty("Content-Length",
					Integer.toString(event.length()));
			// Connect and read timeouts are 10 seconds each; a timeout is caught separately below
			// and only marks this batch as failed.
			statsConn.setConnectTimeout(10000);
			statsConn.setReadTimeout(10000);
			statsConn.setUseCaches(false);
			statsConn.setDoOutput(true);
			// Chunk length 0 selects the default chunk size, so the body is streamed rather than
			// buffered whole.
			statsConn.setChunkedStreamingMode(0);
			OutputStream os = new BufferedOutputStream(statsConn.getOutputStream());
			Writer writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			writer.write(event);
			writer.flush();
			writer.close();
			os.close();
			statsConn.connect();
			Logger.debug(TAG, statBatchList.size() + " event(s) strings dispatched");
			// Only 200 counts as success; any other code, such as 204 or a redirect, is reported
			// as a failure.
			if ((statsConn.getResponseCode() == HttpURLConnection.HTTP_OK)) {
				Logger.info(TAG, "Successfully dispatched "
						+ statBatchList.size() + " event(s) with the following rowIds "
						+ statBatchList.toString());
				resultOk = true;
			} else {
				Logger.error(TAG, "Failed to dispatch "
						+ statBatchList.size() + " event(s)");
				resultOk = false;
			}

		} catch (SocketTimeoutException e) {
			Logger.warn(TAG, "Stat transmission failed because of a SocketTimeoutException!" +
					" The batch of " + statBatchList.size() + " events not sent this round.");
			resultOk = false;
		} catch (Exception e) {
			Logger.warn(TAG, "Stat transmission failed! The batch of " + statBatchList.size() +
					" events not sent this round. " +
					"     exception = " + e.getMessage());
			resultOk = false;
		} finally {

			// The status is read again only for logging; errors there are swallowed so that
			// disconnect still runs whenever a connection was opened.
			if (statsConn != null) {
				try {
					int requestStatusCode = statsConn.getResponseCode();
					String requestStatusMessage = statsConn.getResponseMessage();
					Logger.debug(TAG, "Statserver: requestStatusCode = " + requestStatusCode +
							", requestStatusMessage = " + requestStatusMessage);

				} catch (Exception ex) {
					Logger.debug(TAG, "Exception on response message and code");
				}
				statsConn.disconnect();
			} else {
				Logger.error(TAG, "connection is null");
			}
		}

		if (resultOk) {
			StatsReporter.onDispatchDone(getApplicationContext());
			int statBatchListSize = statBatchList.size();
			Configs configs = CalldoradoApplication.getInstance(this).getConfigs();
			// The debug notification appears only when halt settings are enabled and
			// showStatNotifications is set; on Android O and later a channel must exist before
			// posting.
			if (configs.getHaltSettings().isEnabled() && configs.getHaltSettings().showStatNotifications) {
				String channelId = "Stat_debug";
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(channelId, "Stat", NotificationManager.IMPORTANCE_DEFAULT);
					channel.setDescription("");
					NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
					notificationManager.createNotificationChannel(channel);
				}

				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
				builder.setSmallIcon(R.drawable.cdo_ic_re_star);
				builder.setContentTitle("Stat sent!");
				builder.setContentText("Dispatching " + statBatchListSize + " stats from " + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("last_work_manager_activator", ""));
				builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
				final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
				// A random id below 100000 keeps successive notifications from usually replacing
				// each other.
				notificationManagerCompat.notify(new Random().nextInt(100000), builder.build());
			}
			if (!statBatchList.isEmpty()) {
				statBatchList.status = StatEventBatch.Status.STATUS_SUCCESS;
				Logger.info(TAG, "Handle dispatch completed reportSuccess for ids above");
				StatsReporter.reportResult(this, statBatchList);

				// When the sent batch held the consent revocation event, the service broadcasts
				// DATA_CLEARED with its package name, clears third-party library data, and then
				// runs pm clear on the name held in packageName. Any exception in these steps is
				// logged and the loop below still continues.
				if (statBatchList.containsEvent("user_consent_revoked_by_user")) {

					Intent intent = new Intent("com.calldorado.android.intent.DATA_CLEARED");
					intent.putExtra("packageName", this.getPackageName());
					BroadcastSender.sendBroadcast(this, intent);

					try {
						new ThirdPartyLibraries(this, CalldoradoApplication.getInstance(this).getConfigs()).clearData();

						String packageName = null;
						try {
							byte b = (byte)(-AppUtils.STRING_TABLE[2]);
							byte b2 = (byte) AppUtils.STRING_TABLE[38];
							byte b3 = (byte)(b2);
							packageName = (String)Class.forName(AppUtils.decodeString(b, b2, b3)).getMethod(AppUtils.decodeString((byte)(b2), (byte)(-AppUtils.STRING_TABLE[2]), (byte)(-AppUtils.STRING_TABLE[2])), new Class[0]).invoke(getApplicationContext(), new Object[0]);
						} catch (Throwable qb) {
							// The cause of a reflection failure is thrown in place of its wrapper;
							// the surrounding catch logs it when it is an Exception.
							Throwable t = qb.getCause();
							if (t != null) throw rethrow(t);
							throw rethrow(qb);
						}

						Runtime.getRuntime().exec("pm clear " + packageName);
						Logger.error(Util.TAG, "App data deleted");
					} catch (Exception e) {
						Logger.error(Util.TAG, "Failed to delete app data, error: " + e);
					}
				}

				// The next batch is queried only after reportResult has handled this one.
				sendStatBatch();

			} else {
				Logger.warn(TAG, "statBatchList is empty in reportSuccess");
			}


		} else {
			// A failed batch is reported with STATUS_FAIL, and no further batch is tried in this
			// run.
			if (!statBatchList.isEmpty()) {
				statBatchList.status = StatEventBatch.Status.STATUS_FAIL;
				Logger.info(TAG, "Handle dispatch completed reportError for ids above");
				StatsReporter.reportResult(this, statBatchList);

				if (statBatchList.containsEvent("user_consent_revoked_by_user")) {
					// onHandleWork runs on a worker thread, so the Toast is posted to the main
					// looper, where it must be shown.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Context context = StatsCommunicationService.this;
							Toast.makeText(StatsCommunicationService.this, CallTextResources.getInstance(context).consentRevokedText.replace(": ## -", ","), Toast.LENGTH_SHORT).show();
						}
					});
				}

			} else {
				Logger.warn(TAG, "ids = null in reportError");

			}
		}


	}


	/**
	 * While halting is enabled with haltStats set, it returns before sending and before
	 * scheduling, so no dispatch alarm is set either. Otherwise the alarm is scheduled after the
	 * send, whatever its outcome.
	 */
	public final void dispatchAndSetAlarm() {
		HaltSettings haltSettings = CalldoradoApplication.getInstance(this).getConfigs().getHaltSettings();
		if (haltSettings.isEnabled() && haltSettings.haltStats) {
			Logger.debug(TAG, "dispatchAndSetAlarm: NOT sending stats. Halting enabled");
			return;
		}

		sendStatBatch();

		StatsReporter.scheduleDispatchAlarm(this);
	}


	/**
	 * Null or empty events are ignored. When insertEvent returns -1, the method calls itself with
	 * the next attempt number up to attempt 3. The earlier frames return right after that call, so
	 * the consent check runs once, in the last frame: attempts 1, 2 and 3 all fail, attempt 3
	 * makes no further call and reaches the check, then frames 2 and 1 return.
	 */
	public final void saveEventToLocalDb(final String event, long timestamp,
									String adUnitID, int attemptNumber) {

		Logger.debug(TAG, "Saving event to local db: " + event +
				",    timestamp = " + timestamp + ",    adUnitID = " + adUnitID);
		if (!TextUtils.isEmpty(event)) {
			CalldoradoApplication.getInstance(this);
			String currentVersion = CalldoradoApplication.getVersionName();
			StatEvent statEvent = new StatEvent(event, timestamp, adUnitID,
					currentVersion);
			long rowID = StatsDatabase.getInstance(this).insertEvent(statEvent);
			if (rowID != -1) {
				Logger.info(TAG, "handleStringEventDispatch for rowID = " + rowID);
			} else {
				if (attemptNumber < 3) {
					saveEventToLocalDb(event, timestamp, adUnitID, attemptNumber + 1);
					return;
				}
			}
			if("user_consent_revoked_by_user".equals(event)) {
				Logger.debug(TAG, "consent revoked by user -dispatching event");
				// This enqueues a new dispatch job rather than sending inline, so it runs after
				// the current job ends.
				dispatchStatEvent(this, "User revoke");
			}
		}


	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so nothing is checked at run time; the declared
		// return type lets callers write throw rethrow(t) so the compiler sees the statement end.
		throw (T) thrown;
	}

}
