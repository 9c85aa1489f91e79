/*
 * Holds the app's shared constants and mutable static state in one place: action strings, storage
 * paths under external storage, two single-thread executors, the current session's staff and
 * handover fields, display and rounding defaults, barcode settings and payment-code maps. Every
 * member is static, so other classes read and assign these fields directly, and all initializers
 * run once when the class loads.
 */
package com.evvitor.aibaopos.utils;

import android.os.Environment;

import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.utils.bean.BarcodeSetting;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.aibaopos.utils.bean.Ticket;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.serialport.GuestShow;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class C extends BaseConstant {
    /**Action**/
    public static final String ACTION_ITEM_ADD="ACTION_ITEM_ADD";//增加菜品
    public static final String ACTION_ITEM_REMOVE="ACTION_ITEM_REMOVE";//删除菜品
    public static final String ACTION_ITEM_CHANGE="ACTION_ITEM_CHANGE";//修改商品（数量等附加值）

    public static final String HIDE = "****";
    public static final int LIMIT = 200;
    public static final String SQL_LOCK = "SQL_LOCK";

    /** 存储目录 **/
    public static final String ROOT_DRC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AiBaoCatering/";
    public static final String PIC_DRC = ROOT_DRC + "pic/";
    public static final String AD_DRC = ROOT_DRC + "ad/";

    /**
     * A single worker thread, so tasks scheduled here run one at a time in order.
     */
    public static final ScheduledExecutorService threadPool = Executors.newSingleThreadScheduledExecutor();
    /**
     * A separate single thread for printing, so print jobs never overlap and run in submission
     * order even while threadPool is busy.
     */
    public static final ExecutorService printPool = Executors.newSingleThreadExecutor();//用于打印

    public static String POSId = "01";
    public static POS_Staff posStaff;
    public static String HandoverId;
    public static String HandoverCode;
    /**
     * Set to the class-load time, formatted yyyy-MM-dd HH:mm:ss, until a caller assigns a new
     * value.
     */
    public static String HandoverStartTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
    public static Date StartTime;
    public static boolean isReceiptPrinter;
    public static int serialNum = 4;

    public static boolean gathering_mode = true; //电子秤重时收银模式
    public static GuestShow guestShow;//副屏控制

    public static Ticket ticket=new Ticket();//小票控制
    // 电子秤信息
    public static ElectronicScaleBean es;

    public static ToFixed QtyNumber = ToFixed.THREE;//默认数量小数位
    /**
     * No default: stays null until assigned, unlike QtyNumber.
     */
    public static ToFixed RoundType;//默认取整类型
    public static int limit_change;

    public static String StoreName = "";//用户名称
    public static String StoreUserCode = "";//用户代号
    public static String StoreSysCode = "";//用户编号
    public static boolean isYun = false;//用户类型(true代表线上用户)


    public static String currency = "￥";
    /**
     * BarcodeUtils reads template and LinkElecPrefixItem from this shared object when building
     * printer commands.
     */
    public static BarcodeSetting bs = new BarcodeSetting();

    public static final String PATH_ReceiptsPicHead = ROOT_DRC + "pic/小票页头图片.png";
    public static final String PATH_ReceiptsPicTail = ROOT_DRC + "pic/小票页尾图片.png";

    // 支持的支付方式
    public static Map<String, String> SupportPayTypeMap;
    // 支持退款的支付方式
    public static Map<String, String> SupportRefundTypeMap;

    static {
        // Keys and values are the same code, so both maps act as membership sets of supported
        // codes.
        SupportPayTypeMap = new HashMap<>();
        SupportPayTypeMap.put("WX", "WX");
        SupportPayTypeMap.put("ZFB", "ZFB");
        SupportPayTypeMap.put("SQB", "SQB");
        SupportPayTypeMap.put("LFT", "LFT");
        SupportPayTypeMap.put("LFTM", "LFTM");
        SupportPayTypeMap.put("FY", "FY");
        SupportPayTypeMap.put("NSXF", "NSXF");
        SupportPayTypeMap.put("HMQ", "HMQ");
        SupportPayTypeMap.put("JL", "JL");
        SupportPayTypeMap.put("SB", "SB");
        SupportPayTypeMap.put("LF", "LF");
        SupportPayTypeMap.put("CJ", "CJ");
        SupportPayTypeMap.put("HD", "HD");
        SupportPayTypeMap.put("NXH", "NXH");
        SupportPayTypeMap.put("XH", "XH");
        SupportPayTypeMap.put("NS", "NS");
        SupportPayTypeMap.put("YS", "YS");
        SupportPayTypeMap.put("FB", "FB");
        // Three codes, each also present in SupportPayTypeMap.
        SupportRefundTypeMap = new HashMap<>();
        SupportRefundTypeMap.put("LFT", "LFT");
        SupportRefundTypeMap.put("LFTM", "LFTM");
        SupportRefundTypeMap.put("FB", "FB");
    }
}
