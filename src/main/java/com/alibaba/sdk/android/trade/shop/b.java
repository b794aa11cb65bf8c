/*
 * Implements ShopService. Each show call first replaces a null callback with TradeConfigs'
 * default, then hands a runnable to CommonUtils.startInitWaitTask under a task name: c for plain
 * shops, d for taoke shops. When run, those runnables call back into this class. They use
 * access$4000 to build the context parameter map and b to turn view-type strings into UI handler
 * names. Field a holds one shared instance.
 */
package com.alibaba.sdk.android.trade.shop;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ShopService;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.util.CommonUtils;
import com.alibaba.sdk.android.webview.UiSettings;

import java.util.HashMap;
import java.util.Map;

public final class b implements ShopService {

    public static final ShopService a = new b();

    /**
     * Exactly three view-type strings map to handler names. Any other value, including null, gives
     * null, which the runnables read as no preference for that slot.
     */
    static String b(String str) {
        if ("baichuanH5".equals(str)) {
            return "baiChuanH5TaobaoShopHandler";
        } else if ("taobaoH5".equals(str)) {
            return "taobaoH5TaobaoShopHandler";
        } else if ("taobaoNative".equals(str)) {
            return "nativeTaobaoShopHandler";
        } else {
            return null;
        }
    }

    // Merges the caller's options with the default ISV code, the taoke ids and the trade call info
    static Map<String, Object> access$4000(String api, String openId, int openType, TaokeParams taokeParams, Map options) {
        // Order matters here. Caller options go in first, so a caller's isv_code or pid survives
        // the defaults, but taoke ids are put after them and replace any caller pid. The trade_*
        // keys come last and override same-named options. openType is stored as text, so 2 becomes
        // "2".
        Map<String, Object> contextParams = new HashMap<String, Object>();
        if (options != null) {
            contextParams.putAll(options);
        }
        if (!contextParams.containsKey("isv_code") && TradeConfigs.defaultISVCode != null) {
            contextParams.put("isv_code", TradeConfigs.defaultISVCode);
        }
        if (taokeParams != null) {
            contextParams.put("unionId", taokeParams.unionId);
            contextParams.put("pid", taokeParams.pid);
            contextParams.put("subPid", taokeParams.subPid);
        }
        if (!contextParams.containsKey("pid") && TradeConfigs.defaultTaokePid != null) {
            contextParams.put("pid", TradeConfigs.defaultTaokePid);
        }
        contextParams.put("trade_api", api);
        contextParams.put("trade_openId", openId);
        contextParams.put("trade_openType", String.valueOf(openType));
        return contextParams;
    }

    @Override
    public void showShop(final Activity activity, TradeProcessCallback tradeProcessCallback, final UiSettings uiSettings, final String openId, final int openType, final Map<String, String> options) {
        if (tradeProcessCallback == null) {
            tradeProcessCallback = TradeConfigs.defaultTradeProcessCallback;
        }
        final TradeProcessCallback processCallback = tradeProcessCallback;
        CommonUtils.startInitWaitTask(activity, processCallback, new c(this, processCallback, openId, openType, options, activity), "api_showShop");
    }


    @Override
    public void showTaokeShop(final Activity activity, TradeProcessCallback tradeProcessCallback, final UiSettings uiSettings, final String openId, final int openType, final Map<String, String> options, final TaokeParams taokeParams) {
        if (tradeProcessCallback == null) {
            tradeProcessCallback = TradeConfigs.defaultTradeProcessCallback;
        }
        final TradeProcessCallback processCallback = tradeProcessCallback;

        // Taoke shops need a pid: a null taokeParams or an empty pid reports result code 14,
        // naming the fields, and returns before any task is started.
        if (taokeParams == null || TextUtils.isEmpty(taokeParams.pid)) {
            CommonUtils.onFailure(processCallback, ResultCode.create(14, "taokeParams,taokeParams.pid"));
            return;
        }

        CommonUtils.startInitWaitTask(activity, processCallback, new d(this, processCallback, taokeParams, openId, openType, options, activity), "api_showTaokeShop");
    }
}
