package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Stand-in for the health module's server (the calls of com.zalmetix.app.net.service.ModelService),
 * part of {@link BackendServer}. It keeps every reading, weight report, workout and picture sent to
 * it in {@link #records} and answers the lists and queries from them; the product list, the guess
 * game's winning band, weight targets, weather and the sport news come from backend.json.
 */
public class HealthApi {

    private final JsonObject data;
    /** Each call that stored something: its name under "call" and the fields it sent. */
    public final List<Map<String, String>> records = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    HealthApi(JsonObject data) {
        this.data = data;
    }

    /** The answer to a health call, or null when the path is none of them. */
    Response answer(String path, Map<String, String> params, Map<String, String> files, String base) throws IOException {
        String call = path.substring(1);
        switch (call) {
            case "insertBloodFatAll":
            case "insertUserPhysicalUser":
            case "insertBloodPressureResult":
            case "insertBloodSugarResult":
                if (BackendServer.isEmpty(params.get("uid")) || BackendServer.isEmpty(params.get("time"))) {
                    return reply(false, "缺少用户或时间", null);
                }
                store(call, params);
                return reply(true, "保存成功", null);
            case "updateUserGuessDouBloodSugarResult2": {
                store(call, params);
                JsonObject guess = data.getAsJsonObject("guess");
                double value = Double.parseDouble(params.get("result"));
                boolean won = value >= guess.get("from").getAsDouble() && value <= guess.get("to").getAsDouble();
                return reply(true, "", won ? guess.get("prize").getAsString() : "未中奖");
            }
            case "insertWeightAll": {
                if (BackendServer.isEmpty(params.get("time"))) {
                    return reply(false, "缺少测量时间", null);
                }
                store(call, params);
                List<JsonObject> reached = new ArrayList<>();
                JsonObject target = data.getAsJsonObject("weightTargets").getAsJsonObject(params.get("toDate"));
                String weight = item(params.get("data"), "tz");
                if (target != null && weight != null && Double.parseDouble(weight) <= target.get("targetResult").getAsDouble()) {
                    JsonObject done = target.deepCopy();
                    done.addProperty("newResult", weight);
                    done.addProperty("endTime", String.valueOf(millis(params.get("time"))));
                    done.addProperty("oftenPersonId", params.get("toDate"));
                    reached.add(done);
                }
                return reply(true, "保存成功", reached);
            }
            case "selectIntelligenceGoods":
                return reply(true, "", data.getAsJsonObject("goods").get(params.get("equipmentType")));
            case "uploadImage": {
                List<String> paths = new ArrayList<>();
                for (String file : files.values()) {
                    String id = "image/" + (images.size() + 1) + ".jpg";
                    images.put(id, Files.readAllBytes(Paths.get(file)));
                    paths.add(base + id);
                }
                if (paths.isEmpty()) {
                    return reply(false, "没有图片", null);
                }
                Map<String, String> record = new LinkedHashMap<>(params);
                record.put("path", String.join(",", paths));
                store(call, record);
                return reply(true, "", String.join(",", paths));
            }
            case "insertUserSport": {
                Map<String, String> body = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : new Gson().fromJson(files.get("postData"), JsonObject.class).entrySet()) {
                    body.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
                if (BackendServer.isEmpty(body.get("userId")) || BackendServer.isEmpty(body.get("beginTime"))) {
                    return reply(false, "缺少用户或开始时间", null);
                }
                store(call, body);
                return reply(true, "保存成功", null);
            }
            case "selectUserSport": {
                // newest first; beginTime is in milliseconds, the range in "yyyy-MM-dd HH:mm:ss"
                long from = BackendServer.isEmpty(params.get("startTime")) ? Long.MIN_VALUE : millis(params.get("startTime"));
                long to = BackendServer.isEmpty(params.get("endTime")) ? Long.MAX_VALUE : millis(params.get("endTime"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, String> r : of("insertUserSport", "userId", params.get("uid"))) {
                    long begin = Long.parseLong(r.get("beginTime"));
                    if ((BackendServer.isEmpty(params.get("sportTypes")) || params.get("sportTypes").equals(r.get("type")))
                            && begin >= from && begin <= to) {
                        list.add(0, new LinkedHashMap<String, Object>(r));
                    }
                }
                return reply(true, "", list);
            }
            case "selectUserSportIndex": {
                double metres = 0;
                for (Map<String, String> r : of("insertUserSport", "userId", params.get("userId"))) {
                    metres += Double.parseDouble(r.get("mileage"));
                }
                return reply(true, "", String.format("%.2f", metres / 1000));
            }
            case "selectUserInfo": {
                Map<String, Object> user = new LinkedHashMap<>();
                for (Map<String, String> r : of("insertWeightAll", "uid", params.get("userId"))) {
                    user.put("weight", Double.parseDouble(item(r.get("data"), "tz")));
                }
                return reply(true, "", user);
            }
            case "viewWeatherAPI":
                return reply(true, "", data.get("weather"));
            case "selectDynamicMovement": {
                JsonArray news = data.getAsJsonArray("news");
                int size = Integer.parseInt(params.get("pageLimit")), page = Integer.parseInt(params.get("pages"));
                JsonArray slice = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(news.size(), page * size); i++) {
                    slice.add(news.get(i));
                }
                return reply(true, "", slice);
            }
        }
        if (images.containsKey(call)) {
            byte[] bytes = images.get(call);
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "image/jpeg", new ByteArrayInputStream(bytes), bytes.length);
        }
        return null;
    }

    private synchronized void store(String call, Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("call", call);
        record.putAll(fields);
        records.add(record);
    }

    /** The stored records of this call whose field has this value. */
    public synchronized List<Map<String, String>> of(String call, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : records) {
            if (call.equals(r.get("call")) && (value == null || value.equals(r.get(field)))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The value under key in a report's array of one-field objects, e.g. [{"tz":"65.40"},...]. */
    private static String item(String report, String key) {
        for (JsonElement e : new Gson().fromJson(report, JsonArray.class)) {
            if (e.getAsJsonObject().has(key)) {
                return e.getAsJsonObject().get(key).getAsString();
            }
        }
        return null;
    }

    private static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }

    private static Response reply(boolean success, String msg, Object body) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("msg", msg);
        reply.put("data", body);
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json", new Gson().toJson(reply));
    }
}
