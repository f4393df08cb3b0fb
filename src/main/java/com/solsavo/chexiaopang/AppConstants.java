/*
 * Gathers the app's shared constants in one interface, grouped into nested classes: web addresses
 * and format templates, integer codes, key strings, tab tags, script-bridge prefixes, notification
 * values and broadcast action strings. Nothing here runs; other code reads these values. Interface
 * fields are implicitly public, static and final, and nested classes of an interface are
 * implicitly static, so callers write AppConstants.Group.NAME with no instance. Every field except
 * CounterDefaults.DEFAULT_COUNT is a compile-time constant that javac copies into each class that
 * reads it, so changing a value means recompiling its readers.
 */
package com.solsavo.chexiaopang;

/**
 * A class that implements this interface inherits the top-level fields and the nested class names,
 * so it can write CONST_20 or ApiUrls.URL_HELP without the AppConstants qualifier; the nested
 * constants still need their group name.
 */
public interface AppConstants {

    /**
     * Same value as ViewTypes.TYPE_3 and StatusCodes.EMPTY, but declared separately, so editing
     * one leaves the others unchanged.
     */
    public static final int CONST_3 = 3;

    /**
     * Starts equal to CounterDefaults.DEFAULT_COUNT, but this one is final and inlined, so
     * assigning DEFAULT_COUNT never changes it.
     */
    public static final int CONST_20 = 20;

    public static final int CONST_19 = 19;

    public static final String CONST_F = "F";

    /**
     * Although it is declared only static final, an interface field is also implicitly public, so
     * this field and the two IDs below are as visible as the fields marked public.
     */
    static final String SERVICE_PHONE = "400-000-0000";

    static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";

    static final String WEIXIN_PAY_APP_ID = "WEIXIN_PAY_APP_ID_PLACEHOLDER";

    /**
     * Entries containing %s or %d are templates for String.format, and the rest are used as they
     * are. %s accepts any argument and renders null as "null". %d needs an integral value such as
     * int or long and throws IllegalFormatConversionException for a String. A missing argument
     * throws MissingFormatArgumentException, and extra arguments are ignored. Values are inserted
     * verbatim, with no URL encoding.
     */
    class ApiUrls {
        /**
         * Has one %s slot. Because %s also takes numbers, String.format(URL_EXCHANGE, 50) ends in
         * "?coin=50".
         */
        public static final String URL_EXCHANGE = "http://m.carapp.example/app_change/exchange.php?coin=%s";

        public static final String URL_LEVEL_LIST = "http://m.carapp.example/app_change/levellist.php";

        // 车300
        public static final String URL_CHE300_HOME = "http://www.che300.com/chexiaopang";

        public static final String URL_TOOLS = "http://www.carapp.example/tools/tool.html";

        // 车辆分享页面获取html数据接口
        public static final String URL_CAR_HTML = "http://m.carsite.example/car/%s.html";

        public static final String URL_SHORT_SHARE = "http://t.cn/R7AMT08";

        public static final String URL_SHARE_LOGO = "http://m.carapp.example/img/sharelogo.png";

        // 车辆详情页加载地址
        public static final String URL_CAR_DETAILS = "http://m.carapp.example/cardetails.php?chexiid=%d&chexingid=%d";

        // 帮助
        public static final String URL_HELP = "http://m.carapp.example/help/";

        // 帮助
        public static final String URL_HELP_PERSONAL = "http://m.carapp.example/help/personal.php";

        // 实名认证服务协议
        public static final String URL_VERIFICATION = "http://m.carapp.example/verification/verification.html";

        // 我的车币
        public static final String URL_GOLD = "http://m.carapp.example/app_change/gold.html";

        // 支付宝通知地址
        public static final String URL_ALIPAY_NOTIFY = "http://api.carsite.example/pay/alipay/notify_url.php";

        /**
         * Takes three arguments in order: mid (%d), sessionid (%s), carid (%d). For example,
         * String.format(URL_TG, 7, "s1", 42) ends in "?mid=7&sessionid=s1&carid=42". Passing the
         * session string first throws, because %d rejects a String. URL_SELL_PAY, URL_BUY_PAY and
         * URL_TRADE_INFO below use the same three slots in the same order, and URL_XINDAI uses
         * only the first two.
         */
        public static final String URL_TG = "http://oo.carapp.example/tg/?mid=%d&sessionid=%s&carid=%d";

        // 信贷页面
        public static final String URL_XINDAI = "http://oo.carapp.example/xindai/xd.php?mid=%d&sessionid=%s";

        // 通用交易说明
        public static final String URL_TRADE_ABOUT = "http://oo.carapp.example/trade/about.php";

        // 卖家交易说明
        public static final String URL_SELL_PAY = "http://oo.carapp.example/trade/sellpay.php?mid=%d&sessionid=%s&carid=%d";

        // 买家交易说明
        public static final String URL_BUY_PAY = "http://oo.carapp.example/trade/buypay.php?mid=%d&sessionid=%s&carid=%d";

        // 车辆交易说明
        public static final String URL_TRADE_INFO = "http://oo.carapp.example/trade/tradeinfo.php?mid=%d&sessionid=%s&carid=%d";
    }

    /**
     * ModeFlags and SelectModes below also use 1 and 2, so an int alone does not show which of the
     * three groups it was taken from. Compare it only against the group it was set from.
     */
    class ChoiceModes {
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
    }

    /**
     * The 48 values cover 800 through 847 exactly once each, with none skipped, even though
     * 820–847 are declared before 800–819. The next unused value is 848. The range does not
     * overlap ServiceCodes or StatusCodes.
     */
    class RequestCodes {
        public static final int CODE_820 = 820;
        public static final int CODE_821 = 821;
        public static final int CODE_822 = 822;
        public static final int CODE_823 = 823;
        public static final int CODE_824 = 824;
        public static final int CODE_825 = 825;
        public static final int CODE_826 = 826;
        public static final int CODE_827 = 827;
        public static final int CODE_828 = 828;
        public static final int CODE_829 = 829;
        public static final int CODE_830 = 830;
        public static final int CODE_831 = 831;
        public static final int CODE_832 = 832;
        public static final int CODE_833 = 833;
        public static final int CODE_834 = 834;
        public static final int CODE_835 = 835;
        public static final int CODE_836 = 836;
        public static final int CODE_837 = 837;
        public static final int CODE_838 = 838;
        public static final int CODE_839 = 839;
        public static final int CODE_840 = 840;
        public static final int CODE_841 = 841;
        public static final int CODE_842 = 842;
        public static final int CODE_843 = 843;
        public static final int CODE_844 = 844;
        public static final int CODE_845 = 845;
        public static final int CODE_846 = 846;
        public static final int CODE_847 = 847;
        public static final int CODE_800 = 800;
        public static final int CODE_801 = 801;
        public static final int CODE_802 = 802;
        public static final int CODE_803 = 803;
        public static final int CODE_804 = 804;
        public static final int CODE_805 = 805;
        public static final int CODE_806 = 806;
        public static final int CODE_807 = 807;
        public static final int CODE_808 = 808;
        public static final int CODE_809 = 809;
        public static final int CODE_810 = 810;
        public static final int CODE_811 = 811;
        public static final int CODE_812 = 812;
        public static final int CODE_813 = 813;
        public static final int CODE_814 = 814;
        public static final int CODE_815 = 815;
        public static final int CODE_816 = 816;
        public static final int CODE_817 = 817;
        public static final int CODE_818 = 818;
        public static final int CODE_819 = 819;
    }

    /**
     * Each key is "__extra_" followed by the field name after EXTRA_, in lower case; for example,
     * EXTRA_WEB_URL holds "__extra_web_url". No two keys are equal. Pairs such as EXTRA_SOURCE and
     * EXTRA_FILTER_SOURCE, or EXTRA_STATE and EXTRA_FILTER_STATE, are separate keys, not aliases.
     */
    class IntentExtras {
        public static final String EXTRA_CHEXI = "__extra_chexi";
        public static final String EXTRA_CHEXING = "__extra_chexing";
        public static final String EXTRA_PINPAIIDS = "__extra_pinpaiids";
        public static final String EXTRA_CHEXIIDS = "__extra_chexiids";
        public static final String EXTRA_PINPAIMAX = "__extra_pinpaimax";
        public static final String EXTRA_PINPAI = "__extra_pinpai";

        /**
         * EXTRA_CUSTOM's value is the leading part of "__extra_custom_auto", "__extra_custom_list"
         * and others below, and EXTRA_CHAT's value begins several chat keys. Match keys as whole
         * strings, not by prefix.
         */
        public static final String EXTRA_CUSTOM = "__extra_custom";
        public static final String EXTRA_CUSTOM_AUTO = "__extra_custom_auto";
        public static final String EXTRA_CHAT = "__extra_chat";
        public static final String EXTRA_CHAT_GROUP_MEMBER_NUM = "__extra_chat_group_member_num";
        public static final String EXTRA_CHAT_NET_STATE = "__extra_chat_net_state";
        public static final String EXTRA_CHAT_USER = "__extra_chat_user";
        public static final String EXTRA_CHAT_GROUP_USERREMOVED = "__extra_chat_group_userremoved";
        public static final String EXTRA_CHAT_GROUP_DESTROY = "__extra_chat_group_destroy";
        public static final String EXTRA_URGENT = "__extra_urgent";
        public static final String EXTRA_TYPE = "__extra_type";

        public static final String EXTRA_GROUPID = "__extra_groupid";
        public static final String EXTRA_GROUP = "__extra_group";

        public static final String EXTRA_WEB_URL = "__extra_web_url";
        public static final String EXTRA_WEB_TITLE = "__extra_web_title";

        public static final String EXTRA_HIDDEN_HEADER = "__extra_hidden_header";

        public static final String EXTRA_USER = "__extra_user";
        public static final String EXTRA_CONTENT = "__extra_content";
        public static final String EXTRA_URIS = "__extra_uris";
        public static final String EXTRA_MAXNUM = "__extra_maxnum";

        public static final String EXTRA_SELECTEDNUM = "__extra_selectednum";
        public static final String EXTRA_SELECTEDDATE = "__extra_selecteddate";
        public static final String EXTRA_SOURCE = "__extra_source";
        public static final String EXTRA_STARTYEAR = "__extra_startyear";
        public static final String EXTRA_EXCHANGE_TYPE = "__extra_exchange_type";
        public static final String EXTRA_NEWCAR = "__extra_newcar";
        public static final String EXTRA_STATE = "__extra_state";
        public static final String EXTRA_CERTIFICATION = "__extra_certification";

        public static final String EXTRA_CERTIFICATION_TYPE = "__extra_certification_type";

        public static final String EXTRA_UNREAD_NUM = "__extra_unread_num";

        public static final String EXTRA_LEFT_POSITION = "__extra_left_position";
        public static final String EXTRA_RIGHT_POSITION = "__extra_right_position";

        public static final String EXTRA_PAY_TOAST_INFO = "__extra_pay_toast_info";
        public static final String EXTRA_PAY_SUCCESS = "__extra_pay_success";
        public static final String EXTRA_PAY_FAILURE = "__extra_pay_failure";
        public static final String EXTRA_PAY_TITLE = "__extra_pay_title";

        public static final String EXTRA_CALLBACK = "__extra_callback";
        public static final String EXTRA_CALLBACK_VALUE = "__extra_callback_value";

        public static final String EXTRA_LOCATION = "__extra_location";
        public static final String EXTRA_DELETE = "__extra_delete";
        public static final String EXTRA_CALLBACK_TAG = "__extra_callback_tag";

        public static final String EXTRA_DISABLE = "__extra_disable";
        public static final String EXTRA_YZM = "__extra_yzm";
        public static final String EXTRA_AUTOSENDMSG = "__extra_autosendmsg";

        public static final String EXTRA_CARLIST_URGENT_ALL = "__extra_carlist_urgent_all";
        public static final String EXTRA_CARLIST_URGENT_AREA = "__extra_carlist_urgent_area";
        public static final String EXTRA_CARLIST_INDEX_AREA = "__extra_carlist_index_area";
        public static final String EXTRA_CARLIST_INDEX_CUSTOM = "__extra_carlist_index_custom";

        /**
         * Holds "__extra_urgent_all", which differs from EXTRA_CARLIST_URGENT_ALL and from
         * BroadcastActions.URGENT_ALL ("chexiaopang.urgent_all"), so the three cannot stand in for
         * each other.
         */
        public static final String EXTRA_URGENT_ALL = "__extra_urgent_all";
        public static final String EXTRA_CUSTOM_LIST = "__extra_custom_list";
        public static final String EXTRA_CUSTOM_ID = "__extra_custom_id";
        public static final String EXTRA_CUSTOM_INFO = "__extra_custom_info";

        public static final String EXTRA_CUSTOM_ACTION = "__extra_custom_action";

        public static final String EXTRA_GOLDCOIN = "__extra_goldcoin";
        public static final String EXTRA_GOLDSHOW = "__extra_goldshow";

        public static final String EXTRA_URL = "__extra_url";
        public static final String EXTRA_FILENAME = "__extra_filename";

        public static final String EXTRA_PUSH_APPID = "__extra_push_appid";
        public static final String EXTRA_PUSH_USERID = "__extra_push_userid";
        public static final String EXTRA_PUSH_CHANNELID = "__extra_push_channelid";
        public static final String EXTRA_YANSE = "__extra_yanse";

        public static final String EXTRA_PUSH_IMAGEURL = "__extra_push_imageurl";
        public static final String EXTRA_PUSH_URL = "__extra_push_url";
        public static final String EXTRA_PUSH_TITLE = "__extra_push_title";

        public static final String EXTRA_REQUIRED = "__extra_required";

        public static final String EXTRA_PICFILENAME = "__extra_picfilename";

        public static final String EXTRA_CITY = "__extra_city";
        public static final String EXTRA_CITYIDS = "__extra_cityids";
        public static final String EXTRA_CITYMAX = "__extra_citymax";
        public static final String EXTRA_HAS_COUNTRY = "__extra_has_country";
        public static final String EXTRA_PROVINCEID = "__extra_provinceid";

        public static final String EXTRA_PROVINCEIDS = "__extra_provinceids";
        public static final String EXTRA_HAS_PROVINCE = "__extra_has_province";

        public static final String EXTRA_IMAGES = "__extra_images";
        public static final String EXTRA_IMAGE_POSITION = "__extra_image_position";
        public static final String EXTRA_IMAGE_DEFAULT = "__extra_image_default";

        public static final String EXTRA_FILTER_PRICE = "__extra_filter_price";
        public static final String EXTRA_FILTER_PAIFANG = "__extra_filter_paifang";
        public static final String EXTRA_FILTER_SOURCE = "__extra_filter_source";
        public static final String EXTRA_FILTER_NIANXIAN = "__extra_filter_nianxian";
        public static final String EXTRA_FILTER_STATE = "__extra_filter_state";
        public static final String EXTRA_FILTER_TIME = "__extra_filter_time";

        public static final String EXTRA_CARINFO = "__extra_carinfo";

        public static final String EXTRA_FROM_COLLECT = "__extra_from_collect";

        public static final String EXTRA_RADIO_TITLE = "__extra_radio_title";
        public static final String EXTRA_RADIO_DATAS = "__extra_radio_datas";
        public static final String EXTRA_RADIO_COLNUM = "__extra_radio_colnum";
        public static final String EXTRA_RADIO_CHECKEDINDEX = "__extra_radio_checkedindex";


    }

    class ModeFlags {
        public static final int MODE_SINGLE = 1;
        public static final int MODE_MULTI = 2;
    }

    /**
     * Thirty-seven consecutive values, 10001 through 10037, each used once; a new code would
     * continue at 10038. The range lies entirely above RequestCodes (800–847) and StatusCodes (-2
     * to 5).
     */
    class ServiceCodes {
        public static final int CODE_10001 = 10001;
        public static final int CODE_10002 = 10002;
        public static final int CODE_10003 = 10003;
        public static final int CODE_10004 = 10004;
        public static final int CODE_10005 = 10005;
        public static final int CODE_10006 = 10006;
        public static final int CODE_10007 = 10007;
        public static final int CODE_10008 = 10008;
        public static final int CODE_10009 = 10009;
        public static final int CODE_10010 = 10010;
        public static final int CODE_10011 = 10011;
        public static final int CODE_10012 = 10012;
        public static final int CODE_10013 = 10013;
        public static final int CODE_10014 = 10014;
        public static final int CODE_10015 = 10015;
        public static final int CODE_10016 = 10016;
        public static final int CODE_10017 = 10017;
        public static final int CODE_10018 = 10018;
        public static final int CODE_10019 = 10019;
        public static final int CODE_10020 = 10020;
        public static final int CODE_10021 = 10021;
        public static final int CODE_10022 = 10022;
        public static final int CODE_10023 = 10023;
        public static final int CODE_10024 = 10024;
        public static final int CODE_10025 = 10025;
        public static final int CODE_10026 = 10026;

        public static final int CODE_10027 = 10027;
        public static final int CODE_10028 = 10028;
        public static final int CODE_10029 = 10029;

        public static final int CODE_10030 = 10030;

        public static final int CODE_10031 = 10031;

        public static final int CODE_10032 = 10032;

        public static final int CODE_10033 = 10033;

        public static final int CODE_10034 = 10034;

        public static final int CODE_10035 = 10035;

        public static final int CODE_10036 = 10036;

        public static final int CODE_10037=10037;
    }

    /**
     * All eight values are distinct. The non-negative ones run from 0 to 5 with none skipped, so a
     * test such as code < 0 picks out exactly CANCELLED and NETWORK_ERROR, even though
     * NETWORK_ERROR is declared last.
     */
    class StatusCodes {
        public static final int CANCELLED = -1;
        public static final int SUCCESS = 0;
        public static final int LOADING = 1;
        public static final int FAILED = 2;
        public static final int EMPTY = 3;
        public static final int TIMEOUT = 4;
        public static final int DONE = 5;
        public static final int NETWORK_ERROR = -2;
    }

    /**
     * The values skip 4. There are six types, but the highest value is 6, so an array indexed
     * directly by these values needs seven slots, 0 through 6.
     */
    class ViewTypes {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
    }

    class SelectModes {
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
    }

    class LimitConstants {
        public static final int LIMIT_10000 = 10000;
    }

    class CounterDefaults {
        /**
         * The only field here without final. Any code can assign it, and a new value is seen by
         * every later reader in the same class loader. Readers fetch it at run time instead of
         * getting a copy fixed at compile time, so its value at a given moment depends on what
         * code has run before.
         */
        public static int DEFAULT_COUNT = 20;
    }

    /**
     * CDN_DOMAIN is a bare host name with no scheme, path or trailing slash, so a full address
     * must add a scheme before it and "/" before any path.
     */
    class QiniuConfig {
        public static final String APP_NAME = "carapp";
        public static final int CDN_FLAG = 0;
        public static final String CDN_DOMAIN = "cdn.carapp.example";
    }

    /**
     * All tab tags here, in CarListTabs and in WalletTabs start with "__tab__" and differ from
     * each other across the three groups, so no tag from one group equals a tag from another.
     */
    class HomeTabs {
        public static final String TAB_HOME = "__tab__home";
        public static final String TAB_CARLIST = "__tab__carlist";
        public static final String TAB_TALK = "__tab__talk";
        public static final String TAB_ME = "__tab__me";
        public static final String TAB_TOOLS = "__tab__tools";

        public static final String TAB_AUCTION = "__tab__auction";
    }

    class CarListTabs {
        public static final String TAB_ALL = "__tab__all";
        public static final String TAB_AREA = "__tab__area";
    }

    class WalletTabs {
        public static final String TAB_BALANCE = "__tab__balance";
        public static final String TAB_VOUCHER = "__tab__voucher";
        public static final String TAB_GOLDCOIN = "__tab__goldcoin";
        public static final String TAB_XINDAI = "__tab__xindai";
    }

    /**
     * PREFIX_APPJS_CMD begins with the value of JS_SCHEME, so any string that starts with
     * "appjs::cmd:" also passes a startsWith test on JS_SCHEME. The prefixes are 7, 13 and 11
     * characters long. For example, "appjs::cmd:x".substring(PREFIX_APPJS_CMD.length()) gives "x".
     * JS_SCHEME is the only value here with no trailing colon.
     */
    class JsBridgeTags {
        public static final String PREFIX_NEWTAB = "newtab:";
        public static final String PREFIX_TITLETAB = "__titletab__:";
        public static final String PREFIX_APPJS_CMD = "appjs::cmd:";
        public static final String JS_SCHEME = "appjs";
    }

    /**
     * All eight values are distinct. The digit after REQUEST_CODE_ does not follow the order of
     * the values; REQUEST_CODE_8 is declared second, for example. Look up the constant itself
     * rather than working a value out from its suffix.
     */
    class NotifyIds {
        public static final int REQUEST_CODE_1 = 1989896;
        public static final int REQUEST_CODE_8 = 1990000;
        public static final int REQUEST_CODE_2 = 2989897;
        public static final int REQUEST_CODE_3 = 1989898;
        public static final int REQUEST_CODE_4 = 1989899;
        public static final int REQUEST_CODE_5 = 1989900;
        public static final int REQUEST_CODE_6 = 1989901;
        public static final int REQUEST_CODE_7 = 1989902;
    }

    /**
     * Every action starts with "chexiaopang." and no two are equal. A new action should keep the
     * prefix and be checked against the existing values.
     */
    class BroadcastActions {
        public static final String UPDATE_UNREAD_NUM = "chexiaopang.update_unread_num";
        public static final String CLOSE_ALL_PAGE = "chexiaopang.close_all_page";
        public static final String WEIXIN_PAY_STATE = "chexiaopang.weixin_pay_state";
        public static final String GOTO_MARKET = "chexiaopang.goto_market";
        public static final String REFRESH_CARLIST = "chexiaopang.refresh_carlist";
        public static final String UPDATE_USERINFO = "chexiaopang.update_userinfo";

        public static final String BROADCAST_LOGOUT = "chexiaopang.broadcast_command_logout";
        public static final String BROADCAST_CHAT_NETCONNECTION = "chexiaopang.broadcast_command_chat_netconnection";
        public static final String BROADCAST_CHAT_CONTACTS = "chexiaopang.broadcast_command_chat_contacts";
        public static final String BROADCAST_CHAT_MESSAGE = "chexiaopang.broadcast_command_chat_message";
        public static final String BROADCAST_CHAT_GROUP_USERREMOVED = "chexiaopang.broadcast_command_chat_group_userremoved";
        public static final String BROADCAST_CHAT_GROUP_DESTROY = "chexiaopang.broadcast_command_chat_group_destroy";
        public static final String BROADCAST_UPDATE_LOCALCARLIST = "chexiaopang.broadcast_command_update_localcarlist";
        public static final String BROADCAST_URGENTINFO = "chexiaopang.broadcast_command_urgentinfo";
        public static final String BROADCAST_UPDATE_CITY = "chexiaopang.broadcast_command_update_city";
        public static final String BROADCAST_YZM = "chexiaopang.broadcast_command_yzm";

        public static final String URGENT_ALL = "chexiaopang.urgent_all";
        public static final String URGENT_CUSTOM = "chexiaopang.urgent_custom";
        public static final String CUSTOM_CHANGE = "chexiaopang.custom_change";
        public static final String CUSTOM_SELECTED = "chexiaopang.custom_selected";

        /**
         * GOLD's value is a prefix of GOLD_UPDATE's value, so a startsWith test on GOLD also
         * matches GOLD_UPDATE. Compare these actions with equals.
         */
        public static final String GOLD = "chexiaopang.gold";
        public static final String GOLD_UPDATE = "chexiaopang.gold_update";
        public static final String MAIN_ME = "chexiaopang.main_me";

        public static final String PUSH_BIND = "chexiaopang.push_bind";

        public static final String CHAT_BAN = "chexiaopang.chat_ban";
        public static final String CLOSE_SHARE = "chexiaopang.close_share";

        /**
         * REFRESH_AD's value is likewise a prefix of REFRESH_AD_SUB's value
         * ("chexiaopang.refresh_ad_sub"), so only whole-string comparison tells them apart.
         */
        public static final String REFRESH_AD = "chexiaopang.refresh_ad";
        public static final String REFRESH_PV = "chexiaopang.refresh_pv";
        public static final String REFRESH_WEBAPP = "chexiaopang.refresh_webapp";

        // 子广告图刷新
        public static final String REFRESH_AD_SUB = "chexiaopang.refresh_ad_sub";

        // 首页宫格刷新
        public static final String REFRESH_HOME_GRID = "chexiaopang.refresh_home_grid";

        // 首页广告图刷新
        public static final String REFRESH_HOME_AD = "chexiaopang.refresh_home_ad";
    }
}
