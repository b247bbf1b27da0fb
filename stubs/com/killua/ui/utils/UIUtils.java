// Stand-in for the UI utilities of com.killua.ui.utils, which no registry serves.
package com.killua.ui.utils;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
