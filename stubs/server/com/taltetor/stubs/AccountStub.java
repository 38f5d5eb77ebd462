package com.taltetor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account server (BOSS, TaltetorAPI.getBossServerUrl): sign-in, cloud sync
 * (record, playback, menu history), plan choices and plan switch, grocery delivery availability.
 * Requests are JSON POSTs; their Date and Authorization headers are accepted as they come. State
 * (members and their plans, recorded events, menu history) lives in memory, seeded from
 * stubs/data/account: members.json, plans.json (the plan choices), delivery.json (vendors by zip
 * code; "{server}" in a vendor's URLs is this server's URL).
 */
public final class AccountStub {

    private final StubServer server;
    private final JsonArray members;
    private final JsonObject planChoices;
    private final JsonObject delivery;
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> history = new ArrayList<>();

    private AccountStub(StubServer server) {
        this.server = server;
        members = SeedFiles.json("account/members.json").getAsJsonArray();
        planChoices = SeedFiles.json("account/plans.json").getAsJsonObject();
        delivery = SeedFiles.json("account/delivery.json").getAsJsonObject();
        String nextYear = LocalDate.now().plusYears(1).toString();
        for (JsonElement member : members) {
            for (JsonElement plan : member.getAsJsonObject().getAsJsonArray("plans")) {
                if (!plan.getAsJsonObject().has("expires")) {
                    plan.getAsJsonObject().addProperty("expires", nextYear);
                }
            }
        }
    }

    /** Registers /login, /sync/v1/*, /plans/v1/* and /mentos/v1/delivery on the server. */
    public static AccountStub register(StubServer server) {
        AccountStub stub = new AccountStub(server);
        server.route("/login", (method, path, headers, body) -> stub.answer(path, "/login", body, stub::login))
                .route("/sync/v1/", (method, path, headers, body) -> stub.answer(path, null, body, stub::sync))
                .route("/plans/v1/", (method, path, headers, body) -> stub.answer(path, null, body, stub::plans))
                .route("/mentos/v1/delivery", (method, path, headers, body) -> stub.answer(path, "/mentos/v1/delivery", body, stub::delivery));
        return stub;
    }

    private interface Handler {
        StubServer.Response handle(String path, JsonObject request);
    }

    private synchronized StubServer.Response answer(String path, String exact, byte[] body, Handler handler) {
        path = SeedFiles.pathOnly(path);
        if (exact != null && !path.equals(exact)) {
            return null;
        }
        JsonObject request = SeedFiles.object(body);
        if (request == null) {
            return SeedFiles.error(400, "the body must be a JSON object");
        }
        return handler.handle(path, request);
    }

    // ---- /login

    private StubServer.Response login(String path, JsonObject request) {
        String username = SeedFiles.string(request, "username");
        String password = SeedFiles.string(request, "password");
        JsonObject member = member(username);
        if (member == null || password == null || !password.equals(SeedFiles.string(member, "password"))) {
            return SeedFiles.error(401, "Invalid username or password");
        }
        JsonArray plans = new JsonArray();
        String latest = null;
        for (JsonElement element : member.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            String expires = SeedFiles.string(plan, "expires");
            if (LocalDate.parse(expires).isBefore(LocalDate.now())) {
                continue;
            }
            plans.add(loginPlan(plan));
            latest = latest == null || expires.compareTo(latest) > 0 ? expires : latest;
        }
        if (plans.isEmpty()) {
            JsonObject expired = new JsonObject();
            expired.addProperty("kickOut", true);
            JsonArray all = member.getAsJsonArray("plans");
            expired.addProperty("subscriptionLevel", all.isEmpty() ? "" : SeedFiles.string(all.get(0).getAsJsonObject(), "subscriptionLevel"));
            return SeedFiles.reply(403, expired);
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"username", "memberId", "memberEmail", "memberType", "update_frequency",
                "update_frequency_push_triggers", "authentication_frequency", "weeks_to_keep", "weeks_to_load"}) {
            reply.add(key, member.get(key));
        }
        reply.addProperty("latest_expiration", latest);
        reply.add("plans", plans);
        return SeedFiles.reply(200, reply);
    }

    private JsonObject member(String username) {
        for (JsonElement member : members) {
            if (username != null && username.equalsIgnoreCase(SeedFiles.string(member.getAsJsonObject(), "username"))) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** A member's plan as the login reply gives it, filled from the plan choice it belongs to. */
    private JsonObject loginPlan(JsonObject plan) {
        long productGroup = SeedFiles.number(plan, "product_group_id");
        JsonObject choice = choiceFor(productGroup);
        boolean for2 = choice != null && !inGroup(choice, "family_plan", productGroup);
        JsonObject reply = new JsonObject();
        reply.add("id", plan.get("id"));
        reply.addProperty("bucket", choice == null ? "" : SeedFiles.string(choice, "plan_bucket"));
        reply.addProperty("index_path", choice == null ? "" : SeedFiles.string(choice, for2 ? "for2_plan_index_path" : "plan_index_path"));
        reply.addProperty("index_md5_path", choice == null ? "" : SeedFiles.string(choice, for2 ? "for2_plan_index_md5_path" : "plan_index_md5_path"));
        reply.add("switchable", plan.get("switchable"));
        reply.add("payment_id", plan.get("payment_id"));
        reply.add("product_group_id", plan.get("product_group_id"));
        reply.addProperty("title", choice == null ? "" : SeedFiles.string(choice, "name"));
        reply.add("updated_at", planChoices.get("lastUpdate"));
        reply.add("subscriptionLevel", plan.get("subscriptionLevel"));
        reply.addProperty("preview", false);
        reply.add("expires", plan.get("expires"));
        return reply;
    }

    private JsonObject choiceFor(long productGroup) {
        for (JsonElement choice : planChoices.getAsJsonArray("plans")) {
            JsonObject object = choice.getAsJsonObject();
            if (inGroup(object, "family_plan", productGroup) || inGroup(object, "for2_plan", productGroup)) {
                return object;
            }
        }
        return null;
    }

    private static boolean inGroup(JsonObject choice, String size, long productGroup) {
        JsonObject stores = choice.getAsJsonObject(size);
        if (stores != null) {
            for (Map.Entry<String, JsonElement> store : stores.entrySet()) {
                if (String.valueOf(productGroup).equals(store.getValue().getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The plan id in a plan choice's index path (v1/plans/{id}/index.json). */
    private static int planId(JsonObject choice) {
        String[] parts = SeedFiles.string(choice, "plan_index_path").split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("plans")) {
                return Integer.parseInt(parts[i + 1]);
            }
        }
        throw new IllegalStateException("no plan id in " + choice);
    }

    // ---- /sync/v1/*

    private StubServer.Response sync(String path, JsonObject request) {
        switch (path) {
            case "/sync/v1/record": {
                if (SeedFiles.string(request, "user") == null || SeedFiles.string(request, "action") == null) {
                    return SeedFiles.error(400, "an event needs a user and an action");
                }
                if (SeedFiles.number(request, "timestamp") == null) {
                    request.addProperty("timestamp", System.currentTimeMillis());
                }
                events.add(request.deepCopy());
                return status("recorded");
            }
            case "/sync/v1/playback": {
                String user = SeedFiles.string(request, "user");
                Long since = SeedFiles.number(request, "timestamp");
                if (user == null) {
                    return SeedFiles.error(400, "playback needs a user");
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject event : events) {
                    if (user.equals(SeedFiles.string(event, "user")) && SeedFiles.number(event, "timestamp") > (since == null ? 0 : since)) {
                        found.add(event);
                    }
                }
                found.sort(Comparator.comparingLong(event -> SeedFiles.number(event, "timestamp")));
                JsonArray reply = new JsonArray();
                found.forEach(event -> reply.add(event.deepCopy()));
                return SeedFiles.reply(200, reply);
            }
            case "/sync/v1/historywrite": {
                String user = SeedFiles.string(request, "username");
                JsonObject summary = request.getAsJsonObject("summary");
                if (user == null || summary == null) {
                    return SeedFiles.error(400, "a history entry needs a username and a summary");
                }
                history.removeIf(entry -> user.equals(SeedFiles.string(entry, "username"))
                        && String.valueOf(SeedFiles.string(summary, "id")).equals(SeedFiles.string(entry.getAsJsonObject("summary"), "id")));
                history.add(request.deepCopy());
                return status("saved");
            }
            case "/sync/v1/historyread": {
                String user = SeedFiles.string(request, "username");
                JsonArray reply = new JsonArray();
                for (JsonObject entry : history) {
                    if (user != null && user.equals(SeedFiles.string(entry, "username"))) {
                        JsonObject item = new JsonObject();
                        item.add("details", entry.has("details") ? entry.get("details").deepCopy() : new JsonObject());
                        item.add("summary", entry.get("summary").deepCopy());
                        reply.add(item);
                    }
                }
                return SeedFiles.reply(200, reply);
            }
            default:
                return null;
        }
    }

    // ---- /plans/v1/*

    private StubServer.Response plans(String path, JsonObject request) {
        String action = SeedFiles.string(request, "action");
        if (path.equals("/plans/v1/plans")) {
            if (!"getPlans".equals(action)) {
                return SeedFiles.error(400, "unknown action " + action);
            }
            String md5 = SeedFiles.md5(SeedFiles.GSON.toJson(planChoices.get("plans")).getBytes(StandardCharsets.UTF_8));
            JsonObject reply = new JsonObject();
            reply.addProperty("md5", md5);
            reply.add("lastUpdate", planChoices.get("lastUpdate"));
            // The client already holds this list when it sends its md5: no plans are sent again.
            reply.add("plans", md5.equals(SeedFiles.string(request, "md5")) ? new JsonArray() : planChoices.get("plans").deepCopy());
            return SeedFiles.reply(200, reply);
        }
        if (path.equals("/plans/v1/switch")) {
            Long paymentId = SeedFiles.number(request, "paymentId");
            Long productGroup = SeedFiles.number(request, "productGroupId");
            if (!"changePlan".equals(action) || paymentId == null || productGroup == null) {
                return SeedFiles.error(400, "changePlan needs a paymentId and a productGroupId");
            }
            JsonObject target = choiceFor(productGroup);
            JsonObject plan = null;
            for (JsonElement member : members) {
                for (JsonElement each : member.getAsJsonObject().getAsJsonArray("plans")) {
                    if (paymentId.equals(SeedFiles.number(each.getAsJsonObject(), "payment_id"))) {
                        plan = each.getAsJsonObject();
                    }
                }
            }
            if (plan == null || target == null) {
                return SeedFiles.error(404, plan == null ? "no plan with payment " + paymentId : "no plan in product group " + productGroup);
            }
            if (plan.has("switchable") && !plan.get("switchable").getAsBoolean()) {
                return SeedFiles.error(403, "this plan can't be switched");
            }
            plan.addProperty("id", planId(target));
            plan.addProperty("product_group_id", productGroup);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "switched");
            reply.addProperty("planId", planId(target));
            return SeedFiles.reply(200, reply);
        }
        return null;
    }

    // ---- /mentos/v1/delivery

    private StubServer.Response delivery(String path, JsonObject request) {
        if (!"availability".equals(SeedFiles.string(request, "action"))) {
            return SeedFiles.error(400, "unknown action");
        }
        JsonArray vendors = new JsonArray();
        if (request.has("validate") && request.get("validate").getAsBoolean()) {
            // Partner validation: the vendor's details, unless the client already holds this version.
            JsonObject vendor = vendor(SeedFiles.string(request, "vendor"));
            Long version = SeedFiles.number(request, "version");
            if (vendor != null && !SeedFiles.number(vendor, "version").equals(version)) {
                vendors.add(vendor);
            }
        } else {
            String zipcode = SeedFiles.string(request, "zipcode");
            if (zipcode == null) {
                return SeedFiles.error(400, "availability needs a zipcode");
            }
            JsonArray names = delivery.getAsJsonObject("zipcodes").getAsJsonArray(zipcode.trim());
            List<JsonObject> found = new ArrayList<>();
            if (names != null) {
                names.forEach(name -> found.add(vendor(name.getAsString())));
            }
            found.sort(Comparator.comparingLong(vendor -> SeedFiles.number(vendor, "priority")));
            found.forEach(vendors::add);
        }
        JsonObject reply = new JsonObject();
        reply.add("deliveryVendors", vendors);
        return SeedFiles.reply(200, reply);
    }

    private JsonObject vendor(String name) {
        for (JsonElement vendor : delivery.getAsJsonArray("vendors")) {
            if (name != null && name.equals(SeedFiles.string(vendor.getAsJsonObject(), "name"))) {
                return JsonParser.parseString(SeedFiles.GSON.toJson(vendor).replace("{server}", server.url())).getAsJsonObject();
            }
        }
        return null;
    }

    private static StubServer.Response status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return SeedFiles.reply(200, reply);
    }
}
