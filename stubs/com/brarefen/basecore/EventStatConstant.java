// Stand-in for the ad and statistics SDK: its page names.
package com.brarefen.basecore;

public class EventStatConstant {

    public static final String PAGE_TAB3 = "page_tab3";
}
