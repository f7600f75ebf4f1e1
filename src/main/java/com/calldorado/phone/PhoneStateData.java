/*
 * Holds the state of the current phone call and mirrors it into the "PhoneState" SharedPreferences
 * file, so a new instance starts from the last saved values. Most setters update a field, write it
 * through saveToPreferences with a synchronous commit, and then call the single
 * PhoneStateDataListener. setPhoneState also notifies the list of PhoneStateChangeListeners, but
 * only when the state value really changes. toString and fromString form a text round trip:
 * fromString builds an instance from preferences, then overwrites fields by parsing the fixed
 * layout toString produces, persisting each parsed value as it goes.
 */
package com.calldorado.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.ad.mopub.Logger;

import com.calldorado.Calldorado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PhoneStateData
{
	public interface PhoneStateChangeListener
	{
		void onPhoneStateChanged(int state);
	}

	public interface PhoneStateDataListener
	{
		void onPhoneStateDataChanged(PhoneStateData phoneStateData);
	}

	/**
	 * Appears only in toString's output; fromString skips its field at index 0.
	 */
	public final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
	/**
	 * The only field with a setter that is neither persisted nor restored by the constructor, so
	 * it starts as false on every new instance.
	 */
	public boolean callActive;
	public boolean incomingCall;
	public int phoneState;
	public String phoneNumber;
	public boolean currentCallCompleted;
	public boolean blocked;
	/**
	 * Whole seconds, not milliseconds; see setCurrentCallLength.
	 */
	public long currentCallLength = 0;
	public long timeWhenCallWasInitiated = 0;
	/**
	 * The value timeWhenCallWasInitiated had before the latest setTimeWhenCallWasInitiated call.
	 */
	public long timeWhenPreviousCallWasInitiated = 0;
	public boolean mutePressed = false;
	public long timeAtHangup = 0;
	public String formattedNumber = "";
	/**
	 * One-shot callback fired by setPhoneNumber with the first non-empty number, then cleared.
	 */
	public Calldorado.OnPhoneReadyCallback phoneReadyCallback;
	public SharedPreferences phoneStateSharedPreference;
	public PhoneStateDataListener dataChangeListener;
	public List<PhoneStateChangeListener> phoneStateListeners = new ArrayList<>();
	/**
	 * Wall-clock time of the last real change of phoneState, set in setPhoneState.
	 */
	public long phoneStateTime = 0;
	public boolean phoneNumberLocked;

	/**
	 * Restores the persisted fields from preferences; the listeners and phoneReadyCallback are not
	 * persisted, so they must be attached again after construction.
	 */
	public PhoneStateData(Context context)
	{
		Logger.debug("PhoneStateData", "new Phone state ... reading from shared preferences first ...");
		phoneStateSharedPreference = context.getSharedPreferences("PhoneState", Context.MODE_PRIVATE);
		incomingCall = phoneStateSharedPreference.getBoolean("mIsIncoming", false);
		blocked = phoneStateSharedPreference.getBoolean("blocked", false);
		phoneState = phoneStateSharedPreference.getInt("mPhoneState", TelephonyManager.CALL_STATE_IDLE);
		phoneNumber = phoneStateSharedPreference.getString("phoneNumber", "");
		// With no saved formatted number, falls back to the raw number just read.
		formattedNumber = phoneStateSharedPreference.getString("formattedNumber", phoneNumber);
		currentCallCompleted = phoneStateSharedPreference.getBoolean("mIsTheLastCallSuccessful", false);
		currentCallLength = phoneStateSharedPreference.getLong("mLastCallLength", 0);
		timeWhenCallWasInitiated = phoneStateSharedPreference.getLong("mTimeWhenCallWasInitiated", 0);

		// With no saved previous time, the previous start time defaults to the current start time.
		timeWhenPreviousCallWasInitiated = phoneStateSharedPreference.getLong("mPreviousTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
		mutePressed = phoneStateSharedPreference.getBoolean("isMutePressed", mutePressed);
		timeAtHangup = phoneStateSharedPreference.getLong("timeAtHangup", timeAtHangup);
		phoneStateTime = phoneStateSharedPreference.getLong("phoneStateTime", phoneStateTime);

	}

	/**
	 * Splits text in toString's layout on ", " and cuts each field at a fixed index after its
	 * label, e.g. fields[1] "incomingCall=true" cut at 13 leaves "true". Indexes 0 (sdf) and 8
	 * (previous start time) are skipped; the latter is derived instead by
	 * setTimeWhenCallWasInitiated. Any parse error is logged and the partly filled instance is
	 * returned, with unparsed fields keeping their preference values.
	 */
	public static PhoneStateData fromString(String phoneStateString, Context context)
	{
		PhoneStateData phoneStateData = new PhoneStateData(context);
		Logger.debug("PhoneStateData", " Before: " + phoneStateString);
		try
		{
			// Drops the leading "PhoneStateData" and the closing brace, leaving "{sdf=...,
			// incomingCall=...".
			phoneStateString = phoneStateString.substring(14, phoneStateString.length() - 1);
			String[] fields = phoneStateString.split(", ");
			phoneStateData.setIncomingCall(fields[1].substring(13).equals("true"));

			// An unrecognised label such as "unknown" leaves -1, which is passed to setPhoneState
			// as is.
			int status = -1;
			if (fields[2].substring(11).equals("offhook"))
				status = TelephonyManager.CALL_STATE_OFFHOOK;
			else if (fields[2].substring(11).equals("ringing"))
				status = TelephonyManager.CALL_STATE_RINGING;
			else if (fields[2].substring(11).equals("idle"))
				status = TelephonyManager.CALL_STATE_IDLE;
			phoneStateData.setPhoneState(status);

			phoneStateData.setPhoneNumber(fields[3].substring(12));
			phoneStateData.setLastCallSuccessful(fields[4].substring(21).equals("true"));
			phoneStateData.setBlocked(fields[5].substring(8).equals("true"));
			// toString prints seconds while setCurrentCallLength expects milliseconds, so the
			// value is scaled back up; e.g. "currentCallLength=42" becomes 42000 ms and is stored
			// as 42 s.
			phoneStateData.setCurrentCallLength(Long.valueOf(fields[6].substring(18)) * 1000);
			// This setter also moves the start time restored from preferences into
			// timeWhenPreviousCallWasInitiated.
			phoneStateData.setTimeWhenCallWasInitiated(Long.valueOf(fields[7].substring(25)));
			phoneStateData.setMutePressed(fields[9].substring(14).equals("true"));
			phoneStateData.setTimeAtHangup(Long.valueOf(fields[10].substring(13)));
			phoneStateData.setFormattedNumber(fields[11].substring(16));

		}
		catch (Exception e)
		{
			Logger.debug("PhoneStateData", "fromString: " + e);
		}
		Logger.debug("PhoneStateData", " After: " + phoneStateData.toString());

		return phoneStateData;
	}

	public final String getPhoneNumber()
	{
		return phoneNumber;
	}

	public final void setCallActive(boolean callActive)
	{
		this.callActive = callActive;
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	/**
	 * Converts milliseconds to whole seconds by integer division, e.g. 65432 ms becomes 65;
	 * anything under 1000 ms, including negative values, is stored as 0.
	 */
	public final void setCurrentCallLength(long currentCallLengthInMillis)
	{
		long currentCallLength = 0;
		if (currentCallLengthInMillis >= 1000)
		{
			currentCallLength = currentCallLengthInMillis / 1000;
		}
		Logger.debug("PhoneStateData", "setCurrentCallLength: " + currentCallLengthInMillis + ", in seconds " + currentCallLength);

		this.currentCallLength = currentCallLength;
		saveToPreferences("mLastCallLength", currentCallLength);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final synchronized boolean isCurrentCallCompleted()
	{
		return currentCallCompleted;
	}

	public final long getCurrentCallLength()
	{
		Logger.debug("PhoneStateData", "getCurrentCallLength: " + this.currentCallLength);
		return currentCallLength;
	}
	
	public final void setBlocked(boolean blocked)
	{
		Logger.debug("PhoneStateData", "setBlocked()   blocked = " + blocked);
		this.blocked = blocked;
		saveToPreferences("blocked", blocked);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setIncomingCall(boolean incomingCall)
	{
		Logger.debug("PhoneStateData", "setIncomingCall()     mIsIncoming = " + incomingCall);
		this.incomingCall = incomingCall;
		saveToPreferences("mIsIncoming", incomingCall);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setTimeWhenCallWasInitiated(long timeWhenCallWasInitiated)
	{
		Logger.debug("PhoneStateData", "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + timeWhenCallWasInitiated);
		// Must run before the assignment below, otherwise the previous time would equal the new
		// one.
		this.timeWhenPreviousCallWasInitiated = this.timeWhenCallWasInitiated;
		this.timeWhenCallWasInitiated = timeWhenCallWasInitiated;
		saveToPreferences("mTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
		saveToPreferences("mPreviousTimeWhenCallWasInitiated", timeWhenPreviousCallWasInitiated);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setMutePressed(boolean mutePressed)
	{
		this.mutePressed = mutePressed;
		saveToPreferences("isMutePressed", mutePressed);

		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setTimeAtHangup(long timeAtHangup)
	{
		this.timeAtHangup = timeAtHangup;
		saveToPreferences("timeAtHangup", timeAtHangup);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setFormattedNumber(String fNumber)
	{
		Logger.debug("PhoneStateData", "setFormattedNumber()     fNumber = " + fNumber);
		// Null is normalised to an empty string so the stored and exposed value is never null.
		if (TextUtils.isEmpty(fNumber))
		{
			fNumber = "";
		}
		formattedNumber = fNumber;
		saveToPreferences("formattedNumber", formattedNumber);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	/**
	 * Picks the typed putter matching the value's runtime class; null or any other type, e.g.
	 * Double, writes nothing, though the commit still runs. commit writes synchronously, so every
	 * persisting setter blocks its caller until the file is updated.
	 */
	public final void saveToPreferences(String field, Object value)
	{
		SharedPreferences.Editor editor = phoneStateSharedPreference.edit();

		if (value instanceof Integer)
		{
			editor.putInt(field, (Integer) value);
		}
		else if (value instanceof String)
		{
			editor.putString(field, (String) value);
		}
		else if (value instanceof Boolean)
		{
			editor.putBoolean(field, (Boolean) value);
		}
		else if (value instanceof Long)
		{
			editor.putLong(field, (Long) value);
		}
		else if (value instanceof Float)
		{
			editor.putFloat(field, (Float) value);
		}
		editor.commit();
	}

	/**
	 * The value is persisted on every call, but the timestamp, field update and listener calls
	 * happen only on a real change; e.g. setting RINGING twice notifies the
	 * PhoneStateChangeListeners once. dataChangeListener is called in both cases.
	 */
	public final void setPhoneState(int phoneState)
	{
		saveToPreferences("mPhoneState", phoneState);
		if (this.phoneState != phoneState)
		{
			phoneStateTime = System.currentTimeMillis();
			saveToPreferences("phoneStateTime", phoneStateTime);
			this.phoneState = phoneState;

			// Listeners run on the caller's thread while the list is iterated directly, so a
			// callback must not add to or remove from phoneStateListeners.
			Iterator<PhoneStateChangeListener> iterator = phoneStateListeners.iterator();
			while (iterator.hasNext())
			{
				Logger.debug("PhoneStateData", "setPhoneState: notify");
				PhoneStateChangeListener listener = iterator.next();
				listener.onPhoneStateChanged(phoneState);
			}
		}
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	public final void setPhoneNumber(String phoneNumber)
	{
		Logger.debug("PhoneStateData", "setPhoneNumber()    number = " + phoneNumber);

		if (null == phoneNumber)
		{
			phoneNumber = "";
		}

		this.phoneNumber = phoneNumber.trim();

		// Fires only for a non-empty trimmed number and is then cleared, so it runs at most once,
		// and before the number is persisted.
		if (phoneReadyCallback != null && this.phoneNumber.length() > 0)
		{
			phoneReadyCallback.onPhoneReady(this.phoneNumber);
			phoneReadyCallback = null;
		}
		saveToPreferences("phoneNumber", this.phoneNumber);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	/**
	 * Shares the instance monitor with isCurrentCallCompleted; no other accessor is synchronized.
	 */
	public final synchronized void setLastCallSuccessful(boolean currentCallCompleted)
	{
		this.currentCallCompleted = currentCallCompleted;
		saveToPreferences("mIsTheLastCallSuccessful", currentCallCompleted);
		if (dataChangeListener != null)
		{
			dataChangeListener.onPhoneStateDataChanged(this);
		}
	}

	@Override
	public String toString()
	{
		// The state labels, field order and labels built here are what fromString parses by
		// position and fixed offset, so any change must be matched there.
		int phoneStateInt = this.phoneState;
		String phoneState = (phoneStateInt == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook"
				: (phoneStateInt == TelephonyManager.CALL_STATE_RINGING ? "ringing"
				: (phoneStateInt == TelephonyManager.CALL_STATE_IDLE ? "idle" : "unknown")));
		return "PhoneStateData" + "{" + "sdf=" + sdf + ", incomingCall=" + incomingCall + ", phoneState=" + phoneState + ", phoneNumber='" + phoneNumber +
				'\'' + ", currentCallCompleted=" + currentCallCompleted + ", blocked=" + blocked + ", currentCallLength=" + currentCallLength +
				", timeWhenCallWasInitiated=" + timeWhenCallWasInitiated + ", timeWhenPreviousCallWasInitiated=" + timeWhenPreviousCallWasInitiated +
				", isMutePressed=" + mutePressed + ", timeAtHangup=" + timeAtHangup + ", formattedNumber='" + formattedNumber +
				'\'' + ", phoneStateSharedPreference=" + phoneStateSharedPreference + '}';
	}
}
