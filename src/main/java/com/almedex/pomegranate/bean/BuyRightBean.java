package com.almedex.pomegranate.bean;

/** A goods line's bean; the adapters only declare it. */
public class BuyRightBean {
}
