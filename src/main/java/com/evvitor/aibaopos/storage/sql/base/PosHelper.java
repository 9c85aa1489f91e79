/*
 * Migrates a local SQLite point-of-sale database from older schema versions by extending
 * BasePosHelper. Construction and onCreate pass straight through to the base class. onUpgrade
 * replays schema changes step by step, starting at the stored version. Most steps add columns,
 * tables, unique indexes or a trigger through raw execSQL. Step 10 instead uses the spu read/write
 * helpers on the same handle to back-fill rows. Later steps depend on earlier ones: step 8 alters
 * pos_store_table created in step 7, and step 10 writes isUpload/isDelete added in step 1. The
 * base onUpgrade runs last with the same versions.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_spu_extWrite;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Adds only the version-by-version migration steps; connection setup and anything else come from
 * BasePosHelper.
 */
public class PosHelper extends BasePosHelper {
    /**
     * Passes all four arguments to the base constructor unchanged.
     */
    public PosHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Adds nothing to the base behaviour, so none of the migration steps in onUpgrade run from
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * 升级数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case ends with break, so execution enters at the case equal to oldVersion and falls
        // through every later case down to default. For example, oldVersion 5 runs the statements
        // of cases 5 through 24 in that order. newVersion does not limit which steps run. Every
        // value from 1 to 24 has a case, so any oldVersion outside that range runs no statement
        // here. An SQLException not caught below propagates out of this method, and the remaining
        // steps and the base onUpgrade are skipped.
        switch (oldVersion) {
            // Step 1: adds upload/delete flags, cashier, discount, channel and combination-type
            // columns, and the payment configuration table.
            case 1://数据库从版本1升级
                // SQLite rejects ADD of a NOT NULL column unless it has a non-null default. Each
                // existing ext row therefore gets isUpload 0 here and isDelete 0 on the next line.
                db.execSQL("ALTER TABLE pos_item_spu_ext ADD 'isUpload' int(1) NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE pos_item_spu_ext ADD 'isDelete' int(1) NOT NULL DEFAULT 0;");
                // No default, so every existing recharge ledger row reads CashierCode as NULL.
                db.execSQL("ALTER TABLE POS_CustRechargeLedger ADD CashierCode varchar(30) DEFAULT NULL;");
                //微信
                db.execSQL("CREATE TABLE wp_store_payconfig (id varchar(50) NOT NULL,storeId varchar(50) NOT NULL,aibaoServiceNo varchar(50),"
                        + "payType varchar(10),appid varchar(20),mchId varchar(20),sysServiceProviderId varchar(20),payStoreNo varchar(20),"
                        + "payStoreAuthToken varchar(2000),signType varchar(10),signKey varchar(50),remark1 varchar(2000),remark2 varchar(2000),"
                        + "remark3 varchar(2000),remark4 varchar(2000),status varchar(1),createdTime varchar(19),createdBy varchar(50),PRIMARY KEY (id));");
                // SQLite maps a declared decimal(15,4) to NUMERIC affinity and does not enforce
                // the precision. Existing sales headers get NULL for itemQty.
                db.execSQL("ALTER TABLE pos_salesh ADD itemQty decimal(15,4) DEFAULT NULL;");
                // The column name discoutType is used as it stands. Existing headers get NULL,
                // while existing detail rows get 'CS' on the next line.
                db.execSQL("ALTER TABLE pos_salesh ADD  discoutType varchar(20) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_salesdetail ADD discoutType varchar(20) DEFAULT 'CS';");
                //增加渠道、组合类型
                db.execSQL("ALTER TABLE pos_salesdetail ADD channel varchar(2) NOT NULL DEFAULT 'AR';");
                // SQLite matches table names case-insensitively, so POS_SalesDetail and
                // pos_salesdetail on the line before name the same table. Existing lines read
                // relatedType 'M'.
                db.execSQL("ALTER TABLE POS_SalesDetail ADD relatedType varchar(2) NOT NULL DEFAULT 'M';");
                // Has no WHERE clause, so every spu row present at this point is set to '1'. Rows
                // inserted after the upgrade are not touched.
                db.execSQL("UPDATE pos_item_spu SET isAdditionDiscount='1';");
            // Step 2: keeps the stored point total in step with the point ledger.
            case 2:
                //当会员的积分表有积分变动时，重新计算总积分
                String CustPointLedger_plus = "CREATE TRIGGER CustPointLedger_plus AFTER INSERT ON POS_CustPointLedger " +
                        "BEGIN UPDATE POS_CustPointBalance SET TTLPoints=TTLPoints+new.PointValue " +
                        "WHERE CustId=new.CustId;\n" +
                        "END";
                // After each insert into POS_CustPointLedger, the trigger adds that row's
                // PointValue to TTLPoints of the balance row with the same CustId. For example, a
                // balance of 100 with a new ledger row of -30 becomes 70. If no balance row
                // matches, the UPDATE changes zero rows and the ledger insert still succeeds.
                db.execSQL(CustPointLedger_plus);
            case 3:
                // Flags every handover detail row written before this upgrade as uploaded,
                // whatever its current value.
                db.execSQL("UPDATE POS_HandoverDetail SET IsUpload=1;");
                db.execSQL("ALTER TABLE POS_HandoverDetail ADD remark varchar(50) DEFAULT NULL;");
            case 4:
                // Both new columns are nullable without defaults, so existing rows read NULL.
                db.execSQL("ALTER TABLE POS_HandoverDetail ADD createdByName VARCHAR(50);");
                db.execSQL("ALTER TABLE POS_HandoverDetail ADD payTransId VARCHAR(50);");
            case 5:
                db.execSQL("ALTER TABLE POS_SalesH ADD waimaiSalesId varchar(50) DEFAULT NULL;");
                // SQLite accepts backticks as identifier quotes, so `payStatus` is added as a
                // plain column name. Existing headers get NULL.
                db.execSQL("ALTER TABLE POS_SalesH ADD `payStatus` int(1) DEFAULT NULL;");

                // NOT NULL needs the default. Every existing sales header gets 'AR', the same
                // value step 1 gave existing detail rows.
                db.execSQL("ALTER TABLE POS_SalesH ADD channel varchar(2) NOT NULL DEFAULT 'AR';");

            // Step 6: makes staff codes unique. The delete must run before the index is created.
            case 6:
                // 新增员工账号unique
                try {
                    // Removes soft-deleted staff rows permanently. A deleted row that shares a
                    // StaffCode with an active one would otherwise make the unique index fail.
                    String DeleteStaff_isdeleted = "DELETE FROM POS_Staff WHERE isdelete=1;";
                    db.execSQL(DeleteStaff_isdeleted);

                    String POS_StaffUnique = "CREATE UNIQUE INDEX \"POS_Staff_StaffCode\" ON \"POS_Staff\" (\"StaffCode\" DESC);";
                    // DESC only sets the index order; uniqueness covers StaffCode values alone.
                    // Any duplicate codes left among the remaining rows make this statement throw.
                    db.execSQL(POS_StaffUnique);
                } catch (SQLException ex) {
                    // A failure in either statement is only logged and the upgrade continues. If
                    // the delete throws, the index is not attempted. If the index fails, the
                    // database stays without it, so duplicate staff codes are not rejected later.
                    Logger.e(ex.getMessage());
                }
            // Step 7: table ordering. Adds the tea charge total and creates the table order,
            // table, area and table-item tables.
            case 7:
                //餐桌点单
                db.execSQL("ALTER TABLE POS_SalesH ADD `ttlTeaAmt` decimal(15,4) NOT NULL DEFAULT 0;");
                // Defaults such as '0' are quoted text, but SQLite converts them to integer 0 when
                // stored in an int-declared column because of its INTEGER affinity. Lengths in
                // varchar(n) are not enforced.
                String pos_salestable = "CREATE TABLE `pos_salestable` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`storeSysCode` varchar(50) NOT NULL," +
                        "`salesId` varchar(50) NOT NULL," +
                        "`originSalesId` varchar(50) DEFAULT NULL," +
                        "`tableId` varchar(50) NOT NULL," +
                        "`tableCode` varchar(10) NOT NULL," +
                        "`virtualId` int(1) DEFAULT '0'," +
                        "`tableName` varchar(50) NOT NULL," +
                        "`areaId` varchar(50) NOT NULL," +
                        "`areaCode` varchar(10) NOT NULL," +
                        "`areaName` varchar(50) NOT NULL," +
                        "`handoverId` varchar(50) NOT NULL," +
                        "`handoverDate` varchar(10) NOT NULL," +
                        "`createdBy` varchar(50) NOT NULL," +
                        "`createdTime` varchar(19) NOT NULL," +
                        "`salesAmt` decimal(15,4) NOT NULL," +
                        "`personNum` int(5) NOT NULL," +
                        "`teaAmt` decimal(15,4) NOT NULL," +
                        "`ttlTeaAmt` decimal(15,4) NOT NULL," +
                        "`status` int(1) NOT NULL DEFAULT '0'," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`isUpload` int(1) NOT NULL DEFAULT '0'," +
                        "`remark` varchar(200) DEFAULT NULL," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                // The new table starts empty, so no rows need back-filling.
                db.execSQL(pos_salestable);
                // Step 8 later adds batchDelNo to this table, so that ALTER depends on this CREATE
                // having run.
                String pos_store_table = "CREATE TABLE `pos_store_table` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`areaId` varchar(50) NOT NULL," +
                        "`tableCode` varchar(10) NOT NULL," +
                        "`tableName` varchar(50) NOT NULL," +
                        "`teaAmt` decimal(15,2) NOT NULL DEFAULT '0.00'," +
                        "`personNum` int(3) NOT NULL," +
                        "`preAmt` decimal(15,4) NOT NULL DEFAULT '0.0000'," +
                        "`lineNo` int(5) DEFAULT NULL," +
                        "`status` int(1) DEFAULT '0'," +
                        "`isDisable` int(1) DEFAULT '0'," +
                        "`remark` varchar(50) DEFAULT NULL," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`isUpload` int(1) NOT NULL DEFAULT '0'," +
                        "`storeSysCode` varchar(50) NOT NULL," +
                        "`createdBy` varchar(50) DEFAULT NULL," +
                        "`createdTime` varchar(50) DEFAULT NULL," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                db.execSQL(pos_store_table);
                //给餐桌编号添加唯一索引
                String createPosStoreTableIndex = "CREATE UNIQUE INDEX \"uk_pos_store_table_tableCode\" ON \"pos_store_table\" (\"tableCode\");";
                // The index covers tableCode across the whole table, not per store or area, so a
                // second row with an existing tableCode fails on insert. It is built on an empty
                // table, so creating it cannot hit duplicates.
                db.execSQL(createPosStoreTableIndex);
                //**********************餐桌订单相关的表********************************//
                //餐桌区域
                String pos_store_area = "CREATE TABLE `pos_store_area` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`areaCode` varchar(10) NOT NULL," +
                        "`areaName` varchar(50) NOT NULL," +
                        "`lineNo` int(5) DEFAULT NULL," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`isUpload` int(1) NOT NULL DEFAULT '0'," +
                        "`storeSysCode` varchar(50) NOT NULL," +
                        "`createdBy` varchar(50) NOT NULL," +
                        "`createdTime` varchar(19) NOT NULL," +
                        "`lastUpdateBy` varchar(50) DEFAULT NULL," +
                        "`lastUpdateTime` varchar(19) DEFAULT NULL," +
                        "`batchDelNo` varchar(50) NOT NULL DEFAULT ''," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                // Holds the areas that pos_store_table and pos_salestable refer to by areaId and
                // areaCode.
                db.execSQL(pos_store_area);
                String CreateAreaCodeIndex = "CREATE UNIQUE INDEX \"uk_pos_store_area_areacode\" ON \"pos_store_area\" (\"areaCode\" DESC);";
                // Same rule as the table-code index: areaCode must be unique over all rows, and
                // the table is empty when the index is built.
                db.execSQL(CreateAreaCodeIndex);
                //餐桌点单关联的餐品
                String pos_store_table_item = "CREATE TABLE `pos_store_table_item` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`storeSysCode` varchar(15) NOT NULL," +
                        "`areaId` varchar(50) NOT NULL," +
                        "`tableId` varchar(50) NOT NULL," +
                        "`itemId` varchar(50) NOT NULL," +
                        "`itemQty` decimal(15,4) NOT NULL," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`isUpload` int(1) NOT NULL DEFAULT '0'," +
                        "`createdBy` varchar(50) NOT NULL," +
                        "`createdTime` varchar(19) NOT NULL," +
                        "`lastUpdateBy` varchar(50) NOT NULL," +
                        "`lastUpdateTime` varchar(19) NOT NULL," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                // Links tables to items by tableId and itemId, with a quantity per item.
                db.execSQL(pos_store_table_item);
                String POS_SalesDetail_orderLevel = "ALTER TABLE POS_SalesDetail ADD orderLevel int(2) DEFAULT 0;";
                // Existing detail lines get orderLevel 0.
                db.execSQL(POS_SalesDetail_orderLevel);
                String POS_SalesDetail_status = "ALTER TABLE POS_SalesDetail ADD `status` int(1) DEFAULT 1;";
                // Existing detail lines get status 1, while new pos_salestable rows default to
                // status 0.
                db.execSQL(POS_SalesDetail_status);

            // Step 8: mobile ordering. Creates the mobile order header and detail tables and adds
            // batch deletion to tables.
            case 8:
                //****************移动点单******************************//
                //移动点单主表
                String pos_wx_salesh = "CREATE TABLE `pos_wx_salesh` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`storeSysCode` varchar(15) NOT NULL," +
                        "`salesId` varchar(50) DEFAULT NULL," +
                        "`salesNo` varchar(50) DEFAULT NULL," +
                        "`personNum` int(6) DEFAULT NULL," +
                        "`wxOpenId` varchar(50) DEFAULT NULL," +
                        "`orderModel` varchar(1) DEFAULT NULL," +
                        "`tableId` varchar(50) DEFAULT NULL," +
                        "`tableCode` varchar(50) DEFAULT NULL," +
                        "`tableName` varchar(50) DEFAULT NULL," +
                        "`areaId` varchar(50) DEFAULT NULL," +
                        "`areaCode` varchar(50) DEFAULT NULL," +
                        "`areaName` varchar(50) DEFAULT NULL," +
                        "`storeName` varchar(100) DEFAULT NULL," +
                        "`mealNo` varchar(10) DEFAULT NULL," +
                        "`salesType` varchar(1) NOT NULL DEFAULT 'S'," +
                        "`salesDate` varchar(10) NOT NULL," +
                        "`salesTime` varchar(19) NOT NULL," +
                        "`costAmt` decimal(15,4) DEFAULT '0.0000'," +
                        "`retailAmt` decimal(15,4) NOT NULL," +
                        "`salesAmt` decimal(15,4) NOT NULL," +
                        "`salesQty` decimal(15,4) NOT NULL," +
                        "`teaAmt` decimal(15,4) NOT NULL DEFAULT '0.0000'," +
                        "`status` int(2) NOT NULL DEFAULT '0'," +
                        "`payStatus` int(2) NOT NULL DEFAULT '0'," +
                        "`payInfo` varchar(100) DEFAULT NULL," +
                        "`originIp` varchar(50) DEFAULT NULL," +
                        "`remark` varchar(200) DEFAULT NULL," +
                        "`createdTime` varchar(19) DEFAULT NULL," +
                        "`lastUpdateBy` varchar(50) DEFAULT NULL," +
                        "`lastUpdateTime` varchar(19) DEFAULT NULL," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`payTransId` varchar(50) DEFAULT NULL," +
                        "`batchDelNo` varchar(50) NOT NULL DEFAULT ''," +
                        "`payType` varchar(5) DEFAULT ''," +
                        "`custId` varchar(50) DEFAULT ''," +
                        "`custCode` varchar(50) DEFAULT ''," +
                        "`custName` varchar(50) DEFAULT ''," +
                        "`custStoreId` varchar(50) DEFAULT ''," +
                        "`custStoreSysCode` varchar(15) DEFAULT ''," +
                        "`custStoreName` varchar(50) DEFAULT ''," +
                        "`recipientPhone` varchar(50) DEFAULT NULL," +
                        "`recipientName` varchar(50) DEFAULT NULL," +
                        "`recipientAddress` varchar(200) DEFAULT NULL," +
                        "`orderCancelTime` varchar(19) DEFAULT NULL," +
                        "`cancelReason` varchar(200) DEFAULT NULL," +
                        "`deliverFee` decimal(15,4) DEFAULT NULL," +
                        "`deliverTime` varchar(19) DEFAULT NULL," +
                        "`isPre` int(1) DEFAULT '0'," +
                        "`IsUpload` int(1) DEFAULT 0," +
                        "`pickUpTime` varchar(19) DEFAULT NULL," +
                        "`logisticsType` int(1) DEFAULT '4'," +
                        "`totalAmt` decimal(15,4) DEFAULT NULL," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                // The header carries order, delivery and customer fields. Unset customer fields
                // default to '' rather than NULL.
                db.execSQL(pos_wx_salesh);
                //移动点单明细表
                String pos_wx_salesdetail = "CREATE TABLE `pos_wx_salesdetail` (" +
                        "`id` varchar(50) NOT NULL," +
                        "`wxSalesId` varchar(50) NOT NULL," +
                        "`lineNo` int(11) DEFAULT NULL," +
                        "`parentId` varchar(50) DEFAULT NULL," +
                        "`groupId` varchar(50) DEFAULT NULL," +
                        "`groupName` varchar(100) DEFAULT NULL," +
                        "`parentSpuId` varchar(50) DEFAULT NULL," +
                        "`parentSpuName` varchar(100) DEFAULT NULL," +
                        "`spuId` varchar(50) DEFAULT NULL," +
                        "`relatedType` varchar(50) NOT NULL DEFAULT 'M'," +
                        "`itemId` varchar(50) NOT NULL," +
                        "`itemCode` varchar(100) NOT NULL," +
                        "`itemType` varchar(2) NOT NULL," +
                        "`itemName` varchar(100) NOT NULL," +
                        "`itemAttr` varchar(500) DEFAULT NULL," +
                        "`status` int(1) DEFAULT '0'," +
                        "`specs1` varchar(50) DEFAULT NULL," +
                        "`specs2` varchar(50) DEFAULT NULL," +
                        "`specs3` varchar(50) DEFAULT NULL," +
                        "`specs4` varchar(50) DEFAULT NULL," +
                        "`specs5` varchar(50) DEFAULT NULL," +
                        "`measureFlag` varchar(1) NOT NULL DEFAULT 'P'," +
                        "`retailPrice` decimal(15,4) NOT NULL," +
                        "`salesPrice` decimal(15,4) NOT NULL," +
                        "`salesQty` decimal(15,4) NOT NULL," +
                        "`salesAmt` decimal(15,4) NOT NULL," +
                        "`cateId` varchar(50) NOT NULL," +
                        "`cateCode` varchar(50) DEFAULT NULL," +
                        "`cateName` varchar(50) NOT NULL," +
                        "`brandId` varchar(50) DEFAULT NULL," +
                        "`brandCode` varchar(50) DEFAULT NULL," +
                        "`brandName` varchar(50) DEFAULT NULL," +
                        "`vendorId` varchar(50) DEFAULT NULL," +
                        "`vendorCode` varchar(50) DEFAULT NULL," +
                        "`vendorName` varchar(50) DEFAULT NULL," +
                        "`costPrice` decimal(15,4) DEFAULT NULL," +
                        "`unitName` varchar(30) DEFAULT NULL," +
                        "`isDelete` int(1) NOT NULL DEFAULT '0'," +
                        "`createdTime` varchar(19) NOT NULL," +
                        "`lastUpdateTime` varchar(19) DEFAULT NULL," +
                        "`lastUpdateBy` varchar(50) DEFAULT NULL," +
                        "`storeId` varchar(50) NOT NULL," +
                        "`storeSysCode` varchar(15) NOT NULL," +
                        "`storeName` varchar(100) DEFAULT NULL," +
                        "`pyCode` varchar(100) DEFAULT NULL," +
                        "`originIp` varchar(50) DEFAULT NULL," +
                        "`batchDelNo` varchar(50) NOT NULL DEFAULT ''," +
                        "`IsUpload` int(1) DEFAULT 0," +
                        "PRIMARY KEY (`id`)" +
                        ");";
                // Detail rows point to their header through wxSalesId. No foreign key is declared,
                // so SQLite does not check the link.
                db.execSQL(pos_wx_salesdetail);
                String POS_Store_table = "ALTER TABLE pos_store_table ADD `batchDelNo` varchar(50) NOT NULL DEFAULT '';";
                // Requires pos_store_table from step 7. It runs either earlier in the same
                // fall-through pass or in an earlier upgrade. Existing tables get batchDelNo ''.
                db.execSQL(POS_Store_table);
            // Step 9: existing detail lines get NULL for groupId.
            case 9:
                String POS_POS_SalesDetail_groupId = "ALTER TABLE POS_SalesDetail ADD `groupId` varchar(50);";
                db.execSQL(POS_POS_SalesDetail_groupId);
            // Step 10: a data-only step. It creates the missing spu extension rows and changes no
            // schema.
            case 10:
                // All helpers here are built on the db handle being upgraded. They therefore see
                // the columns added earlier in this same pass.
                POS_StoreRead posStoreRead = new POS_StoreRead(db);
                posStoreRead.getItem();
                // Loads the spu rows that getAll0 returns. Only these rows are checked below.
                List<POS_Item_Spu> spus = new POS_Item_SpuRead(db).getAll0();
                Pos_item_spu_extWrite pos_item_spu_extWrite = new Pos_item_spu_extWrite(db);
                Pos_item_spu_extRead pos_item_spu_extRead = new Pos_item_spu_extRead(db);
                // 为缺少扩展记录的商品补建扩展记录
                for (POS_Item_Spu spu : spus) {
                    // Looks up an extension row keyed by the spu id. A null result means the spu
                    // has none yet.
                    Pos_item_spu_ext ext = pos_item_spu_extRead.spuId(spu.getId());
                    // Only missing rows are created; existing ext rows are left as they are. For
                    // example, with spus A (has ext) and B (no ext), only one row, with id B, is
                    // inserted.
                    if (ext == null) {
                        ext = new Pos_item_spu_ext();
                        // The extension row reuses the spu id, which is what the lookup by spuId
                        // above matches on.
                        ext.setId(spu.getId());
                        // Marks the back-filled row as not yet uploaded.
                        ext.setIsUpload(0);
                        // Copies the spu's delete flag, so a deleted product gets a deleted
                        // extension row.
                        ext.setIsDelete(spu.isDelete());
                        ext.setStoreId(spu.getStoreId());
                        ext.setStoreSysCode(spu.getStoreSysCode());
                        // Inserts through the write helper on the same handle, so the row is part
                        // of this upgrade.
                        pos_item_spu_extWrite.insert(ext);
                    }

                }
            // Step 11: existing sku rows get lineNo 999.
            case 11:
                String POS_Item_sku = "ALTER TABLE \"pos_item_sku\" ADD `lineNo` int(5) DEFAULT 999;";
                db.execSQL(POS_Item_sku);

            // Step 12: adds the item discount totals to sales headers, and existing headers get 0
            // for each. It also tries a unique index on exchange-rule detail items.
            case 12:
                String item_PayH_ItemSalesh = "ALTER TABLE POS_SalesH ADD `itemDiscSalesAmt` decimal(18,4) DEFAULT 0;";
                db.execSQL(item_PayH_ItemSalesh);
                String POS_Item_PayH_ItemDiscAmt = "ALTER TABLE POS_SalesH ADD `itemDiscAmt` decimal(18,4) DEFAULT 0;";
                db.execSQL(POS_Item_PayH_ItemDiscAmt);
                String POS_Item_PayH_ItemWholeDiscAmt = "ALTER TABLE POS_SalesH ADD `itemWholeDiscAmt` decimal(18,4) DEFAULT 0;";
                db.execSQL(POS_Item_PayH_ItemWholeDiscAmt);


                // Requires each ItemId in POS_CustExRuleDetail to appear only once. Unlike the new
                // tables in step 7, this table may already hold data, so the index can fail.
                String POS_CustExRuleDetailItemId = "CREATE UNIQUE INDEX \"POS_CustExRuleDetail_ItemId\" ON \"POS_CustExRuleDetail\" (\"ItemId\" ASC);";
                // A duplicate ItemId makes the index fail. The message and stack trace are logged
                // and the upgrade continues without the index.
                try {
                    db.execSQL(POS_CustExRuleDetailItemId);
                } catch (SQLException e) {
                    Logger.e(e.getMessage());
                    Logger.e(Arrays.toString(e.getStackTrace()));
                }
            // Step 13: existing stock in/out lines get NULL for orgPurchsePrice.
            case 13:
                String POS_STKOutInDetail_S = "ALTER TABLE POS_STKOutInDetail ADD `orgPurchsePrice` decimal(15,4) DEFAULT NULL;";
                db.execSQL(POS_STKOutInDetail_S);
            // Step 14: existing recharge ledger rows get NULL for salesNo.
            case 14:
                String POS_CustRechargeLedger_S = "ALTER TABLE POS_CustRechargeLedger ADD `salesNo` varchar(50) DEFAULT NULL;";
                db.execSQL(POS_CustRechargeLedger_S);
            // Step 15: existing sales headers get NULL for deliverFee.
            case 15:
                String POS_SalesH_S = "ALTER TABLE POS_SalesH ADD `deliverFee` decimal(15,4) DEFAULT NULL;";
                db.execSQL(POS_SalesH_S);
            // Step 16: adds store and last-update columns. Every new column is NOT NULL DEFAULT
            // '', so existing rows read '' rather than NULL.
            case 16:
                String POS_SalesDetail_storeSysCode = "ALTER TABLE POS_SalesDetail ADD `storeSysCode` varchar(15) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesDetail_storeSysCode);
                // The declared varchar(15) does not limit length in SQLite, so longer store names
                // are still stored in full.
                String POS_SalesDetail_storeName = "ALTER TABLE POS_SalesDetail ADD `storeName` varchar(15) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesDetail_storeName);

                // lastUpdateBy and lastUpdateTime on existing headers start as ''.
                String POS_SalesH_S_lastUpdateBy = "ALTER TABLE POS_SalesH ADD `lastUpdateBy` varchar(50) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesH_S_lastUpdateBy);
                String POS_SalesH_S_lastUpdateTime = "ALTER TABLE POS_SalesH ADD `lastUpdateTime` varchar(19) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesH_S_lastUpdateTime);

                // Existing customers get storeName ''.
                String POS_Customer_storeName = "ALTER TABLE POS_Customer ADD `storeName` varchar(15) NOT NULL DEFAULT '';";
                db.execSQL(POS_Customer_storeName);

                //营业单会员信息表
                String POS_SalesCusts = "CREATE TABLE 'pos_salescusts' ('id' varchar(50) NOT NULL PRIMARY KEY," +
                        "'custId' varchar(50) DEFAULT NULL,'custCode' varchar(50) DEFAULT NULL,'custName' varchar(50) DEFAULT NULL," +
                        "'custPhone' varchar(50) DEFAULT NULL,'birthDay' varchar(12) DEFAULT NULL,'gradeId' varchar(50) DEFAULT NULL," +
                        "'gradeCode' varchar(50) DEFAULT NULL,'gradeName' varchar(50) DEFAULT NULL,'discountType' varchar(10) NOT NULL," +
                        "'discountTypeName' varchar(30) DEFAULT NULL,'isPoint' int(1) DEFAULT NULL,'discountRate' decimal(8,2) DEFAULT NULL," +
                        "'beforeTTLPoint' decimal(15,2) DEFAULT NULL,'balance' decimal(15,2) DEFAULT '0.00','custAddr' varchar(50) DEFAULT NULL," +
                        "'storeId' varchar(15) NOT NULL,'storeSysCode' varchar(15) NOT NULL DEFAULT '',storeName varchar(100) NOT NULL DEFAULT ''," +
                        "custStoreId varchar(50) NOT NULL DEFAULT '',custStoreName varchar(100) NOT NULL DEFAULT ''," +
                        "custStoreSysCode varchar(15) NOT NULL DEFAULT '',channel VARCHAR(5) NOT NULL DEFAULT 'SL'," +
                        "handoverId VARCHAR(50) DEFAULT NULL,handoverDate VARCHAR(10) DEFAULT NULL," +
                        "isDelete int(1) NOT NULL DEFAULT 0,isUpload int(1) NOT NULL DEFAULT 0," +
                        "creditBalance decimal(15,2) DEFAULT NULL,createdBy VARCHAR(50)," +
                        "createdTime VARCHAR(19),lastUpdateBy VARCHAR(50),lastUpdateTime VARCHAR(19)," +
                        "custSysCode VARCHAR(20)" +
                        ");";
                // id is the primary key. discountType and storeId are NOT NULL with no default, so
                // every insert must supply them. channel defaults to 'SL'.
                db.execSQL(POS_SalesCusts);

            // Step 17: existing detail lines get '' for both last-update columns.
            case 17:
                String POS_SalesDetail_lastUpdateBy = "ALTER TABLE POS_SalesDetail ADD `lastUpdateBy` varchar(50) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesDetail_lastUpdateBy);

                String POS_SalesDetail_lastUpdateTime = "ALTER TABLE POS_SalesDetail ADD `lastUpdateTime` varchar(19) NOT NULL DEFAULT '';";
                db.execSQL(POS_SalesDetail_lastUpdateTime);
            // Step 18: adds delivery, coupon, third-party payment, location, table-type and waiter
            // columns to the mobile order header.
            case 18:
                db.execSQL("ALTER TABLE pos_wx_salesh ADD deliveryName varchar(50) DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD deliveryPhone varchar(50) DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD isTake int(1) DEFAULT '0';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD takeTime varchar(50) DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD falutCode varchar(5) DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD falutReason varchar(50) DEFAULT '';");
                // Existing mobile order headers get channel 'WX'. The mobile detail table gets the
                // same default further down.
                db.execSQL("ALTER TABLE pos_wx_salesh ADD channel varchar(5) DEFAULT 'WX';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD usedCouponNo varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD couponDiscountAmt decimal(15, 2) DEFAULT 0;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD factAmt decimal(15, 2) DEFAULT 0;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD macAddr varchar(20) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD th3PayChannel varchar(30) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD th3PayTypeSign varchar(2) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD th3OutTradeNo varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD th3OutRefundNo varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD busType varchar(10) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD longitude decimal(15,4) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD latitude decimal(15,4) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD chooseThePlatform varchar(5) DEFAULT '0';");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD tableTypeName varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD tableTypeId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD tableTypeCode varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD deliveryOrderNum varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD waiterCode varchar(10) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD waiterId varchar(32) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD waiterName varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesh ADD salesDeductRate decimal(15, 2) DEFAULT 0;");
                // From here the mobile detail table gets deduction, stock, point, channel and
                // salesman columns.
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD deductValue decimal(15,4) default null;");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD deductType varchar(1) default null;");
                // isStock and isPoint are NOT NULL, so existing detail rows take the given
                // default.
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD isStock int(1) NOT NULL DEFAULT \"0\";");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD isPoint int(1) NOT NULL DEFAULT \"0\";");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD pointValue int(11) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD channel varchar(5) DEFAULT 'WX';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD salesType varchar(5) DEFAULT 'S';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD chargeType varchar(5) DEFAULT 'F';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD fsdrItemId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD tableTypeName varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD tableTypeId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD tableTypeCode varchar(50) DEFAULT NULL;");
                // The three salesman identity columns are NOT NULL DEFAULT ''. salesmanDeduct1
                // after them stays nullable.
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD salesmanId1 varchar(50) NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD salesmanCode1 varchar(50) NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD salesmanName1 varchar(50) NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE pos_wx_salesdetail ADD salesmanDeduct1 decimal(8,2) DEFAULT NULL;");
                // From here POS_SalesPay gets cashier, handover, payment channel, market, currency
                // and table-type columns. Most are nullable with no default.
                db.execSQL("ALTER TABLE POS_SalesPay ADD payStatus varchar(30);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD storeName varchar(100);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD remark varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD lklRemark varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD handoverId varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD storeSysCode varchar(15);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD cashierId varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD cashierCode varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD cashierName varchar(50);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD payTime varchar(19);");
                db.execSQL("ALTER TABLE POS_SalesPay ADD handoverDate VARCHAR(10) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD payOrderNo VARCHAR(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD payChannel VARCHAR(10) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD marketCode varchar(20) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD marketId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD marketName varchar(150) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD payType varchar(5) DEFAULT NULL;");
                // Existing payment rows get currency 'RMB'. custsPreAmt and rechargeAmt on the
                // next lines start at 0.
                db.execSQL("ALTER TABLE POS_SalesPay ADD currency varchar(10) DEFAULT 'RMB';");
                db.execSQL("ALTER TABLE POS_SalesPay ADD custsPreAmt decimal(15,4) DEFAULT 0.0000;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD rechargeAmt decimal(15,4) DEFAULT 0.0000;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD tableTypeName varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD tableTypeId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_SalesPay ADD tableTypeCode varchar(50) DEFAULT NULL;");
            // Step 19: adds a per-store limit and the master address and store code on
            // POS_POSClient.
            case 19:
                // COLUMN is an optional keyword in SQLite's ALTER TABLE ADD. Every existing store
                // row gets maxActiPosNum 3.
                db.execSQL("ALTER TABLE `pos_store` ADD COLUMN `maxActiPosNum` int(5) NOT NULL DEFAULT '3'");
                // The master IP and port are nullable text columns, so existing clients read NULL
                // for both.
                String posClientMasterIp = "ALTER TABLE POS_POSClient ADD masterIp varchar(50) DEFAULT NULL;";
                db.execSQL(posClientMasterIp);
                String posClientMasterPort = "ALTER TABLE POS_POSClient ADD masterPort varchar(10) DEFAULT NULL;";
                db.execSQL(posClientMasterPort);
                db.execSQL("ALTER TABLE POS_POSClient ADD storeSysCode varchar(15);");

            // Step 20: adds order, coupon and channel links to point ledger rows, and a box fee to
            // sales headers.
            case 20:
                db.execSQL("ALTER TABLE POS_CustPointLedger ADD remark varchar(200) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_CustPointLedger ADD orderId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_CustPointLedger ADD couponDetailId varchar(50) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_CustPointLedger ADD prePointValue decimal(15,4) DEFAULT NULL;");
                db.execSQL("ALTER TABLE POS_CustPointLedger ADD channel varchar(5) DEFAULT NULL;");
                // Existing sales headers get boxFee 0.
                String POS_SalesH_BOX_FEE = "ALTER TABLE POS_SalesH ADD boxFee decimal(15,2) DEFAULT 0;";
                db.execSQL(POS_SalesH_BOX_FEE);

            // Step 21: creates the mobile order fee and mobile order customer tables.
            case 21:
                // Fee rows are tied to an order through salesId. channel, name, code, amount and
                // the audit columns are NOT NULL without defaults, so inserts must fill them.
                db.execSQL("CREATE TABLE 'pos_wx_salesfee' ('id' VARCHAR(50) NOT NULL,'storeId' VARCHAR(50) NOT NULL," +
                        "'storeSysCode' VARCHAR(20) NOT NULL,'salesId' VARCHAR(50) NOT NULL,'channel' VARCHAR(5) NOT NULL,"
                        + "'salesType' VARCHAR(5) DEFAULT NULL,'salesFeeName'  VARCHAR(100) NOT NULL,'salesFeeCode' VARCHAR(32) NOT NULL,"
                        + "'salesFeeAmt' DECIMAL(15,4) NOT NULL,'salesFeePerAmt' DECIMAL(15,4) DEFAULT 0,"
                        + "'salesFeeQty' DECIMAL(10,4) DEFAULT 0,'lastUpdateBy' VARCHAR(100) NOT NULL,"
                        + "'lastUpdateTime' VARCHAR(19) NOT NULL,'createdBy' VARCHAR(32) NOT NULL,'createdTime' VARCHAR(32) NOT NULL,"
                        + "'isDelete' int(1) DEFAULT 0,'batchDelNo' VARCHAR(5) DEFAULT NULL,'sysUpdateTime' VARCHAR(5) DEFAULT NULL,PRIMARY KEY ('id'));");

                // custSysCode defaults to 'AR'. discountType, storeId, storeName, storeSysCode and
                // channel are NOT NULL without defaults.
                db.execSQL("CREATE TABLE 'pos_wx_salescusts' ('id' varchar(50) NOT NULL,'custId' varchar(50) DEFAULT NULL,'custCode' varchar(50) DEFAULT NULL,"
                        + "'custName' varchar(50) DEFAULT NULL,'custPhone' varchar(200) DEFAULT NULL,'birthDay' varchar(12) DEFAULT NULL,"
                        + "'gradeId' varchar(50) DEFAULT NULL,'gradeCode' varchar(50) DEFAULT NULL,'gradeName' varchar(50) DEFAULT NULL,"
                        + "'discountType' varchar(10) NOT NULL,'discountTypeName' varchar(30) DEFAULT NULL,'isPoint' int(11) DEFAULT NULL,"
                        + "'discountRate' decimal(8, 2) DEFAULT NULL,'beforeTTLPoint' decimal(15, 2) DEFAULT NULL,'balance' decimal(15, 2) DEFAULT '0.00',"
                        + "'custAddr' varchar(50) DEFAULT NULL,'storeId' varchar(50) NOT NULL,'storeName' varchar(50) NOT NULL,"
                        + "'storeSysCode' varchar(15) NOT NULL,'handoverId' varchar(50) DEFAULT NULL,'handoverDate' varchar(10) DEFAULT NULL,"
                        + "'channel' varchar(2) NOT NULL,'custSysCode' varchar(15) DEFAULT 'AR','creditBalance' decimal(15, 2) DEFAULT '0.00',"
                        + "'createdBy' varchar(50) DEFAULT '','createdTime' varchar(19) DEFAULT '','isDelete' int(1) NOT NULL DEFAULT '0',"
                        + "'batchDelNo' varchar(50) NOT NULL DEFAULT '','custStoreId' varchar(50) NOT NULL DEFAULT '',"
                        + "'custStoreName' VARCHAR (100) NOT NULL DEFAULT '','custStoreSysCode' VARCHAR (15) NOT NULL DEFAULT '',"
                        + "ttlShopingCardBalance decimal(15,2) DEFAULT NULL,salesId varchar(50) DEFAULT NULL,"
                        + "isCashAcount int(1) DEFAULT 0,PRIMARY KEY(id));");
            // Step 22 has no statements of its own, so a database at version 22 goes straight to
            // step 23's statements, as does one coming from 21.
            case 22:
            case 23:
                // Adds ordering and a single-selection flag to combo groups, and existing groups
                // get 0 for both.
                db.execSQL("ALTER TABLE pos_item_combo_group ADD lineNo int(11) default 0;");
                db.execSQL("ALTER TABLE pos_item_combo_group ADD isSingleSel int(1) default 0;");
                // Existing combo rows get NULL for specs.
                db.execSQL("ALTER TABLE pos_item_combo ADD specs varchar(50) DEFAULT NULL;");

            // Step 24: adds the device address and store name to headers, and meal box quantity
            // and fee to detail lines and sku rows.
            case 24:
                // TEXT columns with no default, so existing headers read NULL.
                db.execSQL("ALTER TABLE POS_SalesH ADD macAddr TEXT;");
                db.execSQL("ALTER TABLE POS_SalesH ADD storeName TEXT;");
                db.execSQL("ALTER TABLE POS_SalesDetail ADD mealBoxQty decimal(15,2) DEFAULT 0;");
                db.execSQL("ALTER TABLE POS_SalesDetail ADD mealsFee decimal(15,2) DEFAULT 0;");
                // The sku table gets the same mealBoxQty and mealsFee pair as POS_SalesDetail
                // above, with existing rows at 0.
                db.execSQL("ALTER TABLE pos_item_sku ADD mealBoxQty decimal(15,2) DEFAULT 0;");
                db.execSQL("ALTER TABLE pos_item_sku ADD mealsFee decimal(15,2) DEFAULT 0;");
            // Reached by falling through from step 24, or directly when oldVersion matches no
            // case. The break only leaves the switch.
            default:
                break;
        }
        // Runs after every step above has finished, with the unchanged oldVersion and newVersion.
        super.onUpgrade(db, oldVersion, newVersion);
    }

}
