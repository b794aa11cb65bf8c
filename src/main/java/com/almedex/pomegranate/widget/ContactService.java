package com.almedex.pomegranate.widget;

import android.widget.PopupWindow;

/**
 *
 *         客服窗口
 */

public class ContactService extends PopupWindow {
}
