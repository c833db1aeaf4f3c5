/*
 * Stand-in server, part of stubserver.StubServer: home screen and account books: index, account-book, purview DELETE, Isf, seat orders, Synchronize, CheckVersion.
 *
 * State: the server books, the members of each book (userid -> pid, "0" may write, "1" may only
 * read; purview ADD elsewhere fills it through addMember), and the entries and diary notes stored
 * on the server (Synchronize uploads them; other areas add and read them here). A user may share
 * seat.free books for nothing, one more for each paid seat.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Books {

    /** A book on the server. */
    public static class Book {
        public String id;
        public String name;
        /** "" while no budget is set */
        public String budget = "";
        /** the owner's userid */
        public String createby;
        public String crtdate;
        /** userid -> pid of the members other than the owner */
        public final Map<String, String> members = new LinkedHashMap<String, String>();
    }

    /** An income ("0") or spending ("1") entry of a server book. */
    public static class Entry {
        public String id;
        public String did;
        public String incometype;
        public double amount;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String createdate;
        public String createby;
        /** URL-encoded, as the app sends it */
        public String remark;
        public String imgurl;
    }

    /** A diary note of a server book (title and content URL-encoded, as the app sends them). */
    public static class Note {
        public String id;
        public String did;
        public String title;
        public String content;
        public String createdate;
        public String createby;
    }

    private final StubServer server;
    public final Map<String, Book> books = new LinkedHashMap<String, Book>();
    public final List<Entry> entries = new ArrayList<Entry>();
    public final List<Note> notes = new ArrayList<Note>();
    /** How often the new version's package was fetched. */
    public int apkDownloads;

    Books(final StubServer server) {
        this.server = server;
        server.route("index.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Accounts.User user = server.accounts.byId(req.str("userid"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                JsonArray data = new JsonArray();
                for (Book b : books.values()) {
                    String pid = rightOf(user.userid, b.id);
                    if (pid != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("pid", pid);
                        o.addProperty("createby", b.createby);
                        o.addProperty("nickname", server.accounts.byId(b.createby).nickname);
                        o.addProperty("budgetamount", b.budget.length() == 0 ? 0 : Double.parseDouble(b.budget));
                        o.addProperty("discid", b.id);
                        o.addProperty("discoveredname", b.name);
                        o.addProperty("crtdate", b.crtdate);
                        o.addProperty("disctype", b.createby.equals(user.userid) ? 0 : 1);
                        data.add(o);
                    }
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("usercode", user.usercode);
                o.addProperty("pagesize", data.size());
                o.addProperty("datacount", data.size());
                o.add("data", data);
                return o;
            }
        });
        server.route("accountbook/discovereddetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                Book b = books.get(req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("该账本不存在或已被删除");
                }
                String pid = rightOf(userid, b.id);
                if (pid == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                JsonObject data = figures(b);
                data.addProperty("did", b.id);
                data.addProperty("pid", pid);
                data.addProperty("createby", b.createby);
                data.addProperty("discoveredname", b.name);
                data.addProperty("disctype", b.createby.equals(userid) ? 0 : 1);
                data.addProperty("issynchronize", 1);
                data.addProperty("userid", userid);
                JsonObject o = StubServer.ok("");
                o.add("data", data);
                return o;
            }
        });
        server.route("accountbook/updatebudget.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Book b = ownBook(req.str("userid"), req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                try {
                    Double.parseDouble(req.str("budgetamount"));
                } catch (NumberFormatException e) {
                    return StubServer.fail("预算金额有误");
                }
                b.budget = req.str("budgetamount");
                JsonObject o = figures(b);
                o.addProperty("status", 1);
                o.addProperty("retmsg", "修改成功");
                return o;
            }
        });
        server.route("accountbook/updatename.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Book b = ownBook(req.str("userid"), req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                if (req.str("discoveredname").trim().length() == 0) {
                    return StubServer.fail("账本名称不能为空");
                }
                b.name = req.str("discoveredname");
                return StubServer.ok("修改成功");
            }
        });
        server.route("accountbook/DeleteDiscovered.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Book b = ownBook(req.str("USERID"), req.str("ID"));
                if (b == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                books.remove(b.id);
                for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                    if (it.next().did.equals(b.id)) {
                        it.remove();
                    }
                }
                for (Iterator<Note> it = notes.iterator(); it.hasNext(); ) {
                    if (it.next().did.equals(b.id)) {
                        it.remove();
                    }
                }
                return StubServer.ok("删除成功");
            }
        });
        // Only DELETE {DID, MID: phone}: a member leaves or is taken off the book.
        server.route("purview/purview.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonElement e = req.json("DELETE");
                if (e == null || !e.isJsonObject()) {
                    return null;
                }
                JsonObject del = e.getAsJsonObject();
                Book b = books.get(del.has("DID") ? del.get("DID").getAsString() : "");
                Accounts.User member = server.accounts.byPhone(del.has("MID") ? del.get("MID").getAsString() : "");
                if (b == null || member == null || b.members.remove(member.userid) == null) {
                    return StubServer.fail("该用户不是此账本的成员");
                }
                return StubServer.ok("操作成功");
            }
        });
        server.route("InvestmentNewApi/Isf.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("USERID");
                if (server.accounts.byId(userid) == null) {
                    return StubServer.fail("用户不存在");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("isf", hasFreeSeat(userid) ? 0 : 1);
                o.addProperty("price", seat().get("price").getAsString());
                return o;
            }
        });
        // Seat orders only: they carry cnum and no cid (product orders are another route's).
        server.route("InvestmentNewApi/AddOrder.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                if (req.str("cnum").length() == 0 || req.str("cid").length() > 0) {
                    return null;
                }
                if (server.accounts.byId(req.str("userid")) == null) {
                    return StubServer.fail("用户不存在");
                }
                int count = req.integer("cnum", 0);
                if (count <= 0) {
                    return StubServer.fail("请输入购买人数");
                }
                StubServer.Order order = new StubServer.Order();
                order.id = server.newId();
                order.userid = req.str("userid");
                order.kind = "seat";
                order.paytype = 2;
                order.amount = count * seat().get("price").getAsDouble();
                order.prepayid = "wx" + order.id;
                order.createdate = now();
                order.item = String.valueOf(count);
                server.orders.add(order);
                JsonObject o = StubServer.ok("下单成功");
                o.addProperty("typestate", 2);
                o.addProperty("prepayids", order.prepayid);
                o.addProperty("appId", seat().get("appid").getAsString());
                o.addProperty("partnerid", seat().get("partnerid").getAsString());
                o.addProperty("prepayid", order.prepayid);
                o.addProperty("nonceStr", "n" + order.id);
                o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                o.addProperty("packages", "Sign=WXPay");
                o.addProperty("sign", Integer.toHexString((order.prepayid + order.amount).hashCode()).toUpperCase(Locale.ROOT));
                return o;
            }
        });
        server.route("Synchronize/Synchronize.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("USERID");
                if (server.accounts.byId(userid) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (!hasFreeSeat(userid)) {
                    return StubServer.fail("请先购买多人管理名额");
                }
                JsonArray bookIds = new JsonArray();
                JsonArray entryIds = new JsonArray();
                JsonArray noteIds = new JsonArray();
                for (JsonElement e : array(req, "DISCOVERED")) {
                    JsonObject o = e.getAsJsonObject();
                    // the book keeps the id it had on the phone
                    Book b = newBook(text(o, "ID"), userid, text(o, "DISCOVEREDNAME"), text(o, "BUDGETAMOUNT"));
                    bookIds.add(b.id);
                }
                for (JsonElement e : array(req, "INCOME")) {
                    JsonObject o = e.getAsJsonObject();
                    Entry t = addEntry(text(o, "DID"), userid, text(o, "INCOMETYPE"),
                            Double.parseDouble(text(o, "AMOUNT")), text(o, "CREATEDATE"));
                    t.id = text(o, "ID");
                    t.remark = text(o, "REMARK");
                    t.imgurl = text(o, "IMGURL");
                    entryIds.add(t.id);
                }
                for (JsonElement e : array(req, "WORKDIARY")) {
                    JsonObject o = e.getAsJsonObject();
                    Note n = new Note();
                    n.id = text(o, "ID");
                    n.did = text(o, "DID");
                    n.title = text(o, "TITLE");
                    n.content = text(o, "CONTENT");
                    n.createdate = text(o, "CREATEDATE");
                    n.createby = userid;
                    notes.add(n);
                    noteIds.add(n.id);
                }
                JsonObject o = StubServer.ok("同步成功");
                o.add("DISCOVERED", bookIds);
                o.add("INCOME", entryIds);
                o.add("WORKDIARY", noteIds);
                return o;
            }
        });
        server.route("CheckVersion.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) throws IOException {
                JsonObject version = server.seed().getAsJsonObject("version");
                JsonObject o = StubServer.ok("");
                o.addProperty("vercode", version.get("vercode").getAsInt());
                o.addProperty("vername", version.get("vername").getAsString());
                o.addProperty("apkurl", server.baseUrl() + version.get("apkpath").getAsString());
                return o;
            }
        });
        server.route(server.seed().getAsJsonObject("version").get("apkpath").getAsString(), new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) throws IOException {
                apkDownloads++;
                return new StubServer.Raw("application/vnd.android.package-archive",
                        apk(server.seed().getAsJsonObject("version")));
            }
        });
    }

    /** Creates a server book owned by the user (also used by tests to set one up). */
    public Book addBook(String ownerId, String name, String budget) {
        return newBook(server.newId(), ownerId, name, budget);
    }

    private Book newBook(String id, String ownerId, String name, String budget) {
        Book b = new Book();
        b.id = id;
        b.name = name;
        b.budget = budget == null ? "" : budget;
        b.createby = ownerId;
        b.crtdate = now();
        books.put(b.id, b);
        return b;
    }

    /** Shares a book with a user: pid "0" may write, "1" may only read. */
    public void addMember(String bookId, String userid, String pid) {
        books.get(bookId).members.put(userid, pid);
    }

    /** The user's right on a book: "0" owner or writer, "1" reader, null none (or no such book). */
    public String rightOf(String userid, String bookId) {
        Book b = books.get(bookId);
        if (b == null) {
            return null;
        }
        return b.createby.equals(userid) ? "0" : b.members.get(userid);
    }

    /** Stores an entry of a server book. */
    public Entry addEntry(String bookId, String userid, String incometype, double amount, String createdate) {
        Entry t = new Entry();
        t.id = server.newId();
        t.did = bookId;
        t.incometype = incometype;
        t.amount = amount;
        t.createdate = createdate;
        t.createby = userid;
        t.remark = "";
        t.imgurl = "";
        entries.add(t);
        return t;
    }

    private Book ownBook(String userid, String bookId) {
        Book b = books.get(bookId);
        return b != null && b.createby.equals(userid) ? b : null;
    }

    /** This month's income and spending of a book, and the budget left: budget + income - spending ("" while no budget is set). */
    private JsonObject figures(Book b) {
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
        double in = 0;
        double out = 0;
        for (Entry t : entries) {
            if (t.did.equals(b.id) && t.createdate.startsWith(month)) {
                if ("0".equals(t.incometype)) {
                    in += t.amount;
                } else {
                    out += t.amount;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("incomemoney", String.format(Locale.ROOT, "%.2f", in));
        o.addProperty("paymoney", String.format(Locale.ROOT, "%.2f", out));
        o.addProperty("budgetamount", b.budget.length() == 0 ? ""
                : String.format(Locale.ROOT, "%.2f", Double.parseDouble(b.budget) + in - out));
        return o;
    }

    /** One free seat per seat.free, one more for each seat paid for; each own book takes one. */
    private boolean hasFreeSeat(String userid) {
        int seats = seat().get("free").getAsInt();
        for (StubServer.Order order : server.orders) {
            if (order.paid && "seat".equals(order.kind) && userid.equals(order.userid)) {
                seats += Integer.parseInt(order.item);
            }
        }
        for (Book b : books.values()) {
            if (b.createby.equals(userid)) {
                seats--;
            }
        }
        return seats > 0;
    }

    private JsonObject seat() {
        return server.seed().getAsJsonObject("seat");
    }

    private static JsonArray array(StubServer.Req req, String name) {
        JsonElement e = req.json(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The new version's package: a zip with its name, not signed like the app. */
    private static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write(version.get("vername").getAsString().getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
    }
}
