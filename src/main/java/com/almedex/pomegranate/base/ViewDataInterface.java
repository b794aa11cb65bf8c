package com.almedex.pomegranate.base;

/**
 * 基础借口
 */

public interface ViewDataInterface {
    /**
     * 初始化界面
     */
    public void initView();


    /**
     * 初始化数据
     */
    public void initData();
}
