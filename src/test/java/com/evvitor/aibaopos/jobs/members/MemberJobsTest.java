package com.evvitor.aibaopos.jobs.members;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;

/**
 * Members in a local store (J28 local search, J29 add, J30 list/edit/passwords, J34 point rules),
 * from the app's start; then the checks of the member form, the search and the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MemberJobsTest {

    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    /** Cart member label > search > "add member": fills the form, picks (or first creates) grade 金卡. */
    private void addMemberForm(String code, String name, String mobile, String password) {
        d.click(R.id.tv_code_name);
        d.click(R.id.tv_addVip);
        d.type(R.id.CustCode, code);
        d.type(R.id.CustName, name);
        d.type(R.id.CustMobile, mobile);
        d.type(R.id.Password, password);
        d.type(R.id.Password2, password);
        d.touch(R.id.tv_grade);
        RecyclerView grades = d.find(android.R.id.list);
        if (grades.getAdapter().getItemCount() == 0) {
            d.menu("新增");
            d.prompt("金卡");
        }
        d.tapRow(grades, 0);
    }

    /**
     * Adds a member; the new member's card opens and is closed with Esc, which leaves the member
     * bound to the sale; the bound member's card then unbinds it.
     */
    private void addMember(String code, String name, String mobile) {
        addMemberForm(code, name, mobile, "");
        d.click(R.id.btn_confirm);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        assertEquals(code + "(" + name + ")", d.text(R.id.tv_code_name));
        d.click(R.id.tv_code_name);
        d.click(R.id.vip_cancel);
        assertEquals("请选择会员", d.text(R.id.tv_code_name));
    }

    @Test
    public void j28_findMemberAndAttach() {
        d.newLocalStoreAndLogin();
        addMember("V001", "张三", "13911112222");
        addMember("V002", "李四", "13911113333");
        d.click(R.id.tv_code_name);
        d.type(R.id.check_vip_text, "139111");
        d.click(R.id.find_btn);
        d.tapText(d.find(R.id.recyclerView), "李四");
        assertEquals("V002", d.text(R.id.CustCode));
        d.click(R.id.check_vip);
        assertEquals("V002(李四)", d.text(R.id.tv_code_name));
    }

    @Test
    public void j29_addMember() {
        d.newLocalStoreAndLogin();
        addMemberForm("V001", "张三", "13911112222", "1234");
        d.click(R.id.btn_confirm);
        // the new member's card: a man, grade 金卡, nothing stored yet
        assertEquals("男", d.text(R.id.Sex));
        assertEquals("金卡", d.text(R.id.GradeName));
        assertEquals("￥0.00", d.text(R.id.TTLRecharge));
        assertEquals(1, count("SELECT count(*) FROM POS_Customer c JOIN POS_CustGrade g ON g.Id=c.GradeId"
                + " WHERE c.CustCode='V001' AND c.Password=? AND g.GradeName='金卡'", MD5Utils.encode("1234")));
        assertEquals(1, count("SELECT count(*) FROM POS_CustPointBalance b JOIN POS_Customer c ON c.Id=b.CustId WHERE c.CustCode='V001'"));
        d.click(R.id.check_vip);
        assertEquals("V001(张三)", d.text(R.id.tv_code_name));
    }

    @Test
    public void j30_editMemberAndPasswords() {
        d.newLocalStoreAndLogin();
        addMemberForm("V001", "张三", "13911112222", "1234");
        d.click(R.id.btn_confirm);
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
        d.click(R.id.tv_vip);
        d.waitFor(VIPActivity.class);
        openMember("张三");
        assertEquals("V001", d.text(R.id.CustCode));
        d.type(R.id.CustName, "张三丰");
        d.click(R.id.btn_confirm);
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE CustCode='V001' AND CustName='张三丰'"));
        // the list shows the new name; reset the password, then set a new one
        openMember("张三丰");
        d.click(R.id.bt_resetpwd);
        d.click(android.R.id.button1);
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE CustCode='V001' AND Password=''"));
        d.click(R.id.bt_changepwd);
        d.type(R.id.et_newPass, "5678");
        d.type(R.id.et_newPass2, "5678");
        d.click(R.id.bt_submit);
        assertEquals("修改密码成功", d.lastToast());
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE CustCode='V001' AND Password=?", MD5Utils.encode("5678")));
        // the old password is now asked for
        d.click(R.id.bt_changepwd);
        d.type(R.id.et_originalPass, "1234");
        d.type(R.id.et_newPass, "9999");
        d.type(R.id.et_newPass2, "9999");
        d.click(R.id.bt_submit);
        assertEquals("原密码输入错误，修改密码失败", d.lastToast());
    }

    // the add form's checks, the search's, a stopped card, and the cloud-only buttons of a local store
    @Test
    public void memberFormSearchAndCardChecks() {
        d.newLocalStoreAndLogin();
        addMember("V001", "张三", "13911112222");
        addMemberForm("", "李四", "13911113333", "12");
        d.click(R.id.btn_confirm);
        assertEquals("请输入会员卡号", d.lastToast());
        d.type(R.id.CustCode, "V001");
        d.click(R.id.btn_confirm);
        assertEquals("会员卡号[V001]已经存在", d.lastToast());
        d.type(R.id.CustCode, "V002");
        d.type(R.id.CustMobile, "13911112222");
        d.click(R.id.btn_confirm);
        assertEquals("手机号[13911112222]已经存在", d.lastToast());
        d.type(R.id.CustMobile, "13911113333");
        d.click(R.id.btn_confirm);
        assertEquals("请输入密码4-6位长度", d.lastToast());
        d.type(R.id.Password2, "1234");
        d.click(R.id.btn_confirm);
        assertEquals("确认密码与密码不相同", d.lastToast());
        // a stopped card is added but not offered to the sale
        d.type(R.id.Password, "1234");
        d.click(R.id.rb_Status_N);
        d.click(R.id.btn_confirm);
        assertEquals("该会员被停用或已退卡，请联系管理员！", d.lastToast());
        assertEquals(1, count("SELECT count(*) FROM POS_Customer WHERE CustCode='V002' AND Status='N'"));
        assertEquals("请选择会员", d.text(R.id.tv_code_name));

        d.click(R.id.tv_code_name);
        d.click(R.id.find_btn);
        assertEquals("请输入", d.lastToast());
        d.type(R.id.check_vip_text, "999");
        d.click(R.id.find_btn);
        assertEquals("无会员，请添加", d.lastToast());
        d.type(R.id.check_vip_text, "V001");
        d.click(R.id.find_btn);
        d.click(R.id.recharge_btn);
        assertEquals("对不起，单机版不具备此功能，请升级至云版本", d.lastToast());
        d.click(R.id.btn_charge_refund);
        assertEquals("对不起，单机版不具备此功能，请升级至云版本", d.lastToast());
        d.dialogKey(KeyEvent.KEYCODE_ESCAPE);
    }

    private void openMember(String name) {
        d.idle(500);
        d.tapText(d.current().findViewById(R.id.recyclerView), name);
    }
}
