/*
 * Stand-in server, part of stubserver.StubServer: my investments, earnings records, details by type, orders, bank limits, coupons.
 *
 * Keeps no state of its own: it reads the holdings and wallet movements kept by Investments and
 * the shared orders. A holding is in progress ("zztz") while active and finished ("ywc") once
 * rolled out. Its interest is credited day by day from the second day after buying to the roll-out day (day n
 * brings the sum Investments.earnings reaches after n days less that after n-1). The details by
 * type group the wallet movements and these daily credits by day, type and direction; the
 * types come from seed.json ("structuretypes": a movement's note picks its type, "other" takes
 * notes no type lists, "earnings" is the daily interest, whose balance the app hides for utype 7).
 * Every paid product order brings the coupons PaySuccess shows ("increaselist"), valid for
 * coupon.validdays from the order's day; a later paid order of its product within that time uses it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Holdings {

    /** One money movement as the detail lists show it. */
    private static class Move {
        String date;
        String utype;
        String typename;
        String comname;
        double amount;
        double newtotal;
    }

    private final StubServer server;

    Holdings(final StubServer server) {
        this.server = server;
        server.route("InvestmentNewApi/Myinvestment.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                boolean finished = "ywc".equals(req.str("investmenttype"));
                JsonArray rows = new JsonArray();
                double total = 0, earned = 0, yesterday = 0;
                List<Investments.Holding> list = server.investments.holdings(req.str("userid"));
                Collections.reverse(list);
                for (Investments.Holding h : list) {
                    if (h.active == finished) {
                        continue;
                    }
                    double last = h.active ? earnedAfter(h, Investments.days(h)) - earnedAfter(h, Investments.days(h) - 1) : 0;
                    JsonObject row = new JsonObject();
                    row.addProperty("cid", h.cid);
                    row.addProperty("comname", h.comname);
                    row.addProperty("lockingperiod", h.lockingperiod);
                    row.addProperty("withdrawdate", h.bought.plusDays(1 + h.lockingperiod).toString());
                    row.addProperty("totalincome", Investments.earnings(h));
                    row.addProperty("yearsyamount", round(last));
                    row.addProperty("ordercode", h.ordercode);
                    row.addProperty("commodtype", "0");
                    row.addProperty("invsertmengtamount", h.amount);
                    rows.add(row);
                    total += h.trial ? 0 : h.amount;
                    earned += Investments.earnings(h);
                    yesterday += last;
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", rows.size());
                o.addProperty("pagesize", req.integer("arglimit", 10));
                o.addProperty("mytotalamount", round(total));
                o.addProperty("myzsyamount", round(earned));
                o.addProperty("myztsyamount", round(yesterday));
                o.addProperty("totalamunt", round(earned));
                o.add("data", page(rows, req));
                return o;
            }
        });
        server.route("InvestmentApi/Investmentearnings.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String type = req.str("investmenttype");
                List<Investments.Holding> chosen = new ArrayList<Investments.Holding>();
                for (Investments.Holding h : server.investments.holdings(req.str("userid"))) {
                    if ((req.str("ordercode").length() == 0 || h.ordercode.equals(req.str("ordercode")))
                            && (req.str("cid").length() == 0 || h.cid.equals(req.str("cid")))
                            && !("zztz".equals(type) && !h.active) && !("ywc".equals(type) && h.active)) {
                        chosen.add(h);
                    }
                }
                JsonArray rows = new JsonArray();
                for (Move m : earnings(chosen)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("utypename", m.typename);
                    row.addProperty("newtotal", m.newtotal);
                    row.addProperty("amount", m.amount);
                    row.addProperty("chars", "+");
                    row.addProperty("crtdate", m.date);
                    rows.add(row);
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", rows.size());
                o.add("data", page(rows, req));
                return o;
            }
        });
        server.route("InvestmentNewApi/StructureType.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray data = new JsonArray();
                for (JsonElement e : types()) {
                    JsonObject t = new JsonObject();
                    t.add("typename", e.getAsJsonObject().get("typename"));
                    t.add("typeid", e.getAsJsonObject().get("typeid"));
                    data.add(t);
                }
                JsonObject o = StubServer.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("InvestmentNewApi/Structure.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                String type = req.str("type");
                Map<String, Move> days = new LinkedHashMap<String, Move>();
                for (Move m : moves(userid)) {
                    if (type.equals(m.utype) || type.equals(typeId("all"))) {
                        String key = m.date + "|" + m.utype + "|" + (m.amount < 0);
                        Move day = days.get(key);
                        if (day == null) {
                            day = new Move();
                            day.date = m.date;
                            day.utype = m.utype;
                            day.typename = typeName(m.utype);
                            days.put(key, day);
                        }
                        day.amount = round(day.amount + m.amount);
                    }
                }
                JsonArray rows = new JsonArray();
                for (Move day : days.values()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("chars", day.amount < 0 ? "-" : "+");
                    row.addProperty("typename", day.typename);
                    row.addProperty("amount", Math.abs(day.amount));
                    row.addProperty("datetime", day.date);
                    row.addProperty("utype", day.utype);
                    rows.add(row);
                }
                double earned = 0, yesterday = 0;
                for (Move m : earnings(server.investments.holdings(userid))) {
                    earned += m.amount;
                    yesterday += m.date.equals(LocalDate.now().toString()) ? m.amount : 0;
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("totalincome", String.valueOf(round(earned)));
                o.addProperty("yesterdayearnings", String.valueOf(round(yesterday)));
                o.addProperty("datacount", rows.size());
                o.add("data", page(rows, req));
                return o;
            }
        });
        server.route("InvestmentNewApi/StructureDetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                boolean in = "zr".equals(req.str("state"));
                JsonArray rows = new JsonArray();
                for (Move m : moves(req.str("userid"))) {
                    if (m.utype.equals(req.str("type")) && m.date.equals(req.str("datatime")) && in == (m.amount >= 0)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("comname", m.comname);
                        row.addProperty("utypename", m.typename);
                        row.addProperty("crtdate", m.date);
                        row.addProperty("amount", Math.abs(m.amount));
                        row.addProperty("chars", in ? "+" : "-");
                        row.addProperty("newtotal", m.newtotal);
                        rows.add(row);
                    }
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", rows.size());
                o.add("data", page(rows, req));
                return o;
            }
        });
        server.route("InvestmentNewApi/GetOrderList.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray rows = new JsonArray();
                for (int i = server.orders.size() - 1; i >= 0; i--) {
                    StubServer.Order order = server.orders.get(i);
                    if (order.paid && order.userid.equals(req.str("userid"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("comnum", "seat".equals(order.kind) ? "共享账本席位×" + order.item
                                : server.investments.product(order.item).get("comname").getAsString());
                        row.addProperty("orderstotal", order.amount);
                        row.addProperty("ordertime", order.createdate);
                        rows.add(row);
                    }
                }
                JsonObject o = StubServer.ok("");
                o.add("orders", rows);
                return o;
            }
        });
        server.route("InvestmentNewApi/Viewlimits.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray all = server.seed().getAsJsonObject("banklimits").getAsJsonArray(req.str("typeStyle"));
                if (all == null) {
                    return StubServer.fail("没有该类银行卡的限额");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", all.size());
                o.addProperty("pagesize", req.integer("arglimit", 10));
                o.add("data", page(all, req));
                return o;
            }
        });
        server.route("InvestmentNewApi/GetCoupons.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Accounts.User user = server.accounts.byPhone(req.str("phone"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                JsonArray rows = coupons(user.userid);
                JsonObject o = StubServer.ok("");
                o.addProperty("pagesize", String.valueOf(req.integer("arglimit", 10)));
                o.addProperty("pagecount", rows.size());
                o.add("data", page(rows, req));
                return o;
            }
        });
    }

    /** The user's coupons, newest first. */
    private JsonArray coupons(String userid) {
        List<StubServer.Order> paid = new ArrayList<StubServer.Order>();
        for (StubServer.Order order : server.orders) {
            if ("product".equals(order.kind) && order.paid && order.userid.equals(userid)) {
                paid.add(order);
            }
        }
        int valid = server.seed().getAsJsonObject("coupon").get("validdays").getAsInt();
        boolean[] spent = new boolean[paid.size()];
        JsonArray rows = new JsonArray();
        for (int i = 0; i < paid.size(); i++) {
            JsonArray given = server.seed().getAsJsonArray("increaselist");
            for (int k = 0; k < given.size(); k++) {
                JsonObject c = given.get(k).getAsJsonObject();
                LocalDate end = day(paid.get(i)).plusDays(valid);
                int state = 0;
                for (int j = i + 1; j < paid.size() && state == 0; j++) {
                    if (!spent[j] && paid.get(j).item.equals(c.get("cid").getAsString()) && !day(paid.get(j)).isAfter(end)) {
                        spent[j] = true;
                        state = 2;
                    }
                }
                if (state == 0 && end.isBefore(LocalDate.now())) {
                    state = 1;
                }
                JsonObject row = new JsonObject();
                row.addProperty("yid", paid.get(i).id + "-" + k);
                row.add("addinterest", c.get("addinterest"));
                row.addProperty("state", state);
                row.add("addinterestdate", c.get("days"));
                row.addProperty("lockingperiod", server.investments.product(c.get("cid").getAsString()).get("lockingperiod").getAsString());
                row.addProperty("enddate", end.toString());
                row.add("comname", c.get("comname"));
                rows.add(row);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newest.add(rows.get(i));
        }
        return newest;
    }

    private static LocalDate day(StubServer.Order order) {
        return LocalDate.parse(order.createdate.substring(0, 10));
    }

    /** The wallet movements and the daily interest of the user's holdings, newest first. */
    private List<Move> moves(String userid) {
        List<Move> list = new ArrayList<Move>();
        for (Investments.Movement w : server.investments.movements(userid)) {
            Move m = new Move();
            m.date = w.createdate.substring(0, 10);
            m.utype = typeOf(w.note);
            m.typename = w.note;
            m.comname = w.comname;
            m.amount = w.amount;
            m.newtotal = w.newtotal;
            list.add(0, m);
        }
        list.addAll(earnings(server.investments.holdings(userid)));
        sort(list);
        return list;
    }

    /** The daily interest credits of the holdings, newest first; newtotal is the holding's value. */
    private List<Move> earnings(List<Investments.Holding> holdings) {
        List<Move> list = new ArrayList<Move>();
        for (Investments.Holding h : holdings) {
            for (long n = 1; n <= Investments.days(h); n++) {
                Move m = new Move();
                m.date = h.bought.plusDays(1 + n).toString();
                m.utype = typeId("earnings");
                m.typename = h.comname + typeName(m.utype);
                m.comname = h.comname;
                m.amount = round(earnedAfter(h, n) - earnedAfter(h, n - 1));
                m.newtotal = round(h.amount + earnedAfter(h, n));
                list.add(m);
            }
        }
        sort(list);
        return list;
    }

    private static void sort(List<Move> list) {
        Collections.sort(list, new Comparator<Move>() {
            @Override
            public int compare(Move a, Move b) {
                return b.date.compareTo(a.date);
            }
        });
    }

    private JsonArray types() {
        return server.seed().getAsJsonArray("structuretypes");
    }

    /** The type a movement note belongs to. */
    private String typeOf(String note) {
        for (JsonElement e : types()) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("notes")) {
                for (JsonElement n : t.getAsJsonArray("notes")) {
                    if (n.getAsString().equals(note)) {
                        return t.get("typeid").getAsString();
                    }
                }
            }
        }
        return typeId("other");
    }

    /** The id of the type with the given role ("all", "other", "earnings"). */
    private String typeId(String role) {
        for (JsonElement e : types()) {
            if (e.getAsJsonObject().has("role") && e.getAsJsonObject().get("role").getAsString().equals(role)) {
                return e.getAsJsonObject().get("typeid").getAsString();
            }
        }
        return "";
    }

    private String typeName(String typeid) {
        for (JsonElement e : types()) {
            if (e.getAsJsonObject().get("typeid").getAsString().equals(typeid)) {
                return e.getAsJsonObject().get("typename").getAsString();
            }
        }
        return "";
    }

    /** The interest earned after n days, as Investments.earnings counts it. */
    private static double earnedAfter(Investments.Holding h, long n) {
        return round(Math.max(0, n) * h.amount * h.yearreturn / 100 / 365);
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

    private static double round(double d) {
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
