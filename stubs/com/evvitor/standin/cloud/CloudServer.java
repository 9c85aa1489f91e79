/*
 * Stand-in for the app's cloud back end, so that runs and tests never reach the hosts named in the
 * code. It is not the real server: a small HTTP server on 127.0.0.1, written from the app's own
 * callers, that keeps its data in memory and does the work of each endpoint the app calls, in the
 * shapes the app reads:
 *   /apos/*         the cloud API (HttpConstant.getRootURL() and the api domain its token gives):
 *                   sign-in, version check, table download/upload, members, balances, points,
 *                   credit, staff, vendors, store info, pay configs, scan-to-order orders,
 *                   item-picture zips;
 *   /waimai/auth/*  the takeout host (TakeoutRequest/WXRequest), signed like the app signs;
 *   /aibaoPay/*     the app's own pay service on the root (PayRequest): merchant sign-up and
 *                   token, payments always refused;
 *   ws /aposWs      the push channel (BindService): new scan-to-order and takeout orders.
 * Sign-in answers every store as unpaid (expired, errorCode 27027), as a store that has not paid
 * would be answered. Only test code may call setPaid.
 * Start: CloudServer.start(); point the app at it with the system properties
 * aibaopos.cloud.url = getUrl() and aibaopos.takeout.url = getTakeoutUrl().
 */
package com.evvitor.standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.baselibrary.util.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.Okio;

public class CloudServer {

    /** One cloud account and the store it owns. */
    static class Store {
        String id, sysCode, userName, password, versionType = "standard", expiretionTime;
        String waimaiToken = UUID.randomUUID().toString(), waimaiSign = UUID.randomUUID().toString();
        /** table name → row id → row; each row keeps the server time of its last change */
        final Map<String, LinkedHashMap<String, Row>> tables = new HashMap<>();
        final Map<String, JSONObject> balances = new HashMap<>();
        final List<JSONObject> charges = new ArrayList<>();
        final List<JSONObject> wxOrders = new ArrayList<>();
        final List<JSONObject> takeoutOrders = new ArrayList<>();
    }

    static class Row {
        JSONObject data;
        long stamp;
    }

    /** An HTTP status other than 200. */
    static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final HttpServer server;
    private final WebSocketServer push;
    private final Map<WebSocket, Store> listeners = new ConcurrentHashMap<>();
    private final String url;
    private final Map<String, Store> accounts = new HashMap<>();
    private final Map<String, Store> tokens = new HashMap<>();
    private final Map<String, String[]> payServices = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long clock;
    private int seq;

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        int pushPort = free.getLocalPort();
        free.close();
        push = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), pushPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String query = handshake.getResourceDescriptor().replaceFirst("^[^?]*\\??", "");
                synchronized (CloudServer.this) {
                    String auth;
                    try {
                        auth = params(query, "").get("auth");
                    } catch (IOException e) {
                        auth = null;
                    }
                    Store store = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                    if (store == null) {
                        conn.close();
                    } else {
                        listeners.put(conn, store);
                    }
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                listeners.remove(conn);
            }

            // Messages a till sends on the push channel are dropped. The channel only carries the
            // messages notify sends from this server to the tills.
            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
            }

            @Override
            public void onStart() {
            }
        };
    }

    public static CloudServer start() throws IOException {
        CloudServer cloud = new CloudServer();
        cloud.server.start();
        cloud.push.start();
        return cloud;
    }

    public void stop() {
        server.stop(0);
        try {
            push.stop();
        } catch (Exception e) {
            // the push channel is closing anyway
        }
    }

    public String getUrl() {
        return url;
    }

    public String getTakeoutUrl() {
        return url + "waimai/auth/";
    }

    // ---- what the world outside the app does: accounts, payment of the subscription, orders ----

    /** A new account, as the sign-up does it: unpaid, expired on the day it was made. */
    public synchronized String addAccount(String userName, String password, String storeName) {
        return newStore(userName, MD5Utils.encode(password), storeName).id;
    }

    private Store newStore(String userName, String md5Password, String storeName) {
        Store store = new Store();
        store.id = UUID.randomUUID().toString().replace("-", "");
        store.sysCode = String.valueOf(10000 + accounts.size());
        store.userName = userName;
        store.password = md5Password;
        store.expiretionTime = day(new Date());
        JSONObject posStore = new JSONObject();
        posStore.put("id", store.id);
        posStore.put("storeId", store.id);
        posStore.put("StoreName", storeName);
        posStore.put("StoreSysCode", store.sysCode);
        posStore.put("StoreUserCode", store.sysCode);
        posStore.put("RegDate", store.expiretionTime);
        posStore.put("StoreVersionType", store.versionType);
        accounts.put(userName, store);
        put(store, "POS_Store", posStore);
        return store;
    }

    /** Only tests call this: the store has paid for a year of the professional edition. */
    public synchronized void setPaid(String userName) {
        Store store = accounts.get(userName);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        store.expiretionTime = day(calendar.getTime());
        store.versionType = "professional";
    }

    /** The owner changed the account's password in the back office. */
    public synchronized void setPassword(String userName, String password) {
        accounts.get(userName).password = MD5Utils.encode(password);
    }

    public synchronized String storeId(String userName) {
        return accounts.get(userName).id;
    }

    /** A row of a table, as if the back office or another till had written it. */
    public synchronized void putRow(String storeId, String table, JSONObject row) {
        put(store(storeId), table, row);
    }

    public synchronized List<JSONObject> rows(String storeId, String table) {
        List<JSONObject> list = new ArrayList<>();
        LinkedHashMap<String, Row> rows = store(storeId).tables.get(table);
        if (rows != null) {
            for (Row row : rows.values()) {
                list.add(row.data);
            }
        }
        return list;
    }

    /** Stored-value balance, points and credit owed of a member. */
    public synchronized JSONObject balance(String storeId, String custId) {
        return balance(store(storeId), custId);
    }

    /** A credit sale (tender SZ) that another till of the store recorded for a member. */
    public synchronized void creditSale(String storeId, String custId, String transNo, double amount) {
        JSONObject ledger = new JSONObject();
        ledger.put("id", UUID.randomUUID().toString().replace("-", ""));
        ledger.put("CustId", custId);
        ledger.put("TransId", transNo);
        ledger.put("TransNo", transNo);
        ledger.put("TransDate", day(new Date()));
        ledger.put("TransAmt", amount);
        ledger.put("StoreName", str(row(store(storeId), "POS_Store", storeId), "StoreName"));
        ledger.put("CreatedTime", time(new Date()));
        chargeAccount(store(storeId), ledger);
    }

    public synchronized List<JSONObject> charges(String storeId) {
        return new ArrayList<>(store(storeId).charges);
    }

    /** An item picture uploaded in the back office, under the path POS_ItemImage.ImageUrl names. */
    public synchronized void putImage(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    /** A scan-to-order order placed by a guest; it waits for the till to take it. */
    public synchronized void placeWxOrder(String storeId, JSONObject order) {
        order.put("status", 0);
        store(storeId).wxOrders.add(order);
        notify(store(storeId), "wxdcNotConfirmMqMsg", null);
    }

    public synchronized List<JSONObject> wxOrders(String storeId) {
        return new ArrayList<>(store(storeId).wxOrders);
    }

    /** A takeout order from platform "m" or "e", waiting to be taken. */
    public synchronized void placeTakeoutOrder(String storeId, JSONObject order) {
        order.put("countType", "countWaitReceive");
        store(storeId).takeoutOrders.add(order);
        JSONObject msg = new JSONObject();
        msg.put("message", "您有新的外卖订单");
        msg.put("orderId", order.getString("orderId"));
        notify(store(storeId), "m".equals(order.getString("waimaiType")) ? "meituanDealOrderMqMsg" : "elmDealOrderMqMsg", msg.toJSONString());
    }

    /** The takeout customer asks to cancel. */
    public synchronized void applyCancelTakeoutOrder(String storeId, String orderId) {
        JSONObject order = takeoutOrder(store(storeId), orderId);
        order.put("prevCountType", order.getString("countType"));
        order.put("countType", "countUserApplyCancel");
        notify(store(storeId), "m".equals(order.getString("waimaiType")) ? "meituanRefundOrderMqMsg" : "elmRefundOrderMqMsg", orderId);
    }

    /** A message on the push channel to every till of the store that listens. */
    private void notify(Store store, String bizType, String msg) {
        JSONObject message = new JSONObject();
        message.put("bizType", bizType);
        message.put("msg", msg);
        for (Map.Entry<WebSocket, Store> listener : listeners.entrySet()) {
            if (listener.getValue() == store) listener.getKey().send(message.toJSONString());
        }
    }

    public synchronized List<JSONObject> takeoutOrders(String storeId) {
        return new ArrayList<>(store(storeId).takeoutOrders);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8().trim();
            Object result;
            synchronized (this) {
                if (path.startsWith("/apos/")) {
                    result = apos(path.substring(6), body, exchange);
                } else if (path.startsWith("/waimai/auth/")) {
                    result = takeout(path.substring(13), params(exchange.getRequestURI().getRawQuery(), body), exchange);
                } else if (path.startsWith("/aibaoPay/")) {
                    result = aibaoPay(path.substring(10), params(null, body));
                } else if (path.startsWith("/webmgr/")) {
                    // Any path under /webmgr/ gets this one fixed text with status 200, so no
                    // back-office page is served here; the real back office answers those paths
                    // with its own pages.
                    result = "cloud back office stand-in";
                } else {
                    throw new Status(404);
                }
            }
            answer = result instanceof byte[] ? result : (result instanceof String ? (String) result : JSON.toJSONString(result));
        } catch (Status e) {
            status = e.code;
            answer = "";
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/zip" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object apos(String method, String body, HttpExchange exchange) throws IOException {
        Object json = body.isEmpty() ? new JSONObject() : JSON.parse(body);
        JSONObject p = json instanceof JSONObject ? (JSONObject) json : null;
        switch (method) {
            case "getToken":
                return getToken(p.getString("username"), p.getString("password"));
            case "register":
                if (accounts.containsKey(p.getString("username"))) {
                    return fail(27001, "账号已存在");
                }
                Store created = newStore(p.getString("username"), p.getString("password"), p.getString("storeName"));
                JSONObject posStore = row(created, "POS_Store", created.id);
                posStore.put("Contractman", p.getString("linkMan"));
                posStore.put("MobileNo", p.getString("linkPhone"));
                JSONObject data = new JSONObject();
                data.put("storeId", created.id);
                return ok(data);
            case "imagepkg":
                return zip(params(exchange.getRequestURI().getRawQuery(), "").get("dir"));
            case "getVersion":
                JSONObject version = new JSONObject();
                // The version check answers an empty versionNum and verDesc whatever the request
                // holds, so the app is never offered a newer version; the real cloud reports the
                // version it has on offer.
                version.put("versionNum", "");
                version.put("verDesc", "");
                return ok(version);
        }
        Store store = auth(exchange);
        switch (method) {
            case "batchTblSelect":
                return batchTblSelect(store, (JSONArray) json);
            case "batchUploadToDB":
                return batchUploadToDB(store, (JSONArray) json);
            case "refreshWaimaiInfo":
                JSONObject waimai = new JSONObject();
                waimai.put("storeId", store.id);
                waimai.put("waimaiAccessToken", store.waimaiToken);
                waimai.put("waimaiDataSign", store.waimaiSign);
                // Both takeout platforms are always reported as bound ("1"), whether or not the
                // store ever bound them; the real cloud answers each store's own binding state.
                waimai.put("meituanBindingStatus", "1");
                waimai.put("eleBindingStatus", "1");
                return ok(waimai);
            case "getNotConfirmOrder":
                JSONArray orders = new JSONArray();
                for (JSONObject order : store.wxOrders) {
                    if (order.getIntValue("status") == 0) orders.add(order);
                }
                return ok(orders);
            case "updateOrderStatus":
                for (JSONObject order : store.wxOrders) {
                    if (order.getIntValue("status") == 0 && str(order, "id").equals(p.getString("id"))) {
                        order.put("status", p.getIntValue("status"));
                        order.put("vendorSalesId", p.getString("vendorSalesId"));
                        return ok(null);
                    }
                }
                return fail(1, "订单不存在或已处理");
            case "getPosCustfeelist":
                return custfeelist(store, p.getString("key"), p.getBooleanValue("isEq"));
            case "getPosCustgrade":
                return page(live(rows(store.id, "POS_CustGrade")), 1, 1000);
            case "posCustomer":
                return posCustomer(store, p, true);
            case "modifyPosCustomer":
                return posCustomer(store, p, false);
            case "resetpwd":
            case "changepwd":
                return password(store, p, method.equals("resetpwd"));
            case "posCustreactstore":
                JSONArray reacts = new JSONArray();
                for (JSONObject react : live(rows(store.id, "pos_custreact"))) {
                    String gradeId = str(react, "gradeId");
                    if (gradeId.isEmpty() || gradeId.equals(p.getString("gradeId"))) reacts.add(react);
                }
                return ok(reacts);
            case "recharge":
                return recharge(store, p);
            case "doCustChargeAccount":
                return chargeAccount(store, p);
            case "queryCustChargeList":
                return chargeList(store, p);
            case "refundCustCharge":
                return refundCharge(store, p.getJSONObject("refund"));
            case "delCustCharge":
                return delCharge(store, p.getString("accountId"));
            case "getCustExRule":
                return exRules(store, p.getString("ruleType"));
            case "doExItems":
                return exItems(store, p);
            case "adjustCustPoint":
                JSONObject balance = balance(store, p.getString("custId"));
                double points = round(balance.getDoubleValue("ttlPoints") + Double.parseDouble(p.getString("point")));
                if (customer(store, p.getString("custId")) == null) return fail(1, "会员不存在");
                if (points < 0) return fail(1, "积分不足");
                balance.put("ttlPoints", points);
                return ok("true");
            case "addStaff":
            case "updateStaff":
                boolean exists = row(store, "POS_Staff", str(p, "id")) != null;
                if (method.equals("addStaff") && (exists || find(store, "POS_Staff", "StaffCode", str(p, "StaffCode")) != null)) {
                    return fail(1, "该工号已存在");
                }
                if (method.equals("updateStaff") && !exists) return fail(1, "员工不存在");
                put(store, "POS_Staff", p);
                return ok(null);
            case "addVendor":
                if (find(store, "POS_Vendor", "VendorCode", p.getString("vendorCode")) != null) return fail(1, "供应商编码已存在");
                JSONObject vendor = new JSONObject();
                vendor.put("id", p.getString("id"));
                vendor.put("storeId", store.id);
                vendor.put("VendorCode", p.getString("vendorCode"));
                vendor.put("VendorName", p.getString("vendorName"));
                vendor.put("PYCode", p.getString("pyCode"));
                vendor.put("isdelete", 0);
                put(store, "POS_Vendor", vendor);
                return ok(null);
            case "updateStoreInfo":
                Row storeRow = store.tables.get("POS_Store").get(store.id);
                String[][] fields = {{"storeSysCode", "StoreSysCode"}, {"storeUserCode", "StoreUserCode"}, {"storeName", "StoreName"},
                        {"contractman", "Contractman"}, {"mobileNo", "MobileNo"}, {"addres", "Addres"}};
                for (String[] field : fields) {
                    if (p.getString(field[0]) != null) set(storeRow.data, field[1], p.getString(field[0]));
                }
                storeRow.stamp = tick();
                return ok(null);
            case "getBarCodeInfo":
                return barcode(p.getString("barcode"));
            case "queryPayConfigList":
                return ok(live(rows(store.id, "wp_store_payconfig")));
            case "getSXFConfig":
                List<JSONObject> sxf = rows(store.id, "POS_SXFConfig");
                if (sxf.isEmpty()) return result(0, 28010, "未进件，请先进件", null);
                // the merchant number is answered as "mno"; the other keys are the row's columns
                JSONObject config = new JSONObject(sxf.get(0));
                config.put("mno", config.get("AibaoSxfMno"));
                return ok(config);
        }
        throw new Status(404);
    }

    private Object getToken(String userName, String password) {
        String[] names = userName.split(":");
        Store store = accounts.get(names[0]);
        if (store == null) return fail(27001, "账号不存在");
        boolean right;
        if (names.length > 1) {
            JSONObject staff = find(store, "POS_Staff", "StaffCode", names[1]);
            right = staff != null && str(staff, "Password").equalsIgnoreCase(password);
        } else {
            right = store.password.equalsIgnoreCase(password);
        }
        if (!right) return fail(27013, "密码错误");
        JSONObject data = new JSONObject();
        data.put("serverTime", time(new Date()));
        data.put("posStore", posStore(store).toJSONString());
        if (day(new Date()).compareTo(store.expiretionTime) >= 0) {
            return result(1, 27027, "店铺已到期，请续费", data);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, store);
        JSONObject storeRow = row(store, "POS_Store", store.id);
        data.put("access_token", token);
        data.put("token_type", "bearer");
        // The token is reported as lasting 43200 seconds, but auth only looks it up in tokens, so
        // here it keeps working until the server stops; a bearer token from the real cloud stops
        // working once expires_in has passed.
        data.put("expires_in", 43200);
        data.put("username", store.userName);
        data.put("storeId", store.id);
        data.put("StoreSysCode", store.sysCode);
        data.put("storeCheckFlag", storeRow == null ? "" : str(storeRow, "StoreCheckFlag"));
        data.put("storeVersionType", store.versionType);
        data.put("expiretionTime", store.expiretionTime);
        data.put("apos_api_domain", url);
        data.put("apos_webmgr_home", url + "webmgr/");
        data.put("apos_imagepkg_download", url + "apos/imagepkg");
        data.put("apos_image_download", url + "apos/image");
        data.put("apos_ws_url", "ws://127.0.0.1:" + push.getPort() + "/aposWs");
        data.put("apos_waimai_domain", getTakeoutUrl());
        return ok(data);
    }

    private JSONObject posStore(Store store) {
        JSONObject row = row(store, "POS_Store", store.id);
        JSONObject posStore = new JSONObject();
        String[][] fields = {{"storeName", "StoreName"}, {"storeUserCode", "StoreUserCode"}, {"contractman", "Contractman"},
                {"mobileNo", "MobileNo"}, {"addres", "Addres"}};
        for (String[] field : fields) {
            Object value = get(row, field[1]);
            if (value != null) posStore.put(field[0], value);
        }
        posStore.put("expiretionTime", store.expiretionTime);
        return posStore;
    }

    /** The bearer token of a signed-in, paid store; else 401, or the expiry answer. */
    private Store auth(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Store store = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (store == null) throw new Status(401);
        return store;
    }

    // ---- sync ----

    private Object batchTblSelect(Store store, JSONArray tables) {
        JSONObject data = new JSONObject();
        long serverTime = tick();
        for (int i = 0; i < tables.size(); i++) {
            JSONObject request = tables.getJSONObject(i);
            String timeStamp = request.getString("timeStamp");
            long since = timeStamp == null || timeStamp.isEmpty() ? -1 : Long.parseLong(timeStamp);
            List<JSONObject> changed = new ArrayList<>();
            LinkedHashMap<String, Row> rows = store.tables.get(request.getString("tableName"));
            if (rows != null) {
                for (Row row : rows.values()) {
                    if (row.stamp > since) changed.add(row.data);
                }
            }
            int size = request.getIntValue("pageSize");
            int from = (Math.max(request.getIntValue("pageIndex"), 1) - 1) * size;
            if (from < changed.size()) {
                data.put(request.getString("tableName"), changed.subList(from, Math.min(from + size, changed.size())));
            }
        }
        JSONObject answer = ok(data);
        answer.put("serverTime", serverTime);
        return answer;
    }

    private Object batchUploadToDB(Store store, JSONArray tables) {
        for (int i = 0; i < tables.size(); i++) {
            JSONObject table = tables.getJSONObject(i);
            String primaryKey = table.getString("primaryKey");
            JSONArray rows = table.getJSONArray("dataList");
            for (int j = 0; j < rows.size(); j++) {
                JSONObject row = rows.getJSONObject(j);
                if (str(row, primaryKey == null ? "id" : primaryKey).isEmpty()) return fail(1, "缺少主键");
                put(store, table.getString("tableName"), row);
            }
        }
        return ok(null);
    }

    // ---- members ----

    private Object custfeelist(Store store, String key, boolean isEq) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject customer : live(rows(store.id, "POS_Customer"))) {
            String code = str(customer, "CustCode");
            boolean match = isEq ? code.equals(key) : code.contains(key) || str(customer, "CustMobile").contains(key);
            if (match) records.add(custfee(store, customer));
        }
        return page(records, 1, 1000);
    }

    /** A member as the member search answers it: the row, its grade and its balances. */
    private JSONObject custfee(Store store, JSONObject customer) {
        JSONObject fee = new JSONObject();
        String[] fields = {"id", "storeId", "CustCode", "CustName", "CustMobile", "GradeId", "Password", "sex", "JoinDate", "BirthDay",
                "Email", "Addr", "Remark", "MemberStartDate", "MemberEndDate", "storeSysCode", "storeName", "custSysCode",
                "IssueStoreId", "CreatedTime", "CreatedBy", "LastUpdateTime", "lastUpdateBy"};
        for (String field : fields) {
            fee.put(Character.toLowerCase(field.charAt(0)) + field.substring(1), get(customer, field));
        }
        fee.put("sex", str(customer, "sex"));
        fee.put("status", str(customer, "Status").isEmpty() ? "Y" : str(customer, "Status"));
        fee.put("isDelete", 0);
        JSONObject grade = row(store, "POS_CustGrade", str(customer, "GradeId"));
        if (grade != null) {
            fee.put("gradeName", get(grade, "GradeName"));
            fee.put("discountRate", num(grade, "DiscountRate"));
            fee.put("discountType", get(grade, "DiscountType"));
            fee.put("discountTypeName", get(grade, "DiscountTypeName"));
            fee.put("isPoint", "1".equals(str(grade, "IsPoint")) || "true".equals(str(grade, "IsPoint")) ? 1 : 0);
        }
        fee.putAll(balance(store, str(customer, "id")));
        return fee;
    }

    private Object posCustomer(Store store, JSONObject p, boolean add) {
        JSONObject customer = customer(store, p.getString("id"));
        if (add) {
            if (customer != null || find(store, "POS_Customer", "CustCode", p.getString("custCode")) != null) {
                return fail(1, "会员卡号[" + p.getString("custCode") + "]已经存在");
            }
            customer = new JSONObject();
            customer.put("id", p.getString("id"));
            customer.put("storeId", store.id);
            customer.put("isdelete", 0);
            customer.put("IssueStoreId", store.id);
            customer.put("JoinDate", p.getString("joinDate"));
            customer.put("MemberStartDate", p.getString("joinDate"));
            customer.put("CreatedTime", time(new Date()));
        } else if (customer == null) {
            return fail(1, "会员不存在");
        }
        String[][] fields = {{"custCode", "CustCode"}, {"custName", "CustName"}, {"custMobile", "CustMobile"}, {"gradeId", "GradeId"},
                {"birthDay", "BirthDay"}, {"email", "Email"}, {"addr", "Addr"}, {"remark", "Remark"}, {"status", "Status"}};
        for (String[] field : fields) {
            set(customer, field[1], p.getString(field[0]));
        }
        set(customer, "sex", p.getIntValue("sex"));
        String password = p.getString("password");
        if (add || password != null && !password.isEmpty()) {
            set(customer, "Password", password == null || password.isEmpty() ? "" : MD5Utils.encode(password));
        }
        set(customer, "LastUpdateTime", time(new Date()));
        put(store, "POS_Customer", customer);
        balance(store, p.getString("id"));
        return ok(null);
    }

    private Object password(Store store, JSONObject p, boolean reset) {
        JSONObject customer = customer(store, p.getString("custId"));
        if (customer == null) return fail(1, "会员不存在");
        if (!reset) {
            String stored = str(customer, "Password");
            String old = p.getString("oldPassword") == null ? "" : p.getString("oldPassword");
            boolean right = stored.equalsIgnoreCase(old) || stored.isEmpty() && (old.isEmpty() || old.equals(MD5Utils.encode("")));
            if (!right) return fail(1, "原密码错误");
        }
        set(customer, "Password", reset ? "" : p.getString("newPassword"));
        put(store, "POS_Customer", customer);
        return result(0, 0, reset ? "重置密码成功" : "修改密码成功", null);
    }

    private Object recharge(Store store, JSONObject p) {
        if (customer(store, p.getString("custId")) == null) return fail(1, "会员不存在");
        JSONObject done = row(store, "POS_CustRechargeLedger", p.getString("id"));
        if (done == null) {
            JSONObject balance = balance(store, p.getString("custId"));
            double amount = Double.parseDouble(p.getString("rechargeAmt")) + Double.parseDouble(p.getString("giveAmt"));
            double total = round(balance.getDoubleValue("ttlRecharge") + amount);
            if (total < 0) return fail(1, "储值余额不足");
            balance.put("ttlRecharge", total);
            done = new JSONObject(p);
            done.put("rechargeNo", number("CZ"));
            done.put("balance", total);
            done.put("createdTime", time(new Date()));
            put(store, "POS_CustRechargeLedger", done);
        }
        JSONObject data = new JSONObject();
        data.put("rechargeNo", done.getString("rechargeNo"));
        return ok(data);
    }

    // ---- credit ----

    private Object chargeAccount(Store store, JSONObject ledger) {
        String custId = str(ledger, "CustId");
        if (customer(store, custId) == null) return fail(1, "会员不存在");
        double amount = num(ledger, "TransAmt");
        JSONObject balance = balance(store, custId);
        double owed = round(balance.getDoubleValue("ttlChargeAccount") + amount);
        double max = balance.getDoubleValue("maxChargeAccount");
        if (max > 0 && owed > max) return fail(1, "超出可赊账额度");
        JSONObject charge = new JSONObject();
        charge.put("id", str(ledger, "id"));
        charge.put("custId", custId);
        charge.put("storeName", str(ledger, "StoreName"));
        charge.put("transId", str(ledger, "TransId"));
        charge.put("transNo", str(ledger, "TransNo"));
        charge.put("transDate", str(ledger, "TransDate"));
        charge.put("transStatus", "0");
        charge.put("ttLAmt", amount);
        charge.put("alreadyPayAmt", 0.0);
        charge.put("alreadyFreeAmt", 0.0);
        charge.put("lastUpdateTime", str(ledger, "CreatedTime"));
        store.charges.add(charge);
        balance.put("ttlChargeAccount", owed);
        return ok(charge.getString("id"));
    }

    private Object chargeList(Store store, JSONObject p) {
        int status = p.getIntValue("status");
        String start = p.getString("startDate"), end = p.getString("endDate");
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject charge : store.charges) {
            String date = charge.getString("transDate");
            if (!charge.getString("custId").equals(p.getString("custId"))
                    || status >= 0 && !charge.getString("transStatus").equals(String.valueOf(status))
                    || p.getBooleanValue("free") && charge.getDoubleValue("alreadyFreeAmt") <= 0
                    || start != null && !start.isEmpty() && date.compareTo(start) < 0
                    || end != null && !end.isEmpty() && date.compareTo(end) > 0) {
                continue;
            }
            records.add(charge);
        }
        JSONObject page = page(records, p.getIntValue("page"), 10);
        JSONObject balance = balance(store, p.getString("custId"));
        JSONObject summary = new JSONObject();
        summary.put("maxChargeAccount", balance.getDoubleValue("maxChargeAccount"));
        summary.put("ttlChargeAccount", balance.getDoubleValue("ttlChargeAccount"));
        page.put("summary", summary);
        return page;
    }

    private Object refundCharge(Store store, JSONObject refund) {
        JSONObject charge = null;
        for (JSONObject c : store.charges) {
            String status = c.getString("transStatus");
            if (c.getString("transId").equals(refund.getString("transId")) && (status.equals("0") || status.equals("3"))) charge = c;
        }
        if (charge == null) return fail(1, "没有需要还款的赊账记录");
        double amount = refund.getDoubleValue("ttlAmt");
        double owed = round(charge.getDoubleValue("ttLAmt") - charge.getDoubleValue("alreadyPayAmt") - charge.getDoubleValue("alreadyFreeAmt"));
        if (amount <= 0 || amount > owed) return fail(1, "还款金额超出欠款");
        String field = "3".equals(refund.getString("transType")) ? "alreadyFreeAmt" : "alreadyPayAmt";
        charge.put(field, round(charge.getDoubleValue(field) + amount));
        charge.put("transStatus", round(owed - amount) == 0 ? "1" : "3");
        charge.put("lastUpdateTime", refund.getString("createdTime"));
        JSONObject balance = balance(store, charge.getString("custId"));
        balance.put("ttlChargeAccount", round(balance.getDoubleValue("ttlChargeAccount") - amount));
        return result(0, 0, "还款成功", true);
    }

    private Object delCharge(Store store, String accountId) {
        boolean found = false;
        for (JSONObject charge : store.charges) {
            if (charge.getString("transId").equals(accountId) && !charge.getString("transStatus").equals("2")) {
                double owed = round(charge.getDoubleValue("ttLAmt") - charge.getDoubleValue("alreadyPayAmt") - charge.getDoubleValue("alreadyFreeAmt"));
                JSONObject balance = balance(store, charge.getString("custId"));
                balance.put("ttlChargeAccount", round(balance.getDoubleValue("ttlChargeAccount") - owed));
                charge.put("transStatus", "2");
                found = true;
            }
        }
        return found ? result(0, 0, "作废成功", true) : result(0, 0, "没有该单的赊账记录", false);
    }

    // ---- points ----

    private Object exRules(Store store, String ruleType) {
        String today = day(new Date());
        JSONArray items = new JSONArray();
        for (JSONObject rule : live(rows(store.id, "POS_CustExRule"))) {
            String from = str(rule, "ruleStartDate"), to = str(rule, "ruleEndDate");
            if (!ruleType.equals(str(rule, "ruleType")) || !from.isEmpty() && today.compareTo(from) < 0
                    || !to.isEmpty() && today.compareTo(to.length() > 10 ? to.substring(0, 10) : to) > 0) {
                continue;
            }
            for (JSONObject detail : live(rows(store.id, "POS_CustExRuleDetail"))) {
                if (!str(detail, "ExRuleId").equals(str(rule, "id"))) continue;
                JSONObject item = new JSONObject(detail);
                item.put("posItemSku", row(store, "POS_Item_Sku", str(detail, "ItemId")));
                items.add(item);
            }
        }
        return ok(items);
    }

    private Object exItems(Store store, JSONObject p) {
        JSONObject balance = balance(store, p.getString("custId"));
        int points = p.getIntValue("pointValue");
        if (customer(store, p.getString("custId")) == null) return fail(1, "会员不存在");
        if (balance.getDoubleValue("ttlPoints") < points) return fail(1, "积分不足");
        JSONArray details = p.getJSONArray("details");
        List<JSONObject> ruleDetails = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject detail = details.getJSONObject(i);
            JSONObject ruleDetail = null;
            for (JSONObject d : live(rows(store.id, "POS_CustExRuleDetail"))) {
                if (str(d, "ExRuleId").equals(str(detail, "pointRuleId")) && str(d, "ItemId").equals(str(detail, "itemId"))) ruleDetail = d;
            }
            if (ruleDetail == null) return fail(1, "兑换规则已失效");
            double qty = num(detail, "exChangeQty"), one = num(ruleDetail, "allowOneExQty"), total = num(ruleDetail, "allowTotalExQty");
            if (one > 0 && qty > one || total > 0 && num(ruleDetail, "exQty") + qty > total) {
                return fail(1, str(detail, "itemName") + "超出可兑换数量");
            }
            ruleDetails.add(ruleDetail);
        }
        Date now = new Date();
        String transCode = number("DH");
        for (int i = 0; i < details.size(); i++) {
            JSONObject ruleDetail = ruleDetails.get(i);
            set(ruleDetail, "exQty", (int) (num(ruleDetail, "exQty") + num(details.getJSONObject(i), "exChangeQty")));
            put(store, "POS_CustExRuleDetail", ruleDetail);
            JSONObject detail = details.getJSONObject(i);
            detail.put("transCode", transCode);
            put(store, "POS_CustExItemDetail", detail);
        }
        balance.put("ttlPoints", round(balance.getDoubleValue("ttlPoints") - points));
        JSONObject data = new JSONObject();
        data.put("transCode", transCode);
        data.put("createdTime", time(now));
        data.put("transDate", day(now));
        return ok(data.toJSONString());
    }

    private Object barcode(String barcode) {
        for (Store store : accounts.values()) {
            JSONObject sku = find(store, "POS_Item_Sku", "ItemCode", barcode);
            if (sku != null) {
                JSONObject spu = row(store, "POS_Item_Spu", str(sku, "spuId"));
                JSONObject data = new JSONObject();
                data.put("itemName", str(sku, "ItemName"));
                data.put("unitName", spu == null ? str(sku, "UnitName") : str(spu, "UnitName"));
                return ok(data);
            }
        }
        return fail(1, "条码库中没有该商品");
    }

    /** The pictures named in dir (comma separated) in one zip, under their own paths. */
    private byte[] zip(String dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        boolean found = false;
        for (String path : (dir == null ? "" : dir).split(",")) {
            if (images.containsKey(path)) {
                zip.putNextEntry(new ZipEntry(path));
                zip.write(images.get(path));
                zip.closeEntry();
                found = true;
            }
        }
        zip.close();
        if (!found) throw new Status(404);
        return bytes.toByteArray();
    }

    // ---- takeout host ----

    private Object takeout(String method, Map<String, String> p, HttpExchange exchange) {
        Store store = null;
        for (Store s : accounts.values()) {
            if (s.id.equals(p.get("storeId"))) store = s;
        }
        if (store == null || !store.waimaiToken.equals(exchange.getRequestHeaders().getFirst("accessToken"))) {
            throw new Status(401);
        }
        if (!MD5Utils.createSign(store.waimaiSign, p).equals(p.get("sign"))) return fail(1, "签名错误");
        if (method.equals("posWaimaiOrder/getClassifiedNotConfirmOrder")) {
            JSONObject data = new JSONObject();
            data.put("m", new JSONArray());
            data.put("e", new JSONArray());
            for (JSONObject order : store.takeoutOrders) {
                if (order.getString("countType").equals("countWaitReceive") && data.containsKey(order.getString("waimaiType"))) {
                    data.getJSONArray(order.getString("waimaiType")).add(order.getString("orderId"));
                }
            }
            return ok(data);
        }
        if (method.equals("posWaimaiOrder/getWaimaiOrderPage")) {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject order : store.takeoutOrders) {
                long ctime = order.getLongValue("ctime") < 100000000000L ? order.getLongValue("ctime") * 1000 : order.getLongValue("ctime");
                if (p.containsKey("waimaiType") && !p.get("waimaiType").equals(order.getString("waimaiType"))
                        || p.containsKey("countType") && !p.get("countType").equals(order.getString("countType"))
                        || p.containsKey("orderId") && !p.get("orderId").equals(order.getString("orderId"))
                        || p.containsKey("pickUpNumber") && !p.get("pickUpNumber").equals(str(order, "pickUpNumber"))
                        || p.containsKey("fuzzySearch") && !order.toJSONString().contains(p.get("fuzzySearch"))
                        || p.containsKey("startDate") && ctime < Long.parseLong(p.get("startDate"))
                        || p.containsKey("endDate") && ctime > Long.parseLong(p.get("endDate"))) {
                    continue;
                }
                records.add(order);
            }
            JSONObject page = page(records, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("limit")));
            page.put("code", 0);
            page.put("msg", "操作成功");
            return page;
        }
        JSONObject order = takeoutOrder(store, p.get("orderId"));
        if (order == null) return fail(1, "订单不存在");
        String state = order.getString("countType");
        String next = null;
        switch (method) {
            case "common/seller/doConfirmRsvOrder":
                if (state.equals("countWaitReceive")) next = "countWaitDelivery";
                order.put("logisticsType", p.get("logisticsType"));
                order.put("deliveryName", p.get("deliveryName"));
                order.put("deliveryPhone", p.get("deliveryPhone"));
                break;
            case "common/seller/doCancelRsvOrder":
                if (state.equals("countWaitReceive") || state.equals("countWaitDelivery")) next = "countCancel";
                order.put("cancelRemark", p.get("remark"));
                break;
            case "common/seller/doDeliveryRsvOrder":
                if (state.equals("countWaitDelivery")) next = "countDsyIsPaid";
                order.put("logisticsStatus", p.get("logisticsStatus"));
                break;
            case "common/seller/doCashRsvOrder":
                if (state.equals("countDsyIsPaid")) next = "countFinish";
                break;
            case "common/seller/doDealRefundLite":
                if (state.equals("countUserApplyCancel")) next = "1".equals(p.get("isAgree")) ? "countCancel" : order.getString("prevCountType");
                break;
            default:
                throw new Status(404);
        }
        if (next == null) return fail(1, "订单状态已变化，请刷新");
        order.put("countType", next);
        return ok(null);
    }

    private JSONObject takeoutOrder(Store store, String orderId) {
        for (JSONObject order : store.takeoutOrders) {
            if (order.getString("orderId").equals(orderId)) return order;
        }
        return null;
    }

    // ---- the app's pay service on the root ----

    private Object aibaoPay(String method, Map<String, String> p) {
        JSONObject answer = new JSONObject();
        switch (method) {
            case "system/register":
                String serviceNo = String.valueOf(800000 + payServices.size());
                String token = UUID.randomUUID().toString().replace("-", "");
                payServices.put(serviceNo, new String[]{p.get("password"), token});
                answer.put("retcode", 0);
                answer.put("serviceNo", serviceNo);
                answer.put("serviceToken", token);
                return answer;
            case "system/getToken":
                String[] service = payServices.get(p.get("serviceNo"));
                if (service == null || !service[0].equalsIgnoreCase(p.get("password"))) {
                    answer.put("retcode", 1);
                    answer.put("retmsg", "服务号或密码错误");
                } else {
                    answer.put("retcode", 0);
                    answer.put("serviceToken", service[1]);
                }
                return answer;
            case "system/getTradeStatus":
                // Every sellId gets retcode 0 and sellStatus 3 without any trade being looked up,
                // and the same answer comes back for a sellId that was never issued; the real pay
                // service reports the state of the trade it was asked about.
                answer.put("retcode", 0);
                answer.put("sellId", p.get("sellId"));
                answer.put("sellStatus", 3);
                return answer;
            default:
                answer.put("retcode", 1);
                answer.put("retmsg", "支付未开通");
                return answer;
        }
    }

    // ---- helpers ----

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private String number(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
    }

    private Store store(String storeId) {
        for (Store store : accounts.values()) {
            if (store.id.equals(storeId)) return store;
        }
        throw new IllegalArgumentException("no store " + storeId);
    }

    private void put(Store store, String table, JSONObject data) {
        LinkedHashMap<String, Row> rows = store.tables.get(table);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            store.tables.put(table, rows);
        }
        String id = str(data, "id");
        Row row = rows.get(id);
        if (row == null) {
            row = new Row();
            rows.put(id, row);
        }
        row.data = data;
        row.stamp = tick();
    }

    private JSONObject row(Store store, String table, String id) {
        LinkedHashMap<String, Row> rows = store.tables.get(table);
        Row row = rows == null ? null : rows.get(id);
        return row == null ? null : row.data;
    }

    private JSONObject customer(Store store, String custId) {
        JSONObject customer = row(store, "POS_Customer", custId);
        return customer == null || deleted(customer) ? null : customer;
    }

    private JSONObject find(Store store, String table, String key, String value) {
        for (JSONObject row : live(rows(store.id, table))) {
            if (str(row, key).equals(value)) return row;
        }
        return null;
    }

    private JSONObject balance(Store store, String custId) {
        JSONObject balance = store.balances.get(custId);
        if (balance == null) {
            balance = new JSONObject();
            balance.put("ttlRecharge", 0.0);
            balance.put("ttlPoints", 0.0);
            balance.put("ttlChargeAccount", 0.0);
            balance.put("maxChargeAccount", 0.0);
            store.balances.put(custId, balance);
        }
        return balance;
    }

    private static List<JSONObject> live(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            if (!deleted(row)) list.add(row);
        }
        return list;
    }

    private static boolean deleted(JSONObject row) {
        String value = str(row, "isdelete");
        return value.equals("1") || value.equals("true");
    }

    /** A field whatever the case of its name, as the app writes names in several cases. */
    static Object get(JSONObject row, String key) {
        if (row == null) return null;
        if (row.containsKey(key)) return row.get(key);
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) return entry.getValue();
        }
        return null;
    }

    static String str(JSONObject row, String key) {
        Object value = get(row, key);
        return value == null ? "" : value.toString();
    }

    static double num(JSONObject row, String key) {
        String value = str(row, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static void set(JSONObject row, String key, Object value) {
        for (String name : new ArrayList<>(row.keySet())) {
            if (name.equalsIgnoreCase(key)) row.remove(name);
        }
        row.put(key, value);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static JSONObject page(List<JSONObject> records, int current, int size) {
        int pages = Math.max((records.size() + size - 1) / size, 1);
        current = Math.min(Math.max(current, 1), pages);
        int from = (current - 1) * size;
        JSONObject page = new JSONObject();
        page.put("records", records.subList(from, Math.min(from + size, records.size())));
        page.put("total", records.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", pages);
        return page;
    }

    static JSONObject result(int code, int errorCode, String msg, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("errorCode", errorCode);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    static JSONObject ok(Object data) {
        return result(0, 0, "操作成功", data);
    }

    static JSONObject fail(int errorCode, String msg) {
        return result(1, errorCode, msg, null);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** Query string and form body together. */
    private static Map<String, String> params(String query, String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
