/*
 * Drives a customer-facing Presentation on a secondary Display that mirrors the current sale. It
 * listens on EventBus, starting from the constructor, and handles each event on the main thread.
 * OrderDifferentEvent refreshes the item list, the last-item panel and the totals, or shows change
 * due. ChangeAmtEvent overwrites the discount and total. POS_CustomerEvent shows or hides member
 * details. initView also starts a one-second clock and builds an image carousel from png/jpg files
 * in C.AD_DRC. onStart and onStop register and unregister the subscriber and restart and stop the
 * clock, so both follow the display's visibility.
 */
package com.evvitor.aibaopos.view.dialog;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.eventbus.ChangeAmtEvent;
import com.evvitor.aibaopos.eventbus.OrderDifferentEvent;
import com.evvitor.aibaopos.eventbus.POS_CustomerEvent;
import com.evvitor.aibaopos.mvp.ui.adapter.OrderPresentationAdapter;
import com.evvitor.aibaopos.mvp.ui.adapter.UltraPagerAdapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.tmall.ultraviewpager.UltraViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 副屏
 */
public class OrderDifferentPresentation extends Presentation {


    private OrderPresentationAdapter mOrderPresentationAdapter;
    private RecyclerView mRecyclerView;

    private TextView tv_item;
    private TextView tv_salesQty;
    private TextView tv_salesPrice;
    private TextView tv_salesAmt;
    private TextView tv_salesPrices;
    private TextView tv_discount;
    private TextView tv_salesQtys;
    private TextView tv_welcome;
    private TextView tv_time;
    private TextView tv_dueIn;
    private LinearLayout dueInLayout;
    private TextView tv_weigh;
    private LinearLayout weighLayout;
    private TextView tv_vip;
    private LinearLayout layout_vip;

    /**
     * Created with the constructing thread's looper; the clock posts its updates to it.
     */
    Handler handler = new Handler();

    private Runnable clockRunnable;

    public OrderDifferentPresentation(Context context, Display display) {
        super(context, display);
        // Registering here lets events arrive before onStart; onStart checks isRegistered so the
        // subscriber is not registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_different);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // clockRunnable stays null until initView runs. Removing pending posts first means only
        // one one-second chain runs after a restart.
        if (clockRunnable != null) {
            handler.removeCallbacks(clockRunnable);
            handler.postDelayed(clockRunnable, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; after a stop, the next onStart registers again.
        EventBus.getDefault().unregister(this);
        if (clockRunnable != null) {
            handler.removeCallbacks(clockRunnable);
        }
    }

    private void initView() {
        tv_item = findViewById(R.id.tv_item_last);
        tv_salesQty = findViewById(R.id.tv_salesQty_last);
        tv_salesPrice = findViewById(R.id.tv_salesPrice_last);
        tv_salesAmt = findViewById(R.id.tv_salesAmt_last);

        mRecyclerView = findViewById(R.id.recyclerView);
        tv_salesQtys = findViewById(R.id.tv_salesQtys);
        tv_discount = findViewById(R.id.tv_discount);
        tv_salesPrices = findViewById(R.id.tv_salesPrices);
        tv_time = findViewById(R.id.tv_time);
        tv_welcome = findViewById(R.id.tv_welcome);
        dueInLayout = findViewById(R.id.layout_dueIn);
        tv_dueIn = findViewById(R.id.tv_dueIn);
        weighLayout = findViewById(R.id.layout_weigh);
        tv_weigh = findViewById(R.id.tv_weigh);
        layout_vip = findViewById(R.id.layout_vip);
        tv_vip = findViewById(R.id.tv_vip);

        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        mOrderPresentationAdapter = new OrderPresentationAdapter();
        mRecyclerView.setAdapter(mOrderPresentationAdapter);
        //欢迎语
        tv_welcome.setText(Sp.getWelcome());
        //时间栏
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                tv_time.setText(DateUtil.parseDateToStr(new Date(), "yyyy年MM月dd HH:mm:ss"));
                //每秒更新一次时间
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(clockRunnable, 1000);
        //轮播图
        File file = new File(C.AD_DRC);
        // Creates the ad folder if it is missing, so listing it can find a directory.
        if (!file.exists()) {
            file.mkdir();
        }
        // The name match is case-sensitive: "a.jpg" is accepted but "a.JPG" and "a.jpeg" are not.
        File[] files = file.listFiles(pathname -> {
            if (pathname.isFile()) {
                if (pathname.getName().endsWith(".png") || pathname.getName().endsWith(".jpg")) {
                    return true;
                }
            }
            return false;
        });
        List<File> files1 = new ArrayList<>();
        // 将所有图片保存集合中
        if (files == null || files.length == 0) {
            // 当没有图片时添加一张空图片
            files1.add(null);
        } else {
            files1.addAll(Arrays.asList(files));
        }

        UltraViewPager ultraViewPager = findViewById(R.id.ultra_viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);  //左右滑动
        UltraPagerAdapter adapter = new UltraPagerAdapter();
        adapter.setDatas(files1);
        ultraViewPager.setAdapter(adapter);
        //初始化内置的indicator
        ultraViewPager.initIndicator();
        //如果需要对内置indicator做属性改变, 需要在UltraViewPager.initIndicator()之后设置
        ultraViewPager.getIndicator()
                //设置indicator方向
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                //设置选中状态的focus color
                .setFocusColor(Color.GREEN)
                //设置普通状态的normal color
                .setNormalColor(Color.WHITE)
                //设置圆点半径大小
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getResources().getDisplayMetrics()));
        //设置圆点的gravity
        //必须在最后调用build()方法, 不然不会生效
        ultraViewPager.getIndicator()
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .build();

        // Looping is enabled only with two or more pages; a single image or the null placeholder
        // does not loop.
        if (adapter.getCount() > 1) {
            ultraViewPager.setInfiniteLoop(true);
        } else {
            ultraViewPager.setInfiniteLoop(false);
        }
        //设置幻灯片播放的间隔时间
        ultraViewPager.setAutoScroll(Sp.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDifferentEvent(OrderDifferentEvent event) {
        // An event with no detail list carries only the change due, so the list and the totals are
        // left as they are.
        if (event.getPos_salesDetails() != null) {
            mOrderPresentationAdapter.notifyDataSetChanged(event.getPos_salesDetails());
            updateOrderInfoView();
            // 当添加了新的元素时, 滚动到最底部
            if (mOrderPresentationAdapter.getItemCount() != 0) {
                // Scrolling to the index count − 1 keeps the latest line visible; the check above
                // avoids scrolling to −1 on an empty list.
                mRecyclerView.smoothScrollToPosition(mOrderPresentationAdapter.getItemCount() - 1);
            }
            if (dueInLayout.getVisibility() == View.VISIBLE) {
                // Any change to the list hides a change-due amount left over from the previous
                // payment.
                dueInLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(event.getDueIn())) {//找零
            if (dueInLayout.getVisibility() != View.VISIBLE) {
                dueInLayout.setVisibility(View.VISIBLE);
            }
            // Change due is shown with two decimals, and the last-item panel is cleared to blank
            // name and quantity and ¥0 amounts.
            tv_dueIn.setText(Decimal.getTwoDecimals(event.getDueIn()));
            tv_item.setText("");
            tv_salesQty.setText("");
            tv_salesPrice.setText(MyDecimal.getMoney￥(0D));
            tv_salesAmt.setText(MyDecimal.getMoney￥(0D));
        }

    }

    /**
     * 更新订单信息列表信息
     */
    private void updateOrderInfoView() {
        // 获取最后一个item
        double retailPrice = 0D;
        if (mOrderPresentationAdapter.getData() == null || mOrderPresentationAdapter.getData().size() == 0) {
            tv_item.setText("");
            tv_salesQty.setText("");
            tv_salesPrice.setText(MyDecimal.getMoney￥(0D));
            tv_salesAmt.setText(MyDecimal.getMoney￥(0D));
            tv_weigh.setText(MyDecimal.getQty(0D));
            weighLayout.setVisibility(View.INVISIBLE);
        } else {
            // The last row shown is index getItemCount() − 1 in getData(), the item added most
            // recently.
            POS_SalesDetail POS_SalesDetail = mOrderPresentationAdapter.getData().get(mOrderPresentationAdapter.getItemCount() - 1);
            // 1.更新最后一项商品信息
            tv_item.setText(POS_SalesDetail.getItemName());
            // The quantity is followed directly by the unit name, for example "2" + "kg" shows as
            // "2kg".
            tv_salesQty.setText(MyDecimal.getQty(POS_SalesDetail.getSalesQty()) + POS_SalesDetail.getUnitName());
            tv_salesPrice.setText(MyDecimal.getMoney￥(POS_SalesDetail.getSalesPrice()));
            tv_salesAmt.setText(MyDecimal.getMoney￥(POS_SalesDetail.getSalesAmt()));
            // For items measured by weight (MeasureFlag.Z), the sales quantity is also shown as
            // the weight and the weigh panel becomes visible.
            if (POS_SalesDetail.getMeasureFlag().compareTo(MeasureFlag.Z) == 0) {//散装/称重
                tv_weigh.setText(MyDecimal.getQty(POS_SalesDetail.getSalesQty()));
                if (weighLayout.getVisibility() != View.VISIBLE) {
                    weighLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (weighLayout.getVisibility() == View.VISIBLE) {
                    weighLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        //汇总
        double salesQty = 0D;
        double salesAmt = 0D;
        for (POS_SalesDetail salesDetail : mOrderPresentationAdapter.getData()) {
            // Combo children are rows of their own and already priced in their parent.
            if (!"G".equals(salesDetail.getItemType()) && !TextUtils.isEmpty(salesDetail.getParentId())) continue;
            salesQty += salesDetail.getSalesQty();
            salesAmt += salesDetail.getSalesAmt();
            retailPrice += salesDetail.getRetailPrice() * salesDetail.getSalesQty();
            // Add-ons live only in posChild.
            if (salesDetail.getPosChild() != null && !"G".equals(salesDetail.getItemType()))
                for (POS_SalesDetail child : salesDetail.getPosChild()) {
                    salesAmt += child.getSalesAmt();
                    retailPrice += child.getRetailPrice() * child.getSalesQty();
                }
        }
        tv_salesQtys.setText(MyDecimal.getQty(salesQty));

        // Discount is retail total minus sales total. For example, retail 10.00 × 2 = 20.00 and
        // sales 18.00 show as 2.00.
        tv_discount.setText(Decimal.getTwoDecimals(retailPrice - salesAmt));
        tv_salesPrices.setText(MyDecimal.getMoney￥(salesAmt));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAmtEvent(ChangeAmtEvent event) {
        // These values replace the totals from updateOrderInfoView until the next list event
        // recomputes them.
        tv_discount.setText(Decimal.getTwoDecimals(event.getDiscount()));
        tv_salesPrices.setText(MyDecimal.getMoney￥(event.getSalesAmt()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPOS_CustomerEvent(POS_CustomerEvent event) {
        POS_Customer POS_Customer = event.getPos_customer();
        // Stays empty for discount types not matched below, so only the name and code are shown,
        // followed by ", ".
        String grade = "";
        if (POS_Customer != null) {//输入有效的会员
            POS_CustGrade POS_CustGrade = event.getPos_customer().getPOS_CustGrade();
            if (POS_CustGrade.getDiscountTypeE() == DiscountType.无) {
                grade = "折扣：" + POS_CustGrade.getDiscountTypeE().name();
            } else if (POS_CustGrade.getDiscountTypeE() == DiscountType.零售折扣价) {
                grade = "零售价折扣率：" + POS_CustGrade.getDiscountRate() + "%";
            } else if (POS_CustGrade.getDiscountTypeE() == DiscountType.会员价1
                    || POS_CustGrade.getDiscountTypeE() == DiscountType.会员价2
                    || POS_CustGrade.getDiscountTypeE() == DiscountType.会员价3
                    || POS_CustGrade.getDiscountTypeE() == DiscountType.会员价4
                    || POS_CustGrade.getDiscountTypeE() == DiscountType.会员价5) {
                grade = "折扣类型：" + POS_CustGrade.getDiscountTypeE().name();
            }
            // Shown as "Name(Code), grade".
            tv_vip.setText(event.getPos_customer().getCustName() + "(" + event.getPos_customer().getCustCode() + "), " + grade);
            layout_vip.setVisibility(View.VISIBLE);
        } else {//输入无效会员
            tv_vip.setText("");
            // INVISIBLE keeps the layout's space, so the screen does not shift when a member is
            // cleared.
            layout_vip.setVisibility(View.INVISIBLE);
        }

    }
}
