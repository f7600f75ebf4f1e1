// Stand-in for the caller-info service's after-call screen config, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

import com.calldorado.ui.aftercall.card_list.CardListData;
import com.calldorado.ui.aftercall.follow_up_list.FollowUpList;

public class AftercallConfig {
    public final SharedPreferences prefs;

    public AftercallConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public FollowUpList followUpList;
    public CardListData cardList;

    public void setFollowUpList(FollowUpList list) { followUpList = list; }
    public void setCardList(CardListData list) { cardList = list; }
    public void setAftercallDelay(Object value) { ConfigValues.save("aftercallDelay", value, false, prefs); }
    public void setAftercallTimeout(Object value) { ConfigValues.save("aftercallTimeout", value, false, prefs); }
    public void setAftercallEnabled(Object value) { ConfigValues.save("aftercallEnabled", value, false, prefs); }
    public void setCardsEnabled(Object value) { ConfigValues.save("cardsEnabled", value, false, prefs); }
    public void setSearchOnAftercall(Object value) { ConfigValues.save("searchOnAftercall", value, false, prefs); }
    public void setAftercallLayout(Object value) { ConfigValues.save("aftercallLayout", value, false, prefs); }
    public void setAftercallAdPosition(Object value) { ConfigValues.save("aftercallAdPosition", value, false, prefs); }
    public void setAftercallDismissDelay(Object value) { ConfigValues.save("aftercallDismissDelay", value, false, prefs); }
    public void setAftercallTheme(Object value) { ConfigValues.save("aftercallTheme", value, false, prefs); }
    public void setAftercallStyle(Object value) { ConfigValues.save("aftercallStyle", value, false, prefs); }
    public void setAftercallBranding(Object value) { ConfigValues.save("aftercallBranding", value, false, prefs); }
    public void setAftercallAutoClose(Object value) { ConfigValues.save("aftercallAutoClose", value, false, prefs); }
}
