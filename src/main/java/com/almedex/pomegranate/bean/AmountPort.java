/*
 * Callback for reporting an item count through number and a monetary amount through Money.
 */
package com.almedex.pomegranate.bean;

public interface AmountPort {
    public void number(int num);
    public void Money(double money);
}
