/*
 * Runs the login screen of a POS till. On start it loads store settings, print text sizes and the
 * till number from the local database on a background task, and asks for a till number when none
 * is set. A login checks the entered account against the stored MD5 password hash off the main
 * thread. It then uses the store's handover and petty-cash parameters to post one of four message
 * codes to mHandler. handleMessage acts on these on the main thread: it shows a handover or
 * petty-cash dialog, or calls the subclass's enter(). The decisions are kept in static fields of
 * C, such as StoreId, posStaff, POSId, HandoverId, HandoverCode and StartTime, for the screens
 * that follow. On destroy it saves or clears the remembered account, runs payment-service setup
 * when C.isYun is set, and trims old log files.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.pelronex.bean.TextPrint;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.VersionBean;
import com.evvitor.aibaopos.mvp.ui.fragment.DBFixFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.LoginFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.POSClientFragment;
import com.evvitor.aibaopos.paysdk.nxh.NXHServices;
import com.evvitor.aibaopos.paysdk.sxxh.XHServices;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.aibaopos.utils.FullScreenUtil;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.dialog.VersionActivityDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.BaseConstant;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A login screen that offers login via account/password.
 */
public abstract class BaseLoginActivity extends MyActivity implements   DisposeDataListener<VersionBean> {

  // UI references.
  private AutoCompleteTextView mEmailView;
  private EditText mPasswordView;
  private Button mEmailSignInButton;
  /**
   * Holds the trimmed account captured by attemptLogin, so the confirm-dialog callback can pass it
   * to login.
   */
  private String email;
  /**
   * Holds the trimmed password captured by attemptLogin, for the same deferred call to login.
   */
  private String password;
  private TextView version;
  /**
   * Created in onCreate before super.onCreate. login reads the NeedHandover and OpenPettyCash
   * store parameters through it.
   */
  private POS_StoreParamRead mParamRead;
  /**
   * Comes from the boolean intent extra "data2". When true, initView opens LoginFragment for the
   * stored user.
   */
  private boolean passwordError;
  private ImageView btn_more;
  private CheckBox cb_remember;
  private TextView tv_name;
  private TextView tv_id;
  /**
   * Comes from the intent extra "data". When it is non-empty, it is shown on screen and must be
   * confirmed with "是" before every login.
   */
  private String tips;
  int counter = 1001;

  @Override protected int getLayoutRes() {
    return R.layout.activity_login;
  }

  /**
   * Requests any missing permissions before looking up views. mEmailSignInButton is not found
   * here; initView assigns it, so it stays null until then.
   */
  @Override protected void bindViews(Bundle savedInstanceState) {
    requestPermissions();
    mPasswordView = (EditText) findViewById(R.id.password);
    cb_remember = (CheckBox) findViewById(R.id.cb_remember);
    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_id = (TextView) findViewById(R.id.tv_id);
    version = (TextView) findViewById(R.id.Version);
    mEmailView = (AutoCompleteTextView) findViewById(R.id.email);
    btn_more = (ImageView) findViewById(R.id.btn_more);
  }

  /**
   * Both views are registered through setViewClick in initView and are told apart by reference.
   * super.onMultiClick is still called for every click.
   */
  @Override public void onMultiClick(View v) {
    if (v == mEmailSignInButton) {
      attemptLogin();
    } else if (v == btn_more) {
      showSelectDialog();
    }
    super.onMultiClick(v);
  }

  @Override protected void initView() {
    version.setText("版本号：V".concat(AppUtils.getVersionName(BaseLoginActivity.this)));
    // The account line is shown only when the stored user has a non-empty name and password and a
    // disabled flag other than 1. Otherwise the line is hidden.
    POS_User sysUser = new POS_UserRead().getItem();
    if (sysUser != null && !TextUtils.isEmpty(sysUser.getUserName()) &&
        !TextUtils.isEmpty(sysUser.getPassword()) && sysUser.getDisabled() != 1) {
      ((TextView) findViewById(R.id.text_yun_name)).setText("当前账号：" + sysUser.getUserName());
    } else {
      findViewById(R.id.text_yun_name).setVisibility(View.GONE);
    }
    this.tips = getIntent().getStringExtra("data");
    this.passwordError = getIntent().getBooleanExtra("data2", false);
    // The stored user is handed to LoginFragment as is, so it may be null here.
    if (passwordError) {
      LoginFragment loginFragment;
      loginFragment = LoginFragment.newInstance(sysUser);
      loginFragment.show(getSupportFragmentManager(), null);
    }

    if (!TextUtils.isEmpty(tips)) {
      ((TextView) findViewById(R.id.tv_tips)).setText(tips);
      findViewById(R.id.tv_tips).setVisibility(View.VISIBLE);
    }

    // Set up the login form.
    mEmailView.setOnTouchListener(new View.OnTouchListener() {
      // Index constants follow the order of getCompoundDrawables: left, top, right, bottom.
      final int DRAWABLE_LEFT = 0;
      final int DRAWABLE_TOP = 1;
      final int DRAWABLE_RIGHT = 2;
      final int DRAWABLE_BOTTOM = 3;

      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//如果图像被释放，既点击放开操作
          Drawable drawable = mEmailView.getCompoundDrawables()[DRAWABLE_RIGHT];
          LinearLayout.LayoutParams layoutParams =
              (LinearLayout.LayoutParams) mEmailView.getLayoutParams();
          if (drawable != null && event.getX() + layoutParams.leftMargin
              >= (mEmailView.getRight() - drawable.getBounds().width() - mEmailView.getPaddingRight())
              && event.getX() + layoutParams.leftMargin <= mEmailView.getRight() - mEmailView.getPaddingRight()) {
            com.evvitor.baselibrary.util.T.showLong("首次登入系统默认账户是：1001，密码：1001，请及时修改密码！");
            // Returning true consumes the tap on the icon, so the field does not also react to it.
            return true;
          }
        }
        return false;
      }
    });

    // A remembered account prefills the field and ticks the box. onDestroy later writes the field
    // back, or clears it when the box is unticked.
    String loginAccount = Sp.getLoginAccount();

    if (!TextUtils.isEmpty(loginAccount)) {
      mEmailView.setText(loginAccount);
      cb_remember.setChecked(true) ;
    }else {
      cb_remember.setChecked(false) ;
    }
    mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
    // Both views are routed through onMultiClick rather than plain click listeners.
    setViewClick(new View[] { mEmailSignInButton, btn_more });
    // Enter and key code 160, the numeric-keypad Enter, move focus to the password only on key-up.
    // Returning true for both down and up keeps the key from reaching the field's default
    // handling.
    mEmailView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_ENTER:
          case 160:
            if (KeyEvent.ACTION_UP == event.getAction()) {
              mPasswordView.requestFocus();
            }
            return true;
          default:
            break;
        }
        return false;
      }
    });
    mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME "Go" goes through performClick, so it follows the same onMultiClick path as a tap on
        // the button.
        if (id == EditorInfo.IME_ACTION_GO) {
          mEmailSignInButton.performClick();
          return true;
        }
        return false;
      }
    });
    // Enter on the password field starts a login on key-up. isNoFastClick filters out rapid
    // repeats, so one press does not start several login tasks.
    mPasswordView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_ENTER:
          case 160:
            if (KeyEvent.ACTION_UP == event.getAction()) {
              if (OnMultiClickListener.isNoFastClick()) {
                attemptLogin();
              }
            }
            return true;
          default:
            break;
        }
        return false;
      }
    });
    // initData runs last, after every listener is in place.
    initData();
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  /**
   * The database reads run in doInBackground. The labels and the till-number dialog are handled in
   * onPostExecute on the main thread, with the progress dialog covering the gap.
   */
  private void initData() {
    new AsyncTask<Void, Void, Void>() {

      // Filled on the background thread and read in onPostExecute to decide whether a till number
      // must be chosen.
      private POS_POSClient posId;

      @Override protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
      }

      @Override protected Void doInBackground(Void... params) {
        new POS_StoreRead().getItem();
        POS_StoreConfig storeConfigItem = new POS_StoreConfigRead().getItem();
        // The pay-service number and token are copied to Sp only when a config row exists and its
        // number is non-empty. Otherwise the values already stored are kept.
        if (storeConfigItem != null) {
          String payserviceCode = storeConfigItem.getPayServiceNo();
          if (!TextUtils.isEmpty(payserviceCode)) {
            Sp.setServiceNo(payserviceCode);
            Sp.setServiceToken(storeConfigItem.getPayserviceToken());
          }
        }

        posId = new POS_POSClientRead().current();

        // Print sizes derive from one stored base. For example, a base of 20 gives NORMAL 26 and
        // LARGE 32.
        TextPrint.SMALL = Sp.getPrintTextSize();
        TextPrint.NORMAL = TextPrint.SMALL + 6;
        TextPrint.LARGE = TextPrint.SMALL + 12;
        // When C.isYun is set, the stored user's password is copied into
        // BaseConstant.CommServerPwd each time the screen loads.
        if (C.isYun) {
          POS_User sysUser = new POS_UserRead().getItem();
          if (sysUser != null) {
            Logger.i("更新用户密码存储值");
            BaseConstant.CommServerPwd = sysUser.getPassword();
          }
        }
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        BaseLoginActivity.this.tv_name.setText("门店：" + C.StoreName);
        // A missing client row and a POSId of "*" are handled the same way: the POSClientFragment
        // is shown, and its callback relabels the screen from C.POSId.
        if (posId == null) {
          POSClientFragment posClientFragment = new POSClientFragment();
          posClientFragment.setListener(new MyOnClickListener() {
            @Override public void onClick(Object... index) {
              BaseLoginActivity.this.tv_id.setText("收银机编号：" + C.POSId);
            }
          });
          posClientFragment.show(getSupportFragmentManager(), null);
        } else {
          String posIdStr = posId.getPOSId();
          if (posIdStr.equals("*")) {
            POSClientFragment posClientFragment = new POSClientFragment();
            posClientFragment.setListener(new MyOnClickListener() {
              @Override public void onClick(Object... index) {
                BaseLoginActivity.this.tv_id.setText("收银机编号：" + C.POSId);
              }
            });
            posClientFragment.show(getSupportFragmentManager(), null);
          } else {
            // A real till number is made global here, and handover later stamps it on new records.
            C.POSId = posIdStr;
            BaseLoginActivity.this.tv_id.setText("收银机编号：" + posIdStr);
          }
        }
        dismissProgressDialog();
      }
    }.execute();
  }


  /**
   * mParamRead is created before super.onCreate so it is already in place for everything the base
   * class runs from onCreate.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    mParamRead = new POS_StoreParamRead();
    super.onCreate(savedInstanceState);
  }

  /**
   * Attempts to sign in with the account specified by the login form.
   * If a field is missing, the error is presented and no actual login attempt is made.
   */
  private void attemptLogin() {

    // The account is checked first. An empty account stops here with focus on that field, before
    // the password is read.
    email = mEmailView.getText().toString().trim();
    if (TextUtils.isEmpty(email)) {
      com.evvitor.baselibrary.util.T.showShort("请输入账号");
      mEmailView.requestFocus();
      return;
    }

    password = mPasswordView.getText().toString().trim();
    if (TextUtils.isEmpty(password)) {
      com.evvitor.baselibrary.util.T.showShort("请输入密码");
      mPasswordView.requestFocus();
      return;
    }

    // With tips present, login runs only from the dialog's confirm button. Choosing "否" leaves the
    // screen unchanged.
    if (!TextUtils.isEmpty(tips)) {
      new CommonConfirmDialog(BaseLoginActivity.this, tips, "是", "否").setClickLisener(
          new CommonConfirmDialog.ClickConfirmListenerInterface() {
            @Override public void doConfirm(DialogInterface dialog) {
              dialog.dismiss();
              BaseLoginActivity.this.login(email, password);
            }
          }).show();
    } else {
      BaseLoginActivity.this.login(email, password);
    }
  }

  /**
   * Codes posted to mHandler by login and handover from the background thread, and handled in
   * handleMessage on the main thread.
   */
  final private int WHAT_HANDOVER = 951;
  final private int WHAT_HANDOVER_NO = 952;
  final private int WHAT_ENTER = 953;
  final private int WHAT_CAST = 954;

  @Override protected void handleMessage(Message msg) {
    switch (msg.what) {
      // The obj is the staff id of the user's own pending handover, read through toString.
      // Confirming opens HandoverDialogFragment with the current C.posStaff as the operator.
      // Cancelling keeps the user on the login screen.
      case WHAT_HANDOVER:
        // 设置，不交班
        final String infoSring = msg.obj.toString();
        new CommonConfirmDialog(this,
            "系统设置不交班功能，必须把员工未交班记录全部交班才允许使用系统。", "确定", "取消").setClickLisener(
            new CommonConfirmDialog.ClickConfirmListenerInterface() {
              @Override public void doConfirm(DialogInterface dialog) {
                HandoverDialogFragment.show(BaseLoginActivity.this,getSupportFragmentManager(), infoSring,
                        C.posStaff.getId(),
                        C.posStaff.getStaffName());
                dialog.dismiss();
              }
            }).show();
        break;
      // The obj is a pending handover belonging to another staff member, whose name is shown in
      // red. Confirming lets the current staff hand it over on their behalf.
      case WHAT_HANDOVER_NO:
        final POS_HandoverH posHandoverH = (POS_HandoverH) msg.obj;
        new CommonConfirmDialog(this, Html.fromHtml(
            "用户[<font color=red>" + posHandoverH.getStaffName() + "</font>]未交班，"
                + "必须交班才允许使用系统，您是否继续代替交班？"), "确定", "取消").setClickLisener(
            new CommonConfirmDialog.ClickConfirmListenerInterface() {
              @Override public void doConfirm(DialogInterface dialog) {
                HandoverDialogFragment.show(BaseLoginActivity.this,getSupportFragmentManager(),
                        posHandoverH.getStaffId(),
                        C.posStaff.getId(),
                        C.posStaff.getStaffName());
                dialog.dismiss();
              }
            }).show();
        break;
      // When C.isYun is set, the request operator becomes C.CommServerAccocunt1, a colon, then the
      // trimmed account. For example, account "1001" gives that prefix followed by ":1001".
      // DatabaseInitUtil.restore runs before the subclass's enter().
      case WHAT_ENTER:
        // 直接进入系统
        if (C.isYun) {
          RequestParams.operator =
              C.CommServerAccocunt1 + ":" + mEmailView.getText().toString().trim();
        }
        DatabaseInitUtil.restore();
        enter();
        break;
      // The obj is the logged-in staff. Input that does not parse as a double keeps the dialog
      // open with a prompt. A valid amount closes the dialog and writes the handover record on a
      // background task, because handover inserts into the database.
      case WHAT_CAST:
        // 输入备用金
        final POS_Staff posStaff = (POS_Staff) msg.obj;
        EditTextKeyboardDialog editTextDialog2 =
            new EditTextKeyboardDialog(this, "请输入备用金", new EditTextKeyboardDialog.OnCallBack() {
              @Override public void onCallBack(DialogInterface dialog, String content) {
                final double PettyCash;
                try {
                  PettyCash = Double.parseDouble(content.toString());
                } catch (NumberFormatException e) {
                  com.evvitor.baselibrary.util.T.showShort("请输入备用金");
                  return;
                }
                dialog.dismiss();
                new AsyncTask<Void, Void, Void>() {

                  @Override protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                  }

                  @Override protected Void doInBackground(Void... params) {
                    handover(posStaff, PettyCash);
                    return null;
                  }

                  @Override protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dismissProgressDialog();
                  }
                }.execute();
              }
            });

        // Limits the keyboard to digits and a decimal point, so parsing mostly fails only on empty
        // input.
        editTextDialog2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextDialog2.show();
        break;
      default:
        super.handleMessage(msg);
    }
  }

  /**
   * Runs every lookup in doInBackground. Toasts go through sendMessageToast, and focus changes go
   * through mHandler.post, because views must be touched on the main thread.
   */
  public void login(final String loginAccount, final String password) {
    new AsyncTask<String, Void, Void>() {

      @Override protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
      }

      @Override protected Void doInBackground(String... params) {

        String account = params[0];
        String pwd = params[1];
        POS_Staff staff = new POS_StaffRead().login(account);
        if (staff != null) {
          // Staff whose type is StaffTypeNo.S are refused before the password is checked.
          if(StaffTypeNo.S.compareTo(staff.getStaffTypeNo()) == 0) {
            sendMessageToast("导购员不允许登录系统");
            return null;
          }
          String passWord1 = staff.getPassword();
          // The entered password is MD5-encoded and compared without regard to case against the
          // stored hash, so upper- and lower-case hex digests both match.
          String md5_pwd = MD5Utils.encode(pwd);
          if (md5_pwd.equalsIgnoreCase(passWord1)) {
            // The store and staff are made global before any branch runs, because the handover
            // dialogs and enter() read C.posStaff.
            C.StoreId = staff.getStoreId();
            C.posStaff = staff;
            U.init(true);
            // 是否交班
            boolean hand = "1".equals(mParamRead.NeedHandover().getParamValue());
            // When isSelf() returns true, the login skips every handover check and enters at once.
            if (isSelf()) {
              mHandler.sendEmptyMessage(WHAT_ENTER);
              return null;
            }

            POS_HandoverHRead read = new POS_HandoverHRead();
            // A pending handover record, status 0 as written by handover, takes priority. Its id,
            // code and start time become the current ones whatever branch follows.
            POS_HandoverH posHandoverH = read.status0();
            if (posHandoverH != null) {
              // 跟交班单
              C.HandoverId = posHandoverH.getId();
              C.HandoverCode = posHandoverH.getHandoverCode();
              C.HandoverStartTime = posHandoverH.getStartTime();
              // Parsed with the same pattern that handover uses to write StartTime.
              C.StartTime =
                  DateUtil.parseStrToDate(posHandoverH.getStartTime(), "yyyy-MM-dd HH:mm:ss");
              // 是否是本人单子
              if (account.equals(posHandoverH.getStaffCode())) {
                if (hand) {
                  mHandler.sendEmptyMessage(WHAT_ENTER);
                } else {
                  mHandler.sendMessage(mHandler.obtainMessage(WHAT_HANDOVER, posHandoverH.getStaffId()));
                }
              } else {
                // 不是本人
                mHandler.sendMessage(
                    mHandler.obtainMessage(WHAT_HANDOVER_NO, posHandoverH));
              }
            } else {
              // 开启找零备用金
              POS_StoreParam POS_PV = mParamRead.OpenPettyCash();
              // With no pending record, there are three outcomes. If hand is set and petty cash is
              // "Y", the amount is asked for. If hand alone is set, a record is created with zero
              // petty cash. Otherwise no record is written: an id and code are made in memory only
              // and the user enters.
              if (hand && "Y".equals(POS_PV.getParamValue())) {
                mHandler.sendMessage(mHandler.obtainMessage(WHAT_CAST, staff));
              } else if (hand) {
                handover(staff, 0d);
              } else {
                C.HandoverId = SqlUtils.getUUID();
                C.HandoverCode = System.currentTimeMillis() + "";
                mHandler.sendEmptyMessage(WHAT_ENTER);
              }
            }
          } else {
            // Focus returns to the password field through mHandler.post, because this runs on the
            // background thread.
            sendMessageToast("密码错误,请重新输入");
            mHandler.post(new Runnable() {
              @Override public void run() {
                mPasswordView.requestFocus();
              }
            });
          }
        } else {
          sendMessageToast("没有查询到该账号");
          mHandler.post(new Runnable() {
            @Override public void run() {
              mEmailView.requestFocus();
            }
          });
        }
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dismissProgressDialog();
      }
    }.execute(loginAccount, password);
  }

  /**
   * Called from background threads only. It writes a status-0 record holding the current start
   * time, staff, till, petty cash, a code from the current milliseconds and a created time. If the
   * insert returns -1, a RuntimeException is thrown before the globals are set or WHAT_ENTER is
   * posted.
   */
  private void handover(POS_Staff staff, double pettyCash) {
    // 创建交班单
    POS_HandoverH posHandoverH = new POS_HandoverH();
    C.StartTime = new Date();
    posHandoverH.setStartTime(
        DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss"));
    posHandoverH.setPOS_Staff(staff);
    posHandoverH.setId(SqlUtils.getUUID());
    posHandoverH.setPOSId(C.POSId);
    posHandoverH.setStatus(0);
    posHandoverH.setPettyCash(pettyCash);
    posHandoverH.setHandoverCode(System.currentTimeMillis() + "");
    posHandoverH.setCreatedTime(
        DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
    long code = new POS_HandoverHWrite().insert(posHandoverH);
    if (code == -1) {
      throw new RuntimeException("登入 POS_HandoverH 插入数据失败");
    }
    C.HandoverId = posHandoverH.getId();
    C.HandoverCode = posHandoverH.getHandoverCode();
    C.HandoverStartTime = posHandoverH.getStartTime();
    mHandler.sendEmptyMessage(WHAT_ENTER);
  }

  /**
   * Implemented by subclasses. It runs on the main thread from WHAT_ENTER, after the globals are
   * set and DatabaseInitUtil.restore has run.
   */
  abstract void enter();

  @Override protected void onDestroy() {
    super.onDestroy();
    // An empty string is stored when the box is unticked, and initView treats that as no
    // remembered account.
    if ( cb_remember.isChecked() ){
      Sp.setLoginAccount( mEmailView.getText().toString().trim() );
    } else {
      Sp.setLoginAccount("");
    }
    // When C.isYun is set, an enabled NXH payment takes precedence over XH, and only one of the
    // two runs. The NS check is separate and can apply alongside either.
    if (C.isYun) {
      POS_PaymentRead paymentRead = new POS_PaymentRead();
      POS_Payment ytPay = paymentRead.getPaymentByCode("NXH");
      POS_Payment xhPay = paymentRead.getPaymentByCode("XH");
      if (ytPay != null && !ytPay.getDisabled()) {
        NXHServices.login();
      } else if (xhPay != null && !xhPay.getDisabled()) {
        XHServices.downloadXHMerchInfo();
      }

      POS_Payment usPay = paymentRead.getPaymentByCode("NS");
      if (usPay != null && !usPay.getDisabled()) {
        SPUtils.setANNSIsFirstOrder(true);
      }
    }
    clearLoggers();
  }

  /**
   * The server's VersionNum is parsed as an integer and compared with the local version code. For
   * example, "35" against local 34 opens the update dialog, with the description added after a
   * newline when present. Equal or lower shows the up-to-date toast.
   */
  @Override public void onSuccess(VersionBean vs) {
    if ((vs.getData() != null) && (!TextUtils.isEmpty(vs.getData().getVersionNum()))
        && Integer.valueOf(vs.getData().getVersionNum()) > AppUtils.getVersionCode(BaseLoginActivity.this)) {
      VersionActivityDialog.launch(BaseLoginActivity.this,
              !TextUtils.isEmpty(vs.getData().getVerDesc()) ? "发现新版本" + "\n" + vs.getData().getVerDesc()
                      : "发现新版本",
              vs, false);
    } else {
      com.evvitor.baselibrary.util.T.showShort("当前版本为最新版");
    }
  }

  @Override public void onFailure(OkHttpException me) {
    com.evvitor.baselibrary.util.T.showLong(me.getEmsg());
  }

  /**
   * Builds a list of only the permissions not yet granted and asks for them in one call with
   * request code 1. Nothing is asked when all are already granted.
   */
  private void requestPermissions() {
    List<String> list = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.BLUETOOTH);
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.BLUETOOTH_ADMIN);
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.CAMERA);
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.VIBRATE);
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      list.add(Manifest.permission.READ_PHONE_STATE);
    }
    if (!list.isEmpty()) {
      ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
    }
  }

  /**
   * When C.isYun is not set, the dialog lists only the version item, at index 0. The handler
   * remaps that single item to case 2, so tapping it runs the version check.
   */
  private void showSelectDialog() {
    String[] arr;
    if(C.isYun){
      arr = new String[]{"下载最新数据", "下载全部数据", "更新最新版本","数据库操作"};
    }else {
      arr = new String[]{"更新最新版本"};
    }
    AlertDialog dialog = new AlertDialog.Builder(this).setTitle("更多").setItems(arr, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (arr.length == 1) which = 2; // 单机版只有“更新最新版本”
        switch (which){
          case 0:
            doDownload(false);
            break;
          case 1:
            doDownload(true);
            break;
          case 2:
            VersionRequest.getVersionDownload(BaseLoginActivity.this, true, BaseLoginActivity.this);
            break;
          case 3:
            DBFixFragment.newInstance().show(getSupportFragmentManager(),null);
            break;
        }
        dialog.dismiss();
      }
    }).create();
    dialog.getWindow().setGravity(Gravity.CENTER);
    // The window is made non-focusable before it shows, so showing it does not take focus before
    // the immersive full-screen flags are applied. The flag is cleared in onShow so the dialog can
    // still be used.
    if (isSelf()) {
      final Window window = dialog.getWindow();
      if (window != null) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
          @Override public void onShow(DialogInterface dialog) {
            FullScreenUtil.fullScreenImmersive(window.getDecorView());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          }
        });
      }
    }
    dialog.show();
  }

  /**
   * A full or partial download leads to a confirm-and-restart on success. A plain failure shows
   * its message. An image failure also restarts, with a hint that images can be downloaded again
   * later.
   */
  private void doDownload(boolean download_all) {
    new DataDownloadUtil(BaseLoginActivity.this,download_all)
        .setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
          @Override public void onDownloadSuccess() {
            new CommonConfirmDialog(BaseLoginActivity.this,"确定后将重启软件","确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
              @Override
              public void doConfirm(DialogInterface dialog) {
                U.restartApp();
              }
            }).show();
          }

          @Override public void onDownloadFail(String msg) {
            new CommonConfirmDialog(BaseLoginActivity.this,msg,"确定").show();
          }

          @Override public void onDownloadImageFail() {
            new CommonConfirmDialog(BaseLoginActivity.this,"图片下载失败，重启后在数据同步界面重新下载","确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
              @Override
              public void doConfirm(DialogInterface dialog) {
                U.restartApp();
              }
            }).show();
          }
        }).doExecuteDownload();
  }

  /***
   * 清除日志
   *
   */
  private void clearLoggers() {
    // Log files live under the external cache directory in "logger". If that directory is null,
    // the exception is caught and logged and files stays null, so nothing is deleted.
    List<File> files = null;
    try {
      String logPath = getApplicationContext().getExternalCacheDir().getPath().concat(File.separator).concat("logger");
      files = orderByDate(new File(logPath));
    }catch (Exception e){
      Logger.e(e.getMessage());
      Logger.e(Log.getStackTraceString(e));
    }
    if (files == null) {
      return;
    }

    // The newest 20 files by modification time are kept. For example, with 25 files sorted oldest
    // first, indices 0 to 4 are deleted.
    if (files.size() <= 20) {
      return;
    }

    for ( int i = 0; i < files.size() - 20 ; i++) {
      if (!files.get(i).delete()) {
        Logger.e("删除日志文件".concat(files.get(i).getName()).concat("失败"));
      }
    }

  }
  /**
   * Returns null for a missing directory or one with at most one entry. Otherwise it sorts the
   * entries oldest first. The comparator returns the sign of the long difference instead of
   * casting it to int, which could overflow and flip the order.
   */
  private List<File> orderByDate(File dir) {
    File[] fs = dir.listFiles();
    if(fs == null || fs.length <= 1){
      return null;
    }
    Arrays.sort(fs, new Comparator<File>() {
      public int compare(File file, File newFile) {
        long diff = file.lastModified() - newFile.lastModified();
        if (diff > 0)
          return 1;
        else if (diff == 0)
          return 0;
        else
          return -1;
      }

    });
    return Arrays.asList(fs);
  }

  /**
   * Back is ignored, so the login screen cannot be left with the back key.
   */
  @Override public void onBackPressed() {}

  /**
   * No instance state is restored, and the screen rebuilds from the database and intent extras.
   */
  @Override protected void restoreInstanceState(Bundle bundle) {}

  @Override protected void saveInstanceStat(Bundle bundle) {}
}
