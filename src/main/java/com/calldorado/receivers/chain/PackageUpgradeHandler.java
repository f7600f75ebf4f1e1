/*
 * Chain link that runs upgrade logic when a package-replaced broadcast concerns this app.
 * MY_PACKAGE_REPLACED calls UpgradeUtil.onUpgrade directly; PACKAGE_REPLACED does so only when the
 * intent's package equals the String returned by a method looked up reflectively through
 * decodeString, and otherwise logs and forwards the intent. Both paths also need
 * ClientConfig.shouldHandleUpgrade. Other actions go to nextHandler, and any throwable raised is
 * rethrown unchanged through sneakyThrow.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;
import com.calldorado.util.UpgradeUtil;

public class PackageUpgradeHandler extends ChainIntentHandler
{

	/**
	 * Masked with 5 to form the length seed for the class name passed to decodeString.
	 */
	public static final int key;
	/**
	 * Source bytes for decodeString; both reflected names are built from it by position, so
	 * changing any entry changes the class or method looked up.
	 */
	public static final byte[] encodedNames = { 18, -21, -42, -105, 21, -2, 22,
			5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
			-7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27,
			20, 0, };

	public static final String TAG = PackageUpgradeHandler.class
			.getSimpleName();

	static
	{
		key = 243;
	}

	public PackageUpgradeHandler(Context context)
	{
		super(context);
	}

	@Override
	public final void handleIntent(Intent intent)
	{
		try
		{
			// endsWith matches both MY_PACKAGE_REPLACED and PACKAGE_REPLACED, so a repeated
			// upgrade of either kind stops here without reaching the rest of the chain.
			if (intent.getAction().endsWith("PACKAGE_REPLACED") && UpgradeUtil.isDuplicateUpgrade(context))
			{
				Logger.debug(TAG, "onReceive: duplicate upgrade detected");
				return;
			}

			ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getConfigs().getClientConfig();

			if (intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED"))
			{
				Logger.debug(TAG, " processing intent ...");
				currentIntent = intent;

				// shouldHandleUpgrade gates only the upgrade call; currentIntent is recorded
				// either way.
				if (config.shouldHandleUpgrade())
				{
					UpgradeUtil.onUpgrade(context, TAG);
				}
			}
			else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED"))
			{
				Logger.debug(TAG, " processing intent ... replaced2");

				Uri packageData = intent.getData();
				if (packageData != null)
				{
					// Normalises the data URI to a bare package name, e.g.
					// "package:Com.Example.App " becomes "com.example.app".
					String packageDataString = packageData.toString().trim().toLowerCase().replaceAll("package:", "");

					String appPackageName;
					try
					{
						// Resolves a class and a no-argument method whose names come from
						// decodeString, invokes the method on context and casts its result to
						// String; the same lookup is repeated below for the two log messages.
						byte classLength = (byte) (key & 5);
						byte classOffset = (byte) encodedNames[38];
						Class<?> decodedClass = Class.forName(decodeString(classLength, classOffset, classOffset));
						byte methodLength = (byte) encodedNames[38];
						byte methodOffset = (byte) (methodLength + 1);
						appPackageName = (String) decodedClass.getMethod(decodeString(methodLength, methodOffset, methodOffset)).invoke(context);
					}
					catch (Throwable e)
					{
						// Reflection wraps the called method's exception, so its cause is rethrown
						// when present; the outer catch then passes it on through sneakyThrow.
						Throwable cause = e.getCause();
						if (cause != null)
						{
							throw cause;
						}
						throw e;
					}

					// A match runs the upgrade and returns without forwarding; a missing URI or a
					// mismatch falls through to logging and forwarding.
					if (packageDataString.equals(appPackageName.trim().toLowerCase()))
					{
						String appPackageNameForLog;
						try
						{
							byte classLength = (byte) (key & 5);
							byte classOffset = (byte) encodedNames[38];
							Class<?> decodedClass = Class.forName(decodeString(classLength, classOffset, classOffset));
							byte methodLength = (byte) encodedNames[38];
							byte methodOffset = (byte) (methodLength + 1);
							appPackageNameForLog = (String) decodedClass.getMethod(decodeString(methodLength, methodOffset, methodOffset)).invoke(context);
						}
						catch (Throwable e)
						{
							Throwable cause = e.getCause();
							if (cause != null)
							{
								throw cause;
							}
							throw e;
						}
						Logger.debug(TAG, "PackageData=" + packageData.toString().trim().toLowerCase().replaceAll("package:", "") + ", AppPackageName=" +
								appPackageNameForLog.trim().toLowerCase());
						Logger.debug(TAG, "Running upgrading logic");
						currentIntent = intent;

						if (config.shouldHandleUpgrade())
						{
							UpgradeUtil.onUpgrade(context, TAG);
						}
						return;
					}
				}

				if (packageData != null)
				{
					String listeningPackageName;
					try
					{
						byte classLength = (byte) (key & 5);
						byte classOffset = (byte) encodedNames[38];
						Class<?> decodedClass = Class.forName(decodeString(classLength, classOffset, classOffset));
						byte methodLength = (byte) encodedNames[38];
						byte methodOffset = (byte) (methodLength + 1);
						listeningPackageName = (String) decodedClass.getMethod(decodeString(methodLength, methodOffset, methodOffset)).invoke(context);
					}
					catch (Throwable e)
					{
						Throwable cause = e.getCause();
						if (cause != null)
						{
							throw cause;
						}
						throw e;
					}
					Logger.debug(TAG, "Skipping upgrade of this package=" + packageData.toString().trim().toLowerCase().replaceAll("package:", "")+", Calldorado app listening=" + listeningPackageName.trim().toLowerCase());
				}
				if (nextHandler != null)
				{
					nextHandler.handleIntent(intent);
				}
			}
			else
			{
				if (nextHandler != null)
				{
					nextHandler.handleIntent(intent);
				}
			}
		}
		catch (Throwable throwable)
		{
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Builds lengthSeed * 9 + 14 bytes: the first is valueSeed * 6 + 97, and each next one adds
	 * the next encodedNames entry, read from offsetSeed * 22 + 4 onward, minus 8, cut to a byte.
	 * For example lengthSeed 2 yields 32 characters and reads 31 entries. String(byte[], int) with
	 * 0 as the high byte turns each byte into one char from 0 to 255.
	 */
	public static String decodeString(short lengthSeed, byte offsetSeed, byte valueSeed) {
        byte[] data = encodedNames;
        int length = lengthSeed * 9 + 14;

        int value = valueSeed * 6 + 97;
        int index = offsetSeed * 22 + 4;

        byte[] decodedArray = new byte[length];
        int position = -1;
        int last = length - 1;

        if (data == null) {
            ++index;
            value = last + value - 8;
        }

        while (true) {
            ++position;
            decodedArray[position] = ((byte) value);

            if (position == last) {
                return new String(decodedArray, 0);
            }

            // Reading past the table end throws ArrayIndexOutOfBoundsException, so the start index
            // plus length - 1 reads must fit within encodedNames.
            byte delta = data[index];
            ++index;
            value = value + delta - 8;
        }
    }

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased and unchecked, so the original throwable escapes as is; callers
		// write throw sneakyThrow(...) only for the compiler, since this never returns normally.
		throw (T) thrown;
	}
}
