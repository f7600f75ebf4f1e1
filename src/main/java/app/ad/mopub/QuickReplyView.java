/*
 * Renders the quick-reply SMS panel: three fixed suggestions, a custom input field and up to two
 * recent messages. The user picks a message and then taps its icon to send it. getRootView
 * inflates and wires the panel once and keeps it in static fields, so later instances reuse the
 * same views until rootLayout is cleared. Each tap on an icon is resolved through index lookups in
 * three parallel lists. The message then goes straight out through SmsManager, waits on a SEND_SMS
 * permission request finished in onRequestPermissionsResult, or opens the messaging app. After a
 * direct send, the panel shows a sent state for three seconds and then restores the list.
 */
package app.ad.mopub;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoViewpageSmsMessageBinding;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.ConfigStorage;
import com.calldorado.permissions.PermissionHelper;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.QuickReplyListener;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.shared_wic_aftercall.viewpager.CalldoradoFeatureView;
import com.calldorado.util.SnackbarUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.ViewUtil;

import e.e0.a.a.b_2;
import e.m.f;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyView extends CalldoradoFeatureView {

    private static final String TAG = "WM9";
    /**
     * Static, so the inflated views and their state outlive this instance and are shared with the
     * next one built; clearing rootLayout is the only thing that forces a fresh inflate.
     */
    private static CdoViewpageSmsMessageBinding binding;
    /**
     * Null means the next getRootView call inflates and wires the layout from scratch;
     * aftercallDestroyed, onDarkModeChanged and setAftercall(false) all reset it.
     */
    private static ConstraintLayout rootLayout;
    /**
     * Indexed 0–2 for the suggestion send icons, 3 for the custom send button and 4–5 for the
     * delete icons of recent rows 1 and 2, so recent text k pairs with entry k+1.
     */
    private static ArrayList<View> messageViews = new ArrayList<>();
    /**
     * Same order as textViews: 0–2 fixed suggestions, 3–4 recent rows, so a radio and its text
     * share an index.
     */
    private static ArrayList<RadioButton> radioButtons = new ArrayList<>();
    private static ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Row currently checked, 0–4; -1 means no row is checked, which is set while the custom input
     * is in use and right after a send.
     */
    private static int selectedIndex = 0;
    private QuickReplyListener callback;
    private ColorCustomization colorCustomization;
    private CalldoradoApplication app;
    private Drawable editIcon;
    private Drawable sendIcon;
    private Drawable deleteIcon;
    private RecentMessageList recentMessages;
    /**
     * Set just before the SEND_SMS request and read back in onRequestPermissionsResult, because
     * the tapped index and number are gone by the time the result arrives.
     */
    private int pendingIndex;
    private String pendingPhone;

    public QuickReplyView(Context context) {
        super(context);
        this.context = context;
        app = CalldoradoApplication.getInstance(context);

        colorCustomization = app.getColorCustomization();
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public boolean isActionTab() {
        return false;
    }

    @Override
    public void aftercallDestroyed() {
        super.aftercallDestroyed();
        rootLayout = null;
    }

    @Override
    public Drawable getIcon() {
        return e.b.l.a.a.b(context, R.drawable.cdo_ic_quick_reply);
    }

    /**
     * Builds the list on first use; on reuse it only rebinds click listeners, so the shared views
     * call back into this instance's fields rather than an earlier one's.
     */
    @Override
    public View getRootView() {
        // Recreated on every call, even when the views are reused, so deletes and additions always
        // go through this instance's list.
        recentMessages = new RecentMessageList(context, "recent_messages_list2");
        if (rootLayout == null) {
            Logger.debug(TAG, "getView: Creating view");
            binding = (CdoViewpageSmsMessageBinding) f.c(
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                    R.layout.cdo_viewpage_sms_message, null, false);

            // The lists are static and may still hold views from a previous inflate, so they are
            // emptied before the new binding's views are added.
            textViews.clear();
            radioButtons.clear();
            messageViews.clear();

            selectedIndex = 0;

            radioButtons = new ArrayList<RadioButton>();
            radioButtons.add(binding.suggestion1Radio);
            radioButtons.add(binding.suggestion2Radio);
            radioButtons.add(binding.suggestion3Radio);
            radioButtons.add(binding.recent1Radio);
            radioButtons.add(binding.recent2Radio);

            for (RadioButton radioButton : radioButtons) {
                radioButton.setOnClickListener(suggestionClickListener);
                // Unchecked radios take the text colour and checked radios take the accent colour;
                // the two arrays are matched by position.
                int colors[] = new int[]{
                        colorCustomization.getTextColor(),
                        colorCustomization.getAccentColor(context)
                };
                int states[][] = new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                };
                radioButton.setButtonTintList(new ColorStateList(states, colors));
                radioButton.setHighlightColor(colorCustomization.getAccentColor(context));
            }

            textViews.add(binding.suggestion1Text);
            textViews.add(binding.suggestion2Text);
            textViews.add(binding.suggestion3Text);
            textViews.add(binding.recent1Text);
            textViews.add(binding.recent2Text);

            for (View textView : textViews) {
                textView.setOnClickListener(suggestionClickListener);
                ViewUtil.setRippleBackground(context, textView, false);
                // Moves the ripple hotspot to the touch point; returning false lets the normal
                // click still reach suggestionClickListener.
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setHotspot(event.getX(), event.getY());
                        return false;
                    }
                });
            }

            binding.suggestion1Text.setText(TextResources.getInstance(context).cantTalkRightNow);
            binding.suggestion2Text.setText(TextResources.getInstance(context).callYouLater);
            binding.suggestion3Text.setText(TextResources.getInstance(context).onMyWay);
            binding.sentText.setText(TextResources.getInstance(context).messageSent);
            binding.recentTitle.setText(TextResources.getInstance(context).recentMessagesTitle);

            // Built in the same order as the index rules described on the field: suggestions
            // first, then the custom send button, then the two recent delete icons.
            messageViews = new ArrayList<View>();

            Drawable sendIconDrawable = e.b.l.a.a.b(context, R.drawable.cdo_ic_send);
            ViewUtil.tintDrawable(sendIconDrawable, colorCustomization.getAccentColor(context));

            messageViews.add(binding.suggestion1Send);
            messageViews.add(binding.suggestion2Send);
            messageViews.add(binding.suggestion3Send);

            binding.suggestion1Send.setImageDrawable(sendIconDrawable);
            binding.suggestion2Send.setImageDrawable(sendIconDrawable);
            binding.suggestion3Send.setImageDrawable(sendIconDrawable);

            messageViews.add(binding.customSend);
            messageViews.add(binding.recent1Delete);
            messageViews.add(binding.recent2Delete);

            // Every icon in messageViews shares one listener, which works out the action from the
            // icon's position in the list.
            for (View messageView : messageViews) {
                messageView.setOnClickListener(sendClickListener);
            }

            binding.customInput.setHint(TextResources.getInstance(context).writeMessageHint);
            binding.customInput.setTextColor(colorCustomization.getTextColor());
            binding.customInput.setHintTextColor(e.j.g.a.i(colorCustomization.getTextColor(), 95));

            // Touching the input clears the checked row and sets selectedIndex to -1. That tells
            // getSmsText and the send listener that the custom text, index 3, is the active
            // message.
            binding.customInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    unselectMessage(selectedIndex);
                    selectedIndex = -1;
                    getKeyboard();
                    // Restores focusability that suggestionClickListener turned off when a row was
                    // picked.
                    binding.customInput.setFocusableInTouchMode(true);
                    if (binding.customInput.getText().toString().length() > 0) {
                        binding.customSend.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            // Lights the send button and edit icon while there is text, and dims them when it is
            // cleared. editIcon is assigned further down in this same build, before any typing can
            // happen.
            binding.customInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        binding.customSend.setVisibility(View.VISIBLE);

                        editIcon.setAlpha(255);
                        ViewUtil.tintDrawable(editIcon, colorCustomization.getAccentColor(context));
                    } else {
                        binding.customSend.setVisibility(View.INVISIBLE);
                        editIcon.setAlpha(95);
                        ViewUtil.tintDrawable(editIcon, colorCustomization.getTextColor());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            binding.recentTitle.setTextColor(colorCustomization.getTextColor());
            binding.recentDividerTop.setBackgroundColor(e.j.g.a.i(colorCustomization.getTextColor(), 95));
            binding.recentDividerBottom.setBackgroundColor(e.j.g.a.i(colorCustomization.getTextColor(), 95));
            binding.suggestion1Text.setTextColor(colorCustomization.getTextColor());
            binding.suggestion2Text.setTextColor(colorCustomization.getTextColor());
            binding.suggestion3Text.setTextColor(colorCustomization.getTextColor());
            binding.recent1Text.setTextColor(colorCustomization.getTextColor());
            binding.recent2Text.setTextColor(colorCustomization.getTextColor());
            binding.sentText.setTextColor(colorCustomization.getTextColor());

            // These are separate drawables from the one shared by the suggestion send icons, so
            // changing the alpha or tint of the edit and delete icons leaves those untouched.
            editIcon = e.b.l.a.a.b(context, R.drawable.cdo_ic_edit);
            sendIcon = e.b.l.a.a.b(context, R.drawable.cdo_ic_send);
            deleteIcon = e.b.l.a.a.b(context, R.drawable.cdo_ic_delete_bin);

            ViewUtil.tintDrawable(editIcon, colorCustomization.getTextColor());
            ViewUtil.tintDrawable(sendIcon, colorCustomization.getAccentColor(context));
            ViewUtil.tintDrawable(deleteIcon, colorCustomization.getTextColor());

            editIcon.setAlpha(95);
            deleteIcon.setAlpha(95);

            binding.recent1Delete.setImageDrawable(deleteIcon);
            binding.recent2Delete.setImageDrawable(deleteIcon);

            binding.customEditIcon.setBackgroundDrawable(editIcon);

            binding.customSend.setBackgroundDrawable(sendIcon);

            // Fills or hides the recent rows from the stored list now that every view and colour
            // is in place.
            updateSuggestions();

            rootLayout = (ConstraintLayout) binding.d;
        } else {
            // Reuse path: new listener objects are built and attached to the existing views. This
            // one also logs aftercall_click_quick_sms on the aftercall screen.
            suggestionClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAftercall) {
                        StatsReceiver.sendAftercallEvent(context, "aftercall_click_quick_sms");
                    }
                    if (binding.customInput.hasFocus()) {
                        binding.customInput.setFocusable(false);
                    }
                    if (binding.customInput.getText().toString().length() > 0) {
                        binding.customSend.setVisibility(View.INVISIBLE);
                    }

                    unselectMessage(selectedIndex);
                    if (v instanceof RadioButton) {
                        selectedIndex = radioButtons.indexOf(v);
                    } else {
                        selectedIndex = textViews.indexOf(v);
                    }
                    selectMessage(selectedIndex);
                }
            };

            // Takes the phone number from getCallData, unlike the field listener, and has no -1
            // guard before trackClick.
            sendClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = messageViews.indexOf(v);
                    trackClick(index);
                    // Example: with recent row 1 checked (selectedIndex 3), its icon at index 4
                    // equals 3+1 and sends. The icon at index 5 does not match, so recent row 2 is
                    // deleted.
                    if (index > 3 && (index != selectedIndex + 1)) {
                        // Delete a saved recent message
                        Logger.debug(TAG, "onClick: msgSaved: " + textViews.get(index - 1).getText().toString());
                        String buttonText = textViews.get(index - 1).getText().toString();
                        recentMessages.remove(textViews.get(index - 1).getText().toString());
                        updateSuggestions();
                        if (callback != null) {
                            TextResources.getInstance(context);
                        }
                    } else {
                        // Send message
                        boolean smsPermissionDeniedForever = app.getConfigs().getClientConfig().isSmsPermissionDeniedForever();

                        String phoneNumber = getCallData(context).getPhone();
                        boolean smsPermissionStatus = e.j.f.a.a(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
                        Logger.debug(TAG, "smsPermissionDeniedForever : " + smsPermissionDeniedForever
                                + " phoneNumber : " + phoneNumber
                                + " smsPermissionStatus : " + smsPermissionStatus
                                + " isAftercall : " + isAftercall);
                        if (smsPermissionStatus && phoneNumber.length() > 0) {
                            Logger.debug(TAG, "send message for position: " + index);
                            sendMessage(getSmsText(index), phoneNumber);
                        } else if (!smsPermissionStatus && phoneNumber.length() > 0
                                && isAftercall && !smsPermissionDeniedForever) {
                            pendingIndex = index;
                            pendingPhone = phoneNumber;
                            // Request code 55 is the one onRequestPermissionsResult matches; until
                            // the result arrives nothing is sent.
                            e.j.e.a.p((Activity) context, new String[]{
                                    Manifest.permission.SEND_SMS
                            }, 55);
                        } else {
                            launchSmsApp(index, phoneNumber);
                        }
                    }
                }
            };

            rootLayout.getViewById(R.id.cdo_sms_message_suggestion_1_iv).setOnClickListener(sendClickListener);

            for (View v : textViews) {
                v.setOnClickListener(suggestionClickListener);
            }

            for (RadioButton v : radioButtons) {
                v.setOnClickListener(suggestionClickListener);
            }

            for (View v : messageViews) {
                v.setOnClickListener(sendClickListener);
            }
        }
        return rootLayout;
    }

    /**
     * Dropping the cached layout makes the next getRootView inflate again and pick up the colours
     * for the new mode.
     */
    @Override
    public void onDarkModeChanged(boolean enabled) {
        super.onDarkModeChanged(enabled);
        rootLayout = null;
    }

    @Override
    public void setAftercall(boolean aftercall) {
        super.setAftercall(aftercall);
        if (!aftercall) {
            rootLayout = null;
        }
    }

    /**
     * Shows at most the first two stored messages. The title and dividers follow the first row, so
     * an empty list hides the whole recent section.
     */
    private void updateSuggestions() {
        // Clamps the end to the list size, for example a size of 1 gives subList(0, 1) and a size
        // of 5 gives subList(0, 2).
        List<String> lastMessages = recentMessages.subList(0, 2 >= recentMessages.size() ? recentMessages.size() : 2);
        int firstSuggView = View.GONE;
        int secondSuggView = View.GONE;

        if (lastMessages.size() > 0) {
            firstSuggView = View.VISIBLE;
        }

        if (lastMessages.size() > 1) {
            secondSuggView = View.VISIBLE;
        }

        binding.recentTitle.setVisibility(firstSuggView);
        binding.recentDividerTop.setVisibility(firstSuggView);
        binding.recentDividerBottom.setVisibility(firstSuggView);

        binding.recent1Radio.setVisibility(firstSuggView);
        binding.recent1Text.setVisibility(firstSuggView);
        binding.recent1Delete.setVisibility(firstSuggView);

        binding.recent2Radio.setVisibility(secondSuggView);
        binding.recent2Text.setVisibility(secondSuggView);
        binding.recent2Delete.setVisibility(secondSuggView);

        // Text is set only on visible rows, so a hidden row keeps its old text until it shows
        // again.
        if (firstSuggView == View.VISIBLE) {
            binding.recent1Text.setText(lastMessages.get(0));
        }

        if (secondSuggView == View.VISIBLE) {
            binding.recent2Text.setText(lastMessages.get(1));
        }
    }

    /**
     * Validates the number, text and SIM state before sending. Each problem becomes an error
     * string, which is shown in a snackbar and ends the method.
     */
    private void sendMessage(String content, String number) {
        Logger.debug(TAG, "sendMessage: " + content + ", " + number);
        String error = "";
        if (number == null || number.length() <= 0 || content == null || content.length() <= 0) {
            error = "MISSING PHONE NUMBER OR MESSAGE";
        } else {
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState();
            // Only the five listed SIM states produce an error; any other state leaves error empty
            // and lets the send go ahead.
            switch (simState) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    error = "SIM_STATE_UNKNOWN";
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    error = "SIM_STATE_ABSENT";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    error = "SIM_STATE_PIN_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    error = "SIM_STATE_PUK_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    error = "SIM_STATE_NETWORK_LOCKED";
                    break;
            }
        }

        if (!error.equals("")) {
            Logger.debug(TAG, "We could not send a sms due to error: " + error);
            showSmsError(error);
            return;
        }

        // Checked again here because onRequestPermissionsResult also reaches this method; without
        // the permission nothing is sent and nothing is shown.
        if (PermissionHelper.hasPermission(context, Manifest.permission.SEND_SMS)) {
            SmsManager smsManager = SmsManager.getDefault();
            Logger.debug(TAG, "SMS STEP 1");
            // Splits text longer than one SMS into parts, and sends them as one multipart message.
            ArrayList<String> parts = smsManager.divideMessage(content);
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
            // Replaces the list with the sent overlay; restoreViews swaps it back after the 3000
            // ms delay posted below.
            hideAllViews();
            binding.sentText.setVisibility(View.VISIBLE);
            binding.sentTick.setVisibility(View.VISIBLE);
            binding.sentBackground.setVisibility(View.VISIBLE);
            Logger.debug(TAG, "SMS STEP 2");
            // Clears the checked row before the list returns, so the restored panel comes back
            // with nothing selected.
            unselectMessage(selectedIndex);
            selectedIndex = -1;
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            restoreViews();
                        }
                    },
                    3000);

            // Animated tick shown after the message went out
            b_2 d = new b_2(context, null, null);
            d.a_5 = context.getResources().getDrawable(R.drawable.cdo_tick_avd, context.getTheme());
            d.a_5.setCallback(d.e_4);
            new b_2.c_2(d.a_5.getConstantState());
            binding.sentTick.setImageDrawable(d);
            d.start();

            // The event name depends on the screen: WIC type C, other WIC, or aftercall.
            // launchSmsApp uses the same three names.
            if (!isAftercall) {
                if (CalldoradoApplication.getInstance(context).getCallInfo().wicTypeC) {
                    StatsReceiver.sendWicEvent(context, "wic_c_sms_send");
                } else {
                    StatsReceiver.sendWicEvent(context, "wic_d_sms_send");
                }
            } else {
                StatsReceiver.sendAftercallEvent(context, "ac_sms_send");
            }
            Logger.debug(TAG, "SMS STEP 3");
        }
    }

    /**
     * The row's label is matched against the three fixed suggestions, and anything else is logged
     * as a custom message. index is a messageViews index: 3 is the custom input, and recent icon
     * k+1 reads recent text k.
     */
    private void trackClick(int index) {
        String action = "";
        // Example: index 5, the icon of recent row 2, reads textViews[4]; index 1 reads
        // textViews[1].
        String buttonText = index == 3 ? binding.customInput.getText().toString() : textViews.get(index < 3 ? index : index - 1).getText().toString();
        String canNotTalk = TextResources.getInstance(context).cantTalkRightNow;
        String callYouLater = TextResources.getInstance(context).callYouLater;
        String onMyWay = TextResources.getInstance(context).onMyWay;
        // Texts are compared in full against the current suggestion strings, so a recent message
        // with the same wording is counted as that suggestion.
        if (buttonText.equals(canNotTalk)) {
            action = isAftercall ? "aftercall_click_canttalkrightnow" : "wic_click_canttalkrightnow";
        } else if (buttonText.equals(callYouLater)) {
            action = isAftercall ? "aftercall_click_callyoulater" : "wic_click_smscalllater";
        } else if (buttonText.equals(onMyWay)) {
            action = isAftercall ? "aftercall_click_smsonmyway" : "wic_click_smsonmyway";
        } else {
            action = isAftercall ? "aftercall_click_smscustomize" : "wic_click_smscustomize";
        }

        if (!action.isEmpty()) {
            StatsReceiver.sendEvent(context, action, null);
        }
    }

    /**
     * Hides every row, icon and the input so that only the sent overlay remains visible.
     */
    private void hideAllViews() {
        for (View view : textViews) {
            view.setVisibility(View.GONE);
        }
        for (View view : messageViews) {
            view.setVisibility(View.GONE);
        }
        for (View view : radioButtons) {
            view.setVisibility(View.GONE);
        }
        binding.customInput.setVisibility(View.GONE);
        binding.recentTitle.setVisibility(View.GONE);
        binding.customEditIcon.setVisibility(View.GONE);
        binding.recentDividerTop.setVisibility(View.GONE);
        binding.recentDividerBottom.setVisibility(View.GONE);
    }

    /**
     * Shows every row, then lets updateSuggestions hide any recent rows that have no message, so
     * the order of these steps matters.
     */
    private void restoreViews() {
        for (View view : textViews) {
            view.setVisibility(View.VISIBLE);
        }
        for (View view : radioButtons) {
            view.setVisibility(View.VISIBLE);
        }
        binding.customInput.setVisibility(View.VISIBLE);
        binding.customEditIcon.setVisibility(View.VISIBLE);
        binding.recentTitle.setVisibility(View.VISIBLE);
        binding.recentDividerTop.setVisibility(View.VISIBLE);
        binding.recentDividerBottom.setVisibility(View.VISIBLE);

        binding.sentText.setVisibility(View.GONE);
        binding.sentTick.setVisibility(View.GONE);
        binding.sentBackground.setVisibility(View.GONE);
        // Clearing the input fires the text watcher, which hides the custom send button and dims
        // the edit icon again.
        binding.customInput.setText("");
        updateSuggestions();
    }

    private void showSmsError(String error) {
        if (!error.isEmpty()) {
            Logger.debug(TAG, "Failed to send SMS. Error: " + error);
            SnackbarUtil.showSnackbar(context, binding.snackbarAnchor, TextResources.getInstance(context).smsErrorPrefix + error);
        }
    }

    /**
     * Returns an empty string for a recent icon whose row is not checked; sendMessage then reports
     * the missing-message error.
     */
    private String getSmsText(int index) {
        String result = "";
        Logger.debug(TAG, "getSmsText: index " + index + " out of " + textViews.size());
        if (index < 3) {
            result = textViews.get(index).getText().toString();
        } else if (index == 3) {
            // The custom text is stored in the recent list when it is read, before sendMessage
            // checks the number or SIM state.
            recentMessages.addMessage(binding.customInput.getText().toString());
            result = binding.customInput.getText().toString();
        } else if (selectedIndex + 1 == index) {
            // A recent row's text is used only when that row is checked, for example selectedIndex
            // 4 and index 5.
            result = textViews.get(index - 1).getText().toString();
        }
        return result;
    }

    /**
     * Reverses selectMessage. An index of -1 is ignored; otherwise it must be 0–4, since it
     * indexes radioButtons and textViews.
     */
    private void unselectMessage(int index) {
        Logger.debug(TAG, "unselectMessage: " + index + " from " + messageViews.size());

        if (index != -1) {
            radioButtons.get(index).setChecked(false);

            // Suggestion rows hide their send icon and turn back to the text colour; recent rows
            // keep their icon but show a faded delete bin.
            if (index < 3) {
                messageViews.get(index).setVisibility(View.INVISIBLE);
                textViews.get(index)
                        .setTextColor(colorCustomization.getTextColor());

            } else {
                Logger.debug(TAG, "unselectMessage: change icon to cross");
                Drawable sendIconDrawable = e.b.l.a.a.b(context, R.drawable.cdo_ic_delete_bin);
                ViewUtil.tintDrawable(sendIconDrawable, colorCustomization.getTextColor());
                sendIconDrawable.setAlpha(95);
                // Recent row k owns messageViews[k+1]; for example row 3 owns the recent1 delete
                // icon at index 4.
                ImageView speech = (ImageView) messageViews.get(index + 1);
                speech.setImageDrawable(sendIconDrawable);
            }
        }
    }

    /**
     * Expects an index of 0–4; there is no -1 case here, unlike unselectMessage.
     */
    private void selectMessage(int index) {
        Logger.debug(TAG, "selectMessage: " + index);
        radioButtons.get(index).setChecked(true);

        // Suggestion rows show their send icon and accent text; recent rows turn their delete icon
        // into an accent send icon, which makes the send listener send instead of delete.
        if (index < 3) {
            messageViews.get(index).setVisibility(View.VISIBLE);
            textViews.get(index)
                    .setTextColor(colorCustomization.getAccentColor(context));

        } else {
            Logger.debug(TAG, "selectMessage: change icon to send");
            Drawable sendIconDrawable = e.b.l.a.a.b(context, R.drawable.cdo_ic_send);
            ViewUtil.tintDrawable(sendIconDrawable, colorCustomization.getAccentColor(context));

            ImageView speech = (ImageView) messageViews.get(index + 1);
            speech.setImageDrawable(sendIconDrawable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 55: {
                // On grant, the message is rebuilt from the saved index. For a recent row this
                // only works while that row is still checked, because getSmsText checks
                // selectedIndex.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String content = getSmsText(pendingIndex);
                    sendMessage(content, pendingPhone);
                } else {
                    // Counts as never-ask-again only when a permission was returned and the check
                    // on its name returns false.
                    boolean neverAskAgainSelected = permissions.length > 0
                            && !e.j.e.a.s(
                                    (Activity) context, permissions[0]);
                    if (neverAskAgainSelected) {
                        ClientConfig clientConfig = app.getConfigs().getClientConfig();
                        // The stored flag and the follow-up check depend on counters shared with ClientConfig
                        int seed = ClientConfig.flowCounter + 75;
                        ClientConfig.flowFlag = seed % 128;
                        clientConfig.smsPermissionDeniedForever = seed % 2 == 0;
                        // Saves smsPermissionDeniedForever as true under the client config's
                        // preferences.
                        ConfigStorage.save("smsPermissionDeniedForever", Boolean.TRUE, true, clientConfig.preferences);
                        int nextSeed = ClientConfig.flowFlag + 107;
                        ClientConfig.flowCounter = nextSeed % 128;
                        if (nextSeed % 2 == 0) {
                            throw null;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Logs the same send events as sendMessage, then opens the messaging app addressed to the
     * number with the chosen text prefilled.
     */
    private void launchSmsApp(int index, String phone) {
        if (!isAftercall) {
            if (CalldoradoApplication.getInstance(context).getCallInfo().wicTypeC) {
                StatsReceiver.sendWicEvent(context, "wic_c_sms_send");
            } else {
                StatsReceiver.sendWicEvent(context, "wic_d_sms_send");
            }
        } else {
            StatsReceiver.sendAftercallEvent(context, "ac_sms_send");
        }
        hideRevealView();
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // An empty number still opens the app, using a bare sms: URI.
        if (phone.length() == 0) {
            smsIntent.setData(Uri.parse("sms:"));
        } else {
            smsIntent.setData(Uri.parse("sms:" + phone));
        }
        Logger.debug(TAG, context + "");
        smsIntent.putExtra("sms_body", getSmsText(index));
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an Activity.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(smsIntent);
        minimizeWic();
    }

    /**
     * Handles taps on all six icons. It either deletes a recent message or sends the message for
     * that index, by direct SMS, after a permission request, or through the messaging app.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = messageViews.indexOf(v);
            // A view that is not in messageViews has no index rules, so it is ignored.
            if (index == -1) {
                return;
            }
            // Send
            trackClick(index);
            if (index > 3 && (index != selectedIndex + 1)) {
                // Delete a saved recent message
                recentMessages.remove(textViews.get(index - 1).getText().toString());
                updateSuggestions();
            } else {
                // Send message
                boolean smsPermissionDeniedForever = app.getConfigs().getClientConfig().isSmsPermissionDeniedForever();

                // Reads the number from call info through TelephonyUtil.normalizePhoneNumber.
                String phoneNumber = TelephonyUtil.normalizePhoneNumber(CalldoradoApplication.getInstance(context).getCallInfo().phoneNumber);
                boolean smsPermissionStatus = e.j.f.a.a(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
                Logger.debug(TAG, "Phonenumber " + phoneNumber + " smsPermissionStatus " + smsPermissionStatus + " smsPermissionDeniedForever "
                        + smsPermissionDeniedForever + " isAftercall " + isAftercall);
                Logger.debug(TAG, "smsPermissionDeniedForever : " + smsPermissionDeniedForever
                        + " phoneNumber : " + phoneNumber
                        + " smsPermissionStatus : " + smsPermissionStatus
                        + " isAftercall : " + isAftercall);
                // Example: with no permission on the WIC screen (isAftercall false), no request is
                // made and the messaging app opens; a request happens only on the aftercall screen
                // and only if it was not denied forever.
                if (smsPermissionStatus && phoneNumber.length() > 0) {
                    Logger.debug(TAG, "send message for position: " + index);
                    sendMessage(getSmsText(index), phoneNumber);
                } else if (!smsPermissionStatus && phoneNumber.length() > 0
                        && isAftercall && !smsPermissionDeniedForever) {
                    pendingIndex = index;
                    pendingPhone = phoneNumber;
                    e.j.e.a.p((Activity) context, new String[]{
                            Manifest.permission.SEND_SMS
                    }, 55);
                } else {
                    // ac_sms_send_native marks this fallback on the aftercall screen; launchSmsApp
                    // then logs ac_sms_send as well.
                    if (isAftercall) {
                        StatsReceiver.sendAftercallEvent(context, "ac_sms_send_native");
                    }
                    launchSmsApp(index, phoneNumber);
                }
            }
        }
    };


    /**
     * Moves the checked state to the tapped row. Radios and texts share indices, so either view in
     * a row selects the same message.
     */
    private View.OnClickListener suggestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning off focusability takes focus away from the input; the input's touch listener
            // turns it back on.
            if (binding.customInput.hasFocus()) {
                binding.customInput.setFocusable(false);
            }
            if (binding.customInput.getText().toString().length() > 0) {
                binding.customSend.setVisibility(View.INVISIBLE);
            }

            // The old row is unchecked before selectedIndex changes; unselectMessage uses the
            // index to find which icon to reset.
            unselectMessage(selectedIndex);
            if (v instanceof RadioButton) {
                selectedIndex = radioButtons.indexOf(v);
            } else {
                selectedIndex = textViews.indexOf(v);
            }
            selectMessage(selectedIndex);
        }
    };
}
