/*
 * Holds one process-wide static list of string maps, which is null until some code assigns it.
 */
package com.almedex.pomegranate.bean;

import java.util.HashMap;
import java.util.List;

public class ShoppingCanst {

    public static List<HashMap<String, String>> list;
}
