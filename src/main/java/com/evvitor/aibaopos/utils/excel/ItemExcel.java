/*
 * Moves the store's item SKUs between the local database and an xls sheet using the jxl library.
 * Export reads every SKU and all categories, then fills one sheet row per SKU from row index 2 on,
 * choosing each cell's value by the header text in mTitle at the same column index. Import reads
 * the first sheet of mFile from row index 2 on and builds one SKU per row by the same header
 * matching. It creates missing categories in the database as it goes and gathers every row's
 * problems into one error text. Any error rejects the whole import: the text goes to a log file
 * and the Handler gets a message with what -2; otherwise each SKU gets an id, a store id, a pinyin
 * code and price defaults, and the list is returned.
 */
package com.evvitor.aibaopos.utils.excel;

import android.os.Handler;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.PinyingUtil;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;

public class ItemExcel extends BaseExcel {

    /**
     * Row index i maps to list index i - 2, so the first SKU lands on row 2. A header with no case
     * below, such as 是否积分, leaves its cell unwritten. Always returns true; failures reach the
     * caller as exceptions.
     */
    @Override
    protected boolean export(WritableSheet ws) throws Exception {
        //商品描述
        setDesc();
        POS_CategoryRead posCateDao = new POS_CategoryRead();

        //获取本地数据库所有商品
        List<POS_Item_Sku> skuList = new POS_Item_SkuRead().delete0();
        //商品所有分类
        List<POS_Category> cateList = posCateDao.getAll();
        // 数据从索引为 2 的行开始写
        for (int i = 2; i < skuList.size() + 2; i++) {
            POS_Item_Sku sku = skuList.get(i - 2);
            POS_Category cate;
            for (int j = 0; j < mTitle.length; j++) {
                Label label = null;
                switch (mTitle[j]) {
                    case "商品条码":
                        label = new Label(j, i, sku.getItemCode());
                        break;
                    case "商品名称":
                        label = new Label(j, i, sku.getItemName());
                        break;
                    case "拼音码":
                        label = new Label(j, i, sku.getPyCode());
                        break;
                    case "类别":
                        // Linear search of all categories for the SPU's category id; when none
                        // matches, label stays null and the 类别 cell is left empty.
                        for (POS_Category posCategory : cateList) {
                            if (posCategory.getId().equals(sku.getPosSPU().getCateId())) {
                                cate = posCategory;
                                label = new Label(j, i, cate.getCateName());
                                break;
                            }
                        }
                        break;
                    case "规格":
                        label = new Label(j, i, sku.getSpecs1());
                        break;
                    case "单位":
                        label = new Label(j, i, sku.getPosSPU().getUnitName());
                        break;
                    case "序号":
                        // 序号 is 1-based: row index 2 gives 1, row index 3 gives 2.
                        label = new Label(j, i, (i - 1) + "");
                        break;
                    case "进货价":
                        // Prices go through Decimal.getTwoDecimals, so each is written as text
                        // with two decimals.
                        label = new Label(j, i, Decimal.getTwoDecimals(sku.getPurchasePrice()));
                        break;
                    case "销售价":
                        label = new Label(j, i, Decimal.getTwoDecimals(sku.getRetailPrice()));
                        break;
                    case "会员价":
                        label = new Label(j, i, Decimal.getTwoDecimals(sku.getVipPrice1()));
                        break;
                    case "积分值":
                        label = new Label(j, i, sku.getPointValue() + "");
                        break;
                    case "商品状态":
                        // The item's status is kept on its SPU. Only status "0" is shown as 启用; any
                        // other value, null included, is shown as 停售. Import maps back the other
                        // way, where only 停售 gives "1".
                        label = new Label(j, i, "0".equals(sku.getPosSPU().getStatus()) ? "启用" : "停售");
                        break;
                    case "商品类型":
                        // The stored type must be the exact name of an ItemType constant: enum
                        // valueOf throws for an unknown name or for null, which ends the export
                        // with an exception.
                        label = new Label(j, i, ItemType.valueOf(sku.getItemType()).getDesc());
                        break;
                    case "计价方式":
                        label = new Label(j, i, sku.getMeasureFlag().getDesc());
                        break;
                    case "最小库存":
                        label = new Label(j, i, String.valueOf(sku.getMinStock()));
                        break;
                    case "最大库存":
                        label = new Label(j, i, String.valueOf(sku.getMaxStock()));
                        break;
                    case "初始库存":
                        label = new Label(j, i, String.valueOf(sku.getInitStock()));
                        break;
                    case "批发价":
                        label = new Label(j, i, Decimal.getTwoDecimals(sku.getWholePrice1()));
                        break;
                }
                // 没有对应内容的列不写单元格
                if (label != null) {
                    ws.addCell(label);
                }
            }
        }
        return true;
    }

    /**
     * Fills mDesc with numbered notes for each column, one per line, lines separated by \n\r; it
     * runs at the start of export so the text is set before any row is written.
     */
    private void setDesc() {
        mDesc = "注意：" + "\n\r"
                + "1、【序号】可不填，没有意义" + "\n\r"
                + "2、【*商品条码】必填，只能填纯数字" + "\n\r"
                + "3、【*商品名称】必填" + "\n\r"
                + "4、【拼音码】可不填，不填根据商品名称自动生成" + "\n\r"
                + "5、【类别】可不填，不填为“无分类" + "\n\r"
                + "6、【规格】可不填" + "\n\r"
                + "7、【单位】可不填，不填为“*”" + "\n\r"
                + "8、【进货价】可不填，不填或不是数字为销售价" + "\n\r"
                + "9、【*销售价】必填" + "\n\r"
                + "10、【会员价】可不填，不填或不是数字为销售价" + "\n\r"
                + "11、【是否积分】可不填，不填或其它字母积分为否" + "\n\r"
                + "12、【积分值】可不填，不填或不是数字为0" + "\n\r"
                + "13、【商品类型】可不填，值（普通、服务、组合）不填为普通，其它值报错" + "\n\r"
                + "14、【商品状态】可不填，值（启用、停售）不填或其它值为正常" + "\n\r"
                + "15、【计价方式】可不填，值（普通、计重）不填为普通，其它值报错" + "\n\r"
                + "16、【初始库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r"
                + "17、【最小库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r"
                + "18、【最大库存】可不填，不填或非数字为0，注意：必须是整数值，否则为0" + "\n\r"
                + "19、【批发价】可不填，不填或不是数字为销售价" + "\n\r";
    }

    @Override
    protected String fileName() {
        return "商品资料";
    }

    @Override
    protected String[] title() {
        // Headers in column order; export and import both switch on these exact strings, so a
        // header whose text matches no case label is skipped on export and ignored on import.
        return new String[]{"序号", "商品条码", "商品名称", "拼音码", "类别", "规格"
                , "单位", "进货价", "销售价","会员价", "是否积分", "积分值"
                , "商品类型"
                , "商品状态", "计价方式", "初始库存", "最小库存", "最大库存"
                , "批发价"};
    }

    /**
     * @return 导入后的商品数组
     */
    public ArrayList<POS_Item_Sku> Import(Handler handler) {
        // Returns the parsed SKUs, or null on any failure after sending the Handler a message with
        // what -2 and a readable reason; the SKUs are not stored here, while new categories are
        // inserted during parsing.
        try {
            if (!mFile.exists()) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，没有文件：" + getPath()));
                return null;
            }
            // mFile's existence is checked first; this catch covers a file that exists but still
            // cannot be opened.
            FileInputStream is;
            try {
                is = new FileInputStream(mFile);
            } catch (FileNotFoundException e) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，没有文件：" + getPath()));
                return null;
            }
            Workbook wb;
            try {
                // Any parse failure is reported as a non-xls file; the finally closes the stream
                // whether or not parsing succeeded.
                wb = Workbook.getWorkbook(is);
            } catch (Exception e) {
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，请确认是否为xls文件：" + getPath()));
                return null;
            } finally {
                is.close();
            }

            //创建一个字符串构建器，用来存储错误信息
            StringBuilder sbr = new StringBuilder();
            //只读取第一个sheet的内容
            Sheet sheet = wb.getSheet(0);
            //获取总行数
            int rowNum = sheet.getRows();
            //列数
            int columnNumber = mTitle.length;
            //数据库读取类
            new POS_Item_SkuRead();
            new POS_UnitRead();
            POS_CategoryRead posCategoryRead = new POS_CategoryRead();
            POS_CategoryWrite posCategoryWrite = new POS_CategoryWrite();
            //创建码list
            ArrayList<String> codeList = new ArrayList<>();
            //创建解析完的商品集合
            ArrayList<POS_Item_Sku> skuList = new ArrayList<>();

            // 数据从索引为 2 的行开始读
            for (int i = 2; i < rowNum; i++) {
                // Rows 0 and 1 are skipped; i + 1 in the error texts turns the 0-based index into
                // the sheet's 1-based row, so index 2 is reported as 第 3 行. After all columns are
                // read, a SKU whose type is G is left out of the result.
                POS_Item_Sku sku = new POS_Item_Sku();

                for (int j = 0; j < columnNumber; j++) {
                    // Every cell is trimmed, so a cell holding only spaces counts as empty.
                    String content = sheet.getCell(j, i).getContents().trim();

                    switch (mTitle[j]) {
                        case "商品条码":
                            if (TextUtils.isEmpty(content)) {
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s\n", i + 1, "商品条码", "不能为空"));
                            }
                            // Codes are compared exactly as text and every code is recorded, empty
                            // ones too: two rows with blank codes each get 不能为空, and the second
                            // also gets 重复商品条码.
                            if (codeList.contains(content)) {
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s\n", i + 1, "商品条码", "重复商品条码"));
                            }
                            codeList.add(content);
                            sku.setItemCode(content);
                            break;
                        case "商品名称":
                            if (TextUtils.isEmpty(content)) {
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s\n", i + 1, "商品名称", "不能为空"));
                            }
                            sku.setItemName(content);
                            break;
                        case "拼音码":
                            sku.setPyCode(content);
                            break;
                        case "类别":
                            //不能为空，为空则为 ： 无分类
                            String cateName = !TextUtils.isEmpty(content) ? content : "无分类";
                            //查询类别map 是否有该分类名称
                            if (posCategoryRead.mapName(cateName) == null) {
                                //没有查询到该分类 ，需要创建
                                POS_Category cate = new POS_Category();
                                Date date = new Date();
                                //获取最大的code
                                String maxCode = "" + (posCategoryRead.getMaxCateCode() + 1);
                                //id
                                cate.setId(SqlUtils.getUUID());
                                cate.setStoreId(C.StoreId);
                                cate.setCreatedBy(C.posStaff.getId());
                                cate.setSortNo(Integer.parseInt(maxCode));
                                cate.setCateCode(maxCode);
                                cate.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                                cate.setLastUpdateTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                                cate.setCateName(cateName);
                                //将新的商品类别信息记录到数据库
                                long result = posCategoryWrite.insert(cate);
                                // An insert result of -1 marks failure; the row then gets an error
                                // and, because the second lookup finds nothing, no category id.
                                if (result != -1) {
                                    //添加类别 到 分类map
                                    posCategoryRead.setMapName(cate);
                                } else {
                                    sbr.append(String.format("表格第 %d 行，“%s”列解析失败\n", i + 1, "类别"));
                                }
                            }
                            POS_Category category = posCategoryRead.mapName(cateName);
                            if (category != null) sku.setCateId(category.getId());
                            break;
                        case "规格":
                            sku.setSpecs1(content);
                            break;
                        case "进货价":
                            // A blank or non-numeric purchase price becomes 0 here and is replaced
                            // by the retail price after the whole sheet passes.
                            try {
                                sku.setPurchasePrice(Double.parseDouble(content));
                            } catch (NumberFormatException e) {
                                sku.setPurchasePrice(0);
                            }
                            break;
                        case "销售价":
                            // A blank price gets two errors, since Double.parseDouble of an empty
                            // string also throws: 不能为空 and then 只能是纯数字.
                            if (TextUtils.isEmpty(content)) {
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s\n", i + 1, "销售价", "不能为空"));
                            }
                            try {
                                sku.setRetailPrice(Double.parseDouble(content));
                            } catch (NumberFormatException e) {
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败，错误原因：%s\n", i + 1, "销售价", "只能是纯数字"));
                            }
                            break;
                        case "会员价":
                            try {
                                sku.setVipPrice1(Double.parseDouble(content));
                            } catch (NumberFormatException e) {
                                sku.setVipPrice1(0);
                            }
                            break;
                        case "积分值":
                            try {
                                // Point value needs integer text; "5.0", "abc" or a blank cell
                                // gives 0.
                                sku.setPointValue(Integer.parseInt(content));
                            } catch (NumberFormatException e) {
                                sku.setPointValue(0);
                            }
                            break;
                        case "商品类型":
                            // A blank type defaults to N with stock tracking on; text that
                            // ItemType.newInstance does not recognise is an error and leaves the
                            // type unset.
                            if (TextUtils.isEmpty(content)) {
                                sku.setItemType(ItemType.N.name());
                                sku.setIsStock(true);
                                break;
                            }
                            ItemType itemType = ItemType.newInstance(content);
                            if (itemType != null) {
                                sku.setItemType(itemType.name());
                                //标品才能进销存库存，服务或组合 不能进销存库存
                                if (ItemType.N.compareTo(itemType) == 0) {
                                    sku.setIsStock(true);
                                } else {
                                    sku.setIsStock(false);
                                    if (ItemType.G.compareTo(itemType) == 0) {

                                    }
                                }
                            } else
                                sbr.append(String.format("表格第 %d 行，“%s”列解析失败\n", i + 1, "商品类型"));
                            break;
                        case "商品状态":
                            // Only the exact text 停售 maps to "1"; blank, 启用 or anything else gives
                            // "0".
                            sku.setStatus("停售".equals(content) ? "1" : "0");
                            break;
                        case "计价方式":
                            // A blank cell gives P; text that MeasureFlag.newInstance does not
                            // recognise is an error and leaves the flag unset.
                            if (TextUtils.isEmpty(content)) {
                                sku.setMeasureFlag(MeasureFlag.P);
                            }else {
                                MeasureFlag flag = MeasureFlag.newInstance(content);
                                if (flag != null) {
                                    sku.setMeasureFlag(flag);
                                } else
                                    sbr.append(String.format("表格第 %d 行，“%s”列解析失败\n", i + 1, "计价方式"));
                            }
                            break;
                        case "初始库存":
                            try {
                                // Initial stock is parsed as a double, so "2.5" is kept, while min
                                // and max stock below need integer text and turn "2.5" into 0.
                                sku.setInitStock(Double.parseDouble(content));
                            } catch (NumberFormatException e) {
                                sku.setInitStock(0);
                            }
                            break;
                        case "最小库存":
                            try {
                                sku.setMinStock(Integer.parseInt(content));
                            } catch (NumberFormatException e) {
                                sku.setMinStock(0);
                            }
                            break;
                        case "最大库存":
                            try {
                                sku.setMaxStock(Integer.parseInt(content));
                            } catch (NumberFormatException e) {
                                sku.setMaxStock(0);
                            }
                            break;
                        case "批发价":
                            // Wholesale price becomes 0 on blank or non-numeric text.
                            try {
                                sku.setWholePrice1(Double.parseDouble(content));
                            } catch (NumberFormatException e) {
                                sku.setWholePrice1(0);
                            }
                            break;
                    }

                }
                //不是组合 添加此商品SKU到集合
                if (!ItemType.G.name().equals(sku.getItemType()))
                    skuList.add(sku);
            }
            // The workbook is closed once all rows are read; the error check follows, so a sheet
            // with errors never reaches the defaulting loop.
            wb.close();
            //解析结束，如果有错误消息，写入错误消息文件
            String error = sbr.toString();
            // Any error at all rejects the whole sheet, including rows that parsed cleanly.
            if (!TextUtils.isEmpty(error)) {
                //日志目录
                File dir = new File(ROOT_DRC, "log");
                // mkdir creates only the log folder itself, so ROOT_DRC must already exist for the
                // error file to be written.
                if (!dir.exists()) dir.mkdir();
                File file = new File(dir, "商品导入错误.txt");
                //创建写出文件类型输出流
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(error.getBytes());
                //释放资源
                fos.flush();
                fos.close();
                //发送失败回调
                handler.sendMessage(handler.obtainMessage(-2, "商品导入失败，错误日志请看：" + file.getAbsolutePath()));
                return null;
            }
            // A sheet with no data rows, or with only G-type rows, ends here.
            if (skuList.size() == 0) {
                handler.sendMessage(handler.obtainMessage(-2, "没有导入的商品信息"));
                return null;
            }
            //解析没有问题，生成每个商品id,补全拼音码和价格
            for (int i = 0; i < skuList.size(); i++) {
                POS_Item_Sku sku = skuList.get(i);
                // Each SKU gets a fresh UUID and the current store id only after the whole sheet
                // has passed.
                sku.setId(SqlUtils.getUUID());
                sku.setStoreId(C.StoreId);
                if (TextUtils.isEmpty(sku.getPyCode())) {
                    // A missing pinyin code is built from PinyingUtil.getHeadByString on the item
                    // name, joined into one string by stringArrayToString.
                    String[] headByString = PinyingUtil.getHeadByString(sku.getItemName());
                    String pyCode = PinyingUtil.stringArrayToString(headByString);
                    sku.setPyCode(pyCode);
                }
                // A member or purchase price of 0, whether blank, invalid or typed as 0, takes the
                // retail price: retail 12.5 with purchase "abc" ends with purchase 12.5.
                if (sku.getVipPrice1() == 0) sku.setVipPrice1(sku.getRetailPrice());
                if (sku.getPurchasePrice() == 0) sku.setPurchasePrice(sku.getRetailPrice());
            }

            Logger.d("商品导入解析成功：共%s个商品", skuList.size());
            return skuList;
        } catch (Exception e) {
            Logger.e(e, "商品导入EXCEL");
            handler.sendMessage(handler.obtainMessage(-2, e.getMessage()));
            return null;
        }
    }

}
