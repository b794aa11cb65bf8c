package com.alibaba.sdk.android.trade.shop;

import android.app.Activity;

import com.alibaba.sdk.android.task.AbsRunnable;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.ui.bus.UIBus;
import com.alibaba.sdk.android.ui.bus.UIBusRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class c extends AbsRunnable {

    c(b tradeServiceImpl, TradeProcessCallback tradeProcessCallback, String openId, int openType, Map map, Activity activity) {
        this.a = tradeProcessCallback;
        this.b_3 = openId;
        this.c = openType;
        this.d = map;
        this.e = activity;
        this.f = tradeServiceImpl;
    }

    @Override
    public void runWithoutException() {
        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("trade_tradeProcessCallback", a);

        extraParams.put("ui_contextParams", b.access$4000("showShop", b_3, c, null, d));

        UIBusRequest request = new UIBusRequest();
        request.activity = e;
        request.url = "alisdkui://" + "showShop";

        String taobaoNativeRequest = null;
        // Options may be null. The itemDetailViewType value is cast to String, so any other type
        // stored there throws.
        if (d != null) {
            taobaoNativeRequest = (String) d.get("itemDetailViewType");
        }
        // A configured shop mode other than "auto" wins over the caller's view type
        String taobaoWebViewRequest = com.alibaba.sdk.android.trade.impl.e.a.getStringValue("TRADE_SHOP_MODE", "auto");
        if ("auto".equals(taobaoWebViewRequest)) {
            taobaoWebViewRequest = taobaoNativeRequest;
        }
        // Handler order is the mode-or-caller choice first and the global default second. For
        // example, mode "auto", option "taobaoNative" and default "baichuanH5" give
        // nativeTaobaoShopHandler, then baiChuanH5TaobaoShopHandler.
        String handlerName1 = b.b(taobaoWebViewRequest);
        String handlerName2 = b.b(TradeConfigs.defaultItemDetailWebViewType);
        List<String> handlers = new ArrayList<String>(2);
        if (handlerName1 != null) {
            handlers.add(handlerName1);
        }
        if (handlerName2 != null) {
            handlers.add(handlerName2);
        }
        // With no mapped names the field is set to null rather than to an empty array.
        request.preferredHandlers = handlers.size() == 0 ? null : handlers.toArray(new String[0]);

        request.extraParams = extraParams;
        request.scenario = 3;
        UIBus.getDefault().execute(request);
    }

    /**
     * These fields are set once by the constructor and read only in run.
     */
    final b f;
    final TradeProcessCallback a;
    final String b_3;
    final int c;
    final Map d;
    final Activity e;

}
