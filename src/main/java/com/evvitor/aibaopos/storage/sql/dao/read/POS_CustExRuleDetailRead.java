/*
 * Maps rule detail rows from the local SQLite tables into POS_CustExRuleDetail beans, and item
 * rule rows into ItemRule beans. The query methods join pos_custexrule with pos_custexruledetail
 * and hand their cursor to cursorToList. They pass a listener that copies the rule's point value
 * into Define2. cursorToList copies only the columns the query returned, runs the listener for
 * each row and closes the cursor, so each cursor is used once. getItemRules takes another path: it
 * maps through Read.getBean and filters by the store in C.StoreId.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.http.bean.ItemRule;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

public class POS_CustExRuleDetailRead extends BaseRead<POS_CustExRuleDetail> {
    /**
     * Checking each column index against -1 lets one mapper serve any query shape: joins add
     * pointvalue, and columns a query leaves out keep the bean's defaults. The cursor is closed in
     * the finally block, so callers must not read it afterwards. The list is created before the
     * loop, so a failure part way, or a null cursor that throws on moveToNext, returns the rows
     * mapped so far (possibly empty) rather than null.
     */
    @Override
    public List<POS_CustExRuleDetail> cursorToList(Cursor cursor, Listener<POS_CustExRuleDetail> listener) {
        List<POS_CustExRuleDetail> map = null;
        try {
            map = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_CustExRuleDetail bean = new POS_CustExRuleDetail();
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    bean.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    bean.setStoreId(cursor.getString(StoreId));
                }
                int ItemId = cursor.getColumnIndex("ItemId");
                if (ItemId != -1) {
                    bean.setItemId(cursor.getString(ItemId));
                }
                int Remark = cursor.getColumnIndex("Remark");
                if (Remark != -1) {
                    bean.setRemark(cursor.getString(Remark));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    bean.setIsDelete(cursor.getInt(IsDelete));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    bean.setIsUpload(cursor.getInt(IsUpload));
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
                int ExRuleId = cursor.getColumnIndex("ExRuleId");
                if (ExRuleId != -1) {
                    bean.setExRuleId(cursor.getString(ExRuleId));
                }
                int storeName = cursor.getColumnIndex("storeName");
                if (storeName != -1) {
                    bean.setStoreName(cursor.getString(storeName));
                }
                int itemName = cursor.getColumnIndex("itemName");
                if (itemName != -1) {
                    bean.setItemName(cursor.getString(itemName));
                }
                int itemStoreSysCode = cursor.getColumnIndex("itemStoreSysCode");
                if (itemStoreSysCode != -1) {
                    bean.setItemStoreSysCode(cursor.getString(itemStoreSysCode));
                }
                int storeSysCode = cursor.getColumnIndex("storeSysCode");
                if (storeSysCode != -1) {
                    bean.setStoreSysCode(cursor.getString(storeSysCode));
                }
                int ruleType = cursor.getColumnIndex("ruleType");
                if (ruleType != -1) {
                    bean.setRuleType(cursor.getString(ruleType));
                }
                // A SQL NULL in price or itemPrice reads as 0.0 through getDouble, so a missing
                // price and a zero price look the same in the bean.
                int price = cursor.getColumnIndex("price");
                if (price != -1) {
                    bean.setPrice(cursor.getDouble(price));
                }
                int itemPrice = cursor.getColumnIndex("itemPrice");
                if (itemPrice != -1) {
                    bean.setItemPrice(cursor.getDouble(itemPrice));
                }
                int usePeriod = cursor.getColumnIndex("usePeriod");
                if (usePeriod != -1) {
                    bean.setUsePeriod(cursor.getString(usePeriod));
                }
                int allowOneExQty = cursor.getColumnIndex("allowOneExQty");
                if (allowOneExQty != -1) {
                    bean.setAllowOneExQty(cursor.getInt(allowOneExQty));
                }
                int allowTotalExQty = cursor.getColumnIndex("allowTotalExQty");
                if (allowTotalExQty != -1) {
                    bean.setAllowTotalExQty(cursor.getInt(allowTotalExQty));
                }
                int exQty = cursor.getColumnIndex("exQty");
                if (exQty != -1) {
                    bean.setExQty(cursor.getInt(exQty));
                }
                // The listener runs after the standard columns are set and before the bean is
                // stored, so it can read extra columns from the same row or overwrite fields.
                if (listener != null) {
                    listener.on(cursor, bean);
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
     * 获得积分的值不等于指定值的POS_CustExRuleDetail
     *
     * @param PointValue 积分的值
     * @return List<POS_CustExRuleDetail>
     */
    public List<POS_CustExRuleDetail> excludePointValue(int PointValue) {

        // The LEFT JOIN starts from the rule table, so a rule with no detail rows still yields one
        // row whose B columns are NULL, and that bean carries only the point value in Define2. The
        // point value is bound as text: 100 becomes "100".
        String sql = "SELECT A.pointvalue,B.* FROM pos_custexrule AS A LEFT JOIN pos_custexruledetail AS B ON A.id = B.ExRuleId WHERE A.pointvalue!=?;";
        Cursor cursor = rawQuery(sql, new String[]{PointValue + ""});
        List<POS_CustExRuleDetail> localList = cursorToList(cursor, (cursor1, bean) -> {
            bean.setDefine2(cursor1.getString(cursor1.getColumnIndex("pointvalue")));
        });
        return localList;
    }


    /**
     * 获得指定商品的POS_CustExRuleDetail，并把PointValue填入Define2
     *
     * @return List<POS_CustExRuleDetail>
     */
    public List<POS_CustExRuleDetail> get(List<POS_Item_Sku> Items) {

        String PointValue = "";
        // The WHERE clause tests itemid, a detail column, so rules without a matching detail drop
        // out and the LEFT JOIN acts as an inner join here.
        StringBuilder sql = new StringBuilder("SELECT A.PointValue,B.* FROM pos_custexrule AS A LEFT JOIN pos_custexruledetail AS B ON A.id = B.ExRuleId WHERE itemid IN(");
        for (POS_Item_Sku item : Items) {
            // Ids are gathered into one comma string and split back into bind arguments. Ids "a1"
            // and "b2" give "a1,b2,", which is trimmed to "a1,b2" and split into two arguments for
            // the two placeholders.
            PointValue = PointValue + item.getId().concat(",");
            sql.append("?,");
        }
        // The trailing '' keeps IN(...) valid when Items is empty: the SQL becomes IN('') with no
        // arguments and matches only an empty itemid. With two items it reads IN(?,?,'').
        sql.append("''");
        sql.append(");");
        String[] args = new String[0];
        if (!PointValue.isEmpty()) {
            PointValue = PointValue.substring(0, PointValue.length() - 1);
            args = PointValue.split(",");
        }
        String sqlStr = sql.toString();
        Cursor cursor = rawQuery(sqlStr, args);
        List<POS_CustExRuleDetail> localList = cursorToList(cursor, (cursor1, bean) -> {
            bean.setDefine2(cursor1.getString(cursor1.getColumnIndex("PointValue")));
        });
        return localList;
    }

    /**
     * 通过itemId获取POS_CustExRuleDetail
     *
     * @param itemId 商品主键
     * @return POS_CustExRuleDetail
     */
    public POS_CustExRuleDetail itemId(String itemId) {
        StringBuilder sql = new StringBuilder();
        // Ordering by B.IsDelete ascending puts rows with IsDelete 0 ahead of deleted ones, so the
        // first row prefers a live detail. A deleted detail is still returned when it is the only
        // match, and null comes back when nothing matches.
        sql.append("SELECT A.PointValue,B.* FROM pos_custexrule AS A LEFT JOIN pos_custexruledetail AS B ON A.id = B.ExRuleId WHERE itemId=? ORDER BY B.IsDelete");
        String sqlStr = sql.toString();
        Cursor cursor = rawQuery(sqlStr, new String[]{itemId});
        List<POS_CustExRuleDetail> localList = cursorToList(cursor, (cursor1, bean) -> {
            bean.setDefine2(cursor1.getString(cursor1.getColumnIndex("PointValue")));
        });
        if (localList.size() > 0) {
            return localList.get(0);
        }
        return null;
    }

    /**
     * Starts from the detail table for the store held in C.StoreId at call time. The sku join is a
     * LEFT JOIN, but the test i.IsDelete=0 drops details whose item is missing or deleted. Aliases
     * name the columns itemId, itemName, pointValue, itemCode and exRuleId, and specs1 keeps its
     * own name; Read.getBean maps that column set into ItemRule, ordered by point value.
     */
    public ArrayList<ItemRule> getItemRules() {
        StringBuilder sql = new StringBuilder()
                .append("SELECT ")
                    .append("d.itemid itemId,")
                    .append("i.itemName itemName,")
                            .append("i.specs1,")
                    .append("r.pointvalue pointValue,")
                    .append("i.itemCode itemCode,")
                    .append("d.exruleid exRuleId ")
                .append("FROM pos_custexruledetail d ")
                    .append("LEFT JOIN pos_custexrule r ON d.exruleid = r.id ")
                    .append("LEFT JOIN POS_Item_Sku i ON d.itemid = i.id ")
                .append("WHERE d.storeid = ? AND i.IsDelete=0 ORDER BY pointValue")

        ;
        Cursor cursor = rawQuery(sql.toString(), new String[]{C.StoreId});
        //将游标转换为实体
        ArrayList<ItemRule> beans = Read.getBean(cursor, ItemRule.class);

        return beans;
    }

}
