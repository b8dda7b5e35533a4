/*
 * Drives the cart, checkout, payment and order screens end to end under Robolectric against the
 * test backend from AppTestBase. Each test sets up its data by posting forms to the backend, then
 * works the screens through clicks, typed text and dialog buttons. It checks both the texts on
 * screen and what the backend then reports for orders, balances and cart count. Helpers at the end
 * build fixtures (addresses, pay passwords, cart lines, unpaid and shipped orders) and find views,
 * tabs and dialogs. start and follow settle until every queued request has been answered.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.event.UpDateAddressEvent;
import com.melvirio.guxiangshangcheng.ui.second.activity.CloseAnAccountActivity;
import com.melvirio.guxiangshangcheng.ui.second.activity.SelectTeammateActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.LogisticsActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserOrderInfoActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.VerifyPhoneActivity;
import com.melvirio.guxiangshangcheng.ui.third.fragment.UserOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/** Cart, checkout and payment, orders. */
public class CartOrderTest extends AppTestBase {

    // ---------------------------------------------------------------- flows

    @Test
    public void cartSelectsByItemShopAndAllThenChecksOutThePicked() throws Exception {
        String me = loggedIn();
        // One line each from goods 1, 2 and 3. The screen groups them by shop, with goods 2 and 3
        // both under 青山茶庄.
        line(me, "1", "1001", 1);
        line(me, "2", "2001", 1);
        line(me, "3", "3001", 1);
        MainActivity main = cart();
        assertTrue(screen(main).matches("(?s).*古镇酒坊\n窖藏老酒.*青山茶庄\n山场红茶.*明前龙井.*"));
        // Tapping the first item row checks only that item, so the button counts 1.
        click(all(main, R.id.ll_shopping).get(0));
        assertEquals("结算（1)", text(main, R.id.tv_second_close));
        click(main, R.id.iv_second_selected);
        assertEquals("结算（3)", text(main, R.id.tv_second_close));
        // Unchecks the first item again, leaving 2 of 3 checked.
        click(all(main, R.id.ll_shopping).get(0));
        click(main, R.id.iv_second_selected); // one item unchecked: select-all checks them all again
        assertEquals("结算（3)", text(main, R.id.tv_second_close));
        // With everything checked, select-all unchecks every item, and the button drops its count
        // instead of showing 0.
        click(main, R.id.iv_second_selected);
        assertEquals("结算", text(main, R.id.tv_second_close));
        // Tapping the second shop checks both of its goods together, giving a count of 2.
        click(all(main, R.id.iv_second_shop).get(1));
        assertEquals("结算（2)", text(main, R.id.tv_second_close));
        click(main, R.id.tv_second_close);
        String shown = screen(follow(main));
        // Checkout lists only the checked shop's goods; ¥166.0 is the backend total for those two
        // lines.
        assertTrue(shown, shown.contains("青山茶庄") && shown.contains("山场红茶") && shown.contains("明前龙井") && !shown.contains("古镇酒坊") && shown.contains("合计：\n¥166.0"));
    }

    @Test
    public void cartCountStaysAtLeastOneAndEditModeDeletesThePicked() throws Exception {
        String me = loggedIn();
        line(me, "1", "1001", 1);
        line(me, "2", "2001", 1);
        MainActivity main = cart();
        // Nothing is checked yet, so checkout is refused with a toast and no activity starts.
        click(main, R.id.tv_second_close);
        assertEquals("请选择要结算的商品", toast());
        // At a count of 1 minus cannot go lower. Plus then raises the line to 2 on screen and in
        // the backend, where the cart count becomes 2 + 1 = 3.
        click(all(main, R.id.iv_jian).get(0));
        assertEquals("商品不能再少了哦", toast());
        click(all(main, R.id.iv_jia).get(0));
        assertEquals("2", ((TextView) all(main, R.id.tv_goods_count).get(0)).getText().toString());
        assertEquals(3, cartCount(me));
        // Edit mode turns the checkout button into a delete button, which also refuses when
        // nothing is checked.
        click(main, R.id.tv_second_bianji);
        assertEquals("完成", text(main, R.id.tv_second_bianji));
        click(main, R.id.tv_second_close);
        assertEquals("请选择要删除的商品", toast());
        click(all(main, R.id.ll_shopping).get(1));
        assertEquals("删除（1)", text(main, R.id.tv_second_close));
        // Deleting the second row leaves only the first line, so the backend count falls from 3 to
        // 2.
        click(main, R.id.tv_second_close);
        assertEquals(2, cartCount(me));
        assertFalse(screen(main).contains("明前龙井"));
    }

    @Test
    public void checkoutWithVoucherAndNotePaysByBalance() throws Exception {
        String me = loggedIn();
        // Credits 1000 to the wallet and 50 to the voucher balance; the final check expects 1000 -
        // 186 = 814.00 and 50 - 10 = 40.00.
        server.credit(me, "account", "1000");
        server.credit(me, "agents", "50");
        address(me, "张三", "1");
        // Balance pay needs a pay password, so one is set up before paying.
        payPassword(me);
        line(me, "1", "1001", 2);
        // Two of goods 1 total ¥196.0 with free shipping, and the default address is filled in by
        // itself.
        Activity close = checkout(cart());
        String shown = screen(close);
        assertTrue(shown, shown.contains("张三\n13800000000\n浙江省杭州市西湖区文三路1号") && shown.contains("快递  免邮") && shown.contains("合计：\n¥196.0"));
        // The voucher dialog shows 50.00 available. 20 is refused as above the maximum, so the
        // usable maximum is below the balance. 10 is accepted, giving 196 - 10 = 186.
        click(all(close, R.id.rl_closean_agency).get(0));
        View voucher = dialog();
        assertTrue(screen(voucher).contains("¥50.00"));
        click(voucher.findViewById(R.id.tv_agent_affirm));
        assertEquals("请输入金额", toast());
        ((TextView) voucher.findViewById(R.id.et_agent_maximummoney)).setText("20");
        click(voucher.findViewById(R.id.tv_agent_affirm));
        assertEquals("输入金额大于最大使用金额", toast());
        ((TextView) voucher.findViewById(R.id.et_agent_maximummoney)).setText("10");
        click(voucher.findViewById(R.id.tv_agent_affirm));
        assertEquals("¥186.0", text(close, R.id.tv_closean_totalprice));
        ((TextView) all(close, R.id.et_closean_message).get(0)).setText("轻放");
        click(close, R.id.tv_closean_pay);
        // The password dialog shows the amount due, and typing all six digits submits without
        // another click.
        assertEquals("¥186.0", pay(R.id.rb_pay_balance, "123456"));
        assertTrue(screen(follow(close)).contains("查看订单"));
        JSONObject order = server.orders(me).getJSONObject(0);
        // The saved order records status 1, the 186.00 total after the 10.00 voucher, the note and
        // the recipient.
        assertEquals("1|186.00|10.00|轻放|张三", order.getString("goodsOrderStatus") + "|" + order.getString("totalPrice") + "|" + order.getString("couponMoney")
                + "|" + order.getString("orderMark") + "|" + order.getString("shren"));
        JSONObject info = server.member(me).getJSONObject("userInfo");
        // Wallet 1000 - 186 = 814.00 and voucher 50 - 10 = 40.00. The checked-out line left the
        // cart empty.
        assertEquals("814.00 40.00 0", info.getString("account") + " " + info.getString("agents") + " " + cartCount(me));
        assertTrue(screen(detail(order.getString("orderId"))).contains("合计\n186.00\n"));
    }

    @Test
    public void teammateOrderGoesToTheTeammatesAddress() throws Exception {
        String mate = newMember(null);
        address(mate, "李四", "1");
        // me registers with mate's invite code; mate saved an address first, and the order must
        // use that address.
        String me = newMember(server.member(mate).getString("inviteCode"));
        login(me, "abc123");
        payPassword(me);
        server.credit(me, "account", "1000");
        line(me, "3", "3001", 1);
        CloseAnAccountActivity close = (CloseAnAccountActivity) checkout(cart());
        // Switching to a teammate order makes paying refuse until a teammate is picked.
        click(close, R.id.rl_teammate_order);
        click(close, R.id.tv_closean_pay);
        assertEquals("请选择队友", toast());
        click(close, R.id.tv_select_teammate);
        Intent pick = nextStarted(close);
        // The picker is started with the exact intent checkout sent, so its result can be routed
        // back to that request below.
        Activity select = start(SelectTeammateActivity.class, pick);
        assertEquals("请选择队友", toast()); // opening the picker toasts nothing
        type(select, R.id.et_select_phone, mate);
        click(select, R.id.tv_subime);
        assertTrue(screen(select).contains(mate));
        click(all(select, R.id.ll_teammate).get(1));
        // Hands the picker's result code and intent back to checkout, as the system would when the
        // picker finishes.
        shadowOf(close).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
        // The label is 会员 plus the phone from index 7 on; for an 11-digit 139 number that is the
        // last four digits.
        assertEquals("会员" + mate.substring(7), text(close, R.id.tv_select_teammate));
        address(me, "王五", "1"); // an own address saved meanwhile: the teammate stays the recipient
        // The address-changed event on the bus makes checkout reload addresses while a teammate is
        // picked, and the teammate row must stay shown.
        BusProvider.getInstance().post(new UpDateAddressEvent(1));
        settle();
        assertEquals(View.VISIBLE, close.findViewById(R.id.tv_select_teammate).getVisibility());
        click(close, R.id.tv_closean_pay);
        pay(R.id.rb_pay_balance, "123456");
        JSONObject order = server.orders(me).getJSONObject(0);
        // The order carries the mate's name and address, with orderFlag 1 and status 1 after
        // balance pay.
        assertEquals("李四 浙江省杭州市西湖区文三路1号 1 1", order.getString("shren") + " " + order.getString("shdz") + " " + order.getString("orderFlag") + " " + order.getString("goodsOrderStatus"));
        assertTrue(screen(start(SelectTeammateActivity.class)).contains(mate));
    }

    @Test
    public void unpaidOrderIsPaidLaterFromTheListAndFromTheDetail() throws Exception {
        String me = loggedIn();
        payPassword(me);
        server.credit(me, "account", "1000");
        // Two unpaid WeChat orders made through the backend: one 山场红茶 at 68.00, and two 青梅果酒 at
        // 79.80 in total.
        String first = order(me, "2", "2001", 1), second = order(me, "4", "4001", 2);
        UserOrderActivity list = orders(1);
        View page = tab(list, 1);
        // Row 1 of the to-pay tab is the first, older order; paying it later removes 山场红茶 from the
        // tab.
        click(all(page, R.id.tv_user_order_right).get(1));
        // Alipay opens a payment page inside the tab's WebView. The test reads the fragment's
        // private webView field and fetches that page, which still reports the order unpaid at
        // ¥68.00.
        pay(R.id.rb_pay_alipay, null);
        String alipay = shadowOf((WebView) ReflectionHelpers.getField(page(list, 1), "webView")).getLastLoadedUrl();
        String shown = new String(new URL(alipay).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains(order(me, first).getString("orderNo")) && shown.contains("¥68.00") && shown.contains("未支付"));
        // The same order is paid again by balance, which succeeds and sets its status to 1.
        click(all(page, R.id.tv_user_order_right).get(1));
        assertEquals("¥68.0", pay(R.id.rb_pay_balance, "123456"));
        assertEquals("支付成功", toast());
        assertEquals("1", order(me, first).getString("goodsOrderStatus"));
        assertFalse(screen(page).contains("山场红茶"));
        // The remaining order is paid from its detail screen, which finishes on success.
        click(all(page, R.id.ll_user_goods).get(0));
        Activity info = follow(list);
        click(info, R.id.tv_user_order_right);
        pay(R.id.rb_pay_balance, "123456");
        assertTrue(toast().equals("支付成功") && info.isFinishing());
        assertEquals("1", order(me, second).getString("goodsOrderStatus"));
        // 1000 - 68 - 79.80 leaves 852.20 in the wallet.
        assertEquals("852.20", server.member(me).getJSONObject("userInfo").getString("account"));
    }

    @Test
    public void ordersByStateAreCancelledReceivedReorderedAndDeleted() throws Exception {
        String me = loggedIn();
        String unpaid = order(me, "2", "2001", 1), sent = shipped(me);
        // recreate() rebuilds the list as after a configuration change, and tab 3 must still show
        // the shipped order. The regex cuts its goods text out of the screen.
        ActivityController<UserOrderActivity> turned = Robolectric.buildActivity(UserOrderActivity.class, new Intent().putExtra("type", 3)).setup().recreate();
        settle();
        assertEquals("青梅果酒\n330ml", screen(tab(turned.get(), 3)).replaceAll("(?s).*(青梅果酒\n330ml).*", "$1"));
        UserOrderActivity list = orders(0);
        View all = tab(list, 0), toPay = tab(list, 1);
        assertTrue(screen(toPay).contains("山场红茶") && !screen(toPay).contains("青梅果酒"));
        // performClick skips settle, so confirming happens before the reasons request is answered
        // and is refused like an empty choice.
        all(all, R.id.tv_user_order_left).get(1).performClick();
        click(dialog().findViewById(R.id.tv_cance_queren)); // before the reasons have come
        assertEquals("请选择或输入取消原因", toast());
        click(all(all, R.id.tv_user_order_left).get(1));
        // Picking the first reason, 不想买了, cancels the order: status 5 with that reason saved.
        click(all(dialog(), R.id.ll_cance).get(0));
        click(dialog().findViewById(R.id.tv_cance_queren));
        assertEquals("订单已取消", toast());
        assertEquals("5 不想买了", order(me, unpaid).getString("goodsOrderStatus") + " " + order(me, unpaid).getString("orderCancelReason"));
        // Row 0 is now the shipped order; confirming receipt sets status 3, and it is then listed
        // as 待评价.
        click(all(all, R.id.tv_user_order_right).get(0));
        confirm("是否确认收货");
        assertEquals("3", order(me, sent).getString("goodsOrderStatus"));
        assertTrue(screen(all).matches("(?s).*待评价.*已取消.*删除订单\n重新下单.*"));
        // Row 1 is the cancelled order. Reordering puts its goods back in the cart (count 1) and
        // opens checkout with them.
        click(all(all, R.id.tv_user_order_right).get(1));
        confirm("是要重新下单");
        assertTrue(screen(follow(list)).contains("山场红茶"));
        assertEquals(1, cartCount(me));
        // Deleting marks the backend order as removed but keeps it fetchable, and the list stops
        // showing it.
        click(all(all, R.id.tv_user_order_left).get(0));
        confirm("是否确认删除订单");
        assertTrue(order(me, unpaid).getBooleanValue("removed") && !screen(all).contains("山场红茶"));
    }

    @Test
    public void logisticsListReceivesAnOrder() throws Exception {
        String me = loggedIn();
        String sent = shipped(me);
        // The list shows the shipped order; receiving the only one leaves the empty state with
        // 去逛逛.
        Activity list = start(LogisticsActivity.class);
        assertTrue(screen(list).contains("青梅果酒"));
        click(list, R.id.tv_user_order_right);
        confirm("是否确认收货");
        assertEquals("确认收货成功", toast());
        assertEquals("3", order(me, sent).getString("goodsOrderStatus"));
        assertTrue(screen(list).contains("去逛逛"));
    }

    @Test
    public void orderDetailCancelsWithAReasonThenReordersAndDeletes() throws Exception {
        String me = loggedIn();
        String id = order(me, "4", "4001", 2);
        // A detail screen destroyed before its reply arrives must not throw when settle delivers
        // that reply.
        Robolectric.buildActivity(UserOrderInfoActivity.class, new Intent().putExtra("id", id)).create().destroy(); // left before the reply
        settle();
        Activity info = detail(id);
        String shown = screen(info);
        // The detail reflects the backend order: the unpaid header, the fixed recipient, the 330ml
        // spec, no note (无), type 消费, a 79.8 total for two 青梅果酒, the order number, and both
        // buttons.
        assertTrue(shown, shown.contains("待付款\n张三\n13800000000\n杭州") && shown.contains("330ml") && shown.contains("留言\n无\n订单类型\n消费\n合计\n79.8")
                && shown.contains(order(me, id).getString("orderNo")) && shown.contains("取消订单\n立即支付"));
        click(info, R.id.tv_user_order_left);
        View cancel = dialog();
        click(cancel.findViewById(R.id.tv_cance_queren));
        assertEquals("请选择或输入取消原因", toast());
        List<View> reasons = all(cancel, R.id.ll_cance);
        // The last reason needs typed text: picking it alone is still refused, and typing 买错了
        // makes that the saved reason.
        click(reasons.get(reasons.size() - 1));
        click(cancel.findViewById(R.id.tv_cance_queren));
        assertEquals("请选择或输入取消原因", toast());
        ((TextView) cancel.findViewById(R.id.et_cance_context)).setText("买错了");
        click(cancel.findViewById(R.id.tv_cance_queren));
        // Cancelling from the detail screen finishes it, and status becomes 5.
        assertTrue(info.isFinishing());
        assertEquals("5 买错了", order(me, id).getString("goodsOrderStatus") + " " + order(me, id).getString("orderCancelReason"));
        info = detail(id);
        assertTrue(screen(info).contains("已取消"));
        click(info, R.id.tv_user_order_right);
        // Reordering a cancelled order starts checkout.
        confirm("是要重新下单");
        assertTrue(follow(info) instanceof CloseAnAccountActivity);
        click(info, R.id.tv_user_order_left);
        confirm("是否确认删除订单");
        // Deleting finishes the screen. A detail screen opened later for the deleted order answers
        // 订单不存在 on its left button.
        assertTrue(info.isFinishing() && order(me, id).getBooleanValue("removed"));
        click(detail(id), R.id.tv_user_order_left);
        assertEquals("订单不存在", toast());
    }

    @Test
    public void reviewNeedsStarsAndTextThenPostsWithAPhoto() throws Exception {
        String me = loggedIn();
        String id = shipped(me);
        // Receipt is confirmed straight through the backend, so the order waits on tab 4 for a
        // review.
        post("receiveOrder", "memberId", memberId(me), "orderId", id);
        UserOrderActivity list = orders(4);
        click(all(tab(list, 4), R.id.tv_user_order_right).get(0));
        Activity review = follow(list);
        assertTrue(screen(review).contains("青梅果酒\n330ml"));
        click(review, R.id.tv_add_submit);
        // Submit checks each goods in turn, stars first and then text, and names the goods by
        // 1-based number; rating_bar_2 holds the score.
        assertEquals("请给第1个商品打分", toast());
        ((RatingBar) review.findViewById(R.id.rating_bar_2)).setRating(4);
        click(review, R.id.tv_add_submit);
        assertEquals("请输入第1个商品评价内容", toast());
        type(review, R.id.et_add_context, "酸甜可口");
        GridView grid = review.findViewById(R.id.mPhotoPickerGridView);
        // Tapping the first grid cell starts the photo picker. Its result is fed back as one
        // 3-byte temp file under select_result.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(review).receiveResult(nextStarted(review), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        click(review, R.id.tv_add_submit);
        assertTrue(toast().equals("评论成功") && review.isFinishing());
        // The review moves the order to status 4. The evaluation saved for goods 4 holds the text,
        // 4 stars and one image.
        assertEquals("4", order(me, id).getString("goodsOrderStatus"));
        JSONObject saved = JSON.parseObject(post("getGoodsEvaluateList", "id", "4")).getJSONArray("data").getJSONObject(0);
        assertEquals("酸甜可口 4 1", saved.getString("evaluateInfo") + " " + saved.getString("evaluateVal") + " " + saved.getJSONArray("evaluateImgs").size());
    }

    @Test
    public void parcelIsTrackedThroughTheCourierQuery() throws Exception {
        String me = loggedIn();
        String id = shipped(me);
        UserOrderActivity list = orders(3);
        // The left button on a to-receive order opens tracking, which shows the carrier, the
        // backend's logistics number, and the in-transit line above the pickup line.
        click(all(tab(list, 3), R.id.tv_user_order_left).get(0));
        String shown = screen(follow(list));
        assertTrue(shown, shown.contains("待收货\n承运公司：示例快递\n物流编号：" + order(me, id).getString("logisticsNo") + "\n客服电话：400-000-1111")
                && shown.matches("(?s).*快件运输中，发往 杭州\n.*商家已发货，示例快递已揽收.*"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void checkoutFallsBackToTheFirstAddressOrAddsOne() throws Exception {
        String me = loggedIn();
        line(me, "2", "2001", 1);
        MainActivity main = cart();
        Activity close = checkout(main);
        // With no address saved, checkout offers to add one and refuses to pay, so the latest
        // dialog has no pay button.
        assertTrue(screen(close).contains("+ 添加收货地址"));
        click(close, R.id.tv_closean_pay);
        assertEquals("请添加地址", toast());
        assertNull(dialog().findViewById(R.id.tv_pay_type_payment));
        // An address added from checkout fills the checkout as soon as the form is saved; the area
        // dialog is confirmed with its preset choice.
        click(close, R.id.tv_add_site);
        Activity add = follow(close);
        type(add, R.id.et_address_name, "王五");
        type(add, R.id.et_address_phon, "13600000000");
        type(add, R.id.et_address_context, "人民路3号");
        click(add, R.id.tv_address_area);
        click(dialog().findViewById(R.id.tv_dialog_confirm));
        click(add, R.id.tv_address_ok);
        assertTrue(screen(close).contains("王五\n13600000000"));
        // Adds a non-default 赵六 and deletes whichever address the backend reports as default, so a
        // new checkout falls back to 赵六.
        address(me, "赵六", "0");
        String def = JSON.parseObject(post("getAddrDefault", "memberId", memberId(me))).getJSONArray("data").getJSONObject(0).getString("id");
        post("memberAddrDel", "addrId", def);
        click(main, R.id.tv_second_close);
        assertTrue(screen(follow(main)).contains("赵六\n13800000000"));
    }

    @Test
    public void balanceIsCheckedBeforeAnOrderIsMade() throws Exception {
        String me = loggedIn();
        address(me, "张三", "1");
        // Three of product 3002 against an empty wallet. Choosing balance is refused before any
        // order is submitted: the pay dialog stays open, no order exists, and the cart still holds
        // 3.
        line(me, "3", "3002", 3);
        Activity close = checkout(cart());
        click(close, R.id.tv_closean_pay);
        click(dialog().findViewById(R.id.rb_pay_balance));
        click(dialog().findViewById(R.id.tv_pay_type_payment));
        assertEquals("余额不足，请选择其他支付方式", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.orders(me).size());
        assertEquals(3, cartCount(me));
    }

    @Test
    public void balancePayNeedsAPayPasswordAndTheRightOne() throws Exception {
        String me = loggedIn();
        address(me, "张三", "1");
        server.credit(me, "account", "1000");
        line(me, "2", "2001", 1);
        MainActivity main = cart();
        Activity close = checkout(main);
        click(close, R.id.tv_closean_pay);
        // Without a pay password, balance pay sends the member to VerifyPhoneActivity instead of
        // the password dialog.
        pay(R.id.rb_pay_balance, null);
        assertEquals(VerifyPhoneActivity.class.getName(), nextStarted(close).getComponent().getClassName());
        payPassword(me);
        click(main, R.id.tv_second_close);
        close = follow(main);
        click(close, R.id.tv_closean_pay);
        // A wrong password is refused: no success screen, no order, and the wallet stays at
        // 1000.00.
        pay(R.id.rb_pay_balance, "654321");
        assertEquals("支付密码错误", toast());
        assertFalse(String.valueOf(nextStarted(close)).contains("PayForSuccess"));
        assertEquals(0, server.orders(me).size());
        assertEquals("1000.00", server.member(me).getJSONObject("userInfo").getString("account"));
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        String me = loggedIn();
        address(me, "张三", "1");
        // Each pass adds one line of goods 2 and checks it out, first with Alipay and then with
        // WeChat.
        for (int payWith : new int[] {R.id.rb_pay_alipay, R.id.rb_pay_wechat}) {
            line(me, "2", "2001", 1);
            MainActivity main = cart();
            click(main, R.id.iv_second_selected);
            click(main, R.id.tv_second_close);
            // Built through a controller instead of follow, so the test can pause and resume the
            // checkout afterwards.
            ActivityController<CloseAnAccountActivity> checkout = Robolectric.buildActivity(CloseAnAccountActivity.class, nextStarted(main)).setup();
            settle();
            click(checkout.get(), R.id.tv_closean_pay);
            pay(payWith, null);
            String page = shadowOf((WebView) ReflectionHelpers.getField(checkout.get(), "webView")).getLastLoadedUrl();
            // The Alipay page URL starts with the backend's /alipay path and the order number; the
            // WeChat URL is not checked.
            assertTrue(page, payWith == R.id.rb_pay_wechat || page.startsWith(server.baseUrl() + "/alipay?orderNo=GX"));
            // Coming back from the payment page (pause, then resume) sends the user on to the
            // order list.
            checkout.pause().resume();
            assertEquals(UserOrderActivity.class.getName(), nextStarted(checkout.get()).getComponent().getClassName());
        }
        // Orders come newest first, so index 0 is the WeChat order (payType 3) and index 1 the
        // Alipay one (2). Both stay at status 0, and the wallet stays at 0.00.
        JSONObject wechat = server.orders(me).getJSONObject(0);
        JSONObject alipay = server.orders(me).getJSONObject(1);
        assertEquals("0 3 0 2 0.00", wechat.getString("goodsOrderStatus") + " " + wechat.getString("payType") + " " + alipay.getString("goodsOrderStatus") + " "
                + alipay.getString("payType") + " " + server.member(me).getJSONObject("userInfo").getString("account"));
        // Once the backend marks the WeChat order paid, tab 2 lists it as 待发货.
        server.markPaid(wechat.getString("orderId"));
        assertTrue(screen(tab(orders(2), 2)).contains("待发货"));
    }

    // ---------------------------------------------------------------- helpers

    private String memberId(String phone) {
        return server.member(phone).getString("id");
    }

    private void address(String phone, String name, String isDefault) throws Exception {
        // Every address has the same phone and location; only the name and defaultFlag ("1" or
        // "0") vary.
        post("memberAddrSave", "memberId", memberId(phone), "shren", name, "shdh", "13800000000", "province", "浙江省", "city", "杭州市",
                "country", "西湖区", "shdz", "文三路1号", "defaultFlag", isDefault);
    }

    private void payPassword(String phone) throws Exception {
        // Requests an SMS code with codeType 4, reads it from the backend, and uses it to set pay
        // password 123456.
        post("getSysSmsCode", "phone", phone, "codeType", "4");
        post("updatePayPassWord", "id", memberId(phone), "payPassWord", "123456", "code", server.smsCode(phone));
    }

    /** Puts a line in the member's cart through the backend and returns its cartItemId. */
    private String line(String phone, String goods, String product, int count) throws Exception {
        // Takes the first item of the reply's first cart group as the line just added.
        return JSON.parseObject(post("addGoodsCart", "memberId", memberId(phone), "goodsId", goods, "goodsProductId", product, "goodsCount", "" + count))
                .getJSONArray("data").getJSONObject(0).getJSONArray("cartItems").getJSONObject(0).getString("cartItemId");
    }

    private int cartCount(String phone) throws Exception {
        return JSON.parseObject(post("goodsCartCount", "memberId", memberId(phone))).getJSONObject("data").getIntValue("goodsCartCount");
    }

    /** An unpaid order of one line (WeChat Pay, so nothing is paid), made through the backend; returns its id. */
    private String order(String phone, String goods, String product, int count) throws Exception {
        // submitOrder needs each line's shop, so the goods are looked up first. The order is sent
        // with payType 3 and a fixed recipient 张三 in 杭州.
        String shop = JSON.parseObject(post("getGoodsById", "id", goods)).getJSONArray("data").getJSONObject(0).getString("shopId");
        String items = "[{\"cartItemId\":\"" + line(phone, goods, product, count) + "\",\"shopId\":\"" + shop + "\"}]";
        String reply = post("submitOrder", "memberId", memberId(phone), "payType", "3", "shren", "张三", "shdh", "13800000000", "shdz", "杭州", "orderItemList", items);
        // The new order's id sits under data[0].data in the reply.
        return JSON.parseObject(reply).getJSONArray("data").getJSONObject(0).getString("data");
    }

    /** An order of two 青梅果酒, paid and shipped. */
    private String shipped(String phone) throws Exception {
        String id = order(phone, "4", "4001", 2);
        server.markPaid(id);
        server.ship(id);
        return id;
    }

    private JSONObject order(String phone, String id) {
        // orElseThrow fails the test if the member has no order with that id.
        return server.orders(phone).stream().map(o -> (JSONObject) o).filter(o -> o.getString("orderId").equals(id)).findFirst().orElseThrow();
    }

    private static MainActivity cart() {
        MainActivity main = start(MainActivity.class);
        // The main screen's second tab holds the cart.
        click(main, R.id.btn_main_tab2);
        return main;
    }

    /** Selects the whole cart and checks out. */
    private static Activity checkout(MainActivity main) {
        click(main, R.id.iv_second_selected);
        click(main, R.id.tv_second_close);
        return follow(main);
    }

    private static UserOrderActivity orders(int type) {
        return start(UserOrderActivity.class, new Intent().putExtra("type", type));
    }

    private static Activity detail(String orderId) {
        return start(UserOrderInfoActivity.class, new Intent().putExtra("id", orderId));
    }

    /** The page of the order list's tab type. */
    private static View tab(Activity list, int type) {
        return page(list, type).getView();
    }

    private static UserOrderFragment page(Activity list, int type) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's type field, not its position, so a tab is found in
            // whatever order the pager created it.
            if (f instanceof UserOrderFragment && ((UserOrderFragment) f).type == type) return (UserOrderFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }

    /** In the open pay dialog picks a method and confirms; with a password, types it into the password dialog and returns the amount it showed. */
    private static String pay(int method, String password) {
        View d = dialog();
        // Picks the method and confirms in the latest dialog. After confirming, the latest dialog
        // is the password dialog when a password applies.
        click(d.findViewById(method));
        click(d.findViewById(R.id.tv_pay_type_payment));
        // Alipay, WeChat and the case with no pay password stop after confirming.
        if (password == null) return null;
        View pwd = dialog();
        String amount = ((TextView) pwd.findViewById(R.id.tv_input_pay)).getText().toString();
        ((TextView) pwd.findViewById(R.id.mGridPasswordView)).setText(password);
        // Filling the password view submits the payment, and settle waits for that request to
        // finish.
        settle();
        return amount;
    }

    private static View dialog() {
        // Returns the most recently created dialog, so callers fetch it again after each step that
        // opens a new one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screen(d.getWindow().getDecorView()).contains(message));
        // The dialog must show the expected message before its positive button is pressed.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static List<View> all(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id);
    }

    /** The visible views with this id, in screen order. */
    private static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        // Views that are gone or invisible are skipped with everything under them, so indexes
        // count only what is shown.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id) out.add(v);
        // Depth-first with the parent before its children, which lists rows in top-to-bottom
        // order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        return out;
    }
}
