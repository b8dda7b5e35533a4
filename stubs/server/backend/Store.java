// Stand-in for the app's backend server (which can't be had here): the in-memory state, seeded from
// seed.json, and one handler for each of the 78 paths the app calls under /rest/, plus the courier query.
// Every reply is computed from this state and the request; a handler throws Fail to refuse.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final String OK = "200", UNBOUND = "300", ERROR = "500";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> ACCOUNTS = Map.of("wallet", "钱包", "account", "预付账户", "agents", "共建值");

    /** A refusal: the envelope gets this code, message and data ([] unless given). */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final String code;
        final Object data;
        Fail(String message) { this(ERROR, message, new JSONArray()); }
        Fail(String code, String message, Object data) { super(message, null, false, false); this.code = code; this.data = data; }
    }
    record Reply(String message, Object data) {}
    record Upload(String field, String fileName, String type, byte[] bytes) {}

    /** One request: its parameters (query and body) and uploaded files. */
    record Request(Map<String, String> params, List<Upload> files) {
        String s(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
        String need(String key, String message) {
            if (s(key).isEmpty()) throw new Fail(message);
            return s(key);
        }
    }

    private final String base;
    private final JSONObject seed;
    private final Map<String, JSONObject> shops = new LinkedHashMap<>(), goods = new LinkedHashMap<>();
    private final List<JSONObject> members = new ArrayList<>(), cart = new ArrayList<>(), orders = new ArrayList<>(),
            addresses = new ArrayList<>(), cards = new ArrayList<>(), withdrawals = new ArrayList<>(), changes = new ArrayList<>(),
            favGoods = new ArrayList<>(), favShops = new ArrayList<>(), reviews = new ArrayList<>(), applies = new ArrayList<>(),
            contacts = new ArrayList<>(), pointAccounts = new ArrayList<>(), pointDetails = new ArrayList<>(), incomes = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>(), tickets = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 10000;

    Store(String base, JSONObject seed) {
        this.base = base;
        this.seed = seed;
        for (JSONObject s : objs(seed.getJSONArray("shops"))) shops.put(id(s), s);
        for (JSONObject g : objs(seed.getJSONArray("goods"))) {
            Map<String, String> values = new HashMap<>();
            for (JSONObject spec : objs(g.getJSONArray("specs")))
                for (JSONObject c : objs(spec.getJSONArray("child"))) values.put(id(c), c.getString("specValue"));
            for (JSONObject pr : products(g))
                pr.put("specValues", Arrays.stream(pr.getString("specIds").split(":")).map(values::get).collect(Collectors.joining(" ")));
            goods.put(id(g), g);
        }
        JSONObject pages = seed.getJSONObject("pages");
        for (String name : pages.keySet())
            files.put(name, new Upload("page", name, "text/html;charset=UTF-8", pages.getString(name).getBytes(StandardCharsets.UTF_8)));
        routes();
    }

    private void routes() {
        // sign-in, SMS codes, passwords
        on("memberLogin", this::memberLogin);
        on("memberRegister", this::memberRegister);
        on("threeLogin", this::threeLogin);
        on("threeLoginRegister", this::threeLoginRegister);
        on("getSysSmsCode", this::getSysSmsCode);
        on("checkSysSmsCode", q -> { checkSms(q.need("phone", "请输入手机号"), q); return ok("验证码正确"); });
        on("initPassWord", this::initPassWord);
        on("updateLoginPassWord", this::updateLoginPassWord);
        on("updateLoginPhone", this::updateLoginPhone);
        on("updatePayPassWord", this::updatePayPassWord);
        // member
        on("memberInfo", q -> ok("", userInfo(me(q, "id"))));
        on("updateMemberInfo", this::updateMemberInfo);
        on("updateMemberShow", q -> { me(q, "id").put("showFlag", 0); return ok("已同意"); });
        on("getRPBasicToken", q -> {
            String ticket = next(), token = newToken();
            tickets.put(ticket, token);
            return ok("获取成功", o("token", token, "ticketId", ticket));
        });
        on("getRPBasicStatus", q -> {
            JSONObject m = me(q, "id");
            if (tickets.remove(q.s("ticketId")) == null) throw new Fail("认证记录不存在");
            m.put("licenceFlag", "1");
            return ok("认证成功");
        });
        on("getKuaJingToken", q -> ok("", o("token", token(me(q, "id")))));
        on("androidInfos", q -> ok("", seed.getJSONObject("appVersion")));
        // home and catalogue
        on("appIndexNavImages", q -> ok("", o("imgList", urls(seed.getJSONArray("guideImages")))));
        on("listSysBanner", q -> rows(q, objs(seed.getJSONArray("banners")),
                b -> o("bannerImg", url(b.getString("bannerImg")), "bannerType", b.getString("bannerType"), "bannerTo", b.getString("bannerTo"), "sfUrl", url(b.getString("sfUrl")))));
        on("indexNav", q -> ok("", o("userNav", url(seed.getString("userNav")), "outShopUrl", url(seed.getString("outShopUrl")),
                "classList", map(objs(seed.getJSONArray("classes")), c -> o("id", id(c), "name", c.getString("name"), "image", url(c.getString("image")), "url", "")))));
        on("listHotShop", q -> rows(q, filter(shops.values(), s -> s.getBooleanValue("hot")), s -> o("id", id(s), "shopShowUrl", url(s.getString("shopShowUrl")))));
        on("listHotGoodsList", q -> rows(q, filter(goods.values(), g -> g.getBooleanValue("hot")), this::goodsCard));
        on("allClassList", q -> rows(q, objs(seed.getJSONArray("classes")), c -> o("id", id(c), "name", c.getString("name"),
                "image", url(c.getString("image")), "child", map(objs(c.getJSONArray("child")),
                        k -> o("id", id(k), "name", k.getString("name"), "image", url(k.getString("image")), "child", new JSONArray())))));
        on("findGoodsList", q -> rows(q, goodsQuery(goods.values(), q), this::goodsCard));
        on("findShopList", q -> rows(q, shopQuery(shops.values(), q), this::shopRow));
        on("infoShop", this::infoShop);
        on("getGoodsById", this::getGoodsById);
        on("getGoodsEvaluateList", q -> rows(q, newest(filter(reviews, r -> r.getString("goodsId").equals(id(theGoods(q.s("id")))))), r -> {
            JSONObject m = member(r.getString("memberId"));
            return o("nickName", m.getString("nickName"), "headImg", url(m.getString("headImg")), "evaluateInfo", r.getString("evaluateInfo"),
                    "evaluateDate", r.getString("createDate"), "evaluateVal", r.getIntValue("evaluateVal"), "evaluateImgs", r.getJSONArray("imgs"));
        }));
        // favourites (the add calls toggle)
        on("addGoodsFavorite", q -> toggle(favGoods, me(q, "memberId"), "goodsId", id(theGoods(q.s("goodsId")))));
        on("findFavoriteList", q -> rows(q, goodsQuery(map(newest(mine(favGoods, me(q, "memberId"))), x -> goods.get(x.getString("goodsId"))), q), this::goodsCard));
        on("addShopFavorite", q -> toggle(favShops, me(q, "memberId"), "shopId", id(theShop(q.s("shopId")))));
        on("findShopFavoriteList", q -> rows(q, shopQuery(map(newest(mine(favShops, me(q, "memberId"))), x -> shops.get(x.getString("shopId"))), q), this::shopRow));
        // cart
        on("addGoodsCart", this::addGoodsCart);
        on("goodsCartCount", q -> new Reply("", o("goodsCartCount", mine(cart, me(q, "memberId")).stream().mapToInt(c -> c.getIntValue("goodsCount")).sum())));
        on("goodsCartList", q -> rows(q, cartGroups(mine(cart, me(q, "memberId"))), g -> g));
        on("updateGoodsCart", this::updateGoodsCart);
        on("deleteCarts", q -> { cart.removeAll(ownLines(me(q, "memberId"), q.need("cartItemIds", "请选择要删除的商品"))); return ok("删除成功"); });
        // orders and payment
        on("submitOrder", q -> payReply(q, this::submitOrder));
        on("goodsOrderToPay", q -> payReply(q, this::goodsOrderToPay));
        on("goodsOrderList", q -> {
            String status = q.s("goodsOrderStatus");
            return rows(q, newest(filter(mine(orders, me(q, "memberId")), od -> !od.getBooleanValue("removed")
                    && (status.isEmpty() || "-1".equals(status) || status.equals(od.getString("goodsOrderStatus"))))), this::orderView);
        });
        on("goodsOrderInfo", q -> ok("", orderView(theOrder(q.s("orderId"), null))));
        on("cancelOrder", q -> {
            JSONObject od = theOrder(q.s("orderId"), me(q, "memberId"));
            if (!"0".equals(od.getString("goodsOrderStatus"))) throw new Fail("只有待付款的订单可以取消");
            od.put("orderCancelReason", q.need("orderCancelReason", "请选择或输入取消原因"));
            od.put("goodsOrderStatus", "5");
            return ok("订单已取消");
        });
        on("sysReasonsList", q -> rows(q, seed.getJSONArray("cancelReasons"), r -> o("name", r)));
        on("receiveOrder", q -> {
            JSONObject od = theOrder(q.s("orderId"), me(q, "memberId"));
            if (!"2".equals(od.getString("goodsOrderStatus"))) throw new Fail("该订单当前不能确认收货");
            od.put("goodsOrderStatus", "3");
            od.put("receiveDate", now());
            return ok("确认收货成功");
        });
        on("removeOrder", q -> {
            JSONObject od = theOrder(q.s("orderId"), me(q, "memberId"));
            if (!List.of("4", "5").contains(od.getString("goodsOrderStatus"))) throw new Fail("只有已完成或已取消的订单可以删除");
            od.put("removed", true);
            return ok("删除成功");
        });
        on("goodsOrderBuy", q -> {
            JSONObject m = me(q, "memberId");
            List<JSONObject> lines = map(objs(theOrder(q.s("orderId"), m).getJSONArray("goodsList")),
                    it -> addToCart(m, it.getString("goodsId"), it.getString("goodsProductId"), it.getIntValue("goodsCount")));
            return ok("已加入购物车", cartGroups(lines).toArray());
        });
        on("evaluateGoodsOrder", this::evaluateGoodsOrder);
        // addresses
        on("memberAddrList", q -> rows(q, myAddresses(me(q, "memberId")), this::addrView));
        on("getAddrDefault", q -> new Reply("", arr(map(filter(myAddresses(me(q, "memberId")), a -> "1".equals(a.getString("defaultFlag"))), this::addrView))));
        on("memberAddrSave", this::memberAddrSave);
        on("memberAddrDel", q -> { addresses.remove(find(addresses, q.need("addrId", "请选择地址"), "地址不存在")); return ok("删除成功"); });
        on("setAddrDefault", q -> { setDefault(find(addresses, q.need("addrId", "请选择地址"), "地址不存在")); return ok("设置成功"); });
        // teammates: members of the same invite tree
        on("selectFrindList", q -> {
            JSONObject m = me(q, "memberId");
            return rows(q, filter(members, x -> teammates(m, x) && x.getString("loginPhone").contains(q.s("searchLoginPhone"))), x -> {
                JSONObject a = myAddresses(x).stream().findFirst().orElse(new JSONObject());
                JSONObject v = o("id", id(x), "nickName", x.getString("nickName"), "loginPhone", x.getString("loginPhone"),
                        "headImg", url(x.getString("headImg")), "trueName", x.getString("trueName"));
                for (String k : List.of("shren", "shdh", "province", "city", "country", "shdz")) v.put(k, a.getString(k) == null ? "" : a.getString(k));
                return v;
            });
        });
        // money: wallet (钱包), account (预付账户, pays orders), agents (共建值, pays vouchers)
        for (String kind : ACCOUNTS.keySet())
            on(kind + "ChangesList", q -> rows(q, newest(filter(mine(changes, me(q, "memberId")), c -> kind.equals(c.getString("kind")))), c -> {
                BigDecimal v = c.getBigDecimal("money");
                return o("id", id(c), "title", c.getString("title"), "money", (v.signum() > 0 ? "+" : "") + fmt(v), "createDate", c.getString("createDate"));
            }));
        on("walletToAccount", q -> move(q, "wallet", "account", "转入预付账户", "从钱包转入"));
        on("accountToWallet", q -> move(q, "account", "wallet", "转到钱包", "从预付账户转入"));
        on("agentsToWallet", q -> move(q, "agents", "wallet", "转到钱包", "从共建值转入"));
        on("agentsToFriend", this::agentsToFriend);
        on("memberTxSave", this::memberTxSave);
        on("memberTxList", q -> rows(q, newest(mine(withdrawals, me(q, "memberId"))), w -> pick(w, "id", "money", "createDate", "txStatusLabel", "bankName")));
        on("memberCardsList", q -> rows(q, mine(cards, me(q, "memberId")), this::cardView));
        on("memberCardSave", this::memberCardSave);
        on("memberCardDel", q -> { cards.remove(find(cards, q.need("cardId", "请选择银行卡"), "银行卡不存在")); return ok("解绑成功"); });
        on("sysBankList", q -> rows(q, objs(seed.getJSONArray("banks")), b -> pick(b, "id", "bankName")));
        // points (福气值, one account per shop) and invites
        on("memberPointList", q -> {
            List<JSONObject> list = filter(mine(pointAccounts, me(q, "memberId")), a -> shops.get(a.getString("shopId")).getString("shopName").contains(q.s("keyWords")));
            list.sort(Comparator.comparing((JSONObject a) -> a.getString("updateDate")).reversed());
            return rows(q, list, a -> {
                JSONObject s = shops.get(a.getString("shopId"));
                return o("id", id(a), "shopId", id(s), "shopName", s.getString("shopName"), "shopShowUrl", url(s.getString("shopShowUrl")),
                        "totalPoint", a.getString("totalPoint"), "updateDate", a.getString("updateDate"));
            });
        });
        on("memberPointDetailsList", q -> {
            String shopId = q.s("shopId");
            LocalDate begin = date(q.s("beginCreateDate")), end = date(q.s("endCreateDate"));
            return rows(q, newest(filter(mine(pointDetails, me(q, "memberId")), d -> {
                LocalDate day = LocalDate.parse(d.getString("createDate").substring(0, 10));
                return (shopId.isEmpty() || shopId.equals(d.getString("shopId"))) && (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end));
            })), d -> pick(d, "title", "point", "createDate", "pointFrom"));
        });
        on("transferPoint", this::transferPoint);
        on("memberIncomeList", q -> {
            JSONObject m = me(q, "memberId");
            int level = "2".equals(q.s("levelFlag")) ? 2 : 1;
            return rows(q, newest(invitees(m, level)), x -> o("friendNickName", x.getString("nickName"), "friendLoginPhone", x.getString("loginPhone"),
                    "friendHeadImg", url(x.getString("headImg")), "money", fmt(income(m, level, id(x)))));
        });
        // merchant application, customer service, content
        on("checkShopApply", q -> rows(q, latestApply(me(q, "memberId")),
                a -> pick(a, "id", "shopName", "shopPerson", "shopPhone", "shopIndustry", "shopScope", "shopStatus")));
        on("submitShopApply", this::submitShopApply);
        on("kfContactSave", q -> {
            contacts.add(o("id", next(), "memberId", id(me(q, "memberId")), "question", q.need("question", "请输入要提交的内容"), "createDate", now()));
            return ok("提交成功");
        });
        on("aboutUs", q -> {
            JSONObject a = seed.getJSONObject("aboutUs");
            return ok("", o("logoUrl", url(a.getString("logoUrl")), "email", a.getString("email"), "phone", a.getString("phone"),
                    "weChat", a.getString("weChat"), "info", a.getString("info")));
        });
        for (String text : List.of("regInfo", "txInfo", "weChatInfo", "incomeInfo"))
            on(text, q -> ok("", o(text, seed.getJSONObject("texts").getString(text))));
    }

    private void on(String path, Function<Request, Reply> handler) { routes.put(path, handler); }

    synchronized Reply call(String path, Request q) {
        Function<Request, Reply> handler = routes.get(path);
        if (handler == null) throw new Fail("404", "接口不存在：" + path, new JSONArray());
        String token = q.s("token");
        if (!token.isEmpty() && members.stream().noneMatch(m -> token.equals(m.getString("token")))) throw new Fail("登录已失效，请重新登录");
        return handler.apply(q);
    }

    // ---------------------------------------------------------------- sign-in, SMS codes, passwords

    private Reply memberLogin(Request q) {
        String phone = q.need("phone", "请输入手机号");
        JSONObject m = byPhone(phone);
        if ("2".equals(q.s("loginType"))) {
            checkSms(phone, q);
            if (m == null) throw new Fail("该手机号尚未注册");
        } else if (m == null || !m.getString("passWord").equals(q.s("passWord"))) {
            throw new Fail("手机号或密码错误");
        }
        m.put("token", newToken());
        return ok("登录成功", userInfo(m));
    }

    private Reply memberRegister(Request q) {
        String phone = phone(q, "phone"), password = password(q, "passWord");
        checkSms(phone, q);
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        newMember(phone, password, inviter(q), "", "");
        return ok("注册成功");
    }

    private Reply threeLogin(Request q) {
        String openId = q.need("openId", "授权失败");
        JSONObject m = first(members, x -> openId.equals(x.getString("openId")));
        if (m == null) throw new Fail(UNBOUND, "该第三方账号尚未绑定手机号", new JSONArray());
        m.put("token", newToken());
        return ok("登录成功", userInfo(m));
    }

    /** Binds a third-party openId to the phone's member, registering the phone first if it is new. */
    private Reply threeLoginRegister(Request q) {
        String phone = phone(q, "phone"), openId = q.need("openId", "授权失败");
        checkSms(phone, q);
        JSONObject bound = first(members, x -> openId.equals(x.getString("openId"))), m = byPhone(phone);
        if (bound != null && bound != m) throw new Fail("该第三方账号已绑定其他手机号");
        if (m == null) m = newMember(phone, password(q, "passWord"), inviter(q), q.s("nickName"), q.s("headImg"));
        else if (!m.getString("openId").isEmpty() && !openId.equals(m.getString("openId"))) throw new Fail("该手机号已绑定其他第三方账号");
        m.put("openId", openId);
        return ok("绑定成功");
    }

    /** Sends a new code (the log stands in for the SMS gateway); data[0].inviteCode is the phone's inviter code, if any. */
    private Reply getSysSmsCode(Request q) {
        String phone = phone(q, "phone"), code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, code);
        System.out.println("[backend] SMS to " + phone + " (codeType " + q.s("codeType") + "): " + code);
        JSONObject m = byPhone(phone), inviter = m == null ? null : member(m.getString("inviterId"));
        return ok("验证码已发送", o("inviteCode", inviter == null ? "" : inviter.getString("inviteCode")));
    }

    private Reply initPassWord(Request q) {
        String phone = q.need("phone", "请输入手机号"), password = password(q, "passWord");
        checkSms(phone, q);
        JSONObject m = byPhone(phone);
        if (m == null) throw new Fail("该手机号尚未注册");
        m.put("passWord", password);
        return ok("密码已重置");
    }

    private Reply updateLoginPassWord(Request q) {
        JSONObject m = me(q, "id");
        if (!m.getString("passWord").equals(q.s("oldPassWord"))) throw new Fail("旧密码错误");
        m.put("passWord", password(q, "newPassWord"));
        return ok("修改密码成功");
    }

    private Reply updateLoginPhone(Request q) {
        JSONObject m = me(q, "id");
        if (!m.getString("passWord").equals(q.s("loginPassWord"))) throw new Fail("登录密码错误");
        String phone = phone(q, "newLoginPhone");
        JSONObject other = byPhone(phone);
        if (other != null) throw new Fail(other == m ? "新手机号与原手机号相同" : "该手机号已被使用");
        checkSms(phone, q);
        m.put("loginPhone", phone);
        return ok("修改成功");
    }

    private Reply updatePayPassWord(Request q) {
        JSONObject m = me(q, "id");
        if (!q.s("payPassWord").matches("\\d{6}")) throw new Fail("支付密码须为6位数字");
        checkSms(m.getString("loginPhone"), q);
        m.put("payPassWord", q.s("payPassWord"));
        return ok("支付密码设置成功");
    }

    private JSONObject newMember(String phone, String password, JSONObject inviter, String nickName, String headImg) {
        JSONObject fresh = seed.getJSONObject("newMember");
        String code = "";
        while (code.isEmpty() || byInviteCode(code) != null)
            code = random.ints(6, 0, 32).mapToObj(i -> String.valueOf("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(i))).collect(Collectors.joining());
        JSONObject m = o("id", next(), "loginPhone", phone, "passWord", password, "payPassWord", "", "openId", "",
                "nickName", nickName.isEmpty() ? "会员" + phone.substring(phone.length() - 4) : nickName,
                "headImg", headImg.isEmpty() ? fresh.getString("headImg") : headImg, "inviteCode", code, "inviterId", inviter == null ? "" : id(inviter),
                "account", BigDecimal.ZERO, "wallet", BigDecimal.ZERO, "agents", BigDecimal.ZERO, "licenceFlag", "0",
                "province", "", "city", "", "country", "", "memberSign", "", "showFlag", 1, "token", "", "trueName", "", "createDate", now());
        members.add(m);
        return m;
    }

    private JSONObject inviter(Request q) {
        if (q.s("inviteCode").isEmpty()) return null;
        JSONObject inviter = byInviteCode(q.s("inviteCode").toUpperCase(Locale.ROOT));
        if (inviter == null) throw new Fail("邀请码不存在");
        return inviter;
    }

    /** A check does not use the code up: the app checks it, then sends it again with the action. */
    private void checkSms(String phone, Request q) {
        if (!sms.containsKey(phone)) throw new Fail("请先获取验证码");
        if (!sms.get(phone).equals(q.s("code"))) throw new Fail("验证码错误");
    }

    private String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    private String token(JSONObject m) {
        if (m.getString("token").isEmpty()) m.put("token", newToken());
        return m.getString("token");
    }

    // ---------------------------------------------------------------- member

    private JSONObject userInfo(JSONObject m) {
        JSONObject fresh = seed.getJSONObject("newMember");
        BigDecimal one = income(m, 1, null), two = income(m, 2, null);
        return o("id", id(m), "token", m.getString("token"), "loginPhone", m.getString("loginPhone"), "nickName", m.getString("nickName"),
                "headImg", url(m.getString("headImg")), "trueName", m.getString("trueName"), "account", fmt(dec(m, "account")),
                "wallet", fmt(dec(m, "wallet")), "agents", fmt(dec(m, "agents")), "payPassword", m.getString("payPassWord").isEmpty() ? "" : "******",
                "licenceFlag", m.getString("licenceFlag"), "inviteCode", m.getString("inviteCode"),
                "inviteCodeImg", url("/img/qr-" + m.getString("inviteCode") + ".png"), "levelName", fresh.getString("levelName"),
                "operationCenter", fresh.getString("operationCenter"), "province", m.getString("province"), "city", m.getString("city"),
                "country", m.getString("country"), "memberSign", m.getString("memberSign"), "showFlag", m.getIntValue("showFlag"),
                "scShopCount", String.valueOf(mine(favShops, m).size()), "scGoodsCount", String.valueOf(mine(favGoods, m).size()),
                "scPointCount", String.valueOf(mine(pointAccounts, m).stream().mapToInt(a -> a.getIntValue("totalPoint")).sum()),
                "memberLevelOne", String.valueOf(invitees(m, 1).size()), "memberLevelTwo", String.valueOf(invitees(m, 2).size()),
                "memberIncomeOne", fmt(one), "memberIncomeTwo", fmt(two), "memberIncome", fmt(one.add(two)));
    }

    private Reply updateMemberInfo(Request q) {
        JSONObject m = me(q, "id");
        m.put("nickName", q.need("nickName", "请输入昵称"));
        for (String k : List.of("province", "city", "country", "memberSign")) m.put(k, q.s(k));
        q.files().stream().filter(u -> u.field().equals("headImg")).findFirst().or(() -> q.files().stream().findFirst())
                .ifPresent(u -> m.put("headImg", save(u)));
        return ok("修改成功");
    }

    // ---------------------------------------------------------------- catalogue

    private List<JSONObject> goodsQuery(Collection<JSONObject> list, Request q) {
        String shopId = q.s("shopId"), words = q.s("keyWords"), classId = q.s("classId");
        Set<String> classIds = new HashSet<>(Set.of(classId));
        for (JSONObject c : objs(seed.getJSONArray("classes")))
            if (id(c).equals(classId)) classIds.addAll(map(objs(c.getJSONArray("child")), Store::id));
        return sort(filter(list, g -> (shopId.isEmpty() || shopId.equals(g.getString("shopId"))) && g.getString("goodsName").contains(words)
                && (classId.isEmpty() || classIds.contains(g.getString("classId")))), q,
                Comparator.comparing(g -> cheapest(g).getBigDecimal("goodsPriceVip")),
                Comparator.comparingLong(g -> reviews.stream().filter(r -> r.getString("goodsId").equals(id(g))).count()));
    }

    private List<JSONObject> shopQuery(Collection<JSONObject> list, Request q) {
        String words = q.s("keyWords"), area = q.s("area");
        return sort(filter(list, s -> s.getString("shopName").contains(words)
                && (area.isEmpty() || List.of(s.getString("province"), s.getString("city"), s.getString("country")).contains(area))), q,
                Comparator.comparing(s -> shopPrice(s, false)), Comparator.comparingInt(s -> shopGoods(s).stream().mapToInt(g -> g.getIntValue("goodsSaleNum")).sum()));
    }

    /** orderBy 1 sorts by price, 2 by reviews (goods, "商品评价") or sales (shops); orderType 2 is ascending (the up arrow), else descending. */
    private static List<JSONObject> sort(List<JSONObject> list, Request q, Comparator<JSONObject> price, Comparator<JSONObject> sales) {
        Comparator<JSONObject> by = "1".equals(q.s("orderBy")) ? price : "2".equals(q.s("orderBy")) ? sales : null;
        if (by != null) list.sort("2".equals(q.s("orderType")) ? by : by.reversed());
        return list;
    }

    private Reply infoShop(Request q) {
        JSONObject s = theShop(q.s("id")), fav = favourite(favShops, q.s("memberId"), "shopId", id(s));
        return ok("", o("id", id(s), "shopName", s.getString("shopName"), "shopInfo", s.getString("shopInfo"), "shopLicence", s.getString("shopLicence"),
                "shopShowUrl", url(s.getString("shopShowUrl")), "shopLogoUrl", url(s.getString("shopLogoUrl")),
                "shopBannerUrlList", urls(s.getJSONArray("shopBannerUrlList")), "favoriteId", fav == null ? "" : id(fav)));
    }

    /** The goods detail; the spec dialog matches the chosen child ids against the keys of goodsSpecResultList ("a:b"). */
    private Reply getGoodsById(Request q) {
        JSONObject g = theGoods(q.s("id")), low = cheapest(g), fav = favourite(favGoods, q.s("memberId"), "goodsId", id(g));
        List<JSONObject> specs = map(objs(g.getJSONArray("specs")), sp -> o("specId", sp.getString("specId"), "specName", sp.getString("specName"),
                "child", map(objs(sp.getJSONArray("child")), c -> pick(c, "id", "specValue"))));
        List<JSONObject> results = map(products(g), pr -> o(pr.getString("specIds"), List.of(o("goodsPrice", pr.getBigDecimal("goodsPrice"),
                "goodsPriceVip", pr.getBigDecimal("goodsPriceVip"), "specValues", pr.getString("specValues"), "goodsProductId", pr.getString("goodsProductId"),
                "goodsKc", pr.getString("goodsKc"), "specImg", url(pr.getString("specImg"))))));
        return ok("", o("id", id(g), "goodsName", g.getString("goodsName"), "shopId", g.getString("shopId"),
                "shopName", shops.get(g.getString("shopId")).getString("shopName"), "goodsPrice", fmt(low.getBigDecimal("goodsPrice")),
                "goodsPriceVip", fmt(low.getBigDecimal("goodsPriceVip")), "goodsSaleNum", g.getIntValue("goodsSaleNum"), "goodsShare", g.getString("goodsShare"),
                "goodsKc", String.valueOf(products(g).stream().mapToInt(x -> x.getIntValue("goodsKc")).sum()), "goodsPoint", g.getString("goodsPoint"),
                "goodsMainImg", url(g.getString("goodsMainImg")), "goodsImgsList", urls(g.getJSONArray("goodsImgsList")), "goodsInfo", g.getString("goodsInfo"),
                "goodsPhone", g.getString("goodsPhone"), "favoriteId", fav == null ? "" : id(fav), "sfUrl", "", "sfFee", "",
                "shiftFee", g.getString("shiftFee"), "specValues", low.getString("specValues"), "goodsSpecList", specs, "goodsSpecResultList", results));
    }

    private JSONObject goodsCard(JSONObject g) {
        JSONObject low = cheapest(g);
        return o("id", id(g), "goodsId", id(g), "goodsName", g.getString("goodsName"), "goodsMainImg", url(g.getString("goodsMainImg")),
                "goodsPrice", fmt(low.getBigDecimal("goodsPrice")), "goodsPriceVip", fmt(low.getBigDecimal("goodsPriceVip")),
                "goodsSaleNum", g.getIntValue("goodsSaleNum"), "specValues", "", "sfUrl", "", "sfFee", "");
    }

    /** A merchant row; id and shopId are both the shop id (the two lists navigate by different fields). */
    private JSONObject shopRow(JSONObject s) {
        return o("id", id(s), "shopId", id(s), "shopName", s.getString("shopName"), "shopShowUrl", url(s.getString("shopShowUrl")),
                "totalCount", shopGoods(s).size(), "goodsPriceMin", fmt(shopPrice(s, false)), "goodsPriceMax", fmt(shopPrice(s, true)));
    }

    private List<JSONObject> shopGoods(JSONObject s) { return filter(goods.values(), g -> id(s).equals(g.getString("shopId"))); }

    private BigDecimal shopPrice(JSONObject s, boolean max) {
        return shopGoods(s).stream().flatMap(g -> products(g).stream()).map(x -> x.getBigDecimal("goodsPriceVip"))
                .reduce(max ? BigDecimal::max : BigDecimal::min).orElse(BigDecimal.ZERO);
    }

    private static List<JSONObject> products(JSONObject g) { return objs(g.getJSONArray("products")); }

    private static JSONObject cheapest(JSONObject g) {
        return products(g).stream().min(Comparator.comparing(x -> x.getBigDecimal("goodsPriceVip"))).orElseThrow();
    }

    private JSONObject product(String goodsId, String productId) {
        return first(products(theGoods(goodsId)), x -> x.getString("goodsProductId").equals(productId));
    }

    // ---------------------------------------------------------------- favourites

    private Reply toggle(List<JSONObject> favs, JSONObject m, String key, String id) {
        JSONObject fav = favourite(favs, id(m), key, id);
        if (fav != null) {
            favs.remove(fav);
            return ok("已取消收藏");
        }
        favs.add(o("id", next(), "memberId", id(m), key, id, "createDate", now()));
        return ok("收藏成功");
    }

    private static JSONObject favourite(List<JSONObject> favs, String memberId, String key, String id) {
        return first(favs, x -> x.getString("memberId").equals(memberId) && x.getString(key).equals(id));
    }

    // ---------------------------------------------------------------- cart

    /** Adds to the cart (or to the same product's line); data is that line's shop group, which buy-now pays for. */
    private Reply addGoodsCart(Request q) {
        JSONObject m = me(q, "memberId"), g = theGoods(q.s("goodsId"));
        String productId = q.need("goodsProductId", "请选择商品规格");
        if (first(products(g), x -> x.getString("goodsProductId").equals(productId)) == null) throw new Fail("请选择商品规格");
        return ok("添加购物车成功", cartGroups(List.of(addToCart(m, id(g), productId, count(q)))).toArray());
    }

    private JSONObject addToCart(JSONObject m, String goodsId, String productId, int count) {
        JSONObject line = first(mine(cart, m), c -> c.getString("goodsProductId").equals(productId));
        int total = count + (line == null ? 0 : line.getIntValue("goodsCount"));
        checkStock(goodsId, productId, total);
        if (line == null) cart.add(line = o("id", next(), "memberId", id(m), "goodsId", goodsId, "goodsProductId", productId));
        line.put("goodsCount", total);
        return line;
    }

    private Reply updateGoodsCart(Request q) {
        JSONObject line = ownLines(me(q, "memberId"), q.s("cartItemId")).get(0);
        int count = count(q);
        checkStock(line.getString("goodsId"), line.getString("goodsProductId"), count);
        line.put("goodsCount", count);
        return ok("修改成功");
    }

    private List<JSONObject> ownLines(JSONObject m, String ids) {
        List<JSONObject> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject line = first(mine(cart, m), c -> id(c).equals(id.trim()));
            if (line == null) throw new Fail("购物车商品不存在，请刷新购物车");
            if (!lines.contains(line)) lines.add(line);
        }
        return lines;
    }

    private static int count(Request q) {
        try {
            if (Integer.parseInt(q.s("goodsCount")) >= 1) return Integer.parseInt(q.s("goodsCount"));
        } catch (NumberFormatException ignored) { }
        throw new Fail("商品数量不正确");
    }

    private void checkStock(String goodsId, String productId, int count) {
        if (product(goodsId, productId).getIntValue("goodsKc") < count) throw new Fail("库存不足");
    }

    /** Cart lines grouped by shop, newest line first, as the cart and the checkout read them. */
    private List<JSONObject> cartGroups(List<JSONObject> lines) {
        Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
        String memberId = lines.isEmpty() ? "" : lines.get(0).getString("memberId");
        for (JSONObject c : newest(lines)) {
            JSONObject g = goods.get(c.getString("goodsId")), pr = product(id(g), c.getString("goodsProductId"));
            byShop.computeIfAbsent(g.getString("shopId"), k -> new ArrayList<>()).add(o("cartItemId", id(c), "goodsId", id(g),
                    "goodsMainImage", url(pr.getString("specImg")), "goodsName", g.getString("goodsName"), "goodsCount", c.getIntValue("goodsCount"),
                    "goodsPrice", fmt(pr.getBigDecimal("goodsPrice")), "goodsPriceVip", fmt(pr.getBigDecimal("goodsPriceVip")),
                    "specValues", pr.getString("specValues"), "agentsRatio", g.getString("agentsRatio"), "shiftFee", g.getString("shiftFee")));
        }
        List<JSONObject> groups = new ArrayList<>();
        byShop.forEach((shopId, items) -> {
            JSONObject s = shops.get(shopId);
            groups.add(o("shopId", shopId, "shopName", s.getString("shopName"), "shopLogoUrl", url(s.getString("shopLogoUrl")),
                    "cartId", memberId + "-" + shopId, "cartItems", items));
        });
        return groups;
    }

    // ---------------------------------------------------------------- orders and payment

    /** Payment replies are read through one bean whose data[0] is read even on failure, so data is never empty. */
    private static Reply payReply(Request q, Function<Request, Reply> body) {
        try {
            return body.apply(q);
        } catch (Fail e) {
            throw new Fail(e.code, e.getMessage(), arr(List.of(o("orderNo", "", "codeUrl", "", "data", ""))));
        }
    }

    /** One order per shop entry of orderItemList, from the member's cart lines; payType 1 pays from the account at once. */
    private Reply submitOrder(Request q) {
        JSONObject m = me(q, "memberId");
        String payType = payType(q), friendId = q.s("friendId");
        String shren = q.need("shren", "请添加收货地址"), shdh = q.need("shdh", "请添加收货地址"), shdz = q.need("shdz", "请添加收货地址");
        if (!friendId.isEmpty() && !teammates(m, member(friendId))) throw new Fail("只能为队友下单");
        List<JSONObject> entries;
        try {
            entries = objs(JSON.parseArray(q.need("orderItemList", "请选择要结算的商品")));
        } catch (Fail e) {
            throw e;
        } catch (RuntimeException e) {
            throw new Fail("订单数据有误");
        }
        if (entries.isEmpty()) throw new Fail("请选择要结算的商品");
        List<JSONObject> made = new ArrayList<>(), used = new ArrayList<>();
        BigDecimal coupons = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (JSONObject e : entries) {
            String shopId = e.getString("shopId");
            JSONArray items = new JSONArray();
            BigDecimal amount = BigDecimal.ZERO, ship = BigDecimal.ZERO, maxCoupon = BigDecimal.ZERO;
            int points = 0, count = 0;
            for (JSONObject c : ownLines(m, Objects.toString(e.getString("cartItemId"), ""))) {
                JSONObject g = goods.get(c.getString("goodsId")), pr = product(id(g), c.getString("goodsProductId"));
                if (!g.getString("shopId").equals(shopId) || used.contains(c)) throw new Fail("订单数据有误");
                int n = c.getIntValue("goodsCount");
                checkStock(id(g), pr.getString("goodsProductId"), n);
                BigDecimal price = pr.getBigDecimal("goodsPriceVip"), sum = price.multiply(BigDecimal.valueOf(n));
                amount = amount.add(sum);
                ship = ship.add(new BigDecimal(g.getString("shiftFee")));
                maxCoupon = maxCoupon.add(sum.multiply(new BigDecimal(g.getString("agentsRatio"))));
                points += g.getIntValue("goodsPoint") * n;
                count += n;
                used.add(c);
                items.add(o("orderItemId", next(), "goodsId", id(g), "goodsProductId", pr.getString("goodsProductId"), "goodsName", g.getString("goodsName"),
                        "goodsMainImg", pr.getString("specImg"), "goodsPrice", fmt(price), "goodsPriceVip", fmt(price), "goodsCount", String.valueOf(n),
                        "SpecValues", pr.getString("specValues"), "goodsPoint", g.getString("goodsPoint"), "evaluated", false));
            }
            BigDecimal coupon = decimal(e.getString("couponMoney"), "代金券金额不正确");
            if (coupon.compareTo(maxCoupon.setScale(2, RoundingMode.DOWN)) > 0) throw new Fail("代金券金额超出最大可用金额");
            BigDecimal price = amount.add(ship).subtract(coupon).max(BigDecimal.ZERO);
            coupons = coupons.add(coupon);
            total = total.add(price);
            String orderId = next();
            made.add(o("orderId", orderId, "orderNo", "GX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + orderId,
                    "memberId", id(m), "friendId", friendId, "orderFlag", friendId.isEmpty() ? "0" : "1", "goodsOrderStatus", "0", "payType", payType,
                    "shopId", shopId, "totalPrice", fmt(price), "totalGoodsPoint", String.valueOf(points), "totalGoodsCout", String.valueOf(count),
                    "couponMoney", fmt(coupon), "orderMark", Objects.toString(e.getString("orderMark"), ""), "shren", shren, "shdh", shdh, "shdz", shdz,
                    "createDate", now(), "payDate", "", "deliverDate", "", "receiveDate", "", "logisticsName", "", "logisticsCode", "", "logisticsNo", "",
                    "logisticsPhone", "", "evaluateFlag", "0", "orderCancelReason", "", "removed", false, "goodsList", items));
        }
        if (coupons.compareTo(dec(m, "agents")) > 0) throw new Fail("共建值不足，无法使用该代金券");
        if ("1".equals(payType)) checkBalancePay(m, q, total);
        orders.addAll(made);
        cart.removeAll(used);
        if ("1".equals(payType)) made.forEach(this::payByBalance);
        String orderNos = made.stream().map(x -> x.getString("orderNo")).collect(Collectors.joining(","));
        return ok("1".equals(payType) ? "支付成功" : "订单已提交，请完成支付", o("orderNo", orderNos,
                "codeUrl", alipayUrl(payType, orderNos), "data", made.stream().map(x -> x.getString("orderId")).collect(Collectors.joining(","))));
    }

    /** Pays an unpaid order: payType 1 from the account; the outside payment services (2, 3) leave it unpaid (see markPaid). */
    private Reply goodsOrderToPay(Request q) {
        JSONObject od = theOrder(q.s("orderId"), q.s("memberId").isEmpty() ? null : me(q, "memberId")), m = member(od.getString("memberId"));
        String payType = payType(q);
        if (!"0".equals(od.getString("goodsOrderStatus"))) throw new Fail("订单状态已变更，无需支付");
        if (new BigDecimal(od.getString("couponMoney")).compareTo(dec(m, "agents")) > 0) throw new Fail("共建值不足，无法使用该代金券");
        if ("1".equals(payType)) {
            checkBalancePay(m, q, new BigDecimal(od.getString("totalPrice")));
            payByBalance(od);
        }
        od.put("payType", payType);
        return ok("1".equals(payType) ? "支付成功" : "请完成支付", o("orderNo", od.getString("orderNo"), "codeUrl", alipayUrl(payType, od.getString("orderNo")), "data", od.getString("orderId")));
    }

    /** Alipay (payType 2) opens the stand-in's own page for the orders, see alipayPage. */
    private String alipayUrl(String payType, String orderNos) { return "2".equals(payType) ? base + "/alipay?orderNo=" + orderNos : ""; }

    private static String payType(Request q) {
        if (!List.of("1", "2", "3").contains(q.s("payType"))) throw new Fail("请选择支付方式");
        return q.s("payType");
    }

    private static void checkBalancePay(JSONObject m, Request q, BigDecimal total) {
        if (m.getString("payPassWord").isEmpty()) throw new Fail("请先设置支付密码");
        if (!m.getString("payPassWord").equals(q.s("payPassword"))) throw new Fail("支付密码错误");
        if (total.compareTo(dec(m, "account")) > 0) throw new Fail("余额不足，请选择其他支付方式");
    }

    private void payByBalance(JSONObject od) {
        paid(od, "1");
        credit(member(od.getString("memberId")), "account", new BigDecimal(od.getString("totalPrice")).negate(), "订单支付 " + od.getString("orderNo"));
    }

    /** Marks an unpaid order paid: uses the voucher, counts sales and stock, credits points and referral income. */
    private void paid(JSONObject od, String payType) {
        JSONObject m = member(od.getString("memberId"));
        BigDecimal coupon = new BigDecimal(od.getString("couponMoney")), total = new BigDecimal(od.getString("totalPrice"));
        if (coupon.compareTo(dec(m, "agents")) > 0) throw new Fail("共建值不足，无法使用该代金券");
        if (coupon.signum() > 0) credit(m, "agents", coupon.negate(), "代金券抵扣 " + od.getString("orderNo"));
        od.fluentPut("goodsOrderStatus", "1").fluentPut("payType", payType).put("payDate", now());
        for (JSONObject it : objs(od.getJSONArray("goodsList"))) {
            JSONObject g = goods.get(it.getString("goodsId")), pr = product(id(g), it.getString("goodsProductId"));
            g.put("goodsSaleNum", g.getIntValue("goodsSaleNum") + it.getIntValue("goodsCount"));
            pr.put("goodsKc", Math.max(0, pr.getIntValue("goodsKc") - it.getIntValue("goodsCount")));
        }
        if (od.getIntValue("totalGoodsPoint") > 0) addPoints(m, od.getString("shopId"), od.getIntValue("totalGoodsPoint"), "购物获得 " + od.getString("orderNo"), "0");
        JSONObject inviter = member(m.getString("inviterId"));
        for (int level = 1; level <= 2 && inviter != null; level++) {
            BigDecimal money = total.multiply(seed.getJSONObject("incomeRatio").getBigDecimal(level == 1 ? "one" : "two")).setScale(2, RoundingMode.DOWN);
            if (money.signum() > 0) {
                credit(inviter, "wallet", money, (level == 1 ? "一级" : "二级") + "推荐收益");
                incomes.add(o("id", next(), "memberId", id(inviter), "friendId", id(m), "level", level, "money", money, "createDate", now()));
            }
            inviter = member(inviter.getString("inviterId"));
        }
    }

    /** One review per goods line (status 3 = to review); the order is done (4) once every line is reviewed. */
    private Reply evaluateGoodsOrder(Request q) {
        JSONObject m = me(q, "memberId"), od = theOrder(q.s("orderId"), m);
        if (!"3".equals(od.getString("goodsOrderStatus"))) throw new Fail("该订单当前不能评价");
        List<JSONObject> list, items = objs(od.getJSONArray("goodsList")), made = new ArrayList<>();
        try {
            list = objs(JSON.parseArray(q.s("goodsValuateList")));
        } catch (RuntimeException e) {
            throw new Fail("评价数据有误");
        }
        if (list.isEmpty()) throw new Fail("请填写评价内容");
        for (JSONObject e : list) {
            JSONObject it = first(items, x -> x.getString("orderItemId").equals(e.getString("orderItemId")));
            if (it == null) throw new Fail("评价的商品不在该订单中");
            if (it.getBooleanValue("evaluated") || made.stream().anyMatch(r -> r.get("item") == it)) throw new Fail("该商品已评价");
            int stars = (int) Math.round(decimal(e.getString("evaluateVal"), "请给商品打分").doubleValue());
            if (stars < 1 || stars > 5) throw new Fail("请给商品打分");
            if (e.getString("evaluateInfo") == null || e.getString("evaluateInfo").isBlank()) throw new Fail("请输入评价内容");
            made.add(o("item", it, "id", next(), "memberId", id(m), "goodsId", it.getString("goodsId"), "orderId", od.getString("orderId"),
                    "orderItemId", it.getString("orderItemId"), "evaluateVal", stars, "evaluateInfo", e.getString("evaluateInfo").trim(), "createDate", now()));
        }
        for (JSONObject r : made) {
            JSONObject it = (JSONObject) r.remove("item");
            r.put("imgs", map(filter(q.files(), u -> u.field().equals("file_" + it.getString("orderItemId")) || list.size() == 1), u -> url(save(u))));
            it.put("evaluated", true);
            reviews.add(r);
        }
        if (items.stream().allMatch(x -> x.getBooleanValue("evaluated"))) od.fluentPut("goodsOrderStatus", "4").put("evaluateFlag", "1");
        return ok("评价成功");
    }

    private JSONObject orderView(JSONObject od) {
        JSONObject v = pick(od, "orderId", "orderNo", "goodsOrderStatus", "orderFlag", "payType", "shopId", "totalPrice", "totalGoodsPoint",
                "totalGoodsCout", "couponMoney", "orderMark", "shren", "shdh", "shdz", "createDate", "payDate", "deliverDate", "receiveDate",
                "logisticsName", "logisticsCode", "logisticsNo", "logisticsPhone", "evaluateFlag", "orderCancelReason");
        JSONObject s = shops.get(od.getString("shopId"));
        return v.fluentPut("shopName", s.getString("shopName")).fluentPut("shopLogoUrl", url(s.getString("shopLogoUrl")))
                .fluentPut("goodsList", map(objs(od.getJSONArray("goodsList")), it -> pick(it, "orderItemId", "goodsId", "goodsName", "goodsMainImg",
                        "goodsPrice", "goodsPriceVip", "goodsCount", "SpecValues", "goodsPoint").fluentPut("goodsMainImg", url(it.getString("goodsMainImg")))));
    }

    private JSONObject theOrder(String orderId, JSONObject owner) {
        JSONObject od = first(orders, x -> x.getString("orderId").equals(orderId) && !x.getBooleanValue("removed"));
        if (od == null || owner != null && !id(owner).equals(od.getString("memberId"))) throw new Fail("订单不存在");
        return od;
    }

    // ---------------------------------------------------------------- addresses

    private List<JSONObject> myAddresses(JSONObject m) {
        List<JSONObject> list = newest(mine(addresses, m));
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("defaultFlag")).reversed());
        return list;
    }

    private JSONObject addrView(JSONObject a) { return pick(a, "id", "shren", "shdh", "province", "city", "country", "shdz", "defaultFlag"); }

    private Reply memberAddrSave(Request q) {
        JSONObject m = me(q, "memberId");
        String addrId = q.s("addrId");
        JSONObject a = addrId.isEmpty() ? o("id", next(), "memberId", id(m), "defaultFlag", "0") : first(mine(addresses, m), x -> id(x).equals(addrId));
        if (a == null) throw new Fail("地址不存在");
        a.fluentPut("shren", q.need("shren", "请填写姓名")).fluentPut("shdh", q.need("shdh", "请填写手机号"))
                .fluentPut("province", q.need("province", "请选择省市区")).fluentPut("city", q.s("city")).fluentPut("country", q.s("country"))
                .put("shdz", q.need("shdz", "请输入地址详情"));
        if (addrId.isEmpty()) addresses.add(a);
        if ("1".equals(q.s("defaultFlag")) || filter(mine(addresses, m), x -> "1".equals(x.getString("defaultFlag"))).isEmpty()) setDefault(a);
        else a.put("defaultFlag", "0");
        return ok("保存成功");
    }

    private void setDefault(JSONObject a) {
        for (JSONObject x : addresses) if (x.getString("memberId").equals(a.getString("memberId"))) x.put("defaultFlag", "0");
        a.put("defaultFlag", "1");
    }

    // ---------------------------------------------------------------- teammates, money

    private JSONObject root(JSONObject m) {
        Set<JSONObject> seen = new HashSet<>();
        while (member(m.getString("inviterId")) != null && seen.add(m)) m = member(m.getString("inviterId"));
        return m;
    }

    private boolean teammates(JSONObject a, JSONObject b) { return a != null && b != null && a != b && root(a) == root(b); }

    private void credit(JSONObject m, String kind, BigDecimal amount, String title) {
        m.put(kind, dec(m, kind).add(amount));
        changes.add(o("id", next(), "memberId", id(m), "kind", kind, "title", title, "money", amount, "createDate", now()));
    }

    private Reply move(Request q, String from, String to, String outTitle, String inTitle) {
        JSONObject m = me(q, "memberId");
        BigDecimal amount = amount(q);
        if (amount.compareTo(dec(m, from)) > 0) throw new Fail(ACCOUNTS.get(from) + "余额不足");
        credit(m, from, amount.negate(), outTitle);
        credit(m, to, amount, inTitle);
        return ok("转出成功");
    }

    private Reply agentsToFriend(Request q) {
        JSONObject m = me(q, "memberId"), friend = member(q.s("friendId"));
        BigDecimal amount = amount(q);
        if (!teammates(m, friend)) throw new Fail("请选择队友");
        checkSms(m.getString("loginPhone"), q);
        if (amount.compareTo(dec(m, "agents")) > 0) throw new Fail("共建值余额不足");
        credit(m, "agents", amount.negate(), "转给队友 " + friend.getString("nickName"));
        credit(friend, "agents", amount, "队友 " + m.getString("nickName") + " 转入");
        return ok("转出成功");
    }

    private Reply memberTxSave(Request q) {
        JSONObject m = me(q, "memberId");
        BigDecimal amount = amount(q);
        JSONObject card = first(mine(cards, m), c -> id(c).equals(q.s("cardId")));
        if (card == null) throw new Fail("请先添加银行卡");
        if (amount.compareTo(dec(m, "wallet")) > 0) throw new Fail("钱包余额不足");
        credit(m, "wallet", amount.negate(), "提现");
        String no = card.getString("cardNo");
        withdrawals.add(o("id", next(), "memberId", id(m), "cardId", id(card), "money", fmt(amount), "txStatusLabel", "审核中",
                "bankName", cardView(card).getString("bankName") + "(尾号" + no.substring(no.length() - 4) + ")", "createDate", now()));
        return ok("提现申请已提交");
    }

    private JSONObject cardView(JSONObject c) {
        JSONObject bank = find(objs(seed.getJSONArray("banks")), c.getString("bankId"), "银行不存在");
        return pick(c, "id", "bankId", "cardNo", "cardUserName").fluentPut("bankName", bank.getString("bankName")).fluentPut("bankColor", bank.getString("bankColor"));
    }

    private Reply memberCardSave(Request q) {
        JSONObject m = me(q, "memberId");
        String cardNo = q.s("cardNo").replace(" ", ""), cardId = q.s("cardId");
        if (first(objs(seed.getJSONArray("banks")), b -> id(b).equals(q.s("bankId"))) == null) throw new Fail("请选择银行卡归属公司");
        if (!cardNo.matches("\\d{12,19}")) throw new Fail("银行卡号格式不正确");
        String name = q.need("cardUserName", "请输入持卡人姓名");
        JSONObject card = cardId.isEmpty() ? o("id", next(), "memberId", id(m)) : first(mine(cards, m), c -> id(c).equals(cardId));
        if (card == null) throw new Fail("银行卡不存在");
        if (first(mine(cards, m), c -> c != card && c.getString("cardNo").equals(cardNo)) != null) throw new Fail("该银行卡已绑定");
        card.fluentPut("bankId", q.s("bankId")).fluentPut("cardNo", cardNo).put("cardUserName", name);
        if (cardId.isEmpty()) cards.add(card);
        return ok("保存成功");
    }

    // ---------------------------------------------------------------- points, invites, merchant applications

    /** pointFrom: 0 purchase (1 referral and 2 good review are never earned here), 3 transfer between teammates. */
    private void addPoints(JSONObject m, String shopId, int points, String title, String from) {
        JSONObject acc = first(mine(pointAccounts, m), a -> a.getString("shopId").equals(shopId));
        if (acc == null) pointAccounts.add(acc = o("id", next(), "memberId", id(m), "shopId", shopId, "totalPoint", 0));
        acc.fluentPut("totalPoint", acc.getIntValue("totalPoint") + points).put("updateDate", now());
        pointDetails.add(o("id", next(), "memberId", id(m), "shopId", shopId, "title", title, "point", (points > 0 ? "+" : "") + points,
                "pointFrom", from, "createDate", now()));
    }

    private Reply transferPoint(Request q) {
        JSONObject m = me(q, "memberId"), friend = member(q.s("friendId"));
        JSONObject acc = first(mine(pointAccounts, m), a -> id(a).equals(q.s("pointId")));
        if (acc == null) throw new Fail("福气值账户不存在");
        if (!teammates(m, friend)) throw new Fail("选择转赠队友");
        if (!q.s("point").matches("[1-9]\\d{0,8}")) throw new Fail("请输入正确的转赠数量");
        int points = Integer.parseInt(q.s("point"));
        checkSms(m.getString("loginPhone"), q);
        if (points > acc.getIntValue("totalPoint")) throw new Fail("福气值不足");
        addPoints(m, acc.getString("shopId"), -points, "转赠给队友 " + friend.getString("nickName"), "3");
        addPoints(friend, acc.getString("shopId"), points, "队友 " + m.getString("nickName") + " 转赠", "3");
        return ok("转赠成功");
    }

    private List<JSONObject> invitees(JSONObject m, int level) {
        List<JSONObject> one = filter(members, x -> id(m).equals(x.getString("inviterId")));
        return level == 1 ? one : filter(members, x -> one.stream().anyMatch(i -> id(i).equals(x.getString("inviterId"))));
    }

    /** Referral income of m at this level, from one friend or (friendId null) from all. */
    private BigDecimal income(JSONObject m, int level, String friendId) {
        return filter(incomes, i -> i.getString("memberId").equals(id(m)) && i.getIntValue("level") == level
                && (friendId == null || friendId.equals(i.getString("friendId")))).stream().map(i -> dec(i, "money")).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private List<JSONObject> latestApply(JSONObject m) {
        List<JSONObject> list = newest(mine(applies, m));
        return list.isEmpty() ? list : list.subList(0, 1);
    }

    /** shopStatus: 0 pending, 1 approved, 2 rejected (may apply again), as the Me tab reads it. */
    private Reply submitShopApply(Request q) {
        JSONObject m = me(q, "memberId");
        JSONObject a = o("id", next(), "memberId", id(m), "shopName", q.need("shopName", "请输入公司名称"), "shopIndustry", q.need("shopIndustry", "请选择所属行业"),
                "shopPerson", q.need("shopPerson", "请输入法人姓名"), "shopPhone", q.need("shopPhone", "请输入法人手机号"),
                "shopScope", q.need("shopScope", "请输经营范围的详细地址"), "shopStatus", "0");
        for (JSONObject last : latestApply(m)) {
            if ("0".equals(last.getString("shopStatus"))) throw new Fail("待审核请耐心等待");
            if ("1".equals(last.getString("shopStatus"))) throw new Fail("已通过审核请等待客服与您联系");
        }
        applies.add(a);
        return ok("已经提交待审核");
    }

    // ---------------------------------------------------------------- courier query, files, test access

    /** The courier's tracking query {customer, sign, param={com,num}}: a timeline from the order carrying the waybill. */
    synchronized JSONObject courier(Request q) {
        JSONObject param;
        try {
            param = JSON.parseObject(q.s("param"));
        } catch (RuntimeException e) {
            param = null;
        }
        // Only the form of sign is checked here (32 uppercase hex digits), and it is never
        // recomputed from param and customer, so any well-formed value passes; the courier's own
        // query service refuses a sign that does not match the request.
        if (param == null || q.s("customer").isEmpty() || !q.s("sign").matches("[0-9A-F]{32}")) return o("status", "400", "message", "参数错误", "data", List.of());
        String com = param.getString("com"), num = param.getString("num");
        JSONObject od = first(orders, x -> !x.getString("logisticsNo").isEmpty() && x.getString("logisticsNo").equals(num) && x.getString("logisticsCode").equals(com));
        if (od == null) return o("status", "400", "message", "查询无结果，请隔段时间再查", "data", List.of());
        List<JSONObject> data = new ArrayList<>();
        String sent = od.getString("deliverDate"), moving = LocalDateTime.parse(sent, TIME).plusMinutes(1).format(TIME), got = od.getString("receiveDate");
        if (!got.isEmpty()) data.add(o("time", got, "ftime", got, "context", "快件已签收，签收人：" + od.getString("shren")));
        data.add(o("time", moving, "ftime", moving, "context", "快件运输中，发往 " + od.getString("shdz")));
        data.add(o("time", sent, "ftime", sent, "context", "商家已发货，" + od.getString("logisticsName") + "已揽收"));
        return o("message", "ok", "status", "200", "state", got.isEmpty() ? "0" : "3", "com", com, "nu", num, "data", data);
    }

    private String save(Upload u) {
        String name = Objects.toString(u.fileName(), "").replaceAll(".*[/\\\\]", "");
        String stored = next() + (name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        files.put(stored, u);
        return "/files/" + stored;
    }

    synchronized Upload file(String name) { return files.get(name); }

    synchronized String smsCode(String phone) { return sms.get(phone); }

    /** The Alipay page (the payment service can't be had): each order's number, amount and state; it pays nothing. */
    synchronized String alipayPage(String orderNos) {
        List<String> wanted = Arrays.asList(orderNos.split(","));
        StringBuilder page = new StringBuilder("<html><body><h3>支付宝支付</h3>");
        for (JSONObject od : orders) {
            if (!wanted.contains(od.getString("orderNo"))) continue;
            page.append("<p>订单号：").append(od.getString("orderNo")).append("<br>金额：¥").append(od.getString("totalPrice"))
                    .append("<br>").append("0".equals(od.getString("goodsOrderStatus")) ? "未支付" : "已支付").append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    synchronized void markPaid(String orderId) {
        JSONObject od = theOrder(orderId, null);
        if (!"0".equals(od.getString("goodsOrderStatus"))) throw new IllegalStateException("order " + orderId + " is not unpaid");
        paid(od, od.getString("payType"));
    }

    synchronized void ship(String orderId) {
        JSONObject od = theOrder(orderId, null);
        if (!"1".equals(od.getString("goodsOrderStatus"))) throw new IllegalStateException("order " + orderId + " is not waiting for shipment");
        od.putAll(pick(seed.getJSONObject("courier"), "logisticsName", "logisticsCode", "logisticsPhone"));
        od.fluentPut("logisticsNo", "EX" + (1_000_000_000L + Long.parseLong(orderId))).fluentPut("deliverDate", now()).put("goodsOrderStatus", "2");
    }

    synchronized void reviewShopApply(String phone, boolean approve) {
        List<JSONObject> last = latestApply(requireMember(phone));
        if (last.isEmpty()) throw new IllegalStateException("no merchant application from " + phone);
        last.get(0).put("shopStatus", approve ? "1" : "2");
    }

    synchronized void credit(String phone, String kind, BigDecimal amount) {
        if (!ACCOUNTS.containsKey(kind)) throw new IllegalArgumentException("kind must be wallet, account or agents");
        credit(requireMember(phone), kind, amount, "系统调整");
    }

    synchronized JSONObject memberRecord(String phone) {
        JSONObject m = byPhone(phone);
        return m == null ? null : JSON.parseObject(JSON.toJSONString(m)).fluentPut("userInfo", userInfo(m));
    }

    synchronized JSONArray ordersOf(String phone) {
        return arr(map(newest(mine(orders, requireMember(phone))), od -> orderView(od).fluentPut("removed", od.getBooleanValue("removed"))));
    }

    private JSONObject requireMember(String phone) {
        JSONObject m = byPhone(phone);
        if (m == null) throw new IllegalArgumentException("no member with phone " + phone);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    private static String phone(Request q, String key) {
        if (!q.need(key, "请输入手机号").matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return q.s(key);
    }

    private static String password(Request q, String key) {
        if (q.need(key, "请输入密码").length() < 6) throw new Fail("密码至少6位");
        return q.s(key);
    }

    private static BigDecimal amount(Request q) {
        BigDecimal v = decimal(q.s("money"), "请输入金额");
        if (v.signum() <= 0) throw new Fail("请输入金额");
        return v;
    }

    /** A non-negative amount with at most two decimals; empty means zero. */
    private static BigDecimal decimal(String text, String message) {
        if (text == null || text.isBlank()) return BigDecimal.ZERO;
        try {
            BigDecimal v = new BigDecimal(text.trim()).stripTrailingZeros();
            if (v.signum() >= 0 && v.scale() <= 2) return v;
        } catch (NumberFormatException ignored) { }
        throw new Fail(message);
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Fail("日期格式不正确");
        }
    }

    private static String fmt(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static BigDecimal dec(JSONObject o, String key) { return o.getBigDecimal(key) == null ? BigDecimal.ZERO : o.getBigDecimal(key); }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private String next() { return String.valueOf(++seq); }

    private static String id(JSONObject o) { return o.getString("id"); }

    private String url(String path) { return path == null ? "" : path.isEmpty() || path.startsWith("http") ? path : base + path; }

    private List<String> urls(JSONArray paths) { return map(paths, p -> url((String) p)); }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** A copy of these fields, money as "0.00" and missing ones as "". */
    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject j = new JSONObject(true);
        for (String k : keys) j.put(k, from.get(k) == null ? "" : from.get(k) instanceof BigDecimal b ? fmt(b) : from.get(k));
        return j;
    }

    private static Reply ok(String message, Object... rows) { return new Reply(message, arr(Arrays.asList(rows))); }

    /** One page of the list by pageNo (from 1) and pageSize (10 by default), each row made by view; without pageNo the whole list. */
    private static <T> Reply rows(Request q, List<T> all, Function<T, Object> view) {
        List<T> list = all;
        if (!q.s("pageNo").isEmpty()) {
            try {
                int no = Math.max(1, Integer.parseInt(q.s("pageNo"))), size = q.s("pageSize").isEmpty() ? 10 : Math.max(1, Integer.parseInt(q.s("pageSize")));
                int from = (int) Math.min(all.size(), (long) (no - 1) * size);
                list = all.subList(from, Math.min(all.size(), from + size));
            } catch (NumberFormatException e) {
                throw new Fail("分页参数不正确");
            }
        }
        return new Reply("查询成功", arr(map(list, view)));
    }

    private static List<JSONObject> objs(List<?> array) { return array == null ? new ArrayList<>() : map(array, x -> (JSONObject) x); }

    private static JSONArray arr(Collection<?> list) {
        JSONArray a = new JSONArray();
        a.addAll(list);
        return a;
    }

    private static <T, R> List<R> map(Collection<T> list, Function<T, R> f) { return list.stream().map(f).collect(Collectors.toCollection(ArrayList::new)); }

    private static <T> List<T> filter(Collection<T> list, Predicate<T> test) { return list.stream().filter(test).collect(Collectors.toCollection(ArrayList::new)); }

    private static <T> T first(Collection<T> list, Predicate<T> test) { return list.stream().filter(test).findFirst().orElse(null); }

    /** Newest first: records are appended in time order. */
    private static List<JSONObject> newest(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static List<JSONObject> mine(List<JSONObject> list, JSONObject m) { return filter(list, x -> id(m).equals(x.getString("memberId"))); }

    private static JSONObject find(List<JSONObject> list, String id, String message) {
        JSONObject x = first(list, o -> id(o).equals(id));
        if (x == null) throw new Fail(message);
        return x;
    }

    private JSONObject member(String id) { return id == null || id.isEmpty() ? null : first(members, m -> id(m).equals(id)); }

    private JSONObject byPhone(String phone) { return first(members, m -> m.getString("loginPhone").equals(phone)); }

    private JSONObject byInviteCode(String code) { return first(members, m -> m.getString("inviteCode").equals(code)); }

    private JSONObject me(Request q, String key) {
        JSONObject m = member(q.s(key));
        if (m == null) throw new Fail("请先登录");
        return m;
    }

    private JSONObject theGoods(String id) {
        if (!goods.containsKey(id)) throw new Fail("商品不存在或已下架");
        return goods.get(id);
    }

    private JSONObject theShop(String id) {
        if (!shops.containsKey(id)) throw new Fail("商家不存在");
        return shops.get(id);
    }
}
