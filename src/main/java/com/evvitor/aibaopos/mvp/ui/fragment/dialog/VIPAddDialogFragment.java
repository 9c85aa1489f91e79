/*
 * Shows a dialog form for adding a new store member or editing an existing one, and saves the
 * result to the local database and, when C.isYun is set, to the server as well. newInstance packs
 * the mode and customer into the arguments, onAttach reads them back, bindViews and initView wire
 * the views, and setView fills the form or loads the member grades. submit checks the fields in a
 * fixed order and stops at the first failure. On success it inserts through FrontProxy, which
 * reports back through handleMessage, or updates through POS_CustomerWrite, and passes the saved
 * customer to the listener. In edit mode, the reset-password and change-password buttons first
 * check the staff member's P_EDIT_VIP_PWD permission.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.PosCustgradeBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VIPAddDialogFragment extends MyDialogFragment {

  /**
   * True when creating a member and false when editing; it picks the toolbar title, which password
   * rows are visible, the uniqueness checks and the save path.
   */
  private boolean isAdd;
  /**
   * The customer being edited, read only when isAdd is false, so it stays null in add mode; submit
   * writes the form values straight into this object when editing.
   */
  private POS_Customer mCustomer;
  private RadioGroup mRg_Status;
  private RadioButton mRb_Status_Y;
  private RadioButton mRb_Status_N;
  private EditText mCustCode;
  private EditText mCustName;
  private EditText mCustMobile;
  private TextView tv_grade;
  private EditText mBirthDay;
  private RadioGroup mRg_Sex;
  private RadioButton mRb_man;
  private RadioButton mRb_woman;
  private EditText mEmail;
  private EditText mAddr;
  private EditText mPassword;
  private EditText mPassword2;
  private EditText mRemark;
  private POS_CustomerRead mRead;
  private Button btn_confirm;
  /**
   * Grade that submit requires to be non-null; it comes from the edited customer, the first loaded
   * grade, or the grade picker's callback.
   */
  private POS_CustGrade gradeSelected;
  private View ll_pwd;
  private View ll_bt_password;
  /**
   * Grade list handed to the picker; in add mode it is filled by loadConfigure or spinner, and in
   * edit mode only by the picker callback.
   */
  private List<POS_CustGrade> custGrades;
  /**
   * Receives the saved customer after an insert (via handleMessage) or an update (via
   * updatePos_customer).
   */
  private MyOnClickListener listener;


  /**
   * The mode goes under "data" and the customer under "data2", but only when it is non-null;
   * onAttach ignores "data2" in add mode.
   */
  public static VIPAddDialogFragment newInstance(POS_Customer customer, boolean isAdd) {
    Bundle args = new Bundle();
    args.putBoolean("data", isAdd);
    if (customer != null) {
      args.putSerializable("data2", customer);
    }
    VIPAddDialogFragment fragment = new VIPAddDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Called when a fragment is first attached to its context. {@link #onCreate(Bundle)} will be
   * called after this.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The arguments are read at attach time so that isAdd and mCustomer are set before bindViews
    // uses isAdd for the title and setView reads mCustomer.
    Bundle bundle = getArguments();
    isAdd = bundle.getBoolean("data");
    if (!isAdd) {
      mCustomer = (POS_Customer) bundle.getSerializable("data2");
    }
  }

  @Override
  protected void bindViews() {
    super.bindViews();
    mRg_Status = (RadioGroup) findViewById(R.id.rg_Status);
    mRb_Status_Y = (RadioButton) findViewById(R.id.rb_Status_Y);
    mRb_Status_N = (RadioButton) findViewById(R.id.rb_Status_N);
    mCustCode = (EditText) findViewById(R.id.CustCode);
    mCustName = (EditText) findViewById(R.id.CustName);
    mCustMobile = (EditText) findViewById(R.id.CustMobile);
    tv_grade = (TextView) findViewById(R.id.tv_grade);
    mBirthDay = (EditText) findViewById(R.id.BirthDay);
    mRg_Sex = (RadioGroup) findViewById(R.id.rg_Sex);
    mRb_man = (RadioButton) findViewById(R.id.rb_man);
    mRb_woman = (RadioButton) findViewById(R.id.rb_woman);
    mEmail = (EditText) findViewById(R.id.Email);
    mAddr = (EditText) findViewById(R.id.Addr);
    mPassword = (EditText) findViewById(R.id.Password);
    mPassword2 = (EditText) findViewById(R.id.Password2);
    mRemark = (EditText) findViewById(R.id.Remark);
    ll_pwd = findViewById(R.id.ll_pwd);
    ll_bt_password = findViewById(R.id.ll_bt_password);

    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setTitle(isAdd ? "新增会员" : "编辑会员");
    btn_confirm = (Button) findViewById(R.id.btn_confirm);
    // The confirm button and the toolbar save action both go through submit, so validation lives
    // in one place.
    btn_confirm.setOnClickListener((v) -> {
      submit();
    });

    // These two password buttons are handled in onMultiClick; all other clicks fall through to the
    // base class.
    setViewClick(R.id.bt_resetpwd, R.id.bt_changepwd);
  }

  @Override
  public void onMultiClick(View view) {
    switch (view.getId()) {
      case R.id.bt_resetpwd:
        // The permission check runs before any dialog opens, so a staff member without the right
        // never sees the confirmation.
        if (!C.posStaff.getPermissions("P_EDIT_VIP_PWD")) {
          T.showShort("该用户无修改会员密码权限！");
          return;
        }
        new CommonConfirmDialog(getContext(),"重置密码将置为空，确定要重置吗？", "确定", "取消")
          .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
            @Override public void doConfirm(DialogInterface di) {

              // In cloud mode the local password is cleared only after the server answers with
              // code 0; in local mode it is cleared at once. Either way, the dialog is dismissed
              // right away without waiting for the request.
              if(C.isYun) {
                VersionRequest.resetpwd(getContext(), mCustomer.getId(), new DisposeDataListener<BaseBean>() {
                  @Override public void onSuccess(BaseBean baseBean) {
                    if (baseBean.getCode() == 0) {
                      T.showLong(baseBean.getMsg());
                      new POS_CustomerWrite().resetpwd(mCustomer.getId());
                    } else {
                      T.showLong("重置失败");
                    }
                  }

                  @Override public void onFailure(OkHttpException e) {
                    T.showLong("重置失败");
                  }

                });
              } else {
                new POS_CustomerWrite().resetpwd(mCustomer.getId());
              }
                di.dismiss();
            }
          }).show();

        break;
      case R.id.bt_changepwd:
        if (!C.posStaff.getPermissions("P_EDIT_VIP_PWD")) {
          T.showShort("该用户无修改会员密码权限！");
          return;
        }
        // The change-password dialog is shown as a child fragment and gets the customer that is
        // being edited.
        CustomerChangePwdFragment.newInstance(mCustomer)
                                 .show(getChildFragmentManager(), null);
        break;
      default:
        super.onMultiClick(view);
        break;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The reader is created here, before submit can run, because submit uses it for the
    // card-number and mobile uniqueness checks.
    mRead = new POS_CustomerRead();
  }

  @Override
  protected void initView() {
    super.initView();

    setViewClick(tv_grade);
    tv_grade.setOnTouchListener(new OnUpTouchListener() {
      @Override public void onUpTouch(View v, MotionEvent event) {
        // The picker gets the current list and selection. Its callback returns the new selection
        // as objects[0] and the list as objects[1], so changes made to the list inside the picker
        // are kept for the next time it opens.
        VipGradeFragment fragment = VipGradeFragment.newInstance((ArrayList<POS_CustGrade>) custGrades, gradeSelected);
        fragment.setListener(new MyOnClickListener() {
            @Override public void onClick(Object... objects) {
              gradeSelected = (POS_CustGrade) objects[0];
              custGrades = (List<POS_CustGrade>) objects[1];
              if (gradeSelected == null) {
                tv_grade.setText("请选择");
              } else {
                tv_grade.setText(gradeSelected.getGradeName());
              }
            }
          });
        fragment.show(getChildFragmentManager(), null);
      }
    });
    // setView runs after the grade listeners are attached, because in add mode it may start
    // loading grades right away.
    setView();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Inflates menu_save, whose action_save item is routed to submit in onOptionsItemSelected.
    mActivity.getMenuInflater()
             .inflate(R.menu.menu_save, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        submit();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Loads the member grades for a new member. In cloud mode they come from the server for
   * C.StoreId and are then cached locally; otherwise spinner reads them from the local database.
   * In both cases the first grade is preselected, so a store with at least one grade needs no
   * manual choice.
   */
  private void loadConfigure() {
    if (C.isYun) {
      VersionRequest.getPosCustgrade(getContext(), C.StoreId, new DisposeDataListener<PosCustgradeBean>() {
        @Override public void onSuccess(PosCustgradeBean posCustgradeBean) {
          custGrades = posCustgradeBean.getPOS_CustGrade();

          if (custGrades != null && custGrades.size() > 0) {
            gradeSelected = custGrades.get(0);
            tv_grade.setText(gradeSelected.getGradeName());
          }

          // The cache writes run on the shared thread pool, off the UI thread. Each grade is
          // marked with isUpload 1 because it came from the server.
          C.threadPool.submit(new Runnable() {
            @Override public void run() {
              POS_CustGradeWrite custGradeWrite = new POS_CustGradeWrite();
              for (POS_CustGrade c : custGrades) {
                c.setIsUpload(1);
                custGradeWrite.replace(c);
              }
            }
          });
        }

        @Override public void onFailure(OkHttpException e) {
          T.showShort("无会员等级，请添加");
        }
      });
    } else {
      spinner();
    }
  }

  /**
   * Reads the grades that are not deleted on a background thread. It sets the selection and label
   * only in onPostExecute, which runs on the main thread where the views may be touched.
   */
  private void spinner() {
    new AsyncTask<Void,Void,Void>() {
      @Override protected Void doInBackground(Void... voids) {

        POS_CustGradeRead custGradeRead = new POS_CustGradeRead();
        custGrades = custGradeRead.getNoDelete();

        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        if (custGrades != null && custGrades.size() > 0) {
          gradeSelected = custGrades.get(0);
          tv_grade.setText(gradeSelected.getGradeName());
        }
      }
    }.execute();
  }



  /**
   * Edit mode fills every field from mCustomer, locks the card number, hides the password input
   * rows and shows the reset/change buttons. Add mode loads grades and shows the password rows
   * instead. In both modes, Enter on the mobile field moves focus to the next visible input.
   */
  private void setView() {
    if (!isAdd) {
      gradeSelected = mCustomer.getPOS_CustGrade();
      tv_grade.setText(gradeSelected != null ? gradeSelected.getGradeName() : "");
      mCustCode.setText(mCustomer.getCustCode());
      mCustCode.setEnabled(false);
      mCustName.setText(mCustomer.getCustName());
      mCustMobile.setText(mCustomer.getCustMobile());
      mEmail.setText(mCustomer.getEmail());
      mAddr.setText(mCustomer.getAddr());
      mRemark.setText(mCustomer.getRemark());
      mBirthDay.setText(mCustomer.getBirthDay());
      // compareTo returns 0 only for the same constant, so any value other than MAN checks the
      // woman button; the status check below works the same way with Y.
      if (Sex.MAN.compareTo(mCustomer.getSexE()) == 0) {
        mRb_man.setChecked(true);
      } else {
        mRb_woman.setChecked(true);
      }
      if (Status.Y.compareTo(mCustomer.getStatus()) == 0) {
        mRb_Status_Y.setChecked(true);
      } else {
        mRb_Status_N.setChecked(true);
      }

      ll_pwd.setVisibility(View.GONE);
      ll_bt_password.setVisibility(View.VISIBLE);
      mPassword.setHint("填入表示修改密码");
      mPassword2.setHint("填入表示修改密码");
      // The key is consumed only on key-up of Enter or numpad Enter; every other key returns false
      // so normal typing still works.
      mCustMobile.setOnKeyListener(new View.OnKeyListener() {
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
              mEmail.requestFocus();
              return true;
            }
          }
          return false;
        }
      });

    } else {
      loadConfigure();

      ll_pwd.setVisibility(View.VISIBLE);
      ll_bt_password.setVisibility(View.GONE);
      mCustMobile.setOnKeyListener(new View.OnKeyListener() {
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
              mPassword.requestFocus();
              return true;
            }
          }
          return false;
        }
      });
    }
  }


  /**
   * Each check shows a toast, focuses the offending field and returns without saving. The card
   * number must be unique unless it equals the edited customer's own code. The mobile number is
   * optional, but if given it must pass Regex.checkPhone, and its uniqueness is checked only when
   * adding. A grade is required.
   */
  private void submit() {
    POS_Customer customer = null;

    String custCode = mCustCode.getText()
                               .toString()
                               .trim();
    if (TextUtils.isEmpty(custCode)) {
      T.showLong("请输入会员卡号");
      mCustCode.requestFocus();
      return;
    } else {
      if (mCustomer != null && custCode.equals(mCustomer.getCustCode())) {
        // the edited customer keeps its own card number
      } else if (mRead.isCustCode(custCode)) {
        mCustCode.requestFocus();
        mCustCode.selectAll();
        T.showLong("会员卡号[" + custCode + "]已经存在");
        return;
      }
    }

    String custName = mCustName.getText()
                               .toString()
                               .trim();
    if (TextUtils.isEmpty(custName)) {
      T.showLong("请输入会员姓名");
      mCustName.requestFocus();
      return;
    }

    String custMobile = mCustMobile.getText()
                                   .toString()
                                   .trim();
    if (!TextUtils.isEmpty(custMobile)) {
      if (!Regex.checkPhone(custMobile)) {
        T.showLong("请输入正确的手机号码");
        mCustMobile.requestFocus();
        return;
      } else if (isAdd && mRead.isCustMobile(custMobile)) {
        mCustMobile.requestFocus();
        mCustMobile.selectAll();
        T.showLong("手机号[" + custMobile + "]已经存在");
        return;
      }
    }

    if (gradeSelected == null) {
      T.showShort("请选择会员级别");
      return;
    }

    // One timestamp serves all date fields, so a new member's created, join, start and end dates
    // and last update time all come from the same moment.
    Date now = new Date();
    String posCustomerId = "";
    if (isAdd) {
      customer = new POS_Customer();
      // The id is a locally generated UUID and is sent to the server too, so both sides use the
      // same id.
      posCustomerId = SqlUtils.getUUID();
      customer.setId(posCustomerId);
      customer.setStoreId(C.StoreId);
      customer.setCreatedTime(DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss"));
      customer.setJoinDate(DateUtil.parseDateToStr(now, "yyyy-MM-dd"));
      customer.setMemberEndDate(DateUtil.parseDateToStr(now, "yyyy-MM-dd"));
      customer.setMemberStartDate(DateUtil.parseDateToStr(now, "yyyy-MM-dd"));
    } else {
      // When editing, this is the same object that was passed in, so the setters below change it
      // before the password and email checks run.
      customer = mCustomer;
      posCustomerId = customer.getId();
    }
    customer.setPOS_CustGrade(gradeSelected);
    customer.setCustCode(custCode);
    customer.setCustName(custName);
    customer.setCustMobile(custMobile);
    customer.setSexE(mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN);
    customer.setStatus(mRb_Status_N.isChecked() ? Status.N : Status.Y);
    customer.setAddr(mAddr.getText()
                          .toString()
                          .trim());
    customer.setRemark(mRemark.getText()
                              .toString()
                              .trim());
    customer.setLastUpdateTime(DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss"));

    // The birthday is only overwritten when the field is non-empty, so clearing the field keeps
    // the earlier value.
    String birthDay = mBirthDay.getText()
                               .toString();
    if (!TextUtils.isEmpty(birthDay)) {
      customer.setBirthDay(birthDay);
    }

    String Password = mPassword.getText()
                               .toString()
                               .trim();
    String Password2 = mPassword2.getText()
                                 .toString()
                                 .trim();

    // Both fields are trimmed before the comparison, so two empty fields match and mean that no
    // password was given.
    if (!Password.equals(Password2)) {
      T.showLong("确认密码与密码不相同");
      mPassword2.requestFocus();
      return;
    }

    // An empty password passes, but a non-empty one shorter than 4 characters is rejected; for
    // example, "abc" fails and "abcd" passes.
    if (Password.length() != 0 && Password.length() < 4) {
      T.showLong("请输入密码4-6位长度");
      mPassword2.requestFocus();
      return;
    }

    // A new member stores the MD5 of the password, or "" when none was typed; an edited member's
    // password is replaced only when one was typed.
    if (isAdd) {
      customer.setPassword(TextUtils.isEmpty(Password) ? "" : MD5Utils.encode(Password));
    } else if (!TextUtils.isEmpty(Password)) {
      customer.setPassword(MD5Utils.encode(Password));
    }

    String email = mEmail.getText()
                         .toString()
                         .trim();
    if (!TextUtils.isEmpty(email)) {
      if (!Regex.email(email)) {
        T.showLong("请输入正确的电子邮箱地址");
        mEmail.requestFocus();
        return;
      }
    }
    // The email is stored even when empty, so clearing the field clears the member's email.
    customer.setEmail(email);

    if (isAdd) {
      if (C.isYun) {
        POS_Customer finalCustomer1 = customer;
        // The sex is sent as its ordinal in string form and the status as its enum name. The
        // password goes as plain text from the confirm field, which equals the first field after
        // the check above. Only a response code of 0 leads to the local insert, flagged isUpload
        // 1.
        VersionRequest.posCustomer(getContext(), posCustomerId , C.StoreId , custCode , custName , (mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN).ordinal() + "" , custMobile , gradeSelected.getId(), mPassword2.getText()
                                                                                                     .toString()
                                                                                                     .trim(), DateUtil.parseDateToStr(now, "yyyy-MM-dd"),  customer.getBirthDay() , customer.getEmail() , customer.getAddr(), customer.getRemark() ,(mRb_Status_N.isChecked() ? Status.N : Status.Y).name(), new DisposeDataListener<BaseBean>() {
          @Override public void onSuccess(BaseBean baseBean) {
            if (baseBean.getCode() == 0) {
              insertPos_customer(finalCustomer1 , 1);
            } else {
              T.showShort("新增失败：" + baseBean.getMsg());
            }
          }

          @Override public void onFailure(OkHttpException e) {
            T.showShort("新增失败：" + e.getEmsg());
          }

        });
      } else {
        // In local mode the member is inserted with isUpload 0.
        insertPos_customer(customer, 0);
      }
    } else {
      if (C.isYun) {
        POS_Customer finalCustomer = customer;
        // Unlike the add path, any successful HTTP response leads to the local update, whatever
        // its code; only onFailure shows an error.
        VersionRequest.modifyPosCustomer(getContext(), posCustomerId , C.StoreId , custCode , custName , (mRb_man.isChecked() ? Sex.MAN : Sex.WOMAN).ordinal() + "" , custMobile , gradeSelected.getId(), mPassword2.getText()
            .toString()
            .trim(),  customer.getBirthDay() , customer.getEmail() , customer.getAddr(), customer.getRemark() ,(mRb_Status_N.isChecked() ? Status.N : Status.Y).name(), new DisposeDataListener<BaseBean>() {
          @Override public void onSuccess(BaseBean baseBean) {
              updatePos_customer(finalCustomer);
          }

          @Override public void onFailure(OkHttpException e) {
            T.showShort("修改失败：" + e.getEmsg());
          }

        });




      } else {
        updatePos_customer(customer);
      }
    }
  }


  /**
   * The listener gets message.obj, and the dialog closes only when a listener is set; every other
   * message code goes to the base handler.
   */
  @Override protected void handleMessage(Message message) {
    switch (message.what) {
      // the customer was inserted by FrontProxy
      case 200:
        if (listener != null) {
          listener.onClick(message.obj);
          dismiss();
        }
        break;
      default:
        super.handleMessage(message);
        break;
    }
  }

  /**
   * The upload flag is set before the hand-off. FrontProxy gets mHandler, so completion arrives
   * later in handleMessage and not as a return value here.
   */
  private void insertPos_customer(POS_Customer customer, int isUpload) {
    customer.setIsUpload(isUpload);
    FrontProxy.instance()
              .customer(mHandler, customer);
  }

  /**
   * A non-zero result counts as success: a toast, the listener and dismiss. Zero keeps the dialog
   * open so the user can try again.
   */
  private void updatePos_customer(POS_Customer customer) {
    long result = new POS_CustomerWrite().updateExcludePwd(customer);
    if (result != 0) {
      T.showShort(R.string.update_success);
      if (listener != null) {
        listener.onClick(customer);
      }
      dismiss();
    } else {
      T.showShort(R.string.update_failure);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The Calendar is captured once, and the picker opens with the year set thirty years before
    // the current one and the month index at 0, which Calendar uses for January.
    final Calendar c = Calendar.getInstance();
    mBirthDay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        new DatePickerDialog(getContext(),
            // 绑定监听器(How the parent is notified that the date is set.)
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear,
                  int dayOfMonth) {
                // The month index from the picker is passed to DateUtil unchanged, and the
                // resulting text is what submit later reads as the birthday.
                mBirthDay.setText(DateUtil.parseDateToStr(year, monthOfYear, dayOfMonth));
              }
            }
            // 设置初始日期
            , c.get(Calendar.YEAR) - 30, 0, 0).show();
      }
    });

  }

  public MyOnClickListener getListener() {
    return listener;
  }

  /**
   * Overrides the base setter so the listener is kept in this class's own field, which
   * handleMessage and updatePos_customer both read.
   */
  @Override public void setListener(MyOnClickListener listener) {
    this.listener = listener;
  }

  /**
   * Supplies the layout that the base class inflates and that bindViews looks up views in.
   */
  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_add_vip;
  }
}
