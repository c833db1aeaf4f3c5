/*
 * Stand-in server, part of stubserver.StubServer: entries of income and spending with their comments.
 *
 * The entries are the books' store (server.books.entries, shared with Synchronize and the home
 * screen's figures). Comments are kept here, newest first, each on an entry (COMMENTSTYPE "0")
 * or a diary note ("1") by the target's id, with its replies; the comment endpoints take their
 * blocks as JSON objects or as JSON text. A comment counts as new for a user in the month list
 * until he opens its entry. A writer deletes only his own entries, and a member other than the
 * owner only while the book allows it (server.notes). Export writes a book's rows to a CSV file
 * the server then serves.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Entries {

    /** A comment on an entry (type "0") or on a diary note ("1"). */
    public static class Comment {
        public String id;
        public String type;
        public String target;
        public String mid;
        /** URL-encoded, as the app sends it */
        public String content;
        public float score;
        public String date;
        public final List<Reply> replies = new ArrayList<Reply>();
        /** users who have opened the entry since this comment was made */
        final Set<String> seenBy = new HashSet<String>();
    }

    /** A reply to a comment, from mid to onmid. */
    public static class Reply {
        public String id;
        public String mid;
        public String onmid;
        public String content;
    }

    private final StubServer server;
    /** All comments, newest first. */
    public final List<Comment> comments = new ArrayList<Comment>();

    Entries(final StubServer server) {
        this.server = server;
        server.route("income/EditIncome.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject purview = object(req, "PURVIEW");
                String userid = text(purview, "mid");
                JsonObject add = object(req, "ADD");
                if (add != null) {
                    return addEntry(userid, text(purview, "did"), add);
                }
                JsonObject del = object(req, "DELETE");
                if (del != null) {
                    return deleteEntry(userid, del);
                }
                return StubServer.fail("参数错误");
            }
        });
        server.route("income/getyearincome.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Books.Book b = server.books.books.get(req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("该账本不存在或已被删除");
                }
                int year = req.integer("cyear", 0);
                Calendar now = Calendar.getInstance();
                int last = year < now.get(Calendar.YEAR) ? 12 : now.get(Calendar.MONTH) + 1;
                JsonArray data = new JsonArray();
                List<Books.Entry> all = new ArrayList<Books.Entry>();
                for (int m = last; m >= 1; m--) {
                    String cmonth = String.format(Locale.ROOT, "%02d", m);
                    List<Books.Entry> rows = rows(b.id, year + "-" + cmonth, req.str("word"));
                    JsonObject o = totals(rows, "incomemoney", "paymoney", "balance");
                    o.addProperty("cmonth", cmonth);
                    data.add(o);
                    all.addAll(rows);
                }
                JsonObject o = totals(all, "yearincomemoney", "yearpaymoney", "yearbalance");
                o.addProperty("status", 1);
                o.addProperty("retmsg", "");
                o.add("data", data);
                return o;
            }
        });
        server.route("income/getdatedetailincome.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                Books.Book b = server.books.books.get(req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("该账本不存在或已被删除");
                }
                if (server.books.rightOf(userid, b.id) == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                List<Books.Entry> rows = rows(b.id, req.str("searchdate"), req.str("word"));
                int limit = req.integer("arglimit", 10);
                int from = (req.integer("argstart", 1) - 1) * limit;
                JsonArray data = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + limit, rows.size()); i++) {
                    data.add(row(rows.get(i), userid));
                }
                JsonObject o = totals(rows, "mincomemoney", "mpaymoney", "mbalance");
                o.addProperty("status", 1);
                o.addProperty("retmsg", "");
                o.addProperty("pagesize", limit);
                o.addProperty("datacount", rows.size());
                o.addProperty("discoveredname", b.name);
                o.add("data", data);
                return o;
            }
        });
        server.route("income/getoneincome.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                Books.Book b = server.books.books.get(req.str("discoveredid"));
                if (b == null) {
                    return StubServer.fail("该账本不存在或已被删除");
                }
                String pid = server.books.rightOf(userid, b.id);
                if (pid == null) {
                    return StubServer.fail("您尚未拥有此权限");
                }
                Books.Entry t = entry(req.str("icid"));
                JsonObject data = new JsonObject();
                data.addProperty("did", b.id);
                data.addProperty("discoveredname", b.name);
                // no amount: the app tells the user the entry is gone
                if (t != null && t.did.equals(b.id)) {
                    data.addProperty("id", t.id);
                    data.addProperty("createdate", t.createdate);
                    data.addProperty("amount", money(t.amount));
                    data.addProperty("remark", t.remark);
                    data.addProperty("imgurl", t.imgurl);
                    data.addProperty("incometype", Integer.parseInt(t.incometype));
                    for (Comment c : commentsOf(t.id)) {
                        c.seenBy.add(userid);
                    }
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("userid", userid);
                o.addProperty("disctype", b.createby.equals(userid) ? 0 : 1);
                o.addProperty("createby", b.createby);
                o.addProperty("pid", pid);
                o.addProperty("issynchronize", 1);
                o.add("data", data);
                return o;
            }
        });
        server.route("comments/CommentList.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                List<Comment> list = commentsOf(req.str("IncomeIdOrWorkdiaryId"));
                int limit = req.integer("arglimit", 10);
                int from = (req.integer("argstart", 1) - 1) * limit;
                JsonArray data = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + limit, list.size()); i++) {
                    data.add(json(list.get(i)));
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", list.size());
                o.addProperty("pagesize", limit);
                o.add("data", data);
                return o;
            }
        });
        server.route("comments/EditComments.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject purview = object(req, "PURVIEW");
                String did = text(purview, "did");
                JsonObject add = object(req, "ADD");
                JsonObject del = object(req, "DELETE");
                if (add != null) {
                    String mid = text(add, "MID");
                    String type = "1".equals(text(add, "COMMENTSTYPE")) ? "1" : "0";
                    String target = text(add, "INCOMEID");
                    if (server.books.rightOf(mid, did) == null) {
                        return StubServer.fail("您尚未拥有此权限");
                    }
                    if (!targetExists(type, target, did)) {
                        return StubServer.fail("0".equals(type) ? "该流水不存在或已被删除" : "该日记不存在或已被删除");
                    }
                    // a rating comes as a number or as text such as "4.0"
                    String score = text(add, "COMMENTSCORE");
                    addComment(type, target, mid, text(add, "CONTENT"), score.length() == 0 ? 0 : Float.parseFloat(score));
                    JsonObject o = StubServer.ok("评论成功");
                    o.addProperty("datacount", commentsOf(target).size());
                    o.addProperty("pagesize", 10);
                    return o;
                }
                if (del != null) {
                    Comment c = comment(text(del, "ID"));
                    if (c == null) {
                        return StubServer.fail("该评论不存在或已被删除");
                    }
                    if (!c.mid.equals(text(purview, "mid"))) {
                        return StubServer.fail("只能删除自己的评论");
                    }
                    comments.remove(c);
                    List<Comment> list = commentsOf(c.target);
                    JsonObject o = StubServer.ok("删除成功");
                    o.addProperty("datacount", list.size());
                    o.addProperty("pagesize", number(del, "ARGLIMIT"));
                    int next = number(del, "ARGSTART") * number(del, "ARGLIMIT") - 1;
                    if (next >= 0 && next < list.size()) {
                        o.add("data", json(list.get(next)));
                    }
                    return o;
                }
                return StubServer.fail("参数错误");
            }
        });
        server.route("comments/EditCommentReply.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject purview = object(req, "PURVIEW");
                JsonObject add = object(req, "ADD");
                JsonObject block = add != null ? add : object(req, "DELETE");
                Comment c = comment(text(block, "CID"));
                if (c == null) {
                    return StubServer.fail("该评论不存在或已被删除");
                }
                if (add != null) {
                    if (server.books.rightOf(text(add, "MID"), text(purview, "did")) == null) {
                        return StubServer.fail("您尚未拥有此权限");
                    }
                    Reply r = new Reply();
                    r.id = server.newId();
                    r.mid = text(add, "MID");
                    r.onmid = text(add, "ONMID");
                    r.content = text(add, "CONTENT");
                    c.replies.add(r);
                } else {
                    Reply r = null;
                    for (Reply each : c.replies) {
                        if (each.id.equals(text(block, "ID"))) {
                            r = each;
                        }
                    }
                    if (r == null) {
                        return StubServer.fail("该回复不存在或已被删除");
                    }
                    if (!r.mid.equals(text(purview, "mid"))) {
                        return StubServer.fail("只能删除自己的回复");
                    }
                    c.replies.remove(r);
                }
                JsonObject o = StubServer.ok(add != null ? "回复成功" : "删除成功");
                o.add("data", json(c));
                return o;
            }
        });
        server.route("InvestmentNewApi/Export.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                StringBuilder csv = new StringBuilder("\uFEFF日期,类型,金额,备注\r\n");
                Books.Book b = server.books.books.get(req.str("did"));
                double in = 0;
                double out = 0;
                if (b != null) {
                    // a server book: its rows are here (the app sends none)
                    if (server.books.rightOf(req.str("userid"), b.id) == null) {
                        return StubServer.fail("您尚未拥有此权限");
                    }
                    for (Books.Entry t : rows(b.id, "", "")) {
                        String type = "0".equals(t.incometype) ? "收入" : "支出";
                        line(csv, t.createdate.substring(0, 10), type, money(t.amount), decode(t.remark));
                        in += "收入".equals(type) ? t.amount : 0;
                        out += "支出".equals(type) ? t.amount : 0;
                    }
                } else {
                    // a book on the phone: the app sends its rows (remarks decoded, types in words)
                    JsonElement list = req.json("list");
                    if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                        return StubServer.fail("当前没有您创建的流水信息");
                    }
                    for (JsonElement e : list.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        double amount = Double.parseDouble(text(o, "amount"));
                        line(csv, text(o, "strdate"), text(o, "incometype"), money(amount), text(o, "remark"));
                        in += "收入".equals(text(o, "incometype")) ? amount : 0;
                        out += "支出".equals(text(o, "incometype")) ? amount : 0;
                    }
                }
                line(csv, "合计", "收入 " + money(in), "支出 " + money(out), "结余 " + money(in - out));
                String url = server.putFile("export/" + server.newId() + ".csv",
                        new StubServer.Raw("text/csv;charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8)));
                JsonObject o = StubServer.ok("导出成功");
                o.addProperty("url", url);
                o.addProperty("discoveeredname", "流水明细.csv");
                return o;
            }
        });
    }

    /** Stores a comment (also used by tests to set one up); content URL-encoded. */
    public Comment addComment(String type, String target, String mid, String content, float score) {
        Comment c = new Comment();
        c.id = server.newId();
        c.type = type;
        c.target = target;
        c.mid = mid;
        c.content = content;
        c.score = score;
        c.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        c.seenBy.add(mid);
        comments.add(0, c);
        return c;
    }

    private JsonObject addEntry(String userid, String bookId, JsonObject add) {
        if (!"0".equals(server.books.rightOf(userid, bookId))) {
            return StubServer.fail("您尚未拥有此权限");
        }
        double amount;
        try {
            amount = Double.parseDouble(text(add, "AMOUNT"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 0.01) {
            return StubServer.fail("金额输入有误");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setLenient(false);
        try {
            format.parse(text(add, "CREATEDATE"));
        } catch (ParseException e) {
            return StubServer.fail("日期格式有误");
        }
        Books.Entry t = server.books.addEntry(bookId, userid, "0".equals(text(add, "INCOMETYPE")) ? "0" : "1",
                amount, text(add, "CREATEDATE"));
        t.remark = text(add, "REMARK");
        String img = text(add, "IMGURL");
        if (img.startsWith("data:") && img.indexOf(',') > 0) {
            t.imgurl = server.putFile("upload/" + t.id + ".jpg", new StubServer.Raw("image/jpeg",
                    Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1))));
        }
        return StubServer.ok("保存成功");
    }

    /** Deletes the user's own entry (a member's only while the book allows it); answers the month's figures and the row that moves up into the pages shown. */
    private JsonObject deleteEntry(String userid, JsonObject del) {
        Books.Entry t = entry(text(del, "Id"));
        if (t == null || !t.did.equals(text(del, "Did"))) {
            return StubServer.fail("该流水不存在或已被删除");
        }
        if (!t.createby.equals(userid) || !"0".equals(server.books.rightOf(userid, t.did))) {
            return StubServer.fail("权限不足，不能删除流水！");
        }
        if (!server.books.books.get(t.did).createby.equals(userid) && !server.notes.othersMayDelete(t.did)) {
            return StubServer.fail("账本创建者已禁止他人删除流水");
        }
        server.books.entries.remove(t);
        for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
            if (it.next().target.equals(t.id)) {
                it.remove();
            }
        }
        List<Books.Entry> rows = rows(t.did, text(del, "SearchDate"), text(del, "word"));
        JsonObject o = totals(rows, "mincomemoney", "mpaymoney", "mbalance");
        o.addProperty("status", 1);
        o.addProperty("retmsg", "删除成功");
        int next = number(del, "argStart") * number(del, "argLimit") - 1;
        if (next >= 0 && next < rows.size()) {
            o.add("data", row(rows.get(next), userid));
        }
        return o;
    }

    /** A book's entries of a month ("yyyy-MM", "" for all) whose remark holds the word, newest first. */
    private List<Books.Entry> rows(String bookId, String month, String word) {
        List<Books.Entry> rows = new ArrayList<Books.Entry>();
        for (Books.Entry t : server.books.entries) {
            if (t.did.equals(bookId) && t.createdate.startsWith(month) && decode(t.remark).contains(word.trim())) {
                rows.add(0, t);
            }
        }
        Collections.sort(rows, new Comparator<Books.Entry>() {
            @Override
            public int compare(Books.Entry a, Books.Entry b) {
                return b.createdate.compareTo(a.createdate);
            }
        });
        return rows;
    }

    /** Income, spending and balance of the rows under the given names. */
    private static JsonObject totals(List<Books.Entry> rows, String income, String spending, String balance) {
        double in = 0;
        double out = 0;
        for (Books.Entry t : rows) {
            if ("0".equals(t.incometype)) {
                in += t.amount;
            } else {
                out += t.amount;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty(income, money(in));
        o.addProperty(spending, money(out));
        o.addProperty(balance, money(in - out));
        return o;
    }

    /** A row of the month list. */
    private JsonObject row(Books.Entry t, String userid) {
        int unseen = 0;
        float score = 0;
        List<Comment> list = commentsOf(t.id);
        for (Comment c : list) {
            score += c.score;
            if (!c.seenBy.contains(userid)) {
                unseen++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("amount", money(t.amount));
        o.addProperty("incometype", t.incometype);
        o.addProperty("remark", t.remark);
        o.addProperty("createuserid", t.createby);
        o.addProperty("createdate", t.createdate);
        o.addProperty("createname", server.accounts.byId(t.createby).nickname);
        o.addProperty("strdate", t.createdate.substring(0, 10));
        o.addProperty("num", unseen);
        o.addProperty("comscore", list.isEmpty() ? 0 : Math.round(score / list.size()));
        return o;
    }

    private JsonObject json(Comment c) {
        JsonArray replies = new JsonArray();
        for (Reply r : c.replies) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id);
            o.addProperty("cid", c.id);
            o.addProperty("mid", r.mid);
            o.addProperty("mname", nickname(r.mid));
            o.addProperty("onmid", r.onmid);
            o.addProperty("onname", nickname(r.onmid));
            o.addProperty("content", r.content);
            replies.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("mid", c.mid);
        o.addProperty("username", nickname(c.mid));
        o.addProperty("content", c.content);
        o.addProperty("commentdate", c.date);
        o.addProperty("commentscore", c.score);
        o.add("reply", replies);
        return o;
    }

    private String nickname(String userid) {
        Accounts.User u = server.accounts.byId(userid);
        return u == null ? "" : u.nickname;
    }

    private boolean targetExists(String type, String target, String bookId) {
        if ("1".equals(type)) {
            for (Books.Note n : server.books.notes) {
                if (n.id.equals(target) && n.did.equals(bookId)) {
                    return true;
                }
            }
            return false;
        }
        Books.Entry t = entry(target);
        return t != null && t.did.equals(bookId);
    }

    private Books.Entry entry(String id) {
        for (Books.Entry t : server.books.entries) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The comments on an entry or a note, newest first. */
    public List<Comment> commentsOf(String target) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.target.equals(target)) {
                list.add(c);
            }
        }
        return list;
    }

    private static void line(StringBuilder csv, String... cells) {
        for (int i = 0; i < cells.length; i++) {
            String cell = cells[i] == null ? "" : cells[i];
            if (cell.contains(",") || cell.contains("\"") || cell.contains("\n")) {
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
            }
            csv.append(i == 0 ? "" : ",").append(cell);
        }
        csv.append("\r\n");
    }

    /** A block sent as a JSON object or as JSON text; null when missing. */
    private static JsonObject object(StubServer.Req req, String name) {
        JsonElement e = req.json(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject o, String name) {
        try {
            return (int) Double.parseDouble(text(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
