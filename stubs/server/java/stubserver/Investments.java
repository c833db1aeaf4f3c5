/*
 * Stand-in server, part of stubserver.StubServer: investment home, notices, products, buying and paying, invitations.
 *
 * State kept here and read by the other money areas: each user's wallet balance with its
 * movements (balance, addBalance, movements) and the holdings that buying creates (holdings,
 * earnings). Products, banners, notices, the FAQ, coupons and share texts come from seed.json.
 * Every order goes into server.orders (kind "product", item = product id); balance and trial
 * money are settled at once, WeChat and Alipay orders stay pending.
 * isexperience is 1 once the user has taken the trial money and 0 before; the app shows the
 * new-user popup while it is not 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Investments {

    /** A product bought and held (or rolled out). */
    public static class Holding {
        public String ordercode;
        public String userid;
        public String cid;
        public String comname;
        public double amount;
        public double yearreturn;
        public int lockingperiod;
        /** trial money: the platform's principal, not movable to the wallet */
        public boolean trial;
        public LocalDate bought;
        /** false once rolled out to the wallet */
        public boolean active = true;
        /** the day it was rolled out to the wallet (null while held); interest stops there */
        public LocalDate rolledOut;
    }

    /** One change of a wallet balance. */
    public static class Movement {
        public String userid;
        public double amount;
        public String note;
        public String comname;
        public double newtotal;
        public String createdate;
    }

    private final StubServer server;
    private final Map<String, Double> balances = new HashMap<String, Double>();
    private final List<Movement> movements = new ArrayList<Movement>();
    private final List<Holding> holdings = new ArrayList<Holding>();
    private final Set<String> experienced = new HashSet<String>();

    Investments(final StubServer server) {
        this.server = server;
        final JsonObject texts = server.seed().getAsJsonObject("invest");
        server.putFile("InvestmentApi/InviteFriends/InviteFriends.aspx", html(texts.get("invitepage").getAsString()));
        server.putFile("InvestmentApi/Activity/Invite.html", html(texts.get("invitepage").getAsString()));
        server.route("InvestmentNewApi/ManageIndex.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                JsonArray products = server.seed().getAsJsonArray("products");
                JsonArray rows = new JsonArray();
                for (JsonElement e : page(products, req)) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String f : new String[]{"comname", "cid", "yearreturn", "addinterest", "lockingperiod", "mininvestment"}) {
                        row.add(f, p.get(f));
                    }
                    row.addProperty("millioninvestment", daily(10000, p.get("yearreturn").getAsDouble()));
                    rows.add(row);
                }
                double total = 0, yesterday = 0, earned = 0;
                for (Holding h : holdings(userid)) {
                    if (h.active && !h.trial) {
                        total += h.amount;
                    }
                    if (h.active) {
                        yesterday += days(h) > 0 ? daily(h.amount, h.yearreturn) : 0;
                        earned += earnings(h);
                    }
                }
                JsonObject trial = product(texts.get("experiencecid").getAsString());
                JsonObject o = StubServer.ok("");
                o.addProperty("balance", balance(userid));
                o.addProperty("investmentmoney", round(total));
                o.addProperty("totalamunt", round(total));
                o.addProperty("yesterdaysy", round(yesterday));
                o.addProperty("yesterdaytotalsy", round(earned));
                o.addProperty("contact", texts.get("contact").getAsString());
                o.addProperty("isexperience", experienced.contains(userid) ? 1 : 0);
                o.addProperty("experiencecid", trial.get("cid").getAsString());
                o.addProperty("experiencecmoney", plain(trial.get("viptualmoney").getAsDouble()));
                o.addProperty("datacount", products.size());
                o.addProperty("pagesize", req.integer("arglimit", 10));
                o.add("data", rows);
                JsonArray banners = server.seed().getAsJsonArray("admangedata").deepCopy();
                for (JsonElement e : banners) {
                    JsonObject b = e.getAsJsonObject();
                    b.addProperty("imgurl", server.baseUrl() + b.get("imgurl").getAsString());
                    if (b.get("joinurl").getAsString().startsWith("/")) {
                        b.addProperty("joinurl", server.baseUrl() + b.get("joinurl").getAsString());
                    }
                }
                o.add("admangedata", banners);
                return o;
            }
        });
        server.route("Notice/Notice.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray data = new JsonArray();
                for (JsonElement e : server.seed().getAsJsonArray("notices")) {
                    data.add(notice(e.getAsJsonObject(), false));
                }
                JsonObject o = StubServer.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("Notice/NoticeList.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray notices = server.seed().getAsJsonArray("notices");
                JsonArray data = new JsonArray();
                for (JsonElement e : page(notices, req)) {
                    data.add(notice(e.getAsJsonObject(), true));
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", notices.size());
                o.add("data", data);
                return o;
            }
        });
        server.route("Notice/NoticeDetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                for (JsonElement e : server.seed().getAsJsonArray("notices")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(req.str("nid"))) {
                        JsonObject o = StubServer.ok("");
                        o.add("html", e.getAsJsonObject().get("html"));
                        return o;
                    }
                }
                return StubServer.fail("公告不存在");
            }
        });
        server.route("InvestmentNewApi/Investmentdetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject p = product(req.str("cid"));
                if (p == null) {
                    return StubServer.fail("产品不存在");
                }
                int buyers = 0;
                for (StubServer.Order order : server.orders) {
                    if ("product".equals(order.kind) && order.paid && order.item.equals(req.str("cid"))) {
                        buyers++;
                    }
                }
                LocalDate start = LocalDate.now().plusDays(1);
                JsonObject o = details(p);
                o.addProperty("millionprofit", daily(10000, p.get("yearreturn").getAsDouble()));
                o.addProperty("investmentnumber", buyers);
                o.addProperty("worktime", start.toString());
                o.addProperty("workendtime", start.plusDays(p.get("lockingperiod").getAsInt()).toString());
                return o;
            }
        });
        server.route("InvestmentNewApi/MyInvestmentdetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Holding h = holding(req.str("ordercode"));
                if (h == null || !h.userid.equals(req.str("userid"))) {
                    return StubServer.fail("没有该笔投资");
                }
                JsonObject o = details(product(h.cid));
                o.addProperty("amount", h.amount);
                o.addProperty("zrsy", earnings(h));
                o.addProperty("ordercode", h.ordercode);
                o.addProperty("worktime", h.bought.toString());
                o.addProperty("workstarttime", h.bought.plusDays(1).toString());
                o.addProperty("workendtime", h.bought.plusDays(1 + h.lockingperiod).toString());
                o.addProperty("isrollout", h.active && !h.trial ? 1 : 0);
                return o;
            }
        });
        server.route("InvestmentApi/RollOut.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Holding h = holding(req.str("ordercode"));
                if (h == null || !h.active || h.trial) {
                    return StubServer.fail("该笔投资不能转出");
                }
                h.active = false;
                h.rolledOut = LocalDate.now();
                addBalance(h.userid, round(h.amount + earnings(h)), "理财转出", h.comname);
                return StubServer.ok("转出成功，资金已转入钱包");
            }
        });
        server.route("InvestmentNewApi/InvestmentProblem.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray all = new JsonArray();
                if ("tzjl".equals(req.str("typeStyle").trim())) {
                    for (int i = server.orders.size() - 1; i >= 0; i--) {
                        StubServer.Order order = server.orders.get(i);
                        Accounts.User user = server.accounts.byId(order.userid);
                        if ("product".equals(order.kind) && order.paid && user != null) {
                            JsonObject row = new JsonObject();
                            row.addProperty("name", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
                            row.addProperty("createdate", order.createdate);
                            row.addProperty("commoditytotal", order.amount);
                            all.add(row);
                        }
                    }
                } else {
                    all = server.seed().getAsJsonArray("faq");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", all.size());
                o.addProperty("pagesize", req.integer("arglimit", 10));
                o.add("data", page(all, req));
                return o;
            }
        });
        server.route("InvestmentApi/Confirmorder.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject p = product(req.str("cid"));
                if (p == null) {
                    return StubServer.fail("产品不存在");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("balance", balance(req.str("userid")));
                o.add("mininvestment", p.get("mininvestment"));
                o.add("reward", p.get("reward"));
                o.addProperty("zrsy", 0);
                o.add("tradingnotes", texts.get("tradingnotes"));
                return o;
            }
        });
        server.route("InvestmentNewApi/AddOrder.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                if (req.str("cid").length() == 0) {
                    return null;
                }
                return addOrder(req);
            }
        });
        server.route("WeiXin/Pay/PaySuccess.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                StubServer.Order order = null;
                for (StubServer.Order o : server.orders) {
                    if ("product".equals(o.kind) && o.prepayid.equals(req.str("prepayid"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    return null;
                }
                if (!order.paid || !order.userid.equals(req.str("userid"))) {
                    return StubServer.fail("订单尚未支付");
                }
                Holding h = holding(order.id);
                if (h == null) {
                    h = hold(order, product(order.item));
                }
                JsonObject o = StubServer.ok("");
                o.add("increaselist", server.seed().getAsJsonArray("increaselist"));
                o.addProperty("comname", h.comname);
                o.addProperty("begininterestdate", h.bought.plusDays(1).toString());
                o.addProperty("endininterestdate", h.bought.plusDays(2).toString());
                o.add("detail", texts.get("successdetail"));
                o.addProperty("amount", plain(h.amount));
                o.addProperty("ordercode", h.ordercode);
                return o;
            }
        });
        server.route("Share/ShareInvestment.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String code = req.str("usercode");
                if (code.length() < 3 || server.accounts.byId(code.substring(2)) == null) {
                    return StubServer.fail("请先登录");
                }
                JsonObject o = StubServer.ok("");
                o.add("title", texts.get("sharetitle"));
                o.add("detail", texts.get("sharedetail"));
                o.addProperty("purl", server.baseUrl() + "/InvestmentApi/InviteFriends/InviteFriends.aspx?usercode=" + code);
                o.addProperty("images", server.baseUrl() + "/img/share.png");
                o.addProperty("msg", "");
                return o;
            }
        });
    }

    /** A product order: balance and trial money settle at once, WeChat and Alipay stay pending. */
    private JsonObject addOrder(StubServer.Req req) {
        String userid = req.str("userid");
        JsonObject p = product(req.str("cid"));
        int type = req.integer("type", 0);
        double amount = Double.parseDouble("0" + req.str("amount"));
        if (server.accounts.byId(userid) == null) {
            return StubServer.fail("请先登录");
        }
        if (p == null) {
            return StubServer.fail("产品不存在");
        }
        int buypaytype = p.get("buypaytype").getAsInt();
        boolean trialProduct = p.get("commodclass").getAsInt() == 3;
        if (buypaytype == 3) {
            return StubServer.fail("本产品暂不支持购买");
        }
        if (trialProduct != (type == 3)) {
            return StubServer.fail(trialProduct ? "该产品只能使用体验金" : "该产品不支持体验金");
        }
        if (type == 3) {
            if (experienced.contains(userid)) {
                return StubServer.fail("您已领取过体验金");
            }
            amount = p.get("viptualmoney").getAsDouble();
        } else {
            String[] allowed = {"124", "1", "2", "", "12", "14"};
            if (allowed[buypaytype].indexOf('0' + type) < 0) {
                return StubServer.fail("该产品不支持此支付方式");
            }
            if (amount < p.get("mininvestment").getAsDouble()) {
                return StubServer.fail("最小购买金额为" + plain(p.get("mininvestment").getAsDouble()) + "元");
            }
            if (amount > p.get("maxinvestent").getAsDouble()) {
                return StubServer.fail("超过单人限额" + plain(p.get("maxinvestent").getAsDouble()) + "元");
            }
            if (type == 1 && amount > balance(userid)) {
                return StubServer.fail("余额不足");
            }
        }
        StubServer.Order order = new StubServer.Order();
        order.id = server.newId();
        order.userid = userid;
        order.kind = "product";
        order.paytype = type;
        order.amount = amount;
        order.prepayid = "PP" + order.id;
        order.createdate = LocalDate.now().toString();
        order.item = p.get("cid").getAsString();
        server.orders.add(order);
        JsonObject o = StubServer.ok("下单成功");
        o.addProperty("typestate", type);
        o.addProperty("prepayid", order.prepayid);
        if (type == 1 || type == 3) {
            order.paid = true;
            if (type == 1) {
                addBalance(userid, -amount, "购买理财", p.get("comname").getAsString());
            } else {
                experienced.add(userid);
            }
            hold(order, p);
        } else if (type == 2) {
            o.addProperty("prepayids", order.prepayid);
            o.addProperty("appId", "YOUR_WECHAT_APP_ID");
            o.addProperty("partnerid", "1900000109");
            o.addProperty("nonceStr", Integer.toHexString(order.id.hashCode() * 31));
            o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("packages", "Sign=WXPay");
            // The sign is only the upper-case hex of the prepay id's hash code, unlike WeChat Pay,
            // whose app payment sign is a digest of the payment fields made with the merchant's
            // key.
            o.addProperty("sign", Integer.toHexString(order.prepayid.hashCode()).toUpperCase());
        } else {
            // The order string ends in a fixed sign value, unlike Alipay's app payment, whose
            // order string carries an RSA signature made over its parameters.
            o.addProperty("orderstring", "app_id=2021000000000000&method=alipay.trade.app.pay&biz_content="
                    + "{\"out_trade_no\":\"" + order.id + "\",\"total_amount\":\"" + plain(amount) + "\"}&sign=stand-in");
        }
        return o;
    }

    /** A balance purchase made as the app makes it (for setting up a holding). */
    public synchronized Holding buy(String userid, String cid, double amount) {
        JsonObject body = new JsonObject();
        body.addProperty("cid", cid);
        body.addProperty("userid", userid);
        body.addProperty("amount", amount);
        body.addProperty("type", 1);
        JsonObject reply = addOrder(new StubServer.Req(null, body.toString()));
        if (reply.get("status").getAsInt() != 1) {
            throw new IllegalStateException(reply.get("retmsg").getAsString());
        }
        return holding(reply.get("prepayid").getAsString().substring(2));
    }

    private Holding hold(StubServer.Order order, JsonObject p) {
        Holding h = new Holding();
        h.ordercode = order.id;
        h.userid = order.userid;
        h.cid = order.item;
        h.comname = p.get("comname").getAsString();
        h.amount = order.amount;
        h.yearreturn = p.get("yearreturn").getAsDouble();
        h.lockingperiod = p.get("lockingperiod").getAsInt();
        h.trial = order.paytype == 3;
        h.bought = LocalDate.now();
        holdings.add(h);
        return h;
    }

    /** The user's wallet balance (0 for a new user). */
    public synchronized double balance(String userid) {
        Double b = balances.get(userid);
        return b == null ? 0 : b;
    }

    /** Changes a balance (negative amounts take money out) and records the movement. */
    public synchronized void addBalance(String userid, double amount, String note) {
        addBalance(userid, amount, note, "");
    }

    public synchronized void addBalance(String userid, double amount, String note, String comname) {
        Movement m = new Movement();
        m.userid = userid;
        m.amount = amount;
        m.note = note;
        m.comname = comname;
        m.newtotal = round(balance(userid) + amount);
        m.createdate = LocalDate.now().toString();
        balances.put(userid, m.newtotal);
        movements.add(m);
    }

    /** The user's balance movements, oldest first. */
    public synchronized List<Movement> movements(String userid) {
        List<Movement> list = new ArrayList<Movement>();
        for (Movement m : movements) {
            if (m.userid.equals(userid)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The user's holdings, rolled-out ones included, oldest first. */
    public synchronized List<Holding> holdings(String userid) {
        List<Holding> list = new ArrayList<Holding>();
        for (Holding h : holdings) {
            if (h.userid.equals(userid)) {
                list.add(h);
            }
        }
        return list;
    }

    /** Interest earned so far: a day's interest for each day since the day after buying, up to the roll-out. */
    public static double earnings(Holding h) {
        return round(days(h) * h.amount * h.yearreturn / 100 / 365);
    }

    /** Days of interest: none on the day of buying or the next, none after the roll-out day. */
    static long days(Holding h) {
        return Math.max(0, ChronoUnit.DAYS.between(h.bought.plusDays(1), h.rolledOut == null ? LocalDate.now() : h.rolledOut));
    }

    private Holding holding(String ordercode) {
        for (Holding h : holdings) {
            if (h.ordercode.equals(ordercode)) {
                return h;
            }
        }
        return null;
    }

    JsonObject product(String cid) {
        for (JsonElement e : server.seed().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The product fields both detail replies carry. */
    private static JsonObject details(JsonObject p) {
        JsonObject o = StubServer.ok("");
        for (String f : new String[]{"cid", "comname", "yearreturn", "addinterest", "addinterestcontent", "lockingperiod",
                "maxinvestent", "buypaytype", "commodclass", "viptualmoney", "suitcrowds"}) {
            o.add(f, p.get(f));
        }
        return o;
    }

    private JsonObject notice(JsonObject n, boolean full) {
        JsonObject o = new JsonObject();
        o.add("id", n.get("id"));
        o.add("ntitle", n.get("ntitle"));
        String link = n.get("linkurl").getAsString();
        o.addProperty("linkurl", link.startsWith("/") ? server.baseUrl() + link : link);
        if (full) {
            o.add("source", n.get("source"));
            o.add("createdate", n.get("createdate"));
            o.addProperty("imgurl", server.baseUrl() + n.get("imgurl").getAsString());
        }
        return o;
    }

    /** Page argstart (1-based) of arglimit rows. */
    private static JsonArray page(JsonArray all, StubServer.Req req) {
        int limit = req.integer("arglimit", 10);
        int from = (Math.max(1, req.integer("argstart", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static StubServer.Raw html(String body) {
        return new StubServer.Raw("text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static double daily(double amount, double rate) {
        return round(amount * rate / 100 / 365);
    }

    private static double round(double d) {
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String plain(double d) {
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }
}
