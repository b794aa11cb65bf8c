package com.almedex.pomegranate.util;

/** The community screens' name for Utility's toast. */
public class ToastUtil extends Utility {
}
