/*
 * Shared application constants: a mutable app id string and fourteen distinct integer codes.
 */
package com.almedex.pomegranate.bean;

public class FinalConstant {
    /**
     * Not final, so any code can reassign it at runtime. The int codes below are compile-time
     * constants copied into each class that uses them.
     */
    public static String MAPPID = "YOUR_APP_ID";
    public static final int COLLECTION_YN = 10000012;
    public static final int ORDER_DETAIL = 10000011;
    public static final int NEW_URL_ID = 10000010;
    public  static  final  int  SINGLE_SHUFFLING = 10000009;
    public  static  final  int  SINGLE_SIZE_N = 10000008;
    public  static  final  int  SINGLE_SIZE_Y = 10000007;
    public static final int SHOPCAT = 10000006;
    public static final int GOODS_SUCCESS = 10000005;
    public static final int GOODS_POP = 10000004;
    public static final int BUY_RIGHT_SUCCESSFUL_TOUCH = 10000003;
    public static final int BUY_RIGHT_SUCCESSFUL = 10000002;
    public static final int BUY_LEFT_SUCCESSFUL = 10000001;
    /**
     * These two values have nine digits, unlike the eight-digit codes above, and all fourteen
     * codes differ from each other.
     */
    public static final int N_NETWORK = 100000111;
    public static final int ONFAILURE = 100000119;

}
