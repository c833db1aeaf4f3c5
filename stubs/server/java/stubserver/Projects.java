/*
 * Stand-in server, part of stubserver.StubServer: financing projects. The projects are
 * the seed list "projects"; FINANCINGAPI/GetFinancingList.ashx pages them, and
 * FINANCINGAPI/FinancingDetail.ashx answers one by "ID" with its details ("Financing"), its
 * introduction ("Project") or its financing information ("Info"). Pictures are the server's
 * placeholder pictures; the video address is a path on this server that serves no video.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Projects {

    private final StubServer server;

    Projects(final StubServer server) {
        this.server = server;
        server.route("FINANCINGAPI/GetFinancingList.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonArray all = server.seed().getAsJsonArray("projects");
                int start = Math.max(1, req.integer("argstart", 1));
                int limit = Math.max(1, req.integer("arglimit", 10));
                JsonArray page = new JsonArray();
                for (int i = (start - 1) * limit; i < all.size() && i < start * limit; i++) {
                    JsonObject p = all.get(i).getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", p.get("id"));
                    row.add("name", p.get("name"));
                    row.addProperty("imgurl", server.baseUrl() + "/img/project" + p.get("id").getAsString() + ".png");
                    row.add("cityname", p.get("cityname"));
                    page.add(row);
                }
                JsonObject o = StubServer.ok("");
                o.addProperty("datacount", all.size());
                o.addProperty("pagesize", limit);
                o.add("data", page);
                return o;
            }
        });
        server.route("FINANCINGAPI/FinancingDetail.ashx", new StubServer.Route() {
            @Override
            public Object answer(StubServer.Req req) {
                JsonObject p = byId(req.str("ID"));
                if (p == null) {
                    return StubServer.fail("该项目不存在");
                }
                JsonObject data = new JsonObject();
                if (req.str("Project").length() > 0) {
                    data.addProperty("offortune", escape(p.get("offortune").getAsString()));
                } else if (req.str("Info").length() > 0) {
                    data.addProperty("financinginfo", escape(p.get("financinginfo").getAsString()));
                } else if (req.str("Financing").length() > 0) {
                    String id = p.get("id").getAsString();
                    data.addProperty("id", id);
                    data.add("name", p.get("name"));
                    data.add("shortdescription", p.get("shortdescription"));
                    data.addProperty("videoimg", server.baseUrl() + "/img/project" + id + "_video.png");
                    data.addProperty("videourl", server.baseUrl() + "/video/project" + id + ".mp4");
                    data.add("contact", p.get("contact"));
                    data.add("contactphone", p.get("contactphone"));
                    data.add("contactqq", p.get("contactqq"));
                    data.add("contactwx", p.get("contactwx"));
                } else {
                    return StubServer.fail("请求参数错误");
                }
                JsonObject o = StubServer.ok("");
                o.add("data", data);
                return o;
            }
        });
    }

    /** A project of the seed list, or null. */
    JsonObject byId(String id) {
        for (JsonElement e : server.seed().getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** HTML as the app expects it: quotes and angle brackets written as entities. */
    private static String escape(String html) {
        return html.replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
