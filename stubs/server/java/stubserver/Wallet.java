/*
 * Stand-in server, part of stubserver.StubServer: wallet, withdrawing, real name and bank card, loans and ID photos.
 *
 * The balance and its movements are the investments area's (Investments.balance, addBalance,
 * movements); withdrawing takes money out there. State kept here: each user's bound bank card
 * with the real name and ID number, and each user's loan application with its ID pictures
 * (uploaded as data URIs, served back by URL). Banks by card number prefix, the bank list and
 * the loan screen's notice come from seed.json ("wallet"). SMS codes are Accounts' (purpose "2"
 * withdrawing, "3" bank card and loans).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallet {

    /** A bound bank card with its owner's real name. */
    public static class Card {
        public String bankid;
        public String realname;
        public String identitycard;
        public String number;
        public String bankname;
        public String banknamecode;
        public String phone;
    }

    /** A picture of a loan: "sfz" (身份证正面 / 身份证反面) or "scsfz" (手持身份证). */
    public static class Picture {
        public String id;
        public String docname;
        public String url;
    }

    /** A user's loan application; currentstate "1" once submitted (under review). */
    public static class Loan {
        public String id;
        public String userid;
        public String username = "";
        public String cardid = "";
        public String phone = "";
        public String loanmoney = "";
        public String workunit = "";
        public String currentstate = "0";
        public final List<Picture> pictures = new ArrayList<Picture>();
    }

    private static final String FRONT = "身份证正面";
    private static final String BACK = "身份证反面";
    private static final String HAND = "手持身份证";

    private final StubServer server;
    private final JsonObject seed;
    private final Map<String, Card> cards = new HashMap<String, Card>();
    private final Map<String, Loan> loans = new HashMap<String, Loan>();

    Wallet(final StubServer server) {
        this.server = server;
        this.seed = server.seed().getAsJsonObject("wallet");
        server.route("InvestmentApi/Wallet.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Accounts.User user = server.accounts.byId(req.str("userid"));
                if (user == null) {
                    return StubServer.fail("请先登录");
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("balance", money(server.investments.balance(user.userid)));
                o.addProperty("userphone", user.phone);
                return o;
            }
        });
        server.route("InvestmentApi/GetBankdetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Card card = cards.get(req.str("userid"));
                JsonObject o = card == null ? StubServer.fail("您还没有绑定银行卡") : StubServer.ok("");
                if (card != null) {
                    o.addProperty("balance", money(server.investments.balance(req.str("userid"))));
                    o.addProperty("bankid", card.bankid);
                    o.addProperty("bankcar", card.number);
                    o.addProperty("bankname", card.bankname);
                    o.addProperty("bankphone", card.phone);
                    o.addProperty("identitycard", card.identitycard);
                    o.addProperty("realname", card.realname);
                }
                JsonArray banklist = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banks")) {
                    JsonObject row = new JsonObject();
                    row.add("datalable", e.getAsJsonObject().get("bankname"));
                    banklist.add(row);
                }
                o.add("banklist", banklist);
                return o;
            }
        });
        server.route("InvestmentApi/Balancerecord.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                List<Investments.Movement> all = server.investments.movements(req.str("userid"));
                int limit = req.integer("arglimit", 10);
                int from = (Math.max(1, req.integer("argstart", 1)) - 1) * limit;
                JsonArray data = new JsonArray();
                for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - limit; i--) {
                    Investments.Movement m = all.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", String.valueOf(i + 1));
                    row.addProperty("amount", Math.abs(m.amount));
                    row.addProperty("chars", m.amount < 0 ? "-" : "+");
                    row.addProperty("utypename", m.note);
                    row.addProperty("crtdate", m.createdate);
                    row.addProperty("comname", m.comname);
                    row.addProperty("newtotal", m.newtotal);
                    data.add(row);
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", all.size());
                o.add("data", data);
                return o;
            }
        });
        server.route("InvestmentApi/Withdraw.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                Card card = cards.get(userid);
                if (card == null) {
                    return StubServer.fail("请先绑定银行卡");
                }
                double amount = amount(req.str("amount"));
                if (amount <= 0) {
                    return StubServer.fail("提现金额有误");
                }
                if (amount > server.investments.balance(userid)) {
                    return StubServer.fail("提现金额超出钱包余额");
                }
                if (!server.accounts.useCode(card.phone, "2", req.str("code"))) {
                    return StubServer.fail("验证码错误");
                }
                server.investments.addBalance(userid, -amount, "提现",
                        card.bankname + "(尾号" + card.number.substring(card.number.length() - 4) + ")");
                return StubServer.ok("提现申请已提交，预计1-2个工作日到账");
            }
        });
        server.route("InvestmentApi/BankName.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject bank = bank(req.str("banknumber"));
                if (bank == null) {
                    return StubServer.fail("暂不支持该银行卡");
                }
                JsonObject o = StubServer.ok("");
                o.add("bankname", bank.get("bankname"));
                o.add("banknamecode", bank.get("banknamecode"));
                return o;
            }
        });
        server.route("InvestmentApi/BankApprove.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                if (server.accounts.byId(userid) == null) {
                    return StubServer.fail("请先登录");
                }
                JsonObject bank = bank(req.str("banknumber"));
                if (bank == null) {
                    return StubServer.fail("暂不支持该银行卡");
                }
                if (req.str("realname").length() < 2 || req.str("identitynumber").length() != 18) {
                    return StubServer.fail("请填写真实姓名和身份证号");
                }
                if (!server.accounts.useCode(req.str("phone"), "3", req.str("code"))) {
                    return StubServer.fail("验证码错误");
                }
                bind(userid, req.str("realname"), req.str("identitynumber"), req.str("banknumber"), req.str("phone"));
                return StubServer.ok("认证成功");
            }
        });
        server.route("InvestmentApi/Loaninfo.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                String userid = req.str("userid");
                if (server.accounts.byId(userid) == null) {
                    return StubServer.fail("请先登录");
                }
                Loan loan = loans.get(userid);
                if (loan == null) {
                    loan = new Loan();
                    loan.id = server.newId();
                    loan.userid = userid;
                    loans.put(userid, loan);
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("id", loan.id);
                o.addProperty("username", loan.username);
                o.addProperty("cardid", loan.cardid);
                o.addProperty("phone", loan.phone);
                o.addProperty("sfzimg", picture(loan, FRONT) != null && picture(loan, BACK) != null ? "已上传" : "未上传");
                o.addProperty("scsfzimg", picture(loan, HAND) != null ? "已上传" : "未上传");
                o.addProperty("existsate", loan.loanmoney.length() > 0 ? "1" : "0");
                o.addProperty("loanmoney", loan.loanmoney);
                o.addProperty("currentstate", loan.currentstate);
                o.addProperty("workunit", loan.workunit);
                o.add("headline", seed.get("loanheadline"));
                return o;
            }
        });
        server.route("InvestmentApi/Lending.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Loan loan = loan(req.str("userid"), req.str("loanid"));
                if (loan == null) {
                    return StubServer.fail("贷款信息不存在");
                }
                if ("1".equals(loan.currentstate)) {
                    return StubServer.fail("正在审核中 不能修改信息");
                }
                if (amount(req.str("loanamount")) <= 0) {
                    return StubServer.fail("贷款金额有误");
                }
                if (!server.accounts.useCode(req.str("contactphone"), "3", req.str("code"))) {
                    return StubServer.fail("验证码错误");
                }
                loan.username = req.str("loanname");
                loan.loanmoney = req.str("loanamount");
                loan.phone = req.str("contactphone");
                loan.cardid = req.str("identity");
                loan.workunit = req.str("workUnit");
                loan.currentstate = "1";
                return StubServer.ok("提交成功");
            }
        });
        server.route("InvestmentApi/Loan_Getimg.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Loan loan = null;
                for (Loan l : loans.values()) {
                    if (l.id.equals(req.str("loanid"))) {
                        loan = l;
                    }
                }
                if (loan == null) {
                    return StubServer.fail("贷款信息不存在");
                }
                JsonArray date = new JsonArray();
                for (String docname : "scsfz".equals(req.str("type")) ? new String[]{HAND} : new String[]{FRONT, BACK}) {
                    Picture p = picture(loan, docname);
                    if (p != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", p.id);
                        row.addProperty("docname", p.docname);
                        row.addProperty("imger", p.url);
                        date.add(row);
                    }
                }
                JsonObject o = StubServer.ok("");
                o.add("date", date);
                return o;
            }
        });
        server.route("InvestmentApi/Load_Img.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                Loan loan = loan(req.str("userid"), req.str("loadid"));
                if (loan == null) {
                    return StubServer.fail("贷款信息不存在");
                }
                boolean hand = "scsfz".equals(req.str("type"));
                JsonElement sent = req.json(hand ? "handidentityimg" : "identityimg");
                String[] ids = req.str(hand ? "handidentityimgid" : "identityimgid").split(",");
                String[] kinds = req.str("Identityimgstype").split(",");
                if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
                    return StubServer.fail("请上传图片");
                }
                JsonArray images = sent.getAsJsonArray();
                List<String> docnames = new ArrayList<String>();
                for (int i = 0; i < images.size(); i++) {
                    if (!images.get(i).getAsString().matches("(?s)data:image/\\w+;base64,.*")) {
                        return StubServer.fail("图片格式不正确");
                    }
                    Picture old = i < ids.length ? byId(loan, ids[i]) : null;
                    if (hand) {
                        docnames.add(HAND);
                    } else if (old != null) {
                        docnames.add(old.docname);
                    } else {
                        docnames.add(i < kinds.length && "fm".equals(kinds[i]) ? BACK : FRONT);
                    }
                }
                if (!hand && (picture(loan, FRONT) == null && !docnames.contains(FRONT)
                        || picture(loan, BACK) == null && !docnames.contains(BACK))) {
                    return StubServer.fail("请上传身份证正反面");
                }
                for (int i = 0; i < images.size(); i++) {
                    String uri = images.get(i).getAsString();
                    int comma = uri.indexOf(',');
                    String id = server.newId();
                    String type = uri.substring(5, uri.indexOf(';'));
                    String url = server.putFile("InvestmentApi/LoanImg/" + id + "." + type.substring(6),
                            new StubServer.Raw(type, Base64.getMimeDecoder().decode(uri.substring(comma + 1))));
                    Picture p = picture(loan, docnames.get(i));
                    if (p == null) {
                        p = new Picture();
                        p.docname = docnames.get(i);
                        loan.pictures.add(p);
                    }
                    p.id = id;
                    p.url = url;
                }
                return StubServer.ok("上传成功");
            }
        });
    }

    /**
     * Binds a card of a known bank (as BankApprove does after its checks; also used by tests to
     * set up a user). The real name and ID number stay those of the first binding.
     */
    public synchronized Card bind(String userid, String realname, String identitycard, String number, String phone) {
        JsonObject bank = bank(number);
        Card card = cards.get(userid);
        if (card == null) {
            card = new Card();
            card.bankid = server.newId();
            card.realname = realname;
            card.identitycard = identitycard;
            cards.put(userid, card);
        }
        card.number = number;
        card.bankname = bank.get("bankname").getAsString();
        card.banknamecode = bank.get("banknamecode").getAsString();
        card.phone = phone;
        return card;
    }

    /** The user's bound card, or null. */
    public synchronized Card card(String userid) {
        return cards.get(userid);
    }

    /** The user's loan application, or null before the loan screen was opened. */
    public synchronized Loan loan(String userid) {
        return loans.get(userid);
    }

    private Loan loan(String userid, String loanid) {
        Loan loan = loans.get(userid);
        return loan != null && loan.id.equals(loanid) ? loan : null;
    }

    private static Picture picture(Loan loan, String docname) {
        for (Picture p : loan.pictures) {
            if (p.docname.equals(docname)) {
                return p;
            }
        }
        return null;
    }

    private static Picture byId(Loan loan, String id) {
        for (Picture p : loan.pictures) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The bank whose card number prefix the number starts with, or null. */
    private JsonObject bank(String number) {
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            for (JsonElement prefix : e.getAsJsonObject().getAsJsonArray("prefixes")) {
                if (number.length() >= 16 && number.startsWith(prefix.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
