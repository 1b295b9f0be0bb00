/*
 * Stand-in for the app's REST server (not part of this repository): a small working replacement
 * that keeps users, codes, tokens, gifts, tasks, comments, messages, bills and uploaded files in
 * memory and answers every endpoint OkBangService declares, on loopback. Verification codes are
 * printed on its console instead of being sent by SMS.
 *
 * Run: java com.selvovik.okbang.server.StubServer [port]   (default port 8080)
 */
package com.selvovik.okbang.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    private static final Gson GSON = new Gson();
    private static final int DEFAULT_PAGE_SIZE = 15;
    private static final int MESSAGE_PAGE_SIZE = 20;

    private final HttpServer server;
    private final Random random = new Random();
    private int nextId = 1;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String[]> cities = new ArrayList<>();
    private final List<String[]> schools = new ArrayList<>();
    private final List<String[]> groups = new ArrayList<>();
    private final List<String[]> types = new ArrayList<>();
    private final List<Map<String, Object>> gifts = new ArrayList<>();
    private final List<Map<String, Object>> tasks = new ArrayList<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final List<Map<String, Object>> conversations = new ArrayList<>();
    private final List<Map<String, Object>> bills = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The address the request being handled came to (its Host header): file urls are built on it. */
    private String host;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + server.getPort());
    }

    /**
     * Port 0 takes a free one; getPort() tells which.
     */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last code sent to a phone, as the console shows it.
     */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private void seed() {
        String[][] seededCities = {{"1", "北京"}, {"2", "上海"}, {"3", "广州"}};
        cities.addAll(Arrays.asList(seededCities));
        String[][] seededSchools = {{"4", "1", "北京大学"}, {"5", "1", "清华大学"}, {"6", "2", "复旦大学"},
                {"7", "2", "同济大学"}, {"8", "3", "中山大学"}};
        schools.addAll(Arrays.asList(seededSchools));
        String[][] seededGroups = {{"1", "1", "餐饮"}, {"2", "1", "娱乐"}, {"3", "2", "跑腿"}, {"4", "2", "学习"}};
        groups.addAll(Arrays.asList(seededGroups));
        String[][] seededTypes = {{"1", "1", "奶茶"}, {"2", "1", "快餐"}, {"3", "3", "取快递"}, {"4", "3", "买饭"}};
        types.addAll(Arrays.asList(seededTypes));
        nextId = 100;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                answer = files.get(path.substring("/files/".length()));
                contentType = "image/png";
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> uploads = new LinkedHashMap<>();
                parseQuery(exchange.getRequestURI().getRawQuery(), params);
                readBody(exchange, params, uploads);
                Object result = route(path, params, uploads);
                answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            answer = GSON.toJson(fail("服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, contentType, answer);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        switch (path) {
            case "/user/send_code": return sendCode(p.get("phone"));
            case "/user/create": return createUser(p);
            case "/user/login": return login(p.get("username"), p.get("password"));
            case "/user/logout": return logout(p.get("token"));
            case "/user/change_password": return changePassword(p);
            case "/region/city": return ok("", places(cities, null));
            case "/region/school": return ok("", places(schools, p.get("parent_id")));
            case "/region/getInfoByName": return cityByName(p.get("name"));
            case "/gift/getClasses": return ok("", Arrays.asList(place("1", "商家悬赏"), place("2", "个人悬赏")));
            case "/gift/getGroups": return ok("", places(groups, p.get("class_id")));
            case "/gift/getTypes": return giftTypes(p.get("group_id"));
            case "/gift/brief_list_with_users": return briefList(p);
            case "/gift/read_with_user": return readGift(p.get("id"));
            case "/comment/history": return commentHistory(p);
            default:
                break;
        }
        String uid = tokens.get(p.get("token"));
        if (uid == null) {
            return path.equals("/bill/recharge") ? new HashMap<String, Object>() : fail("请先登录");
        }
        Map<String, Object> user = users.get(uid);
        switch (path) {
            case "/user/read": return ok("", profile(user));
            case "/user/update": return updateUser(user, p);
            case "/user/upload_avatar": return uploadAvatar(user, uploads);
            case "/picture/upload": return uploadPictures(uploads);
            case "/gift/create": return createGift(uid, p);
            case "/gift/obtain": return obtain(uid, p.get("gift_id"));
            case "/gift/taskers": return taskers(uid, p);
            case "/gift/my_gifts": return myGifts(uid, p);
            case "/gift/abort_gift": return abortGift(uid, p.get("gift"));
            case "/task/task_list": return taskList(uid, p);
            case "/task/employee_complete_gift": return employeeComplete(uid, p);
            case "/task/employer_complete_gift": return employerComplete(uid, p);
            case "/comment/post": return postComment(uid, p);
            case "/message/send": return sendMessage(uid, p);
            case "/message/history": return messageHistory(uid, p);
            case "/message/friends_list": return friendsList(uid, p);
            case "/bill/history": return ok("", map("history", page(own(bills, "user", uid), p, "limit")));
            case "/bill/recharge": return recharge(uid, p);
            case "/bill/getCash": return cash(user, p);
            default: return fail("未知接口 " + path);
        }
    }

    // --- user ---

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS] code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private Object createUser(Map<String, String> p) {
        String phone = p.get("username");
        if (!codeMatches(phone, p.get("code"))) {
            return fail("验证码错误");
        }
        for (Map<String, Object> user : users.values()) {
            if (user.get("username").equals(phone)) {
                return fail("该手机号已注册");
            }
        }
        String id = newId();
        Map<String, Object> user = map("id", id, "username", phone, "user_nicename", phone, "avatar", "",
                "sex", "0", "signature", "", "city", p.get("city"), "school", p.get("school"),
                "school_name", schoolName(p.get("school")), "score", 0f);
        users.put(id, user);
        passwords.put(id, p.get("password"));
        codes.remove(phone);
        return ok("注册成功", map("token", newToken(id)));
    }

    private Object login(String phone, String password) {
        for (Map<String, Object> user : users.values()) {
            String id = (String) user.get("id");
            if (user.get("username").equals(phone) && passwords.get(id).equals(password)) {
                return ok("登录成功", map("token", newToken(id)));
            }
        }
        return fail("用户名或密码错误");
    }

    private Object logout(String token) {
        if (tokens.remove(token) == null) {
            return fail("请先登录");
        }
        return ok("已注销", null);
    }

    private Object changePassword(Map<String, String> p) {
        String phone = p.get("phone");
        if (!codeMatches(phone, p.get("code"))) {
            return fail("验证码错误");
        }
        for (Map<String, Object> user : users.values()) {
            if (user.get("username").equals(phone)) {
                passwords.put((String) user.get("id"), p.get("newpassword"));
                codes.remove(phone);
                return ok("密码已修改", null);
            }
        }
        return fail("该手机号未注册");
    }

    private Map<String, Object> profile(Map<String, Object> user) {
        int doing = 0, done = 0;
        for (Map<String, Object> task : own(tasks, "user", (String) user.get("id"))) {
            if ("3".equals(task.get("task_status"))) {
                done++;
            } else {
                doing++;
            }
        }
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.put("score", money((Float) user.get("score")));
        profile.put("gift_excution", String.valueOf(doing));
        profile.put("gift_completion", String.valueOf(done));
        return profile;
    }

    private Object updateUser(Map<String, Object> user, Map<String, String> p) {
        if (p.containsKey("nickname")) user.put("user_nicename", p.get("nickname"));
        if (p.containsKey("sex")) user.put("sex", p.get("sex"));
        if (p.containsKey("signature")) user.put("signature", p.get("signature"));
        if (p.containsKey("city")) user.put("city", p.get("city"));
        if (p.containsKey("school")) {
            user.put("school", p.get("school"));
            user.put("school_name", schoolName(p.get("school")));
        }
        return ok("资料已更新", null);
    }

    private Object uploadAvatar(Map<String, Object> user, Map<String, byte[]> uploads) {
        List<Map<String, Object>> stored = store(uploads);
        if (stored.isEmpty()) {
            return fail("没有收到图片");
        }
        user.put("avatar", stored.get(0).get("name"));
        return ok("头像已更新", stored.get(0));
    }

    private Object uploadPictures(Map<String, byte[]> uploads) {
        for (byte[] content : uploads.values()) {
            if (content.length == 0) {
                return fail("图片为空");
            }
        }
        return ok("上传成功", store(uploads));
    }

    private List<Map<String, Object>> store(Map<String, byte[]> uploads) {
        List<Map<String, Object>> stored = new ArrayList<>();
        for (byte[] content : uploads.values()) {
            String name = "f" + newId() + ".png";
            files.put(name, content);
            stored.add(map("name", name, "url", "http://" + host + "/files/" + name));
        }
        return stored;
    }

    // --- regions and catalogue ---

    private static Map<String, Object> place(String id, String name) {
        return map("id", id, "name", name);
    }

    /**
     * Rows are {id, name} or {id, parent id, name}; a null parent lists them all.
     */
    private static List<Map<String, Object>> places(List<String[]> rows, String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] row : rows) {
            if (row.length == 2) {
                list.add(place(row[0], row[1]));
            } else if (parentId == null || row[1].equals(parentId)) {
                list.add(place(row[0], row[2]));
            }
        }
        return list;
    }

    private Object cityByName(String name) {
        for (String[] city : cities) {
            if (name != null && name.startsWith(city[1])) {
                return ok("", place(city[0], city[1]));
            }
        }
        return fail("没有这个城市");
    }

    private String schoolName(String schoolId) {
        for (String[] school : schools) {
            if (school[0].equals(schoolId)) {
                return school[2];
            }
        }
        return "";
    }

    private Object giftTypes(String groupId) {
        List<Map<String, Object>> list = places(types, groupId);
        return ok("", list.isEmpty() ? null : list);
    }

    private String groupName(Object groupId) {
        for (String[] group : groups) {
            if (group[0].equals(groupId)) {
                return group[2];
            }
        }
        return "";
    }

    // --- gifts ---

    private Object createGift(String uid, Map<String, String> p) {
        long endTime;
        float money;
        int total;
        try {
            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.get("endDatetime")).getTime() / 1000;
            money = Float.parseFloat(p.get("singleValue"));
            total = Integer.parseInt(p.get("giftQuantity"));
        } catch (ParseException | RuntimeException e) {
            return fail("悬赏信息不完整");
        }
        if (money <= 0 || total <= 0) {
            return fail("金额和数量必须大于0");
        }
        String id = newId();
        gifts.add(map("id", id, "author", uid, "title", p.get("title"), "desc", p.get("description"),
                "cover", p.get("cover"), "end_time", String.valueOf(endTime), "money_single", money(money),
                "gift_total", String.valueOf(total), "gift_rest", total, "city", p.get("city"), "school", p.get("school"),
                "class", p.get("class"), "group", p.get("group"), "type", typeOfGroup(p.get("type"), p.get("group")),
                "create_time", now(), "join_count", 0, "status", "1"));
        return ok("发布成功", map("id", id));
    }

    /**
     * The type, when it is one of the group's types; the form carries a fixed "type" field too.
     */
    private String typeOfGroup(String type, String group) {
        for (String[] known : types) {
            if (known[0].equals(type) && known[1].equals(group)) {
                return type;
            }
        }
        return null;
    }

    private Map<String, Object> gift(String id) {
        for (Map<String, Object> gift : gifts) {
            if (gift.get("id").equals(id)) {
                return gift;
            }
        }
        return null;
    }

    private Object briefList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> gift : newestFirst(gifts)) {
            if ("1".equals(gift.get("status")) && matches(gift, "class", p.get("class"))
                    && matches(gift, "group", p.get("group")) && matches(gift, "type", p.get("type"))
                    && matches(gift, "school", p.get("school"))) {
                Map<String, Object> author = users.get(gift.get("author"));
                list.add(map("id", gift.get("id"), "title", gift.get("title"), "desc", gift.get("desc"),
                        "money_single", gift.get("money_single"), "end_time", gift.get("end_time"),
                        "gift_rest", String.valueOf(gift.get("gift_rest")), "group_name", groupName(gift.get("group")),
                        "author_avatar", author.get("avatar")));
            }
        }
        return ok("", page(list, p, "page_size"));
    }

    private static boolean matches(Map<String, Object> row, String key, String wanted) {
        return wanted == null || wanted.equals(row.get(key));
    }

    private Object readGift(String id) {
        Map<String, Object> gift = gift(id);
        if (gift == null) {
            return fail("悬赏不存在");
        }
        Map<String, Object> author = users.get(gift.get("author"));
        Map<String, Object> data = new LinkedHashMap<>(gift);
        data.put("gift_rest", String.valueOf(gift.get("gift_rest")));
        data.put("author_nicename", author.get("user_nicename"));
        data.put("author_avatar", author.get("avatar"));
        data.put("author_phone", author.get("username"));
        return ok("", data);
    }

    private Object obtain(String uid, String giftId) {
        Map<String, Object> gift = gift(giftId);
        if (gift == null || !"1".equals(gift.get("status"))) {
            return fail("悬赏不存在或已结束");
        }
        if (gift.get("author").equals(uid)) {
            return fail("不能领取自己的悬赏");
        }
        for (Map<String, Object> task : tasks) {
            if (task.get("gift_id").equals(giftId) && task.get("user").equals(uid)) {
                return fail("你已经领取过这个悬赏");
            }
        }
        int rest = (Integer) gift.get("gift_rest");
        if (rest <= 0) {
            return fail("悬赏已被领完");
        }
        gift.put("gift_rest", rest - 1);
        gift.put("join_count", (Integer) gift.get("join_count") + 1);
        tasks.add(map("task_id", newId(), "gift_id", giftId, "user", uid, "task_status", "1",
                "task_begin_time", now(), "task_end_time", null, "task_end_msg", null, "employer_end_msg", null,
                "attachments", null));
        return ok("领取成功", null);
    }

    private Object taskers(String uid, Map<String, String> p) {
        Map<String, Object> gift = gift(p.get("gift"));
        if (gift == null || !gift.get("author").equals(uid)) {
            return fail("只有发布者可以查看参与者");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> task : newestFirst(tasks)) {
            if (task.get("gift_id").equals(gift.get("id"))) {
                Map<String, Object> tasker = users.get(task.get("user"));
                Map<String, Object> row = new LinkedHashMap<>(task);
                row.put("user_id", tasker.get("id"));
                row.put("user_nicename", tasker.get("user_nicename"));
                row.put("user_avatar", tasker.get("avatar"));
                row.put("title", gift.get("title"));
                row.put("money_single", gift.get("money_single"));
                list.add(row);
            }
        }
        return ok("", page(list, p, "page_size"));
    }

    private Object myGifts(String uid, Map<String, String> p) {
        String status = "completion".equals(p.get("category")) ? "5" : "1";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> gift : own(gifts, "author", uid)) {
            if (status.equals(gift.get("status"))) {
                Map<String, Object> row = new LinkedHashMap<>(gift);
                row.put("join_count", String.valueOf(gift.get("join_count")));
                list.add(row);
            }
        }
        return ok("", map("gifts", page(list, p, "page_size")));
    }

    private Object abortGift(String uid, String giftId) {
        Map<String, Object> gift = gift(giftId);
        if (gift == null || !gift.get("author").equals(uid)) {
            return fail("只有发布者可以终止悬赏");
        }
        gift.put("status", "5");
        return ok("悬赏已终止", null);
    }

    // --- tasks ---

    private Map<String, Object> task(String taskId) {
        for (Map<String, Object> task : tasks) {
            if (task.get("task_id").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private Object taskList(String uid, Map<String, String> p) {
        List<String> statuses = "completion".equals(p.get("category")) ? Arrays.asList("3") : Arrays.asList("1", "2", "4");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> task : own(tasks, "user", uid)) {
            if (statuses.contains(task.get("task_status"))) {
                Map<String, Object> gift = gift((String) task.get("gift_id"));
                Map<String, Object> author = users.get(gift.get("author"));
                Map<String, Object> row = new LinkedHashMap<>(task);
                row.put("title", gift.get("title"));
                row.put("money", gift.get("money_single"));
                row.put("author", author.get("id"));
                row.put("author_nicename", author.get("user_nicename"));
                row.put("author_avatar", author.get("avatar"));
                row.put("phone", author.get("username"));
                list.add(row);
            }
        }
        return ok("", map("tasks", page(list, p, "page_size")));
    }

    private Object employeeComplete(String uid, Map<String, String> p) {
        Map<String, Object> task = task(p.get("task_id"));
        if (task == null || !task.get("user").equals(uid)) {
            return fail("这不是你的任务");
        }
        if (!"1".equals(task.get("task_status")) && !"4".equals(task.get("task_status"))) {
            return fail("任务当前不能提交");
        }
        task.put("task_status", "2");
        task.put("task_end_msg", p.get("task_end_msg"));
        task.put("attachments", p.get("attachments"));
        task.put("task_end_time", now());
        return ok("已提交，等待发布者确认", null);
    }

    private Object employerComplete(String uid, Map<String, String> p) {
        Map<String, Object> task = task(p.get("task_id"));
        Map<String, Object> gift = task == null ? null : gift((String) task.get("gift_id"));
        if (gift == null || !gift.get("author").equals(uid)) {
            return fail("只有发布者可以确认任务");
        }
        if (!"2".equals(task.get("task_status"))) {
            return fail("任务尚未提交");
        }
        if ("0".equals(p.get("status"))) {
            task.put("task_status", "3");
            Map<String, Object> tasker = users.get(task.get("user"));
            float money = Float.parseFloat((String) gift.get("money_single"));
            tasker.put("score", (Float) tasker.get("score") + money);
            addBill((String) tasker.get("id"), "完成悬赏：" + gift.get("title"), "+" + money(money), "1");
            return ok("已通过，赏金已发放", null);
        }
        task.put("task_status", "4");
        task.put("employer_end_msg", p.get("denyTxt"));
        return ok("已拒绝", null);
    }

    // --- comments and messages ---

    private Object postComment(String uid, Map<String, String> p) {
        if (gift(p.get("gift_id")) == null) {
            return fail("悬赏不存在");
        }
        if (p.get("content") == null || p.get("content").isEmpty()) {
            return fail("评论内容不能为空");
        }
        Map<String, Object> user = users.get(uid);
        comments.add(map("gift_id", p.get("gift_id"), "content", p.get("content"),
                "from_user_nicename", user.get("user_nicename"), "from_user_avatar", user.get("avatar"),
                "create_time", now()));
        return ok("评论成功", null);
    }

    private Object commentHistory(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : newestFirst(comments)) {
            if (comment.get("gift_id").equals(p.get("id"))) {
                list.add(comment);
            }
        }
        return ok("", page(list, p, "limit"));
    }

    private Object sendMessage(String uid, Map<String, String> p) {
        String friend = p.get("friend");
        if (!users.containsKey(friend) || friend.equals(uid)) {
            return fail("用户不存在");
        }
        if (p.get("msg") == null || p.get("msg").isEmpty()) {
            return fail("消息不能为空");
        }
        String time = now();
        messages.add(map("from_uid", uid, "to_uid", friend, "content", p.get("msg"), "create_time", time));
        Map<String, Object> conversation = null;
        for (Map<String, Object> c : conversations) {
            if (Arrays.asList(uid, friend).containsAll(Arrays.asList(c.get("p1"), c.get("p2")))) {
                conversation = c;
            }
        }
        if (conversation == null) {
            conversation = map("id", newId(), "p1", uid, "p2", friend);
            conversations.add(conversation);
        } else {
            conversations.remove(conversation);
            conversations.add(conversation);
        }
        conversation.put("updateddatetime", time);
        conversation.put("lastmessage", p.get("msg"));
        return ok("发送成功", null);
    }

    private Object messageHistory(String uid, Map<String, String> p) {
        String friend = p.get("friend");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : newestFirst(messages)) {
            if ((message.get("from_uid").equals(uid) && message.get("to_uid").equals(friend))
                    || (message.get("from_uid").equals(friend) && message.get("to_uid").equals(uid))) {
                list.add(message);
            }
        }
        p.put("page_size", String.valueOf(MESSAGE_PAGE_SIZE));
        return ok("", map("msg", page(list, p, "page_size")));
    }

    private Object friendsList(String uid, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(conversations)) {
            if (c.get("p1").equals(uid) || c.get("p2").equals(uid)) {
                Map<String, Object> p1 = users.get(c.get("p1"));
                Map<String, Object> p2 = users.get(c.get("p2"));
                list.add(map("id", c.get("id"), "p1_id", p1.get("id"), "p1_nicename", p1.get("user_nicename"),
                        "p1_avatar", p1.get("avatar"), "p2_id", p2.get("id"), "p2_nicename", p2.get("user_nicename"),
                        "p2_avatar", p2.get("avatar"), "updateddatetime", c.get("updateddatetime"),
                        "lastmessage", c.get("lastmessage")));
            }
        }
        return ok("", map("friends", page(list, p, "limit")));
    }

    // --- bills ---

    private void addBill(String uid, String info, String money, String status) {
        bills.add(map("id", newId(), "user", uid, "info", info, "datetime", now(), "money", money, "status", status));
    }

    /**
     * Answers a bare charge for the payment service; the balance changes only once it is paid.
     */
    private Object recharge(String uid, Map<String, String> p) {
        float amount = Float.parseFloat(p.get("amount"));
        return map("charge", GSON.toJson(map("id", "ch_" + newId(), "user", uid, "amount", amount,
                "channel", p.get("channel"))));
    }

    private Object cash(Map<String, Object> user, Map<String, String> p) {
        float amount = Float.parseFloat(p.get("amount"));
        float balance = (Float) user.get("score");
        if (amount <= 0) {
            return fail("金额必须大于0");
        }
        if (amount > balance) {
            return fail("余额不足");
        }
        user.put("score", balance - amount);
        addBill((String) user.get("id"), "提现到 " + p.get("account"), "-" + money(amount), "0");
        return ok("提现申请已提交", null);
    }

    // --- helpers ---

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String money(float value) {
        return String.valueOf(value);
    }

    private static Map<String, Object> ok(String info, Object data) {
        return map("state", 0, "info", info, "data", data);
    }

    private static Map<String, Object> fail(String info) {
        return map("state", 1, "info", info);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static List<Map<String, Object>> own(List<Map<String, Object>> rows, String key, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : newestFirst(rows)) {
            if (uid.equals(row.get(key))) {
                list.add(row);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * page is 1-based; the page size comes under sizeKey.
     */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> p, String sizeKey) {
        int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
        int size = p.containsKey(sizeKey) ? Integer.parseInt(p.get(sizeKey)) : DEFAULT_PAGE_SIZE;
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // --- request parsing ---

    private static void parseQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // A repeated field keeps its last value.
            params.put(key, value);
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> uploads) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            parseMultipart(body, boundary, params, uploads);
        }
    }

    /**
     * Parts with a filename are uploads, the others plain fields.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0 || text.startsWith("--", start + delimiter.length())) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                uploads.put(name + "#" + uploads.size(), content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
