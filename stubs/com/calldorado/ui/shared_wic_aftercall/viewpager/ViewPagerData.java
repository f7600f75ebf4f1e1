// Stand-in for the caller-info service's view-pager reply item.
package com.calldorado.ui.shared_wic_aftercall.viewpager;

public class ViewPagerData {
}
