/*
 * Two halves of an in-app search round trip. sendSearchBroadcast encrypts a number with a fresh
 * IV, sets the shared searchInProgress flag, and broadcasts the search action to the package
 * returned by a reflective call on the context. handleIntent receives that action and hands it to
 * processReply, which decrypts the number, saves the manualSearch flag and enqueues a search
 * request with the communication service. Other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.StatsSettings;
import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.Base64Util;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.UpgradeUtil;

import java.io.IOException;

public class SearchHandler extends ChainIntentHandler {

	public static final byte[] ENCODED = {59, -110, -84, -123, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
			52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	public static final String LOG_TAG = SearchHandler.class.getSimpleName();

	public SearchHandler(Context context) {
		super(context);
	}


	/**
	 *
	 * @param ctx The context used to send the broadcast
	 * @param number The phone number to search for
	 * @param isAb Whether the number comes from the address book
	 */
	public static void sendSearchBroadcast(Context ctx, String number, boolean isAb) {
		try {
			// While searchInProgress is set, calls return at once without broadcasting.
			if (ctx == null || searchInProgress) {
				return;
			}

			Intent searchIntent = new Intent();
			searchInProgress = true;

			// The IV travels in the intent next to the ciphertext so the receiver can decrypt with
			// the same IV.
			byte[] iv = EncryptionUtil.generateIv();

			byte[] encryptedNumber = EncryptionUtil.encrypt(number.getBytes(), iv);
			Logger.debug(LOG_TAG, "Phone number encrypted: " + Base64Util.encode(encryptedNumber));
			Logger.debug(LOG_TAG, "its connected direct send the search!");
			searchIntent.putExtra("iv", iv);
			// The ciphertext goes out as Base64 text. processReply reverses this by
			// Base64-decoding its UTF-8 bytes and decrypting with the iv extra.
			searchIntent.putExtra("phone", Base64Util.encode(encryptedNumber));
			searchIntent.putExtra("isAb", isAb);
			// Broadcasts sent from here are always marked non-manual; processReply stores whatever
			// flag arrives.
			searchIntent.putExtra("manualSearch", false);
			searchIntent.setAction("com.calldorado.android.intent.SEARCH");

			String packageName;
			try {
				byte classKey = ENCODED[38];
				byte classStart = classKey;
				Class<?> targetClass = Class.forName(decode(classKey, classStart, (byte) (classStart + 1)));
				// ENCODED[8] is 2, so the method-name keys are 1. The class name uses keys
				// (0,0,1).
				byte methodKey = (byte) (ENCODED[8] - 1);
				packageName = (String) targetClass.getMethod(decode(methodKey, methodKey, ENCODED[38]), null)
						.invoke(ctx, null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			// Setting a package limits delivery to components of that package.
			searchIntent.setPackage(packageName);

			try {
				ctx.sendBroadcast(searchIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public final void handleIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SEARCH")) {
			Logger.debug(LOG_TAG, " processing intent ...");

			currentIntent = intent;
			processReply();
		} else if (nextHandler != null) {
			nextHandler.handleIntent(intent);
		}
	}

	private void processReply() {
		Logger.debug(LOG_TAG, "processReply()");
		final String encryptedBase64PhoneNumber = currentIntent.getStringExtra("phone");
		final byte[] iv = currentIntent.getByteArrayExtra("iv");

		// Each early return (no phone extra, a null Base64 result, or a null decryption) drops the
		// request before any setting is touched.
		if (encryptedBase64PhoneNumber == null) {
			return;
		}
		try {
			final byte[] inputBase64 = encryptedBase64PhoneNumber.getBytes("UTF-8");
			final byte[] decodedBytes = Base64Util.decode(inputBase64);

			if (decodedBytes == null) {
				return;
			}

			final String phone = EncryptionUtil.decrypt(decodedBytes, iv);
			if (phone == null) {
				return;
			}

			Logger.debug(LOG_TAG, "starting search request   manualSearch: " + currentIntent.getBooleanExtra("manualSearch", false));
			boolean isAb = currentIntent.getBooleanExtra("isAb", false);
			boolean manualSearch = currentIntent.getBooleanExtra("manualSearch", false);
			boolean searchFromWic = currentIntent.getBooleanExtra("searchFromWic", false);
			StatsSettings statSettings = app.getConfigs().getStatsSettings();
			statSettings.manualSearch = manualSearch;
			// The flag is updated in memory and persisted through ConfigValues before the request
			// is queued.
			ConfigValues.save("manualSearch", manualSearch, true, statSettings.prefs);

			Intent searchIntent = new Intent();
			searchIntent.putExtras(UpgradeUtil.createBundle(context, "search"));
			searchIntent.putExtra("phone", phone);
			searchIntent.putExtra("isAb", isAb);
			searchIntent.putExtra("manualSearch", manualSearch);
			// sendSearchBroadcast never sets searchFromWic, so for its broadcasts this is false.
			searchIntent.putExtra("searchFromWic", searchFromWic);
			try {
				CalldoradoCommunicationService.enqueueRequest(context, searchIntent, "SearchReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (IOException e) {
			// getBytes("UTF-8") declares UnsupportedEncodingException, an IOException, which is
			// caught here.
			e.printStackTrace();
		}
	}

	/**
	 * Decodes a string stored in {@link #ENCODED}.
	 */
	public static String decode(int lengthKey, int startKey, byte offsetKey) {
		byte[] data = ENCODED;
		int length = 23 - lengthKey * 9;
		int current = startKey * 6 + 97;
		int position = 26 - offsetKey * 22;
		byte[] result = new byte[length];
		int lastIndex = length - 1;
		decoding: {
			int step;
			int written;
			if (data == null) {
				step = position;
				written = 0;
			} else {
				int index = 0;
				result[index] = (byte) current;
				written = index + 1;
				if (index == lastIndex) {
					break decoding;
				}
				step = data[position];
			}
			while (true) {
				position++;
				current = current + step - 8;
				int index = written;
				result[index] = (byte) current;
				written = index + 1;
				if (index == lastIndex) {
					break;
				}
				step = data[position];
			}
		}
		return new String(result, 0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
