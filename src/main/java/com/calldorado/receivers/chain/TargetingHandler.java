/*
 * Stores ad-targeting data sent with the targeting action. A targeting_type of 0, which is also
 * the default when the extra is missing, parses targeting_info as a JSON object whose age and
 * gender become the user targeting. Type 1 stores targeting_phone_numbers, any other type is
 * ignored, and other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.UserTargetingData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingHandler extends ChainIntentHandler {

    public TargetingHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.TARGETING")) {
            Logger.debug("kCB", " processing intent ...");
            currentIntent = intent;
            switch (intent.getIntExtra("targeting_type", 0)) {
                case 0:
                    if (intent.getStringExtra("targeting_info") != null) {
                        try {
                            JSONObject userTargetingObject = new JSONObject(intent.getStringExtra("targeting_info"));
                            // getString throws when age or gender is missing, so a partial object
                            // is dropped and the existing targeting stays.
                            String age = userTargetingObject.getString("age");
                            String gender = userTargetingObject.getString("gender");
                            UserTargetingData userTargetingData = new UserTargetingData(age, gender);
                            CalldoradoApplication.getInstance(context).getTargeting().setUserTargeting(userTargetingData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    if (intent.getStringExtra("targeting_phone_numbers") != null) {
                        try {
                            String numbers = intent.getStringExtra("targeting_phone_numbers");
                            // The JSONArray is built only for the log, but a string that is not a
                            // JSON array throws first and is never stored. The raw string, not the
                            // parsed array, is what gets saved.
                            Logger.debug("kCB", "Phone numbers now in calldorado " + new JSONArray(numbers));
                            CalldoradoApplication.getInstance(context).getTargeting().setTargetingPhoneNumbers(numbers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
