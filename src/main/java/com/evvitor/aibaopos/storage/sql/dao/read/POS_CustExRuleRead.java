/*
 * Reads pos_custexrule rows into POS_CustExRule beans. Every query skips rows whose isDelete is
 * not 0, and the list queries sort by pointvalue. Each query hands its cursor either to
 * cursorToList or to the inherited getItem(Cursor), and cursorToList copies the columns present
 * and closes the cursor. search and get run the same substring match on the point value, while
 * getItem(String) needs an exact match.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;

import java.util.ArrayList;
import java.util.List;

public class POS_CustExRuleRead extends BaseRead<POS_CustExRule> {
    //获得pos_custexrule全部未删除的资料, 按积分的值排序
    @Override
    public List<POS_CustExRule> getAll() {
        // The table name comes from tableName() in the base class, whereas the other queries here
        // name pos_custexrule directly. The statement takes no parameters, so an empty argument
        // array is passed.
        String sql = "SELECT * FROM " + tableName()
                +" WHERE isDelete=0 "
                + "ORDER BY pointvalue";

        Cursor cursor = rawQuery(sql, new String[0]);
        List<POS_CustExRule> prods = cursorToList(cursor);
        return prods;
    }

    //按积分的值模糊查询pos_custexrule
    public List<POS_CustExRule> search(String key) {
        // The key is wrapped in % on both sides, so it matches anywhere in the point value's text:
        // key "5" matches 5, 15 and 50. An empty key matches every undeleted rule, % or _ inside
        // the key act as wildcards, and a null key becomes the text "%null%".
        String sql = "SELECT * FROM pos_custexrule WHERE isDelete=0 AND pointvalue like ? ORDER BY pointvalue";

        Cursor cursor = rawQuery(sql, new String[]{"%"+key+"%"});
        List<POS_CustExRule> prods = cursorToList(cursor);
        return prods;
    }

    /**
     * Each column is copied only when the query returned it, and integer columns such as
     * PointValue and validityDay read as 0 when NULL. The cursor is closed in finally. A failure,
     * including a null cursor, returns the rows mapped so far instead of throwing.
     */
    @Override
    public List<POS_CustExRule> cursorToList(Cursor cursor, Listener<POS_CustExRule> listener) {
        List<POS_CustExRule> map = null;
        try {
            map = new ArrayList<>();
            while(cursor.moveToNext()){
                POS_CustExRule bean = new POS_CustExRule();
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
                }
                int PointValue = cursor.getColumnIndex("PointValue");
                if (PointValue != -1) {
                    bean.setPointValue(cursor.getInt(PointValue));
                }
                int Remark = cursor.getColumnIndex("Remark");
                if (Remark != -1) {
                    bean.setRemark(cursor.getString(Remark));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    bean.setIsUpload(cursor.getInt(IsUpload));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    bean.setIsDelete(cursor.getInt(IsDelete));
                }
                int CreatedTime = cursor.getColumnIndex("CreatedTime");
                if (CreatedTime != -1) {
                    bean.setCreatedTime(cursor.getString(CreatedTime));
                }
                int CreatedBy = cursor.getColumnIndex("CreatedBy");
                if (CreatedBy != -1) {
                    bean.setCreatedBy(cursor.getString(CreatedBy));
                }
                int LastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (LastUpdateTime != -1) {
                    bean.setLastUpdateTime(cursor.getString(LastUpdateTime));
                }
                int LastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (LastUpdateBy != -1) {
                    bean.setLastUpdateBy(cursor.getString(LastUpdateBy));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    bean.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int ruleType = cursor.getColumnIndex("ruleType");
                if (ruleType != -1) {
                    bean.setRuleType(cursor.getString(ruleType));
                }
                int ruleScope = cursor.getColumnIndex("ruleScope");
                if (ruleScope != -1) {
                    bean.setRuleScope(cursor.getString(ruleScope));
                }
                int validityDateType = cursor.getColumnIndex("validityDateType");
                if (validityDateType != -1) {
                    bean.setValidityDateType(cursor.getString(validityDateType));
                }
                int validityDay = cursor.getColumnIndex("validityDay");
                if (validityDay != -1) {
                    bean.setValidityDay(cursor.getInt(validityDay));
                }
                int startDate = cursor.getColumnIndex("startDate");
                if (startDate != -1) {
                    bean.setStartDate(cursor.getString(startDate));
                }
                int endDate = cursor.getColumnIndex("endDate");
                if (endDate != -1) {
                    bean.setEndDate(cursor.getString(endDate));
                }
                int ruleStartDate = cursor.getColumnIndex("ruleStartDate");
                if (ruleStartDate != -1) {
                    bean.setRuleStartDate(cursor.getString(ruleStartDate));
                }
                int ruleEndDate = cursor.getColumnIndex("ruleEndDate");
                if (ruleEndDate != -1) {
                    bean.setRuleEndDate(cursor.getString(ruleEndDate));
                }
                map.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 按积分的值模糊查询POS_CustExRule
     *
     * @param PointValue 积分的值
     * @return List<POS_CustExRule>
     */
    public List<POS_CustExRule> get(String PointValue) {

        // Runs the same statement as search, so the same substring rules apply: PointValue "10"
        // also matches 100 and 210.
        String sql = "SELECT * FROM pos_custexrule WHERE isDelete=0 AND pointvalue like ? ORDER BY pointvalue";

        Cursor cursor = rawQuery(sql, new String[]{"%"+PointValue+"%"});
        List<POS_CustExRule> prods = cursorToList(cursor);
        return prods;
    }

    /**
     * 通过积分的值获得POS_CustExRule
     * @param pointValue 积分的值
     * @return POS_CustExRule
     */
    public POS_CustExRule getItem(String pointValue) {

        // Matches the point value exactly among undeleted rules. The inherited getItem(Cursor)
        // decides which row comes back when several match, and what is returned when none do.
        String sql = "SELECT * FROM pos_custexrule WHERE isDelete=0 AND pointvalue=?";
        return getItem(rawQuery(sql, new String[]{pointValue}));
    }
}
