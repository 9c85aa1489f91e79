/*
 * Robolectric tests of the item screens' refusals, each run in a fresh local store that
 * ItemScreens opens from the drawer. Every test first builds a valid item through the "+" tile. It
 * then enters input that breaks one rule and checks the toast, and where relevant checks that
 * nothing was stored. Finally it corrects only the failing field and checks what the save wrote.
 * The driver and the screen helper share one running app per test, and the driver is closed after
 * each test.
 */
package com.evvitor.aibaopos.jobs.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PrintTagActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the item jobs rest on: the item form's checks, batch actions, scale codes, tag counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ItemRulesTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();
    /**
     * Built on the same driver, so its helpers act on the app this test drives.
     */
    private final ItemScreens s = new ItemScreens(d);

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion threw, so the driver is always
        // closed.
        d.close();
    }

    /** Unique names, member prices up to the retail price, distinct attribute group names. */
    @Test
    public void itemFormRejectsRepeatsAndDearMemberPrice() {
        ItemActivity items = s.open(R.id.tv_item, ItemActivity.class);
        // A saved 可乐 makes the next save, under the same name, hit the uniqueness check.
        s.addItem(items, "可乐", "3");
        s.plusTile(items);
        // Reuses the saved name with a valid retail price of 4, so the refusal can only come from
        // the name.
        d.type(R.id.etItemName, "可乐");
        // Kept to reach the first spec row's member price button after the rename.
        RecyclerView specs = d.find(R.id.recyclerView);
        s.spec(0, R.id.etRetailPrice, "4");
        d.click(R.id.bt_save);
        assertEquals("此商品名称已存在，请重新命名", d.lastToast());
        // A fresh name, so the later saves fail only on the rule each one tests.
        d.type(R.id.etItemName, "雪碧");

        // Opens the member level popup; the idle gives it time to show before Robolectric's shadow
        // returns the latest popup window.
        AppDriver.row(specs, 0).findViewById(R.id.VipPrice1).performClick();
        d.idle(500);
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = levels.getContentView();
        ((EditText) popup.findViewById(R.id.et_vip1)).setText("5");
        popup.findViewById(R.id.bt_submit).performClick();
        // 5 is above the retail price of 4, so it is refused and the popup stays open for a
        // corrected value.
        assertEquals("会员价不得大于销售价", d.lastToast());
        assertTrue(levels.isShowing());
        ((EditText) popup.findViewById(R.id.et_vip1)).setText("3.5");
        popup.findViewById(R.id.bt_submit).performClick();
        d.idle(300);

        // Each click adds one attribute group row, and the loop below fills the two rows by index.
        for (int i = 0; i < 2; i++) {
            d.click(R.id.layout_attrGroup);
        }
        ViewGroup groups = d.find(R.id.ll_attr);
        for (int i = 0; i < 2; i++) {
            View group = groups.getChildAt(i);
            ((EditText) group.findViewById(R.id.et_attrGroupName)).setText("甜度");
            ((EditText) group.findViewById(R.id.et_attr)).setText(i == 0 ? "少糖" : "去冰");
            group.findViewById(R.id.bt_addAttr).performClick();
        }
        d.click(R.id.bt_save);
        assertEquals("【甜度】口味组名不能重复", d.lastToast());
        // The refused save stored no item named 雪碧.
        assertEquals(0, new POS_Item_SpuRead().getItemName("雪碧").size());
        ((EditText) groups.getChildAt(1).findViewById(R.id.et_attrGroupName)).setText("冰度");
        d.click(R.id.bt_save);
        d.waitFor(ItemActivity.class);

        POS_Item_Spu spu = new POS_Item_SpuRead().getItemName("雪碧").get(0);
        assertEquals(3.5, spu.getPosSKU().get(0).getVipPrice1(), 0);
        // The groups are stored as JSON in the order they were added, each with its attribute
        // values.
        assertEquals("[{\"attrGroupName\":\"甜度\",\"allAttr\":[{\"value\":\"少糖\"}]},{\"attrGroupName\":\"冰度\",\"allAttr\":[{\"value\":\"去冰\"}]}]",
                new Pos_item_spu_extRead().spuId(spu.getId()).getDynamicAttr());
    }

    /** Batch actions need a selection; batch attributes need at least one group. */
    @Test
    public void batchActionsNeedSelectionAndContent() {
        ItemActivity items = s.open(R.id.tv_item, ItemActivity.class);
        s.addItem(items, "可乐", "3");
        // Nothing is selected yet, so delete shows a toast and the attribute button opens no
        // dialog.
        d.click(R.id.btn_delete);
        assertEquals("请选择商品！", d.lastToast());
        d.click(R.id.btn_attr);
        assertEquals(null, d.topDialogFragment());
        // Row 0 of the default category page is the only item, 可乐, which enables the batch
        // attribute action.
        d.tapRow(s.grid(items, "默认分类"), 0);
        d.click(R.id.btn_attr);
        d.menu("追加");
        // Appending with no group added is refused, and the item's stored attributes stay an empty
        // JSON array.
        assertEquals("请添加", d.lastToast());
        assertEquals("[]", new Pos_item_spu_extRead().spuId(new POS_Item_SpuRead().getItemName("可乐").get(0).getId()).getDynamicAttr());
    }

    /** A weighing code or a PLU that another item holds is refused. */
    @Test
    public void scaleCodesAndPlusAreUnique() {
        BarcodeActivity barcodes = s.open(R.id.tv_barcode, BarcodeActivity.class);
        d.click(R.id.rb_item_add);
        d.idle(3500);
        s.addItem(barcodes, "花生", "12.8");
        s.addItem(barcodes, "瓜子", "9.9");
        RecyclerView grid = s.grid(barcodes, "默认分类");
        // The first item gets weighing code 12345 and PLU 1, which are stored.
        d.tapRow(grid, 0);
        d.type(R.id.et_code, "12345");
        d.type(R.id.et_plu, "1");
        d.menu("保存");
        d.tapRow(grid, 1);
        // The second item reuses code 12345 with a free PLU, so it is refused for the code.
        d.type(R.id.et_code, "12345");
        d.type(R.id.et_plu, "2");
        d.menu("保存");
        assertEquals("称重货号冲突", d.lastToast());
        // Code 12346 is free, but PLU 1 is held by the first item, so it is refused and only one
        // barcode row exists.
        d.type(R.id.et_code, "12346");
        d.type(R.id.et_plu, "1");
        d.menu("保存");
        assertEquals("PLU冲突", d.lastToast());
        assertEquals(1, new POS_ItemBarcodeRead().getAll().size());
        // Both the code and the PLU are now free, so a second barcode row is stored.
        d.type(R.id.et_plu, "2");
        d.menu("保存");
        assertEquals(2, new POS_ItemBarcodeRead().getAll().size());
    }

    /** A tag count is a whole number. */
    @Test
    public void tagCountIsWhole() {
        PrintTagActivity tags = s.open(R.id.tv_tag, PrintTagActivity.class);
        s.addItem(tags, "矿泉水", "2");
        d.tapRow(s.grid(tags, "默认分类"), 0);
        RecyclerView list = d.find(android.R.id.list);
        AppDriver.row(list, 0).findViewById(R.id.tv_num).performClick();
        // 1.5 is refused with a toast, and the whole number 3 is then shown in the row.
        d.keypad("1.5");
        assertEquals("请输入", d.lastToast());
        d.keypad("3");
        assertEquals("3", ((TextView) AppDriver.row(list, 0).findViewById(R.id.tv_num)).getText().toString());
    }
}
