/*
 * Drives PayUtil and RefundUtil against PayProviderStandIn under Robolectric. setUp starts it,
 * puts its URL in the CommonOkHttpClient redirect property, seeds the store and builds a Host
 * activity for the SDKs' status dialog; tearDown clears the property, stops it and drops the
 * store. Each test writes pay-channel config rows with AppDriver.payChannels, makes a PayUtil or
 * RefundUtil for one pay code and starts a payment or refund. It then idles the main looper until
 * a callback list fills. Finally it reads standIn.received() to check what the channel sent:
 * methods, signing, XML fields, the refund target and which config row supplied the merchant.
 */
package com.evvitor.aibaopos.pay;

import android.os.Bundle;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.paysdk.PayUtil;
import com.evvitor.aibaopos.paysdk.RefundUtil;
import com.evvitor.aibaopos.paysdk.Sdk;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.standin.pay.PayProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The channels behind scan-code payment (J12) and provider refunds (J14): the choice of provider,
 * and each channel SDK's request and reading of the answer, through PayUtil and RefundUtil
 * against the payment provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayProviderTest {

    /**
     * Started in setUp and stopped in tearDown; tests read its received requests by index, with
     * the first request at 0.
     */
    private PayProviderStandIn standIn;
    /**
     * Built for each test; PayUtil and RefundUtil take it as their context.
     */
    private Host activity;

    /** What the pay callback was told. */
    private final List<String> fails = new ArrayList<>();
    /**
     * Messages passed to onPaySuccess; the tests assert this stays empty, because every payment
     * here ends refused or closed.
     */
    private final List<String> successes = new ArrayList<>();
    /**
     * Shared by every payment test: it only appends to fails or successes, and the tests wait on
     * those lists.
     */
    private final Sdk.PayCallback callback = new Sdk.PayCallback() {
        @Override
        public void onPaySuccess(String msg, Object[] objects) {
            successes.add(msg);
        }

        @Override
        public void onPayFail(String msg) {
            fails.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to start; the actual address comes from url().
        standIn = PayProviderStandIn.start(0);
        // Set before any request so CommonOkHttpClient can read the redirect target; because
        // system properties are JVM-wide, tearDown clears it again.
        System.setProperty(CommonOkHttpClient.REDIRECT_PROPERTY, standIn.url());
        // Seeded before the activity is built and dropped in tearDown, so each test starts from
        // the same store.
        AppDriver.seedStore();
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(CommonOkHttpClient.REDIRECT_PROPERTY);
        standIn.stop();
        AppDriver.dropStore();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 15 seconds leaves room for pay-then-query round trips; each 20 ms poll idles the main
        // looper so posted callbacks run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** A bare screen for the SDKs' status dialog, as the sales screen hosts it. */
    public static class Host extends MyActivity {
        @Override
        protected int getLayoutRes() {
            // Only a layout is needed; bindViews and initView stay empty because the SDKs just
            // need a live screen.
            return R.layout.fragment_only;
        }

        @Override
        protected void bindViews(Bundle savedInstanceState) {
        }

        @Override
        protected void initView() {
        }
    }

    /**
     * Makes a fresh 1024-bit RSA pair on each call; tests put the Base64 of the PKCS#8 private key
     * into remark2 and keep the public half to verify signatures.
     */
    private static KeyPair rsaKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    // J12 through ZFB: the buyer is asked to pay, the query then finds the trade closed, not paid
    @Test
    public void closedTradeIsNotPaid() throws Exception {
        // Only the private key is configured; the &sign= check below confirms that ZFB signs with
        // it.
        String privateKey = Base64.getEncoder().encodeToString(rsaKeys().getPrivate().getEncoded());
        AppDriver.payChannels("[{\"id\":\"7\",\"payType\":\"ZFB\",\"appid\":\"zfbapp\",\"remark2\":\"" + privateKey + "\",\"status\":\"1\"}]");
        PayUtil payUtil = new PayUtil(activity, "ZFB");
        assertTrue(payUtil.hasPayConfig());
        payUtil.setPayCallback(callback);
        payUtil.pay("100", "284567890123456789", null);

        // Either outcome ends the wait, so a wrong success is caught by the next assertion instead
        // of timing out.
        await(() -> !fails.isEmpty() || !successes.isEmpty());
        assertTrue(successes.isEmpty());
        assertEquals("支付失败:TRADE_CLOSED", fails.get(0));
        List<PayProviderStandIn.Received> requests = standIn.received();
        // Request 0 is the pay call and request 1 is the follow-up query that found the trade
        // closed.
        assertTrue(requests.get(0).body.contains("method=alipay.trade.pay"));
        assertTrue(requests.get(0).body.contains("&sign="));
        assertTrue(requests.get(1).body.contains("method=alipay.trade.query"));
    }

    // J12 through FY: signed GBK XML out, URL-encoded GBK XML back
    @Test
    public void signedXmlPaymentIsNotPaid() throws Exception {
        // The pair is kept whole so that the public key can verify the sign field at the end.
        KeyPair keys = rsaKeys();
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        AppDriver.payChannels("[{\"id\":\"2\",\"payType\":\"FY\",\"appid\":\"08A1\",\"mchId\":\"M2\",\"remark2\":\"" + privateKey + "\",\"status\":\"1\"}]");
        PayUtil payUtil = new PayUtil(activity, "FY");
        assertTrue(payUtil.hasPayConfig());
        payUtil.setPayCallback(callback);
        payUtil.pay("250", "284567890123456789", null);

        await(() -> !fails.isEmpty());
        assertEquals(PayProviderStandIn.REASON, fails.get(0));
        assertTrue(successes.isEmpty());
        PayProviderStandIn.Received request = standIn.received().get(0);
        assertEquals("/micropay", request.path);
        // The form has a single field, req, that holds the XML.
        assertTrue(request.body.startsWith("req="));
        // The value is decoded twice with GBK to get back the XML text; the order_amt check shows
        // the amount 250 is sent unchanged.
        String xml = URLDecoder.decode(URLDecoder.decode(request.body.substring(4), "GBK"), "GBK");
        assertTrue(xml.contains("<order_amt>250</order_amt>"));
        assertTrue(xml.contains("<order_type>ALIPAY</order_type>"));
        // the sign covers the sorted fields other than sign and reserved_*
        Matcher sign = Pattern.compile("<sign>([^<]*)</sign>").matcher(xml);
        assertTrue(sign.find());
        // Matches leaf elements only: the backreference \1 requires a matching closing tag, and
        // [^<]* rules out elements with children, so the root element is skipped.
        Matcher fields = Pattern.compile("<([a-z_]+)>([^<]*)</\\1>").matcher(xml);
        // TreeMap orders fields by name, so the joined string lists order_amt before order_type as
        // name=value pairs separated by &.
        TreeMap<String, String> sorted = new TreeMap<>();
        while (fields.find())
            if (!fields.group(1).equals("sign") && !fields.group(1).startsWith("reserved"))
                sorted.put(fields.group(1), fields.group(2));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet())
            content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
        // MD5WithRSA over the GBK bytes of that string must verify against the Base64-decoded
        // sign, which shows the SDK signed exactly these fields.
        Signature verify = Signature.getInstance("MD5WithRSA");
        verify.initVerify(keys.getPublic());
        verify.update(content.toString().getBytes("GBK"));
        assertTrue(verify.verify(Base64.getDecoder().decode(sign.group(1))));
    }

    // J14: the provider refuses the refund and the refund listener is told why
    @Test
    public void providerRefundIsRefused() throws Exception {
        // FB is configured with signKey and remark1 instead of an RSA key.
        AppDriver.payChannels("[{\"id\":\"3\",\"payType\":\"FB\",\"appid\":\"fbapp\",\"signKey\":\"secret\",\"remark1\":\"ST1\",\"status\":\"1\"}]");
        RefundUtil refundUtil = new RefundUtil(activity, "FB");
        assertTrue(refundUtil.hasPayConfig());
        List<String> refused = new ArrayList<>();
        List<String> refunded = new ArrayList<>();
        refundUtil.setListener(new MySuccessListener() {
            @Override
            public void success(Object... objects) {
                refunded.add(String.valueOf(objects[0]));
            }

            @Override
            public void fail(Object... objects) {
                refused.add(String.valueOf(objects[0]));
            }
        });
        // Refunds 12.5 on ORDER1; the listener's fail receives the reason text as objects[0].
        refundUtil.refund("ORDER1", 12.5);

        await(() -> !refused.isEmpty());
        assertEquals(PayProviderStandIn.REASON, refused.get(0));
        assertTrue(refunded.isEmpty());
        PayProviderStandIn.Received request = standIn.received().get(0);
        // The request goes to the provider's own host name, and its body names the refund method
        // and the order.
        assertEquals("shq-api.51fubei.com", request.host);
        assertTrue(request.body.contains("fbpay.order.refund"));
        assertTrue(request.body.contains("ORDER1"));
    }

    // Each scan-code tender of POS_Payment has a channel; it is open only with an active config row
    @Test
    public void providerIsChosenFromPayConfig() throws Exception {
        List<String> codes = new ArrayList<>();
        // Collects every pay code from the store's payments that has a scan-code channel in
        // C.SupportPayTypeMap.
        for (POS_Payment payment : new POS_PaymentRead().getAllPayment())
            if (C.SupportPayTypeMap.containsKey(payment.getPayCode())) codes.add(payment.getPayCode());
        // NSXF must be among them, which keeps the loop below from being empty.
        assertTrue(codes.contains("NSXF"));
        // With no config rows written yet, each such code except NXH and XH reports no config;
        // those two are not checked here.
        for (String code : codes)
            if (!code.equals("NXH") && !code.equals("XH"))
                assertFalse(code, new PayUtil(activity, code).hasPayConfig());

        // an inactive row does not open the channel; LFTM pays through the LFT row
        AppDriver.payChannels("[{\"id\":\"4\",\"payType\":\"LFT\",\"appid\":\"lft\",\"mchId\":\"M4\",\"signKey\":\"k\",\"status\":\"0\"}]");
        assertFalse(new PayUtil(activity, "LFTM").hasPayConfig());
        AppDriver.payChannels("[{\"id\":\"4\",\"payType\":\"LFT\",\"appid\":\"lft\",\"mchId\":\"M4\",\"signKey\":\"k\",\"status\":\"1\"}]");
        assertTrue(new PayUtil(activity, "LFTM").hasPayConfig());

        // an active aggregate ABWX row takes precedence over the store's own WX row
        AppDriver.payChannels("[{\"id\":\"5\",\"payType\":\"WX\",\"appid\":\"own\",\"mchId\":\"M5\",\"payStoreNo\":\"OWN\",\"signKey\":\"k\",\"status\":\"1\"},"
                + "{\"id\":\"6\",\"payType\":\"ABWX\",\"appid\":\"agg\",\"mchId\":\"M6\",\"payStoreNo\":\"AGG\",\"signKey\":\"k\",\"status\":\"1\"}]");
        PayUtil payUtil = new PayUtil(activity, "WX");
        assertTrue(payUtil.hasPayConfig());
        payUtil.setPayCallback(callback);
        payUtil.pay("100", "134567890123456789", null);
        // Waits for the refusal; only the request that was sent matters here.
        await(() -> !fails.isEmpty());
        assertTrue(standIn.received().get(0).body.contains("<sub_mch_id>AGG</sub_mch_id>"));
    }
}
