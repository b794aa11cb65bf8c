/*
 * Holds the server and third-party addresses the app calls, as fixed string constants and as
 * static builders that glue caller values onto a fixed prefix. The builders only concatenate and
 * do no URL encoding, so a value with spaces, ampersands or non-ASCII characters goes into the
 * address exactly as given; any encoding has to happen before the call. Several order constants
 * are built from baseUrl and follow it if it changes, while the others spell out the host in full
 * and would each need editing.
 */
package com.almedex.pomegranate.url;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class URLUtils {
    /**
     * 进入欢迎页
     */
    public static final String WELCOMEPAGER = "http://www.shop.example/user/firstcat/loadpage";
    /**
     * 广告页
     */
    public static final String ADVERTISING = "http://www.shop.example/user/firstcat/loadpage";
    /**
     * 首页
     */
    public static final String HOMEPAGER = "http://www.shop.example/user/firstcat/index";

    /**
     * 功能大类
     */
    public static final String BUYURL = "http://www.shop.example/user/category/index";

    /**
     * 服务器
     */
    public static final String baseUrl = "http://www.shop.example/";

    /**
     * 返回商品查询网址
     */
    public static String searchResult(String value)
    {
        // The value becomes the last query parameter, after the fixed order=pop and list=desc, so
        // searchResult("shoes") ends in "&name=shoes".
        return "http://www.shop.example/user/itemsearch/listcat/0/0?order=pop&list=desc&name=" + value;
    }

    /**
     * 返回搜索网址
     */
    public static String getSearch(String value)
    {
        // Same shape as searchResult, but under the category path instead of itemsearch; the two
        // differ only in that segment.
        return "http://www.shop.example/user/category/listcat/0/0?order=pop&list=desc&name=" + value;
    }

    /**
     * 子分类
     */
    public static String getDetail(String name, String cid)
    {
        // Builds path segments rather than a query: getDetail("a", "7") gives ".../listcat/a/7",
        // with name first and cid second.
        return "http://www.shop.example/user/category/listcat/" + name + "/" + cid;
    }

    /**
     * 微信第一步
     */
    public static String getAccess_token(String CODE)
    {
        // First step of an OAuth2 exchange: the code passed in fills the code parameter of a token
        // request whose other parameters are fixed in the string.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + CODE + "&grant_type=authorization_code";
    }

    /**
     * 获取微信用户信息
     */
    public static String getUserInfo(String ACCESS_TOKEN, String OPENID)
    {
        // Takes the access token and open id from the previous step, in that order, and puts them
        // into the access_token and openid parameters.
        return "https://api.weixin.qq.com/sns/userinfo?access_token=" + ACCESS_TOKEN + "&openid=" + OPENID;
    }

    /**
     * BINDID below is not final and can be reassigned at run time. Goodsdetails, GOODS_URL and
     * GOODS_SIZE end in a slash, so an item id is appended to them directly.
     */
    public static final String LOADING = "http://www.shop.example/user/user/reg";
    /**
     * 绑定账号
     */
    public static String BINDID = "http://www.shop.example/user/user/getinfo/2";
    /**
     * 详情
     */
    public static final String Goodsdetails = "http://www.shop.example//user/item/detail/";
    /**
     * 设置用户信息
     */
    public static final String SETINFO = "http://www.shop.example/user/user/setinfo";
    /**
     * 主 页
     */
    public static final String HOMEMAIN = "http://www.shop.example/user/index/index";
    /**
     * 分类页banner
     */
    public static final String HOMEBANNER = "http://www.shop.example/user/ad/banners/I";
    /**
     * 消息界面
     */
    public static final String MESSAGEBANNER = "http://www.shop.example/user/ad/banners/M";
    /**
     * 衣 柜
     */
    public static final String WARDROBE = "http://www.shop.example/user/cat/index";
    /**
     * 发现
     */
    public static final String FOUNDBANNER = "http://www.shop.example/user/ad/banners/Y";
    /**
     * 社群
     */
    public static final String GROUPS = "http://www.shop.example/user/wsqtopicgroups/groups";
    /**
     * 商品具体信息
     */
    public static final String GOODS_URL = "http://www.shop.example/user/item/detailjson/";
    /**
     * 商品尺寸
     */
    public static final String GOODS_SIZE = "http://www.shop.example/user/item/detailsizejson/";
    /**
     * 未支付订单下单
     */
    public static final String GOODS_ORDER = baseUrl + "order/submit";
    /**
     * 未支付订单修改
     */
    public static final String UPORDER = baseUrl + "order/update";
    /**
     * 生成获取订单
     */
    public static final String GETORDER = baseUrl + "order/getOrder";
    /**
     * 获取订单数
     */
    public static final String ORDER_NUM = baseUrl + "order/ordernum";
    /**
     * 获取待付款订单
     */
    public static final String STAY_PAID = baseUrl + "order/getOrders";
    /**
     * 微信支付连接
     */
    public static final String WEIXINPAY = baseUrl + "/wx/example/app.php";

}
