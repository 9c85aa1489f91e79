/*
 * Reads sales header rows from the local SQLite table named after POS_SalesH and turns them into
 * POS_SalesH beans or report rows. Most lookups build SQL with ? placeholders, run it through the
 * inherited rawQuery, and pass the cursor to cursorToList, getItem, isExist or Read.getBean.
 * Several checks bound their search by C.StartTime, or by the past 24 hours when that is null, so
 * older sales fall outside them. thatDayCount keeps a static counter that is shared across
 * instances and seeded from the table on first use.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DAO for sales headers; order types used in the SQL are 'N' and 'W' for normal sales, 'R' return,
 * 'V' void and 'C', matched as plain strings in the orderType column.
 */
public class POS_SalesHRead extends BaseRead<POS_SalesH> {
    @Override
    public String tableName() {
        // The simple class name is the table name, so it must stay equal to the literal
        // "POS_SalesH" hard-coded in several queries below.
        return POS_SalesH.class.getSimpleName();
    }

    @Override
    public List<POS_SalesH> cursorToList(Cursor cursor, Listener<POS_SalesH> listener) {
        try {
            List<POS_SalesH> list = new ArrayList<>();
            int index;
            // moveToNext starts before the first row, so an empty cursor yields an empty list, not
            // null.
            while (cursor.moveToNext()) {
                POS_SalesH salesH = new POS_SalesH();
                //主键Id
                if ((index = cursor.getColumnIndex("Id")) != -1) {
                    salesH.setId(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("originSalesId")) != -1) {
                    salesH.setOriginSalesId(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("originSalesNo")) != -1) {
                    salesH.setOriginSalesNo(cursor.getString(index));
                }
                //门店编号
                if ((index = cursor.getColumnIndex("StoreId")) != -1) {
                    salesH.setStoreId(cursor.getString(index));
                }
                //销售单号
                if ((index = cursor.getColumnIndex("SalesNo")) != -1) {
                    salesH.setSalesNo(cursor.getString(index));
                }
                //单据流水号
                if ((index = cursor.getColumnIndex("SerialNum")) != -1) {
                    salesH.setSerialNum(cursor.getString(index));
                }
                //销售类型
                if ((index = cursor.getColumnIndex("SalesType")) != -1) {
                    salesH.setSalesType(cursor.getString(index));
                }
                //销售年
                if ((index = cursor.getColumnIndex("SalesYear")) != -1) {
                    // TextUtils.isEmpty is true for both null and length zero, so a NULL SalesYear
                    // becomes "" rather than null on the bean; the same holds for SalesMonth and
                    // SalesDate below.
                    salesH.setSalesYear(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                //销售月
                if ((index = cursor.getColumnIndex("SalesMonth")) != -1) {
                    salesH.setSalesMonth(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                //销售日
                if ((index = cursor.getColumnIndex("SalesDate")) != -1) {
                    salesH.setSalesDate(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));
                }
                //销售时间
                if ((index = cursor.getColumnIndex("SalesTime")) != -1) {
                    salesH.setSalesTime(cursor.getString(index));
                }
                //餐桌
                if ((index = cursor.getColumnIndex("tableInfo")) != -1) {
                    salesH.setTableInfo(cursor.getString(index));
                }
                //就餐人数
                if ((index = cursor.getColumnIndex("personNum")) != -1) {
                    // getInt reads NULL as 0; only a positive count is stored, so zero or negative
                    // values leave the bean's default person count.
                    int personNum = cursor.getInt(index);
                    if (personNum > 0) {
                        salesH.setPersonNum(personNum);
                    }
                }
                if ((index = cursor.getColumnIndex("PayInfo")) != -1) {
                    salesH.setPayInfo(cursor.getString(index));
                }
                //零售金额
                if ((index = cursor.getColumnIndex("RetailAmt")) != -1) {
                    salesH.setRetailAmt(cursor.getDouble(index));
                }
                //销售数量
                if ((index = cursor.getColumnIndex("SalesQty")) != -1) {
                    salesH.setSalesQty(cursor.getDouble(index));
                }
                if ((index = cursor.getColumnIndex("itemQty")) != -1) {
                    salesH.setItemQty(cursor.getDouble(index));
                }
                //会员余额
                if ((index = cursor.getColumnIndex("CustBalance")) != -1) {
                    salesH.setCustBalance(cursor.getDouble(index));
                }
                //会员获取积分
                if ((index = cursor.getColumnIndex("TTLPointValue")) != -1) {
                    salesH.setTTLPointValue(cursor.getDouble(index));
                }
                //销售金额
                if ((index = cursor.getColumnIndex("SalesAmt")) != -1) {
                    salesH.setSalesAmt(cursor.getDouble(index));
                }
                //会员优惠
                if ((index = cursor.getColumnIndex("VIPDiscAmt")) != -1) {
                    salesH.setVIPDiscAmt(cursor.getDouble(index));
                }
                //金额抹零
                if ((index = cursor.getColumnIndex("RoundAmt")) != -1) {
                    salesH.setRoundAmt(cursor.getDouble(index));
                }
                if ((index = cursor.getColumnIndex("ttlTeaAmt")) != -1) {
                    salesH.setTtlTeaAmt(cursor.getDouble(index));
                }
                //单据优惠
                if ((index = cursor.getColumnIndex("DiscountAmt")) != -1) {
                    salesH.setDiscountAmt(cursor.getDouble(index));
                }
                //总优惠
                if ((index = cursor.getColumnIndex("TTLDiscAmt")) != -1) {
                    salesH.setTTLDiscAmt(cursor.getDouble(index));
                }
                //商品优惠
                if ((index = cursor.getColumnIndex("itemDiscAmt")) != -1) {
                    salesH.setItemDiscAmt(cursor.getDouble(index));
                }
                //整单优惠
                if ((index = cursor.getColumnIndex("itemWholeDiscAmt")) != -1) {
                    salesH.setItemWholeDiscAmt(cursor.getDouble(index));
                }
                //优惠做单员工编号
                if ((index = cursor.getColumnIndex("TTLDiscById")) != -1) {
                    salesH.setTTLDiscById(cursor.getString(index));
                }
                //优惠做单员工号
                if ((index = cursor.getColumnIndex("TTLDiscByCode")) != -1) {
                    salesH.setTTLDiscByCode(cursor.getString(index));
                }
                //优惠做单员工名称
                if ((index = cursor.getColumnIndex("TTLDiscByName")) != -1) {
                    salesH.setTTLDiscByName(cursor.getString(index));
                }
                //支付金额,实收
                if ((index = cursor.getColumnIndex("PayAmt")) != -1) {
                    salesH.setPayAmt(cursor.getDouble(index));
                }
                //找零
                if ((index = cursor.getColumnIndex("ChangeAmt")) != -1) {
                    salesH.setChangeAmt(cursor.getDouble(index));
                }
                //销售成本
                if ((index = cursor.getColumnIndex("CostAmt")) != -1) {
                    salesH.setCostAmt(cursor.getDouble(index));
                }
                //会员id
                if ((index = cursor.getColumnIndex("CustId")) != -1) {
                    salesH.setCustId(cursor.getString(index));
                }
                //会员号
                if ((index = cursor.getColumnIndex("CustCode")) != -1) {
                    salesH.setCustCode(cursor.getString(index));
                }
                //会员名字
                if ((index = cursor.getColumnIndex("CustName")) != -1) {
                    salesH.setCustName(cursor.getString(index));
                }
                //顾客电话
                if ((index = cursor.getColumnIndex("CustPhone")) != -1) {
                    salesH.setCustPhone(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("BirthDay")) != -1) {
                    salesH.setBirthDay(cursor.getString(index));
                }
                //顾客类别id
                if ((index = cursor.getColumnIndex("CustGradeId")) != -1) {
                    salesH.setCustGradeId(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("CustGradeCode")) != -1) {
                    salesH.setCustGradeCode(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("CustGradeName")) != -1) {
                    salesH.setCustGradeName(cursor.getString(index));
                }
                //POS编号
                if ((index = cursor.getColumnIndex("POSId")) != -1) {
                    salesH.setPOSId(cursor.getString(index));
                }
                //备注
                if ((index = cursor.getColumnIndex("Remark")) != -1) {
                    salesH.setRemark(cursor.getString(index));
                }
                //收银员
                if ((index = cursor.getColumnIndex("CashierId")) != -1) {
                    salesH.setCashierId(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("CashierCode")) != -1) {
                    salesH.setCashierCode(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("CashierName")) != -1) {
                    salesH.setCashierName(cursor.getString(index));
                }
                //服务员1
                if ((index = cursor.getColumnIndex("SalesmanId1")) != -1) {
                    salesH.setSalesmanId1(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("SalesmanCode1")) != -1) {
                    salesH.setSalesmanCode1(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("SalesmanName1")) != -1) {
                    salesH.setSalesmanName1(cursor.getString(index));
                }
                //服务员2
                if ((index = cursor.getColumnIndex("SalesmanId2")) != -1) {
                    salesH.setSalesmanId2(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("SalesmanCode2")) != -1) {
                    salesH.setSalesmanCode2(cursor.getString(index));
                }
                if ((index = cursor.getColumnIndex("SalesmanName2")) != -1) {
                    salesH.setSalesmanName2(cursor.getString(index));
                }
                //是否上传
                if ((index = cursor.getColumnIndex("IsUpload")) != -1) {
                    // Flags such as IsUpload, IsDelete, Status and payStatus are read as ints;
                    // queries in this class compare IsDelete against 1 and Status against 0 or 1.
                    salesH.setIsUpload(cursor.getInt(index));
                }
                //是否删除
                if ((index = cursor.getColumnIndex("IsDelete")) != -1) {
                    salesH.setIsDelete(cursor.getInt(index));
                }
                //创建时间
                if ((index = cursor.getColumnIndex("CreatedTime")) != -1) {
                    salesH.setCreatedTime(cursor.getString(index));
                }
                //创建者
                if ((index = cursor.getColumnIndex("CreatedBy")) != -1) {
                    salesH.setCreatedBy(cursor.getString(index));
                }
                //FullMarkdownNo
                if ((index = cursor.getColumnIndex("FullMarkdownNo")) != -1) {
                    salesH.setFullMarkdownNo(cursor.getString(index));
                }
                //FullMarkdownName
                if ((index = cursor.getColumnIndex("FullMarkdownName")) != -1) {
                    salesH.setFullMarkdownName(cursor.getString(index));
                }
                //FullMarkdownAmt
                if ((index = cursor.getColumnIndex("FullMarkdownAmt")) != -1) {
                    salesH.setFullMarkdownAmt(cursor.getDouble(index));
                }
                //Status
                if ((index = cursor.getColumnIndex("Status")) != -1) {
                    salesH.setStatus(cursor.getInt(index));
                }
                //POSType
                if ((index = cursor.getColumnIndex("POSType")) != -1) {
                    salesH.setPOSType(cursor.getString(index));
                }
                //就餐号
                if ((index = cursor.getColumnIndex("mealNo")) != -1) {
                    salesH.setMealNo(cursor.getString(index));
                }
                //订单类型
                if ((index = cursor.getColumnIndex("orderType")) != -1) {
                    // valueOf throws for a null or unrecognised orderType. The value is skipped
                    // and the bean's default type stays.
                    try {
                        salesH.setOrderType(SalesType.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException | NullPointerException e) {
                    }
                }
                if ((index = cursor.getColumnIndex("waimaiSalesId")) != -1) {
                    salesH.setWaimaiSalesId(cursor.getString(index));
                }
                //channel
                if ((index = cursor.getColumnIndex("channel")) != -1) {
                    salesH.setChannel(cursor.getString(index));
                }
                //支付状态
                if ((index = cursor.getColumnIndex("payStatus")) != -1) {
                    salesH.setPayStatus(cursor.getInt(index));
                }
                //外卖配送费
                if ((index = cursor.getColumnIndex("deliverFee")) != -1) {
                    salesH.setDeliverFee(cursor.getDouble(index));
                }
                //更新人
                if ((index = cursor.getColumnIndex("lastUpdateBy")) != -1) {
                    salesH.setLastUpdateBy(cursor.getString(index));
                }
                //更新时间
                if ((index = cursor.getColumnIndex("lastUpdateTime")) != -1) {
                    salesH.setLastUpdateTime(cursor.getString(index));
                }
                //包装费
                if ((index = cursor.getColumnIndex("boxFee")) != -1) {
                    salesH.setBoxFee(cursor.getDouble(index));
                }
                //mac地址
                if ((index = cursor.getColumnIndex("macAddr")) != -1) {
                    salesH.setMacAddr(cursor.getString(index));
                }
                //门店名称
                if ((index = cursor.getColumnIndex("storeName")) != -1) {
                    salesH.setStoreName(cursor.getString(index));
                }
                // The optional listener runs after all standard columns are set and before the
                // bean is added, letting a caller pick up extra query columns; report uses it for
                // the summed PayAmt.
                if (listener != null) {
                    listener.on(cursor, salesH);
                }
                list.add(salesH);
            }
            // The cursor is closed here on success, so callers must not reuse it after this method
            // returns.
            cursor.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        }
    }

    //获取销售单号列表
    public Cursor getSalesNo() {
        // No filter: returns up to 1000 sales numbers, newest CreatedTime first, as a raw cursor
        // that the caller must close.
        String sql = "SELECT SalesNo FROM POS_SalesH ORDER BY CreatedTime DESC LIMIT 1000;";
        return rawQuery(sql);
    }

    //获取销售单号列表
    public Cursor getSalesNo(String salesNo) {
        // An empty or null search text falls back to the unfiltered list of up to 1000 numbers.
        if (TextUtils.isEmpty(salesNo)) {
            return getSalesNo();
        }
        String sql = "SELECT SalesNo FROM " + POS_SalesH.class.getSimpleName()
                + " WHERE SalesNo LIKE ? ORDER BY" + " CreatedTime DESC LIMIT 20;";
        // The text is wrapped as %text% for a contains match, so "12" matches any sales number
        // containing 12; only the 20 newest matches are returned.
        return rawQuery(sql, new String[]{"%".concat(salesNo).concat("%")});
    }

    //销售单SalesNo
    public POS_SalesH salesNo(String salesNo) {
        // Exact match on SalesNo with no filter on order type or deletion flag; getItem builds the
        // result from this cursor.
        String sql = "SELECT * FROM " + POS_SalesH.class.getSimpleName() + " WHERE SalesNo=?;";
        Cursor cursor = rawQuery(sql, new String[]{salesNo});
        return getItem(cursor);
    }

    //销售退单
    public POS_SalesH salesReturn(String salesNo) {
        // Like salesNo, but rows whose orderType is 'R' are excluded, so a return document never
        // comes back as the order being returned.
        String sql = "SELECT * FROM " + tableName() + " WHERE SalesNo=? AND "
                + "orderType <> 'R'";
        Cursor cursor = rawQuery(sql, new String[]{salesNo});
        return getItem(cursor);
    }

    /**
     * Lists up to 50 recent normal, takeaway or return orders that have not yet been voided or
     * reversed, optionally narrowed by a sales-number prefix. Both the outer query and the
     * subquery use the same start time, so only links created inside that window exclude an order.
     */
    public List<POS_SalesH> getCancelable(String salesNo) {
        String startTime;
        boolean isSalesNo = false;
        if (!TextUtils.isEmpty(salesNo)) {
            isSalesNo = true;
            // Only a trailing % is added, so this is a prefix match: "A1" matches "A123" but not
            // "XA1".
            salesNo = salesNo + "%";
        }
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT *").append(" FROM").append(" ").append(tableName()).append(" A")
                .append(" ").append("WHERE").append(" ").append("CreatedTime").append(" >= ?");
        if (isSalesNo) {//单号搜索
            sql.append(" AND ").append("salesNo").append(" like ? ");
        }
        // The subquery collects, from void, return and 'C' rows since the start time, the Id of
        // the order each one points at: VoidSalesId for 'V' rows and ReturnSalesId for 'R' and 'C'
        // rows. IFNULL turns a missing link into '' so NOT IN works against a set without NULLs,
        // since one NULL would make NOT IN exclude every row.
        sql.append(" AND ").append("orderType").append(" IN ('N','W','R')")
                .append(" AND ").append("Id").append(" NOT IN (SELECT")
                .append("(")
                .append("CASE WHEN").append(" ").append("orderType")
                .append("='V' THEN IFNULL(").append("VoidSalesId").append(", '')")
                .append(" ").append("ELSE").append(" ").append("IFNULL(").append("ReturnSalesId").append(", '')")
                .append(" ").append("END")
                .append(")").append(" ").append("Id")
                .append(" ").append("FROM").append(" ").append(tableName())
                .append(" ").append("WHERE")
                .append(" ").append("CreatedTime").append(" >= ?")
                .append(" ").append("AND").append(" ").append("orderType").append(" IN ('V', 'R', 'C'))")
                .append(" ").append("ORDER BY").append(" ").append("CreatedTime").append(" ").append("DESC")
                .append(" ").append("LIMIT 50;");

        // Argument order must follow placeholder order: start time for the outer CreatedTime, then
        // the optional salesNo pattern, then start time again for the subquery, giving 3 arguments
        // with a search and 2 without.
        List<String> args = new ArrayList<>(3);
        // With no C.StartTime, the window begins exactly one day before now, formatted as
        // yyyy-MM-dd HH:mm:ss so it compares as text against CreatedTime.
        if (C.StartTime == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            startTime = DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            startTime = DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss");
        }
        args.add(startTime);
        if (isSalesNo) {
            args.add(salesNo);
        }
        args.add(startTime);
        Cursor cursor = rawQuery(sql.toString(), args.toArray(new String[0]));
        return cursorToList(cursor);
    }

    //查询正单是否已退货
    public boolean isCancelable(String salesNo) {
        // Start time uses the same rule as getCancelable: C.StartTime if set, else now minus one
        // day.
        String startTime;
        if (C.StartTime == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            startTime = DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            startTime = DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss");
        }
        // True when the sale exists with a type other than R, V or C and no row created since the
        // start time names it as OriginSalesNo. The salesNo is bound twice, once for the outer
        // SalesNo and once for the subquery's OriginSalesNo, then the start time.
        String sql = "SELECT Id"
                + " FROM " + tableName()
                + " WHERE SalesNo=?"
                + " AND orderType<>'R'"
                + " AND orderType<>'V'"
                + " AND orderType<>'C'"
                + " AND SalesNo NOT IN"
                + " (SELECT OriginSalesNo FROM " + tableName()
                + " WHERE OriginSalesNo=? AND CreatedTime>=?"
                + ");";
        return isExist(rawQuery(sql, new String[]{salesNo, salesNo, startTime}));
    }

    //查询正单是否已执行反结账
    public boolean isReverseable(String salesNo) {
        // Same test as isCancelable with two differences: the sale must have a non-empty tableInfo
        // (IFNULL maps NULL to ''), and a referencing row of any age blocks it, because the
        // subquery has no CreatedTime bound.
        String sql = "SELECT Id"
                + " FROM " + tableName()
                + " WHERE SalesNo=?"
                + " AND orderType<>'R'"
                + " AND orderType<>'V'"
                + " AND orderType<>'C'"
                + " AND IFNULL(tableInfo,'')<>''"
                + " AND SalesNo NOT IN"
                + " (SELECT OriginSalesNo FROM " + tableName()
                + " WHERE OriginSalesNo=?"
                + ");";
        return isExist(rawQuery(sql, new String[]{salesNo, salesNo}));
    }

    //查询正单是否已退货
    public boolean isReturn(String salesNo) {
        // Only checks that the sale exists with a type other than R, V or C; unlike isCancelable
        // it does not look for rows that reference it through OriginSalesNo.
        String sql = "SELECT Id"
                + " FROM " + tableName()
                + " WHERE SalesNo=?"
                + " AND (orderType <> 'R' AND orderType <> 'V' AND orderType<>'C');";
        return isExist(rawQuery(sql, new String[]{salesNo}));
    }

    /**
     * Shared by all instances of this class; zero means the count has not been loaded yet.
     */
    private static int thatDayCount = 0;

    /**
     * Returns the next running number for a new sale. On the first call the count of existing rows
     * is loaded, then every call pre-increments the cached value: with 5 matching rows the first
     * call returns 6 and the next returns 7 without querying again. strFormatDate is only used
     * when handover is off.
     */
    public int thatDayCount(String strFormatDate) {
        if (thatDayCount == 0) {
            Cursor cursor;
            // When the store parameter NeedHandover is "1", counting starts at
            // C.HandoverStartTime; otherwise it covers the whole calendar day given by
            // strFormatDate.
            if ("1".equals(new POS_StoreParamRead().NeedHandover().getParamValue())) {
                String sql = "SELECT count(*) FROM " + tableName()
                        + " WHERE CreatedTime >=?;";
                cursor = rawQuery(sql, new String[]{C.HandoverStartTime});
            } else {
                String sql = "SELECT count(*) FROM " + tableName()
                        + " WHERE CreatedTime BETWEEN ? AND ?;";
                // strFormatDate is expected as yyyy-MM-dd; the day's bounds are built as text, so
                // "yyyy-MM-dd 00:00:00" through "yyyy-MM-dd 23:59:59".
                cursor = rawQuery(sql, new String[]{strFormatDate.concat(" 00:00:00"), strFormatDate.concat(" 23:59:59")});
            }

            // count(*) always returns one row; if the table has no matching rows the count is 0,
            // the method returns 1, and the cache then holds 1, so no further query runs.
            if (cursor.moveToFirst()) {
                thatDayCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return ++thatDayCount;
    }

    /**
     * Returns the last number issued by thatDayCount(String) without incrementing it, or 0 before
     * the first call.
     */
    public int thatDayCount() {
        return thatDayCount;
    }

    /**
     * Builds a paged daily or monthly summary of sales headers, with one ReportSales row per day
     * or month over the SalesTime range. Amounts and quantities are split by order type: N and W
     * count as sales, R as returns and V as voids; TotalAmt and TotalQty sum every non-deleted row
     * of any type.
     */
    public ArrayList<ReportSales> reportSales(int offset, String dateStart, String dateEnd, boolean isDay) {
        // In monthly mode "SalesMonth SalesDate" selects the SalesMonth column under the alias
        // SalesDate, so both modes expose the period in the same result column.
        String dateFormat = isDay ? "SalesDate" : "SalesMonth SalesDate";
        // Monthly mode groups by the year-month prefix of SalesDate, so all days of a month
        // collapse into one row.
        String groupSql = isDay ? "SalesDate " : "strftime('%Y-%m', SalesDate) ";

        StringBuilder sqlBuilder = new StringBuilder();
        // Multiplying by 1.0 forces SQLite to return real values for the sums, so they read as
        // decimals rather than integers.
        sqlBuilder.append("SELECT ").append(dateFormat).append(",")
                .append("count(1)").append(" 'DataCount',")//总共单据数
                .append("sum(CASE WHEN orderType IN ('N','W') THEN ifnull(SalesQty, 0) ELSE 0 END) * 1.0 'SalesQty',")//正单商品数量
                .append("sum(CASE WHEN orderType = 'R' THEN ifnull(SalesQty, 0) ELSE 0 END) * 1.0 'ReturnQty',")//退单商品数量
                .append("sum(CASE WHEN orderType = 'V' THEN ifnull(SalesQty, 0) ELSE 0 END) * 1.0 'VoidQty',")//作废商品数量
                .append("sum(CASE WHEN orderType IN ('N','W') THEN 1 ELSE 0 END)").append(" 'SalesNum',")//正单单据数量
                .append("sum(CASE WHEN orderType = 'R' THEN 1 ELSE 0 END)").append(" 'ReturnNum',")//退单单据数量
                .append("sum(CASE WHEN orderType = 'V' THEN 1 ELSE 0 END)").append(" 'VoidNum',")//作废单据数量
                .append("sum(CASE WHEN orderType IN ('N','W') THEN SalesAmt ELSE 0 END) * 1.0 'SalesAmt',")//正单总金额
                .append("sum(CASE WHEN orderType = 'R' THEN SalesAmt ELSE 0 END) * 1.0 'ReturnAmt',")//退单总金额
                .append("sum(CASE WHEN orderType = 'V' THEN SalesAmt ELSE 0 END) * 1.0 'VoidAmt',")//作废总金额
                .append("sum(SalesAmt) * 1.0").append(" 'TotalAmt',")//总金额
                .append("sum(ifnull(SalesQty, 0)) * 1.0").append(" 'TotalQty' ")//总商品数量
                .append("FROM POS_SalesH ")
                .append("WHERE IsDelete<>1 AND SalesTime BETWEEN ? AND ? GROUP BY ").append(groupSql).append("ORDER BY ")
                .append("SalesTime").append(" DESC LIMIT ? OFFSET ?;");
        String time1;
        String time2;
        // Day mode takes yyyy-MM-dd inputs; month mode takes yyyy-MM and pads them to the first
        // and the 31st of the month. Since the comparison is on text, "-31 23:59:59" sorts after
        // every real day, so shorter months are still fully covered.
        if (isDay) {
            time1 = dateStart + " 00:00:00";
            time2 = dateEnd + " 23:59:59";
        } else {
            time1 = dateStart + "-01 00:00:00";
            time2 = dateEnd + "-31 23:59:59";
        }

        String sql = sqlBuilder.toString();
        // Pages are 200 rows: offset 0 reads rows 0-199 and offset 2 reads rows 400-599. The
        // arguments follow placeholder order: start, end, limit, then row offset.
        Cursor cursor = rawQuery(sql, new String[]{time1, time2, "200", String.valueOf(offset * 200)});

        return Read.getBean(cursor, ReportSales.class);
    }

    /**
     * Paged list of completed sales (Status=1, not deleted) created between the two dates,
     * filtered by cashier, order type, a sales-number substring given as mealNo, and a payment
     * code. Each filter is applied only when its argument is non-null or non-empty.
     */
    public List<POS_SalesH> report(int offset, String dateStart, String dateEnd,
                                   String mealNo, POS_Staff cashier, SalesType type, String payId) {
        List<String> args = new ArrayList<>();

        StringBuilder selectBuilder = new StringBuilder();
        selectBuilder.append("SELECT H.*");

        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(" H.CreatedTime BETWEEN ? AND ? ");
        // The dates are expected as yyyy-MM-dd and cover whole days, from 00:00:00 on dateStart to
        // 23:59:59 on dateEnd, inclusive.
        args.add(dateStart.concat(" 00:00:00"));
        args.add(dateEnd.concat(" 23:59:59"));

        String payTable;
        // The payment table is joined only when filtering by payment code; SUM(S.PayAmt) totals
        // that sale's payment lines matching the code, and GROUP BY H.Id below folds the joined
        // rows back into one row per sale.
        if (!TextUtils.isEmpty(payId)) {
            payTable = "LEFT JOIN POS_SalesPay S on H.Id=S.SalesId";
            selectBuilder.append(",SUM(S.PayAmt) PayAmt");
        } else {
            payTable = "";
        }

        if (cashier != null) {
            whereBuilder.append(" AND H.CashierId = ?");
            args.add(cashier.getId());
        }

        if (type != null) {
            whereBuilder.append(" AND H.orderType = ?");
            args.add(type.name());
        }

        // The mealNo text is matched anywhere inside SalesNo, not against the mealNo column.
        if (!TextUtils.isEmpty(mealNo)) {
            whereBuilder.append(" AND H.SalesNo LIKE ? ");
            args.add("%".concat(mealNo).concat("%"));
        }

        if (!TextUtils.isEmpty(payId)) {
            whereBuilder.append(" AND S.PayCode = ? ");
            args.add(payId);
        }

        // Arguments are appended in the same order as the placeholders: the two dates, then
        // cashier, type, sales-number pattern and payment code when present, then limit and
        // offset, so new filters must keep this order.
        whereBuilder.append(" AND H.IsDelete<>1 ");
        String sql = selectBuilder.append(" FROM POS_SalesH H ").append(payTable).append(" WHERE Status=1 AND ").append(whereBuilder.toString())
                .append(" GROUP BY H.Id ORDER BY H.CreatedTime DESC LIMIT ? OFFSET ?;").toString();

        // Same paging as reportSales: 200 rows per page, offset times 200 rows skipped.
        args.add(String.valueOf(200));
        args.add(String.valueOf(offset * 200));
        Cursor cursor = rawQuery(sql, args.toArray(new String[args.size()]));
        return cursorToList(cursor, new Listener<POS_SalesH>() {
            @Override
            public void on(Cursor cursor, POS_SalesH bean) {
                int index;
                // The summed payment is stored as text in the bean's temporary map under "PayAmt",
                // alongside the bean's own PayAmt field.
                if ((index = cursor.getColumnIndex("PayAmt")) != -1) {
                    bean.setTmpMap("PayAmt", cursor.getString(index));
                }
            }
        });
    }

    //查询当面付的第三方订单
    public List<POS_SalesH> getFace2FaceWxOrder(){
        // Returns WX-channel sales with Status 0 and not deleted whose matching pos_wx_salesh row
        // (same id) has payType 'DD', highest mealNo first; the inner join drops sales with no
        // such row.
        String sql = "";
        List<POS_SalesH> list = new ArrayList<>();
        sql = "SELECT h.* FROM POS_SalesH h, pos_wx_salesh wxh WHERE h.channel='WX' AND h.Status=0 AND h.isDelete<>1 AND h.id=wxh.id and wxh.payType='DD' ORDER BY h.mealNo DESC;";
        Cursor cursor = rawQuery(sql);
        return cursorToList(cursor);
    }
}
