// Stand-in for the app's backend server, which can't be had here: what each /api endpoint checks, changes and answers.
package backend;

import backend.Store.Bid;
import backend.Store.Card;
import backend.Store.Entry;
import backend.Store.Loan;
import backend.Store.Message;
import backend.Store.Order;
import backend.Store.Plan;
import backend.Store.Refused;
import backend.Store.User;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.maskPhone;
import static backend.Store.money;
import static backend.Store.refuseIf;
import static backend.Store.str;
import static backend.Store.time;
import static backend.Store.yuan;

/**
 * The endpoints. Parameter names are the values of the app's R.string keys (each is its own name,
 * e.g. "token", "recharge_money"). Replies are the {status, info, data} envelope; the data shapes
 * follow the app's beans, whose field names are the JSON keys. Paged lists take "page" (from 1)
 * and answer an empty list past the end, which is how the app's presenters see the end.
 */
class Api {
    static final int PAGE_SIZE = 5;
    static final int LOGIN_TIME_LIMIT = 7 * 24 * 3600;

    /** A reply with its own info text; any other result of a call is the data of "操作成功". */
    static class Reply {
        final int status;
        final String info;
        final Object data;

        Reply(int status, String info, Object data) {
            this.status = status;
            this.info = info;
            this.data = data;
        }
    }

    private final Store store;
    private final Backend backend;

    Api(Store store, Backend backend) {
        this.store = store;
        this.backend = backend;
    }

    /** Public GETs; the encrypted marker is checked before. Null for an unknown path. */
    Object get(String path, Map<String, String> p, String origin) {
        switch (path) {
            case "/api/index/time":
                return String.valueOf(System.currentTimeMillis() / 1000);
            case "/api/index/upgrade":
                return obj("app_id", store.seed.getAsJsonObject("app").get("version_code").getAsInt(),
                        "app_file_md5", backend.apkMd5());
            case "/api/index/index":
                return home(origin);
            case "/api/index/invest":
                List<Object> loans = new ArrayList<>();
                for (Loan l : page(store.loans, p)) {
                    loans.add(loanJson(l, origin));
                }
                return obj("borrow", loans);
            case "/api/index/detail":
                return detail(p, origin);
            case "/api/index/invest_list":
                return investList(p);
            case "/api/index/activity":
                return obj("list", articles("activities", p, origin));
            case "/api/index/report":
                return obj("list", articles("reports", p, origin));
            case "/api/index/lists":
                return obj("list", notices(p.get("cid"), origin));
            case "/api/index/check_login":
                User u = store.session(p.get("token"));
                if (u == null) {
                    return new Reply(10000, "登录已失效，请重新登录", null);
                }
                return obj("user_phone", maskPhone(u.phone));
            default:
                return null;
        }
    }

    /** Sign-in POSTs (no session needed). Null for an unknown path. */
    Object sign(String path, Map<String, String> p) {
        String phone = p.get("phone");
        User u = phone == null ? null : store.user(phone);
        refuseIf(u == null && path.matches("/api/sign/(find_sms|resets|reseting)"), "该手机号未注册");
        switch (path) {
            case "/api/sign/reg_sms":
                refuseIf(phone == null || !phone.matches("1[3-9][0-9]{9}"), "手机号码格式不正确");
                refuseIf(u != null, "该手机号已注册");
                store.sendSmsCode(phone, "注册");
                return new Reply(1, "验证码已发送", null);
            case "/api/sign/reg":
                store.checkSmsCode(phone, p.get("scode"));
                String token = store.register(phone, p.get("password"), p.get("exp_phone"));
                store.smsCodes.remove(phone);
                return new Reply(1, "注册成功", loginData(token));
            case "/api/sign/login":
                refuseIf(u == null || !u.password.equals(p.get("password")), "手机号或密码错误");
                return new Reply(1, "登录成功", loginData(store.newSession(u)));
            case "/api/sign/find_sms":
                store.sendSmsCode(phone, "找回密码");
                return new Reply(1, "验证码已发送", null);
            case "/api/sign/resets":
                store.checkSmsCode(phone, p.get("scode"));
                return new Reply(1, "验证成功", null);
            case "/api/sign/reseting":
                store.checkSmsCode(phone, p.get("scode"));
                u.password = Store.checkPassword(p.get("password"));
                store.smsCodes.remove(phone);
                store.sessions.values().removeAll(Collections.singleton(u));
                return new Reply(1, "密码重置成功，请重新登录", null);
            default:
                return null;
        }
    }

    /** User POSTs; u is the token's user. Null for an unknown path. */
    Object user(String path, Map<String, String> p, User u, String origin) {
        store.settle(u);
        switch (path) {
            case "/api/uc/center":
                return center(u);
            case "/api/uc/logout":
                store.sessions.remove(p.get("token"));
                return new Reply(1, "已安全退出", null);
            case "/api/uc/reset_password":
                refuseIf(!u.password.equals(p.get("password")), "原密码错误");
                refuseIf(p.get("password1") == null || !p.get("password1").equals(p.get("password2")), "两次输入的新密码不一致");
                u.password = Store.checkPassword(p.get("password1"));
                return new Reply(1, "密码修改成功", null);
            case "/api/uc/safe_index":
                return obj("id_status", u.realName.isEmpty() ? 0 : 1, "bank_status", u.bank == null ? 0 : 1,
                        "bank_card", u.bank == null ? "" : tail(u.bank.cardId));
            case "/api/uc/idcard_index":
                return obj("real_name", u.realName.isEmpty() ? "" : u.realName.charAt(0) + stars(u.realName.length() - 1),
                        "idcard", u.idCard.isEmpty() ? "" : u.idCard.substring(0, 4) + stars(10) + u.idCard.substring(14));
            case "/api/uc/idcard":
                return idcard(p, u);
            case "/api/uc/check_idcard":
                refuseIf(u.realName.isEmpty() || !u.realName.equals(p.get("real_name2"))
                        || !u.idCard.equalsIgnoreCase(p.get("idcard")), "姓名或身份证号与实名信息不符");
                return new Reply(1, "验证成功", null);
            case "/api/uc/friend":
                return friends(p, u);
            case "/api/uc/friend_reward":
                return friendRewards(p, u);
            case "/api/uc/msg":
                return messages(p, u);
            case "/api/uc/share":
                JsonObject invite = store.seed.getAsJsonObject("invite");
                return obj("share", obj("title", str(invite, "title"), "desc", str(invite, "desc"),
                        "image", origin + "/static/img/" + str(invite, "img") + ".png",
                        "url", origin + "/article/" + str(invite, "id") + ".html?exp_phone=" + u.phone));
            case "/api/uc/bank_index":
            case "/api/uc/edit_bank_index":
                return obj("info", obj("real_name", u.realName), "bank", bankCard(u, origin, true));
            case "/api/uc/bank_list":
                List<Object> banks = new ArrayList<>();
                for (JsonObject bank : store.seedList("banks")) {
                    banks.add(bankJson(bank, origin));
                }
                return obj("bank_list", banks);
            case "/api/uc/bind":
            case "/api/uc/edit_bank":
                return bind(path.endsWith("bind"), p, u);
            case "/api/uc/recharge":
                Map<String, Object> bank = bankCard(u, origin, false);
                if (bank != null) {
                    bank.put("card_limit", str(store.bank(u.bank.bankCode), "card_limit"));
                }
                return obj("bank", bank);
            case "/api/uc/quick_pay":
                return quickPay(p, u);
            case "/api/uc/ready_pay":
                return readyPay(p, u);
            case "/api/uc/recharge_log":
                return rechargeLog(p, u);
            case "/api/uc/withdraw":
                return obj("account_money", yuan(u.balance), "bank", bankCard(u, origin, false));
            case "/api/uc/withdrawing":
                return withdraw(p, u);
            case "/api/uc/withdraw_log":
                return withdrawLog(p, u);
            case "/api/uc/money_log":
                return moneyLog(p, u);
            case "/api/uc/card":
                List<Object> cards = new ArrayList<>();
                for (Card c : store.usableCards(u)) {
                    cards.add(cardJson(c));
                }
                return cards;
            case "/api/uc/invest":
                List<Object> bids = new ArrayList<>();
                for (Bid b : page(store.bids(u), p)) {
                    bids.add(obj("borrow_id", b.loan.id, "add_time", time(b.time), "investor_capital", yuan(b.amount),
                            "investor_interest", yuan(b.interest), "status_name", collected(b) ? "已回款" : "回款中"));
                }
                return bids;
            case "/api/uc/invest_detail":
                return plans(p, u);
            case "/api/uc/investing":
                return invest(p, u);
            case "/api/uc/auto_invest":
                return obj("account_money", yuan(u.balance), "auto_list", u.autoRule, "repayment", store.seedList("repayment"));
            case "/api/uc/open_auto_invest":
                refuseIf(u.autoRule == null || !u.autoRule.get("id").equals(p.get("id")), "请先设置自动投标");
                refuseIf(!"1".equals(p.get("status")) && !"0".equals(p.get("status")), "状态不正确");
                u.autoRule.put("status", p.get("status"));
                return new Reply(1, "1".equals(p.get("status")) ? "自动投标已开启" : "自动投标已关闭", null);
            case "/api/uc/add_auto_invest_index":
                return obj("account_money", yuan(u.balance), "use_card_counts", store.usableCards(u).size(),
                        "repayment", store.seedList("repayment"));
            case "/api/uc/add_auto_invest":
                return autoRule(p, u);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ public pages

    private Object home(String origin) {
        List<Object> ads = new ArrayList<>();
        for (JsonObject o : store.seedList("ads")) {
            // The app puts its own site root before img, so img is a path.
            ads.add(obj("img", "static/img/" + str(o, "img") + ".png", "info", str(o, "title"),
                    "url", origin + "/article/" + str(o, "id") + ".html"));
        }
        List<Object> notices = notices(null, origin);
        Loan newLoan = null;
        Loan loan = null;
        for (Loan l : store.loans) {
            if ("2".equals(l.tps) && (newLoan == null || newLoan.full() && !l.full())) {
                newLoan = l;
            }
            if (!"2".equals(l.tps) && (loan == null || loan.full() && !l.full())) {
                loan = l;
            }
        }
        return obj("ad", ads, "notice", notices.subList(0, Math.min(5, notices.size())),
                "new_borrow", newLoan == null ? null : loanJson(newLoan, origin),
                "borrow", loan == null ? null : loanJson(loan, origin));
    }

    private Object detail(Map<String, String> p, String origin) {
        Loan loan = store.loan(p.get("id"));
        refuseIf(loan == null, "标的不存在");
        User u = store.session(p.get("token"));
        return obj("account_money", u == null ? "0.00" : yuan(u.balance),
                "card_counts", u == null ? "0" : String.valueOf(store.usableCards(u).size()),
                "bank_status", u == null || u.bank == null ? "0" : "1",
                "id_status", u == null || u.realName.isEmpty() ? "0" : "1",
                "borrow", loanJson(loan, origin));
    }

    private Object investList(Map<String, String> p) {
        Loan loan = store.loan(p.get("id"));
        refuseIf(loan == null, "标的不存在");
        List<Bid> bids = new ArrayList<>(loan.bids);
        Collections.reverse(bids);
        List<Object> list = new ArrayList<>();
        for (Bid b : page(bids, p)) {
            list.add(obj("username", b.username, "investor_capital", yuan(b.amount), "add_time", time(b.time)));
        }
        return obj("invest_list", list);
    }

    private List<Object> articles(String kind, Map<String, String> p, String origin) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : page(store.seedList(kind), p)) {
            String url = origin + "/article/" + str(o, "id") + ".html";
            if (kind.equals("reports")) {
                // The app puts its own site root before img, so img is an absolute path.
                list.add(obj("title", str(o, "title"), "img", "/static/img/" + str(o, "img") + ".png", "url", url));
            } else {
                list.add(obj("title", str(o, "title"), "art_img", "static/img/" + str(o, "img") + ".png",
                        "art_set", str(o, "open"), "art_url", url));
            }
        }
        return list;
    }

    /** Notices of a category (all when cid is null), newest first as in the seed. */
    private List<Object> notices(String cid, String origin) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : store.seedList("notices")) {
            if (cid != null && !cid.equals(str(o, "cid"))) {
                continue;
            }
            long t = Store.parseTime(str(o, "time"));
            list.add(obj("id", str(o, "id"), "title", str(o, "title"), "url", origin + "/article/" + str(o, "id") + ".html",
                    "art_info", str(o, "content"), "art_time", String.valueOf(t / 1000), "art_format_time", Store.date(t)));
        }
        return list;
    }

    /** A loan as InvestDetailBean/InvestListBean/HomeBean read it. */
    private Map<String, Object> loanJson(Loan l, String origin) {
        List<Object> photos = new ArrayList<>();
        for (String[] photo : l.photos) {
            // The app puts its own site root before img, so img is a path.
            photos.add(obj("img", "static/img/" + photo[0] + ".png", "info", photo[1]));
        }
        long wan = 0;
        for (Plan plan : store.schedule(l, 1000000, 0)) {
            wan += plan.interest;
        }
        String repaymentName = "";
        for (JsonObject o : store.seedList("repayment")) {
            if (str(o, "key").equals(l.repaymentType)) {
                repaymentName = str(o, "name");
            }
        }
        return obj("id", l.id, "product_type", l.productType, "pro_provide", l.provider,
                "progress", BigDecimal.valueOf(l.raised * 100).divide(BigDecimal.valueOf(l.amount), 2, RoundingMode.DOWN).toPlainString(),
                "borrow_name", l.name, "borrow_money", yuan(l.amount), "borrow_interest_rate", l.rate,
                "borrow_duration", String.valueOf(l.days), "borrow_min", String.valueOf(l.min / 100),
                "borrow_max", String.valueOf(l.max / 100), "repayment_type", l.repaymentType,
                "repayment_type_name", repaymentName, "wan_interest", yuan(wan),
                "borrow_status", l.full() ? "6" : "2", "borrow_status_name", l.full() ? "还款中" : "投标中",
                "borrow_info", l.info, "product_info", l.productInfo, "add_time", l.addTime,
                "has_borrow", yuan(l.raised), "remaining_time", String.valueOf(l.days),
                "borrow_times", String.valueOf(l.bids.size()), "borrow_tps", l.tps, "updata", photos);
    }

    // ------------------------------------------------------------------ account

    private Map<String, Object> loginData(String token) {
        User u = store.session(token);
        return obj("login_token", token, "login_time_limit", LOGIN_TIME_LIMIT, "auto_status", autoStatus(u));
    }

    /** 1 on, 0 off, 2 no rule yet (the app then opens the form that creates one). */
    private static int autoStatus(User u) {
        return u.autoRule == null ? 2 : autoOn(u) ? 1 : 0;
    }

    private static boolean autoOn(User u) {
        return u.autoRule != null && "1".equals(u.autoRule.get("status"));
    }

    private Object center(User u) {
        long collect = store.toCollect(u);
        int unread = 0;
        for (Message m : store.messages) {
            if (m.uid == u.id && !m.read) {
                unread++;
            }
        }
        Map<String, Object> user = obj("id", String.valueOf(u.id), "user_name", maskPhone(u.phone),
                "user_phone", maskPhone(u.phone), "id_status", u.realName.isEmpty() ? "0" : "1", "phone_status", "1",
                "email_status", "0", "bank_status", u.bank == null ? 0 : 1, "account_money", yuan(u.balance),
                "money_freeze", "0.00", "money_collect", yuan(collect),
                "total_money", (u.balance + collect) / 100.0, "total_interest", store.earned(u) / 100.0,
                "is_borrow", "0", "card_id", u.bank == null ? "" : tail(u.bank.cardId));
        return obj("user", user, "auto_status", String.valueOf(autoStatus(u)),
                "card", String.valueOf(store.usableCards(u).size()), "unread", unread);
    }

    private Object idcard(Map<String, String> p, User u) {
        refuseIf(!u.realName.isEmpty(), "您已完成实名认证");
        String name = p.get("real_name2");
        String id = p.get("idcard");
        refuseIf(name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}"), "请输入正确的真实姓名");
        refuseIf(id == null || !id.matches("[0-9]{17}[0-9Xx]"), "请输入正确的身份证号");
        for (User other : store.users) {
            refuseIf(other.idCard.equalsIgnoreCase(id), "该身份证号已被认证");
        }
        u.realName = name;
        u.idCard = id.toUpperCase();
        store.message(u, "实名认证成功");
        return new Reply(1, "实名认证成功", null);
    }

    private Object friends(Map<String, String> p, User u) {
        List<User> all = new ArrayList<>();
        int real = 0;
        int invested = 0;
        for (User f : store.users) {
            if (u.phone.equals(f.referrer)) {
                all.add(0, f);
                real += f.realName.isEmpty() ? 0 : 1;
                invested += store.bids(f).isEmpty() ? 0 : 1;
            }
        }
        List<Object> list = new ArrayList<>();
        for (User f : page(all, p)) {
            list.add(obj("user_phone", maskPhone(f.phone), "reg_time", time(f.regTime),
                    "real_name", f.realName.isEmpty() ? "未实名" : f.realName.charAt(0) + stars(f.realName.length() - 1),
                    "invest_status", store.bids(f).isEmpty() ? "未投资" : "已投资"));
        }
        return obj("list", list, "reg_count", String.valueOf(all.size()), "real_name_count", String.valueOf(real),
                "invest_count", String.valueOf(invested));
    }

    private Object friendRewards(Map<String, String> p, User u) {
        List<Entry> all = store.mine(store.fundLog, u, "推荐奖励");
        long sum = 0;
        long month = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        for (Entry r : all) {
            sum += r.amount;
            month += format.format(r.time).equals(format.format(System.currentTimeMillis())) ? r.amount : 0;
        }
        List<Object> list = new ArrayList<>();
        for (Entry r : page(all, p)) {
            list.add(obj("add_time", time(r.time), "type", r.type, "affect_money", yuan(r.amount)));
        }
        return obj("list", list, "all_count", yuan(sum), "month_count", yuan(month));
    }

    private Object messages(Map<String, String> p, User u) {
        List<Object> list = new ArrayList<>();
        for (Message m : page(store.mine(store.messages, u, null), p)) {
            m.read = true;
            list.add(obj("title", m.title, "send_time", time(m.time)));
        }
        return list;
    }

    // ------------------------------------------------------------------ bank card

    private Map<String, Object> bankJson(JsonObject bank, String origin) {
        return obj("bank_name", str(bank, "bank_name"), "bank_code", str(bank, "bank_code"),
                "card_limit", str(bank, "card_limit"), "img", origin + "/static/img/" + str(bank, "img") + ".png");
    }

    /** The user's card; full gives the whole record (bank_index), else the short one. */
    private Map<String, Object> bankCard(User u, String origin, boolean full) {
        if (u.bank == null) {
            return null;
        }
        JsonObject bank = store.bank(u.bank.bankCode);
        String masked = u.bank.cardId.substring(0, 4) + stars(u.bank.cardId.length() - 8) + tail(u.bank.cardId);
        Map<String, Object> m = obj("img", origin + "/static/img/" + str(bank, "img") + ".png",
                "bank_name", str(bank, "bank_name"), "card_id", full ? masked : tail(u.bank.cardId));
        if (full) {
            m.putAll(obj("bank_user", u.realName, "province", u.bank.province, "city", u.bank.city,
                    "district", u.bank.district, "card_address", u.bank.address, "uid", String.valueOf(u.id),
                    "cid", String.valueOf(u.bank.id)));
        }
        return m;
    }

    private Object bind(boolean bind, Map<String, String> p, User u) {
        refuseIf(u.realName.isEmpty(), "请先完成实名认证");
        refuseIf(bind && u.bank != null, "您已绑定银行卡");
        refuseIf(!bind && (u.bank == null || !String.valueOf(u.bank.id).equals(p.get("cid"))), "银行卡信息不存在");
        refuseIf(p.get("bank_code") == null || store.bank(p.get("bank_code")) == null, "请选择开户银行");
        refuseIf(p.get("card_id") == null || !p.get("card_id").matches("[0-9]{12,19}"), "请输入正确的银行卡号");
        refuseIf(p.get("city") == null || p.get("city").isEmpty(), "请选择开户城市");
        Store.BankCard card = new Store.BankCard();
        card.id = store.newId();
        card.bankCode = p.get("bank_code");
        card.cardId = p.get("card_id");
        card.province = value(p, "province");
        card.city = p.get("city");
        card.district = value(p, "county");
        card.address = value(p, "card_address");
        u.bank = card;
        store.message(u, bind ? "银行卡绑定成功" : "银行卡更换成功");
        return new Reply(1, bind ? "银行卡绑定成功" : "银行卡更换成功", null);
    }

    // ------------------------------------------------------------------ recharge and withdraw

    private Object quickPay(Map<String, String> p, User u) {
        refuseIf(u.bank == null, "请先绑定银行卡");
        long amount = positive(p.get("recharge_money"));
        Order o = new Order();
        o.uid = u.id;
        o.amount = amount;
        o.sn = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(o.time) + store.newId();
        o.payCode = store.newCode(12);
        o.code = store.sendSmsCode(u.phone, "充值" + yuan(amount) + "元，");
        store.orders.add(o);
        return obj("order_sn", o.sn, "pay_code", o.payCode);
    }

    private Object readyPay(Map<String, String> p, User u) {
        Order order = null;
        for (Order o : store.orders) {
            if (o.uid == u.id && o.sn.equals(p.get("order_sn")) && o.payCode.equals(p.get("pay_code"))) {
                order = o;
            }
        }
        refuseIf(order == null, "请先获取验证码");
        refuseIf(order.paid, "该订单已支付");
        refuseIf(!order.code.equals(p.get("check_code")), "验证码错误");
        order.paid = true;
        store.move(u, order.amount, "充值", "快捷充值，订单号" + order.sn);
        store.message(u, "充值" + yuan(order.amount) + "元成功");
        return new Reply(1, "充值成功", null);
    }

    private Object rechargeLog(Map<String, String> p, User u) {
        List<Object> list = new ArrayList<>();
        for (Order o : page(store.mine(store.orders, u, null), p)) {
            list.add(obj("add_time", time(o.time), "status", o.paid ? "1" : "0",
                    "status_name", o.paid ? "充值成功" : "待支付", "money", yuan(o.amount)));
        }
        return list;
    }

    private Object withdraw(Map<String, String> p, User u) {
        refuseIf(u.bank == null, "请先绑定银行卡");
        long amount = positive(p.get("withdraw_money"));
        refuseIf(amount > u.balance, "可用余额不足");
        store.move(u, -amount, "提现", "提现到尾号" + tail(u.bank.cardId) + "的银行卡");
        store.message(u, "提现" + yuan(amount) + "元成功");
        return new Reply(1, "提现成功", null);
    }

    private Object withdrawLog(Map<String, String> p, User u) {
        List<Object> list = new ArrayList<>();
        for (Entry w : page(store.mine(store.fundLog, u, "提现"), p)) {
            list.add(obj("add_time", time(w.time), "withdraw_status", "2", "status_name", "提现成功",
                    "withdraw_money", yuan(-w.amount)));
        }
        return list;
    }

    /** The fund log, newest first; "times" ("2024-5") keeps one month. */
    private Object moneyLog(Map<String, String> p, User u) {
        String month = null;
        if (p.get("times") != null && !p.get("times").isEmpty()) {
            try {
                String[] parts = p.get("times").split("-");
                month = Integer.parseInt(parts[0].trim()) + "-" + Integer.parseInt(parts[1].trim());
            } catch (RuntimeException e) {
                throw new Refused("日期格式不正确");
            }
        }
        List<Entry> all = new ArrayList<>();
        for (Entry e : store.mine(store.fundLog, u, null)) {
            if (month == null || month.equals(new SimpleDateFormat("yyyy-M").format(e.time))) {
                all.add(e);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Entry e : page(all, p)) {
            list.add(obj("type_name", e.type, "add_time", time(e.time), "info", e.info, "affect_money", yuan(e.amount)));
        }
        return obj("list", list);
    }

    // ------------------------------------------------------------------ investing

    private Map<String, Object> cardJson(Card c) {
        return obj("id", String.valueOf(c.id), "uid", String.valueOf(c.uid), "title", c.title, "type", "1",
                "use_time", c.useTime == 0 ? "" : time(c.useTime), "borrow_id", c.loanId,
                "invest_id", c.bidId == 0 ? "" : String.valueOf(c.bidId), "money", String.valueOf(c.money / 100),
                "time_limit", String.valueOf(c.timeLimit), "money_limit", String.valueOf(c.moneyLimit / 100),
                "type_name", "红包", "status_name", c.useTime == 0 ? "未使用" : "已使用",
                "expired_time", Store.date(c.expires), "status", c.useTime == 0 ? "0" : "1", "add_time", time(c.addTime));
    }

    private static boolean collected(Bid b) {
        for (Plan p : b.plans) {
            if ("7".equals(p.status)) {
                return false;
            }
        }
        return true;
    }

    /** Repayment plans with status "7" (to collect, by due date) or "1" (collected, newest first). */
    private Object plans(Map<String, String> p, User u) {
        String status = "1".equals(p.get("status")) ? "1" : "7";
        List<Plan> all = new ArrayList<>();
        for (Bid b : store.bids(u)) {
            for (Plan plan : b.plans) {
                if (status.equals(plan.status)) {
                    all.add(plan);
                }
            }
        }
        final boolean due = status.equals("7");
        Collections.sort(all, new Comparator<Plan>() {
            @Override
            public int compare(Plan a, Plan b) {
                return due ? Long.compare(a.due, b.due) : Long.compare(b.paidTime, a.paidTime);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Plan plan : page(all, p)) {
            list.add(obj("borrow_id", plan.bid.loan.id, "sort_order", String.valueOf(plan.order),
                    "capital", yuan(plan.capital), "interest", yuan(plan.interest), "status", plan.status,
                    "deadline", Store.date(due ? plan.due : plan.paidTime)));
        }
        return list;
    }

    /**
     * A bid: the loan must be open, the amount within its remainder, at least its minimum (unless
     * it takes the rest) and within the per-user maximum; a new-investor loan takes only users
     * with no other bids; a red packet must be the user's, unused, unexpired, and fit the amount
     * and the loan's term; the balance must cover the amount.
     */
    private Object invest(Map<String, String> p, User u) {
        Loan loan = store.loan(p.get("borrow_id"));
        refuseIf(loan == null, "标的不存在");
        refuseIf(loan.full(), "该标已满标");
        long amount = positive(p.get("recharge_money"));
        long remain = loan.amount - loan.raised;
        refuseIf(amount > remain, "投资金额大于剩余可投金额" + yuan(remain) + "元");
        refuseIf(amount < loan.min && amount != remain, "最低投资金额为" + loan.min / 100 + "元");
        long mine = 0;
        for (Bid b : store.bids(u)) {
            if (b.loan == loan) {
                mine += b.amount;
            } else if ("2".equals(loan.tps)) {
                throw new Refused("新手标仅限首次投资的用户");
            }
        }
        refuseIf(loan.max > 0 && mine + amount > loan.max, "单人投资上限为" + loan.max / 100 + "元");
        Card card = null;
        if (p.get("card_id") != null && !p.get("card_id").isEmpty()) {
            for (Card c : store.usableCards(u)) {
                if (String.valueOf(c.id).equals(p.get("card_id"))) {
                    card = c;
                }
            }
            refuseIf(card == null || amount < card.moneyLimit || loan.days < card.timeLimit, "该红包不可用于本次投资");
        }
        refuseIf(amount > u.balance, "可用余额不足，请先充值");
        long now = System.currentTimeMillis();
        Bid bid = new Bid();
        bid.id = store.newId();
        bid.uid = u.id;
        bid.username = maskPhone(u.phone);
        bid.loan = loan;
        bid.amount = amount;
        for (Plan plan : store.schedule(loan, amount, now)) {
            plan.bid = bid;
            bid.plans.add(plan);
            bid.interest += plan.interest;
        }
        loan.bids.add(bid);
        store.allBids.add(bid);
        loan.raised += amount;
        store.move(u, -amount, "投标", "投资" + loan.name);
        if (card != null) {
            card.useTime = now;
            card.bidId = bid.id;
            card.loanId = loan.id;
            store.move(u, card.money, "红包奖励", "投资" + loan.name + "使用" + card.title);
        }
        User referrer = u.referrer == null ? null : store.user(u.referrer);
        if (referrer != null) {
            long reward = BigDecimal.valueOf(amount).multiply(Store.REFERRAL_RATE).setScale(0, RoundingMode.DOWN).longValue();
            if (reward > 0) {
                store.move(referrer, reward, "推荐奖励", "好友" + maskPhone(u.phone) + "投资" + yuan(amount) + "元");
            }
        }
        store.message(u, "您已成功投资" + loan.name + " " + yuan(amount) + "元");
        return new Reply(1, "投资成功", null);
    }

    private Object autoRule(Map<String, String> p, User u) {
        refuseIf(u.autoRule != null && !u.autoRule.get("id").equals(p.get("id")), "自动投标设置不存在");
        Map<String, String> rule = new LinkedHashMap<>();
        rule.put("id", String.valueOf(u.id));
        rule.put("status", "0".equals(p.get("status")) ? "0" : "1");
        rule.put("tender_type", "1".equals(p.get("tender_type")) ? "1" : "0");
        String[] money = range(rule.get("tender_type"), p.get("tender_money"), p.get("tender_account"), "投资金额");
        rule.put("tender_money_limit", money[0]);
        rule.put("tender_account", money[1]);
        rule.put("timelimit_day_status", "1".equals(p.get("timelimit_day_status")) ? "1" : "0");
        String[] days = range(rule.get("timelimit_day_status"), p.get("timelimit_day_first"), p.get("timelimit_day_last"), "借款期限");
        rule.put("timelimit_day_first", days[0]);
        rule.put("timelimit_day_last", days[1]);
        rule.put("apr_status", "1".equals(p.get("apr_status")) ? "1" : "0");
        String[] apr = range(rule.get("apr_status"), p.get("apr_first"), p.get("apr_last"), "年化利率");
        rule.put("apr_first", apr[0]);
        rule.put("apr_last", apr[1]);
        String types = value(p, "repayment_type");
        List<String> keys = new ArrayList<>();
        for (JsonObject o : store.seedList("repayment")) {
            keys.add(str(o, "key"));
        }
        for (String key : types.split(",")) {
            refuseIf(!keys.contains(key), "请选择还款方式");
        }
        rule.put("repayment_type", types);
        u.autoRule = rule;
        return new Reply(1, "自动投标设置成功", null);
    }

    /** "0","0" when the range is off; else both numbers, first not above last. */
    private static String[] range(String on, String first, String last, String what) {
        if (!"1".equals(on)) {
            return new String[]{"0", "0"};
        }
        try {
            if (new BigDecimal(first).signum() > 0 && new BigDecimal(first).compareTo(new BigDecimal(last)) <= 0) {
                return new String[]{first, last};
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Refused(what + "范围不正确");
    }

    // ------------------------------------------------------------------ helpers

    /** The page asked for by "page" (1 when missing or below 1). */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page")));
        } catch (RuntimeException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static long positive(String text) {
        long amount = money(text == null ? "" : text);
        refuseIf(amount <= 0, "请输入正确的金额");
        return amount;
    }

    private static String value(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static String tail(String cardId) {
        return cardId.substring(cardId.length() - 4);
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
