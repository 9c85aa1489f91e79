/*
 * Runs the point-of-sale main screen, with two panes and a takeout order counter. bindViews finds
 * the toolbar views and calls initFragment, which puts the item list, table and checkout fragments
 * in the right pane, the buy list and table overview in the left pane, and a menu fragment beside
 * them. The show methods keep one fragment visible per pane by hiding its siblings in the same
 * transaction. Key-up events build a scan code in mEt_scan, and Enter in onKeyDown looks that code
 * up in the background and broadcasts ACTION_ITEM_ADD. When C.isYun is set, the activity binds
 * BindService through MyServiceConnection and keeps the takeout badge count in step with server
 * queries and service callbacks.
 */
package com.evvitor.aibaopos.mvp.ui.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.carson.badgeview.BadgeImageView;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.NetworkChangedReceiver;
import com.evvitor.aibaopos.app.receive.USBReceiver;
import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.MainContract;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.mvp.contract.WXSalesContract;
import com.evvitor.aibaopos.mvp.presenter.MainPresenter;
import com.evvitor.aibaopos.mvp.presenter.TakeoutPresenter;
import com.evvitor.aibaopos.mvp.presenter.WXSalesPresenter;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TakeoutActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainTableFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainTableOverviewFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AffirmSKUFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.HandoverDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SearchFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.AdUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.OrderDifferentPresentation;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.view.dialog.CustomProgress;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMainActivity extends MyActivity<MainPresenter> implements MainContract.View, MainGatheringFragment.BackInterface {

    /**
     * onActivityResult compares against this code to rebuild the item list or switch to checkout.
     * It is public so other screens can start activities with it.
     */
    public static final int requestCode = 54;
    /**
     * Set in onCreate by casting this to MainActivity, so an instance of any other subclass fails
     * there with a ClassCastException.
     */
    private static MainActivity mMainActivity;
    public MainGatheringFragment mGatheringFragment;
    protected EditText mEt_scan;
    protected View mFragmentRight;
    protected MainBuyListFragment mBuyFragment;
    protected View mFragmentLeft;
    private Toolbar mToolBar;
    /**
     * 门店名称
     */
    private TextView mTv_StoreName;
    private CheckBox mCb_loc;
    private TextView mTv_staff_info;
    /**
     * 交接班
     */
    private TextView mTv_handover;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * When true, one Enter press with an empty scan field is swallowed and the flag is reset to
     * false.
     */
    private boolean isSearch = false;
    private MenuItem menuItem;
    public ItemsFragment mainItemFragment;
    private MainTableFragment tableFragment;
    private BadgeImageView biv_takeout;
    /**
     * Used both to start TakeoutActivity and, on return, to re-register the service listener and
     * refetch the badge count.
     */
    private static final int REQUEST_CODE_TAKEOUT = 717;
    public MainTableOverviewFragment tableOverviewFragment;
    public MainMenuFragment mainMenuFragment;


    /**
     * 模拟第二屏 展示
     */
    private OrderDifferentPresentation mOrderDifferentPresentation;

    /**
     * Created in onCreate. addItem(String) uses these readers on its background thread: the SKU
     * reader first, then the SPU reader.
     */
    POS_Item_SkuRead skuRead;
    POS_Item_SpuRead spuRead;

    public static MainActivity getThis() {
        return mMainActivity;
    }

    public MainBuyListFragment getMainBuyListFragment() {
        return mBuyFragment;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        removeFragment(null);
        EventBus.getDefault().register(this);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mTv_StoreName = (TextView) findViewById(R.id.tv_StoreName);
        mCb_loc = (CheckBox) findViewById(R.id.cb_loc);
        mTv_staff_info = (TextView) findViewById(R.id.tv_staff_info);
        mFragmentRight = findViewById(R.id.fragment_right);
        mFragmentLeft = findViewById(R.id.fragment_left);
        mEt_scan = (EditText) findViewById(R.id.et_scan);
        mTv_handover = (TextView) findViewById(R.id.tv_handover);
        biv_takeout = (BadgeImageView) findViewById(R.id.biv_takeout);
        //设置点击事件
        setViewClick(
                new int[]{
                        R.id.tv_box,
                        R.id.search_view
                });

        initFragment(savedInstanceState);
    }


    /**
     * 注意 点餐界面
     */
    protected void initFragment(Bundle savedInstanceState) {
        initAutoOrder();
        //先点菜，再结账
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        //mFragmentRight 右屏显示
        mainItemFragment = ItemsFragment.newInstance(5);
        beginTransaction.add(mFragmentRight.getId(), mainItemFragment, "mainItemFragment");

        tableFragment = new MainTableFragment();
        beginTransaction.add(mFragmentRight.getId(), tableFragment, "mainItemFragment");

        mGatheringFragment = new MainGatheringFragment();
        beginTransaction.add(mFragmentRight.getId(), mGatheringFragment, "mGatheringFragment");


        mBuyFragment = new MainBuyListFragment();
        beginTransaction.add(mFragmentLeft.getId(), mBuyFragment, "mBuyFragment");

        tableOverviewFragment = new MainTableOverviewFragment();
        beginTransaction.add(mFragmentLeft.getId(), tableOverviewFragment, null);
        beginTransaction.add(R.id.menu, mainMenuFragment = new MainMenuFragment(), "mainMenuFragment");
        beginTransaction.commit();
        mainMenuFragment.setBuyFragment(mBuyFragment);
        mGatheringFragment.setOnListener(mBuyFragment);

        FragmentTransaction ift_hide = getSupportFragmentManager().beginTransaction();
        ift_hide.show(mBuyFragment);
        ift_hide.hide(tableOverviewFragment);
        ift_hide.hide(mGatheringFragment);
        ift_hide.show(mainItemFragment);
        ift_hide.hide(tableFragment);
        ift_hide.commit();

        if (!C.gathering_mode) {//切换合并支付显示
            FragmentTransaction ift_gathering = getSupportFragmentManager().beginTransaction();
            ift_gathering.hide(mainItemFragment);
            ift_gathering.show(mGatheringFragment);
            ift_gathering.commit();
        }
    }

    /**
     * Does anything only when C.isYun is true. The badge tag starts as the Integer 0, because
     * increment, decrement and onMultiClick later cast the tag to int. conn is created before
     * bindService, and onDestroy unbinds only when conn is non-null.
     */
    private void initAutoOrder() {
        if (C.isYun) {
            setViewClick(
                    new View[]{
                            biv_takeout
                    }
            );
            biv_takeout.showBadge("0");
            biv_takeout.setTag(0);
            conn = new MyServiceConnection();
            getClassifiedNotConfirmOrder();

            Intent intent = new Intent(this, BindService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * Stays null unless C.isYun is true. The takeout click that uses it without a null check is
     * registered only in that same case.
     */
    private MyServiceConnection conn;

    @Override
    public void back() {
        showItemFragment();
    }

    /**
     * In gathering mode the item list is brought back only if it is hidden. Otherwise checkout
     * stands in for the item list, so checkout is shown instead.
     */
    public void showItemFragment() {
        if (C.gathering_mode) {
            if (mainItemFragment.isHidden()) {
                FragmentTransaction transaction = hideFragmentRight();
                transaction.show(mainItemFragment);
                transaction.commitAllowingStateLoss();
            }
        } else {
            showGatheringFragment();
        }
    }

    /**
     * Like the other show methods, this acts only when the target is hidden, and hides the other
     * right-pane fragments in the same transaction. commitAllowingStateLoss lets it run even after
     * the activity state has been saved.
     */
    public void showTableFragment() {
        if (tableFragment.isHidden()) {
            FragmentTransaction transaction = hideFragmentRight();
            transaction.show(tableFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * The left-pane counterpart: hides the buy list and shows the table overview in one faded
     * transaction.
     */
    public void showTableOverviewFragment() {
        if (tableOverviewFragment.isHidden()) {
            FragmentTransaction transaction = hideFragmentLeft();
            transaction.show(tableOverviewFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Brings the buy list back in the left pane, hiding the table overview.
     */
    public void showBuyFragment() {
        if (mBuyFragment.isHidden()) {
            FragmentTransaction transaction = hideFragmentLeft();
            transaction.show(mBuyFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = hideFragmentRight();
            transaction.remove(fragment);
            transaction.show(mainItemFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns an uncommitted transaction with a fade transition that hides all three right-pane
     * fragments. The caller must show one of them and commit, or the pane is left empty.
     */
    protected FragmentTransaction hideFragmentRight() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.hide(mainItemFragment);
        transaction.hide(mGatheringFragment);
        transaction.hide(tableFragment);
        return transaction;
    }

    /**
     * Same contract as hideFragmentRight, for the two left-pane fragments.
     */
    protected FragmentTransaction hideFragmentLeft() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.hide(mBuyFragment);
        transaction.hide(tableOverviewFragment);
        return transaction;
    }

    /**
     * 显示结算界面
     */
    public void showGatheringFragment() {
        if (mGatheringFragment.isHidden()) {
            FragmentTransaction transaction = hideFragmentRight();
            transaction.show(mGatheringFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Lets the checkout fragment reset its own views first. Then, when not in gathering mode,
     * checkout becomes the right-pane default again.
     */
    public void gathering_mode() {
        mGatheringFragment.dismissVisibility();
        if (!C.gathering_mode) {
            showGatheringFragment();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mUsbReceiver);
        unregisterReceiver(networkChangedReceiver);
        if (mOrderDifferentPresentation != null) mOrderDifferentPresentation.dismiss();
        super.onDestroy();
        if (conn != null)
            unbindService(conn);
    }

    private void buyVisibility(int visibility) {
        mFragmentRight.setVisibility(visibility);
    }

    /**
     * An empty code is ignored. The database lookup runs in doInBackground, trying an SKU by item
     * code and then an SPU by code. onPostExecute runs on the UI thread: a miss shows a confirm
     * dialog that clears the scan field when confirmed, and a hit goes to the overload below.
     */
    protected void addItem(final String code) {
        if (TextUtils.isEmpty(code)) return;
        AsyncTask<String, Void, BaseBean> baseBeanAsyncTask = new AsyncTask<String, Void, BaseBean>() {
            String code;
            double price = -1;
            double weight = -1;

            @Override
            protected BaseBean doInBackground(String... params) {
                code = params[0];
                BaseBean baseBean = skuRead.getItemCode0(code);

                if (baseBean == null) {
                    baseBean = spuRead.code(code);
                }
                return baseBean;
            }

            @Override
            protected void onPostExecute(BaseBean result) {
                if (result == null) {
                    new CommonConfirmDialog(BaseMainActivity.this, "没有找到商品编号为【".concat(code).concat("】的商品"), "确定", false)
                            .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface dialog) {
                                    mEt_scan.setText("");
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    addItem(result, price, weight);
                }

            }
        };
        baseBeanAsyncTask.execute(code);
    }

    /**
     * Any result that is not a POS_Item_Sku is cast to POS_Item_Spu. A status of "1" stops the add
     * for either kind. An SKU is broadcast straight away as ACTION_ITEM_ADD. An SPU with more than
     * one SKU, or with one SKU and more than one addition group, opens AffirmSKUFragment so the
     * user can choose. Otherwise its first SKU is broadcast, so the SPU must hold at least one
     * SKU.
     */
    private void addItem(BaseBean result, double price, double weight) {
        if (result instanceof POS_Item_Sku) {
            POS_Item_Sku posItem = (POS_Item_Sku) result;
            if ("1".equals(posItem.getStatus())) {
                com.evvitor.baselibrary.util.T.showShort(getString(R.string.halt_sales));
                return;
            }

            Intent intent = new Intent("ACTION_ITEM_ADD");
            intent.putExtra("data", posItem);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } else {
            POS_Item_Spu posItem = (POS_Item_Spu) result;
            if ("1".equals(posItem.getStatus())) {
                com.evvitor.baselibrary.util.T.showShort(getString(R.string.halt_sales));
                return;
            }
            mCb_loc.isChecked();
            List<POS_Item_Sku> skuList = posItem.getPosSKU();
            if (skuList.size() > 1) {//有规格参数的
                AffirmSKUFragment
                        .newInstance(posItem)
                        .show(getSupportFragmentManager(), null);
            } else {
                if (posItem.getPosAdditionGroups().size() > 1) {//有做法的
                    AffirmSKUFragment
                            .newInstance(posItem)
                            .show(getSupportFragmentManager(), null);
                } else {
                    POS_Item_Sku sku = skuList.get(0);
                    Intent intent = new Intent("ACTION_ITEM_ADD");
                    intent.putExtra("data", sku);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    protected void initView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AdUtil().copyAdPic(BaseMainActivity.this);
                DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays = dm.getDisplays();
                // A customer-facing presentation goes on the second display only when at least two
                // displays exist and Sp.getDifferent() returns true.
                if (displays.length >= 2 && Sp.getDifferent()) {
//            模拟第二屏
                    if (Build.VERSION.SDK_INT >= 23) {
                        mOrderDifferentPresentation = new OrderDifferentPresentation(BaseMainActivity.this, displays[1]);
                        // From Android 11 a presentation's window context only takes its own type
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                            mOrderDifferentPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        mOrderDifferentPresentation.show();
                    } else {
                        // Below API 23 the presentation window is given the system-alert type
                        // instead of the overlay type.
                        mOrderDifferentPresentation = new OrderDifferentPresentation(BaseMainActivity.this, displays[1]);
                        mOrderDifferentPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        mOrderDifferentPresentation.show();
                    }
                }

                //        门店名称
                setStoreName();
                // The staff name and staff code are shown on two lines.
                mTv_staff_info.setText(C.posStaff.getStaffName() + "\n" + C.posStaff.getStaffCode());

                // The handover button is shown and made clickable only when the NeedHandover store
                // parameter value is "1"; otherwise it is removed from the layout.
                if ("1".equals(new POS_StoreParamRead().NeedHandover().getParamValue())) {
                    mTv_handover.setVisibility(View.VISIBLE);
                    mTv_handover.setOnClickListener(BaseMainActivity.this);
                } else {
                    mTv_handover.setVisibility(View.GONE);
                }
            }
        }, 500);
    }


    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.biv_takeout:
                // The listener is removed so badge updates stop while TakeoutActivity is open. The
                // current count from the badge tag is passed to that activity, and the
                // REQUEST_CODE_TAKEOUT branch of onActivityResult restores the listener.
                conn.removeReceiverListener();//移除监听
                Intent intent = new Intent(this, TakeoutActivity.class);
                intent.putExtra("data", (int) biv_takeout.getTag());
                startActivityForResult(intent, REQUEST_CODE_TAKEOUT);
                break;
            case R.id.search_view:
                SearchFragment
                        .newInstance()
                        .show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_box:
                openCashbox();
                break;
            case R.id.tv_handover:
                // The handover dialog opens only when the buy list agrees to the handover. The
                // current staff id is passed for both of the dialog's id arguments.
                boolean isCanHandover = mBuyFragment.handover();
                if (isCanHandover) {
                    HandoverDialogFragment.show(
                            this,
                            getSupportFragmentManager(), C.posStaff.getId(), C.posStaff.getId(), C.posStaff.getStaffName()
                    );
                }

                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    /**
     * Called from initView and again from onPOS_Store whenever a POS_Store event is posted.
     */
    public void setStoreName() {
        mTv_StoreName.setText(C.StoreName);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) this;

        spuRead = new POS_Item_SpuRead();
        skuRead = new POS_Item_SkuRead();
        initToolBar();
        usbReceiver();
        networkChangedReceiver();
    }

    /**
     * The drawer toggle becomes the drawer listener, so its icon follows the open and closed
     * state; onPostCreate syncs it.
     */
    protected void initToolBar() {
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //实例化左侧抽屉整个布局
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //实例化ActionBarDrawerToggle达到三横杠的效果
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolBar, R.string.drawer_open, R.string.drawer_close);
        // 添加按钮 并监听开关状态
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
    }

    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * 同步抽屉开关状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's restored open or closed state.
        mActionBarDrawerToggle.syncState();
    }

    /**
     * 网络变化
     */

    private NetworkChangedReceiver networkChangedReceiver;

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts for the whole time the activity exists.
     */
    private void networkChangedReceiver() {
        networkChangedReceiver = new NetworkChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangedReceiver, filter);
    }

    private USBReceiver mUsbReceiver;

    /**
     * 注册USB广播事件
     */
    private void usbReceiver() {
        // Listens for USB device attach and detach.
        mUsbReceiver = new USBReceiver();
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, usbFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A staff member with P_CASHBOX opens the cash box right away on C.threadPool, off the UI
     * thread. Otherwise AuthFragment asks for another staff login, and the box opens only if that
     * staff member holds P_CASHBOX.
     */
    private void openCashbox() {
        if (!C.posStaff.getPermissions("P_CASHBOX")) {
            AuthFragment fragment = AuthFragment.newInstance("开钱箱");
            fragment.show(getSupportFragmentManager(), null);
            fragment.setListener(new AuthFragment.OnResultListener() {
                @Override
                public void onResult(POS_Staff posStaff) {
                    if (posStaff.getPermissions("P_CASHBOX")) {
                        C.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                PrintUtils.openCashbox(BaseMainActivity.this);
                            }
                        });
                        com.evvitor.baselibrary.util.T.showShort("授权成功");
                    } else {
                        com.evvitor.baselibrary.util.T.showShort("该账号没有开钱箱权限");
                    }
                }
            });
        } else {
            C.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    PrintUtils.openCashbox(BaseMainActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //使icon显示
        if (menu != null) {
            // The class is matched by simple name, and setOptionalIconsVisible is called through
            // reflection so overflow items show their icons. Any reflection failure is printed and
            // the menu still opens normally.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 means the first press
     * always prompts.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        if (C.gathering_mode) {
            if (!mGatheringFragment.isHidden()) {
                back();
                return;
            }
        }
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            com.evvitor.baselibrary.util.T.showShort("再按一次返回键直接退出".concat(getString(R.string.app_name)));
            firstTime = secondTime;
        } else {
            if (!C.isYun) {
                MyApp.getContext().exit();
            } else {//上传数据
                // Automatic upload is turned off for this instance, and executeUpdate starts the
                // upload. The app exits after the upload finishes or after a login failure.
                new UploadDataUtils(this) {
                    @Override
                    public boolean isAutoUpload() {
                        return false;
                    }
                }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                    CustomProgress progressDialog;

                    @Override
                    public void onPreExecute() {
                        progressDialog = CustomProgress.show(BaseMainActivity.this, "数据上传中，请稍等...", false, null);
                    }

                    @Override
                    public void onProgressUpdate(int type, List<TableBean> list, String s) {
                        StringBuilder builder = new StringBuilder();
                        for (TableBean table : list) {
                            builder.append("状态:".concat(type == 1 ? "成功" : "失败").concat("; 同步数量:").concat(String.valueOf(table.getDataList().size())).concat("; 表:").concat(table.getTableName()).concat("; ").concat(s).concat("\n"));
                        }
                        L.d(builder.toString());
                        if (type != 1) {
                            com.evvitor.baselibrary.util.T.showShort("数据上传失败！");
                        }
                    }

                    @Override
                    public void onPostExecute(boolean b) {
                        progressDialog.dismiss();
                        //退出软件
                        MyApp.getContext().exit();
                    }

                    @Override
                    public void onLoginFail(OkHttpException failEvent) {
                        //退出软件
                        MyApp.getContext().exit();
                    }
                }).executeUpdate();
            }
        }
    }

    /**
     * Set when onKeyDown handles Enter, so the matching Enter key-up is swallowed too and not
     * passed on to the fragments.
     */
    private boolean isConsume;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (66 == msg.getKeyCode()) {
            String scan = mEt_scan.getText().toString();
            if (!TextUtils.isEmpty(scan)) {
                mEt_scan.setText("");
                addItem(scan);
                isConsume = true;
                return true;
            } else if (isSearch) {
                isSearch = false;
                isConsume = true;
                return true;
            } else if (mGatheringFragment.isHidden() && !mBuyFragment.isHidden()) {//默认点餐后显示结账界面
                if (OnMultiClickListener.isNoFastClick()) {
                    showGatheringFragment();
                    isConsume = true;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, msg);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.out.println("onKeyUp event = ".concat(event.toString()));

        if (66 == event.getKeyCode()) {//回车键已在onKeyDown中处理
            if (isConsume) {
                isConsume = false;
                return true;
            }
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {//数字键
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {//字母键
            if ((event.getMetaState() & KeyEvent.META_CAPS_LOCK_ON) == KeyEvent.META_CAPS_LOCK_ON
                    || (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON) {
                mEt_scan.append(String.valueOf((char) (keyCode + 'A' - KeyEvent.KEYCODE_A)));
                //A-Z
            } else {
                mEt_scan.append(String.valueOf((char) (keyCode + 'a' - KeyEvent.KEYCODE_A)));
                //a-z
            }
            return true;
        } else if (KeyEvent.KEYCODE_MINUS == keyCode) {//减号 -
            mEt_scan.append("-");
            return true;
        } else if (KeyEvent.KEYCODE_F8 == keyCode) {//搜索
            SearchFragment
                    .newInstance()
                    .show(getSupportFragmentManager(), null);
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9 && mGatheringFragment.isHidden()) {//小键盘数字键
            mEt_scan.append(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
            return true;
        } else if (KeyEvent.KEYCODE_DEL == keyCode && !"".equals(mEt_scan.getText().toString())) {//删除
            mEt_scan.setText("");
            return true;
        } else if (KeyEvent.KEYCODE_MOVE_END == keyCode) {//开钱箱
            openCashbox();
            return true;
        }

        // Remaining keys go to checkout, then the buy list, then the item list. The first fragment
        // that returns true consumes the key; if none does, the key goes to super.
        if (mGatheringFragment.onKeyUp(keyCode, event)) {

        } else if (mBuyFragment.onKeyUp(keyCode, event)) {

        } else if (mainItemFragment.onKeyUp(keyCode, event)) {

        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOS_Store(POS_Store store) {
        setStoreName();
    }

    @Override
    public void onActivityResult(int request, int result, final Intent intent) {
        if (result == 551) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }
        if (request == requestCode) {
            if (!C.gathering_mode) {//切换合并支付显示
                showGatheringFragment();
            } else {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                boolean visible = mainItemFragment.isVisible();
                beginTransaction.remove(mainItemFragment);
                mainItemFragment = ItemsFragment.newInstance(5);
                beginTransaction.add(mFragmentRight.getId(), mainItemFragment, null);

                if (visible) {
                    beginTransaction.hide(mGatheringFragment);
                    beginTransaction.hide(tableFragment);
                    beginTransaction.hide(tableOverviewFragment);
                    beginTransaction.show(mainItemFragment);
                } else {
                    beginTransaction.hide(mainItemFragment);
                    beginTransaction.hide(mGatheringFragment);
                    beginTransaction.show(tableFragment);
                    beginTransaction.show(tableOverviewFragment);
                }
                beginTransaction.commitAllowingStateLoss();
            }
        } else if (request == 366) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            boolean visible = tableFragment.isVisible();
            beginTransaction.remove(tableFragment);
            tableFragment = new MainTableFragment();
            beginTransaction.add(mFragmentRight.getId(), tableFragment, null);

            if (visible) {
                beginTransaction.hide(mainItemFragment);
                beginTransaction.hide(mGatheringFragment);
                beginTransaction.show(tableFragment);
                beginTransaction.show(tableOverviewFragment);
            } else {
                beginTransaction.hide(mGatheringFragment);
                beginTransaction.hide(tableFragment);
                beginTransaction.hide(tableOverviewFragment);
                beginTransaction.show(mainItemFragment);
            }
            beginTransaction.commitAllowingStateLoss();
        } else if (REQUEST_CODE_TAKEOUT == request) {//处理外卖结果
            // Undoes the listener removal made in onMultiClick and refetches the real count from
            // the server.
            conn.addReceiverListener();
            getClassifiedNotConfirmOrder();
        } else
            super.onActivityResult(request, result, intent);
    }

    /**
     * e、m 待确认数量
     */
    private void getClassifiedNotConfirmOrder() {
        TakeoutRequest.getClassifiedNotConfirmOrder(
                this,
                null,
                false,
                new DisposeDataListener<ClassifiedNotConfirmOrder>() {
                    @Override
                    public void onSuccess(ClassifiedNotConfirmOrder result) {
                        if (result.getCode() == 0) {
                            int count = 0;
                            List<String> m = result.getData().getM();
                            if (m != null) count += m.size();
                            List<String> e = result.getData().getE();
                            if (e != null) count += e.size();
                            biv_takeout.showBadge(String.valueOf(count));
                            biv_takeout.setTag(count);
                        } else {
                            if (!TextUtils.isEmpty(result.getMsg()))
                                com.evvitor.baselibrary.util.T.showShort(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException event) {

                    }
                }
        );
    }

    /**
     * The table's sale is loaded into the buy list only if the menu accepts switching to
     * SalesType.N.
     */
    public void tableBuy(pos_salestable salesTable) {
        if (mainMenuFragment.selectType(SalesType.N, false)) {//默认点菜模式
            mBuyFragment.refreshTable(salesTable, null);
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (msg.obj != null) com.evvitor.baselibrary.util.T.showLong(msg.obj.toString());
                break;
            case 200:
                SalesParam salesParam = (SalesParam) msg.obj;
                if (salesParam.salesTable != null) {
                    Intent intent = new Intent("MainTableFragment.ACTION_ITEM_UPDATE");
                    intent.putExtra("data", salesParam.salesTable.getTableId());
                    LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }

    }


    /**
     * Connects BindService callbacks to the takeout badge and to the takeout and WX sales
     * presenters. It is also the View those presenters report back to.
     */
    class MyServiceConnection implements ServiceConnection, BindService.ReceiverListener, TakeoutContract.View, WXSalesContract.View {
        private BindService bindService;
        TakeoutPresenter mTakeoutPresenter;


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bindService = ((BindService.MyBinder) service).getService();
            bindService.addReceiverListener(this);
            mTakeoutPresenter = new TakeoutPresenter(this);
            wxSalesPresenter = new WXSalesPresenter(this);
            wxdcNotConfirmMqMsg(true);
        }


        @Override
        public void meituanDealOrderMqMsg(String msg, String dateStr) {
            increment();//数量加一
        }

        @Override
        public void meituanDealOrderMqMsg(boolean b) {
            autoReceive(b);
        }

        @Override
        public void elmDealOrderMqMsg(String msg, String dateStr) {
            increment();//数量加一
        }

        @Override
        public void elmDealOrderMqMsg(boolean b) {
            autoReceive(b);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Both methods are null-guarded, because the service may not have connected yet.
         */
        public void removeReceiverListener() {
            if (bindService != null) bindService.removeReceiverListener(this);
        }

        public void addReceiverListener() {
            if (bindService != null) bindService.addReceiverListener(this);
        }

        private void autoReceive(boolean isElmOrder) {
            mTakeoutPresenter.autoReceive(isElmOrder);
        }

        @Override
        public void increment() {
            int count = (int) biv_takeout.getTag() + 1;
            biv_takeout.showBadge(String.valueOf(count));
            biv_takeout.setTag(count);
            autoReceive(false);
        }

        @Override
        public void doConfirmRsvOrder_success(final WaimaiOrder.RecordsBean recordsBean) {
            mTakeoutPresenter.doDeliveryRsvOrder(recordsBean);
            C.threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    POS_StoreParamRead posStoreParamRead = new POS_StoreParamRead();
                    boolean isTakeoutCustomer = posStoreParamRead.isTakeoutCustomer();
                    boolean isTakeoutPrivate = posStoreParamRead.isTakeoutPrivate();
                    boolean isTakeoutLabel = posStoreParamRead.isTakeoutLabel();
                    boolean isTakeoutKitchen = posStoreParamRead.isTakeoutKitchen();
                    SalesParam salesParam = mTakeoutPresenter.orm(recordsBean, "countWaitReceive", isTakeoutCustomer, isTakeoutPrivate, isTakeoutLabel, isTakeoutKitchen);
                    mTakeoutPresenter.print(mHandler, salesParam, false);
                }
            });
        }


        @Override
        public void decrementE() {
            decrement();
        }

        @Override
        public void decrementM() {
            decrement();
        }

        /**
         * Posted to mHandler so the badge changes happen on the handler's thread. The count stops
         * at 0: a tag of 0 gives -1, which is reset to 0.
         */
        public void decrement() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int count = ((int) biv_takeout.getTag()) - 1;
                    if (count < 0) count = 0;
                    biv_takeout.showBadge(String.valueOf(count));
                    biv_takeout.setTag(count);
                }
            });

        }

        @Override
        public Context getC() {
            return BaseMainActivity.this.getBaseContext();
        }

        @Override
        public Handler getHandler() {
            return mHandler;
        }


        private WXSalesPresenter wxSalesPresenter;

        @Override
        public void wxdcNotConfirmMqMsg(boolean isAccept) {
            wxSalesPresenter.wxdcNotConfirmMqMsg(isAccept);
        }
    }


}
