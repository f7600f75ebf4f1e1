/*
 * Reacts to package-removed, fully-removed and data-cleared broadcasts. For the two data-cleared
 * actions it finds the affected package name and skips it when it equals the name returned by a
 * reflective call on the context. Otherwise it increments the stored data-cleared count and
 * appends the name to the stored list in the client config. Matched actions then start protection
 * through TriggerSender, unmatched ones go to nextHandler, and checked exceptions leave through
 * sneakyThrow.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import common.DataClearedInfo;
import app.ad.mopub.Logger;
import app.ad.mopub.TriggerSender;

import com.calldorado.configs.Configs;

import java.util.ArrayList;

public class PackageRemovedHandler extends ChainIntentHandler {

	/**
	 * Source bytes for decode. Entry 38 is also read as a key value for the method-name lookup
	 * below.
	 */
	public static final byte[] ENCODED = {84, -89, -78, 12, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52,
			7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	public static final int SEED;
	public static final String LOG_TAG;

	static {
		SEED = 51;
		LOG_TAG = PackageRemovedHandler.class.getSimpleName();
	}

	public PackageRemovedHandler(Context context) {
		super(context);
	}

	@Override
	public final void handleIntent(Intent intent) {
		try {
			String androidSystemPackageRemoved = "android.intent.action.PACKAGE_REMOVED";
			String androidSystemPackageFullyRemoved = "android.intent.action.PACKAGE_FULLY_REMOVED";
			String androidSystemPackageDataCleared = "android.intent.action.PACKAGE_DATA_CLEARED";
			String dataClearedAction = "com.calldorado.android.intent.DATA_CLEARED";

			if (intent.getAction().equals(androidSystemPackageRemoved)
					|| intent.getAction().equals(androidSystemPackageFullyRemoved)
					|| intent.getAction().equals(androidSystemPackageDataCleared)
					|| intent.getAction().equals(dataClearedAction)) {

				Logger.debug(LOG_TAG, " processing intent ... " + intent.getAction());
				currentIntent = intent;
				if (intent.getAction().equals(dataClearedAction)
						|| intent.getAction().equals(androidSystemPackageDataCleared)) {
					try {
						Configs cfg = app.getConfigs();
						// The packageName extra takes precedence, and the data URI's
						// scheme-specific part is the fallback. With neither, the method returns
						// before counting and before starting protection.
						String pkgName = intent.getStringExtra("packageName");
						if (pkgName == null && intent.getData() != null) {
							pkgName = intent.getData().getSchemeSpecificPart();
						}

						if(pkgName == null) {
							return;
						}

						Context ctx = context;
						Object packageName;
						try {
							// SEED & 5 is 51 & 5 = 1, which is used for all three class-name keys.
							// The looked-up method takes no arguments and is invoked on the
							// context.
							byte classKey = (byte) (SEED & 5);
							byte classStart = classKey;
							Class<?> targetClass = Class.forName(decode(classKey, classStart, classStart));
							byte methodKey = ENCODED[38];
							byte methodStart = methodKey;
							packageName = targetClass.getMethod(decode(methodKey, methodStart, methodStart), null)
									.invoke(ctx, null);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}

						if (pkgName.equals(packageName)) {

							return;
						}

						DataClearedInfo dataClearedInfo =
								cfg.getClientConfig().getDataClearedInfo();

						if (dataClearedInfo == null) {
							dataClearedInfo = new DataClearedInfo();
						}

						// A missing record or list starts fresh, so the first data clear stores
						// count 1 and a one-element list. A package name that repeats is appended
						// again, not merged.
						dataClearedInfo.setCount(dataClearedInfo.getCount() + 1);

						ArrayList<String> packageNames = dataClearedInfo.getPackageNames();
						if (packageNames == null) {
							packageNames = new ArrayList<String>();
						}
						packageNames.add(pkgName);
						dataClearedInfo.setPackageNames(packageNames);

						// Written back so the config holds the updated record even when a new
						// object was created above.
						cfg.getClientConfig().setDataClearedInfo(dataClearedInfo);

					} catch (Exception e) {
						// Failures while counting are printed and swallowed, so protection still
						// starts below.
						e.printStackTrace();
					}
				}
				TriggerSender ts = new TriggerSender();
				ts.startProtection(context);
			} else if (nextHandler != null) {
				nextHandler.handleIntent(intent);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Decodes a string stored in {@link #ENCODED}.
	 */
	public static String decode(short lengthKey, short startKey, int offsetKey) {
		int position = 25 - offsetKey * 22;
		int length = lengthKey * 9 + 14;
		int current = 103 - startKey * 6;
		byte[] data = ENCODED;
		byte[] result = new byte[length];
		int index = -1;
		int lastIndex = length - 1;
		if (data == null) {
			current = lastIndex + position - 8;
			index = -1;
		}
		while (true) {
			index++;
			result[index] = (byte) current;
			if (index == lastIndex) {
				// The hibyte form of the String constructor turns each byte into the char with the
				// same unsigned value, using no charset.
				return new String(result, 0);
			}
			position++;
			current = current + data[position] - 8;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
