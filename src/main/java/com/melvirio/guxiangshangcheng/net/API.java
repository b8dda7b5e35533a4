/*
 * Collects the server endpoint addresses as string constants. Each is formed by appending an
 * endpoint name to URL, which is IP followed by /rest/. Callers pass these constants to their
 * request code. Because API extends APIUtils, the parameter and login helpers are also reachable
 * through API. Every field is a static final String built only from literals and other constants,
 * so the compiler inlines the values into calling classes. Changing the host therefore means
 * rebuilding those callers too.
 */
package com.melvirio.guxiangshangcheng.net;

public class API extends APIUtils {
    /**
     * IMAGE_URL carries the same host as IP but lacks the /rest/ suffix, so paths joined to it
     * resolve from the host root.
     */
    public static final String IMAGE_URL = "https://admin.mall.example";
    /**
     * IP is the base for URL, so editing it moves every endpoint below at once. IMAGE_URL keeps
     * its own literal and must be changed separately.
     */
    public static final String IP = "https://admin.mall.example";
    /**
     * For example, memberLogin below becomes IP + "/rest/" + "memberLogin". The endpoint names
     * need no leading slash because URL already ends with one.
     */
    public static final String URL = IP + "/rest/";
    /**
     * app启动页及首页导航图
     */
    public static final String appIndexNavImages = URL + "appIndexNavImages";
    /**
     * 用户登录
     */
    public static final String memberLogin = URL + "memberLogin";
    /**
     * 用户注册
     */
    public static final String memberRegister = URL + "memberRegister";
    /**
     * 三方登录
     */
    public static final String threeLogin = URL + "threeLogin";
    /**
     * 三方登录注册
     */
    public static final String threeLoginRegister = URL + "threeLoginRegister";
    /**
     * 获取短信验证码
     */
    public static final String getSysSmsCode = URL + "getSysSmsCode";
    /**
     * 检查验证码是否正确
     */
    public static final String checkSysSmsCode = URL + "checkSysSmsCode";
    /**
     * 设置支付密码和设置登录密码
     */
    public static final String initPassWord = URL + "initPassWord";
    /**
     * 修改登录密码
     */
    public static final String updateLoginPassWord = URL + "updateLoginPassWord";
    /**
     * 更换手机号码
     */
    public static final String updateLoginPhone = URL + "updateLoginPhone";
    /**
     * 修改支付密码
     */
    public static final String updatePayPassWord = URL + "updatePayPassWord";
    /**
     * 首页导航页详情
     */
    public static final String indexNav = URL + "indexNav";
    /**
     * 热门商家列表
     */
    public static final String listHotShop = URL + "listHotShop";
    /**
     * 所有分类列表
     */
    public static final String allClassList = URL + "allClassList";
    /**
     * Like the other undocumented constants, memberIncomeList resolves to URL followed by its own
     * name verbatim.
     */
    public static final String memberIncomeList = URL + "memberIncomeList";
    /**
     * 查询首页banner
     */
    public static final String listSysBanner = URL + "listSysBanner";
    /**
     * memberInfo, updateMemberInfo and updateMemberShow share the URL prefix and differ only in
     * the trailing segment. Each must match the server path exactly, including case.
     */
    public static final String memberInfo = URL + "memberInfo";
    public static final String updateMemberInfo = URL + "updateMemberInfo";
    public static final String updateMemberShow = URL + "updateMemberShow";
    /**
     * incomeInfo and regInfo follow the same URL-plus-name pattern as the rest.
     */
    public static final String incomeInfo = URL + "incomeInfo";
    public static final String regInfo = URL + "regInfo";
    /**
     * memberPointList and memberPointDetailsList are distinct paths even though one name contains
     * the other. The suffix is part of the path segment, not a query.
     */
    public static final String memberPointList = URL + "memberPointList";
    public static final String memberPointDetailsList = URL + "memberPointDetailsList";
    /**
     * transferPoint resolves to URL followed by transferPoint.
     */
    public static final String transferPoint = URL + "transferPoint";
    /**
     * 申请提现详细
     */
    public static final String txInfo = URL + "txInfo";
    /**
     * 提交提现申请
     */
    public static final String memberTxSave = URL + "memberTxSave";
    /**
     * app检查更新
     */
    public static final String androidInfos = URL + "androidInfos";
    /**
     * 银行卡绑定列表
     */
    public static final String memberCardsList = URL + "memberCardsList";
    /**
     * 解绑银行卡
     */
    public static final String memberCardDel = URL + "memberCardDel";
    /**
     * 保存银行卡
     */
    public static final String memberCardSave = URL + "memberCardSave";
    /**
     * 系统银行卡名称列表
     */
    public static final String sysBankList = URL + "sysBankList";
    /**
     * 提现申请列表
     */
    public static final String memberTxList = URL + "memberTxList";
    /**
     * 微信绑定信息
     */
    public static final String weChatInfo = URL + "weChatInfo";
    /**
     * 获取个人收货地址列表
     */
    public static final String memberAddrList = URL + "memberAddrList";
    /**
     * 商品列表
     */
    public static final String findGoodsList = URL + "findGoodsList";
    /**
     * 商家列表
     */
    public static final String findShopList = URL + "findShopList";
    /**
     * 拒绝理由
     */
    public static final String sysReasonsList = URL + "sysReasonsList";
    /**
     * removeOrder sits among the order endpoints and is built the same way, URL plus its name.
     */
    public static final String removeOrder = URL + "removeOrder";
    /**
     * 商品订单接单
     */
    public static final String receiveOrder = URL + "receiveOrder";
    /**
     * accountToWallet and walletToAccount below differ only in word order, so confusing the two
     * reaches a different server path.
     */
    public static final String accountToWallet = URL + "accountToWallet";
    /**
     * 商品订单取消
     */
    public static final String cancelOrder = URL + "cancelOrder";
    /**
     * 设置默认地址
     */
    public static final String setAddrDefault = URL + "setAddrDefault";
    /**
     * 删除地址
     */
    public static final String memberAddrDel = URL + "memberAddrDel";
    /**
     * 新增收获地址
     */
    public static final String memberAddrSave = URL + "memberAddrSave";
    /**
     * 查询我的默认收货地址
     */
    public static final String getAddrDefault = URL + "getAddrDefault";
    /**
     * 查询商家信息
     */
    public static final String infoShop = URL + "infoShop";
    /**
     * goodsOrderList, goodsOrderInfo and goodsOrderToPay share the goodsOrder stem; only the
     * suffix after URL selects the endpoint.
     */
    public static final String goodsOrderList = URL + "goodsOrderList";
    public static final String goodsOrderInfo = URL + "goodsOrderInfo";
    public static final String goodsOrderToPay = URL + "goodsOrderToPay";
    /**
     * selectFrindList keeps its spelling in both name and value, and the value is what reaches the
     * server.
     */
    public static final String selectFrindList = URL + "selectFrindList";
    /**
     * 商家申请审核状态
     */
    public static final String checkShopApply = URL + "checkShopApply";
    /**
     * 商家入驻申请
     */
    public static final String submitShopApply = URL + "submitShopApply";
    /**
     * 查询商品详情
     */
    public static final String getGoodsById = URL + "getGoodsById";
    /**
     * 添加商品到购物车
     */
    public static final String addGoodsCart = URL + "addGoodsCart";
    /**
     * 购物车总数量
     */
    public static final String goodsCartCount = URL + "goodsCartCount";
    /**
     * 购物车列表
     */
    public static final String goodsCartList = URL + "goodsCartList";
    /**
     * 删除购物车商品
     */
    public static final String deleteCarts = URL + "deleteCarts";
    /**
     * 修改购物车
     */
    public static final String updateGoodsCart = URL + "updateGoodsCart";
    /**
     * submitOrder and goodsOrderBuy are two separate paths, so the one a caller picks decides the
     * endpoint reached.
     */
    public static final String submitOrder = URL + "submitOrder";
    public static final String goodsOrderBuy = URL + "goodsOrderBuy";
    /**
     * 商品收藏
     */
    public static final String addGoodsFavorite = URL + "addGoodsFavorite";
    /**
     * getGoodsEvaluateList resolves to URL followed by getGoodsEvaluateList.
     */
    public static final String getGoodsEvaluateList = URL + "getGoodsEvaluateList";
    /**
     * 收藏列表
     */
    public static final String findFavoriteList = URL + "findFavoriteList";
    /**
     * 添加收藏
     */
    public static final String addShopFavorite = URL + "addShopFavorite";
    /**
     * 商家收藏列表
     */
    public static final String findShopFavoriteList = URL + "findShopFavoriteList";
    /**
     * listHotGoodsList differs from listHotShop above only in its trailing segment.
     */
    public static final String listHotGoodsList = URL + "listHotGoodsList";
    /**
     * 联系客服
     */
    public static final String kfContactSave = URL + "kfContactSave";
    /**
     * 关于我们
     */
    public static final String aboutUs = URL + "aboutUs";
    /**
     * evaluateGoodsOrder and getKuaJingToken follow the same URL-plus-name pattern.
     */
    public static final String evaluateGoodsOrder = URL + "evaluateGoodsOrder";
    public static final String getKuaJingToken = URL + "getKuaJingToken";
    /**
     * 账户变动记录
     */
    public static final String accountChangesList = URL + "accountChangesList";
    /**
     * walletChangesList and agentsChangesList sit beside accountChangesList, each a separate path
     * under URL.
     */
    public static final String walletChangesList = URL + "walletChangesList";
    public static final String agentsChangesList = URL + "agentsChangesList";
    /**
     * 我的钱包转账到积分账户
     */
    public static final String walletToAccount = URL + "walletToAccount";
    /**
     * 我的队友转账到我的账户
     */
    public static final String agentsToWallet = URL + "agentsToWallet";
    /**
     * agentsToFriend differs from agentsToWallet above only in its last word, so the two reach
     * different endpoints.
     */
    public static final String agentsToFriend = URL + "agentsToFriend";
    /**
     * 联动优势获取交易唯一标识
     */
    public static final String getRPBasicToken = URL + "getRPBasicToken";
    /**
     * 联动优势查看终审绑卡结果
     */
    public static final String getRPBasicStatus = URL + "getRPBasicStatus";
}
