/*
 * Shows the shift handover summary for an open handover record, lets the user post it, and can
 * then upload data and exit the app. The static show method looks up the staff member's open
 * handover record on a worker thread and opens a HandoverDialogFragment with it as an argument.
 * onAttach reads that argument back into mHandoverH, bindViews and initView fill the header
 * fields, and onActivityCreated loads payment, sales, recharge and charge totals in the
 * background, writing them into mHandoverH and the views. Pressing the handover button stamps the
 * end time, sets status 1, saves the record in a transaction, optionally prints, and then runs the
 * upload-and-exit step.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustRechargeLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交班对话框
 */
public class BaseHandoverDialogFragment extends MyDialogFragment {

    /**
     * List of per-payment totals, backed by payInfo through the adapter built in
     * onActivityCreated.
     */
    ListView mRecyclerView;
    TextView mTTLRechargeAmtView;
    TextView mTTLReturnAmtView;
    TextView mttLFreeView;
    TextView mTTLAmtView;
    TextView TTLSalesAmtView;
    TextView TTLVoidAmtView;
    TextView mTTLReverseAmtView;
    TextView mTvTTLChargeAmt;
    TextView mTvTTLChargeRefundAmt;
    /**
     * Open handover record taken from the fragment arguments; the loading task adds the totals to
     * it and exit() saves it.
     */
    POS_HandoverH mHandoverH;

    private TextView mStartTime;
    private TextView mStaffName;
    private TextView mPOSId;
    private TextView PettyCash;
    private TextView mEndTime;
    private Button mBtn_handover;
    private Button mBtn_exit;
    private Button mBt_cancel;
    private CheckBox HOIsNeedPrint;

    /**
     * Captured once in setView and used for both the shown end time and the timestamps saved in
     * exit(), so the displayed and stored times match.
     */
    private Date endTime;
    /**
     * Null until the loading task runs; each map supplies the PayName, PayCode and PayAmt keys
     * read by the payment adapter.
     */
    ArrayList<HashMap<String, String>> payInfo;
    private CustomProgress progressDialog;
    /**
     * Store parameter row behind the print checkbox; a value of "Y" means checked.
     */
    private POS_StoreParam hoIsNeedPrint;
    ListView mLvCharge;
    /**
     * Display lines of the form key + currency + amount, built from mChargeRefundInfo and also
     * passed to the handover printout.
     */
    ArrayList<String> mHandoverDetailChargeRefunds = new ArrayList<>();
    ArrayAdapter mChargeRefundAdapter;
    /**
     * Running sum of detail amounts per pay name, rebuilt on each load.
     */
    HashMap<String, Double> mChargeRefundInfo = new HashMap<>();

    /**
     * Entry point for callers: it validates the ids, loads the open record off the UI thread, then
     * shows the dialog. PostingStaffName may be empty, but both ids must be present.
     */
    public static void show(BaseActivity activity,
                            FragmentManager manager,
                            String staffId, String postingStaffId,
                            String PostingStaffName/*执行交班员工*/) {

        // Either id being null or empty throws before any database work or progress dialog starts.
        if (TextUtils.isEmpty(staffId)) throw new NullPointerException("缺少 StaffId 参数");
        if (TextUtils.isEmpty(postingStaffId)) throw new NullPointerException("缺少 postingStaffId 参数");
        new AsyncTask<Void, Void, POS_HandoverH>() {

            @Override
            protected void onPreExecute() {
                activity.showProgressDialog();
            }

            @Override
            protected POS_HandoverH doInBackground(Void... voids) {

                // A null result means this staff member has nothing to hand over, so no dialog is
                // opened.
                POS_HandoverH pos_handoverH = new POS_HandoverHRead().status0(staffId);
                if (pos_handoverH == null) {
                    // doInBackground runs on a worker thread, so the toast is posted back to the
                    // UI thread.
                    activity.runOnUiThread(() -> T.showShort("未查询到需要交班的信息"));
                    Logger.e("未查询到需要交班的信息，StaffId：" + staffId);
                    return null;
                }
                //赋予员工信息
                pos_handoverH.setPostingStaffId(postingStaffId);
                pos_handoverH.setPostingStaffName(PostingStaffName);
                return pos_handoverH;
            }

            @Override
            protected void onPostExecute(POS_HandoverH handoverH) {
                activity.dismissProgressDialog();
                // With no record, only the progress dialog is dismissed.
                if (handoverH != null) {
                    HandoverDialogFragment dialog = new HandoverDialogFragment();
                    Bundle bundle = new Bundle();
                    // The key "pos_handoverH" must match the one read in onAttach.
                    bundle.putSerializable("pos_handoverH", handoverH);
                    dialog.setArguments(bundle);
                    dialog.show(manager, null);
                }
            }
        }.execute();
    }

    @Override
    public void onAttach(Context context) {
        // The record is read before super.onAttach so it is set before any later lifecycle call.
        // setView dereferences mHandoverH without a null check, so the dialog needs this argument.
        Bundle args = getArguments();
        if (args != null) {
            Serializable pos_handoverH = args.getSerializable("pos_handoverH");
            mHandoverH = (POS_HandoverH) pos_handoverH;
        }
        super.onAttach(context);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        fullHeight();
        mTTLAmtView = (TextView) findViewById(R.id.TTLAmt);
        mRecyclerView = (ListView) findViewById(R.id.recyclerView);
        mStaffName = (TextView) findViewById(R.id.StaffName);
        mPOSId = (TextView) findViewById(R.id.POSId);
        mStartTime = (TextView) findViewById(R.id.StartTime);
        PettyCash = (TextView) findViewById(R.id.PettyCash);
        mEndTime = (TextView) findViewById(R.id.endTime);
        TTLSalesAmtView = (TextView) findViewById(R.id.TTLSalesAmt);
        mTTLRechargeAmtView = (TextView) findViewById(R.id.TTLRechargeAmt);
        mttLFreeView = (TextView) findViewById(R.id.TTLFree);
        mTTLReturnAmtView = (TextView) findViewById(R.id.TTLReturnAmt);
        TTLVoidAmtView = (TextView) findViewById(R.id.TTLVoidAmt);
        mTTLReverseAmtView = (TextView) findViewById(R.id.TTLReverse);
        HOIsNeedPrint = (CheckBox) findViewById(R.id.HOIsNeedPrint);

        mBtn_handover = (Button) findViewById(R.id.btn_handover);
        mBtn_exit = (Button) findViewById(R.id.btn_exit);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);
        Vu.setBackgroundTintList(mBtn_handover, mBtn_exit, mBt_cancel);
        mTvTTLChargeAmt = (TextView) findViewById(R.id.tv_handover_ttl_charge_amt);
        mTvTTLChargeRefundAmt = (TextView) findViewById(R.id.tv_handover_ttl_charge_refund_amt);
        mLvCharge = (ListView) findViewById(R.id.lv_handover_charge);

        // The checkbox starts from the stored parameter, and each toggle writes it back at once,
        // so the choice carries over to later handovers.
        hoIsNeedPrint = new POS_StoreParamRead().HOIsNeedPrint();
        HOIsNeedPrint.setChecked("Y".equals(hoIsNeedPrint.getParamValue()));
        HOIsNeedPrint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            hoIsNeedPrint.setParamValue(HOIsNeedPrint.isChecked() ? "Y" : "N");
            new POS_StoreParamWrite().update(hoIsNeedPrint);
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // setView runs here, which sets endTime before the handover button can reach exit().
        setViewClick(new View[]{mBt_cancel, mBtn_exit, mBtn_handover});
        setView();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_cancel) {
            dismiss();
        } else if (v == mBtn_exit) {
            //退出
            MyApp.getContext().exit();
        } else if (v == mBtn_handover) {//交班
            // Saves the handover and then, depending on isRightActivity, uploads and exits.
            exit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * 交班并退出
     */
    private synchronized void exit() {
        // The record update runs on a worker thread inside a write transaction. It uses endTime
        // from setView, and the printout uses payInfo and the charge lines filled by the
        // onActivityCreated task.
        new AsyncTask<Void, Void, Boolean>() {

            private boolean isNeedPrintChecked;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
                // The checkbox is read here on the UI thread so doInBackground never touches the
                // view.
                isNeedPrintChecked = HOIsNeedPrint.isChecked();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                SQLiteDatabase writableDatabase = PosHelper.instance().getWrite();
                try {
                    writableDatabase.beginTransaction();
                    //更新交班单状态，传入交班表
                    String strDate = DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss");
                    mHandoverH.setEndTime(strDate);
                    mHandoverH.setPostingTime(strDate);
                    // Splitting the "yyyy-MM-dd HH:mm:ss" string on its space keeps only the date
                    // part for the handover date.
                    mHandoverH.setHandoverDate(strDate.split(" ")[0]);
                    mHandoverH.setLastUpdateTime(strDate);
                    mHandoverH.setStatus(1);
                    long writeResult = new POS_HandoverHWrite().update(mHandoverH);
                    // Returning before setTransactionSuccessful makes the endTransaction call in
                    // finally roll the update back.
                    if (writeResult == -1) return false;
                    writableDatabase.setTransactionSuccessful();
                    //打印
                    if (isNeedPrintChecked) {
                        // Printing happens after the transaction is marked successful but before
                        // it is ended in finally.
                        PrintUtils.handover(mActivity, mHandoverH, payInfo, mHandoverDetailChargeRefunds, false);
                    }
                    return true;
                } catch (NumberFormatException exc) {
                    Logger.e(exc, "交班并退出");
                } finally {
                    writableDatabase.endTransaction();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {

                mActivity.dismissProgressDialog();
                // The dialog closes whether or not the save succeeded; failure only shows a toast.
                dismiss();
                if (aBoolean) {
                    // The upload and exit step runs only when isRightActivity returns true.
                    if (isRightActivity()) uploadAndExit();
                } else {
                    T.showShort("交班失败");
                }
            }
        }.execute();
    }

    /**
     * Returns false here, so after a successful handover nothing more happens unless an overriding
     * class returns true.
     */
    protected boolean isRightActivity() {
        return false;
    }

    private void uploadAndExit() {

        // When C.isYun is false, the app exits at once with no upload.
        if (C.isYun) {

            new UploadDataUtils(getContext()) {
                @Override
                public boolean isAutoUpload() {
                    return true;
                }
            }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                @Override
                public void onPreExecute() {
                    // The progress dialog is stored in the field so onPostExecute can dismiss it.
                    progressDialog = CustomProgress.show(getContext(), "数据上传中，请稍等...", false, null);
                }

                @Override
                public void onProgressUpdate(int responseCode, List<TableBean> uploadTaleList, String errorMsg) {
                    // Builds one log line per uploaded table with the shared response code and
                    // error message, and logs it at debug level.
                    StringBuilder builder = new StringBuilder();
                    for (TableBean tableBean : uploadTaleList) {
                        builder.append("状态:");
                        builder.append(responseCode == 1 ? "成功" : "失败");
                        builder.append("; 同步数量：");
                        builder.append(tableBean.getDataList().size());
                        builder.append("; 表：");
                        builder.append(tableBean.getTableName());
                        builder.append("; ");
                        builder.append(errorMsg);
                        builder.append("\n");
                    }

                    L.d(builder.toString());
                }

                @Override
                public void onPostExecute(boolean isSuccess) {
                    progressDialog.dismiss();
                    MyApp.getContext().exit();
                }

                @Override
                public void onLoginFail(OkHttpException error) {
                    // A login failure during upload also exits the app, and this callback shows no
                    // progress dismissal.
                    MyApp.getContext().exit();
                }
            }).executeUpdate();
        } else {
            MyApp.getContext().exit();
        }
    }

    private void setView() {

        // The label depends on the host activity; the action is the same exit() either way.
        mBtn_handover.setText(mActivity instanceof LoginActivity ? "交班" : "交班并退出");

        endTime = new Date();
        mEndTime.setText(DateUtil.parseDateToStr(endTime, "yyyy-MM-dd HH:mm:ss"));
        mStartTime.setText(mHandoverH.getStartTime());
        mStaffName.setText(mHandoverH.getStaffName().concat("（").concat(mHandoverH.getStaffCode()).concat("）"));
        mPOSId.setText(mHandoverH.getPOSId());
        PettyCash.setText(Decimal.money￥(C.currency, mHandoverH.getPettyCash()));
        // Every total starts as the currency followed by the double_zero string; the loading task
        // overwrites the ones it finds data for.
        TTLSalesAmtView.setText(C.currency.concat(getString(R.string.double_zero)));
        mTTLRechargeAmtView.setText(C.currency.concat(getString(R.string.double_zero)));
        mttLFreeView.setText(C.currency.concat(getString(R.string.double_zero)));
        mTTLReturnAmtView.setText(C.currency.concat(getString(R.string.double_zero)));
        TTLVoidAmtView.setText(C.currency.concat(getString(R.string.double_zero)));
        mTTLReverseAmtView.setText(C.currency.concat(getString(R.string.double_zero)));
        mTTLAmtView.setText(C.currency.concat(getString(R.string.double_zero)));

        // The charge and repayment section is made visible only when either total is positive;
        // otherwise it keeps its layout visibility.
        if (mHandoverH.getTTLChargeAmt() > 0 || mHandoverH.getTTLRepayAmt() > 0) {
            findViewById(R.id.ly_handover_charge_info).setVisibility(View.VISIBLE);
            mTvTTLChargeAmt.setText(String.format("%s %s%s", "赊账金额",
                    C.currency,
                    MyDecimal.getMoney(mHandoverH.getTTLChargeAmt())));
            mTvTTLChargeRefundAmt.setText(String.format("%s %s%s", "还款金额",
                    C.currency,
                    MyDecimal.getMoney(mHandoverH.getTTLRepayAmt())));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getContext();
        if (context == null) return;
        // The adapter is created now but attached only after the load finishes, because getCount
        // dereferences payInfo, which is null until then.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return payInfo.size();
            }

            @Override
            public HashMap<String, String> getItem(int position) {
                return payInfo.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // super.getView supplies the simple_list_item_1 TextView, which is then recoloured
                // and given new text.
                TextView view = (TextView) super.getView(position, convertView, parent);

                HashMap<String, String> item = getItem(position);

                if (item != null) {
                    view.setTextColor(getResources().getColor(R.color.text_red));
                    String payName = item.get("PayName");
                    String payCode = item.get("PayCode");
                    // Row text is name(code) + currency + amount to two decimals; a row missing a
                    // name or code keeps the default text from super.getView.
                    if (payName != null && payCode != null)
                    view.setText(
                            payName.concat("(")
                                    .concat(payCode)
                                    .concat(")").concat(C.currency)
                      .concat(Decimal.getTwoDecimals(item.get("PayAmt"))));
                }
                return view;
            }
        };
        //赊账
        mChargeRefundAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return mHandoverDetailChargeRefunds.size();
            }

            @Override
            public String getItem(int position) {
                return mHandoverDetailChargeRefunds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(getResources().getColor(R.color.text_red));
                view.setText(getItem(position));
                return view;
            }
        };

        // The load and the cash box opening start 300 ms after the activity is created.
        mHandler.postDelayed(() -> {
            new AsyncTask<Void, Void, Void>() {

                Cursor summarize;
                private HashMap mapRecharge;

                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    Read read = new Read();
                    // Payment totals and the sales summary cover everything since the handover
                    // start time.
                    payInfo = read.payInfo(mHandoverH.getStartTime());

                    summarize = read.handoverSummarize(mHandoverH.getStartTime());
                    //在后台线程中加载游标数据
                    summarize.getCount();

                    //充值统计
                    mapRecharge = new POS_CustRechargeLedgerRead().getHandoverRechargeSum(mHandoverH.getStartTime());

                    POS_Payment pos_payment = new POS_PaymentRead().rb();
                    // Cash is the sales payments plus recharge ledger payments for the payment
                    // returned by rb(), plus petty cash; for example 80 + 30 + 100 gives a TTLCash
                    // of 210.
                    double sumPayAmt = new POS_SalesPayRead().sumPayAmt(pos_payment.getId(), mHandoverH.getStartTime());
                    double sumPayAmt1 = new POS_CustRechargeLedgerRead().sumPayAmt(pos_payment.getId(), mHandoverH.getStartTime());
                    mHandoverH.setTTLCash(sumPayAmt + sumPayAmt1 + mHandoverH.getPettyCash());

                    //计算赊账、还款
                    List<POS_HandoverDetail> posHandoverDetails = new POS_HandoverDetailRead().getById(mHandoverH.getId());
                    // Both collections are cleared so a repeated load does not add amounts twice.
                    mChargeRefundInfo.clear();
                    mHandoverDetailChargeRefunds.clear();
                    for (POS_HandoverDetail posHandoverDetail : posHandoverDetails) {
                        // Only "SZB" details are summed. Those with a blank pay name go under
                        // "免还", and the rest go under their pay name; for example blank rows of 10
                        // and 5 give a "免还" entry of 15.
                        if (posHandoverDetail.getDocType().equals("SZB")) {
                            String payName = posHandoverDetail.getPayName();
                            if (TextUtils.isEmpty(payName)) {
                                if (mChargeRefundInfo.containsKey("免还")) {
                                    double aDouble = mChargeRefundInfo.get("免还");
                                    double payAmt = posHandoverDetail.getPayAmt();
                                    payAmt += aDouble;
                                    mChargeRefundInfo.put("免还", payAmt);
                                } else {
                                    mChargeRefundInfo.put("免还", posHandoverDetail.getPayAmt());
                                }
                            } else {
                                if (mChargeRefundInfo.containsKey(payName)) {
                                    double addPayAmt = mChargeRefundInfo.get(payName);
                                    addPayAmt += posHandoverDetail.getPayAmt();
                                    mChargeRefundInfo.put(payName, addPayAmt);
                                } else {
                                    mChargeRefundInfo.put(payName, posHandoverDetail.getPayAmt());
                                }
                            }
                        }
                    }
                    if (mChargeRefundInfo.size() > 0) {
                        // The entries come out in HashMap order, so the order of the displayed
                        // lines is not fixed.
                        for (Map.Entry<String, Double> entry : mChargeRefundInfo.entrySet()) {
                            mHandoverDetailChargeRefunds.add(
                                    entry.getKey()
                                            .concat(C.currency)
                            .concat(MyDecimal.getMoney(entry.getValue())));
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Without a summary cursor nothing is filled in, and the progress dialog stays
                    // up.
                    if (summarize == null) return;

                    double ttlSalesAmt = 0;
                    int ttlTicket = 0;
                    // Columns are read by position: 0 is the sales type, 1 the amount and 2 the
                    // ticket count. Each amount is rounded to two decimals before it is used.
                    while (summarize.moveToNext()) {
                        String salesType = summarize.getString(0);
                        String amt = Decimal.getTwoDecimals(summarize.getDouble(1));
                        int ticket = summarize.getInt(2);
                        if (SalesType.N.name().equals(salesType) || SalesType.W.name().equals(salesType)) {
                            // N and W rows add to both the sales amount and the ticket count. R, V
                            // and C rows set the return, void and reverse totals, and other types
                            // are ignored.
                            ttlSalesAmt += Double.parseDouble(amt);
                            ttlTicket += ticket;
                        } else if (SalesType.R.name().equals(salesType)) {
                            mTTLReturnAmtView.setText(C.currency.concat(amt));
                            mHandoverH.setTTLReturntAmt(Double.parseDouble(amt));
                            mHandoverH.setTTLReturntTicket(ticket);
                        } else if (SalesType.V.name().equals(salesType)) {
                            TTLVoidAmtView.setText(C.currency.concat(amt));
                            mHandoverH.setTTLVoidAmt(Double.parseDouble(amt));
                            mHandoverH.setTTLVoidTicket(ticket);
                        } else if (SalesType.C.name().equals(salesType)) {
                            mTTLReverseAmtView.setText(C.currency.concat(amt));
                            mHandoverH.setTTLReverseAmt(Double.parseDouble(amt));
                            mHandoverH.setTTLReverseTicket(ticket);
                        }
                    }

                    summarize.close();
                    mHandoverH.setTTLSalesTicket(ttlTicket);
                    String decimals = Decimal.getTwoDecimals(ttlSalesAmt);
                    mHandoverH.setTTLSalesAmt(Double.parseDouble(decimals));
                    TTLSalesAmtView.setText(C.currency.concat(decimals));

                    // A missing RechargeAmt leaves the recharge total at its earlier value, while
                    // an empty one is treated as the double_zero string.
                    String rechargeAmt = (String) mapRecharge.get("RechargeAmt");
                    if (rechargeAmt != null) {
                        if (TextUtils.isEmpty(rechargeAmt)) rechargeAmt = getString(R.string.double_zero);
                        mHandoverH.setTTLRechargeAmt(Double.parseDouble(rechargeAmt));//充值金额
                        mTTLRechargeAmtView.setText(C.currency.concat(rechargeAmt));//充值存入
                    }

                    String freeAmt = (String) mapRecharge.get("FreeAmt");
                    if (freeAmt != null && !TextUtils.isEmpty(freeAmt)) {
                        mHandoverH.setTTLFreeAmt(Double.parseDouble(freeAmt));
                        mttLFreeView.setText(C.currency.concat(freeAmt));
                    }
                    // Turnover adds the void, return and reverse amounts as stored, with no sign
                    // change; for example sales 100, void 5, return 10 and reverse 0 give 115.
                    mHandoverH.setTtlTurnoverAmt(Double.parseDouble(decimals) + mHandoverH.getTTLVoidAmt()
                            + mHandoverH.getTTLReturntAmt() + mHandoverH.getTTLReverseAmt());
                    double mTTLTurnoverAmt = mHandoverH.getTtlTurnoverAmt();
                    // The grand total adds recharge and petty cash to turnover; for example 115 +
                    // 50 + 200 gives 365.
                    decimals = Decimal.getTwoDecimals(mTTLTurnoverAmt + mHandoverH.getTTLRechargeAmt() + mHandoverH.getPettyCash());
                    mHandoverH.setTTLAmt(Double.parseDouble(decimals));
                    mTTLAmtView.setText(C.currency.concat(decimals));

                    // The adapters are attached only here, once payInfo and the charge lines
                    // exist.
                    mRecyclerView.setAdapter(adapter);

                    mLvCharge.setAdapter(mChargeRefundAdapter);
                    mActivity.dismissProgressDialog();
                }
            }.execute();

            //打开钱箱
            C.printPool.execute(() -> {
                PrintUtils.openCashbox(context);
            });
        }, 300L);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        // Layout inflated for this dialog; bindViews looks up its views by id.
        return R.layout.fragment_handover_dialog;
    }

}
