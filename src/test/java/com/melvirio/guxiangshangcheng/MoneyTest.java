/*
 * Exercises the money screens end to end: points per shop and their history, points transfer,
 * wallet to prepaid account, bank-card withdrawal and records, card add/edit/unbind, prepaid back
 * to wallet, and co-building value to wallet or teammate. Each test sets up members and balances
 * through `server` and `post`, drives the real activities with clicks and typing, then checks
 * on-screen text, toasts and the member record on the server. Helpers chain: `buy` fills a cart
 * and marks the order paid so points exist, `mine` opens a Mine entry, and
 * `pickTeammate`/`addCard` complete a child screen and return to the caller.
 */
package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvirio.guxiangshangcheng.ui.third.activity.DrumbeatdetailActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.UserWalletActivity;
import com.melvirio.guxiangshangcheng.ui.third.activity.WithdrawDepositActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Points, wallet, withdrawals, bank cards, prepaid account and co-building value. */
public class MoneyTest extends AppTestBase {

    /**
     * Looks up the member record for a phone on each call, so the id always matches the current
     * server state.
     */
    private String id(String phone) {
        return server.member(phone).getString("id");
    }

    /**
     * Reads one field of the member's `userInfo` as a string; tests use it to confirm balances on
     * the server side, e.g. "179.50" for `wallet` after a withdrawal.
     */
    private String info(String phone, String key) {
        return server.member(phone).getJSONObject("userInfo").getString(key);
    }

    /** A new member in the invite tree of a new teammate, logged in; returns {own phone, teammate's phone}. */
    private String[] withTeammate() throws Exception {
        // The teammate is registered first, with no invite code, because the own member needs the
        // teammate's `inviteCode` to join their tree.
        String mate = newMember(null);
        String phone = newMember(server.member(mate).getString("inviteCode"));
        login(phone, "abc123");
        return new String[]{phone, mate};
    }

    /** Opens an entry of the Mine tab. */
    private static Activity mine(int entry) {
        // The Mine tab must be selected before its entry can be clicked; `follow` then returns the
        // activity that click started.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_main_tab3);
        click(main, entry);
        return follow(main);
    }

    /** Buys n of a product; the order is paid by Alipay (marked paid here), which earns that shop's points. */
    private void buy(String phone, String goodsId, String productId, int n) throws Exception {
        // Takes the first shop group of the cart reply and its first cart item, so the order
        // covers only the item just added.
        JSONObject group = JSON.parseObject(post("addGoodsCart", "memberId", id(phone), "goodsId", goodsId,
                "goodsProductId", productId, "goodsCount", "" + n)).getJSONArray("data").getJSONObject(0);
        // Builds `orderItemList` as a one-element JSON array of shopId and cartItemId, as the
        // submitOrder call here takes it.
        String items = "[{\"shopId\":\"" + group.getString("shopId") + "\",\"cartItemId\":\""
                + group.getJSONArray("cartItems").getJSONObject(0).getString("cartItemId") + "\"}]";
        String reply = post("submitOrder", "memberId", id(phone), "payType", "2", "shren", "张三", "shdh", phone,
                "shdz", "西湖路1号", "orderItemList", items);
        // The id passed to `markPaid` is `data[0].data` of the submitOrder reply; paying it is
        // what credits the shop's points.
        server.markPaid(JSON.parseObject(reply).getJSONArray("data").getJSONObject(0).getString("data"));
    }

    /** On the teammate screen `from` started, searches this phone, taps the row and hands the pick back. */
    private static void pickTeammate(Activity from, String phone) {
        Activity select = follow(from);
        type(select, R.id.et_select_phone, phone);
        click(select, R.id.tv_subime);
        click(list(select.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.ll_teammate));
        // The result the picker set is handed back to `from` by hand, and `settle` then lets the
        // caller's follow-up requests finish.
        shadowOf(from).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
    }

    /**
     * Depth-first search returning the first RecyclerView in the tree, or null if none; leaves
     * that are not ViewGroups skip the loop.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog dialog() {
        // Only the most recently shown dialog is returned, so callers fetch it right after the
        // click that opens it.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Month is zero-based as in DatePicker: (2020, 11, 31) is shown as "2020-12-31".
     */
    private static void pickDate(Activity a, int field, int year, int month, int day) {
        click(a, field);
        ((DatePicker) dialog().findViewById(R.id.date_picker)).updateDate(year, month, day);
        click(dialog().findViewById(R.id.tv_dialog_confirm));
    }

    /** Adds a card (first bank in the picker) on the add-card screen started by `from`. */
    private static Activity addCard(Activity from, String number) {
        Activity add = follow(from);
        click(add, R.id.tv_bank_select);
        // Confirming the bank dialog without scrolling keeps its first entry.
        click(dialog().findViewById(R.id.tv_dialog_affirm));
        type(add, R.id.et_bank_number, number);
        type(add, R.id.et_bank_name, "张三");
        click(add, R.id.tv_bank_affirm);
        return add;
    }

    @Test
    public void pointsPerShopWithSearch() throws Exception {
        // Three of product 4001 earn 6 points at one shop and one of 2001 earns 3 at another; the
        // `\n6\n` and `\n3\n` checks match whole lines, not digits inside other numbers.
        String phone = loggedIn();
        buy(phone, "4", "4001", 3);
        buy(phone, "2", "2001", 1);
        Activity points = mine(R.id.ll_third_drumbeat);
        String all = screen(points);
        assertTrue(all, all.contains("古镇酒坊\n") && all.contains("\n6\n") && all.contains("青山茶庄\n") && all.contains("\n3\n"));
        // The search must leave only the shop whose name contains the typed text.
        type(points, R.id.et_search, "古镇");
        click(points, R.id.tv_search_subone);
        String found = screen(points);
        assertTrue(found, found.contains("古镇酒坊") && !found.contains("青山茶庄"));
    }

    @Test
    public void pointsHistoryInDateRange() throws Exception {
        String phone = loggedIn();
        buy(phone, "4", "4001", 3);
        Activity points = mine(R.id.ll_third_drumbeat);
        click(points.findViewById(R.id.tv_drumbwat_detail));
        // `recreate()` rebuilds the history screen as on a configuration change, so the "+6" entry
        // must survive being loaded again.
        Activity history = Robolectric.buildActivity(DrumbeatdetailActivity.class, nextStarted(points)).setup().recreate().get(); // turned
        settle();
        assertTrue(screen(history).contains("+6"));
        // Searching with no start date, then with no end date, is refused with a toast each time
        // and no query.
        click(history, R.id.tv_drumbwat_begin);
        assertEquals("选择开始时间", toast());
        pickDate(history, R.id.tv_drumbwat_starttime, 2020, 0, 1);
        click(history, R.id.tv_drumbwat_begin);
        assertEquals("选择截止时间", toast());
        pickDate(history, R.id.tv_drumbwat_endtime, 2020, 11, 31);
        assertEquals("2020-12-31", text(history, R.id.tv_drumbwat_endtime));
        // The whole of 2020 excludes the purchase just made, so "+6" must vanish from the list.
        click(history, R.id.tv_drumbwat_begin);
        assertFalse(screen(history).contains("+6"));
        click(history, R.id.tv_drumbwat_endtime);
        // Confirming the end picker unchanged sets the end date to today, widening the range so
        // the shopping entry returns.
        click(dialog().findViewById(R.id.tv_dialog_confirm)); // the picker opens on today
        click(history, R.id.tv_drumbwat_begin);
        assertTrue(screen(history).contains("购物获得"));
    }

    @Test
    public void transferPointsToTeammate() throws Exception {
        String[] phones = withTeammate();
        buy(phones[0], "4", "4001", 3);
        Activity points = mine(R.id.ll_third_drumbeat);
        click(points.findViewById(R.id.tv_drumbwat_examplesof));
        Activity give = follow(points);
        // The code from registration is kept to prove later that pressing send without a teammate
        // sends no new code.
        String registerCode = server.smsCode(phones[0]);
        click(give, R.id.tv_examplesof_verification);
        assertEquals("请选择队友", toast());
        click(give, R.id.tv_examplesof_immediately);
        assertEquals("选择转赠队友", toast());
        assertEquals(registerCode, server.smsCode(phones[0]));
        click(give, R.id.tv_examplesof_account);
        pickTeammate(give, phones[1]);
        click(give, R.id.tv_examplesof_immediately);
        assertEquals("请输入转赠数量", toast());
        type(give, R.id.et_examplesof_quantity, "2");
        click(give, R.id.tv_examplesof_immediately);
        assertEquals("请输入验证码", toast());
        click(give, R.id.tv_examplesof_verification);
        // Two taps in a row must yield one countdown: half a second after it shows "59秒后重发" it
        // still does, which a doubled ticker would not.
        click(give, R.id.tv_examplesof_verification); // sent again: the countdown starts over, once a second
        waitUntil(() -> text(give, R.id.tv_examplesof_verification).equals("59秒后重发"));
        Thread.sleep(500);
        settle();
        assertEquals("59秒后重发", text(give, R.id.tv_examplesof_verification));
        // The code is read after the last send, so it is the one the server expects.
        type(give, R.id.et_examplesof_verification, server.smsCode(phones[0]));
        click(give, R.id.tv_examplesof_immediately);
        assertTrue(give.isFinishing());
        // Giving 2 of the 6 points leaves 4 on the points screen, and the teammate's
        // `scPointCount` becomes 2.
        assertTrue(screen(points).contains("\n4\n"));
        assertEquals("2", info(phones[1], "scPointCount"));
    }

    @Test
    public void walletToPrepaidAccount() throws Exception {
        String phone = loggedIn();
        // `settle` delivers the pending reply to an activity already destroyed; the test fails if
        // handling it throws.
        Robolectric.buildActivity(UserWalletActivity.class).create().destroy(); // left before the reply
        settle();
        Activity wallet = mine(R.id.tv_third_wallet);
        assertEquals("0.00", text(wallet, R.id.tv_user_balance));
        click(wallet, R.id.ll_user_advance);
        Activity shift = follow(wallet);
        // With a zero balance the fill-all button refuses instead of filling in 0.
        click(shift, R.id.tv_shift_quanbu);
        assertEquals("转出金额为0，不能转出", toast());
        click(shift, R.id.tv_shift_affirm);
        assertEquals("请输入金额", toast());
        // Empty, "0" and "." are all treated as no amount, with the same toast.
        type(shift, R.id.et_shift_price, "0");
        click(shift, R.id.tv_shift_affirm);
        assertEquals("请输入金额", toast());
        type(shift, R.id.et_shift_price, ".");
        click(shift, R.id.tv_shift_affirm);
        assertEquals("请输入金额", toast());
        server.credit(phone, "wallet", "200");
        // The wallet is reopened after crediting 200, since the earlier screen still shows 0.00.
        wallet = mine(R.id.tv_third_wallet);
        click(wallet, R.id.ll_user_advance);
        shift = follow(wallet);
        type(shift, R.id.et_shift_price, "50");
        click(shift, R.id.tv_shift_affirm);
        assertEquals("转出成功", toast());
        assertTrue(shift.isFinishing());
        // 200 − 50 leaves 150.00 in the wallet and puts 50.00 in the prepaid `account` field.
        assertEquals("150.00", text(wallet, R.id.tv_user_balance));
        assertTrue(screen(wallet).contains("转入预付账户\n-50.00"));
        assertEquals("50.00", info(phone, "account"));
    }

    @Test
    public void withdrawToBankCard() throws Exception {
        String phone = loggedIn();
        server.credit(phone, "wallet", "200");
        Activity wallet = mine(R.id.tv_third_wallet);
        click(wallet, R.id.ll_user_withdraw);
        Activity withdraw = follow(wallet);
        click(withdraw, R.id.tv_withdraw_affirm);
        assertEquals("请输入金额", toast());
        // Fill-all puts in the whole balance, but with no card the withdrawal is refused and the
        // server wallet stays 200.00.
        click(withdraw, R.id.tv_withdraw_quanbu);
        click(withdraw, R.id.tv_withdraw_affirm);
        assertEquals("请先添加银行卡", toast());
        assertEquals("200.00", info(phone, "wallet"));
        click(withdraw, R.id.rl_withdraw_addbankcard);
        addCard(withdraw, "6222020200112233445");
        assertTrue(screen(withdraw).contains("东方银行\n6222020200112233445"));
        // Withdrawing 20.5 of 200 leaves 179.50 both on the wallet screen and on the server.
        type(withdraw, R.id.et_withdraw_price, "20.5");
        ViewPager pager = withdraw.findViewById(R.id.viewpager);
        pager.setCurrentItem(1); // the add-card page after the card
        click(withdraw, R.id.tv_withdraw_affirm);
        assertEquals("请选择银行卡", toast());
        pager.setCurrentItem(0);
        click(withdraw, R.id.tv_withdraw_affirm);
        assertEquals("结算成功", toast());
        assertTrue(withdraw.isFinishing());
        assertEquals("179.50", text(wallet, R.id.tv_user_balance));
        assertEquals("179.50", info(phone, "wallet"));
    }

    @Test
    public void withdrawalRecords() throws Exception {
        String phone = loggedIn();
        server.credit(phone, "wallet", "200");
        // The card and a 30 withdrawal are created through the API, so the records screen is the
        // only UI under test.
        post("memberCardSave", "memberId", id(phone), "bankId", "2", "cardNo", "6217000011112222", "cardUserName", "张三");
        String card = JSON.parseObject(post("memberCardsList", "memberId", id(phone))).getJSONArray("data").getJSONObject(0).getString("id");
        post("memberTxSave", "memberId", id(phone), "money", "30", "cardId", card);
        Activity wallet = mine(R.id.tv_third_wallet);
        click(wallet, R.id.ll_user_withdraw);
        Activity withdraw = follow(wallet);
        click(withdraw, R.id.tv_withraw_record);
        String records = screen(follow(withdraw));
        // The record names the card by its last four digits (2222 of 6217000011112222) and shows
        // the pending status text.
        assertTrue(records, records.contains("结算到北辰银行(尾号2222)\n30.00\n") && records.contains("审核中"));
    }

    @Test
    public void bankCardsAddEditUnbind() throws Exception {
        String phone = loggedIn();
        // Started directly with a `money` extra, without going through the wallet.
        WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, new Intent().putExtra("money", "200.00"));
        click(withdraw, R.id.rl_withdraw_addbankcard);
        Activity add = follow(withdraw);
        click(add, R.id.tv_bank_affirm);
        assertEquals("请选择银行卡归属公司", toast());
        click(add, R.id.tv_bank_select);
        click(dialog().findViewById(R.id.tv_dialog_affirm));
        click(add, R.id.tv_bank_affirm);
        assertEquals("请输入银行卡号", toast());
        type(add, R.id.et_bank_number, "6222020200112233445");
        click(add, R.id.tv_bank_affirm);
        assertEquals("请输入持卡人姓名", toast());
        // A failed validation must not have saved a card on the server.
        assertFalse(post("memberCardsList", "memberId", id(phone)).contains("cardNo"));
        type(add, R.id.et_bank_name, "张三");
        click(add, R.id.tv_bank_affirm);
        assertTrue(add.isFinishing());
        ViewPager pager = withdraw.findViewById(R.id.viewpager);
        // Long-pressing the card on the first pager page opens the dialog offering edit and
        // unbind.
        pager.getChildAt(0).findViewById(R.id.ll_bank).performLongClick();
        click(dialog().findViewById(R.id.tv_bank_update));
        Activity edit = follow(withdraw);
        // The edit screen opens prefilled with the saved card number.
        assertEquals("6222020200112233445", text(edit, R.id.et_bank_number));
        type(edit, R.id.et_bank_number, "6222020200199998888");
        type(edit, R.id.et_bank_name, "李四");
        click(edit, R.id.tv_bank_affirm);
        assertTrue(screen(withdraw).contains("东方银行\n6222020200199998888"));
        // The new holder name must reach the server, not just the screen.
        assertTrue(post("memberCardsList", "memberId", id(phone)).contains("\"cardUserName\":\"李四\""));
        pager.getChildAt(0).findViewById(R.id.ll_bank).performLongClick();
        click(dialog().findViewById(R.id.tv_bank_delete));
        assertEquals("解绑成功", toast());
        // After unbinding, the pager is back to only the add-card page and the server has no card.
        assertTrue(screen(withdraw).contains("+ 添加银行卡"));
        assertFalse(post("memberCardsList", "memberId", id(phone)).contains("cardNo"));
    }

    @Test
    public void prepaidAccountBackToWallet() throws Exception {
        String phone = loggedIn();
        server.credit(phone, "account", "1000");
        Activity prepaid = mine(R.id.tv_third_payment);
        assertEquals("1000.00", text(prepaid, R.id.tv_advance_balance));
        click(prepaid, R.id.tv_advance_qianbao);
        Activity shift = follow(prepaid);
        click(shift, R.id.tv_shift_quanbu);
        assertEquals("1000.00", text(shift, R.id.et_shift_price));
        type(shift, R.id.et_shift_price, "300");
        click(shift, R.id.tv_shift_affirm);
        assertTrue(shift.isFinishing());
        assertEquals("700.00", text(prepaid, R.id.tv_advance_balance));
        assertTrue(screen(prepaid).contains("转到钱包\n-300.00"));
        assertEquals("300.00", info(phone, "wallet"));
    }

    @Test
    public void coBuildingValueToWalletAndTeammate() throws Exception {
        String[] phones = withTeammate();
        server.credit(phones[0], "agents", "50");
        Activity value = mine(R.id.tv_third_agency);
        // Of 50 co-building value, 10 to the wallet leaves 40.00 and puts 10.00 in `wallet`.
        assertEquals("50.00", text(value, R.id.tv_user_balance));
        click(value, R.id.ll_dealership_withdraw);
        Activity shift = follow(value);
        type(shift, R.id.et_shift_price, "10");
        click(shift, R.id.tv_shift_affirm);
        assertTrue(shift.isFinishing());
        assertEquals("40.00", text(value, R.id.tv_user_balance));
        assertEquals("10.00", info(phones[0], "wallet"));

        click(value, R.id.ll_dealership_duiyou);
        shift = follow(value);
        type(shift, R.id.et_shift_price, "15");
        click(shift, R.id.tv_shift_affirm);
        assertEquals("请选择队友", toast());
        click(shift, R.id.ll_shift_duiyou);
        pickTeammate(shift, phones[1]);
        assertEquals(phones[1], text(shift, R.id.tv_shift_phone));
        click(shift, R.id.tv_shift_affirm);
        // Confirming the code dialog with an empty code gives the same error as a wrong code.
        click(dialog().findViewById(R.id.tv_shiftto_confirm)); // nothing typed
        assertEquals("验证码错误", toast());
        click(shift, R.id.tv_shift_affirm);
        Dialog code = dialog();
        TextView resend = code.findViewById(R.id.tv_shiftto_huoqu);
        // Two taps before any reply: a half-second later the label must still read "59后重新获取",
        // showing one countdown.
        resend.performClick();
        click(resend); // twice before the replies: one countdown
        waitUntil(() -> !"获取验证码".equals(resend.getText().toString()));
        Thread.sleep(300);
        settle();
        assertEquals("59后重新获取", resend.getText().toString());
        String sent = server.smsCode(phones[0]);
        ((TextView) code.findViewById(R.id.mGridPasswordView)).setText("000000".equals(sent) ? "111111" : "000000");
        settle();
        // The wrong code keeps the screen open and leaves `agents` at 40.00.
        assertEquals("验证码错误", toast());
        assertFalse(shift.isFinishing());
        assertEquals("40.00", info(phones[0], "agents"));
        click(shift, R.id.tv_shift_affirm);
        ((TextView) dialog().findViewById(R.id.mGridPasswordView)).setText(sent);
        settle();
        assertEquals("转出成功", toast());
        assertTrue(shift.isFinishing());
        // 40 − 15 leaves 25.00 here and gives the teammate 15.00 `agents`.
        assertEquals("25.00", text(value, R.id.tv_user_balance));
        assertTrue(screen(value).contains("转给队友 "));
        assertEquals("15.00", info(phones[1], "agents"));
    }

    @Test
    public void aCardAddedFromTheLastPageIsRefusedWhenAlreadyHeld() throws Exception {
        String phone = loggedIn();
        post("memberCardSave", "memberId", id(phone), "bankId", "3", "cardNo", "6217000011112222", "cardUserName", "张三");
        WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, new Intent().putExtra("money", "200.00"));
        ViewPager pager = withdraw.findViewById(R.id.viewpager);
        // Page 1 is the add-card page after the held card.
        click(pager.getChildAt(1).findViewById(R.id.rl_withdraw_addbankcard));
        // The number with spaces must be taken as the held card, so the add screen stays open with
        // a refusal toast.
        Activity add = addCard(withdraw, "6217 0000 1111 2222");
        assertEquals("该银行卡已绑定", toast());
        assertFalse(add.isFinishing());
    }
}
