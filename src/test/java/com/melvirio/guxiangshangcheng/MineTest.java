/*
 * Robolectric tests for the "mine" tab of MainActivity and the screens reached from it: profile
 * editing, merchant application, addresses, favourites, the invite pages and the rich-text note
 * pages. Each test gets a member's phone from the base class, seeds data by posting requests to
 * the test server, drives the screens by clicking and typing, and then checks what the views show
 * and what the server stored. Robolectric records a started activity without launching it, so the
 * helpers build the next activity from the recorded intent. Where a screen returns a result, the
 * test hands that result back to the caller with receiveResult.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.net.API;
import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.MyInviteActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserAddressActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Extends AppTestBase, which supplies the server, the member and request helpers, and the click,
 * type, toast and settle primitives used throughout.
 */
public class MineTest extends AppTestBase {

    @Test
    public void dashboardShowsProfileAndCountsAndLogoutResetsIt() throws Exception {
        // The member gets two goods favourites and one shop favourite, so the dashboard should
        // read merchant 1, goods 2 and the third count 0.
        String phone = loggedIn(), me = id(phone);
        post("addGoodsFavorite", "memberId", me, "goodsId", "1");
        post("addGoodsFavorite", "memberId", me, "goodsId", "3");
        post("addShopFavorite", "memberId", me, "shopId", "2");
        MainActivity main = mine();
        // The nickname shown is "会员" plus the phone from index 7 on; for an 11-digit number that
        // is the last four digits.
        assertEquals("会员" + phone.substring(7), text(main, R.id.tv_third_name));
        assertEquals("普通会员", text(main, R.id.tv_third_grade));
        assertEquals("1 2 0", texts(main, R.id.tv_third_merchant, R.id.tv_third_goods, R.id.tv_third_drumbeat));
        Activity settings = open(main, R.id.tv_third_setting);
        click(settings, R.id.tv_stting_quit);
        confirm();
        // Logout must both clear the login state and close the settings screen; the main screen
        // stays and is checked afterwards for its logged-out look.
        assertTrue(!API.isLogin() && settings.isFinishing());
        assertEquals("请登录", text(main, R.id.tv_third_name));
        assertEquals(View.GONE, main.findViewById(R.id.tv_third_grade).getVisibility());
        // Only two counts are compared here, because the grade line is hidden and the third count
        // is not part of the logged-out check.
        assertEquals("0 0", texts(main, R.id.tv_third_merchant, R.id.tv_third_goods));
        // Logged out, the invite entry leads to the login screen rather than the invite page.
        click(main, R.id.tv_third_invite);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The logout toast is polled with waitUntil instead of being read at once.
        waitUntil(() -> "退出成功".equals(toast()));
    }

    @Test
    public void applyToBecomeMerchantThenDashboardShowsPending() throws Exception {
        MainActivity main = mine();
        // The login happens after the tab opened, so any activity the tab started meanwhile is
        // drained before the test clicks anything.
        String phone = loggedIn(); // while the tab is open
        while (nextStarted(main) != null) ;
        Activity apply = open(main, R.id.tv_third_enter);
        fillApplication(apply);
        click(apply, R.id.tv_enter_submit);
        assertEquals("已经提交待审核", toast());
        assertTrue(apply.isFinishing());
        // The stored application is read back from the server, where shopStatus "0" is the pending
        // state the next click reports.
        assertEquals("0 青禾茶行 茶叶 张三 13800000000 杭州西湖区", values(data(post("checkShopApply", "memberId", id(phone))).getJSONObject(0),
                "shopStatus", "shopName", "shopIndustry", "shopPerson", "shopPhone", "shopScope"));
        click(main, R.id.tv_third_enter);
        assertEquals("待审核请耐心等待", toast());
        // In the pending state the entry only shows a toast and starts nothing.
        assertNull(nextStarted(main));
    }

    @Test
    public void merchantApplicationStatesDecideTheEntryAndTheFormAsksForEachField() throws Exception {
        // Two separate members are used so that one application can be approved and the other
        // rejected.
        String approved = loggedIn();
        apply(approved);
        server.reviewShopApply(approved, true);
        MainActivity main = mine();
        click(main, R.id.tv_third_enter);
        assertEquals("已通过审核请等待客服与您联系", toast());
        // An approved application also ends at a toast with no screen started.
        assertNull(nextStarted(main));

        String rejected = loggedIn();
        apply(rejected);
        server.reviewShopApply(rejected, false);
        main = mine();
        // A rejected application reopens the form, so it can be filled in again.
        Activity form = open(main, R.id.tv_third_enter);
        // asks[i] is the toast expected when field ids[i] is blank; the two arrays must stay in
        // the same order.
        String[] asks = {"请输入公司名称", "请选择所属行业", "请输入法人姓名", "请输入法人手机号", "请输经营范围的详细地址"};
        int[] ids = {R.id.et_enter_shopname, R.id.tv_enter_industry, R.id.et_enter_name, R.id.tv_enter_phone, R.id.et_enter_addres};
        // Each pass refills every field and then blanks just one, so the toast names that field
        // alone. On the third pass, for example, only et_enter_name is empty and the expected text
        // is "请输入法人姓名".
        for (int i = 0; i < ids.length; i++) {
            fillApplication(form);
            type(form, ids[i], "");
            click(form, R.id.tv_enter_submit);
            assertEquals(asks[i], toast());
        }
        fillApplication(form);
        click(form, R.id.tv_enter_submit);
        assertEquals("已经提交待审核", toast());
        // After the resubmission the entry reports pending again, as in the first state.
        click(main, R.id.tv_third_enter);
        assertEquals("待审核请耐心等待", toast());
    }

    @Test
    public void editProfileWithCroppedAvatar() throws Exception {
        String phone = loggedIn();
        MainActivity main = mine();
        Activity info = open(main, R.id.iv_user_avatar);
        // Saving with no avatar is refused, so the test waits until the member's current avatar
        // has loaded before it goes on.
        waitUntilAvatarLoaded(info);
        click(info, R.id.iv_user_avatar);
        // The first item of the avatar dialog leads to an image-pick intent, which is read back on
        // the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = nextStarted(info);
        // A 40 by 30 PNG in the app cache stands as the picked photo; its URI is returned as the
        // pick result.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result makes the screen start the cropper. That activity is built from its
        // intent, and its own result is passed back as if the user had confirmed the crop.
        Intent crop = nextStarted(info);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        type(info, R.id.et_user_name, "小茶");
        pickArea(info, R.id.tv_user_silt);
        assertEquals("江苏省 南京市 玄武区", text(info, R.id.tv_user_silt));
        type(info, R.id.et_user_signature, "爱喝茶");
        click(info, R.id.tv_user_baocun);
        assertEquals("修改成功", toast());
        assertTrue(info.isFinishing());
        assertEquals("小茶 江苏省 南京市 玄武区 爱喝茶", values(server.member(phone), "nickName", "province", "city", "country", "memberSign"));
        // The uploaded avatar is stored by the server under a "/files/" path.
        assertTrue(server.member(phone).getString("headImg").startsWith("/files/"));
        assertEquals("小茶", text(main, R.id.tv_third_name));
    }

    @Test
    public void profileSaveAsksForEachEmptyField() throws Exception {
        // a member whose WeChat avatar cannot be loaded has no avatar file to upload
        String phone = newPhone();
        post("getSysSmsCode", "phone", phone, "codeType", "1");
        // The member is registered through the third-party login with a headImg URL under
        // "/files/none.jpg", for which the base-class comment above says no avatar can be loaded.
        post("threeLoginRegister", "phone", phone, "code", server.smsCode(phone), "openId", "wx" + phone, "passWord", "abc123",
                "nickName", "微信用户", "headImg", server.baseUrl() + "/files/none.jpg");
        login(phone, "abc123");
        MainActivity main = mine();
        Activity info = open(main, R.id.tv_third_name);
        click(info, R.id.tv_user_baocun);
        // With no avatar the very first check fails, before any text field is looked at.
        assertEquals("请选择头像", toast());

        // A second, ordinary member is used for the remaining empty-field checks.
        loggedIn();
        main = mine();
        info = open(main, R.id.tv_third_name);
        waitUntilAvatarLoaded(info);
        // The last click made by waitUntilAvatarLoaded already passed the avatar check, and the
        // toast it left is the area prompt.
        assertEquals("选择所在地址", toast());
        type(info, R.id.et_user_name, "");
        click(info, R.id.tv_user_baocun);
        assertEquals("请输入昵称", toast());
        type(info, R.id.et_user_name, "小茶");
        pickArea(info, R.id.tv_user_silt);
        click(info, R.id.tv_user_baocun);
        // Nickname and area are filled but the signature is empty, so the save is refused and the
        // screen stays open.
        assertEquals("请输入一个签名展示一下自己", toast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void addEditAndDeleteAddresses() throws Exception {
        String phone = loggedIn();
        Activity list = addresses();
        addAddress(open(list, R.id.tv_address_add), "李四", "13700000000", "中山路1号", false);
        assertEquals("保存成功", toast());
        // The list row joins province, city, district and street detail with no separators.
        assertEquals("李四 江苏省南京市玄武区中山路1号", text(row(list, 0), R.id.tv_address_name) + " " + text(row(list, 0), R.id.tv_address_silt));

        click(row(list, 0).findViewById(R.id.tv_address_compile));
        // The edit button starts an activity. follow builds it, and the form opens with the saved
        // detail already filled in.
        Activity edit = follow(list);
        assertEquals("中山路1号", text(edit, R.id.et_address_context));
        type(edit, R.id.et_address_context, "中山路2号");
        click(edit, R.id.tv_address_ok);
        assertEquals("江苏省南京市玄武区中山路2号", text(row(list, 0), R.id.tv_address_silt));
        // shdz is the server field that holds the street detail.
        assertEquals("中山路2号", addresses(phone).getJSONObject(0).getString("shdz"));

        click(row(list, 0).findViewById(R.id.tv_address_delete));
        confirm();
        assertEquals(0, addresses(phone).size());
        // After the delete confirmation the row is gone from the server and from the screen.
        assertFalse(screen(list).contains("李四"));
    }

    @Test
    public void addressFormAsksForEachEmptyFieldAndOneDefaultReplacesTheOther() throws Exception {
        String phone = loggedIn();
        Activity list = addresses();
        addAddress(open(list, R.id.tv_address_add), "李四", "13700000000", "中山路1号", false);
        // The add button inside the first row opens another blank address form.
        click(row(list, 0).findViewById(R.id.tv_address_add));
        Activity add = follow(list);
        click(add, R.id.tv_address_ok);
        assertEquals("请填写姓名", toast());
        type(add, R.id.et_address_name, "王五");
        click(add, R.id.tv_address_ok);
        assertEquals("请填写手机号", toast());
        type(add, R.id.et_address_phon, "13600000000");
        // The detail is typed before any area is picked, so the third check to fail is the area
        // one, not the detail.
        type(add, R.id.et_address_context, "解放路8号");
        click(add, R.id.tv_address_ok);
        assertEquals("请选择省市区", toast());
        pickArea(add, R.id.tv_address_area);
        // Here the area is picked and the detail cleared, which leaves only the detail check to
        // fail.
        type(add, R.id.et_address_context, "");
        click(add, R.id.tv_address_ok);
        assertEquals("请输入地址详情", toast());
        assertFalse(add.isFinishing());
        addAddress(add, "王五", "13600000000", "解放路8号", true);
        // The new address was saved as default, so it is listed first with flag 1 and the older
        // one drops to 0; only one address holds the default at a time.
        assertEquals("王五 1;李四 0;", flags(addresses(phone)));
        // Clicking the default switch on row 1 (李四) moves the default to it, and the list order
        // follows.
        click(row(list, 1).findViewById(R.id.ll_address_moren));
        assertEquals("李四 1;王五 0;", flags(addresses(phone)));
        assertEquals("李四", text(row(list, 0), R.id.tv_address_name));
    }

    @Test
    public void pickAnAddressAtCheckout() throws Exception {
        String phone = loggedIn(), me = id(phone);
        post("memberAddrSave", "memberId", me, "shren", "李四", "shdh", "13700000000", "province", "江苏省", "city", "南京市",
                "country", "玄武区", "shdz", "中山路1号", "defaultFlag", "1");
        post("memberAddrSave", "memberId", me, "shren", "王五", "shdh", "13600000000", "province", "浙江省", "city", "杭州市",
                "country", "西湖区", "shdz", "解放路8号", "defaultFlag", "0");
        post("addGoodsCart", "memberId", me, "goodsId", "2", "goodsProductId", "2001", "goodsCount", "1");
        // The test starts MainActivity itself instead of calling mine(), because this test checks
        // out from the cart tab.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab2);
        // The select-all control on the cart tab ticks the single cart line, so the checkout
        // button has something to submit.
        click(main, R.id.iv_second_selected);
        Activity checkout = open(main, R.id.tv_second_close);
        // The checkout screen opens with the default address, 李四.
        assertEquals("李四", text(checkout, R.id.tv_closean_name));
        click(checkout, R.id.rl_closean_silt);
        Intent pick = nextStarted(checkout);
        // recreate() rebuilds the picker as after a configuration change. The title checked below
        // shows it is still in picking mode and not in plain list mode.
        Activity list = Robolectric.buildActivity(UserAddressActivity.class, pick).setup().recreate().get(); // turned
        settle();
        assertTrue(screen(list).startsWith("选择地址"));
        // Row 1 is the non-default address, 王五. Tapping it returns it as the result and closes the
        // picker.
        click(row(list, 1).findViewById(R.id.ll_address_con));
        assertTrue(list.isFinishing());
        shadowOf(checkout).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("王五 13600000000 浙江省杭州市西湖区解放路8号", texts(checkout, R.id.tv_closean_name, R.id.tv_closean_phone, R.id.tv_closean_adder));
    }

    @Test
    public void favouriteGoodsSortSearchFilterOpenAndAddToCart() throws Exception {
        String phone = loggedIn(), me = id(phone);
        for (String g : new String[]{"1", "3", "4"}) post("addGoodsFavorite", "memberId", me, "goodsId", g);
        Activity fav = open(mine(), R.id.ll_third_goods);
        // This is the list's default order. The price button reverses it on the next check.
        assertEquals("窖藏老酒 明前龙井 青梅果酒", column(fav, R.id.tv_goods_name));
        click(fav, R.id.tv_merchants_price);
        assertEquals("青梅果酒 明前龙井 窖藏老酒", column(fav, R.id.tv_goods_name));
        search(fav, "酒");
        assertEquals("青梅果酒 窖藏老酒", column(fav, R.id.tv_goods_name));
        // Clearing the search restores the full list before the category filter is tried.
        search(fav, "");
        click(fav, R.id.tv_merchants_area);
        // The category filter is a popup window. Its first list picks a top category and its
        // second list picks a subcategory, whose name then becomes the label.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(row(pop.findViewById(R.id.rv_goods_type1), 1));
        click(row(pop.findViewById(R.id.rv_goods_type2), 0));
        assertEquals("白酒", text(fav, R.id.tv_merchants_area));
        assertEquals("窖藏老酒", column(fav, R.id.tv_goods_name));

        click(row(fav, 0));
        Intent detail = nextStarted(fav);
        // The package is stripped from the component name so that only the simple class name and
        // the id extra are compared; goods 3 is the one row left after the filter.
        assertEquals("RecommendDrtailsActivity 3", detail.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + detail.getStringExtra("id"));
        click(row(fav, 0).findViewById(R.id.iv_first_addshopping));
        // Adding to the cart goes through a confirm dialog, and the server's cart count is read
        // afterwards to check that exactly one line was added.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        assertEquals("添加购物车成功", toast());
        assertEquals(1, JSON.parseObject(post("goodsCartCount", "memberId", me)).getJSONObject("data").getIntValue("goodsCartCount"));
    }

    @Test
    public void favouriteMerchantsSortSearchAndArea() throws Exception {
        String phone = loggedIn(), me = id(phone);
        for (String s : new String[]{"1", "2", "3"}) post("addShopFavorite", "memberId", me, "shopId", s);
        Activity fav = open(mine(), R.id.ll_third_merchant);
        assertEquals("青山茶庄 山野特产铺 古镇酒坊", column(fav, R.id.tv_merchants_name));
        click(fav, R.id.tv_merchants_price);
        assertEquals("古镇酒坊 山野特产铺 青山茶庄", column(fav, R.id.tv_merchants_name));
        search(fav, "茶");
        assertEquals("青山茶庄", column(fav, R.id.tv_merchants_name));
        search(fav, "");
        click(fav, R.id.tv_merchants_area);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Province row 2 with the "unlimited" city choice filters by province alone and labels the
        // filter with the province name.
        click(row(pop.findViewById(R.id.rv_province), 2));
        click(pop.findViewById(R.id.tv_city_unlimited));
        assertEquals("浙江省", text(fav, R.id.tv_merchants_area));
        assertEquals("青山茶庄", column(fav, R.id.tv_merchants_name));

        click(row(fav, 0));
        Intent shop = nextStarted(fav);
        // Shop 1 is the only row left after the area filter, and tapping it opens that shop's
        // details with id "1".
        assertEquals("RecommendMerchantsDrtailsActivity 1", shop.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + shop.getStringExtra("id"));
    }

    @Test
    public void aboutUs() throws Exception {
        loggedIn();
        Activity about = open(mine(), R.id.tv_third_aboutus);
        // The contact fields and the web page body are both checked, the body through the last
        // HTML loaded into the WebView.
        assertEquals("示例商城服务号 service@mall.example 400-000-0000", texts(about, R.id.tv_platform_name, R.id.tv_platform_email, R.id.tv_platform_phone));
        assertTrue(page(about).contains("示例商城汇集各地好物"));
    }

    @Test
    public void contactCustomerService() throws Exception {
        loggedIn();
        Activity service = open(mine(), R.id.tv_third_service);
        click(service, R.id.tv_contact_submit);
        // An empty message is refused with a toast and the screen stays open.
        assertEquals("请输入要提交的内容", toast());
        type(service, R.id.et_contact_context, "发票怎么开？");
        click(service, R.id.tv_contact_submit);
        assertEquals("问题已提交请耐心等待客服的线下联系", toast());
        // A successful submit closes the customer-service screen.
        assertTrue(service.isFinishing());
    }

    @Test
    public void officialAccountPage() throws Exception {
        loggedIn();
        Activity page = open(mine(), R.id.tv_third_officialaccounts);
        // screen() starts with the title bar text, so this checks the page title.
        assertTrue(screen(page).startsWith("公众号"));
        assertTrue(page(page).contains("搜索“示例商城服务号”关注"));
    }

    @Test
    public void richTextNotesForAgreementWithdrawalAndEarnings() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        TextView hint = null;
        // Starting MainActivity shows a dialog holding tv_hint_message. If no shown dialog has it,
        // hint stays null and the cast below throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_hint_message) != null) hint = d.findViewById(R.id.tv_hint_message);
        Spanned agreement = (Spanned) hint.getText();
        // Calling the first ClickableSpan directly does what a tap on the agreement link would do.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(hint);
        assertTrue(page(follow(main)).contains("用户注册协议"));

        click(main, R.id.btn_main_tab3);
        // Wallet and then withdraw are opened in turn, and each open follows the activity started
        // by the click before.
        Activity withdraw = open(open(main, R.id.tv_third_wallet), R.id.ll_user_withdraw);
        assertTrue(page(open(withdraw, R.id.tv_withdraw_shuoming)).contains("提现申请提交后将在1-3个工作日内审核到账"));
        // The earnings notes are three screens deep: invite, then my invites, then the
        // instructions link.
        Activity notes = open(open(open(main, R.id.tv_third_invite), R.id.ll_invite_my), R.id.tv_invite_instructions);
        assertTrue(screen(notes).startsWith("收益说明"));
        assertTrue(page(notes).contains("一级推荐5%、二级推荐2%"));
    }

    @Test
    public void invitePageAndShare() throws Exception {
        String phone = loggedIn(), code = server.member(phone).getString("inviteCode");
        // One member registers with this member's invite code, so the first-level fan count is 1
        // and the second-level count is 0.
        newMember(code);
        Activity invite = open(mine(), R.id.tv_third_invite);
        assertEquals(code + " 会员" + phone.substring(7) + " 1 0", texts(invite, R.id.tv_invite_code, R.id.tv_user_nick, R.id.tv_yijifensi, R.id.tv_erjifensi));
        click(invite, R.id.tv_invite_recommended);
        Dialog share = ShadowDialog.getLatestDialog();
        // screen() lists each text of the share dialog on its own line, ending with the cancel
        // entry.
        assertEquals("微信\n朋友圈\nQQ\nQQ空间\n取消\n", screen(share.getWindow().getDecorView()));
        click(share.findViewById(R.id.tv_share_wx));
        // Choosing WeChat closes the share dialog.
        assertFalse(share.isShowing());
    }

    @Test
    public void invitePosterSavedAsImage() throws Exception {
        String phone = loggedIn();
        Activity poster = open(open(mine(), R.id.tv_third_invite), R.id.tv_invite_posters);
        String code = server.member(phone).getString("inviteCode");
        assertEquals("会员" + phone.substring(7) + "  (邀请码" + code + ")", text(poster, R.id.tv_please));
        assertEquals("普通会员", text(poster, R.id.tv_name));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        click(poster, R.id.tv_save);
        // The test answers the permission request itself with both storage permissions denied; the
        // screen then asks for storage access.
        poster.onRequestPermissionsResult(shadowOf(poster).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启存储权限", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // A plain file named DCIM sits where the folder would go, so the folder can't be made. The
        // save then fails with the same permission toast even though both permissions are granted.
        assertTrue(dcim.createNewFile()); // the folder can't be made: nothing is saved
        click(poster, R.id.tv_save);
        assertEquals("请开启存储权限", toast());
        assertTrue(dcim.delete());
        click(poster, R.id.tv_save);
        // Once the file is removed the save succeeds. The toast carries the saved path after its
        // fixed prefix, and the next line cuts the path out of it.
        assertTrue(toast().startsWith("图片已保存至"));
        File saved = new File(toast().substring("图片已保存至".length()));
        assertTrue(saved.getPath().contains("DCIM/Camera") && saved.length() > 0);
    }

    @Test
    public void referralsAndEarningsByLevel() throws Exception {
        String phone = loggedIn();
        // friend is invited by this member and friendOfFriend by friend, so they count at the
        // first and second level.
        String friend = newMember(server.member(phone).getString("inviteCode"));
        String friendOfFriend = newMember(server.member(friend).getString("inviteCode"));
        buyAndPay(friend);
        buyAndPay(friendOfFriend);
        MainActivity main = mine();
        Activity mine = open(open(main, R.id.tv_third_invite), R.id.ll_invite_my);
        // The total is the sum of the two levels: 3.40 from the first-level purchase plus 1.36
        // from the second-level one gives 4.76.
        assertEquals("4.76 3.40 1.36", texts(mine, R.id.tv_invite_price, R.id.tv_invite_price1, R.id.tv_invite_price2));
        assertEquals("会员" + friend.substring(7) + "\n" + friend + "\n3.40元\n", screen(pageView(mine, 0)));
        // The second tab switches the pager to page 1, which lists the second-level referrals.
        click(mine, R.id.ll_my_invite2);
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp_invite)).getCurrentItem());
        assertEquals("会员" + friendOfFriend.substring(7) + "\n" + friendOfFriend + "\n1.36元\n", screen(pageView(mine, 1)));
        buyAndPay(friend);
        buyAndPay(friend);
        // Two more purchases by friend add 2 × 3.40. The total becomes 3 × 3.40 + 1.36 = 10.20 +
        // 1.36 = 11.56, and the recreated screen must show it.
        Activity turned = Robolectric.buildActivity(MyInviteActivity.class).setup().recreate().get();
        settle();
        assertEquals("11.56", text(turned, R.id.tv_invite_price));
        assertTrue(screen(pageView(turned, 1)).contains(friendOfFriend));
    }

    // ---------------------------------------------------------------- helpers

    private String id(String phone) {
        // Looks up the member's server id for a phone; request helpers take this id, not the
        // phone.
        return server.member(phone).getString("id");
    }

    private static JSONArray data(String reply) {
        // Replies carry their payload in a "data" array, and this returns that array.
        return JSON.parseObject(reply).getJSONArray("data");
    }

    private JSONArray addresses(String phone) throws Exception {
        return data(post("memberAddrList", "memberId", id(phone)));
    }

    private static String flags(JSONArray addresses) {
        StringBuilder out = new StringBuilder();
        // Writes "name flag;" for each address in server order, for example "王五 1;李四 0;".
        for (int i = 0; i < addresses.size(); i++) out.append(values(addresses.getJSONObject(i), "shren", "defaultFlag")).append(';');
        return out.toString();
    }

    private static String values(JSONObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        // Joins the values of the given keys with single spaces, in the order the keys are given.
        for (String k : keys) out.append(out.length() == 0 ? "" : " ").append(o.getString(k));
        return out.toString();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder out = new StringBuilder();
        // Same joining as values, but over the texts of TextViews looked up by id in the activity.
        for (int id : ids) out.append(out.length() == 0 ? "" : " ").append(text(a, id));
        return out.toString();
    }

    private void apply(String phone) throws Exception {
        // Submits a minimal application with placeholder values; it only needs to exist so the
        // server can review it.
        post("submitShopApply", "memberId", id(phone), "shopName", "甲", "shopPhone", "13800000001", "shopIndustry", "茶",
                "shopPerson", "甲", "shopScope", "甲");
    }

    /** Main screen on the "mine" tab; starts so far are forgotten. */
    private static MainActivity mine() {
        MainActivity main = start(MainActivity.class);
        // The third tab button switches MainActivity to the "mine" page.
        click(main, R.id.btn_main_tab3);
        while (nextStarted(main) != null) ;
        return main;
    }

    private static Activity addresses() {
        return open(mine(), R.id.tv_third_silt);
    }

    /** Clicks the view and starts the activity it started, as the system would. */
    private static Activity open(Activity a, int id) {
        click(a, id);
        return follow(a);
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, then settles so the work the
        // click started can finish before the test checks anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void fillApplication(Activity form) {
        // Fills every field of the merchant form with valid values. The test that blanks one field
        // at a time relies on this to reset the form.
        type(form, R.id.et_enter_shopname, "青禾茶行");
        type(form, R.id.tv_enter_industry, "茶叶");
        type(form, R.id.et_enter_name, "张三");
        type(form, R.id.tv_enter_phone, "13800000000");
        type(form, R.id.et_enter_addres, "杭州西湖区");
    }

    /** The avatar is saved to a file once loaded; until then saving asks for one. */
    private static void waitUntilAvatarLoaded(Activity info) {
        waitUntil(() -> {
            // Each attempt presses save, so once the avatar is there the same click goes on to the
            // next check. The toast it leaves belongs to that check.
            click(info, R.id.tv_user_baocun);
            return !"请选择头像".equals(toast());
        });
    }

    /** Opens the area wheels and confirms the first province, city and district. */
    private static void pickArea(Activity a, int id) {
        click(a, id);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
    }

    private static void addAddress(Activity add, String name, String phone, String detail, boolean asDefault) {
        // Fills a complete address and saves it. The final assertion fails if the form stays open,
        // so the values given must pass every field check.
        type(add, R.id.et_address_name, name);
        type(add, R.id.et_address_phon, phone);
        pickArea(add, R.id.tv_address_area);
        type(add, R.id.et_address_context, detail);
        // Ticks the default switch only when this address should become the default.
        if (asDefault) click(add, R.id.rl_address_moren);
        click(add, R.id.tv_address_ok);
        assertTrue(add.isFinishing());
    }

    private static void search(Activity a, String words) {
        // The search takes effect only when the search button is pressed; typing alone does not
        // filter.
        type(a, R.id.et_search, words);
        click(a, R.id.tv_search_subone);
    }

    private void buyAndPay(String phone) throws Exception {
        String me = id(phone);
        // The reply holds the cart grouped by shop. The id of the first item of the first group is
        // the line that was just added, since each buyer's cart holds only it.
        String line = data(post("addGoodsCart", "memberId", me, "goodsId", "2", "goodsProductId", "2001", "goodsCount", "1"))
                .getJSONObject(0).getJSONArray("cartItems").getJSONObject(0).getString("cartItemId");
        String reply = post("submitOrder", "memberId", me, "payType", "2", "shren", "王五", "shdh", "13600000000", "shdz", "解放路8号",
                "orderItemList", "[{\"shopId\":\"1\",\"cartItemId\":\"" + line + "\",\"couponMoney\":\"0\"}]");
        // The order id sits in the "data" field of the reply's first entry, and the server marks
        // that order as paid.
        server.markPaid(data(reply).getJSONObject(0).getString("data"));
    }

    private static <V> V find(View v, Class<V> type) {
        // Searches depth first and checks the view itself before its children, so the first match
        // in tree order wins; returns null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        // A view that is not a ViewGroup fails the loop condition at once, so leaf views are never
        // scanned for children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Row i of the list, laid out on a tall screen. */
    private static View row(RecyclerView rv, int i) {
        // The list is measured and laid out at 1080 by 5000 pixels so that every row in these
        // short lists has a view; findViewByPosition returns null for a row that was not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static View row(Activity a, int i) {
        // Uses the first RecyclerView found in the window, which must be the list being tested.
        return row(find(a.getWindow().getDecorView(), RecyclerView.class), i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of one view id in every row, in list order. */
    private static String column(Activity a, int id) {
        StringBuilder out = new StringBuilder();
        // The count comes from the adapter, and each row is laid out again through row before its
        // text is read.
        for (int i = 0; i < find(a.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount(); i++) {
            out.append(i == 0 ? "" : " ").append(text(row(a, i), id));
        }
        return out.toString();
    }

    private static String page(Activity a) {
        // Reads the HTML last passed to loadDataWithBaseURL on the page's WebView; pages filled
        // another way have no such value.
        return shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
    }

    /** The view of page i of the invite pager. */
    private static View pageView(Activity a, int i) {
        // Finds the page fragment by the tag a FragmentPagerAdapter gives it, "android:switcher:"
        // plus the pager id and the position. It is null if that page has not been created.
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_invite + ":" + i).getView();
    }
}
