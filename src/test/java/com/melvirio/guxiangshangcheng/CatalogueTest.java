/*
 * Robolectric tests that drive the shopping app's home screen, goods and merchant lists, detail
 * screens, spec dialog and favourites, and check both the on-screen text and the test server's
 * replies fetched through `post`. Each test starts activities, taps or scrolls views, and calls
 * settle() before it asserts. Server state carries from one step to the next within a test.
 * Helpers therefore create fresh members where counts such as reviews must come from that test
 * alone. The private helpers at the end find fragments, list rows, pager pages and reflected
 * fields, and build server data such as completed, reviewed orders.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.base.BaseRecyclerFragment;
import com.melvirio.guxiangshangcheng.bean.CommodityBean;
import com.melvirio.guxiangshangcheng.dialog.ShareDialog;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.pop.GoodsTypePop;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.first.FirstFragment;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendDrtailsActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsActivity;
import com.melvirio.guxiangshangcheng.ui.first.activity.RecommendMerchantsDrtailsActivity;
import com.melvirio.guxiangshangcheng.ui.first.fragment.MerchantsShaoFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendDrtailsTalkFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.RecommendMerchantsFragment;
import com.melvirio.guxiangshangcheng.ui.first.fragment.WebViewFragment;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserCommodityActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserInviteActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserCommodityFragment;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Home, catalogue, merchant and goods detail, favourite, cart, buy now; on a phone-sized screen. */
@Config(qualifiers = "w360dp-h740dp")
public class CatalogueTest extends AppTestBase {

    /**
     * Checks the category grid labels, the goods names and the first card's price and sold count,
     * then the hot-shop pager and the banner targets. The sold count is read back from
     * getGoodsById, so it follows sales made by other tests. A second MainActivity then shows its
     * FirstFragment handler holding what=0 messages while running and none after destroy.
     */
    @Test
    public void homeShowsBannerCategoriesHotShopsAndGoods() throws Exception {
        MainActivity main = start(MainActivity.class);
        FirstFragment home = fragment(main, FirstFragment.class);
        // The grid's screen text has one label per line; trimming and turning the newlines into
        // spaces gives one line to compare.
        assertEquals("新手导航 邀请好友 跨境商城 茗茶 酒水 特产 其他分类", screen(main.findViewById(R.id.rv_first_slissify)).trim().replace('\n', ' '));
        assertEquals("明前龙井 山场红茶 窖藏老酒 野生菌干", names(home));
        // Scrolling to position 1 lays out the first goods card before its text is read.
        home.recyclerView.scrollToPosition(1);
        settle();
        assertTrue(screen(home.recyclerView).contains("明前龙井\n¥98\n已售" + goods("1").getIntValue("goodsSaleNum")));
        ViewPager shops = main.findViewById(R.id.vp);
        // The page after the current one in the hot-shop pager is expected to open shop "2".
        click(page(shops, shops.getCurrentItem() + 1));
        assertStarted(main, RecommendMerchantsDrtailsActivity.class, "2");
        // opened[i] is the screen banner page i starts, with id i+1: page 0 opens
        // RecommendDrtailsActivity with id "1", page 2 opens RecommendActivity with id "3".
        Class<?>[] opened = {RecommendDrtailsActivity.class, RecommendMerchantsDrtailsActivity.class, RecommendActivity.class};
        for (int i = 0; i < 3; i++) {
            click(page(banner(main), i));
            assertStarted(main, opened[i], String.valueOf(i + 1));
        }
        click(page(banner(main), 3));
        // No member is signed in here, so the link ends right after token=.
        assertEquals(server.baseUrl() + "/files/outshop.html?token=", nextStarted(main).getDataString());
        // A separate controller is kept so this activity's lifecycle can be driven through pause,
        // stop and destroy.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The handler is read by reflection; its what=0 messages are what turns the hot-shop
        // pager.
        Handler turner = ReflectionHelpers.getField(fragment(again.get(), FirstFragment.class), "handler");
        assertTrue(turner.hasMessages(0));
        again.pause().stop().destroy(); // the hot shops stop turning
        assertFalse(turner.hasMessages(0));
    }

    /** A cross-border banner opens its link with the member's token, also after a WeChat sign-in. */
    @Test
    public void bannerLinkCarriesTheTokenAfterWechatLogin() throws Exception {
        // The member is first registered with this openId through threeLoginRegister, so the
        // WeChat sign-in stub returns an openId the login screen can match to an account.
        String phone = newMember(null), openId = "wx" + phone;
        post("threeLoginRegister", "phone", phone, "code", server.smsCode(phone), "openId", openId, "loginType", "1");
        Wechat.signInForTest(openId, "微信用户", "");
        click(start(LoginActivity.class), R.id.rl_login_weixin);
        assertTrue(API.isLogin());
        MainActivity main = start(MainActivity.class);
        click(page(banner(main), 3));
        assertEquals(server.baseUrl() + "/files/outshop.html?token=" + token(phone), nextStarted(main).getDataString());
    }

    /**
     * Signed in, grid entry 0 opens a type-3 screen loading newbie.html and entry 1 opens
     * UserInviteActivity with no id. Entry 2 fires ACTION_VIEW to the outshop page with the
     * member's token, entry 3 opens the tea list, and entry 6 opens RecommendActivity with no id.
     */
    @Test
    public void homeShortcutsOpenGuideInviteCrossBorderMallAndCategories() throws Exception {
        String phone = loggedIn();
        MainActivity main = start(MainActivity.class);
        Activity guide = follow(tapCategory(main, 0));
        assertEquals(3, guide.getIntent().getIntExtra("type", 0));
        assertEquals(server.baseUrl() + "/files/newbie.html", shadowOf((WebView) guide.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertStarted(tapCategory(main, 1), UserInviteActivity.class, null);
        Intent browser = nextStarted(tapCategory(main, 2));
        assertEquals(Intent.ACTION_VIEW + " " + server.baseUrl() + "/files/outshop.html?token=" + token(phone),
                browser.getAction() + " " + browser.getDataString());
        // The tea list is built from the started intent and recreated, as on a rotation, to check
        // that its title and filtered goods survive it.
        Activity tea = Robolectric.buildActivity(RecommendActivity.class, nextStarted(tapCategory(main, 3))).setup().recreate().get(); // turned
        settle();
        assertEquals("茗茶", text(tea, R.id.tv_merchants_area));
        assertEquals("明前龙井 山场红茶", names(fragment(tea, RecommendFragment.class)));
        assertStarted(tapCategory(main, 6), RecommendActivity.class, null);
    }

    /**
     * Searches goods by keyword, then filters through the two-level category pop and checks the
     * title and names after each choice.
     */
    @Test
    public void goodsListSearchesAndFiltersByCategory() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_first_commodity);
        Activity list = follow(main);
        RecommendFragment goods = fragment(list, RecommendFragment.class);
        // A GoodsTypePop is built by hand and its all-goods entry is tapped at once, before its
        // category lists load; the title must still become the all-goods label.
        click(new GoodsTypePop(list, goods).pop.getContentView().findViewById(R.id.tv_erji_all)); // before its categories come
        assertEquals("全部商品", text(list, R.id.tv_merchants_area));
        type(list, R.id.et_search, "茶");
        click(list, R.id.tv_search_subone);
        assertEquals("山场红茶", names(goods));
        // Clearing the keyword and searching again restores the full list before filtering starts.
        type(list, R.id.et_search, "");
        click(list, R.id.tv_search_subone);
        click(list, R.id.tv_merchants_area);
        // The fragment's own pop, opened by tapping the title, is the one whose rows are tapped
        // next.
        View pop = goods.goodsTypePop.pop.getContentView();
        click(row(pop.findViewById(R.id.rv_goods_type1), "酒水"));
        click(row(pop.findViewById(R.id.rv_goods_type2), "果酒"));
        assertEquals("果酒 青梅果酒", text(list, R.id.tv_merchants_area) + " " + names(goods));
        click(list, R.id.tv_merchants_area);
        // The second-level "all" entry keeps the first-level category as the title and widens the
        // list to all of its goods.
        click(pop.findViewById(R.id.tv_erji_all));
        assertEquals("酒水 窖藏老酒 青梅果酒", text(list, R.id.tv_merchants_area) + " " + names(goods));
        click(list, R.id.tv_merchants_area);
        click(pop.findViewById(R.id.tv_yiji_all));
        // The first-level "all" entry returns to all goods; 10 is the first page, as the paging
        // test also expects.
        assertEquals("全部商品 10", text(list, R.id.tv_merchants_area) + " " + goods.dataList.size());
    }

    /**
     * Searches merchants by keyword, then filters by province, city and district, and checks the
     * title and shop names after each choice.
     */
    @Test
    public void merchantListSearchesAndFiltersByArea() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_first_shop);
        Activity list = follow(main);
        RecommendMerchantsFragment shops = fragment(list, RecommendMerchantsFragment.class);
        assertEquals("青山茶庄 山野特产铺 古镇酒坊", shopNames(shops));
        type(list, R.id.et_search, "酒");
        click(list, R.id.tv_search_subone);
        assertEquals("古镇酒坊", shopNames(shops));
        type(list, R.id.et_search, "");
        click(list, R.id.tv_search_subone);
        click(list, R.id.tv_merchants_area);
        View pop = shops.areaWheelDialogPop.pop.getContentView();
        click(row(pop.findViewById(R.id.rv_province), "江苏省"));
        click(row(pop.findViewById(R.id.rv_city), "苏州市"));
        // Suzhou was picked under the earlier province; after switching province and choosing any
        // district, the title expected is Hangzhou, so the province change replaces the chosen
        // city.
        click(row(pop.findViewById(R.id.rv_province), "浙江省"));
        click(pop.findViewById(R.id.tv_distrct_unlimited));
        assertEquals("杭州市 青山茶庄", text(list, R.id.tv_merchants_area) + " " + shopNames(shops));
        click(list, R.id.tv_merchants_area);
        click(row(pop.findViewById(R.id.rv_city), "杭州市"));
        click(row(pop.findViewById(R.id.rv_distrct), "西湖区"));
        assertEquals("西湖区 青山茶庄", text(list, R.id.tv_merchants_area) + " " + shopNames(shops));
        // The shop card shows its goods count, 2, and a price range from its cheapest to its
        // dearest goods.
        assertTrue(screen(shops.recyclerView).contains("青山茶庄\n商品数量  2\n¥68.00—218.00"));
        click(row(shops.recyclerView, "青山茶庄"));
        assertStarted(list, RecommendMerchantsDrtailsActivity.class, "1");
        click(list, R.id.tv_merchants_area);
        click(row(pop.findViewById(R.id.rv_province), "四川省"));
        click(row(pop.findViewById(R.id.rv_city), "成都市"));
        click(row(pop.findViewById(R.id.rv_distrct), "武侯区"));
        assertEquals("武侯区 古镇酒坊", text(list, R.id.tv_merchants_area) + " " + shopNames(shops));
        click(list, R.id.tv_merchants_area);
        // The province-level unlimited entry clears the area filter: the title shows that label
        // and all 3 shops return.
        click(pop.findViewById(R.id.tv_unlimited));
        assertEquals("不限 3", text(list, R.id.tv_merchants_area) + " " + shops.dataList.size());
    }

    /**
     * Opens shop "1" and checks its banner counter, its goods and licence tabs, and the favourite
     * toggle against the server's favourite list.
     */
    @Test
    public void merchantDetailShowsItsGoodsAndLicenceAndTogglesFavourite() throws Exception {
        loggedIn();
        ActivityController<RecommendMerchantsDrtailsActivity> opened = Robolectric.buildActivity(RecommendMerchantsDrtailsActivity.class, new Intent().putExtra("id", "1")).setup();
        settle();
        // The recreate runs after the first settle, so the pages already exist when the
        // configuration changes.
        Activity shop = opened.recreate().get(); // turned once its pages are there
        settle();
        assertEquals("青山茶庄 1/2", text(shop, R.id.tv_merchants_name) + " " + text(shop, R.id.tv_merchants_banner));
        // Tapping banner page 1 moves the counter to 2/2 and opens the image viewer at page 1 with
        // both images.
        click(page((ViewPager) ((ViewGroup) shop.findViewById(R.id.mbanner)).getChildAt(0), 1));
        assertEquals("2/2", text(shop, R.id.tv_merchants_banner));
        Intent viewer = nextStarted(shop);
        assertEquals(ShowBigImageListActivity.class.getName() + " 1 2", viewer.getComponent().getClassName() + " "
                + viewer.getIntExtra("page", 0) + " " + viewer.getStringArrayListExtra("images").size());
        List<CommodityBean> goods = fragment(shop, MerchantsShaoFragment.class).dataList;
        // The ids are sorted so the check does not depend on the list's order.
        assertEquals("1 2", goods.stream().map(g -> g.id).sorted().collect(Collectors.joining(" ")));
        ((ViewPager) shop.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        WebView licence = fragment(shop, WebViewFragment.class).getView().findViewById(R.id.mWebView);
        assertTrue(shadowOf(licence).getLastLoadDataWithBaseURL().data.contains("营业执照"));
        click(shop, R.id.tv_merchants_love);
        assertEquals("收藏成功", toast());
        // The server's favourite list is queried after each tap: one shop after adding, none after
        // removing.
        assertEquals(1, data(post("findShopFavoriteList", "memberId", API.getUserId())).size());
        click(shop, R.id.tv_merchants_love);
        assertEquals("已取消收藏", toast());
        assertEquals(0, data(post("findShopFavoriteList", "memberId", API.getUserId())).size());
    }

    /**
     * Opens goods "2" after a review of it, then checks the detail text, the description, the
     * reviews tab, the service call dialog, the share sheet and the cart button.
     */
    @Test
    public void goodsDetailShowsPricesStockDescriptionReviewsAndCallsSharesAndOpensCart() throws Exception {
        loggedIn();
        // A nanoTime suffix makes the review text unique, so finding it on screen proves that this
        // review is the one shown.
        String review = review("2", "1", "回甘明显 " + System.nanoTime());
        ActivityController<RecommendDrtailsActivity> opened = Robolectric.buildActivity(RecommendDrtailsActivity.class, new Intent().putExtra("id", "2")).setup();
        settle();
        Activity detail = opened.recreate().get(); // turned once its pages are there
        settle();
        JSONObject now = goods("2");
        // The expected sequence is the banner counter, the member and the original price, the
        // share and collect labels, and the name. The sale count and stock come from the server,
        // so earlier purchases do not break the match.
        assertTrue(screen(detail).contains("1/1\n¥68.00\n¥88.00\n分享\n收藏\n山场红茶\n1\n已售" + now.getIntValue("goodsSaleNum")
                + "\n" + now.getString("goodsKc") + "件\n3值/件"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data.contains("蜜香浓郁"));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        RecommendDrtailsTalkFragment talk = fragment(detail, RecommendDrtailsTalkFragment.class);
        assertTrue(screen(talk.recyclerView).contains(review));
        // A two-star review is added; after refresh, the first row's third star must be the empty
        // drawable, so that row is this review.
        review("2", "1", "一般", 2);
        talk.refresh();
        settle();
        ImageView third = talk.recyclerView.getChildAt(0).findViewById(R.id.iv_star3);
        assertEquals(R.drawable.evaluate_star_levei_no, shadowOf(third.getDrawable()).getCreatedFromResId());

        click(detail, R.id.tv_customer_service);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4000000001", shadowOf(call).getMessage().toString());
        // CALL_PHONE is granted before the dialog is confirmed; an ACTION_CALL intent to the shown
        // number is then expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(call.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL + " tel:4000000001", dial.getAction() + " " + dial.getDataString());

        click(detail, R.id.tv_goods_details_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // shareDialog and its url field are read by reflection; the url carries the goods id, 2.
        Object sheet = field(RecommendDrtailsActivity.class, "shareDialog").get(detail);
        assertEquals("https://shop.example/1-3-0productdetails.html?id=2", field(ShareDialog.class, "url").get(sheet));
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.tv_share_wx));
        assertFalse(share.isShowing());

        click(detail, R.id.tv_to_cart);
        Intent cart = nextStarted(detail);
        // The cart button opens MainActivity with index 2.
        assertEquals(MainActivity.class.getName() + " 2", cart.getComponent().getClassName() + " " + cart.getIntExtra("index", 0));
    }

    @Test
    public void goodsFavouriteShowsInFavouriteListUntilRemoved() throws Exception {
        loggedIn();
        Activity detail = detail("3");
        click(detail, R.id.tv_goods_details_collect);
        assertEquals("收藏成功", toast());
        // UserCommodityActivity is started fresh each time, so its list reflects the server's
        // favourites at that moment.
        assertEquals("窖藏老酒", names(fragment(start(UserCommodityActivity.class), UserCommodityFragment.class)));
        click(detail, R.id.tv_goods_details_collect);
        assertEquals("已取消收藏", toast());
        assertEquals("", names(fragment(start(UserCommodityActivity.class), UserCommodityFragment.class)));
    }

    @Test
    public void chosenSpecGoesIntoTheCartAndTheBadgeRises() throws Exception {
        loggedIn();
        Activity gone = detail("999"); // taken off sale: its details never come, its buttons open nothing
        assertEquals("商品不存在或已下架", toast());
        click(gone, R.id.tv_add_cart);
        click(gone, R.id.tv_buy_goods);
        Activity detail = detail("1");
        // The badge is hidden before anything is added to the cart.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_cart_count).getVisibility());
        View spec = spec(detail, R.id.tv_add_cart);
        // The dialog opens with the first value of each group chosen; stock() looks up that
        // product's stock under its spec-id key, 101:111.
        assertTrue(screen(spec).startsWith("¥ 98.00\n库存：" + stock("1", "101:111") + "\n已选择：250g 简装\n"));
        click(row(spec, "500g"));
        click(row(spec, "礼盒"));
        // The plus button raises the count from 1 to 2, which becomes both the badge and the cart
        // line's goodsCount.
        click(spec.findViewById(R.id.iv_jia));
        assertTrue(screen(spec).startsWith("¥ 218.00\n库存：" + stock("1", "102:112") + "\n已选择：500g 礼盒\n"));
        click(spec.findViewById(R.id.tv_dialog_confirm));
        assertEquals("添加购物车成功", toast());
        assertEquals("2", text(detail, R.id.tv_cart_count));
        JSONArray lines = cart().getJSONObject(0).getJSONArray("cartItems");
        assertEquals("1 500g 礼盒 2", lines.size() + " " + lines.getJSONObject(0).getString("specValues") + " " + lines.getJSONObject(0).getString("goodsCount"));
        SpUtils.putData(detail, "user_id", "0"); // the session has lapsed: the server knows no such member
        // Reopening the detail with user_id set to 0 is expected to bring the sign-in toast.
        detail("1");
        assertEquals("请先登录", toast());
    }

    @Test
    public void buyNowChecksOutExactlyTheChosenItem() throws Exception {
        loggedIn();
        // Goods "2" is put in the cart first, so the checkout can be shown to hold only the item
        // bought now and not this cart line.
        post("addGoodsCart", "memberId", API.getUserId(), "goodsId", "2", "goodsProductId", "2001", "goodsCount", "1");
        Activity detail = detail("5");
        View spec = spec(detail, R.id.tv_buy_goods);
        click(row(spec, "250g"));
        click(spec.findViewById(R.id.tv_dialog_confirm));
        Activity checkout = follow(detail);
        assertTrue(checkout instanceof CloseAnAccountActivity);
        String shown = screen(checkout);
        // The screen text is the assertion message, so a failure prints what was shown.
        assertTrue(shown, shown.contains("山野特产铺\n野生菌干\n250g\n¥139.00\nx1\n"));
        assertFalse(shown.contains("山场红茶"));
    }

    /** Spec matching: the chosen values must make up a product (its key in any order); else confirm is refused. */
    @Test
    public void specDialogAddsOnlyAMatchedProduct() throws Exception {
        loggedIn();
        View spec = spec(detail("6"), R.id.tv_add_cart);
        // The minus button at quantity 1 leaves it at 1.
        click(spec.findViewById(R.id.iv_jian));
        assertEquals("1", ((TextView) spec.findViewById(R.id.tv_goods_count)).getText().toString());
        // No value has been picked yet, so confirm is refused.
        click(spec.findViewById(R.id.tv_dialog_confirm));
        assertEquals("请选择商品规格", toast());
        click(row(spec, "罐装"));
        assertTrue(screen(spec).startsWith("¥ 69.00\n库存：30\n已选择：罐装 250g\n"));
        // This combination matches no product: confirm is refused, the dialog stays open and the
        // cart stays empty.
        click(row(spec, "500g"));
        click(spec.findViewById(R.id.tv_dialog_confirm));
        assertEquals("请选择商品规格", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, cart().size());
        click(row(spec, "袋装"));
        assertTrue(screen(spec).startsWith("¥ 119.00\n库存：30\n已选择：袋装 500g\n"));
        click(spec.findViewById(R.id.tv_dialog_confirm));
        assertEquals("添加购物车成功", toast());
        assertEquals("袋装 500g", cart().getJSONObject(0).getJSONArray("cartItems").getJSONObject(0).getString("specValues"));
    }

    /** Sorting: each column's first tap sorts ascending, the next descending; each column keeps its own direction. */
    @Test
    public void goodsAndMerchantSortsToggleDirection() throws Exception {
        // Two five-star reviews, of goods 7 and 8, give the review counts something to order; the
        // counts for goods 1 to 11 are then read as the sort key.
        review("7", "3", "好");
        review("8", "3", "好");
        Map<String, Integer> reviews = new HashMap<>();
        for (int i = 1; i <= 11; i++) reviews.put(String.valueOf(i), data(post("getGoodsEvaluateList", "id", String.valueOf(i))).size());
        Activity list = start(RecommendActivity.class);
        List<CommodityBean> goods = fragment(list, RecommendFragment.class).dataList;
        Function<CommodityBean, BigDecimal> price = g -> new BigDecimal(g.goodsPriceVip);
        click(list, R.id.tv_merchants_price);
        assertSorted(goods, price, 1);
        click(list, R.id.tv_merchants_price);
        assertSorted(goods, price, -1);
        click(list, R.id.tv_merchants_quantity);
        assertSorted(goods, g -> reviews.get(g.id), 1);
        click(list, R.id.tv_merchants_quantity);
        assertSorted(goods, g -> reviews.get(g.id), -1);
        // Price was left descending, so its next tap turns it ascending again even after the
        // quantity column was used.
        click(list, R.id.tv_merchants_price);
        assertSorted(goods, price, 1);

        Activity merchants = start(RecommendMerchantsActivity.class);
        RecommendMerchantsFragment shops = fragment(merchants, RecommendMerchantsFragment.class);
        // The merchant list opens sorted by lowest price, descending, before any tap.
        assertSorted(shops.dataList, s -> new BigDecimal(s.goodsPriceMin), -1);
        click(merchants, R.id.tv_merchants_price);
        assertSorted(shops.dataList, s -> new BigDecimal(s.goodsPriceMin), 1);
        click(merchants, R.id.tv_merchants_quantity);
        assertTrue(shopNames(shops).startsWith("山野特产铺"));
        click(merchants, R.id.tv_merchants_quantity);
        assertTrue(shopNames(shops).endsWith("山野特产铺"));
    }

    /** Paging: scrolling to the end loads the next page and appends it, until a page comes back empty. */
    @Test
    public void goodsListLoadsTheNextPageAtTheEnd() {
        // Only the first page of 10 is there before scrolling.
        RecommendFragment goods = fragment(start(RecommendActivity.class), RecommendFragment.class);
        assertEquals(10, goods.dataList.size());
        // Two long scrolls reach the end. Scrolling back 300 and down again reaches it once more.
        // pageindex must stop at 3 and the 11 goods must hold no repeats, so reaching the end
        // again must not append a page twice.
        int[] scrolls = {10000, 10000, -300, 10000};
        for (int dy : scrolls) {
            goods.recyclerView.scrollBy(0, dy);
            settle();
        }
        assertEquals(3, goods.pageindex);
        assertEquals(11, goods.dataList.stream().map(g -> g.id).distinct().count());
        assertEquals(11, goods.dataList.size());
    }

    /** Detail buttons, goods cards and the member shortcuts send a guest to the login screen. */
    @Test
    public void guestsAreSentToLogin() {
        // A guest tapping a goods card or its add-to-cart icon, grid entries 1 and 2, the detail
        // buttons or a shop's favourite button is expected to start LoginActivity with no id.
        MainActivity main = start(MainActivity.class);
        FirstFragment home = fragment(main, FirstFragment.class);
        home.recyclerView.scrollToPosition(1);
        settle();
        View card = row(home.recyclerView, "明前龙井");
        click(card);
        assertStarted(main, LoginActivity.class, null);
        click(card.findViewById(R.id.iv_first_addshopping));
        assertStarted(main, LoginActivity.class, null);
        assertStarted(tapCategory(main, 1), LoginActivity.class, null);
        assertStarted(tapCategory(main, 2), LoginActivity.class, null);
        Activity detail = detail("1");
        for (int id : new int[]{R.id.tv_add_cart, R.id.tv_buy_goods, R.id.tv_goods_details_collect}) {
            click(detail, id);
            assertStarted(detail, LoginActivity.class, null);
        }
        Activity shop = start(RecommendMerchantsDrtailsActivity.class, new Intent().putExtra("id", "1"));
        click(shop, R.id.tv_merchants_love);
        assertStarted(shop, LoginActivity.class, null);
    }

    /**
     * Reviews with five stars.
     */
    private String review(String goodsId, String shopId, String text) throws Exception {
        return review(goodsId, shopId, text, 5);
    }

    /** A new member buys the goods' first product (paid, shipped, received) and reviews it with these stars; returns the text. */
    private String review(String goodsId, String shopId, String text, int stars) throws Exception {
        // Each review needs a purchase, so a fresh member buys and reviews.
        String phone = newMember(null), me = server.member(phone).getString("id");
        // The product id is the goods id plus "001", e.g. "2" gives "2001", the product that
        // buyNowChecksOutExactlyTheChosenItem adds for goods 2.
        String line = data(post("addGoodsCart", "memberId", me, "goodsId", goodsId, "goodsProductId", goodsId + "001", "goodsCount", "1"))
                .getJSONObject(0).getJSONArray("cartItems").getJSONObject(0).getString("cartItemId");
        // The order id is read from the "data" field of data[0] in the submitOrder reply.
        String orderId = data(post("submitOrder", "memberId", me, "payType", "2", "shren", "张三", "shdh", "13900000000", "shdz", "某路1号",
                "orderItemList", "[{\"cartItemId\":\"" + line + "\",\"shopId\":\"" + shopId + "\"}]")).getJSONObject(0).getString("data");
        // Paid, shipped, then received by the member: only after these steps is the order
        // reviewed.
        server.markPaid(orderId);
        server.ship(orderId);
        post("receiveOrder", "memberId", me, "orderId", orderId);
        // The member is new, so the first order and its first item are the ones just bought.
        String item = server.orders(phone).getJSONObject(0).getJSONArray("goodsList").getJSONObject(0).getString("orderItemId");
        // The text and star count go into the JSON string as they are, so callers pass text
        // without quotes or backslashes.
        post("evaluateGoodsOrder", "memberId", me, "orderId", orderId,
                "goodsValuateList", "[{\"orderItemId\":\"" + item + "\",\"evaluateVal\":\"" + stars + "\",\"evaluateInfo\":\"" + text + "\"}]");
        return text;
    }

    /**
     * Each adjacent pair's compareTo, times direction, must be at most 0: 1 means ascending, -1
     * descending. With prices 68, 98, 218 and direction 1, each step gives -1. The first-to-last
     * check is strict, so an all-equal or one-element list fails, and an empty list throws on
     * get(0).
     */
    private static <T, C extends Comparable<C>> void assertSorted(List<T> list, Function<T, C> key, int direction) {
        for (int i = 1; i < list.size(); i++) assertTrue(key.apply(list.get(i - 1)).compareTo(key.apply(list.get(i))) * direction <= 0);
        assertTrue(key.apply(list.get(0)).compareTo(key.apply(list.get(list.size() - 1))) * direction < 0);
    }

    private String token(String phone) {
        // The token sits under userInfo in the server's member record.
        return server.member(phone).getJSONObject("userInfo").getString("token");
    }

    private JSONObject goods(String id) throws Exception {
        // The first element of the reply's data array is the goods record.
        return data(post("getGoodsById", "id", id)).getJSONObject(0);
    }

    /**
     * Each goodsSpecResultList entry maps a spec-id key such as "101:111" to an array of products.
     * The first product's goodsKc is returned, and an AssertionError names the key when no entry
     * has it.
     */
    private String stock(String id, String specIds) throws Exception {
        for (Object result : goods(id).getJSONArray("goodsSpecResultList")) {
            if (((JSONObject) result).containsKey(specIds)) return ((JSONObject) result).getJSONArray(specIds).getJSONObject(0).getString("goodsKc");
        }
        throw new AssertionError(specIds);
    }

    private JSONArray cart() throws Exception {
        return data(post("goodsCartList", "memberId", API.getUserId()));
    }

    private static JSONArray data(String reply) {
        // The reply is parsed as JSON and its "data" array returned.
        return JSON.parseObject(reply).getJSONArray("data");
    }

    private static Activity detail(String id) {
        return start(RecommendDrtailsActivity.class, new Intent().putExtra("id", id));
    }

    /** Taps the detail's button that opens the spec dialog; returns the dialog's view. */
    private static View spec(Activity detail, int button) {
        click(detail, button);
        // The latest dialog is taken to be the spec dialog the tap just opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static <F extends Fragment> F fragment(Activity a, Class<F> type) {
        // Only fragments the activity's support manager holds directly are searched. The first of
        // the type is returned, and get() throws when there is none.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private static String names(BaseRecyclerFragment<CommodityBean> list) {
        // Names are joined by spaces, so an empty list gives "", as the favourite test expects.
        return list.dataList.stream().map(g -> g.goodsName).collect(Collectors.joining(" "));
    }

    private static String shopNames(RecommendMerchantsFragment list) {
        return list.dataList.stream().map(s -> s.shopName).collect(Collectors.joining(" "));
    }

    /**
     * The class name and the id extra are joined by a space, so an absent id compares as "null":
     * UserInviteActivity with no id gives its class name then " null".
     */
    private static void assertStarted(Activity from, Class<?> type, String id) {
        Intent next = nextStarted(from);
        assertEquals(type.getName() + " " + id, next.getComponent().getClassName() + " " + next.getStringExtra("id"));
    }

    /** Taps the home category grid's entry at this position; returns the home screen. */
    private static MainActivity tapCategory(MainActivity main, int position) {
        // getChildAt reads laid-out children, so the position must be on screen.
        RecyclerView grid = main.findViewById(R.id.rv_first_slissify);
        click(grid.getChildAt(position).findViewById(R.id.ll_clissify));
        return main;
    }

    /** The row of a list, or else the text view under root, that shows this text. */
    private static View row(View root, String text) {
        // A TextView matches only on its whole text. A RecyclerView returns its first attached
        // child whose screen text contains the text. Other groups are searched depth-first, and
        // null comes back when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) if (screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ViewPager banner(MainActivity main) {
        // The banner view's first child is taken to be its ViewPager.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.first_banner)).getChildAt(0);
    }

    /** Shows the pager's page at this position and returns its view. */
    private static View page(ViewPager pager, int position) throws Exception {
        // Jumping without smooth scrolling and then settling lays out the page at this position.
        pager.setCurrentItem(position, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager.LayoutParams.position is hidden, so it is read by reflection to find the
            // child holding this adapter position whatever the child order.
            if (field(ViewPager.LayoutParams.class, "position").getInt(pager.getChildAt(i).getLayoutParams()) == position) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on this class itself, not inherited ones;
        // setAccessible lets private ones be read.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
