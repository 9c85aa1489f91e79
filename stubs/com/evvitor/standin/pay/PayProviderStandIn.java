/*
 * Stand-in for the payment providers (not a billing service and not the providers' servers).
 *
 * A plain HTTP server on 127.0.0.1 that answers every request the app's payment SDKs send
 * (com.evvitor.aibaopos.paysdk, http/*Request) in the shape each SDK reads, and always as
 * unpaid or refused: no payment is ever taken, no payment ever reads as paid, every refund is
 * refused. A run points the app at it with the system property aibaopos.http.redirect
 * (CommonOkHttpClient), which sends each request for another host here with the original host
 * in the X-Original-Host header; unset, the app's own provider URLs stand.
 *
 * Start: PayProviderStandIn.start(0) in a run or test; then
 * -Daibaopos.http.redirect=url().
 */
package com.evvitor.standin.pay;

import com.evvitor.baselibrary.util.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.Okio;

public class PayProviderStandIn {

    /** Why every answer is negative. */
    public static final String REASON = "未支付：支付服务替身不收款";

    /** One request as it arrived. */
    public static class Received {
        public final String host, method, path, query, body;

        Received(String host, String method, String path, String query, String body) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    private final HttpServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    private PayProviderStandIn(HttpServer server) {
        this.server = server;
    }

    public static PayProviderStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PayProviderStandIn standIn = new PayProviderStandIn(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    /** The value for aibaopos.http.redirect. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getRawPath();
        String body = Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8();
        received.add(new Received(host, exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));

        String answer = answer(host == null ? "" : host.replaceAll(":\\d+$", ""), path, body);
        byte[] bytes = (answer == null ? "unknown provider request" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer != null && answer.startsWith("<")
                ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The provider's answer, or null for a request no provider serves. */
    static String answer(String host, String path, String body) throws IOException {
        switch (host) {
            case "api.mch.weixin.qq.com":
            case "payapp.weixin.qq.com":
                if (path.endsWith("/orderquery") || path.endsWith("/facepayquery"))
                    // the trade exists but was never paid
                    return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
                            + "<result_code><![CDATA[SUCCESS]]></result_code><trade_state><![CDATA[NOTPAY]]></trade_state>"
                            + "<trade_state_desc><![CDATA[" + REASON + "]]></trade_state_desc></xml>";
                if (path.endsWith("/micropay") || path.endsWith("/facepay"))
                    return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
                            + "<result_code><![CDATA[FAIL]]></result_code><err_code><![CDATA[TRADE_ERROR]]></err_code>"
                            + "<err_code_des><![CDATA[" + REASON + "]]></err_code_des></xml>";
                return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[" + REASON + "]]></return_msg></xml>";
            case "openapi.alipay.com":
                // the buyer is asked to pay; the query then finds the trade closed unpaid
                if (body.contains("method=alipay.trade.query"))
                    return "{\"alipay_trade_query_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"trade_status\":\"TRADE_CLOSED\"}}";
                return "{\"alipay_trade_pay_response\":{\"code\":\"10003\",\"msg\":\"Waiting for buyer payment\",\"sub_msg\":\"" + REASON + "\"}}";
            case "qrcode.ysepay.com":
            case "search.ysepay.com": {
                String root = host.startsWith("search") ? "ysepay_online_trade_query_response" : "ysepay_online_barcodepay_response";
                return "{\"sign\":\"-\",\"" + root + "\":{\"code\":\"40004\",\"msg\":\"Business Failed\",\"sub_msg\":\"" + REASON + "\",\"trade_status\":\"TRADE_CLOSED\"}}";
            }
            case "api.shouqianba.com":
                return "{\"result_code\":\"200\",\"biz_response\":{\"result_code\":\"FAIL\",\"error_message\":\"" + REASON
                        + "\",\"data\":{\"order_status\":\"PAY_CANCELED\"}}}";
            case "pay.lcsw.cn":
                return "{\"return_code\":\"01\",\"return_msg\":\"" + REASON + "\",\"result_code\":\"02\"}";
            case "spay-xs.fuioupay.com":
                return URLEncoder.encode("<?xml version=\"1.0\" encoding=\"GBK\" standalone=\"yes\"?><xml><result_code>1010</result_code>"
                        + "<result_msg>" + REASON + "</result_msg><trans_stat>NOTPAY</trans_stat></xml>", "GBK");
            case "app.jlpay.com":
                return "{\"ret_code\":\"01\",\"ret_msg\":\"" + REASON + "\",\"status\":\"3\"}";
            case "isv.hczypay.com":
                return "{\"status\":0,\"msg\":\"" + REASON + "\",\"data\":{\"trade_status\":\"FAIL\"}}";
            case "api.liantuofu.com":
                return "{\"code\":\"FAILED\",\"subCode\":\"TRADE_ERROR\",\"msg\":\"" + REASON + "\",\"subMsg\":\"(" + path + ")\"}";
            case "shq-api.51fubei.com":
                return "{\"success\":false,\"result_code\":400,\"result_message\":\"" + REASON + "\"}";
            case "openapi.iboxpay.com":
                return "{\"resultCode\":\"0\",\"errorDesc\":\"" + REASON + "\"}";
            case "pay.sc.189.cn":
                return "{\"code\":\"1\",\"trade_state\":\"2\",\"err_msg\":\"" + REASON + "\"}";
            case "open.jubeer.com":
                return "{\"code\":\"1\",\"err_msg\":\"" + REASON + "\"}";
            case "epos.ahrcu.com":
                if (path.contains("/signIn"))
                    // the daily sign-in gives a batch number; the payment itself is refused
                    return "{\"resultCode\":\"00\",\"batchNo\":\"000001\"}";
                if (path.endsWith("/orderQuery"))
                    return "{\"resultCode\":\"C0\",\"resultMessage\":\"" + REASON + "\"}";
                return "{\"resultCode\":\"03\",\"resultMessage\":\"" + REASON + "\"}";
            case "www.educvip.com":
                return "{\"code\":\"error\",\"msg\":\"" + REASON + "\"}";
            case "pos.96262.com": {
                // the body is followed by its 32-character signature
                String json = "{\"return_code\":\"99\",\"return_msg\":\"" + REASON + "\"}";
                return json + MD5Utils.encode(json);
            }
            case "openapi.tianquetech.com":
                return "{\"code\":\"0001\",\"msg\":\"" + REASON + "\"}";
            default:
                return null;
        }
    }
}
