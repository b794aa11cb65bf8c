package com.alibaba.sdk.android.trade.shop;

import android.app.Activity;

import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.ui.bus.UIBus;
import com.alibaba.sdk.android.ui.bus.UIBusRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class d implements Runnable {

    d(b tradeServiceImpl, TradeProcessCallback tradeProcessCallback, TaokeParams taokeParams, String openId, int openType, Map map, Activity activity) {
        this.a = tradeProcessCallback;
        this.b_3 = taokeParams;
        this.c = openId;
        this.d = openType;
        this.e = map;
        this.f = activity;
        this.g = tradeServiceImpl;
    }

    @Override
    public void run() {
        Map<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("trade_tradeProcessCallback", a);
        extraParams.put("trade_taokeParam", b_3);

        // Passing b_3 here puts its non-empty pid into the context map, so TradeConfigs' default
        // pid is never applied on this path.
        extraParams.put("ui_contextParams", b.access$4000("showTaokeShop", c, d, b_3, e));

        UIBusRequest request = new UIBusRequest();
        request.activity = f;
        request.url = "alisdkui://" + "showTaokeShop";

        String taobaoNativeRequest = null;
        if (e != null) {
            taobaoNativeRequest = (String) e.get("itemDetailViewType");
        }
        // A configured shop mode other than "auto" wins over the caller's view type
        String taobaoWebViewRequest = com.alibaba.sdk.android.trade.impl.e.a.getStringValue("TRADE_SHOP_MODE", "auto");
        if ("auto".equals(taobaoWebViewRequest)) {
            taobaoWebViewRequest = taobaoNativeRequest;
        }
        // The first handler comes from the mode or the caller's view type, the second from the
        // global default. If both map to the same name, that name is listed twice.
        String handlerName1 = b.b(taobaoWebViewRequest);
        String handlerName2 = b.b(TradeConfigs.defaultItemDetailWebViewType);
        List<String> handlers = new ArrayList<String>(2);
        if (handlerName1 != null) {
            handlers.add(handlerName1);
        }
        if (handlerName2 != null) {
            handlers.add(handlerName2);
        }
        // An empty list becomes null, not an empty array.
        request.preferredHandlers = handlers.size() == 0 ? null : handlers.toArray(new String[0]);

        request.extraParams = extraParams;
        request.scenario = 3;

        UIBus.getDefault().execute(request);
    }

    final b g;
    final TradeProcessCallback a;
    final TaokeParams b_3;
    final String c;
    final int d;
    final Map e;
    final Activity f;
}
