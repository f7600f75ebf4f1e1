// Stand-in for the caller-info service's follow-up list reply item.
package com.calldorado.ui.aftercall.follow_up_list;

public class FollowUpList {
}
