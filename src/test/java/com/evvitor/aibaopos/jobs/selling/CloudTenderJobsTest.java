package com.evvitor.aibaopos.jobs.selling;

import android.view.KeyEvent;

import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.view.dialog.VipPasswordCheckDialog;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J13 stored value (AD) and credit (SZ) in a cloud store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudTenderJobsTest extends CloudTill {

    /** The back office's item and member, with a card password and 100.00 stored. */
    @Before
    public void memberWithStoredValue() {
        item("0001", "蛋糕", 30);
        put("POS_CustGrade", "id", "g1", "GradeName", "金卡", "DiscountRate", 100, "DiscountType", "99", "DiscountTypeName", "无");
        put("POS_Customer", "id", "c1", "CustCode", "V001", "CustName", "王五", "CustMobile", "13911112222",
                "GradeId", "g1", "Status", "Y", "sex", 1, "Password", MD5Utils.encode("1234"));
        cloud.balance(storeId, "c1").put("ttlRecharge", 100.0);
    }

    /** Scans the cake, attaches member V001 (F10, search, 选择) and opens the pay panel. */
    private void ringUpForMember() {
        d.scan("0001");
        d.key(KeyEvent.KEYCODE_F10);
        d.type(R.id.check_vip_text, "V001");
        d.click(R.id.find_btn);
        d.idle(1500);
        d.click(R.id.check_vip);
        d.click(R.id.btn_ok);
    }

    /** The member's card password in VipPasswordCheckDialog. */
    private void password(String pw) {
        assertTrue(d.dialog() instanceof VipPasswordCheckDialog);
        d.type(R.id.et_password, pw);
        d.click(R.id.bt_confirm);
    }

    @Test
    public void j13_storedValueAndCredit() {
        signIn();
        // stored value: the pay panel offers 储值卡 for a member; the card password is asked
        ringUpForMember();
        d.key(KeyEvent.KEYCODE_ENTER);
        password("9999");
        assertEquals("密码错误", d.lastToast());
        password("1234");
        d.until(() -> new POS_SalesHRead().getAll().size() == 1);
        assertEquals(70.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
        POS_SalesH sale = new POS_SalesHRead().getAll().get(0);
        assertEquals("AD", new POS_SalesPayRead().salesId(sale.getId()).get(0).getPayCode());

        // credit: the same member takes a second cake on account
        ringUpForMember();
        d.tender("SZ");
        d.key(KeyEvent.KEYCODE_ENTER);
        password("1234");
        d.until(() -> new POS_SalesHRead().getAll().size() == 2);
        assertEquals(1, cloud.charges(storeId).size());
        assertEquals(30.0, cloud.charges(storeId).get(0).getDoubleValue("ttLAmt"), 0.001);
        assertEquals(30.0, cloud.balance(storeId, "c1").getDoubleValue("ttlChargeAccount"), 0.001);
        assertEquals(70.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
    }
}
