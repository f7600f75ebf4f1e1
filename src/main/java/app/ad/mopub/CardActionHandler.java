/*
 * Handles taps on after-call cards, keyed by each card's numeric type f, using helper for every
 * context, call data, card list and after-call info. Gzm passes a card's d and e to
 * AfterCallHelper.handleCardAction and then tracks its type. sA switches on the type to run that
 * card's action: stats events, Maps intents, a share chooser, a broadcast, dialogs, dialing,
 * opening settings or accepting terms. sA then tracks the click with AfterCallTracker. Most
 * branches send their stats event only when the call data is not a manual search. The share and
 * banner branches get a string by reflectively invoking a method whose class and name decode
 * builds from encodedBytes.
 */
package app.ad.mopub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.jQ;
import com.calldorado.configs.nre;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.sA;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.settings.SettingsActivity;
import com.calldorado.ui.views.FvG;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.TelephonyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.HashMap;

public final class CardActionHandler implements sA.Gzm {
    /**
     * decode reads this table to build names at run time. Indexes 1 and 38 are also passed
     * directly as decode arguments, so reordering or resizing the array changes every decoded
     * name.
     */
    public static final byte[] encodedBytes = {79, -21, 98, 58, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    /**
     * Used only masked with 3, as the first decode argument in the reflective calls.
     */
    public static final int decodeKey;
    /**
     * Shared with RateDialogListener and RatingFeedbackListener through their handler.helper, so
     * all three read the same contexts and call data.
     */
    public final AfterCallHelper helper;

    static {
        decodeKey = 45;
    }

    public CardActionHandler(AfterCallHelper afterCallHelper) {
        this.helper = afterCallHelper;
    }

    @Override // com.calldorado.ui.aftercall.card_list.sA.Gzm
    public final void Gzm(sA card) {
        // The card's own action runs before the tracker call, so the tracker is not reached if
        // handleCardAction throws.
        AfterCallHelper.handleCardAction(this.helper, card.d, card.e);
        AfterCallTracker.getInstance(AfterCallHelper.getTrackerContext(this.helper)).track(card.f);
    }

    @Override // com.calldorado.ui.aftercall.card_list.sA.Gzm
    public final void sA(sA card) {
        String phone;
        String phone2;
        String packageName;
        String phone3;
        // Types without a case go straight to the click tracking after the switch. Type 400 only
        // logs.
        switch (card.f) {
            case 300:
                Logger.debug("CardsViewPage", "CALLINFO");
                // The call-info card has no action of its own: it only sends its stats event, and
                // only for a non-manual search.
                if (!this.helper.getCallData(AfterCallHelper.getCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getCallStatsContext(this.helper), "aftercall_click_call_counter");
                    break;
                }
                break;
            case 320:
                Logger.debug("CardsViewPage", "ADDRESS");
                if (!this.helper.getCallData(AfterCallHelper.getAddressCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getAddressStatsContext(this.helper), "aftercall_click_maps");
                }
                // With after-call info present, an address is built only when its list i is
                // non-null and non-empty. Otherwise buildAddress is empty and the code drops to
                // the country fallback below.
                if (AfterCallHelper.getAfterCallInfo(this.helper) != null) {
                    Logger.debug("CardsViewPage", "item not null");
                    AbstractCollection list = AfterCallHelper.getAfterCallInfo(this.helper).i;
                    String buildAddress = (list == null || list.isEmpty()) ? "" : this.helper.buildAddress();
                    if (!buildAddress.isEmpty()) {
                        Logger.debug("CardsViewPage", "address is not empty");
                        // The address is URL-encoded into the query. Maps is targeted by package,
                        // and resolveActivity keeps the tap from opening anything when no matching
                        // app is installed. The badge call runs only for an Activity context.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + Uri.encode(buildAddress)));
                        intent.setPackage("com.google.android.apps.maps");
                        if (intent.resolveActivity(AfterCallHelper.getPackageContext(this.helper).getPackageManager()) != null) {
                            this.helper.startActivity(intent);
                            if (AfterCallHelper.getAddressActivityContext(this.helper) instanceof Activity) {
                                com.calldorado.badge.sA.a((Activity) AfterCallHelper.getActivity(this.helper));
                                break;
                            }
                        }
                        // Once an address exists the branch ends here, so a Maps app that does not
                        // resolve never falls through to the country fallback.
                        break;
                    }
                    // No address on the result: fall back to the country of the number's prefix
                    Logger.debug("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                    if (!TextUtils.isEmpty(this.helper.getCallData(AfterCallHelper.getFallbackCountryCallContext(this.helper)).getCountryZipCode())) {
                        // The query comes from TelephonyUtil.e given the country zip code. A null
                        // or empty result opens nothing, and an empty zip code skips the lookup
                        // entirely.
                        String fallbackQuery = TelephonyUtil.e(AfterCallHelper.getFallbackTelephonyContext(this.helper), this.helper.getCallData(AfterCallHelper.getFallbackPrefixCallContext(this.helper)).getCountryZipCode());
                        if (fallbackQuery != null && !fallbackQuery.isEmpty()) {
                            // Unlike the address path, this query is appended without Uri.encode.
                            Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + fallbackQuery));
                            fallbackIntent.setPackage("com.google.android.apps.maps");
                            if (fallbackIntent.resolveActivity(AfterCallHelper.getFallbackMapsPackageContext(this.helper).getPackageManager()) != null) {
                                this.helper.startActivity(fallbackIntent);
                                if (AfterCallHelper.getFallbackMapsActivityContext(this.helper) instanceof Activity) {
                                    com.calldorado.badge.sA.a((Activity) AfterCallHelper.getFallbackMapsActivity(this.helper));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Repeats the country fallback for when there is no after-call info at all. It
                    // reads through a separate set of helper accessors, so a change to one copy
                    // must be mirrored in the other.
                    Logger.debug("CardsViewPage", "Item is null -Using country from prefix for MAP card");
                    if (!TextUtils.isEmpty(this.helper.getCallData(AfterCallHelper.getCountryCallContext(this.helper)).getCountryZipCode())) {
                        String e = TelephonyUtil.e(AfterCallHelper.getTelephonyContext(this.helper), this.helper.getCallData(AfterCallHelper.getPrefixCallContext(this.helper)).getCountryZipCode());
                        if (e != null && !e.isEmpty()) {
                            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + e));
                            intent2.setPackage("com.google.android.apps.maps");
                            if (intent2.resolveActivity(AfterCallHelper.getMapsPackageContext(this.helper).getPackageManager()) != null) {
                                this.helper.startActivity(intent2);
                                if (AfterCallHelper.getMapsActivityContext(this.helper) instanceof Activity) {
                                    com.calldorado.badge.sA.a((Activity) AfterCallHelper.getMapsActivity(this.helper));
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 350:
                Logger.debug("CardsViewPage", "ALTERNATIVEBUSINESS");
                if (!this.helper.getCallData(AfterCallHelper.getAlternativeCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getAlternativeStatsContext(this.helper), "aftercall_click_call_ab");
                }
                // Only the first card of type 350 in the list is swapped for a new card with f 351
                // and the tapped card's g_3. No other field is set on the replacement, and the
                // list is left unchanged when no 350 card exists.
                for (int i = 0; i < AfterCallHelper.getCardList(this.helper).size(); i++) {
                    if (((sA) AfterCallHelper.getCardList(this.helper).get(i)).f == 350) {
                        sA replacement = new sA();
                        replacement.f = 351;
                        replacement.g_3 = card.g_3;
                        AfterCallHelper.getCardList(this.helper).set(i, replacement);
                        break;
                    }
                }
                break;
            case 370:
                Logger.debug("CardsViewPage", "WARN");
                if (!this.helper.getCallData(AfterCallHelper.getWarnCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getWarnStatsContext(this.helper), "aftercall_click_warnyourfriends");
                }
                // The shared number is the first entry of j when it and its number are non-null,
                // else the call's own phone. It replaces every ### in the message; a null phone
                // replaces them with nothing.
                if (AfterCallHelper.getAfterCallInfo(this.helper) != null && AfterCallHelper.getAfterCallInfo(this.helper).j != null && !AfterCallHelper.getAfterCallInfo(this.helper).j.isEmpty() && AfterCallHelper.getAfterCallInfo(this.helper).j.get(0) != null && AfterCallHelper.getAfterCallInfo(this.helper).j.get(0).b != null) {
                    phone = AfterCallHelper.getAfterCallInfo(this.helper).j.get(0).b;
                } else {
                    phone = this.helper.getCallData(AfterCallHelper.getPhoneCallContext(this.helper)).getPhone();
                }
                // Example for the message built next: with a message of "Call ### now" and phone
                // "123", str2 becomes "Call 123 now ". The trailing space separates the store link
                // appended after it.
                Context shareContext = AfterCallHelper.getShareContext(this.helper);
                String str = CallTextResources.get(AfterCallHelper.getShareTextContext(this.helper)).shareSubject;
                String str2 = CallTextResources.get(AfterCallHelper.getBannerTextContext(this.helper)).shareMessage.replace("###", phone != null ? phone : "") + " ";
                Context playContext = AfterCallHelper.getPlayContext(this.helper);
                try {
                    byte first = (byte) encodedBytes[38];
                    byte second = (byte) (first - 1);
                    // Builds a class name and a no-argument method name from encodedBytes, invokes
                    // that method on playContext and casts the result to String. The result
                    // becomes the id= value of the store link.
                    phone2 = (String) Class.forName(decode(first, second, (byte) -second)).getMethod(decode((byte) (decodeKey & 3), (byte) -encodedBytes[1], (byte) encodedBytes[38]), null).invoke(playContext, null);
                } catch (Throwable th) {
                    // Any failure is rethrown unchecked, with the wrapped cause preferred when one
                    // exists, for example the target's own exception from an
                    // InvocationTargetException. The throw leaves sA before the click tracking at
                    // its end.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        throw sneakyThrow(th);
                    }
                    throw sneakyThrow(cause);
                }
                // String.valueOf turns a null reflective result into the text "null" rather than
                // throwing.
                String str3 = str2 + "https://play.google.com/store/apps/details?id=" + String.valueOf(phone2);
                Intent intent3 = new Intent("android.intent.action.SEND");
                intent3.setType("text/plain");
                intent3.putExtra("android.intent.extra.SUBJECT", str);
                intent3.putExtra("android.intent.extra.TEXT", str3);
                try {
                    // Launch failures from the chooser are printed and swallowed, so the branch
                    // still reaches the click tracking.
                    shareContext.startActivity(Intent.createChooser(intent3, null));
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            case 380:
                Logger.debug("CardsViewPage", "BANNERFREE");
                if (!this.helper.getCallData(AfterCallHelper.getBannerCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getBannerStatsContext(this.helper), "aftercall_click_gopremium");
                }
                // The broadcast is addressed to the package string from the same reflective call
                // as the share card and carries fromCalldorado set to true.
                Intent intent4 = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                Context bannerContext = AfterCallHelper.getBannerContext(this.helper);
                try {
                    byte first = (byte) encodedBytes[38];
                    byte second = (byte) (first - 1);
                    packageName = (String) Class.forName(decode(first, second, (byte) -second)).getMethod(decode((byte) (decodeKey & 3), (byte) -encodedBytes[1], (byte) encodedBytes[38]), null).invoke(bannerContext, null);
                } catch (Throwable th2) {
                    Throwable cause2 = th2.getCause();
                    if (cause2 == null) {
                        throw sneakyThrow(th2);
                    }
                    throw sneakyThrow(cause2);
                }
                intent4.setPackage(packageName);
                intent4.putExtra("fromCalldorado", true);
                // On API 26 and later the intent goes through BroadcastSender.send with the banner
                // send context; older versions call sendBroadcast on the broadcast context
                // directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    BroadcastSender.send(AfterCallHelper.getBannerSendContext(this.helper), intent4);
                    break;
                } else {
                    AfterCallHelper.getBroadcastContext(this.helper).sendBroadcast(intent4);
                    break;
                }
            case 390:
                Logger.debug("CardsViewPage", "HELPUS");
                if (!this.helper.getCallData(AfterCallHelper.getHelpCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getHelpStatsContext(this.helper), "aftercall_click_helpusimprove");
                }
                // The dialog receives the current manual-search flag and a HelpUsDialogListener
                // bound to this handler.
                DialogHandler.i(AfterCallHelper.getHelpContext(this.helper), this.helper.getCallData(AfterCallHelper.getHelpDialogCallContext(this.helper)).isManualSearch(), new HelpUsDialogListener(this));
                break;
            case 400:
                Logger.debug("CardsViewPage", "NATIVE_ACTION");
                break;
            case 430:
                Logger.debug("CardsViewPage", "GREETINGS");
                if (!this.helper.getCallData(AfterCallHelper.getGreetingsCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getGreetingsStatsContext(this.helper), "aftercall_click_greetings");
                    break;
                }
                break;
            case 440:
                Logger.debug("CardsViewPage", "REMINDER");
                if (!this.helper.getCallData(AfterCallHelper.getReminderCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getReminderStatsContext(this.helper), "aftercall_click_reminder");
                }
                DialogHandler.d(AfterCallHelper.getReminderContext(this.helper), new ReminderDialogListener(this));
                break;
            case 450:
                Logger.debug("CardsViewPage", "RATE");
                // The rate card sends no stats event here. The new FvG holds the rating that
                // RateDialogListener and RatingFeedbackListener fill in and save.
                DialogHandler.n(AfterCallHelper.getRateContext(this.helper), new RateDialogListener(this, new FvG()));
                break;
            case 460:
                Logger.debug("CardsViewPage", "SEARCHONGOOGLE");
                if (!this.helper.getCallData(AfterCallHelper.getSearchCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getSearchStatsContext(this.helper), "aftercall_click_searchongoogle");
                }
                if (AfterCallHelper.getAfterCallInfo(this.helper) != null) {
                    // Nothing opens when after-call info is null. With no search result, the query
                    // is field d of O() on the Calldorado instance. Otherwise it is the first j
                    // entry's b, and only when that is non-empty.
                    if (AfterCallHelper.getSearchResult(this.helper) == null) {
                        String str4 = AfterCallHelper.getCalldoradoInstance(this.helper).O().d;
                        try {
                            // URLEncoder form-encodes the text, e.g. "+1 555" becomes "%2B1+555".
                            // On the encoding exception phone3 stays null and the URL ends in
                            // "q=null".
                            phone3 = URLEncoder.encode(str4, "utf-8");
                        } catch (UnsupportedEncodingException e3) {
                            e3.printStackTrace();
                            phone3 = null;
                        }
                        DialogHandler.e(AfterCallHelper.getSearchContext(this.helper), "https://www.google.com/search?q=" + String.valueOf(phone3));
                    } else if (AfterCallHelper.getAfterCallInfo(this.helper) != null && AfterCallHelper.getAfterCallInfo(this.helper).j != null && !AfterCallHelper.getAfterCallInfo(this.helper).j.isEmpty() && AfterCallHelper.getAfterCallInfo(this.helper).j.get(0) != null && AfterCallHelper.getAfterCallInfo(this.helper).j.get(0).b != null && !TextUtils.isEmpty(AfterCallHelper.getAfterCallInfo(this.helper).j.get(0).b)) {
                        try {
                            phone3 = URLEncoder.encode(AfterCallHelper.getAfterCallInfo(this.helper).j.get(0).b, "utf-8");
                        } catch (UnsupportedEncodingException e4) {
                            e4.printStackTrace();
                            phone3 = null;
                        }
                        DialogHandler.e(AfterCallHelper.getNumberSearchContext(this.helper), "https://www.google.com/search?q=" + String.valueOf(phone3));
                    }
                }
                break;
            case 480:
                // Dialing happens only with an Activity context, while the stats event below is
                // sent regardless of that.
                if (AfterCallHelper.getDialContext(this.helper) instanceof Activity) {
                    TelephonyUtil.j((Activity) AfterCallHelper.getDialActivity(this.helper), this.helper.getCallData(AfterCallHelper.getCallPhoneContext(this.helper)).getPhone());
                }
                if (!this.helper.getCallData(AfterCallHelper.getCallLogCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getCallLogStatsContext(this.helper), "aftercall_click_calllog");
                    break;
                }
                break;
            case 520:
                if (!this.helper.getCallData(AfterCallHelper.getQuotesCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getQuotesStatsContext(this.helper), "aftercall_click_quotes");
                    break;
                }
                break;
            case 670:
                if (!this.helper.getCallData(AfterCallHelper.getFavouriteCallContext(this.helper)).isManualSearch()) {
                    StatsReceiver.f(AfterCallHelper.getFavouriteStatsContext(this.helper), "aftercall_click_favourite");
                }
                if (AfterCallHelper.getFavouriteDialContext(this.helper) instanceof Activity) {
                    // Dials the number from getFavouriteNumber, not the call's own phone.
                    TelephonyUtil.j((Activity) AfterCallHelper.getFavouriteActivity(this.helper), AfterCallHelper.getFavouriteNumber(this.helper));
                    break;
                }
                break;
            case 720:
                // The feature card sends its stats event with no manual-search check.
                StatsReceiver.f(AfterCallHelper.getFeatureStatsContext(this.helper), "aftercall_click_feature");
                Intent intent5 = new Intent(AfterCallHelper.getFeatureContext(this.helper), SettingsActivity.class);
                intent5.putExtra("FromFeature", "FromFeature");
                intent5.setFlags(343932928);
                this.helper.startActivity(intent5);
                // Resets the saved after-call timer to -1 in two places: in field F of the config
                // object, and through jQ.b under "aftercallSavedTimer" with the config's c_4.
                nre d = CalldoradoApplication.f(AfterCallHelper.getFeatureAppContext(this.helper)).a().d();
                d.F = -1L;
                jQ.b("aftercallSavedTimer", -1L, true, d.c_4);
                break;
            case 740:
                // Acts only when config field H is 1. It marks the alternative after-call as
                // accepted in field G and through jQ.b, calls r() on e(), and passes EULA and
                // privacy policy as accepted to Calldorado.a. It then writes optin_eula_accepted
                // to the optin_prefs preferences with commit, which writes synchronously, and
                // fires an external event.
                if (AfterCallHelper.getCalldoradoInstance(this.helper).a().d().H == 1) {
                    nre d2 = AfterCallHelper.getCalldoradoInstance(this.helper).a().d();
                    d2.G = true;
                    jQ.b("hasAlternativeACBeenAccepted", Boolean.TRUE, true, d2.c_4);
                    AfterCallHelper.getCalldoradoInstance(this.helper).a().e().r();
                    HashMap<Calldorado.Condition, Boolean> hashMap = new HashMap<>();
                    hashMap.put(Calldorado.Condition.EULA, Boolean.TRUE);
                    hashMap.put(Calldorado.Condition.PRIVACY_POLICY, Boolean.TRUE);
                    Calldorado.a(AfterCallHelper.getOptinContext(this.helper), hashMap);
                    AfterCallHelper.getOptinPrefsContext(this.helper).getSharedPreferences("optin_prefs", 0).edit().putBoolean("optin_eula_accepted", true).commit();
                    IntentUtil.e(AfterCallHelper.getOptinIntentContext(this.helper), "WB_User_EULA_Accepted", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "");
                    break;
                }
                break;
        }
        // Runs after every case that breaks, including unknown types. An exception from a branch,
        // such as the rethrows in the share and banner cases, skips it.
        AfterCallTracker.getInstance(AfterCallHelper.getClickTrackerContext(this.helper)).track(card.f);
    }

    // Decodes a string from encodedBytes
    public static String decode(short offset, byte start, int size) {
        // The output is size*9+14 bytes long. The first byte is offset*6+97, and each later byte
        // is the previous one minus the next table entry minus 8, reading encodedBytes forward
        // from index start+5. The walk must stay inside the table or it throws
        // ArrayIndexOutOfBoundsException.
        int index = start + 4;
        int length = size * 9 + 14;
        int value = offset * 6 + 97;
        byte[] data = encodedBytes;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            value = index + -value - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            index++;
            if (next == length) {
                // The String(byte[], int hibyte) constructor with 0 maps each byte b to the char b
                // & 0xff.
                return new String(out, 0);
            }
            value = value + -data[index] - 8;
            pos = next;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable passes the compiler unchecked. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T) thrown;
    }
}
