// Stand-in for the app's backend server, which can't be had here: the state it keeps in memory (seeded from seed.json) and the money rules.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the backend knows: users and their sessions, SMS codes, loans with their bids and
 * repayment plans, red packets, bank cards, recharge orders, the fund log (withdrawals and
 * referral rewards are lines of it), messages and auto-invest rules. Amounts are kept in fen
 * (1/100 yuan). Callers lock the store while they use it.
 */
class Store {
    static final long DAY = 24L * 60 * 60 * 1000;
    static final BigDecimal REFERRAL_RATE = new BigDecimal("0.01");

    /** A request the rules refuse; the reply is status 0 with this text as info. */
    static class Refused extends RuntimeException {
        Refused(String info) {
            super(info);
        }
    }

    static void refuseIf(boolean refused, String info) {
        if (refused) {
            throw new Refused(info);
        }
    }

    static class User {
        int id;
        String phone, password, referrer, realName = "", idCard = "";
        long balance, regTime;
        BankCard bank;
        Map<String, String> autoRule;
    }

    static class Loan {
        String id, name, productType, provider, tps, rate, repaymentType, info, productInfo, addTime;
        long amount, raised, min, max;
        int days;
        List<String[]> photos = new ArrayList<>();
        List<Bid> bids = new ArrayList<>();

        boolean full() {
            return raised >= amount;
        }
    }

    static class Bid extends Owned {
        int id;
        String username;
        Loan loan;
        long amount, interest;
        List<Plan> plans = new ArrayList<>();
    }

    /** One instalment of a bid: status "7" is still to collect, "1" is collected. */
    static class Plan {
        Bid bid;
        int order;
        long capital, interest, due, paidTime;
        String status = "7";
    }

    /** A red packet. */
    static class Card {
        int id, uid, timeLimit;
        String title, loanId = "";
        long money, moneyLimit, addTime, expires, useTime;
        int bidId;

        boolean usable(long now) {
            return useTime == 0 && expires > now;
        }
    }

    static class BankCard {
        int id;
        String bankCode, cardId, province, city, district, address;
    }

    /** A record of one user, made at a time. */
    static class Owned {
        int uid;
        long time = System.currentTimeMillis();
    }

    /** A recharge order: paid once its SMS code comes back. */
    static class Order extends Owned {
        String sn, payCode, code;
        long amount;
        boolean paid;
    }

    /** A line of the fund log: every movement of a user's balance. */
    static class Entry extends Owned {
        String type, info;
        long amount;
    }

    static class Message extends Owned {
        String title;
        boolean read;
    }

    final JsonObject seed;
    final List<User> users = new ArrayList<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    /** Codes still valid, by phone; lastSms keeps every code sent, for tests. */
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, String> lastSms = new LinkedHashMap<>();
    final List<Loan> loans = new ArrayList<>();
    /** Bids of users (the seed's bids are only on their loans). */
    final List<Bid> allBids = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Entry> fundLog = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Store(InputStream seedJson) {
        seed = new JsonParser().parse(new InputStreamReader(seedJson, Backend.UTF8)).getAsJsonObject();
        for (JsonObject o : seedList("loans")) {
            Loan loan = new Loan();
            loan.id = str(o, "id");
            loan.name = str(o, "borrow_name");
            loan.productType = str(o, "product_type");
            loan.provider = str(o, "pro_provide");
            loan.tps = str(o, "borrow_tps");
            loan.rate = str(o, "borrow_interest_rate");
            loan.repaymentType = str(o, "repayment_type");
            loan.info = str(o, "borrow_info");
            loan.productInfo = str(o, "product_info");
            loan.addTime = str(o, "add_time");
            loan.amount = money(str(o, "borrow_money"));
            loan.min = money(str(o, "borrow_min"));
            loan.max = money(str(o, "borrow_max"));
            loan.days = Integer.parseInt(str(o, "borrow_duration"));
            for (JsonObject photo : list(o, "photos")) {
                loan.photos.add(new String[]{str(photo, "img"), str(photo, "info")});
            }
            for (JsonObject b : list(o, "bids")) {
                Bid bid = new Bid();
                bid.id = nextId++;
                bid.username = str(b, "username");
                bid.loan = loan;
                bid.amount = money(str(b, "money"));
                bid.time = parseTime(str(b, "time"));
                loan.bids.add(bid);
                loan.raised += bid.amount;
            }
            loans.add(loan);
        }
    }

    // ------------------------------------------------------------------ seed lookups

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A list of the seed, e.g. "banks". */
    List<JsonObject> seedList(String key) {
        return list(seed, key);
    }

    JsonObject bank(String code) {
        for (JsonObject o : seedList("banks")) {
            if (str(o, "bank_code").equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** A page served under /article/<id>.html: an ad, notice, activity, report or the invite. */
    JsonObject article(String id) {
        if (id.equals(str(seed.getAsJsonObject("invite"), "id"))) {
            return seed.getAsJsonObject("invite");
        }
        for (String list : new String[]{"ads", "notices", "activities", "reports"}) {
            for (JsonObject o : seedList(list)) {
                if (str(o, "id").equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    Loan loan(String id) {
        for (Loan loan : loans) {
            if (loan.id.equals(id)) {
                return loan;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ users and sessions

    User user(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    String newSession(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u);
        return token;
    }

    /**
     * Creates a user as /api/sign/reg does (the SMS code is checked by the caller) and signs it in:
     * the phone must be a mobile number nobody uses, a referrer must be a user. The new user gets
     * the seed's new-user red packets and a welcome message. Returns the login token.
     */
    String register(String phone, String password, String referrer) {
        refuseIf(phone == null || !phone.matches("1[3-9][0-9]{9}"), "手机号码格式不正确");
        refuseIf(user(phone) != null, "该手机号已注册");
        checkPassword(password);
        refuseIf(referrer != null && !referrer.isEmpty() && user(referrer) == null, "推荐人不存在");
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.referrer = referrer == null || referrer.isEmpty() ? null : referrer;
        u.regTime = System.currentTimeMillis();
        users.add(u);
        for (JsonObject o : seedList("new_user_cards")) {
            Card c = new Card();
            c.id = nextId++;
            c.uid = u.id;
            c.title = str(o, "title");
            c.money = money(str(o, "money"));
            c.moneyLimit = money(str(o, "money_limit"));
            c.timeLimit = Integer.parseInt(str(o, "time_limit"));
            c.addTime = u.regTime;
            c.expires = u.regTime + o.get("valid_days").getAsInt() * DAY;
            cards.add(c);
        }
        message(u, "欢迎注册，" + seedList("new_user_cards").size() + "个新手红包已放入您的账户");
        return newSession(u);
    }

    static String checkPassword(String password) {
        refuseIf(password == null || password.length() < 6 || password.length() > 16, "密码长度应为6-16位");
        return password;
    }

    // ------------------------------------------------------------------ SMS gateway

    /** The SMS gateway stand-in: the text goes to the server log and the code is kept. */
    String sendSmsCode(String phone, String purpose) {
        String code = newCode(6);
        smsCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[sms] to " + phone + ": " + purpose + "验证码 " + code);
        return code;
    }

    void checkSmsCode(String phone, String code) {
        refuseIf(code == null || code.isEmpty() || !code.equals(smsCodes.get(phone)), "短信验证码错误");
    }

    // ------------------------------------------------------------------ money

    /** Moves money in (positive) or out (negative) of the balance and writes the fund log line. */
    void move(User u, long amount, String type, String info) {
        u.balance += amount;
        Entry e = new Entry();
        e.uid = u.id;
        e.type = type;
        e.info = info;
        e.amount = amount;
        fundLog.add(e);
    }

    void message(User u, String title) {
        Message m = new Message();
        m.uid = u.id;
        m.title = title;
        messages.add(m);
    }

    /** The user's records, newest first; type keeps only fund log lines of that type. */
    <T extends Owned> List<T> mine(List<T> all, User u, String type) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (t.uid == u.id && (type == null || type.equals(((Entry) t).type))) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** The user's bids, newest first. */
    List<Bid> bids(User u) {
        return mine(allBids, u, null);
    }

    List<Card> usableCards(User u) {
        List<Card> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Card c : cards) {
            if (c.uid == u.id && c.usable(now)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Sum of capital and interest of the user's plans still to collect. */
    long toCollect(User u) {
        long sum = 0;
        for (Bid b : bids(u)) {
            for (Plan p : b.plans) {
                if ("7".equals(p.status)) {
                    sum += p.capital + p.interest;
                }
            }
        }
        return sum;
    }

    /** Interest collected so far, red packets and rewards included. */
    long earned(User u) {
        long sum = 0;
        for (Entry e : fundLog) {
            if (e.uid == u.id && (e.type.equals("回款利息") || e.type.equals("红包奖励") || e.type.equals("推荐奖励"))) {
                sum += e.amount;
            }
        }
        return sum;
    }

    /** Pays the user every plan whose due time has passed. */
    void settle(User u) {
        long now = System.currentTimeMillis();
        for (Bid b : bids(u)) {
            for (Plan p : b.plans) {
                if ("7".equals(p.status) && p.due <= now) {
                    p.status = "1";
                    p.paidTime = now;
                    String what = b.loan.name + " 第" + p.order + "期";
                    if (p.capital > 0) {
                        move(u, p.capital, "回款本金", what);
                    }
                    move(u, p.interest, "回款利息", what);
                }
            }
        }
    }

    /**
     * The repayment plans of an amount lent on a loan, by its repayment way: "1" everything at the
     * end, "4" interest monthly and capital at the end, "2" equal capital monthly with interest on
     * what is still owed. The rate is yearly; months are 30 days, years 360.
     */
    List<Plan> schedule(Loan loan, long amount, long start) {
        List<Plan> plans = new ArrayList<>();
        BigDecimal rate = new BigDecimal(loan.rate).movePointLeft(2);
        if ("1".equals(loan.repaymentType)) {
            plans.add(plan(1, amount, share(amount, rate.multiply(BigDecimal.valueOf(loan.days))
                    .divide(BigDecimal.valueOf(360), 10, RoundingMode.HALF_UP)), start + loan.days * DAY));
            return plans;
        }
        int months = (loan.days + 29) / 30;
        BigDecimal monthly = rate.divide(BigDecimal.valueOf(12), 10, RoundingMode.HALF_UP);
        long owed = amount;
        for (int i = 1; i <= months; i++) {
            long capital;
            if ("2".equals(loan.repaymentType)) {
                capital = i == months ? owed : amount / months;
            } else {
                capital = i == months ? amount : 0;
            }
            plans.add(plan(i, capital, share(owed, monthly), start + Math.min(30 * i, loan.days) * DAY));
            if ("2".equals(loan.repaymentType)) {
                owed -= capital;
            }
        }
        return plans;
    }

    private static Plan plan(int order, long capital, long interest, long due) {
        Plan p = new Plan();
        p.order = order;
        p.capital = capital;
        p.interest = interest;
        p.due = due;
        return p;
    }

    private static long share(long amount, BigDecimal factor) {
        return BigDecimal.valueOf(amount).multiply(factor).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    int newId() {
        return nextId++;
    }

    // ------------------------------------------------------------------ formats

    /** "12.50" yuan in fen; refuses text that is not an amount. */
    static long money(String text) {
        try {
            return new BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            throw new Refused("金额格式不正确");
        }
    }

    /** Fen as yuan with two decimals, e.g. 1250 gives "12.50". */
    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + text);
        }
    }

    /** "13812345678" gives "138****5678". */
    static String maskPhone(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
