/*
 * Keeps the cash register's shopping cart and the order header behind it: item broadcasts become
 * sales detail rows, and every change reprices the whole order. Added items arrive in onReceive.
 * There, combo members, additions and attributes are built as child rows and the combo price is
 * split across the members. amtPrice then totals the adapter rows into the static mSalesH, applies
 * the best full-reduction promotion and rounding, and pushes the result to the gathering fragment.
 * When the gathering fragment calls onSubmit, reductions, whole-order discount and rounding are
 * spread back onto the rows, and a deep copy goes to FrontProxy. The answer comes back through
 * handleMessage, which unlocks the cart, and success, which resets it. The adapter's data list and
 * mSalesH are the shared state: any code that changes rows must call amtPrice afterwards, or the
 * header and displays show stale totals.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.carson.badgeview.BadgeImageView;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.eventbus.POS_CustomerEvent;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.BuyAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.EntryOrdersFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VIPDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VIPSearchListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.bean.Full;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MainGatheringFragment.Listener, so the checkout screen reaches back into this cart
 * through onSubmit (final payment) and nHiddenChanged (refresh when shown).
 */
public class BaseMainBuyListFragment extends MyFragment implements MainGatheringFragment.Listener {
    /**
     * Submission latch: onSubmit sets it before handing the sale to FrontProxy, and handleMessage
     * clears it after any reply. While it is set, further onSubmit calls are ignored, so a second
     * tap cannot send the same cart twice.
     */
    private boolean isLock = false;

    private BadgeImageView mBiv_qty;// 个数标签
    private TextView mTv_price;// 内容
    private Button mCancelAll;// 清空购物车
    private Button mEntryOrders;// 挂单
    private Button bt_npresettlement; // 预结
    protected RecyclerView mRecyclerView;
    private Button mBtn_ok;// 结算

    private TextView mTv_code_name;// 会员名字 index
    private TextView tv_table;// 桌位信息
    protected MainActivity mainActivity;
    private LinearLayout mLl_result;
    private TextView mTv_result_salesNo;
    private TextView mTv_result_changeAmt;

    /**
     * Non-null while the cart is bound to a dining table. This switches the F12 button from
     * hold/fetch to send-to-table, makes the table label open the overview, and routes success
     * through the table path. Only clear() and refreshTable change it.
     */
    private pos_salestable mSalesTable;
    private BuyAdapter mAdapter;
    /**
     * Static, so other screens read the current order through getSalesH. It is replaced with a new
     * object (not reset) on clear, hold, fetch, success and table load, so a caller that kept an
     * older reference still sees the old order.
     */
    public static POS_SalesH mSalesH;// 销售单
    private POS_PromHRead posPromHRead;// 满减方案
    /**
     * Rebuilt on every fullProm call. apportion later reads the promotion and rate chosen by the
     * most recent amtPrice, so amtPrice must have run on the final cart before onSubmit.
     */
    private Full mfull;// 满减信息
    private Button mBtnShowEatTakeawayMenu;
    /**
     * Built once, on the first click of the eat-in/takeaway button, and reused afterwards.
     */
    PopupMenu mPopupMenu;

    /**
     * Returns the order currently shown. The object changes whenever mSalesH is reassigned, so
     * callers should not cache it.
     */
    public static POS_SalesH getSalesH() {
        return mSalesH;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_buy_list_main;
    }

    /**
     * Handles the two local broadcasts registered in registerReceiver: adding a new item and
     * replacing an item after it was edited.
     */
    @Override
    protected void onReceive(Context context, Intent paramIntent) {
        String action = paramIntent.getAction();
        // Extras read on this path: "data" (the SKU), "data2" (typed amount, -1 when absent),
        // "data5" (combo member SKUs), "ITEM_GROUP" (combo groups), "SELECT_QTY" (per-SKU counts)
        // and "data4" (additions and attributes, read in receiverAdditionAttr).
        if ("ACTION_ITEM_ADD".equals(action)) {//点菜
            POS_Item_Sku posItemSku = (POS_Item_Sku) paramIntent.getSerializableExtra("data");
            // The default of -1 marks "no amount typed". The branch further down compares against
            // exactly -1.
            double inputAmt = paramIntent.getDoubleExtra("data2", -1);// 输入金额
            ArrayList<POS_Item_Sku> selectedSkuList = (ArrayList<POS_Item_Sku>) paramIntent.getSerializableExtra("data5");// 被选中的sku
            ArrayList<pos_item_combo_group> itemGroups = (ArrayList<pos_item_combo_group>) paramIntent.getSerializableExtra("ITEM_GROUP");// 组
            POS_SalesDetail salesD = new POS_SalesDetail();// 销售明细
            ArrayList<POS_SalesDetail> salesDs = new ArrayList<>();// 如果是套餐，保存组内明细
            salesD.setPOS_Item(posItemSku);// 先关联一起
            salesD.setId(SqlUtils.getUUID());
            salesD.setMealsFee(posItemSku.getMealsFee());
            salesD.setMealBoxQty(posItemSku.getMealBoxQty());
            salesD.setSalesType(mSalesH.getSalesType());// 让明细的类型与销售单保持一致，以备计算餐盒费时过滤外卖或者堂食

            // Starts as the combo's own price. The combo branches add the members' surcharges to
            // it, and it becomes the total split across the members. In non-wholesale mode it also
            // becomes the main row's retail price.
            double retailP = salesD.getRetailPrice();// 原价，没有sku的

            // Combo branch. It expects ITEM_GROUP to be present whenever member SKUs are sent,
            // because itemGroups is used without a null check.
            if (selectedSkuList != null && selectedSkuList.size() > 0) {// 如果选择了套餐组内品
                int groupSize = itemGroups.size();// 组的大小

                // Case one: exactly one group, flagged as fixed quantity (pick n of m). Each
                // matching member takes the combo entry's mustNum as its quantity.
                if (groupSize == 1 && itemGroups.get(0).getIsFixedNum() == 1) {// 单组固定数量,如：4选2（随意搭配）
                    pos_item_combo_group group = itemGroups.get(0);
                    ArrayList<pos_item_combo> combos = group.getCombos();
                    String groupId = group.getId();

                    int selectedSkuSize = selectedSkuList.size();
                    int combosSize = combos.size();

                    // First pass: for each selected SKU that matches a combo entry by item id, add
                    // mustNum × surcharge to increasePrice2 and mustNum × the SKU's own retail
                    // price to retailP2. retailP2 is the weight base for the split that follows.
                    double retailP2 = 0;// 原价
                    double increasePrice2 = 0;// 加价

                    // 选择的sku 与组内的sku 必须都相等或者若包含了其中一个,求和出原价与加价

                    for (int i = 0; i < selectedSkuSize; i++) {// 遍历选择的
                        for (int j = 0; j < combosSize; j++) {// 遍历组
                            POS_Item_Sku item_sku = selectedSkuList.get(i);
                            pos_item_combo combo = combos.get(j);
                            int mustNum = combo.getMustNum();

                            if (item_sku.getId().equals(combo.getItemId())) {
                                increasePrice2 += combo.getIncreasePrice() * mustNum;
                                retailP2 += item_sku.getRetailPrice() * mustNum;
                            }

                        }
                    }

                    // 加价和原价累加
                    retailP += increasePrice2;

                    // 按原价比例分摊
                    double postString = 0;
                    // postString holds the sum already given to earlier members, so the last
                    // member can take exactly what is left. lineNo numbers the member rows from 1.
                    int lineNo = 0;

                    // The last selected SKU takes retailP minus the shares already given, so
                    // rounding in getDMoney never makes the members' total differ from retailP.
                    int lastSkuIndex = selectedSkuSize - 1;
                    for (int i = 0; i < selectedSkuSize; i++) {// 遍历选择的
                        for (int j = 0; j < combosSize; j++) {// 遍历组
                            POS_Item_Sku item_sku = selectedSkuList.get(i);
                            pos_item_combo combo = combos.get(j);
                            if (item_sku.getId().equals(combo.getItemId())) {
                                // 开始构建sku

                                POS_SalesDetail salesDSub = new POS_SalesDetail();
                                int mustNum = combo.getMustNum();

                                salesDSub.setId(SqlUtils.getUUID());
                                salesDSub.setLineNo(++lineNo);
                                salesDSub.setPOS_Item(item_sku);
                                salesDSub.setParentId(salesD.getId());
                                salesDSub.setParentSpuId(posItemSku.getSpuId());
                                salesDSub.setParentSpuName(posItemSku.getItemName());
                                salesDSub.setGroupId(groupId);
                                // "G" marks a combo member row. amtPrice uses this to keep member
                                // rows out of the row count (salesQty).
                                salesDSub.setRelatedType("G");


                                double result;
                                // Worked example: retailP 30 (combo 26 plus surcharge 4), two
                                // members priced 10 and 6 with mustNum 1, so retailP2 = 16. The
                                // first gets getDMoney(10 × 30 / 16), about 18.75. The last gets
                                // 30 minus that, so the pair always adds up to 30.
                                if (i == lastSkuIndex) {
                                    result = retailP - postString;
                                } else {
                                    result = MyDecimal.getDMoney(item_sku.getRetailPrice() * mustNum * retailP / retailP2);
                                    postString += result;
                                }

                                salesDSub.setRetailPrice(item_sku.getRetailPrice());
                                // Unit price is derived back from the share, so price × mustNum
                                // equals the amount set just below.
                                salesDSub.setSalesPrice(result / mustNum);
                                salesDSub.setSalesQty(mustNum);
                                salesDSub.setBaseQty(mustNum);
                                salesDSub.setSalesAmt(result);

                                salesDSub.setMealBoxQty(item_sku.getMealBoxQty());
                                salesDSub.setMealsFee(item_sku.getMealsFee());
                                salesDSub.setSalesType(mSalesH.getSalesType());// 让明细的类型与销售单保持一致，以备计算餐盒费时过滤外卖或者堂食

                                salesDs.add(salesDSub);

                            }
                        }
                    }
                } else if (groupSize >= 1) {

                    // The fixed-quantity formula is used only if every group is fixed. A single
                    // non-fixed group sends the whole combo to the per-count branch.
                    boolean isAllFixedNum = true;
                    for (pos_item_combo_group group : itemGroups) {
                        if (group.getIsFixedNum() != 1) {
                            isAllFixedNum = false;
                            break;
                        }
                    }

                    if (isAllFixedNum) {// 所有分组都包含了固定类型则按固定类型算,如2选1 + 3选2 + 2选1
                        // 每组的分摊比例又与份量有关系，而跟组数无关，分别算

                        ArrayList<pos_item_combo> combos;
                        // Collects every matching combo entry from every group, so the second pass
                        // can take each member's group id from its own entry.
                        ArrayList<pos_item_combo> selectedCombos = new ArrayList<>();// 一个套餐中某几个被选中，把被选中的sku的配置combo单独取出

                        double retailP2 = 0;// 原价
                        int selectedSkuSize = selectedSkuList.size();


                        int combosSize;

                        // Per group, the surcharges of matching members are added to retailP.
                        // retailP2 accumulates across all groups.
                        for (pos_item_combo_group group : itemGroups) {// 遍历每组 包含className/集合combos/是否固定数量
                            combos = group.getCombos();
                            combosSize = combos.size();

                            double increasePrice = 0;// 组内加价
                            for (int i = 0; i < selectedSkuSize; i++)// 遍历选择的
                                for (int j = 0; j < combosSize; j++) {// 遍历组 且选择的必须完全与组内的sku相等 或包含了其组内的sku
                                    POS_Item_Sku item_sku = selectedSkuList.get(i);
                                    pos_item_combo combo = combos.get(j);
                                    if (item_sku.getId().equals(combo.getItemId())) {
                                        increasePrice += combo.getIncreasePrice() * combo.getMustNum();
                                        retailP2 += item_sku.getRetailPrice() * combo.getMustNum();

                                        selectedCombos.add(combo);
                                    }
                                }
                            retailP += increasePrice;
                        }

                        // combosSize is reused here as the size of the collected entries, so the
                        // second pass walks matches rather than whole groups.
                        combosSize = selectedCombos.size();

                        int lastSkuIndex = selectedSkuSize - 1;
                        double postString = 0;
                        int lineNo = 0;

                        for (int i = 0; i < selectedSkuSize; i++) {// 遍历选择的
                            for (int j = 0; j < combosSize; j++) {// 遍历组
                                POS_Item_Sku item_sku = selectedSkuList.get(i);
                                pos_item_combo combo = selectedCombos.get(j);
                                if (item_sku.getId().equals(combo.getItemId())) {
                                    // 开始构建sku
                                    POS_SalesDetail salesDSub = new POS_SalesDetail();
                                    int mustNum = combo.getMustNum();

                                    salesDSub.setId(SqlUtils.getUUID());
                                    salesDSub.setLineNo(++lineNo);
                                    salesDSub.setPOS_Item(item_sku);
                                    salesDSub.setParentId(salesD.getId());
                                    salesDSub.setParentSpuId(posItemSku.getSpuId());
                                    salesDSub.setParentSpuName(posItemSku.getItemName());
                                    // The group comes from the matched entry itself, not from a
                                    // loop variable, because entries from different groups are
                                    // mixed in selectedCombos.
                                    salesDSub.setGroupId(combo.getGroupId());
                                    salesDSub.setRelatedType("G");


                                    double result;
                                    if (i == lastSkuIndex) {
                                        result = retailP - postString;
                                    } else {
                                        result = MyDecimal.getDMoney(item_sku.getRetailPrice() * mustNum * retailP / retailP2);
                                        postString += result;
                                    }
                                    salesDSub.setRetailPrice(item_sku.getRetailPrice());
                                    salesDSub.setSalesPrice(result / mustNum);
                                    salesDSub.setSalesQty(mustNum);
                                    salesDSub.setBaseQty(mustNum);
                                    salesDSub.setSalesAmt(result);
                                    salesDSub.setSalesType(mSalesH.getSalesType());

                                    salesDs.add(salesDSub);
                                }
                            }
                        }
                    } else {// 只要有其中一个是非固定 就按index算

                        // 按每个sku选择的数量计算，可多选组的必选品数量乘以最小数

                        HashMap<String, Integer> qtyMap = (HashMap<String, Integer>) paramIntent.getSerializableExtra("SELECT_QTY");// 每行sku的数量
                        // Maps SKU id to effective quantity. Only SKUs found in SELECT_QTY and in
                        // some group get an entry, and the second pass creates member rows only
                        // for those.
                        HashMap<String, Double> selectedSkuMap = new HashMap<>();// 保存被选中了的sku及数量
                        groupSize = itemGroups.size();// 套餐分组个数
                        int skuSize = selectedSkuList.size();// 总共选择的sku个数
                        int lastSkuIndex = skuSize - 1;
                        double retailP2 = 0;// 总原价 默认份量是一份，有组内sku默认份量以外的，保存原价
                        double increasePrice2 = 0;// 总加价 默认份量是一份，有组内sku默认份量以外的，保存加价

                        // A selected SKU missing from SELECT_QTY adds nothing to the totals and
                        // gets no member row.
                        for (int skuIndex = 0; skuIndex < skuSize; skuIndex++) {// 遍历所有选择的
                            POS_Item_Sku posItemSkuItem = selectedSkuList.get(skuIndex);
                            String selectedSkuName = posItemSkuItem.getId();// 获取sku的id

                            if (qtyMap.containsKey(selectedSkuName)) {// 如果qty的map里包含了已选择sku

                                for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {// 遍历所有套餐分组
                                    pos_item_combo_group group = itemGroups.get(groupIndex);// 获取一组
                                    int isFixedNum = group.getIsFixedNum();// 是否为固定数量
                                    ArrayList<pos_item_combo> combos = group.getCombos();// 获取该组的所有combo
                                    int comboSize = combos.size();
                                    for (int comboIndex = 0; comboIndex < comboSize; comboIndex++) {// 遍历该组的所以combo
                                        pos_item_combo combo = combos.get(comboIndex);
                                        if (selectedSkuName.equals(combo.getItemId())) {

                                            int isMust = combo.getIsMust();
                                            Integer qtyInteger = qtyMap.get(selectedSkuName);
                                            double itemNum = qtyInteger == null ? 0 : qtyInteger;// 获取该行sku选择的数量

                                            // Quantity rules: fixed group with a mandatory entry
                                            // keeps the chosen count; a multi-select group
                                            // (isFixedNum above 1) with a mandatory entry
                                            // multiplies it by mustNum, so a count of 2 with
                                            // mustNum 3 becomes 6; anything else keeps the chosen
                                            // count.
                                            if (isFixedNum == 1 && isMust == 1) {// 如果是固定数量的，且该行为必须

                                            } else if (isFixedNum > 1 && isMust == 1) {
                                                // 可多选的类型，且该行为必须
                                                itemNum *= combo.getMustNum();// 数量 * 最小数

                                            } else {// 不是必须，按选择的数量

                                            }
                                            selectedSkuMap.put(selectedSkuName, itemNum);// 保存该sku的数量
                                            increasePrice2 += combo.getIncreasePrice() * itemNum;// 组内sku的加价，数量从map中取出
                                            retailP2 += posItemSkuItem.getRetailPrice() * itemNum;// sku的原价
                                        }
                                    }

                                }
                            }
                        }
                        // Debug logging of the two sums before retailP is raised.
                        Log.i("套餐原价", String.valueOf(retailP2));
                        Log.i("套餐加价", String.valueOf(increasePrice2));

                        // 加价和原价累加
                        retailP += increasePrice2;

                        // 按原价比例缩减比例分摊
                        double postString = 0;
                        int lineNo = 0;
                        // Second pass: build one member row per selected SKU that has an entry in
                        // selectedSkuMap, in selection order.
                        for (int skuIndex = 0; skuIndex < skuSize; skuIndex++) {// 遍历选择的

                            POS_Item_Sku posItemSkuItem = selectedSkuList.get(skuIndex);
                            String skuName = posItemSkuItem.getId();
                            if (selectedSkuMap.containsKey(skuName)) {// 如果map里包含了已选择sku


                                POS_SalesDetail salesDSub = new POS_SalesDetail();
                                // 开始构建sku
                                salesDSub.setId(SqlUtils.getUUID());
                                salesDSub.setLineNo(++lineNo);
                                salesDSub.setPOS_Item(posItemSkuItem);
                                salesDSub.setParentId(salesD.getId());
                                salesDSub.setParentSpuId(posItemSku.getSpuId());
                                salesDSub.setParentSpuName(posItemSku.getItemName());
                                salesDSub.setRelatedType("G");
                                Double num = selectedSkuMap.get(skuName);
                                double qty = num == null ? 0 : num;
                                salesDSub.setSalesQty(qty);
                                salesDSub.setBaseQty(qty);
                                salesDSub.setMealsFee(posItemSkuItem.getMealsFee());
                                salesDSub.setMealBoxQty(posItemSkuItem.getMealBoxQty());
                                salesDSub.setSalesType(mSalesH.getSalesType());

                                // The member is tagged with the first group whose combos list its
                                // SKU; the outer break stops at that group.
                                for (pos_item_combo_group combo_group : itemGroups) {
                                    String groupId = combo_group.getId();
                                    for (pos_item_combo combo : combo_group.getCombos()) {
                                        if (combo.getItemId().equals(skuName)) {
                                            salesDSub.setGroupId(groupId);
                                            break;
                                        }
                                    }
                                    if (salesDSub.getGroupId() != null && !salesDSub.getGroupId().isEmpty()) {
                                        break;
                                    }
                                }

                                double result;
                                // The share is weighted by price × quantity. Example: members A at
                                // 8 × 2 and B at 14 × 1 give retailP2 = 30; with retailP 30, A
                                // gets 8 × 30 × 2 / 30 = 16 and B, the last, gets 30 − 16 = 14.
                                if (skuIndex == lastSkuIndex) {
                                    result = retailP - postString;
                                } else {
                                    result = MyDecimal.getDMoney(posItemSkuItem.getRetailPrice() * retailP * qty / retailP2);
                                    postString += result;
                                }

                                salesDSub.setRetailPrice(posItemSkuItem.getRetailPrice());
                                salesDs.add(salesDSub);
                                // Unit price is the share divided by the member's quantity, so
                                // price × qty matches the share.
                                salesDSub.setSalesPrice(result / qty);
                                salesDSub.setSalesAmt(result);
                            }

                        }
                    }

                }

                // Attaches the member rows to the main row. The same objects are also added to the
                // adapter as flat rows further down.
                salesD.setPosChild(salesDs);
            }


            // From here on the main row is priced. In wholesale mode the combo surcharges held in
            // retailP are not used.
            salesD.setUnitName(posItemSku.getPosSPU().getUnitName());
            //<editor-fold desc="处理零售价">
            if (SalesType.W.equals(mSalesH.getOrderType())) {
                POS_Customer customer = mSalesH.getPos_Customer();// 如果为批发模式，拿当前选择的会员的等级进行生效
                if (customer != null) {// 如果本单选择了会员，就取用会员的等级
                    POS_CustGrade pos_custGrade = customer.getPOS_CustGrade();// 用户等级
                    if (pos_custGrade != null) {
                        WholePriceType wholePriceTypeE = pos_custGrade.getWholePriceTypeE();
                        salesD.setRetailPrice(
                                wholePriceTypeE == WholePriceType.批发价1 ? posItemSku.getWholePrice1() :
                                        wholePriceTypeE == WholePriceType.批发价2 ? posItemSku.getWholePrice2() :
                                                wholePriceTypeE == WholePriceType.批发价3 ? posItemSku.getWholePrice3() :
                                                        wholePriceTypeE == WholePriceType.批发价4 ? posItemSku.getWholePrice4() :
                                                                wholePriceTypeE == WholePriceType.批发价5 ? posItemSku.getWholePrice5() :
                                                                        posItemSku.getWholePrice1()

                        );
                    }
                } else {// 未选择会员的，按 价格1走
                    salesD.setRetailPrice(posItemSku.getWholePrice1());
                }

            } else {// 如果为其他模式，用SKU的RetailPrice
                salesD.setRetailPrice(retailP);
            }
            //</editor-fold>


            salesD.setSalesPrice(Double.parseDouble(MyDecimal.getTwoDecimals(salesD.getRetailPrice())));


            // A quantity of exactly -1 is taken as unset and becomes 1.
            if (salesD.getSalesQty() == -1.0D)
                salesD.setSalesQty(1);


            // No typed amount. Items flagged Z start at quantity and amount 0, and a
            // WeightFragment is opened on this same row object to fill them in. Any other item
            // gets an amount equal to one unit's price.
            if (inputAmt == -1) { //  金额选择了-1，即非金额输入的
                MeasureFlag measureFlag = posItemSku.getMeasureFlag();

                if (measureFlag.equals(MeasureFlag.Z)) { // 略过计算
                    salesD.setMeasureFlag(MeasureFlag.Z);// 数量计量品
                    salesD.setSalesQty(0);
                    salesD.setSalesAmt(0);// 总额亦为0
                    WeightFragment weightFragment = WeightFragment.newInstance(salesD);
                    weightFragment.show(getChildFragmentManager(), null);
                } else {
                    salesD.setSalesAmt(salesD.getSalesPrice());
                }
            } else {
                salesD.setSalesAmt(inputAmt);// 用输入的金额
                // 再次比较一下算出来的销售总额，与实际输入的是否匹配，若不匹配，就使用实际输入的计算

                String calcAmt = Decimal.getTwoDecimals(salesD.getSalesQty() * salesD.getRetailPrice());
                // The typed amount wins when it differs at two decimals from qty × retail price.
                // With qty other than 1, the unit price is derived from it; with qty 1, the
                // quantity is derived instead. Example: qty 1, price 12.50, typed 25: "25.00"
                // differs from "12.50", so qty becomes 25 / 12.5 = 2.00.
                String inputAmtStr = Decimal.getTwoDecimals(inputAmt);
                if (!inputAmtStr.equals(calcAmt)) {
                    if (salesD.getSalesQty() != 1) {//如果不是1则当量反算单价，反之则反算数量
                        salesD.setSalesPrice(Double.parseDouble(Decimal.getTwoDecimals(salesD.getSalesAmt() / salesD.getSalesQty())));
                    } else {
                        salesD.setSalesQty(Double.parseDouble(Decimal.getTwoDecimals(salesD.getSalesAmt() / salesD.getSalesPrice())));
                    }
                }
            }
            // 接受额外信息
            receiverAdditionAttr(paramIntent, posItemSku, salesD);
            // 退货处理
            if (mSalesH.getOrderType().equals(SalesType.R)) {
                // Return orders keep negative quantities and amounts, for the main row and for
                // whatever child list it holds at this point. The totals in amtPrice then come out
                // negative.
                salesD.setSalesQty(-salesD.getSalesQty());
                salesD.setSalesAmt(-salesD.getSalesAmt());

                // 把套餐内品的数量 设为负值
                ArrayList<POS_SalesDetail> posChild = salesD.getPosChild();
                if (posChild != null)
                    for (POS_SalesDetail child : posChild) {
                        child.setSalesQty(-child.getSalesQty());
                        child.setSalesAmt(-child.getSalesAmt());
                    }
            }


            // 显示
            mAdapter.getData().add(salesD);
            // The parent row is added before its members so the list shows them next to each
            // other. amtPrice relies on members carrying a parentId, not on their position.
            if (salesDs.size() > 0)// 先加主表,再加子表,保证显示时父子相邻
                mAdapter.getData().addAll(salesDs);
            // Only normal items ("N") become the selected row and are scrolled to. discounts then
            // refreshes the adapter's selected row, which is this new row only in that case.
            if (salesD.getItemType().equals("N")) {// 正常商品才滚动
                int posDvice = mAdapter.getData().size() - 1;
                mAdapter.setSelectedAndNotifyItemChanged(posDvice);
                mRecyclerView.smoothScrollToPosition(posDvice);
            }

            // Member pricing is skipped in wholesale mode, because the wholesale price has already
            // been chosen from the customer's grade.
            if (!mSalesH.getOrderType().equals(SalesType.W))
                discounts(salesD);
            // 刷新
            mAdapter.notifyDataSetChanged();

            // Totals must be recomputed after the row is fully built, including unit and sign,
            // because amtPrice reads every row's final figures.
            amtPrice();// 全局重新算价，放在最后，因为之前要处理单位


            // Display update off the main thread: either this row's amount or the order total,
            // depending on Sp.isUnitWayGuestShow(). The total is shown as an absolute value, so
            // return orders display positive figures.
            C.threadPool.submit(() -> {
                if (Sp.isUnitWayGuestShow())
                    C.guestShow.unit(Decimal.getTwoDecimals(salesD.getSalesAmt()));
                else
                    C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
            });

        } else if ("ACTION_ITEM_CHANGE".equals(action)) {// 点后修改
            // The edited row arrives, and for return orders its amount and quantity are flipped,
            // matching the sign convention used when rows are added.
            POS_SalesDetail salesDModify = (POS_SalesDetail) paramIntent.getSerializableExtra("data");
            if (mSalesH.getOrderType() == SalesType.R) {// 若为退款，则金额为负值 调用方法整体赋负值
                salesDModify.setSalesAmt(-salesDModify.getSalesAmt());
                salesDModify.setSalesQty(-salesDModify.getSalesQty());
            }
            mAdapter.changeData(salesDModify);

            amtPrice();

            C.threadPool.submit(() -> {
                if (Sp.isUnitWayGuestShow())
                    C.guestShow.unit(Decimal.getTwoDecimals(salesDModify.getSalesAmt()));
                else
                    C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
            });
        }
    }

    /**
     * "data4" maps a key to the set of chosen indexes. Keys equal to an addition group's id become
     * addition child rows, and those keys are removed. Any keys left are taken as attribute group
     * names and written to the row's itemAttr as JSON. The map from the intent is modified in
     * place.
     */
    private void receiverAdditionAttr(Intent paramIntent, POS_Item_Sku posItemSku, POS_SalesDetail salesD) {
        Serializable objExtra = paramIntent.getSerializableExtra("data4");
        if (objExtra != null) {
            HashMap<String, Set<Integer>> additions = (HashMap<String, Set<Integer>>) objExtra;
            if (additions.size() > 0) {

                //<editor-fold desc="加料">
                ArrayList<POS_SalesDetail> childs = new ArrayList<>();
                List<Pos_item_addition_group> posAdditionGroups = posItemSku.getPosSPU().getPosAdditionGroups();
                for (Pos_item_addition_group additionGroup : posAdditionGroups) {// 遍历组id
                    Set<Integer> integers = additions.get(additionGroup.getId());
                    if (integers != null && integers.size() > 0) {
                        // Removing the matched group leaves only attribute keys in the map for the
                        // second half.
                        additions.remove(additionGroup.getId());// 移除，最后剩下的都是属性
                        List<Pos_item_addition> pos_item_additions = additionGroup.getPos_item_addition();
                        for (Integer index : integers) {//遍历组下的item
                            // The index is a position in the group's addition list and must be in
                            // range.
                            Pos_item_addition addition = pos_item_additions.get(index);
                            POS_SalesDetail detail = new POS_SalesDetail();
                            detail.setPOS_Item(posItemSku);
                            detail.setSpecs1(""); // 清空规格
                            detail.setCateName("加料");
                            detail.setCateId("cb09577cd74d48719e5f76c56bd6a0fd");
                            detail.setItemName(addition.getAdditionName());
                            detail.setRetailPrice(addition.getPrice());
                            detail.setSalesPrice(addition.getPrice());
                            detail.setGroupId(additionGroup.getId());
                            detail.setId(SqlUtils.getUUID());
                            detail.setItemCode("123456");
                            detail.setItemId("");
                            detail.setParentId(salesD.getId());
                            detail.setParentSpuId(posItemSku.getSpuId());
                            detail.setParentSpuName(StringUtils.nameSpec(posItemSku.getItemName(), posItemSku.getSpecs1()));
                            detail.setRelatedType("A");

                            detail.setVIPPrice(0);
                            detail.setCostPrice(0);
                            detail.setSalesQty(1);
                            // Each addition is one unit, so its amount equals its price.
                            detail.setSalesAmt(detail.getSalesQty() * detail.getSalesPrice());

                            childs.add(detail);
                        }
                    }

                }

                // Runs whenever the map was non-empty, even if no group matched, in which case the
                // row gets an empty child list.
                salesD.setPosChild(childs);
                //</editor-fold>


            }

            // Whatever keys are left after the additions are removed are matched against the SPU's
            // attribute groups by name.
            if (additions.size() > 0) {
                //<editor-fold desc="属性">
                Pos_item_spu_ext pos_item_spu_ext = posItemSku.getPosSPU().getPos_item_spu_ext();

                if (pos_item_spu_ext != null) {
                    List<DynamicAttr> posDynamicAttr = pos_item_spu_ext.getPosDynamicAttr();
                    if (posDynamicAttr != null && posDynamicAttr.size() > 0) {
                        JSONObject jsonObject = new JSONObject();
                        for (DynamicAttr dynamicAttr : posDynamicAttr) {//遍历唯一的分组

                            Set<Integer> integers = additions.get(dynamicAttr.getAttrGroupName());
                            if (integers != null && integers.size() > 0) {

                                List<DynamicAttr.AllAttrBean> allAttr = dynamicAttr.getAllAttr();
                                StringBuilder value = new StringBuilder();


                                for (Integer index : integers) {
                                    // Chosen values are joined with commas and the last comma is
                                    // cut off. Example: indexes {0, 2} over values a, b, c give
                                    // "a,c". Order follows the Set's iteration order.
                                    value.append(allAttr.get(index).getValue()).append(",");
                                }

                                try {
                                    jsonObject.put(dynamicAttr.getAttrGroupName(), value.substring(0, value.length() - 1));// 去掉末尾的逗号
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // itemAttr is written only when at least one attribute group matched, so
                        // an earlier value is not overwritten with "{}".
                        if (jsonObject.length() > 0)// 若含有属性才设置
                            salesD.setItemAttr(jsonObject.toString());
                    }
                }
                //</editor-fold>
            }
        }

    }

    /**
     * 判断当前促销是否与所选用的会员等级存在关系
     *
     * @param posPromH
     * @return
     */
    private boolean promotionCondition(POS_PromH posPromH) {
        // Grade rule: "NONE" or empty applies to everyone. With a customer bound, "VIP" applies to
        // any member and any other value must equal the customer's grade id. Without a customer,
        // only "NOVIP" applies.
        String promGradeId = posPromH.getPromGradeId();
        if ("NONE".equals(promGradeId) || TextUtils.isEmpty(promGradeId))
            return true;// 不限定，单价 会员价均可用
        else {
            if (mSalesH.getPos_Customer() != null) {
                return "VIP".equals(promGradeId) || mSalesH.getPos_Customer().getGradeId() != null && mSalesH.getPos_Customer().getGradeId().equals(promGradeId);
            } else {
                return "NOVIP".equals(promGradeId);
            }
        }
    }

    /**
     * 商品折扣
     *
     * @param salesD
     */
    private void discounts(POS_SalesDetail salesD) {
        // 商品折扣
        if (mSalesH.getPos_Customer() != null) {
            // Applies member pricing through the adapter only when a customer is bound, then
            // redraws the adapter's selected row.
            mAdapter.vip(mSalesH.getPos_Customer(), salesD);
            mAdapter.notifyItemChanged(mAdapter.getSelected());
        }
    }

    @Override
    protected void bindViews() {
        // Looks up the views and shows a zero total until the first amtPrice.
        mBiv_qty = (BadgeImageView) findViewById(R.id.biv_qty);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_price.setText(C.currency.concat(getString(R.string.double_zero)));

        mCancelAll = (Button) findViewById(R.id.cancelAll);
        mEntryOrders = (Button) findViewById(R.id.entryOrders);
        bt_npresettlement = (Button) findViewById(R.id.bt_npresettlement);
        mRecyclerView = (RecyclerView) findViewById(android.R.id.list);
        mBtn_ok = (Button) findViewById(R.id.btn_ok);
        Button btnRemark = (Button) findViewById(R.id.bt_remark);


        LinearLayout ll_info = (LinearLayout) findViewById(R.id.ll_info);
        // The customer panel is shown only when the store parameter ShowCustomerPanel is "1".
        ll_info.setVisibility("1".equals(new POS_StoreParamRead().ShowCustomerPanel().getParamValue()) ? View.VISIBLE : View.GONE);


        mTv_code_name = (TextView) findViewById(R.id.tv_code_name);
        mLl_result = (LinearLayout) findViewById(R.id.ll_sales_result);
        mTv_result_salesNo = (TextView) findViewById(R.id.tv_result_salesNo);
        mTv_result_changeAmt = (TextView) findViewById(R.id.tv_result_changeAmt);
        tv_table = (TextView) findViewById(R.id.tv_table);
        mBtnShowEatTakeawayMenu = (Button) findViewById(R.id.btn_show_eat_takeaway_menu);

        // tv_price is handled in onClick; the other views passed here have cases in onMultiClick.
        setViewClick(mTv_price, tv_table, mTv_code_name, bt_npresettlement, btnRemark, mBtnShowEatTakeawayMenu);
    }

    @Override
    public void onAttach(Context paramContext) {
        super.onAttach(paramContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSalesH is created here, before onResume registers the item receivers, so the first
        // broadcast always finds an order. Both helpers used by amtPrice are created here as well.
        this.mainActivity = (MainActivity) mActivity;
        posPromHRead = new POS_PromHRead();
        mfull = new Full();
        mSalesH = new POS_SalesH(SalesType.N);

    }

    @Override
    public void onHiddenChanged(boolean paramBoolean) {
        // While hidden, the fragment drops the item broadcasts, so items picked elsewhere do not
        // reach this cart.
        if (paramBoolean) {
            unRegisterReceiver();
        } else {
            registerReceiver();
        }
    }

    private void registerReceiver() {
        registerReceiver("ACTION_ITEM_ADD", "ACTION_ITEM_CHANGE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 结算成功后的处理
     *
     * @param message
     */
    private void success(Message message) {
        // Handles a successful save: rows are cleared first, then the change due is shown from the
        // saved header.
        mAdapter.clearData();
        SalesParam salesObj = (SalesParam) message.obj;
        POS_SalesH salesH = salesObj.salesH;
        String charge = Decimal.getTwoDecimals(Math.abs(salesH.getChangeAmt()));
        // Status 1 means completed. A change of "0.00" gives the short message; otherwise the
        // change is included in the message.
        if (salesH.getStatus() == 1) {// 成功
            String desc = "找零：" + C.currency + charge;
            if ("0.00".equals(charge))
                T.showShort("支付成功");
            else
                T.showShort("支付成功，需".concat(desc));

            mTv_result_salesNo.setText(("单号：").concat(salesH.getSalesNo()));

            mTv_result_changeAmt.setText(desc);
            mLl_result.setVisibility(View.VISIBLE);
        }


        // The order type is read before the order is replaced, so the next order can keep
        // wholesale mode. amtPrice(charge) passes the change text on the OrderDifferentEvent.
        SalesType orderType = mSalesH.getOrderType();
        setPOS_CustomerView(null);
        recover();
        amtPrice(charge);
        // Uploads are triggered only when C.isYun is true, and go out immediately when
        // Sp.getUploadNow() is true or the sale's channel is "WX".
        if (C.isYun) {
            // 做上传
            updateDataIfAuto(Sp.getUploadNow() || salesH.getChannel().equals("WX"));
        }
        // 清空UI
        if (salesObj.salesTable != null) {
            // Table sale: the overview is told the sale is done, clear() drops the table and
            // starts a new retail order, and a local broadcast carries the table id so the table
            // screen can refresh. Without a table, wholesale stays wholesale, and anything else
            // returns to retail with the eat-in label.
            mainActivity.tableOverviewFragment.result(null, salesH);
            clear();
            Intent intent = new Intent("MainTableFragment.ACTION_ITEM_UPDATE");
            intent.putExtra("data", salesObj.salesTable.getTableId());
            LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
        } else if (SalesType.W.compareTo(orderType) == 0) {
            mSalesH = new POS_SalesH(SalesType.W);
        } else {
            mSalesH = new POS_SalesH(SalesType.N);

            mainActivity.mainMenuFragment.selectType(SalesType.N, true);
            mBtnShowEatTakeawayMenu.setText(getString(R.string.menu_eat));
        }
    }


    @Override
    protected void initView() {

        // Sets up the cart list. The adapter starts with an empty list that the rest of this class
        // changes in place through getData().
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new BuyAdapter(this, new ArrayList<>());
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, Color.parseColor("#e7e7e7")));
        mRecyclerView.setAdapter(mAdapter);

        // Rows can be selected only while the checkout screen is hidden.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (mainActivity.mGatheringFragment.isHidden()) {// 结算界面不可选商品
                mAdapter.setSelectedAndNotifyItemChanged(position);
            }
        });
        // Any full data change hides the last sale's result panel, so it stays only until the cart
        // is next modified.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mLl_result.getVisibility() != View.GONE)
                    mLl_result.setVisibility(View.GONE);
            }
        });

        // Edits made inside the adapter (quantity, price and so on) call back here to recompute
        // the order and the total display.
        mAdapter.setOnItemClickListener(() -> {
            amtPrice();
            if (!Sp.isUnitWayGuestShow())
                C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
        });
        setViewClick(mBtn_ok, mCancelAll, mEntryOrders);

        Vu.setBackgroundTintList(mBtn_ok);
    }

    @Override
    public void onClick(View view) {
        // Both the checkout button and the total label start checkout.
        switch (view.getId()) {
            case R.id.btn_ok:
            case R.id.tv_price:
                submit();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            // Pre-settlement print on the print pool. The cart is deep-copied before flattening so
            // printing never changes the live rows. Lines with negative quantities are dropped
            // unless SPUtils.getIsPrintFinishTicketReturn() is true.
            case R.id.bt_npresettlement:
                // 预结单业务
                mActivity.showProgressDialog();
                // 这里才是真正去打印。先检查子类中是否有菜品是退款的。
                C.printPool.execute(() -> {
                    List<POS_SalesDetail> detailList;
                    // 判断套餐中是否有退次套餐的组内明细，即数量为负的明细，若有，则去除
                    if(SPUtils.getIsPrintFinishTicketReturn()) {
                        detailList = SqlUtils.salesDetailChild(SerializeUtils.deepCopy(mAdapter.getData()));
                    }else{// 不打印含有退货的明细
                        detailList = POS_SalesDetail.handleDetailsWithoutReturn(SqlUtils.salesDetailChild(SerializeUtils.deepCopy(mAdapter.getData())));
                    }

                    // UI work is posted back through mHandler because this block runs on the print
                    // thread.
                    if(detailList.size() == 0)
                        mHandler.post(()->{
                            T.showShort("无菜品，请先点菜");
                            mActivity.dismissProgressDialog();
                        });
                    else {
                        // A row with children counts its children's quantities instead of its own.
                        // Its own amount is added either way, since the parent carries the amount.
                        double ttlQty = 0;// 总数量
                        double ttlAmt = 0;// 总实收金额
                        // 计算ttlQty\ttlAmt
                        for (POS_SalesDetail detail : detailList) {
                            List<POS_SalesDetail> posChild = detail.getPosChild();
                            if (posChild != null && posChild.size() > 0)
                                for (POS_SalesDetail child : posChild)
                                    ttlQty += child.getSalesQty();
                            else {
                                ttlQty += detail.getSalesQty();
                            }
                            ttlAmt += detail.getSalesAmt();
                        }
                        // 先从数据库取出原数据
                        String salesId = mSalesTable.getSalesId();// 销售单
                        // The stored order for the table is loaded again, and its quantity, amount
                        // and box fee are replaced in memory with the figures just computed before
                        // printing. mSalesTable is expected non-null because this button is shown
                        // only after a table order is loaded.
                        POS_SalesHRead salesHRead = new POS_SalesHRead();
                        POS_SalesH salesH = salesHRead.id(salesId);
                        salesH.setItemQty(ttlQty);// 计算总条数和件数
                        salesH.setSalesAmt(ttlAmt);// 总实收金额
                        salesH.setBoxFee(POS_SalesDetail.calcBoxFee(detailList));


                        PrintParam param = new PrintParam();
                        param.context = MyApp.getContext();
                        param.type = "预结单";
                        param.salesH = salesH;
                        param.salesDetails = detailList;
                        param.isReceiptPrinter = true;
                        PrintUtils.sales(param);
                        mHandler.post(()-> mActivity.dismissProgressDialog());
                    }
                });
                break;
            case R.id.bt_remark:
                // Edits the whole-order remark. The first input field replaces the remark on the
                // current order.
                DialogUtil.showEditText1(getContext(), "整单备注", -1, mSalesH.getRemark(), (dialog1, input) -> {
                    mSalesH.setRemark(input[0].toString());
                    dialog1.dismiss();
                }, null);
                break;
            case R.id.btn_show_eat_takeaway_menu:
                // Switching eat-in/takeaway sets "S" or "O" on the order and on every row, so the
                // box fee recalculated in the gathering fragment uses the new type.
                if (mPopupMenu == null) {
                    mPopupMenu = new PopupMenu(getActivity(), mBtnShowEatTakeawayMenu);
                    mPopupMenu.getMenuInflater().inflate(R.menu.menu_eat_takeaway, mPopupMenu.getMenu());
                    mPopupMenu.setOnMenuItemClickListener(item -> {
                        clrViewHolderSelected();
                        mBtnShowEatTakeawayMenu.setText(item.getTitle());
                        switch (item.getItemId()) {
                            case R.id.menu_eat:
                                mSalesH.setSalesType("S");
                                for(POS_SalesDetail detail : mAdapter.getData())
                                    detail.setSalesType("S");
                                mainActivity.mGatheringFragment.refreshBoxFee();
                                break;
                            case R.id.menu_takeaway:
                                mSalesH.setSalesType("O");
                                // 将所含菜式的类型也一并改
                                for(POS_SalesDetail detail : mAdapter.getData())
                                    detail.setSalesType("O");
                                mainActivity.mGatheringFragment.refreshBoxFee();
                                break;
                        }
                        return true;
                    });
                }
                mPopupMenu.show();
                break;
            case R.id.cancelAll:
                // 清空购物车
                cancelAll();
                break;
            case R.id.entryOrders:// 挂单 + 取单
                // Without a table, F12 holds or fetches orders locally. With a table, the order is
                // sent to the table with status 0 and payStatus 0, meaning open and unpaid. This
                // is refused while checkout is visible.
                if (mSalesTable == null)
                    entryOrders();
                else {
                    if (mainActivity.mGatheringFragment.isVisible()) {
                        T.showShort("结算中不可下单");
                        return;
                    }

                    mSalesH.setStatus(0);
                    mSalesH.setPayStatus(0);
                    // Tea fee = persons × per-person fee, for example 4 × 2.00 = 8.00, copied to
                    // the order header.
                    mSalesTable.setTtlTeaAmt(MyDecimal.getDMoney(mSalesTable.getPersonNum() * mSalesTable.getTeaAmt()));
                    mSalesH.setTtlTeaAmt(mSalesTable.getTtlTeaAmt());

                    SalesParam param = new SalesParam();
                    param.salesH = mSalesH;
                    param.salesTable = mSalesTable;
                    param.salesDetails = SerializeUtils.deepCopy(mAdapter.getData());
                    param.isReceiptPrinter = C.isReceiptPrinter;
                    FrontProxy.instance().sales(mHandler, param);
                }
                break;
            case R.id.tv_code_name:
                vip();
                break;
            case R.id.tv_table:
                // Without a table, the table list is opened. With a table, the overview is shown
                // and given the current order with its rows attached.
                if(mSalesTable == null)
                    mainActivity.mainMenuFragment.selectT();// 选中，并弹出桌台列表
                else {
                    mainActivity.showTableOverviewFragment();
                    mainActivity.showTableFragment();
                    mSalesH.setSalesDetails(mAdapter.getData());
                    mainActivity.tableOverviewFragment.result(mSalesTable, mSalesH);
                }
                break;
            default:
                super.onMultiClick(v);
        }

    }

    // 计算分摊
    private void fullItem(double rate, POS_SalesDetail salesD) {
        salesD.setSalesPrice(salesD.getSalesPrice() * rate);
        double dMoney = salesD.getSalesPrice() * salesD.getSalesQty();
        salesD.setFullMarkdownAmt(salesD.getSalesAmt() - dMoney);
        salesD.setSalesAmt(dMoney);
    }

    @Override
    protected void handleMessage(Message msg) {
        // 200 means the sale was saved and -1 carries an error text. The progress dialog is always
        // dismissed and the submission latch released, whatever the message.
        switch (msg.what) {
            case 200:
                success(msg);
                break;
            case -1:
                if (msg.obj != null)
                    T.showLong(msg.obj.toString());
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        mActivity.dismissProgressDialog();
        isLock = false;
    }

    /**
     * 计算出本订单可用减免金额
     *
     * @param promH
     * @param oldTtlAmt
     * @return [减免金额, 分摊比率]
     */
    private double[] getTotalFull(POS_PromH promH, double oldTtlAmt) {
        // Returns {reduction, rate}. Both stay 0 when the promotion has no item scope or nothing
        // qualifies.
        double[] arr = new double[]{0, 0};
        ReductItemType reductItemType = promH.getReductItemType();
        if (reductItemType == null) return arr;
        // 商品的范围
        if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
            // 全场
            if (PromType.F.compareTo(promH.getPromType()) == 0) {
                // 满减
                // 多次满减
                if (promH.getReduceMultiple() == 0) {
                    // 可满多次
                    arr[0] = Math.floor(oldTtlAmt / promH.getFullAmount()) * promH.getReduceAmount();
                } else {
                    // 只满一次
                    if (oldTtlAmt >= promH.getFullAmount())
                        arr[0] = promH.getReduceAmount();
                }
                arr[1] = (oldTtlAmt - arr[0]) / oldTtlAmt;// 分摊比率
            }
            else {
                // 全场折扣
                if (oldTtlAmt >= promH.getFullAmount()) {
                    // In discount mode, reduceAmount is a percentage: 90 means rate 0.9, so a
                    // total of 200 is reduced by 20. Below the threshold, both values stay 0.
                    arr[1] = promH.getReduceAmount() / 100.0;
                    arr[0] = (1 - arr[1]) * oldTtlAmt;
                }
            }
        }
        // 非全场
        else {
            // Scoped promotion: cart rows are matched against the promotion's item list by SKU,
            // brand or category id, and only matching rows count toward the threshold. A single
            // row without the needed id makes the whole promotion return zeros, even for rows that
            // already matched.
            ArrayList<POS_PromItem> validPromId = new POS_PromItemRead().getValidPromId(promH.getId());
            String itemIdPromItem;
            double thisItemAmt = 0.0;
            // 遍历购物车
            for (POS_SalesDetail salesD : mAdapter.getData()) {

                if (ReductItemType.SKU.compareTo(reductItemType) == 0)
                    // SKU
                    itemIdPromItem = salesD.getItemId();
                else if (ReductItemType.BRAND.compareTo(reductItemType) == 0) {
                    // 品牌
                    itemIdPromItem = salesD.getBrandId();
                } else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0) {
                    // 类别
                    itemIdPromItem = salesD.getCateId();
                } else
                    return arr;
                if (itemIdPromItem == null) {
                    return arr;
                }
                // 遍历购物车后再遍历满减促销，要包含当前的SKU
                for (POS_PromItem posPromItem : validPromId) {
                    if (posPromItem.getItemId().equals(itemIdPromItem)) {
                        thisItemAmt += salesD.getSalesAmt();// 累计与此满减单有关的金额
                        break;
                    }
                }
            }
            // Only a positive qualifying amount counts, so negative return amounts never qualify.
            if (thisItemAmt > 0) {// 说明商品满足sku品
                if (promH.getReduceMultiple() == 0) {
                    // 可满多次
                    arr[0] = Math.floor(thisItemAmt / promH.getFullAmount()) * promH.getReduceAmount();
                } else {
                    // 只满一次
                    if (thisItemAmt >= promH.getFullAmount()) arr[0] = promH.getReduceAmount();
                }
                // 分摊比率
                arr[1] = (thisItemAmt - arr[0]) / thisItemAmt;
            }
        }
        return arr;
    }

    /**
     * 满减
     *
     * @param newTtlAmt 新的总金额 减分摊
     */
    private void fullProm(double newTtlAmt) {
        // Starts from an empty Full each time, so a promotion that no longer qualifies is dropped.
        mfull = new Full();

        // Full-reduction promotions apply only to normal retail orders. A zero total clears every
        // promotion field on the header.
        if (SalesType.N.compareTo(mSalesH.getOrderType()) == 0) {// 只有在零售时才使用满减促销
            if (newTtlAmt == 0.0) {
                // 没有商品则都清空
                mSalesH.setFullMarkdownAmt(0);
                mSalesH.setFullMarkdownNo("");
                mSalesH.setFullMarkdownName("");
                mSalesH.setSalesAmt(0);// 让总金额也为0
            } else {

                // 遍历全场优惠
                for (POS_PromH fullL : posPromHRead.getFulls()) {
                    // Keeps the promotion with the largest reduction. The strict comparison means
                    // the first one found wins a tie.
                    double[] arr = getTotalFull(fullL, newTtlAmt);
                    if (mfull.totalFull < arr[0]) {
                        mfull.totalFull = arr[0];
                        mfull.rate = arr[1];
                        mfull.promH = fullL;
                    }
                }
                // 表示无需满减
                double thisAmt;    // 应付金额 ＝ 原价 减满减 ＝ （原价　减去　满减抹零）
                // Without a promotion, the amount due is getMoney of the raw total, and roundAmt
                // records the gap between the two. onSubmit later spreads that gap across the
                // rows.
                if (mfull.totalFull <= 0.0) {
                    thisAmt = Double.parseDouble(MyDecimal.getMoney(newTtlAmt));
                    mSalesH.setSalesAmt(thisAmt);
                    mSalesH.setRoundAmt(newTtlAmt - thisAmt);
                    mSalesH.setFullMarkdownAmt(0.0);
                    mSalesH.setFullMarkdownNo("");
                    mSalesH.setFullMarkdownName("");

                } else {
                    // 有金额满减
                    thisAmt = newTtlAmt - mfull.totalFull;
                    // With a promotion, the same rounding is applied after the reduction, and the
                    // promotion's code and name are stored on the header.
                    double thisAmt2 = Double.parseDouble(MyDecimal.getMoney(thisAmt));// 抹零操作
                    mSalesH.setSalesAmt(thisAmt2);
                    mSalesH.setRoundAmt(thisAmt - thisAmt2);
                    mSalesH.setFullMarkdownAmt(mfull.totalFull);
                    mSalesH.setFullMarkdownNo(mfull.promH.getPromCode());
                    mSalesH.setFullMarkdownName(mfull.promH.getPromName());
                }

            }
        } else {
            // 如果是批发模式，抹零也直接按指定的四舍五入算,不存在满减
            double dMoney = Double.parseDouble(MyDecimal.getMoney(newTtlAmt));
            mSalesH.setSalesAmt(dMoney);
            mSalesH.setRoundAmt(newTtlAmt - dMoney);
        }
    }

    /**
     * 分摊向下取值并算出差量，存在向下取值时，差量加到最后一个
     */
    private void apportion() {
        // Acts only when the last fullProm picked a promotion, spreading its reduction over the
        // rows that qualified for it.
        if (mfull.totalFull > 0) {
            ReductItemType reductItemType = mfull.promH.getReductItemType();
            // Storewide: every row is scaled by the same rate. If the float sum of row reductions
            // differs from the two-decimal total, the last row absorbs the difference. Example:
            // total 10.00, rows sum to 9.99, so the last row gets 0.01 more reduction and 0.01
            // less amount, and its unit price is derived again.
            if (ReductItemType.ALL.compareTo(reductItemType) == 0) {
                // 全场。差量加在最后一个明细头上
                float detailTtlAmt = 0;
                // 减促销分摊
                for (POS_SalesDetail salesD : mAdapter.getData()) {
                    fullItem(mfull.rate, salesD);
                    detailTtlAmt += salesD.getFullMarkdownAmt();
                }
                // 尾差验证处理
                if (detailTtlAmt != Double.parseDouble(Decimal.getTwoDecimals(mfull.totalFull))) {
                    POS_SalesDetail salesD = mAdapter.getData().get(mAdapter.getData().size() - 1);
                    salesD.setFullMarkdownAmt(salesD.getFullMarkdownAmt() + (mfull.totalFull - detailTtlAmt));
                    salesD.setSalesAmt(salesD.getSalesAmt() - (mfull.totalFull - detailTtlAmt));
                    if (salesD.getSalesQty() != 0)//重新计算零售价(单价)(销售路价)
                        salesD.setSalesPrice(salesD.getSalesAmt() / salesD.getSalesQty());
                }

            } else {
                // Scoped: only rows matching the promotion's item list are scaled, and the last of
                // them absorbs the difference. The promotion item list is read again for each row.
                String itemIdPromItem;
                float detailTtlAmt = 0;
                // 非全场
                POS_SalesDetail lastSalesD = null;
                // 遍历购物车
                for (POS_SalesDetail salesD : mAdapter.getData()) {
                    // 判断满减的范围类型是SKU、品牌、类别的，获取相应的分类的编码
                    if (ReductItemType.SKU.compareTo(reductItemType) == 0)
                        // SKU
                        itemIdPromItem = salesD.getItemId();
                    else if (ReductItemType.BRAND.compareTo(reductItemType) == 0) {
                        // 品牌
                        itemIdPromItem = salesD.getBrandId();
                    } else if (ReductItemType.CATEGORY.compareTo(reductItemType) == 0) {
                        // 类别
                        itemIdPromItem = salesD.getCateId();
                    } else
                        return;
                    if (itemIdPromItem == null) {
                        return;
                    }
                    // 遍历购物车后再遍历满减促销，要包含当前的SKU
                    ArrayList<POS_PromItem> validPromId = new POS_PromItemRead().getValidPromId(mfull.promH.getId());
                    for (POS_PromItem posPromItem : validPromId) {
                        // 找到相应的类别/品牌/SKU
                        if (posPromItem.getItemId().equals(itemIdPromItem)) {
                            fullItem(mfull.rate, salesD);
                            lastSalesD = salesD;
                            detailTtlAmt += salesD.getFullMarkdownAmt() * 1.00;
                            break;
                        }
                    }
                }
                // 有差值则相加减,上面一般会有一个分摊差量
                if (detailTtlAmt != mfull.totalFull && lastSalesD != null) {
                    lastSalesD.setFullMarkdownAmt(lastSalesD.getFullMarkdownAmt() + (mfull.totalFull - detailTtlAmt));
                    lastSalesD.setSalesAmt(lastSalesD.getSalesAmt() - (mfull.totalFull - detailTtlAmt));
                    //重新计算零售价(单价)(销售路价)
                    if (lastSalesD.getSalesQty() != 0)
                        lastSalesD.setSalesPrice(lastSalesD.getSalesAmt() / lastSalesD.getSalesQty());
                }
            }

        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The mode menu (sale or return without receipt) is offered only while the cart is empty.
        // It opens from the checkout button through submit.
        if (mAdapter.getData().size() == 0) {
            menu.setHeaderTitle("收银模式");
            menu.add(1, 1, 1, "销售");
            menu.add(2, 2, 2, "无单退货");
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    /**
     * 判断购物车是否存在商品
     *
     * @return
     */
    public boolean hasData() {
        // True when the adapter holds at least one row, parents and children counted alike.
        return mAdapter.getData().size() == 0 ? false : true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Switching to retail happens only if the order is not retail already and the menu
        // fragment accepts the switch. Returns need the P_BACK permission and also unbind the
        // customer.
        switch (item.getItemId()) {
            case 1:
                if (mSalesH.getOrderType() == SalesType.N)
                    break;
                if (mainActivity.mainMenuFragment.selectType(SalesType.N, true))// 开始才选按钮
                    mSalesH.setOrderType(SalesType.N);
                else
                    break;
                recover();
                break;
            case 2:
                if (C.posStaff.getPermissions("P_BACK")) { //有权限才操作
                    if (mSalesH.getOrderType() != SalesType.R) {
                        if (mainActivity.mainMenuFragment.selectType(SalesType.R, true)) {// 开始才选按钮
                            mSalesH.setOrderType(SalesType.R);
                            mSalesH.setPOS_Customer(null);
                            vips(null);
                            recover();
                        }
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);

        }
        return true;
    }

    /**
     * 外部默认选择的方法，会经过验证处理
     *
     * @param type
     * @param isMainSelect
     */
    public boolean selectType(SalesType type, boolean isMainSelect) {
        // Lets other screens change the mode. A return needs P_BACK and first unbinds the
        // customer; other types are set at once. The result tells the caller whether the change
        // was accepted.
        if (type == SalesType.R) {
            if (C.posStaff.getPermissions("P_BACK")) { //有权限才操作
                mSalesH.setPOS_Customer(null);
                vips(null);
                mSalesH.setOrderType(type);
                recover();
                return true;
            } else
                return false;
        } else {
            mSalesH.setOrderType(type);
            recover();
            return true;
        }
    }

    @Override
    public void onPause() {
        // Receivers and the context menu are tied to the resumed state, matching the registration
        // made in onResume.
        super.onPause();
        unRegisterReceiver();
        unregisterForContextMenu(mBtn_ok);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        registerForContextMenu(mBtn_ok);
    }

    /**
     * With an empty cart, checkout opens the mode menu instead. Otherwise the item list is swapped
     * for the checkout screen, which is given the order with the current rows attached.
     */
    protected void submit() {
        clrViewHolderSelected();

        if (mAdapter.getData().size() == 0) {
            mBtn_ok.showContextMenu();
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(mainActivity.mainItemFragment);
            ft.show(mainActivity.mGatheringFragment);
            ft.commit();
            mSalesH.setSalesDetails(mAdapter.getData());
            mainActivity.mGatheringFragment.refresh(mSalesH);
        }

    }

    /**
     * Resets the total label and sets the checkout button's text and colour for the mode.
     * Wholesale leaves the eat-in/takeaway button's visibility unchanged. The checkout screen is
     * told the order's type.
     */
    public void recover() {
        mTv_price.setText(C.currency.concat(getString(R.string.double_zero)));
        SalesType orderType = mSalesH.getOrderType();
        if (orderType.equals(SalesType.N)) {
            mBtn_ok.setText("结算");
            mBtn_ok.setBackgroundResource(R.drawable.selector_orange_red);
            mTv_code_name.setEnabled(true);
            mBtnShowEatTakeawayMenu.setVisibility(View.VISIBLE);
        } else if (orderType.equals(SalesType.R)) {
            mBtn_ok.setText("退款");
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_red);
            mTv_code_name.setEnabled(true);
            mBtnShowEatTakeawayMenu.setVisibility(View.INVISIBLE);
        } else if (orderType.equals(SalesType.W)) {
            mBtn_ok.setText("批发");
            mBtn_ok.setBackgroundResource(R.drawable.selector_btn_blue);
            mTv_code_name.setEnabled(true);
        }
        mainActivity.mGatheringFragment.salesType(mSalesH);
    }

    public void cancelAll() {
        // Asks for confirmation before clear() empties the cart.
        if (mSalesH != null) {
            new CommonConfirmDialog(getContext(), "确认要清空购物车吗？", "确定", "取消")
                    .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                        @Override
                        public void doConfirm(DialogInterface dialog) {
                            clear();
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void clearAll() {
        clear();
    }

    /**
     * Empties the cart and UI. If a table was bound, it is released, the table list is selected
     * and a new retail order starts; otherwise a new order of the same type starts. The new
     * order's customer, usually none, is then shown and the displays are zeroed.
     */
    private void clear() {
        WeightFragment.LAST_WEIGHT = 0;
        mAdapter.clearData();
        tv_table.setText("请选择桌台");
        mEntryOrders.setText(getString(R.string.F12_hand_entry));
        bt_npresettlement.setVisibility(View.GONE);
        if (mSalesTable != null) {
            mSalesTable = null;
            mainActivity.mainMenuFragment.selectT();
            mSalesH = new POS_SalesH(SalesType.N);
        } else {
            mSalesH = new POS_SalesH(mSalesH.getOrderType());
        }
        mSalesH = new POS_SalesH(mSalesH.getOrderType());
        setPOS_CustomerView(mSalesH.getPos_Customer());
        amtPrice();
        if (Sp.isUnitWayGuestShow())
            C.guestShow.unit(getString(R.string.double_zero));
        else
            C.guestShow.total(getString(R.string.double_zero));
        mBtnShowEatTakeawayMenu.setText(getString(R.string.menu_eat));
    }

    /**
     * With an empty cart, F12 fetches: it lists held orders plus face-to-face WX orders from the
     * database. With rows present, it holds: the order is stored with a timestamp and the cart
     * starts over.
     */
    public void entryOrders() {
        WeightFragment.LAST_WEIGHT = 0;
        if (mAdapter.getData().size() == 0) {// 没有商品，取单

            ArrayList<POS_SalesH> posSales;
            try {
                posSales = Sp.getEntryOrders();
                POS_SalesHRead salesHRead = new POS_SalesHRead();
                posSales.addAll((ArrayList<POS_SalesH>) salesHRead.getFace2FaceWxOrder());
            } catch (Exception e) {
                T.showLong("取单数据与新版本的APP不兼容，已全部删除");
                Logger.e("取单数据与新版本的APP不兼容，已全部删除:%s", e.getMessage());
                Sp.setEntryOrders(new ArrayList<>());
                return;
            }
            if (posSales.size() == 0) {
                T.showLong("无挂单记录");
                return;
            }
            EntryOrdersFragment entryOrdersFragment = EntryOrdersFragment.newInstance(posSales);
            entryOrdersFragment.setFetchListener(objs -> {// 取得单的回调
                if (objs[0] instanceof POS_SalesH) {
                    // The fetched order replaces the current one, and its stored details become
                    // the rows exactly as saved.
                    mSalesH = (POS_SalesH) objs[0];
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(mSalesH.getSalesDetails());
                    mAdapter.notifyDataSetChanged();

                    mAdapter.setSelectedAndNotifyItemChanged(mAdapter.getData().size() - 1);
                    // 同步客户信息,订单类型
                    POS_Customer pos_Customer = mSalesH.getPos_Customer();
                    if (pos_Customer != null) {
                        setPOS_CustomerView(pos_Customer);
                    }
                    recover();
                    amtPrice();
                    C.threadPool.submit(() -> C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt()))));
                }
            });
            entryOrdersFragment.show(getFragmentManager(), null);
        } else {
            // 挂单
            ArrayList<POS_SalesH> posSales = Sp.getEntryOrders();

            // Holding stores the live order object with the adapter's list. A new order of the
            // same type is then created so later edits do not reach the held one.
            mSalesH.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            mSalesH.setSalesDetails(mAdapter.getData());
            posSales.add(mSalesH);
            Sp.setEntryOrders(posSales);
            mAdapter.clearData();
            mSalesH = new POS_SalesH(mSalesH.getOrderType());
            setPOS_CustomerView(mSalesH.getPos_Customer());// 同时清空了客户相关的内容
            amtPrice();
            T.showShort("挂单成功");

            if (Sp.isUnitWayGuestShow())
                C.guestShow.unit("0.00");
            else
                C.guestShow.total("0.00");

        }
    }

    /**
     * 绑定会员
     *
     * @param customer
     */
    public void vips(POS_Customer customer) {
        // In cloud mode (C.isYun), binding a customer makes "AD" the default payment type;
        // otherwise the default is cleared. The adapter then reprices every row for the customer,
        // or removes member pricing when it is null.
        if(C.isYun){
            mainActivity.mGatheringFragment.selectedPayTypeDefault(customer != null ? "AD" : null);// 切换默认的支付方式
        }else {
            mainActivity.mGatheringFragment.selectedPayTypeDefault(null);// 不开启的情况下默认为空
        }
        setPOS_CustomerView(customer);
        mAdapter.vips(customer);
        amtPrice();
        // GuestShow
        if (mAdapter.getData().size() > 0) {// 有商品才更新客显
            if (Sp.isUnitWayGuestShow()) {// 看配置是显示单价还是总额
                POS_SalesDetail salesD = mAdapter.getData().get(mAdapter.getData().size() - 1);
                C.guestShow.unit(Decimal.getTwoDecimals(salesD.getSalesAmt()));
            } else {
                C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())));
            }
        }
    }

    /**
     * Binds the customer to whichever order is current and posts a POS_CustomerEvent so other
     * screens follow. The label shows "code(name)".
     */
    private void setPOS_CustomerView(POS_Customer customer) {
        mSalesH.setPOS_Customer(customer);
        EventBus.getDefault().post(new POS_CustomerEvent(customer));// 通知会员变更
        if (customer != null)
            mTv_code_name.setText(customer.getCustCode().concat("(").concat(customer.getCustName()).concat(")"));
        else
            mTv_code_name.setText("请选择会员");
    }

    /**
     * With a customer bound, the member dialog opens. When isQuit is true the returned customer is
     * bound again. When a different customer comes back, the old one is unbound first so the
     * adapter drops its pricing before applying the new one. A non-customer result unbinds.
     */
    public void vip() {
        POS_Customer pos_customer = mSalesH.getPos_Customer();
        if (pos_customer != null) {
            VIPDialogFragment vipDialog = VIPDialogFragment.newInstance(pos_customer, true, !C.isYun);
            vipDialog.show(getFragmentManager(), null);
            vipDialog.setListener(objects -> {
                if (objects[0] instanceof POS_Customer) {
                    POS_Customer pos_customer1 = (POS_Customer) objects[0];
                    Boolean isQuit = (Boolean) objects[1];
                    if (isQuit) {
                        vips((POS_Customer) objects[0]);
                    } else if (!pos_customer1.equals(pos_customer)) {//如果选择了不同的会员
                        vips(null);//有可能是 客户、权限、会员改变了
                        vips(pos_customer1);
                    }
                } else {//当删除
                    vips(null);
                }
            });
        } else {
            vipSearch();
        }
    }

    /**
     * Customers whose status description is "停用" or "退卡" are refused before the detail dialog
     * opens.
     */
    public void vipSearch() {
        VIPSearchListFragment vipSearchListFragment = VIPSearchListFragment.newInstance();
        vipSearchListFragment.setListener(objects -> {
            POS_Customer customer = (POS_Customer) objects[0];
            // 判断会员是否为停用或退卡
            Status status = customer.getStatus();
            if (status != null && (status.getDesc().equals("停用") || status.getDesc().equals("退卡"))) {
                T.showShort("该会员被停用或已退卡，请联系管理员！");
                return;
            }

            VIPDialogFragment vipSearchDialog = VIPDialogFragment.newInstance(customer, false, (Boolean) objects[1]);
            vipSearchDialog.show(getFragmentManager(), null);
            vipSearchDialog.setListener(objects1 -> {
                if (objects1[0] instanceof POS_Customer) {
                    POS_Customer pos_customer = (POS_Customer) objects1[0];
                    Boolean isQuit = (Boolean) objects1[1];
                    if (isQuit) {
                        vips(pos_customer);
                    } else if (!pos_customer.equals(mSalesH.getPos_Customer())) {// 判断先前是否有设置过客户
                        vips(null);
                        vips(pos_customer);
                    }
                } else {//当删除
                    vips(null);
                }
            });
        });
        vipSearchListFragment.show(getChildFragmentManager(), null);
    }


    /**
     * A shift handover is refused while the cart holds any row, with a message that depends on the
     * mode.
     */
    public boolean handover() {

        if (mAdapter.getData().size() > 0) {
            if (SalesType.N.equals(mSalesH.getOrderType())) {
                T.showShort("当前销售未完成，不允许交班");
            } else {
                T.showShort("当前退货未完成，不允许交班");
            }
            return false;
        }
        return true;
    }


    /**
     * Same as amtPrice with no change text, so the OrderDifferentEvent carries no dueIn.
     */
    public void amtPrice() {
        amtPrice("");
    }

    /**
     * 统一计算总价,因为很多东西在这里都进行了改动
     */
    public void amtPrice(String nb) {
        // Rebuilds every header total from the adapter rows. Counting rules: a Z-flag row counts 1
        // for rows and pieces; a combo parent ("G") counts as rows only; a combo member adds
        // pieces but not rows. Example: combo qty 1 with members qty 1 and 2 gives 1 row and 3
        // pieces.
        List<POS_SalesDetail> data = mAdapter.getData();
        double retailAmtTemp = 0.0;
        double vipDiscAmtTemp = 0.0;
        double singleDiscAmtTemp = 0.0;
        double discountAmtTemp = 0.0;
        double salesAmtTemp = 0.0;
        // salesQty 代表条数 itemQty代表件数
        double salesQty = 0.0;
        double itemQty = 0.0;
        for (POS_SalesDetail salesD : data) {

            String itemType = salesD.getItemType();


            // 如果是计量品，数量总是加1，以条码式存在，并且没有叶子类、拆分类
            if (salesD.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {
                salesQty += 1;//条数
                itemQty += 1;//件数不算叶子
            }
            // 除套餐主类外的计数，非套餐组内品
            else {
                if (!itemType.equals("G")) {
                    itemQty += salesD.getSalesQty();
                    if (!salesD.getRelatedType().equals("G")) {//如果非套餐内商品的拆分类型， 则将其条数计入销售条数
                        salesQty += salesD.getSalesQty();
                    }
                } else {// 若为套餐主品，则是套餐条数
                    salesQty += salesD.getSalesQty();
                }
            }

            // 重新计算各项折扣金额
            //1、先算出整单
            double retailAmt = salesD.getRetailAmt();
            // Single-item discount = retail − sale − member discount, set only when retail exceeds
            // sale. Example: 20 − 15 − 3 = 2.
            double salesAmt = salesD.getSalesAmt();
            double vipDiscAmt = salesD.getVIPDiscAmt();
            //单品折扣
            //所有SKU的总销售金额，除套餐
            if (retailAmt > salesAmt) {
                // 有折扣金额
                double singleDiscAmt = retailAmt - salesAmt - vipDiscAmt;
                salesD.setSingleDiscAmt(singleDiscAmt);
            }
            // Money is summed only for combo parents and rows without a parentId. Combo member
            // rows are skipped, because the parent's amount already covers them.
            if (itemType.equals("G") || TextUtils.isEmpty(salesD.getParentId())) {
                singleDiscAmtTemp += salesD.getSingleDiscAmt();
                //所有SKU的VIP折扣金额，除套餐
                vipDiscAmtTemp += vipDiscAmt;
                // 单品折扣 + 整单折扣
                discountAmtTemp += salesD.getDiscountAmt();
                //所有SKU的总销售金额，除套餐
                salesAmtTemp += salesAmt;
                // 所有SKU的零售额
                retailAmtTemp += retailAmt;

            }


            //如果是套餐则遍历子表，加上子明细的值
            List<POS_SalesDetail> posChild = salesD.getPosChild();
            // For rows that are not combos, children such as additions are summed from the child
            // list, including their quantities.
            if (posChild != null && !itemType.equals("G")) {
                for (POS_SalesDetail detailSub : posChild) {
                    singleDiscAmtTemp += detailSub.getSingleDiscAmt();
                    vipDiscAmtTemp += detailSub.getVIPDiscAmt();
                    discountAmtTemp += detailSub.getDiscountAmt();
                    salesAmtTemp += detailSub.getSalesAmt();
                    retailAmtTemp += detailSub.getRetailAmt();
                    salesQty += detailSub.getSalesQty();
                    itemQty += detailSub.getSalesQty();
                }
            }
        }


        // After the sums, fullProm sets the amount due and rounding on the header from the raw
        // sale total.
        mSalesH.setRetailAmt(Double.parseDouble(Decimal.getThreeDecimals(retailAmtTemp)));
        //所有SKU的VIP折扣金额
        mSalesH.setVIPDiscAmt(vipDiscAmtTemp);
        //整单单品折扣金额
        mSalesH.setTTLDiscAmt(singleDiscAmtTemp);
        // 单品折扣 + 整单折扣
        mSalesH.setDiscountAmt(discountAmtTemp);
        // 满减与抹零
        fullProm(salesAmtTemp);
        mSalesH.setSalesQty(salesQty);
        mSalesH.setItemQty(itemQty);
        mBiv_qty.showBadge(String.valueOf(itemQty));
        // The label shows the summed amount before any promotion or rounding.
        mTv_price.setText(MyDecimal.money3￥(C.currency, salesAmtTemp));

        SalesType orderType = mSalesH.getOrderType();
        if (orderType.equals(SalesType.N)) {
            mBtn_ok.setText("结算");
            mBtnShowEatTakeawayMenu.setVisibility(View.VISIBLE);
        } else if (orderType.equals(SalesType.R)) {
            mBtnShowEatTakeawayMenu.setVisibility(View.INVISIBLE);
            mBtn_ok.setText("退款");
        } else {
            mBtn_ok.setText("批发");
        }
        // Posted on every recalculation. dueIn is set only when a change text was passed in, which
        // success does.
        OrderDifferentEvent orderDifferentEvent = new OrderDifferentEvent(data);
        if (!TextUtils.isEmpty(nb)) {
            orderDifferentEvent.setDueIn(nb);
        }
        EventBus.getDefault().post(orderDifferentEvent);// 点商品后总价格、会员发生变更时，对标签价格进行重新比较
        mainActivity.mGatheringFragment.refresh(mSalesH);
    }


    /**
     * 是否有选择商品
     *
     * @return
     */
    public boolean isSelected() {
        return mAdapter.isSelected();
    }

    /**
     * 当前商品属于的单品促销类型
     *
     * @return
     */
    public boolean isSpecialOffer() {
        POS_SalesDetail selectedItem = mAdapter.getSelectedItem();
        if (selectedItem != null)
            return selectedItem.isSpecialOffer();
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Keys are ignored while the fragment is hidden. Most keys forward a throwaway View
        // carrying an action id to the adapter's click handler.
        if (isHidden()) return false;

        View view;
        switch (keyCode) {
            case KeyEvent.KEYCODE_FORWARD_DEL:
                // Forward-delete acts only for scan code 111; other keyboards' forward-delete
                // falls through.
                if (event.getScanCode() == 111) {
                    view = new View(getContext());
                    view.setId(R.id.deleteItem);
                    mAdapter.onClick(view);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_MOVE_HOME:
                view = new View(getContext());
                view.setId(R.id.changePrice);
                mAdapter.onClick(view);
                return true;
            case KeyEvent.KEYCODE_F10:
                // The member shortcut is blocked in return mode.
                if (SalesType.R.compareTo(mSalesH.getOrderType()) != 0)
                    mTv_code_name.performClick();
                return true;
            case KeyEvent.KEYCODE_F11:
                mCancelAll.performClick();
                return true;
            case KeyEvent.KEYCODE_F12:
                mEntryOrders.performClick();
                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                view = new View(getContext());
                view.setId(R.id.discount);
                mAdapter.onClick(view);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                view = new View(getContext());
                view.setId(R.id.modifyQuantity);
                mAdapter.onClick(view);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                view = new View(getContext());
                view.setId(R.id.subtractQuantity);
                mAdapter.onClick(view);
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                view = new View(getContext());
                view.setId(R.id.plusQuantity);
                mAdapter.onClick(view);
                return true;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * 上传数据
     *
     * @param needUpload 是否需要上传 即立即上传
     */
    private void updateDataIfAuto(boolean needUpload) {
        // Builds the uploader on the fragment's thread pool. needUpload decides whether the upload
        // runs immediately.
        mThreadPool.execute(() -> {

            PosDocUtils posDocUtils = new PosDocUtils(getContext())
                    .setOnUploadListener(new PosDocUtils.OnUploadListener() {
                        @Override
                        public void onStart() {
                            T.showShort(R.string.success_saved);
                        }

                        @Override
                        public void onSuccess() {
                            T.showShort(R.string.success_uploaded);
                        }

                        @Override
                        public void onFailed(String info) {
                            T.showShort(info);
                        }
                    });
            posDocUtils.executeUploadSoon(needUpload);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 551 re-sends the returned intent as a local broadcast, so receivers such as
        // onReceive handle it like any other item event.
        if (resultCode == 551) {
            Context context = getContext();
            if (context != null)
                LocalBroadcastManager.getInstance(context).sendBroadcast(data);
        }
    }

    @Override
    public void nHiddenChanged(boolean hide) {
        // Refreshes the checkout screen with the current order whenever it becomes visible.
        if (!hide)
            mainActivity.mGatheringFragment.refresh(mSalesH);
    }

    @Override
    public void onSubmit(POS_SalesH salesH, HashMap<String, POS_SalesPay> mapPays, boolean isReceiptPrinter, POS_Staff staff, String meal) {
        // The latch and an empty cart stop the submission. Returns skip every spreading step
        // below.
        if (!isLock && mAdapter.getItemCount() > 0) {
            isLock = true;
            mActivity.showProgressDialog();

            // 退货不做分摊
            if (mSalesH.getOrderType().compareTo(SalesType.R) != 0) {
                // 满减分摊
                if (salesH.getFullMarkdownAmt() > 0) {
                    // 有分摊
                    apportion();
                }

                // 减整单折扣，整单折扣没有用分摊，即只计算

                double ttlLimit = salesH.getTTLDiscAmt();// 整单折扣限额
                // 减去价减的值
                for (POS_SalesDetail salesD : mAdapter.getData()) {
                    ttlLimit -= salesD.getSingleDiscAmt();// 抹掉的量，有折扣/打折的量
                    if (salesD.getPosChild() != null) {// 子表累加进去
                        for (POS_SalesDetail child : salesD.getPosChild()) {
                            ttlLimit -= child.getSingleDiscAmt();
                        }
                    }
                }
                if (ttlLimit > 0.001) {// 误差
                    List<POS_SalesDetail> arr = mAdapter.getData();
                    List<POS_SalesDetail> disc_salesDs = new ArrayList<>();

                    double allowDiffN = 0;

                    for (POS_SalesDetail salesD : arr) {
                        // Only rows whose SPU allows whole-order discount receive it.
                        int posSPU = salesD.getPosSPU().getIsDiscount();
                        if (posSPU == 1) {// 允许整单折扣
                            disc_salesDs.add(salesD);
                            allowDiffN += salesD.getSalesAmt();
                        }
                    }
                    // The leftover is spread only over lines whose SPU allows whole-order
                    // discount, as one rate. Example: leftover 10 over eligible 200 gives 1 -
                    // 10/200 = 0.95. An eligible total of 0 would divide by zero.
                    double rate = 1 - ttlLimit / allowDiffN;
                    // 逐个分摊

                    int size = disc_salesDs.size();
                    for (int i = 0; i < size; i++) {
                        POS_SalesDetail posSalesD = disc_salesDs.get(i);

                        // Children are scaled only when the SPU's addition discount flag is 1.
                        boolean fromDetail = posSalesD.getPosSPU().getIsAdditionDiscount() == 1;
                        ttl2(posSalesD, rate);
                        if (posSalesD.getPosChild() != null) {
                            if (fromDetail) {
                                for (POS_SalesDetail child : posSalesD.getPosChild()) {
                                    ttl2(child, rate);
                                }
                            }
                        }

                    }
                    // Copies the discounted figures back onto the cart rows, matched by id.
                    for (int i = 0; i < disc_salesDs.size(); i++) {
                        for (int j = 0; j < arr.size(); j++) {
                            if (disc_salesDs.get(i).getId().equals(arr.get(j).getId())) {
                                arr.get(j).setTTLDisc(disc_salesDs.get(i).getTTLDisc());
                                if (disc_salesDs.get(i).getSalesQty() != 0)
                                    arr.get(j).setSalesPrice(disc_salesDs.get(i).getSalesPrice());
                                arr.get(j).setSalesAmt(disc_salesDs.get(i).getSalesAmt());
                                break;
                            }
                        }
                    }
                }


                // 抹零分摊
                BigDecimal roundBig = BigDecimal.valueOf(salesH.getRoundAmt()).setScale(2, BigDecimal.ROUND_HALF_UP);

                if (roundBig.doubleValue() != 0) {// 有需要抹零的金额
                    double roundTemp = roundBig.doubleValue();

                    // 按正序分摊 先减
                    List<POS_SalesDetail> arr = mAdapter.getData();
                    for (POS_SalesDetail salesD : arr) {
                        double dMoney = BigDecimal.valueOf(salesD.getSalesAmt() - roundTemp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (dMoney < 0) {// 若扣除完成后，为负值，即金额抹完
                            salesD.setSalesAmt(0);
                            salesD.setSalesPrice(0);
                            roundTemp = Math.abs(dMoney);// 正数剩余
                        } else if (dMoney == 0) {// 减完为0
                            salesD.setSalesAmt(0);
                            salesD.setSalesPrice(0);
                            break;
                        } else {// 大于0
                            salesD.setSalesAmt(dMoney);
                            if (salesD.getSalesQty() != 0)//重新计算零售价(单价)(销售路价)
                                salesD.setSalesPrice(salesD.getSalesAmt() / salesD.getSalesQty());
                            break;
                        }
                    }

                }
            }
            // 增加挂单号
            if (!TextUtils.isEmpty(meal)) {
                if(TextUtils.isEmpty(salesH.getMealNo()))
                    salesH.setMealNo(meal);
                else
                    salesH.setMealNo(salesH.getMealNo().concat("/").concat(meal));
            }


            // 更新状态只在此处一次，最终数据。
            SalesParam salesParam = new SalesParam();
            // Final status: completed and paid. If the header's grade id is found, the grade's
            // code and name are copied onto the header.
            salesH.setStatus(1);
            salesH.setPayStatus(3);//挂没挂都是完结
            POS_CustGradeRead pos_custGradeRead = new POS_CustGradeRead();
            POS_CustGrade pos_custGrade = pos_custGradeRead.id(salesH.getCustGradeId());// 保存类型名称，如果有会员价，则更新会员等级的ID
            if (pos_custGrade != null) {
                salesH.setCustGradeId(pos_custGrade.getId());
                salesH.setCustGradeCode(pos_custGrade.getGradeCode());
                salesH.setCustGradeName(pos_custGrade.getGradeName());
            }
            // The rows are deep-copied so later cart changes do not alter the saved sale. The
            // outcome arrives in handleMessage, which releases the latch.
            salesParam.salesH = salesH;
            salesParam.salesTable = mSalesTable;
            salesParam.salesPayMap = mapPays;
            salesParam.salesDetails = SerializeUtils.deepCopy(mAdapter.getData());
            salesParam.isReceiptPrinter = isReceiptPrinter;
            salesParam.staff = staff;
            FrontProxy.instance().sales(mHandler, salesParam);
        }
    }

    /**
     * 计算分摊
     */
    private double ttl(double rate, POS_SalesDetail salesD) {
        // Rounds the new unit price to two decimals (half up) before recomputing the amount.
        // Example: 9.99 × 0.95 = 9.4905, which becomes 9.49; qty 2 takes the amount from 19.98 to
        // 18.98, a discount of 1.00.
        double dMoney;
        dMoney = new BigDecimal(salesD.getSalesPrice() * rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        double salesAmt = salesD.getSalesAmt();// 转存
        salesD.setSalesPrice(dMoney);
        dMoney = salesD.getSalesPrice() * salesD.getSalesQty();
        salesD.setTTLDisc(salesAmt - dMoney);// 因为使用+=，所以注意要先计算
        salesD.setSalesAmt(dMoney);
        return salesD.getTTLDisc();
    }


    /**
     * Sets the price to the current price × rate. The discount recorded is the amount the line
     * loses by it.
     */
    private double ttl2(POS_SalesDetail salesD, double rate) {
        // The amount is saved before setSalesPrice so the difference can be read after it. The
        // same value goes into TTLDiscAmt and TTLDisc.
        double salesAmt = salesD.getSalesAmt();// 转存

        salesD.setSalesPrice(salesD.getSalesPrice() * rate);
        double disc = salesAmt - salesD.getSalesAmt();
        salesD.setTTLDiscAmt(disc);
        salesD.setTTLDisc(disc);
        return disc;
    }


    public void refreshTable(final pos_salestable item, final POS_SalesH salesH) {
        // A null table clears the cart. A null order loads the table's stored order in the
        // background. Otherwise the given order is bound in memory.
        if (item == null) {
            clear();
        } else if (salesH == null) {
            // 会先加载salesD，再跳转至item页面
            new AsyncTask<Void, Void, Void>() {

                private POS_Customer customer;
                private List<POS_SalesDetail> pos_salesDetails;
                private POS_SalesH loadedSalesH;

                @Override
                protected Void doInBackground(Void... params) {

                    //1、通过单号查询出salesH
                    loadedSalesH = new POS_SalesHRead().id(item.getSalesId());
                    customer = loadedSalesH.getPos_Customer();
                    // 需要主键的ID
                    pos_salesDetails = SqlUtils.salesDetailChild(new POS_SalesDetailRead().salesId(loadedSalesH.getId()));

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Keeps a remark typed before loading when the loaded order has none.
                    String mSalesHRemark = mSalesH.getRemark();// 保存先前写的备注
                    mSalesH = loadedSalesH;
                    if (TextUtils.isEmpty(mSalesH.getRemark())) {
                        mSalesH.setRemark(mSalesHRemark);
                    }
                    // If no table was bound, only top-level rows (orderLevel 0) stay in the cart
                    // and the customer is unbound. If a table was bound, the cart is emptied. The
                    // loaded rows are added after this.
                    if (mSalesTable == null) {// 如果为空，说没有点菜，如果不为空，就已点了

                        // 确保如同加载完后所设想一样的购物车，那就不作清空，否则将清空购物车
                        if (mAdapter.getItemCount() > 0) {
                            // 清空购物车
                            ArrayList<POS_SalesDetail> allParents = new ArrayList<>();
                            for (POS_SalesDetail salesD : mAdapter.getData()) {
                                if (salesD.getOrderLevel() == 0) {
                                    allParents.add(salesD);
                                }
                            }
                            mAdapter.clearData();
                            mAdapter.insertData(allParents);

                            // 清空会员
                            vips(null);
                        }
                    } else {
                        mAdapter.clearData();
                    }
                    mSalesTable = item;
                    tv_table.setText(item.getTableName().concat(" ").concat(getString(R.string.person)).concat(String.valueOf(item.getPersonNum())));

                    //2、再通过salesH的ID查询出salesDetail
                    for (POS_SalesDetail salesD : pos_salesDetails) {
                        // Each detail is inserted, followed by its members when it is a combo,
                        // keeping parents and members next to each other.
                        mAdapter.insertData(salesD);
                        if (salesD.getItemType().equals("G")) {
                            // 2.1、如果明细中又有套餐，则再次为mAdapter添加子表
                            ArrayList<POS_SalesDetail> posChild = salesD.getPosChild();
                            if (posChild != null && posChild.size() > 0) {
                                mAdapter.insertData(posChild);
                            }
                        }
                    }


                    // Binds the stored customer and reprices. F12 becomes "send order" and
                    // pre-settlement is shown, since a table order now exists.
                    vips(customer);
                    amtPrice();
                    // 同时绑定客户并计算价
                    mEntryOrders.setText(R.string.F12_order);
                    bt_npresettlement.setVisibility(View.VISIBLE);

                    // 根据此时结算的订单类型，设置与其对应的Text
                    if(mSalesH.getSalesType().equals("S")){
                        mBtnShowEatTakeawayMenu.setText(getString(R.string.menu_eat));
                    }else if(mSalesH.getSalesType().equals("O")){
                        mBtnShowEatTakeawayMenu.setText(getString(R.string.menu_takeaway));
                    }
                }
            }.execute();
        } else {
            // The given order is bound without loading; the rows already in the cart stay.
            mSalesTable = item;
            mSalesH = salesH;
            tv_table.setText(item.getTableName().concat(" ").concat(getString(R.string.person)).concat(String.valueOf(item.getPersonNum())));
            amtPrice();
        }
    }

    public void clrViewHolderSelected() {
        // Only holders currently laid out are found. Off-screen rows return null and are skipped.
        int itemCount = mAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                mAdapter.clrViewHolderSelected((BuyAdapter.ViewHolder) viewHolder);
            }
        }
    }
}
