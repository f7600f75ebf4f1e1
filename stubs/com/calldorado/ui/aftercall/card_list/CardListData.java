// Stand-in for the caller-info service's after-call card list reply item.
package com.calldorado.ui.aftercall.card_list;

import java.util.ArrayList;
import java.util.List;

public class CardListData {
    public List<String> cards = new ArrayList<>();

    public static List<String> getCards(CardListData data) {
        return data.cards;
    }
}
