/*
 * Reporting queries over the point-of-sale SQLite tables. They produce payment totals per pay
 * code, a per-order-type handover summary, paged sales-detail and gross-profit lists, and
 * per-category sales, return and void totals. Each query method builds its SQL as a string and
 * appends optional filter clauses. Each bound value is pushed into a parameter list in the same
 * order as its placeholder, so the two always stay in step. The SQL runs through the inherited
 * rawQuery, and results come back as maps, a raw cursor, or beans built by getBean. The three
 * report methods take date-only arguments and widen them to whole days by appending start-of-day
 * and end-of-day times.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Read extends BaseRead {

    /**
     * Read serves its own ad hoc queries rather than one table, so it names no table here and its
     * row-mapping hook returns null; results are produced by the query methods below.
     */
    @Override
    public String tableName() {
        return null;
    }

    @Override
    public List cursorToList(Cursor cursor, Listener listener) {
        return null;
    }

    /**
     * 交易付款统计
     *
     * @param startDate 开始日期
     * @return
     */
    public ArrayList<HashMap<String, String>> payInfo(String startDate) {

        // The range runs from the given start up to the moment of the call.
        String dayBegin = startDate;
        // BETWEEN compares these values as text, so startDate needs the same "yyyy-MM-dd HH:mm:ss"
        // layout for the range to line up.
        String dayEnd = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        return payInfo(dayBegin, dayEnd);
    }

    /**
     * 交易付款统计
     *
     * @param dayBegin      开始时间
     * @param dayEnd        结束时间
     * @return
     */
    public ArrayList<HashMap<String, String>> payInfo(String dayBegin, String dayEnd) {
        // Sale payments and customer recharges are unioned first, so the time filter and the
        // per-PayCode sum apply to both together; recharges take their code and name from
        // POS_Payment through PayId, and when no payment matches they carry a null code and form
        // their own group; multiplying by 1.0 makes the sum real, e.g. cash payments of 30 and 20
        // plus a cash recharge of 100 give one row with 150.0.
        String sql = "SELECT\n" +
                "\tPayCode,\n" +
                "\tPayName,\n" +
                "\tSUM(PayAmt * 1.0) PayAmt\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\tA.CreatedTime,\n" +
                "\t\t\tA.PayCode,\n" +
                "\t\t\tA.PayName,\n" +
                "\t\t\tA.PayAmt\n" +
                "\t\tFROM\n" +
                "\t\t\tPOS_SalesPay A\n" +
                "union all \n" +
                "SELECT\n" +
                "\tA.CreatedTime,\n" +
                "\tC.PayCode,\n" +
                "\tC.PayName,\n" +
                "\tA.RechargeAmt PayAmt\n" +
                "FROM\n" +
                "\tpos_custrechargeledger A\n" +
                "\tLEFT JOIN POS_Payment C ON A.PayId = C.Id\t) K\n" +
                "WHERE\n" +
                "\tCreatedTime BETWEEN ?\n" +
                "AND ?\n" +
                "GROUP BY\n" +
                "\tPayCode;";
        // Begin and end are bound in that order, and BETWEEN includes both ends.
        Cursor cursor = rawQuery(sql, new String[]{dayBegin, dayEnd});
        ArrayList<HashMap<String, String>> payInfo = new ArrayList<>();
        while (cursor.moveToNext()) {
            HashMap<String, String> model = new HashMap<>();
            String PayName = cursor.getString(cursor.getColumnIndex("PayName"));
            String PayCode = cursor.getString(cursor.getColumnIndex("PayCode"));
            // The amount is read as text, so the map holds SQLite's string form of the real sum,
            // such as "150.0".
            String PayAmt = cursor.getString(cursor.getColumnIndex("PayAmt"));
            model.put("PayName", PayName);
            model.put("PayCode", PayCode);
            model.put("PayAmt", PayAmt);
            payInfo.add(model);
        }
        // All rows have been copied into maps before closing; a range with no rows yields an empty
        // list.
        cursor.close();
        return payInfo;
    }

    public Cursor handoverSummarize(String startTime) {
        // The inner query sums payments per sale number and order type, so each row is one ticket;
        // the outer query keeps tickets whose CreatedTime is at or after startTime, then counts
        // tickets and sums amounts per orderType, e.g. two tickets of one type paid 12 and 8 give
        // TicketCount 2 and PayAmt 20.0.
        String sql = "SELECT orderType,SUM(PayAmt * 1.0) PayAmt, COUNT(orderType) TicketCount " +
                "FROM (SELECT A.CreatedTime, B.orderType, SUM(A.PayAmt * 1.0) PayAmt FROM POS_SalesPay A INNER JOIN POS_SalesH B ON A.SalesId = B.Id " +
                "GROUP BY B.SalesNo, B.orderType) K " +
                "WHERE CreatedTime >= ? " +
                "GROUP BY orderType;";
        // The cursor is returned open, and the caller owns it and must close it after reading
        // orderType, PayAmt and TicketCount.
        return rawQuery(sql, new String[]{startTime});
    }

    /**
     * 销售明细报表
     *
     * @param page
     * @param skip
     * @param startDate
     * @param endDate
     * @param searchOrderNO
     * @return
     */
    public ArrayList<ReportSalesDetail> reportSalesDetails(int page, int skip, String startDate, String endDate, String searchOrderNO,String keywords) {

        // Values are added in the order their placeholders appear in the final SQL; LIMIT and
        // OFFSET come last because they end the statement.
        ArrayList<String> params = new ArrayList<>();

        StringBuilder sqlData = new StringBuilder();

        sqlData.append(" A.CreatedTime BETWEEN ? AND ? ");
        // Date-only arguments become whole-day bounds; a null date would throw on concat.
        params.add(startDate.concat(" 00:00:00"));
        params.add(endDate.concat(" 23:59:59"));

        // TextUtils.isEmpty treats both null and "" as no filter.
        if (!TextUtils.isEmpty(searchOrderNO)) {
            // Matches the order number anywhere inside SalesNo.
            sqlData.append(" AND A.SalesNo LIKE '%' || ? || '%' ");
            params.add(searchOrderNO);
        }

        if (!TextUtils.isEmpty(keywords)) {
            // One keyword is bound three times: exact item code, item name starting with it, or
            // pinyin code compared case-insensitively.
            sqlData.append(" AND( A.ItemCode=? OR A.ItemName LIKE ? || '%' OR A.pyCode=? COLLATE NOCASE)");
            params.add(keywords);
            params.add(keywords);
            params.add(keywords);
        }
        // Only rows with Status 1 that are not deleted are listed, newest first; TTLVIPDiscAmt is
        // the per-unit VIP discount times quantity with a null discount counted as 0, e.g. 1.5 × 2
        // gives 3.0.
        String sql = "SELECT IFNULL(A.VIPDiscAmt, 0) * A.SalesQty * 1.0 TTLVIPDiscAmt,A.id,A.SalesNo,A.SalesDate,time(A.CreatedTime) SalesTime,A.ItemCode,A.ItemName,A.RetailPrice,A.SalesPrice,A.SalesQty,A.SalesAmt,A.VIPDiscAmt * 1.0 VIPDiscAmt,A.VIPPrice,A.FullMarkdownAmt,A.DiscountAmt,A.TTLDiscAmt,A.SingleDiscAmt,A.DiscuntType,A.DeductValue,A.specs1,A.UnitName,A.itemAttr FROM POS_SalesDetail A WHERE A.Status=1 AND A.IsDelete<>1 AND " + sqlData + " ORDER BY A.CreatedTime DESC LIMIT ? OFFSET ?";
        // skip is the page size and page is zero-based, so page 2 with skip 20 gives LIMIT 20
        // OFFSET 40.
        params.add(String.valueOf(skip));
        params.add(String.valueOf(page * skip));
        Cursor sraw = rawQuery(sql, params.toArray(new String[0]));
        return getBean(sraw, ReportSalesDetail.class);
    }


    /**
     * 列出业绩
     *
     * @param page
     * @param startDate
     * @param endDate
     * @param keywords
     * @param gridViewTab
     * @return
     */
    public ArrayList<GrossProfit> grossProfit(int page, String startDate, String endDate, String keywords, String gridViewTab) {
        // The date bounds are bound first because the WHERE clause opens with them.
        ArrayList<String> params = new ArrayList<>();
        params.add(startDate.concat(" 00:00:00"));
        params.add(endDate.concat(" 23:59:59"));

        String sqlData = " A.CreatedTime BETWEEN ? AND ?";

        // Detail rows with an empty ItemId are left out of the profit figures.
        sqlData += " AND A.ItemId != '' ";
        //仅取已完的单据
        sqlData += " AND A.status = 1 ";
        //启用删除条件
        sqlData += " AND A.IsDelete <> 1 ";

        if (!TextUtils.isEmpty(keywords)) {
            // Unlike the sales-detail search, the item name matches the keyword anywhere, not only
            // as a prefix.
            sqlData += " AND( A.ItemCode=? OR A.ItemName LIKE '%' || ? || '%' OR A.pyCode=? COLLATE NOCASE)";
            params.add(keywords);
            params.add(keywords);
            params.add(keywords);
        }
        // "全部分类" means all categories, so that value, like an empty tab, applies no category
        // filter.
        if (!TextUtils.isEmpty(gridViewTab) && !gridViewTab.equals("全部分类")) {
            sqlData += " AND A.CateName = ?";
            params.add(gridViewTab);
        }

        // Fixed page size of 200: page 0 reads from offset 0 and page 3 from offset 600.
        int skip = 200;
        params.add(String.valueOf(skip));
        params.add(String.valueOf(page * skip));

        // Rows are grouped by item, sales price and cost price, so one item sold at two prices
        // gives two rows; costAmt is cost × qty, profitAmt is amount minus that, and profitRate is
        // (price − cost) / price × 100, e.g. price 10 and cost 6 give 40.0; a zero price divides
        // to NULL in SQLite and ifnull turns it into 0; groups with a net quantity of 0 are
        // dropped and the rest are sorted by quantity, highest first.
        String sql = "SELECT *, ifnull(costPrice * salesQty, 0) * 1.0 AS costAmt, ifnull(SalesAmt - (SalesQty * costPrice), 0) * 1.0 AS profitAmt,ifnull((salesPrice - CostPrice) * 1.0 / salesPrice * 100, 0) AS profitRate,'' none FROM (SELECT A.ItemCode, A.CateName, A.ItemName, A.UnitName, A.specs1, ifnull(A.SalesPrice, 0) * 1.0 SalesPrice,sum(ifnull(A.SalesAmt, 0)) * 1.0 SalesAmt, sum(ifnull(A.SalesQty, 0)) * 1.0 SalesQty, ifnull(A.CostPrice, 0) * 1.0 CostPrice FROM POS_SalesDetail A WHERE " + sqlData + "GROUP BY A.ItemId,A.SalesPrice,A.CostPrice) K WHERE SalesQty <> 0 ORDER BY SalesQty DESC LIMIT ? OFFSET ?;";
        Cursor sraw = rawQuery(sql, params.toArray(new String[0]));
        return getBean(sraw, GrossProfit.class);
    }

    /**
     * 商品统计
     * @param startDate
     * @param endDate
     * @param cateName
     * @return ArrayList
     */
    public ArrayList<CategoryReport> categoryReport(String startDate, String endDate, String cateName) {

        ArrayList<String> params = new ArrayList<>();
        StringBuilder sqlData = new StringBuilder("A.CreatedTime BETWEEN ? AND ? ");
        // The parameters are reassigned to whole-day bounds before being bound.
        startDate += " 00:00:00";
        endDate += " 23:59:59";
        params.add(startDate);
        params.add(endDate);

        // The filter is on the joined category table, so detail rows with no matching category
        // carry null category columns and drop out whenever a category is given.
        if (!TextUtils.isEmpty(cateName)) {
            sqlData.append(" AND B.cateName=? ");
            params.add(cateName);
        }
        // Each sum picks rows by orderType: QtyCount and totalAmt take any non-null type other
        // than '0', SalesQty and SalesAmt take 'N' or 'W', Return takes 'R' and Void takes 'V';
        // e.g. an 'N' row of 2 and an 'R' row of 1 give QtyCount 3, SalesQty 2 and ReturnQty 1.
        // Results are grouped per category id and ordered by its SortNo.
        String sql = "SELECT\n" +
                "\tB.CateName,\n" +
                "\tB.CateCode,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.orderType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 QtyCount,\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType IN ('N','W') THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType = 'R' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType = 'V' THEN\n" +
                "\t\t\tA.SalesQty\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidQty',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType IN ('N','W')THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'SalesAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType = 'R' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'ReturnAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN A.orderType = 'V' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'VoidAmt',\n" +
                "\tsum(\n" +
                "\t\tCASE\n" +
                "\t\tWHEN ifnull(A.orderType, '0') <> '0' THEN\n" +
                "\t\t\tA.SalesAmt\n" +
                "\t\tELSE\n" +
                "\t\t\t0\n" +
                "\t\tEND\n" +
                "\t) * 1.0 'totalAmt'\n" +
                "FROM\n" +
                "\tPOS_SalesDetail A\n" +
                "LEFT JOIN POS_Item_sku C ON C.Id = A.ItemId\n" +
                "LEFT JOIN POS_Category B ON A.cateId = B.id\n"+
                " WHERE " + sqlData +
                "GROUP BY\n" +
                "\tB.Id\n" +
                "ORDER BY\n" +
                "\tB.SortNo;\n\n";

        // The parameter list is turned into an array in insertion order, matching the placeholder
        // order.
        Cursor query = rawQuery(sql, params.toArray(new String[params.size()]));

        return getBean(query, CategoryReport.class);
    }
}
