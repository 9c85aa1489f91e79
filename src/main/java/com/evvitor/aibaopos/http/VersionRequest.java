/*
 * Builds each cloud call as a RequestParams map or a bean, serialises it with a Gson that skips
 * @Ignore fields, and posts it through postJson, the one path every public request method takes.
 * postJson adds the common headers from BaseRequest and the stored Authorization value when there
 * is one, then hands the reply to VersionJsonCallback with the target class. URLs come from
 * getRootURL, which always uses the configured root, or from getURL, which prefers the API domain
 * saved in SPUtils. Results arrive only through the listener.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataHandle;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.IgnoreStrategy;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.dorbenor.netlibrary.okhttp.response.VersionJsonCallback;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.BarCodeInfoBean;
import com.evvitor.aibaopos.http.bean.CustsChargeListBean;
import com.evvitor.aibaopos.http.bean.DelCustChargeBean;
import com.evvitor.aibaopos.http.bean.DelCustChargeResult;
import com.evvitor.aibaopos.http.bean.PayConfigBean;
import com.evvitor.aibaopos.http.bean.PosCustChargeAccountResult;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemDetailBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemResult;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.http.bean.PosCustfeeRechargeBean;
import com.evvitor.aibaopos.http.bean.PosCustgradeBean;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.http.bean.PosDoCustExItemResult;
import com.evvitor.aibaopos.http.bean.RefreshWaimaiInfo;
import com.evvitor.aibaopos.http.bean.RefundCustChargeBean;
import com.evvitor.aibaopos.http.bean.RefundPayInfo;
import com.evvitor.aibaopos.http.bean.SXFconfig;
import com.evvitor.aibaopos.http.bean.SelectBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.http.constant.HttpConstant;
import com.evvitor.aibaopos.http.constant.RechargeListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.pos_custchargeledger;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 云端接口。请求体都是 JSON，返回由 VersionJsonCallback 处理（code 为 0 成功，errorCode 为业务错误码）。
 * 登录和版本检查发往根地址，其它接口发往登录令牌给出的接口地址，并带上令牌的 Authorization。
 */
public class VersionRequest extends BaseRequest {

    /**
     * 上传的表数据按 Gson 的字段名发送，带 @Ignore 的字段不上传
     */
    private static final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new IgnoreStrategy()).create();

    /**
     * Appends "apos/" and the method name directly, so a root ending in "/" gives root +
     * "apos/getToken".
     */
    private static String getRootURL(String method) {
        return HttpConstant.getRootURL().concat("apos/").concat(method);
    }

    private static String getURL(String method) {
        String domain = SPUtils.getApos_api_domain();
        // A null or empty saved domain falls back to the root URL. Otherwise the saved domain is
        // used as it is, so it must also end with "/".
        return (TextUtils.isEmpty(domain) ? HttpConstant.getRootURL() : domain).concat("apos/").concat(method);
    }

    /**
     * body 为 RequestParams 时发送其中的参数，否则发送对象本身
     */
    private static void postJson(Context context, String url, Object body, DisposeDataListener listener, Class<?> clazz, boolean loading) {
        // A RequestParams is sent as its map, giving a flat JSON object. Any other body, such as a
        // table list or a bean, is serialised whole, so a List becomes a JSON array.
        Object content = body instanceof RequestParams ? ((RequestParams) body).urlParams : body;
        // Gson writes map values by their own type. Strings added through RequestParams.put stay
        // JSON strings, while objects added through the private put below become nested objects,
        // arrays or numbers.
        Request.Builder builder = headers(new Request.Builder()).url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(content)));
        // Added to every call made here, root calls included, whenever SPUtils holds a non-empty
        // value.
        if (!TextUtils.isEmpty(SPUtils.getAuthorization())) {
            builder.header("Authorization", SPUtils.getAuthorization());
        }
        // A null clazz is passed on to the callback unchanged, together with the listener.
        CommonOkHttpClient.enqueue(builder.build(), new VersionJsonCallback(context, new DisposeDataHandle(listener, clazz), loading));
    }

    /**
     * Unlike RequestParams.put, this accepts any value type. A null value leaves the key out of
     * the JSON instead of sending null.
     */
    private static void put(RequestParams params, String key, Object value) {
        if (value != null) {
            params.urlParams.put(key, value);
        }
    }

    /**
     * 登录获取令牌，userName 为账号或 "账号:工号"
     */
    public static void getToken(Context context, String userName, String password, boolean loading, DisposeDataListener<TokenBean> listener) {
        RequestParams params = new RequestParams();
        // RequestParams.put skips nulls, so a null user name or password sends a body without that
        // key.
        params.put("username", userName);
        params.put("password", password);
        // Uses getRootURL, so login works before any API domain has been saved.
        postJson(context, getRootURL("getToken"), params, listener, TokenBean.class, loading);
    }

    /**
     * 注册云端账号（店铺）
     */
    public static void register(Context context, String userName, String password, String storeName, String linkMan, String linkPhone, DisposeDataListener<BaseBean> listener) {
        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("password", password);
        params.put("storeName", storeName);
        params.put("linkMan", linkMan);
        params.put("linkPhone", linkPhone);
        // true is passed as the loading flag to VersionJsonCallback.
        postJson(context, getRootURL("register"), params, listener, BaseBean.class, true);
    }

    /**
     * 最新版本
     */
    public static void getVersionDownload(Context context, boolean loading, DisposeDataListener<VersionBean> listener) {
        // An empty map serialises as {}, so the body is an empty JSON object.
        postJson(context, getRootURL("getVersion"), new RequestParams(), listener, VersionBean.class, loading);
    }

    /**
     * 云端后台管理首页
     */
    public static String getAibaocloud() {
        // Only reads the stored address; nothing is requested.
        return SPUtils.getApos_webmgr_home();
    }

    /**
     * 商品图片打包下载地址
     */
    public static String getImagepkgDownload() {
        return SPUtils.getApos_imagepkg_download();
    }

    /**
     * 分页下载各表数据
     */
    public static void batchTblSelect(Context context, List<SelectRequestBean> tables, DisposeDataListener<SelectBean> listener) {
        // The list is the whole JSON body, one element per table to fetch.
        postJson(context, getURL("batchTblSelect"), tables, listener, SelectBean.class, false);
    }

    /**
     * 批量上传各表数据
     */
    public static void batchUploadToDB(Context context, List<TableBean> tables, DisposeDataListener<UploadBean> listener) {
        // Each TableBean is serialised by the Gson above, so its @Ignore fields are not uploaded.
        postJson(context, getURL("batchUploadToDB"), tables, listener, UploadBean.class, false);
    }

    /**
     * 外卖授权信息
     */
    public static void refreshWaimaiInfo(Context context, DisposeDataListener<RefreshWaimaiInfo> listener) {
        RequestParams params = new RequestParams();
        // C.StoreId is read when the method is called.
        params.put("storeId", C.StoreId);
        postJson(context, getURL("refreshWaimaiInfo"), params, listener, RefreshWaimaiInfo.class, false);
    }

    /**
     * 扫码点餐待确认的订单，返回原始 JSON（data 为订单数组）
     */
    public static void getNotConfirmOrder(Context context, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("storeId", C.StoreId);
        // Passing null as the class is what makes the reply reach the listener unparsed.
        postJson(context, getURL("getNotConfirmOrder"), params, listener, null, false);
    }

    /**
     * 扫码点餐接单结果：1 接单成功，3 接单失败；salesId 为本地销售单主键
     */
    public static void updateOrderStatus(Context context, int status, String wxId, String salesId, DisposeDataListener<BaseBean> listener) {
        RequestParams params = new RequestParams();
        // Sent as a JSON string, e.g. status 1 becomes "1".
        params.put("status", String.valueOf(status));
        params.put("id", wxId);
        params.put("vendorSalesId", salesId);
        postJson(context, getURL("updateOrderStatus"), params, listener, BaseBean.class, false);
    }

    /**
     * 会员查询，isEq 为 true 时按卡号精确查找，否则按手机号或卡号模糊查找
     */
    public static void getPosCustfeelist(Context context, String key, boolean isEq, DisposeDataListener<PosCustfeeBean> listener) {
        RequestParams params = new RequestParams();
        params.put("key", key);
        // The boolean goes out as the string "true" or "false", not as a JSON boolean.
        params.put("isEq", String.valueOf(isEq));
        postJson(context, getURL("getPosCustfeelist"), params, listener, PosCustfeeBean.class, false);
    }

    /**
     * 会员等级
     */
    public static void getPosCustgrade(Context context, String storeId, DisposeDataListener<PosCustgradeBean> listener) {
        RequestParams params = new RequestParams();
        params.put("storeId", storeId);
        postJson(context, getURL("getPosCustgrade"), params, listener, PosCustgradeBean.class, false);
    }

    /**
     * 新增会员，password 为明文
     */
    public static void posCustomer(Context context, String id, String storeId, String custCode, String custName, String sex,
                                   String custMobile, String gradeId, String password, String joinDate, String birthDay,
                                   String email, String addr, String remark, String status, DisposeDataListener<BaseBean> listener) {
        // Add and modify share customer, and only add sends joinDate.
        RequestParams params = customer(id, storeId, custCode, custName, sex, custMobile, gradeId, password, birthDay, email, addr, remark, status);
        params.put("joinDate", joinDate);
        postJson(context, getURL("posCustomer"), params, listener, BaseBean.class, true);
    }

    /**
     * 修改会员，password 为空时不修改密码
     */
    public static void modifyPosCustomer(Context context, String id, String storeId, String custCode, String custName, String sex,
                                         String custMobile, String gradeId, String password, String birthDay,
                                         String email, String addr, String remark, String status, DisposeDataListener<BaseBean> listener) {
        RequestParams params = customer(id, storeId, custCode, custName, sex, custMobile, gradeId, password, birthDay, email, addr, remark, status);
        postJson(context, getURL("modifyPosCustomer"), params, listener, BaseBean.class, true);
    }

    /**
     * Every field goes through RequestParams.put, so a null argument is left out of the body
     * rather than sent as null. An empty string is still sent.
     */
    private static RequestParams customer(String id, String storeId, String custCode, String custName, String sex,
                                          String custMobile, String gradeId, String password, String birthDay,
                                          String email, String addr, String remark, String status) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("storeId", storeId);
        params.put("custCode", custCode);
        params.put("custName", custName);
        params.put("sex", sex);
        params.put("custMobile", custMobile);
        params.put("gradeId", gradeId);
        params.put("password", password);
        params.put("birthDay", birthDay);
        params.put("email", email);
        params.put("addr", addr);
        params.put("remark", remark);
        params.put("status", status);
        return params;
    }

    /**
     * 重置会员密码为空
     */
    public static void resetpwd(Context context, String custId, DisposeDataListener<BaseBean> listener) {
        RequestParams params = new RequestParams();
        // Only the member id is sent.
        params.put("custId", custId);
        postJson(context, getURL("resetpwd"), params, listener, BaseBean.class, true);
    }

    /**
     * 修改会员密码，新旧密码都为 MD5
     */
    public static void changepwd(Context context, String custId, String oldPassword, String newPassword, DisposeDataListener<BaseBean> listener) {
        RequestParams params = new RequestParams();
        // The strings are sent exactly as given; nothing here hashes them.
        params.put("custId", custId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        postJson(context, getURL("changepwd"), params, listener, BaseBean.class, true);
    }

    /**
     * 会员可参加的充值活动
     */
    public static void posCustreactstore(Context context, String gradeId, String custId, DisposeDataListener<PosCustreactBean> listener) {
        RequestParams params = new RequestParams();
        params.put("gradeId", gradeId);
        params.put("custId", custId);
        // The second argument is the class used to parse the reply.
        postJson(context, getURL("posCustreactstore"), params, listener, PosCustreactBean.class, false);
    }

    /**
     * 会员充值（RCA）或储值卡扣费（RCU，金额为负）。
     * 只有一个回调：请求失败时回调一个 code 不为 0 的结果，msg 为 failMsg 加失败原因
     */
    public static void recharge(Context context, String ledgerId, String rechargeAmt, String giveAmt, String storeId,
                                POS_Customer customer, String posId, String rechargeactId, String transType, String remark,
                                String payId, String payName, String salesManId, final String failMsg,
                                String transId, String transNo, final RechargeListener listener) {
        // Every argument passes through RequestParams.put, so optional ones left null, such as
        // remark or transId, are not sent.
        RequestParams params = new RequestParams();
        params.put("id", ledgerId);
        params.put("rechargeAmt", rechargeAmt);
        params.put("giveAmt", giveAmt);
        params.put("storeId", storeId);
        // customer is dereferenced here, so a null customer throws before anything is sent.
        params.put("custId", customer.getId());
        params.put("custCode", customer.getCustCode());
        params.put("custName", customer.getCustName());
        params.put("posId", posId);
        params.put("rechargeactId", rechargeactId);
        params.put("transType", transType);
        params.put("remark", remark);
        params.put("payId", payId);
        params.put("payName", payName);
        params.put("salesManId", salesManId);
        params.put("transId", transId);
        params.put("transNo", transNo);
        // The current handover id is taken from C when the method is called.
        params.put("handoverId", C.HandoverId);
        // The caller's RechargeListener is only called through onSuccess. Failures are turned into
        // a result bean below, so callers must check the bean's code.
        postJson(context, getURL("recharge"), params, new DisposeDataListener<PosCustfeeRechargeBean>() {
            @Override
            public void onSuccess(PosCustfeeRechargeBean responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(OkHttpException e) {
                PosCustfeeRechargeBean bean = new PosCustfeeRechargeBean();
                // A failure code of 0 would read as success, so it becomes -1. Any other code is
                // kept, e.g. -2 stays -2.
                bean.setCode(e.getEcode() == 0 ? -1 : e.getEcode());
                bean.setErrorCode(e.getErrorCode());
                // With failMsg "Recharge failed" and error text "timeout", the message is
                // "Recharge failed:timeout". Empty error text leaves just failMsg.
                bean.setMsg(TextUtils.isEmpty(e.getEmsg()) ? failMsg : failMsg + ":" + e.getEmsg());
                listener.onSuccess(bean);
            }
        }, PosCustfeeRechargeBean.class, true);
    }

    /**
     * 会员赊账
     */
    public static void doCustChargeAccount(Context context, pos_custchargeledger ledger, DisposeDataListener<PosCustChargeAccountResult> listener) {
        // The ledger bean is the whole body, minus its @Ignore fields.
        postJson(context, getURL("doCustChargeAccount"), ledger, listener, PosCustChargeAccountResult.class, true);
    }

    /**
     * 会员赊账记录，status 为 -1 时查全部，free 为 true 时只查有免还金额的记录
     */
    public static void queryCustChargeList(Context context, POS_Customer customer, String startDate, String endDate, boolean free,
                                           int page, int status, DisposeDataListener<CustsChargeListBean> listener) {
        RequestParams params = new RequestParams();
        // customer must be non-null, but only its id is sent.
        params.put("custId", customer.getId());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("free", String.valueOf(free));
        // page and status go out as strings, e.g. status -1 becomes "-1".
        params.put("page", String.valueOf(page));
        params.put("status", String.valueOf(status));
        postJson(context, getURL("queryCustChargeList"), params, listener, CustsChargeListBean.class, false);
    }

    /**
     * 赊账还款（transType 1）或免还（transType 3，payInfo 为 null）
     */
    public static void refundCustCharge(Context context, RefundCustChargeBean refund, RefundPayInfo payInfo, DisposeDataListener<DelCustChargeResult> listener) {
        RequestParams params = new RequestParams();
        // Both beans become nested JSON objects. A null payInfo leaves the key out.
        put(params, "refund", refund);
        put(params, "payInfo", payInfo);
        postJson(context, getURL("refundCustCharge"), params, listener, DelCustChargeResult.class, false);
    }

    /**
     * 作废销售单的赊账
     */
    public static void delCustCharge(Context context, DelCustChargeBean bean, DisposeDataListener<DelCustChargeResult> listener) {
        // The bean is the whole body.
        postJson(context, getURL("delCustCharge"), bean, listener, DelCustChargeResult.class, false);
    }

    /**
     * 积分兑换规则及商品
     */
    public static void getCustExRule(Context context, String storeSysCode, String ruleType, DisposeDataListener<PosCustExItemResult> listener) {
        RequestParams params = new RequestParams();
        params.put("storeSysCode", storeSysCode);
        params.put("ruleType", ruleType);
        postJson(context, getURL("getCustExRule"), params, listener, PosCustExItemResult.class, false);
    }

    /**
     * 积分兑换商品，salesPay 为需补的现金支付（没有时为 null）；成功时 data 为含 transCode 的 JSON
     */
    public static void doExItems(Context context, POS_Customer customer, List<PosCustExItemBean> items, POS_SalesPay salesPay,
                                 int pointValue, double amt, DisposeDataListener<PosDoCustExItemResult> listener) {
        // One timestamp for the whole exchange, so every detail row shares the same created time
        // and exchange date.
        String createdTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        List<PosCustExItemDetailBean> details = new ArrayList<>();
        // Each item becomes one detail row with a fresh UUID. An empty items list sends an empty
        // details array.
        for (PosCustExItemBean item : items) {
            PosCustExItemDetailBean detail = new PosCustExItemDetailBean();
            detail.setId(SqlUtils.getUUID());
            detail.setPOS_Customer(customer);
            detail.setPOSId(C.POSId);
            detail.setItemId(item.getItemId());
            // Every item must have a non-null SKU, or building the details throws before the
            // request is sent.
            detail.setItemCode(item.getPosItemSku().getItemCode());
            detail.setItemName(item.getItemName());
            detail.setPointRuleId(item.getExruleId());
            detail.setExChangeQty(item.getCurExItemQty());
            // Row points are the per-item points times the quantity, cast to int, so a fractional
            // product is cut down, e.g. 7.5 becomes 7.
            detail.setPointValue((int) (item.getPointValue() * item.getCurExItemQty()));
            // Keeps the part before the space, the yyyy-MM-dd date.
            detail.setExchangeDate(createdTime.split(" ")[0]);
            detail.setCreatedTime(createdTime);
            detail.setCreatedBy(UserUtils.dataByPersonId());
            details.add(detail);
        }
        RequestParams params = new RequestParams();
        put(params, "custId", customer.getId());
        // pointValue and amt are boxed and go out as JSON numbers, unlike the string values set
        // through RequestParams.put.
        put(params, "pointValue", pointValue);
        put(params, "amt", amt);
        put(params, "details", details);
        // A null salesPay leaves the key out of the body.
        put(params, "salesPay", salesPay);
        postJson(context, getURL("doExItems"), params, listener, PosDoCustExItemResult.class, true);
    }

    /**
     * 手工调整会员积分，point 为带符号的积分值；成功时 data 为 "true"
     */
    public static void adjustCustPoint(Context context, String custId, String point, String remark, DisposeDataListener<PosDoCustExItemResult> listener) {
        RequestParams params = new RequestParams();
        params.put("custId", custId);
        // Sent as the caller gave it, e.g. "-20" for a deduction.
        params.put("point", point);
        params.put("remark", remark);
        postJson(context, getURL("adjustCustPoint"), params, listener, PosDoCustExItemResult.class, true);
    }

    public static void addStaff(Context context, POS_Staff staff, DisposeDataListener<BaseBean> listener) {
        // The staff bean is sent whole, minus @Ignore fields. updateStaff below posts the same
        // shape to a different method.
        postJson(context, getURL("addStaff"), staff, listener, BaseBean.class, true);
    }

    public static void updateStaff(Context context, POS_Staff staff, DisposeDataListener<BaseBean> listener) {
        postJson(context, getURL("updateStaff"), staff, listener, BaseBean.class, true);
    }

    /**
     * The caller supplies the id, and null fields are left out.
     */
    public static void addVendor(Context context, String id, String storeId, String vendorCode, String vendorName, String pyCode, DisposeDataListener<BaseBean> listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("storeId", storeId);
        params.put("vendorCode", vendorCode);
        params.put("vendorName", vendorName);
        params.put("pyCode", pyCode);
        postJson(context, getURL("addVendor"), params, listener, BaseBean.class, true);
    }

    /**
     * 修改店铺信息，为 null 的项不修改
     */
    public static void updateStoreInfo(Context context, String id, String storeSysCode, String storeUserCode, String storeName,
                                       String contractman, String mobileNo, String addres, DisposeDataListener<BaseBean> listener) {
        // RequestParams.put drops nulls, so unchanged items never appear in the body.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("storeSysCode", storeSysCode);
        params.put("storeUserCode", storeUserCode);
        params.put("storeName", storeName);
        params.put("contractman", contractman);
        params.put("mobileNo", mobileNo);
        params.put("addres", addres);
        postJson(context, getURL("updateStoreInfo"), params, listener, BaseBean.class, true);
    }

    /**
     * 云端条码库查询商品名称和单位
     */
    public static void getBarCodeInfo(Context context, String barcode, DisposeDataListener<BarCodeInfoBean> listener) {
        RequestParams params = new RequestParams();
        // A null barcode sends an empty JSON object.
        params.put("barcode", barcode);
        postJson(context, getURL("getBarCodeInfo"), params, listener, BarCodeInfoBean.class, false);
    }

    /**
     * 后台开通的支付通道
     */
    public static void queryPayConfigList(Context context, String storeId, DisposeDataListener<PayConfigBean> listener) {
        RequestParams params = new RequestParams();
        params.put("storeId", storeId);
        // true is passed as the loading flag, unlike most queries here.
        postJson(context, getURL("queryPayConfigList"), params, listener, PayConfigBean.class, true);
    }

    /**
     * 随行付进件信息，errorCode 28010 为未进件
     */
    public static void getSXFConfig(Context context, DisposeDataListener<SXFconfig> listener) {
        RequestParams params = new RequestParams();
        // Uses the store id held in C rather than a parameter.
        params.put("storeId", C.StoreId);
        postJson(context, getURL("getSXFConfig"), params, listener, SXFconfig.class, true);
    }
}
