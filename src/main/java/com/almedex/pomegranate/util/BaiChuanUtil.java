/*
 * Opens a product detail page through the Alibaba trade SDK's ItemService. The two entry points
 * build the same extra parameters and affiliate parameters and differ only in the integer passed
 * after the item id, 1 or 2. The item id comes in as a string and is parsed to a long before the
 * SDK is called. Results arrive later in a callback that only prints success, or the error code
 * and message.
 */
package com.almedex.pomegranate.util;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;

import java.util.HashMap;
import java.util.Map;

public class BaiChuanUtil {


    // 打开淘宝
    public static void bcTaoBao(final Activity context, String iid){

        Map<String, String> exParams = new HashMap<>();
        exParams.put("itemDetailViewType", "taobaoNative");
        // 构造淘客参数
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        // 获取详情服务
        ItemService itemService = AlibabaSDK.getService(ItemService.class);
        // Long.valueOf(iid) is evaluated before the SDK call and throws NumberFormatException for
        // a null or non-numeric iid. The null argument comes before the id.
        itemService.showTaokeItemDetailByItemId(context,
                new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        // Neither callback branch reports back to the caller; the outcome appears
                        // only on standard output.
                        System.out.println("调用成功》》》》》》》》》》》");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        System.out.println("调用失败》》》》》》》》》》》" + errorCode
                                + errorMessage);
                    }
                }, null, Long.valueOf(iid),1, exParams, taokeParams);
    }

    /**
     * 调用淘宝打开天猫
     */
    public static void bcTianMao(final Activity context, String iid) {

        Map<String, String> exParams = new HashMap<>();
        exParams.put("itemDetailViewType", "taobaoNative");

        // 获取详情服务
        ItemService itemService = AlibabaSDK.getService(ItemService.class);
        // 构造淘客参数
        TaokeParams taokeParams = new TaokeParams();
        taokeParams.pid = "YOUR_TAOKE_PID";
        // This is the same call as bcTaoBao, including the null argument, except that 2 is passed
        // after the item id instead of 1.
        itemService.showTaokeItemDetailByItemId(context,
                new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        System.out.println("调用成功》》》》》》》》》》》");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        System.out.println("调用失败》》》》》》》》》》》" + errorCode
                                + errorMessage);
                    }
                }, null, Long.valueOf(iid),2, exParams, taokeParams);

    }

}
