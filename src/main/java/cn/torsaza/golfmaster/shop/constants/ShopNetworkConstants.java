/*
 * Builds the shop's REST endpoint URLs as constant strings by joining the inherited base address
 * API_URL with a versioned shop prefix (v1, v2 or v3) and a path. Many constants end in a query
 * that holds positional format specifiers such as %1$d and %2$s, so callers fill them in with
 * String.format, passing the values in the numbered order. The others have no query, and their
 * parameters go elsewhere in the request. Two endpoints can share a path and differ only in
 * version prefix or query, so the constant name picks the exact URL.
 */
package cn.torsaza.golfmaster.shop.constants;

import cn.torsaza.golfmaster.constants.NetworkConstant;

/**
 * Extending NetworkConstant lets the concatenations below use API_URL without qualifying it.
 */
public class ShopNetworkConstants extends NetworkConstant {
	/**
	 * These three prefixes are private, so only the public URLs built from them leave this class.
	 */
	private static final String API_SHOP = API_URL + "/v1/shop";
	private static final String API_SHOP_V2 = API_URL + "/v2/shop";
	/**
	 * The version goes in the path: API_URL + "/v3/shop" is the root for every V3 constant below.
	 */
	private static final String API_SHOP_V3 = API_URL + "/v3/shop";

	public static final String API_SHOP_PRODUCTS = API_SHOP + "/products";
	/**
	 * %1$d needs an integral argument, so String.format(API_SHOP_RECOMMEND, 2) gives API_URL +
	 * "/v1/shop/products/recommend?page=2", while passing the String "2" throws an
	 * IllegalFormatConversionException.
	 */
	public static final String API_SHOP_RECOMMEND = API_SHOP_PRODUCTS
			+ "/recommend?page=%1$d";
	public static final String API_SHOP_CATEGORY = API_SHOP_PRODUCTS
			+ "/categories";
	public static final String API_SHOP_BRANDS = API_SHOP_PRODUCTS + "/brands";
	/**
	 * Argument order is category uuid (%s, any object), then page (%d, integral).
	 */
	public static final String API_SHOP_PRODUCT_BY_CATEGORY = API_SHOP_PRODUCTS
			+ "/products_by_category?uuid=%1$s&page=%2$d";
	/**
	 * Three arguments in order: level, product uuid, page; only page must be integral.
	 */
	public static final String API_SHOP_PRODUCT_COMMENTS = API_SHOP_PRODUCTS
			+ "/comments?level=%1$s&uuid=%2$s&page=%3$d";
	/**
	 * order_type is %s, so whatever value the caller passes is inserted through its toString().
	 */
	public static final String API_SHOP_PRODUCT_BY_SUB_CATEGORY = API_SHOP_PRODUCTS
			+ "/products_by_sub_category?uuid=%1$s&page=%2$d&order_type=%3$s";

	/**
	 * The page comes first here, but API_SHOP_TAG_SEARCH reaches the same products_by_palac path
	 * with place_uuid first, so the argument order depends on which constant is used.
	 */
	public static final String API_SHOP_PALAC = API_SHOP_PRODUCTS
			+ "/products_by_palac?page=%1$d&place_uuid=%2$s";
	/** 品牌列表 **/
	public static final String API_SHOP_BRANDLIST = API_SHOP_PRODUCTS
			+ "/products_by_brand?page=%1$d&uuid=%2$s";
	/**
	 * The caller's identity goes in the query string as user_uuid and token.
	 */
	public static final String API_SHOP_SHIPS = API_SHOP
			+ "/ships?user_uuid=%1$s&token=%2$s";
	/**
	 * String.format inserts keywords exactly as given and applies no URL encoding.
	 */
	public static final String API_SHOP_SEARCH_PRODUCT = API_SHOP
			+ "/products/search?keywords=%1$s&page=%2$d";
	/**
	 * Has no placeholders and can be requested as is, without String.format.
	 */
	public static final String API_SHOP_HOTLINE = API_SHOP
			+ "/products/hotline";

	/** 查询订单是否有晚付款订单 **/
	public static final String API_SHOP_PROMPT_ORDER = API_SHOP
			+ "/orders/prompt?uuid=%1$s&user_uuid=%2$s&token=%3$s";

	/** 首页刷新 **/
	public static final String API_SHOP_INDEX_REFRESH = API_SHOP
			+ "/index?user_uuid=%1$s&token=%2$s&app_version=%3$s";
	/** 首页加载更多 **/
	public static final String API_SHOP_INDEX_LOADMORE = API_SHOP
			+ "/index/more?user_uuid=%1$s&token=%2$s&page=%3$s&app_version=%4$s";
	/** 高尔夫商城二级界面 **/
	public static final String API_SHOP_AMBRYDETAIL = API_SHOP
			+ "/index/secondary?user_uuid=%1$s&token=%2$s&uuid=%3$s";
	/** 高尔夫商城二级界面加载更多 **/
	public static final String API_SHOP_AMBRYDETAIL_LOADMORE = API_SHOP
			+ "/index/secondary_more?user_uuid=%1$s&token=%2$s&uuid=%3$s&page=%4$s";

	/** 购物车模块 **/
	public static final String API_SHOP_CARTS = API_SHOP_V2
			+ "/carts?user_uuid=%1$s&token=%2$s";
	/**
	 * Has no query part, so the selection data travels outside the URL.
	 */
	public static final String API_SHOP_CARTS_SELECT_ALL = API_SHOP_V2
			+ "/carts/selected_all";
	/**
	 * item_uuids is a single %s, so any set of item ids must reach String.format as one string.
	 */
	public static final String API_SHOP_CARTS_DELETE = API_SHOP_V2
			+ "/carts/product?user_uuid=%1$s&token=%2$s&item_uuids=%3$s";
	/**
	 * Holds the same string as API_SHOP_PRODUCT_SUBMIT: both resolve to API_URL +
	 * "/v2/shop/carts/product".
	 */
	public static final String API_SHOP_CARTS_UPDATE = API_SHOP_V2
			+ "/carts/product";
	/** 购物车中商品选择 **/
	public static final String API_SHOP_CARTS_SELECT = API_SHOP_V2
			+ "/carts/selected";

	/** 会员折扣选中状态选中接口 **/
	public static final String API_SHOP_CARTS_MEMBER_SELECT = API_SHOP_V2
			+ "/carts/member_selected";
	/** 购物车提交订单 **/
	public static final String API_SHOP_CARTS_SUBMIT = API_SHOP_V2
			+ "/carts/settlement?user_uuid=%1$s&token=%2$s";
	/** 提交订单页面-清除购物车失效商品 **/
	public static final String API_SHOP_CARTS_SUBMIT_DELETE = API_SHOP_V2
			+ "/carts/destroy_invalid_products";

	/** 立即下单页面-使用优惠券 **/
	public static final String API_SHOP_USE_COUPON = API_SHOP_V3
			+ "/carts/coupon";
	/** 提交订单页面-查询优惠券 **/
	public static final String API_SHOP_USABLE_COUPONS = API_SHOP_V2
			+ "/carts/coupons?user_uuid=%1$s&token=%2$s";

	/** 删除「使用优惠券」数据 **/
	public static final String API_SHOP_DELETE_COUPONS = API_SHOP_V3
			+ "/carts/coupons?user_uuid=%1$s&token=%2$s";

	/** 提交订单页面-编辑发票内容 **/
	public static final String API_SHOP_INVOICE = API_SHOP_V2
			+ "/carts/invoice";

	/** 提交订单页面-编辑收货人信息 **/
	public static final String API_SHOP_SHIP = API_SHOP_V2 + "/carts/ship";

	/** 购物车下单 **/
	public static final String API_SHOP_ORDERS_ORDER = API_SHOP_V2 + "/orders";

	/** 订单详情 **/
	public static final String API_SHOP_ORDERS_SHOW = API_SHOP_V3
			+ "/orders/show?uuid=%1$s&user_uuid=%2$s&token=%3$s";

	/** 用户订单列表 **/
	public static final String API_SHOP_ORDERS = API_SHOP_V2
			+ "/orders?user_uuid=%1$s&token=%2$s&range=%3$s";
	/**
	 * Pages with the last_request_uuid cursor rather than a page number, and range moves to the
	 * fourth argument.
	 */
	public static final String API_SHOP_ORDERS_MORE = API_SHOP_V2
			+ "/orders?user_uuid=%1$s&token=%2$s&last_request_uuid=%3$s&range=%4$s";
	/**
	 * Shares its query with API_SHOP_DELETE_ORDER and differs only in the v1 prefix in place of
	 * v2.
	 */
	public static final String API_SHOP_CANCEL_ORDER = API_SHOP
			+ "/orders?uuid=%1$s&user_uuid=%2$s&token=%3$s";
	public static final String API_SHOP_DELETE_ORDER = API_SHOP_V2
			+ "/orders?uuid=%1$s&user_uuid=%2$s&token=%3$s";
	/**
	 * Has no query, so order and user details travel outside the URL.
	 */
	public static final String API_SHOP_CONFIRM_RECEIPT = API_SHOP_V2
			+ "/orders/confirm_receipt";

	/** 尊享会员的累计代购 **/
	public static final String API_SHOP_BUY_AGENT = API_SHOP_V2
			+ "/orders/buy_agent";

	/** 订单详情页面-已付款或打印的发票信息 **/
	public static final String API_SHOP_AFTER_PAID = API_SHOP_V2
			+ "/orders/after_paid?user_uuid=%1$s&token=%2$s&uuid=%3$s";

	/** 订单评价 **/
	public static final String API_SHOP_COMMENT = API_SHOP_V2
			+ "/orders/comment";

	/** 首页二级分类 **/
	public static final String API_SHOP_FRIST_SUBCATEGORY = API_SHOP
			+ "/index/secondary?user_uuid=%1$s&token=%2$s&uuid=%3$s";

	/** 高尔夫商城首页二级分类-加载更多 **/
	public static final String API_MORE_SHOP_FRIST_SUBCATEGORY = API_SHOP
			+ "/index/secondary_more?user_uuid=%1$s&token=%2$s&uuid=%3$s&offset=%4$s";

	/** 新的商品详情地址 **/
	public static final String API_NEW_PRODUCT_DATAILS = API_SHOP_V2
			+ "/products/show?user_uuid=%1$s&uuid=%2$s";

	/** 商品详情页-拾取商品信息 **/
	public static final String API_SHOP_PRODUCT_STYLES = API_SHOP_V2
			+ "/products/styles?uuid=%1$s&lables=%2$s&quantity=%3$s&user_uuid=%4$s";
	/** 商品详情页-购物车提交-立即下单 **/
	public static final String API_SHOP_PRODUCT_SUBMIT = API_SHOP_V2
			+ "/carts/product";

	/** 商品搜索--热门标签 **/
	public static final String API_SHOP_HOT_SEARCH = API_SHOP_V2
			+ "/products/hot_tags";

	/** 获取购物车数量 **/
	public static final String API_REFRSH_CART_CODE = API_SHOP_V2
			+ "/carts/cart_product_count?user_uuid=%1$s";

	/** 单独评论 **/
	public static final String API_EVALUATION_SINGLE = API_SHOP_V2
			+ "/orders/products?user_uuid=%1$s&token=%2$s&uuid=%3$s";

	/** 标签搜索 **/
	public static final String API_SHOP_TAG_SEARCH = API_SHOP
			+ "/products/products_by_palac?place_uuid=%1$s&page=%2$s";

	/** 使用积分 **/
	public static final String API_SHOP_USE_INTEGRAL = API_SHOP_V2
			+ "/carts/use_score";
}
