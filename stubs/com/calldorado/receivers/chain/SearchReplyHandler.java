// Stand-in for the search-reply processing until ReplyChainHandler compiles (its processReply has this shape; callers then move there).
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.search.Search;

import java.util.List;

public class SearchReplyHandler {
    public final Context context;

    public SearchReplyHandler(Context context) {
        this.context = context;
    }

    /** Stores each Search of the reply as the current search and ends the search in progress. */
    public void processReply2(String errorString, List<Object> reply, Intent intent) {
        for (Object item : reply) {
            if (item instanceof Search) {
                CalldoradoApplication.getInstance(context).getConfigs().getStatsSettings().setSearch((Search) item, "reply");
            }
        }
        ChainIntentHandler.searchInProgress = false;
        Search.notifySearchReady(context);
    }
}
