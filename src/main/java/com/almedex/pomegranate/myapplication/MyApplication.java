package com.almedex.pomegranate.myapplication;

import android.app.Application;
import android.content.Context;

import com.almedex.pomegranate.util.UserData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The application: starts the image loader and the community, registers the user, and holds the user and the order being paid.
 */
public class MyApplication extends Application {
    /** SharedPreferences where UserData keeps the user's id and secret. */
    public static final String USER_PREFS = "user";

    private static MyApplication application;

    private String orderID;
    private String title;
    private String no;
    private double deliver_fee;
    private double good_all_money;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        getCommunitySDK();
        // The launcher's tabs reach no screen that registers the user, and the order screens need one.
        new UserData(this).init();
    }

    /** The one shared community (the same as CommunityFactory.getCommSDK). */
    public CommunitySDK getCommunitySDK() {
        return CommunityFactory.getCommSDK(this);
    }

    /** The share service the feed list shares through. */
    public UMSocialService getController() {
        return UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    /** The user's id, sent as "uid"; "" before UserData has registered the user. */
    public String getID() {
        return getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("id", "");
    }

    /** The user's secret, sent as "uuid"; "" before UserData has registered the user. */
    public String getSecret() {
        return getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("secret", "");
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public double getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(double deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public double getGood_all_money() {
        return good_all_money;
    }

    public void setGood_all_money(double good_all_money) {
        this.good_all_money = good_all_money;
    }
}
