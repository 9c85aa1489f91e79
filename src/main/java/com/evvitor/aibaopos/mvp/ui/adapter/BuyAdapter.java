/*
 * Drives the sale-line list of the POS buy screen: a single-selection adapter over a shared list
 * of POS_SalesDetail rows that draws each line and gives the selected line its action buttons.
 * onBindViewHolder fills the common fields, then hands selected rows to select() or selectTable(),
 * depending on the type from getItemViewType. Every button reports to onClick, which acts on
 * getSelectedItem() rather than the clicked row and edits the shared detail objects in place for
 * quantity, price, discount, return, rush, remark and takeaway. The VIP methods reprice the whole
 * list, and combo parents spread amounts over their children. setOnItemClickListener must run
 * before any of the quantity, delete, price, discount or return buttons fire, because onClick
 * calls the listener without a null check.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;
import com.evvitor.aibaopos.utils.BigDecimalUtil;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for every action button in both selected layouts.
 * Buttons are told apart only by view id, so a button id shared by the two layouts, such as
 * discount or changePrice, goes down one path either way.
 */
public class BuyAdapter extends BaseRadioAdapter<BuyAdapter.ViewHolder,POS_SalesDetail> implements View.OnClickListener {

    /**
     * Called after plus, minus, delete, the quantity dialog, the price and discount dialogs and a
     * return, but not after remark, takeaway, rush or the weighing dialog.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Single callback with no arguments; the host must read the new state back from the adapter.
     */
    public interface OnItemClickListener{
        void OnItemClick();
    }

    /**
     * 增加一个选中的类型
     */
    private final int TYPE_SELECTED_TABLE = 44;
    /**
     * Owning fragment, used for its child fragment manager, context, strings and activity, and to
     * post the rush result back.
     */
    BaseMainBuyListFragment mFragment;

    public BuyAdapter(BaseMainBuyListFragment fragment, List<POS_SalesDetail> saleItems) {
        super(saleItems);
        mFragment = fragment;
    }

    /**
     * The base adapter's type is kept unless it is -111 and the row's orderLevel is above 0; that
     * case becomes TYPE_SELECTED_TABLE (44). onCreateViewHolder and onBindViewHolder both branch
     * on the result, so the two must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // Only rows whose base type is -111 are checked. Every other type passes through
        // unchanged, whatever the row's orderLevel is.
        if (type == -111) {
            POS_SalesDetail item = getItem(position);

            if (item.getOrderLevel() > 0) {
                type = TYPE_SELECTED_TABLE;
            }
        }
        return type;
    }


    /**
     * Three layouts. Type -111 gets item_selected with the quantity buttons, 44 gets
     * item_selected_order with the return, rush and remark buttons, and any other type gets the
     * plain item_selected_no.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -111) {
            View inflate = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_selected, parent, false);
            return new ViewHolderSelected(inflate);
        } else if (viewType == TYPE_SELECTED_TABLE) {
            View inflate = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_selected_order, parent, false);
            return new ViewHolderSelectedTable(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_selected_no, parent, false);
            return new ViewHolder(inflate);
        }
    }

    /**
     * Fills the fields that all three holders share, then passes the two selected types on for
     * their buttons. Every visual state is set in both directions because holders are recycled
     * between rows.
     */
    @Override
    public void onBindViewHolder(BuyAdapter.ViewHolder holder, int position) {
        POS_SalesDetail item = getItem(position);
        String itemType = item.getItemType();
        Resources resources = holder.itemView.getContext().getResources();
        Log.i("position", String.valueOf(position));
        // Rows whose related type is "G" draw their name in grey and all others in black. Setting
        // both colours keeps a recycled holder from carrying over the previous row's colour.
        if (item.getRelatedType().equals("G")) {
            holder.mTv_item.setTextColor(holder.mTv_item.getResources().getColor(R.color.text_color_gray));
        }else {
            holder.mTv_item.setTextColor(holder.mTv_item.getResources().getColor(R.color.text_black));
        }
        // The serial is the 1-based position, so it renumbers after inserts and deletes.
        holder.mTv_serial.setText(String.valueOf(position + 1));
        holder.mTv_item.setText(item.getItemName());
        if (!TextUtils.isEmpty(item.getSpecs1())){
            holder.mTv_item.append("(".concat(item.getSpecs1()).concat(")"));
        }


        // 设置金额颜色
        int color = item.getSalesAmt() < 0
                ? resources.getColor(R.color.text_red)
                : resources.getColor(R.color.text_color_gray);
        // Red marks a negative amount, which return lines created in onClick always have.
        holder.mTv_salesAmt.setTextColor(color);

        ArrayList<POS_SalesDetail> posChild = item.getPosChild();

        // For an "N" item with children, the shown unit price is the parent price plus each
        // child's price times its quantity per parent unit. Example: parent price 10, qty 2, and
        // one child priced 3 with qty 4 gives 10 + 3 × (4 / 2) = 16. The shown amount is the
        // parent amount plus every child amount.
        double salesPrice = item.getSalesPrice();
        if (posChild != null && posChild.size() > 0) {
            if (itemType.equals("N")){
                double salesAmtTmp = item.getSalesAmt();
                for (POS_SalesDetail child:posChild){
                    salesPrice=salesPrice+child.getSalesPrice()*(child.getSalesQty()/item.getSalesQty());
                    salesAmtTmp = salesAmtTmp + child.getSalesAmt();
                }
                holder.mTv_salesAmt.setText(Decimal.money￥(C.currency, salesAmtTmp));
            }else {
                // Items of other types that have children, such as combos, show only the parent
                // amount, because the parent already carries the total.
                holder.mTv_salesAmt.setText(Decimal.money￥(C.currency, item.getSalesAmt()));
            }

        } else {
            //小数点位数
            if (item.getMeasureFlag().equals(MeasureFlag.Z)) {
                holder.mTv_salesAmt.setText(Decimal.money3￥(C.currency, item.getSalesAmt()));
            } else {
                holder.mTv_salesAmt.setText(Decimal.money￥(C.currency, item.getSalesAmt()));
            }
        }

        // Both prices are reduced to two-decimal strings here, and the comparison further down
        // uses these strings. Prices that differ by less than a cent therefore count as equal.
        String salesPriceStr = Decimal.getTwoDecimals(salesPrice);
        holder.salesPrice.setText("(单)".concat(C.currency).concat(salesPriceStr));

        String retailPriceStr = Decimal.getTwoDecimals(item.getRetailPrice());
        holder.mTv_retailPrice.setText("(原)".concat(C.currency).concat(retailPriceStr));


        //显示明细
        String attr = item.getItemAttr();
        boolean attrEmpty = TextUtils.isEmpty(attr);
        // The addition line is hidden only when there is no attribute and no child list at all. An
        // empty, non-null child list still shows the view with blank text.
        if (attrEmpty && posChild == null) {
            holder.tv_addition.setVisibility(View.GONE);
        } else {
            holder.tv_addition.setVisibility(View.VISIBLE);
            //显示属性
            if (!attrEmpty) {
                //属性转成String
                holder.tv_addition.setText(StringUtils.itemAttr(attr));
            } else {
                holder.tv_addition.setText("");
            }
            //显示子项
            if (itemType.equals("N") && posChild != null && posChild.size() != 0) {
                // Builds "name¥amount / " for each child, then drops the last two characters.
                // Example: children A at 1 and B at 2 give "A¥1 / B¥2 / ", which is trimmed to
                // "A¥1 / B¥2 ".
                StringBuilder append = new StringBuilder();
                for (POS_SalesDetail child : posChild) {
                    append.append(child.getItemName());
                    append.append(MyDecimal.getMoney￥(child.getSalesAmt()));
                    append.append(" / ");
                }
                if (append.length() > 1) {
                    // A newline is added only when attribute text already sits in the view, so the
                    // child list starts on its own line.
                    if (!holder.tv_addition.getText().toString().isEmpty()) {
                        holder.tv_addition.append("\n");
                    }
                    String str = append.toString();
                    holder.tv_addition.append(str.substring(0, str.length() - 2));
                }
            }
        }


        //加价打折显示颜色不同
        if (retailPriceStr.equals(salesPriceStr)) {
            // setFlags replaces the whole paint flag set rather than adding to it. This branch
            // therefore clears any strike-through that a recycled holder had from a repriced row.
            holder.mTv_retailPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            holder.mTv_retailPrice.setTextColor(resources.getColor(R.color.listItemText));
        } else {
            // A sales price that differs from the retail price shows the retail price struck
            // through in red.
            holder.mTv_retailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTv_retailPrice.setTextColor(resources.getColor(android.R.color.holo_red_dark));
        }
        // 设置退款颜色
        color = item.getSalesAmt() < 0
                ? resources.getColor(R.color.text_red)
                : resources.getColor(R.color.text_color_gray);
        holder.mTv_salesQty.setTextColor(color);
        // Weighed (Z) quantities are shown with three decimals, and other quantities use the
        // general qty formatter; both are followed by the unit name.
        if (item.getMeasureFlag().equals(MeasureFlag.Z)) {
            holder.mTv_salesQty.setText("数量:".concat(MyDecimal.getThreeDecimals(item.getSalesQty())).concat(item.getUnitName()));
        } else {
            holder.mTv_salesQty.setText("数量:".concat(MyDecimal.getQty(item.getSalesQty())).concat(item.getUnitName()));
        }


        // The casts inside select() and selectTable() are valid only because onCreateViewHolder
        // built the holder class that matches this same type.
        if (getItemViewType(position) == -111) {
            select(holder, item);
        }else if (getItemViewType(position) == TYPE_SELECTED_TABLE) {
            selectTable(holder, item);
        }
    }

    /**
     * Sets up the order-layout buttons for the selected row. A null or special-offer row is only
     * unselected, and its button bar keeps whatever visibility the layout or the last bind left.
     */
    private void selectTable(BuyAdapter.ViewHolder holder, POS_SalesDetail item) {
        //额外的按钮处理

        //1.选中的item
        ViewHolderSelectedTable viewHolderSelected = (ViewHolderSelectedTable) holder;
        if (item == null || item.isSpecialOffer()) {
            holder.mRoot.setSelected(false);
            return;
        }

        //2. isAdd 进行操作
        LinearLayout ll_button = viewHolderSelected.ll_button;
        // Only related type "M" rows get buttons. In this branch the root's selected state is not
        // touched, unlike select(), which marks non-"M" rows selected.
        boolean isAdd = item.getRelatedType().equals("M");
        if (isAdd) {
            ll_button.setVisibility(View.VISIBLE);
            viewHolderSelected.discount.setOnClickListener(this);
            viewHolderSelected.changePrice.setOnClickListener(this);
            viewHolderSelected.salesReturn.setOnClickListener(this);
            viewHolderSelected.btn_rush.setOnClickListener(this);
            viewHolderSelected.remark.setOnClickListener(this);
            //小票后,禁止操作
            boolean enabled = TextUtils.isEmpty(item.getReturnSalesItemId());
            viewHolderSelected.salesReturn.setEnabled(enabled);
            viewHolderSelected.btn_rush.setEnabled(enabled);

            viewHolderSelected.changePrice.setEnabled(enabled);
            viewHolderSelected.discount.setEnabled(enabled);

            //权限管理
            if (enabled && !C.posStaff.getPermissions("P_EDIT_COM_PRICE")) {
                //商品不允许改价
                viewHolderSelected.discount.setEnabled(false);
                viewHolderSelected.changePrice.setEnabled(false);
            }
            //设置动画

            holder.mTv_salesAmt.clearAnimation();
            float start1 = 1.0f;
            float start2 = 1.0f;
            float middle = 2.0f;
            float end1 = 1.0f;
            float end2 = 1.0f;
            ObjectAnimator animate = ObjectAnimator
                    .ofFloat(holder.mTv_salesAmt, "ScaleX", start1, middle, end1)
                    .setDuration(500);
            animate.setInterpolator(new BounceInterpolator());
            animate.start();
            animate = ObjectAnimator
                    .ofFloat(holder.mTv_salesAmt, "ScaleY", start2, middle, end2)
                    .setDuration(500);
            animate.setInterpolator(new BounceInterpolator());
            animate.start();

            holder.mRoot.setSelected(true);

        } else {
            ll_button.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the quick-sale buttons for the selected row. A null or special-offer row is
     * unselected and returns early, so its buttons are never wired.
     */
    private void select(BuyAdapter.ViewHolder holder, POS_SalesDetail item) {
        //额外的按钮处理

        //1.选中的item
        ViewHolderSelected viewHolderSelected = (ViewHolderSelected) holder;
        if (item == null || item.isSpecialOffer()) {
            holder.mRoot.setSelected(false);
            return;
        }
        //修改按钮
        if (item.getMeasureFlag().equals(MeasureFlag.Z)) {
            viewHolderSelected.modifyQuantity.setText("取重\n*");
        } else {
            viewHolderSelected.modifyQuantity.setText("改数量\n*");
        }

        //是否符合称重规格
        if (item.getMeasureFlag().equals(MeasureFlag.Z)) {
            //需要判断是否为称重商品和称重数量
            viewHolderSelected.plusQuantity.setEnabled(false);
            viewHolderSelected.subtractQuantity.setEnabled(false);
        } else {
            viewHolderSelected.plusQuantity.setEnabled(true);
            viewHolderSelected.subtractQuantity.setEnabled(true);
        }

        //2. isAdd 进行操作
        LinearLayout ll_button = viewHolderSelected.ll_button;
        boolean isAdd = item.getRelatedType().equals("M");
        if (isAdd) {
            ll_button.setVisibility(View.VISIBLE);

            // The takeaway toggle appears only on orders whose sales type is "O" and on items with
            // a meals fee above 0. Its label is reset to menu_eat on every bind, and onClick
            // decides which way to switch by reading that label.
            boolean isTakeaway = BaseMainBuyListFragment.getSalesH().getSalesType().equals("O");
            if (item.getMealsFee() > 0 && isTakeaway) {
                viewHolderSelected.setTakeaway.setVisibility(View.VISIBLE);
                viewHolderSelected.setTakeaway.setText(R.string.menu_eat);
            } else {
                viewHolderSelected.setTakeaway.setVisibility(View.GONE);
            }
            viewHolderSelected.plusQuantity.setOnClickListener(this);
            viewHolderSelected.subtractQuantity.setOnClickListener(this);
            viewHolderSelected.deleteItem.setOnClickListener(this);
            viewHolderSelected.modifyQuantity.setOnClickListener(this);
            viewHolderSelected.discount.setOnClickListener(this);
            viewHolderSelected.changePrice.setOnClickListener(this);
            viewHolderSelected.setTakeaway.setOnClickListener(this);

            //小票后,禁止操作
            boolean enabled = TextUtils.isEmpty(item.getReturnSalesItemId());
            viewHolderSelected.plusQuantity.setEnabled(enabled);
            viewHolderSelected.subtractQuantity.setEnabled(enabled);
            viewHolderSelected.modifyQuantity.setEnabled(enabled);
            viewHolderSelected.changePrice.setEnabled(enabled);
            viewHolderSelected.discount.setEnabled(enabled);
            viewHolderSelected.setTakeaway.setEnabled(enabled);
            // Same rule as in selectTable: without P_EDIT_COM_PRICE, price change and discount are
            // disabled even on lines that are not returns.
            if (enabled && !C.posStaff.getPermissions("P_EDIT_COM_PRICE")) {
                //商品不允许改价
                viewHolderSelected.changePrice.setEnabled(false);
                viewHolderSelected.discount.setEnabled(false);
            }
            //设置动画
            holder.mTv_salesAmt.clearAnimation();
            float start = 1.0f;
            float middle = 2.0f;
            float end = 1.0f;
            ObjectAnimator animate = ObjectAnimator
                    .ofFloat(holder.mTv_salesAmt, "ScaleY", start, middle, end)
                    .setDuration(500);
            animate.setInterpolator(new BounceInterpolator());
            animate.start();
            holder.mRoot.setSelected(true);

        } else {
            ll_button.setVisibility(View.GONE);
            // Non-"M" rows, such as combo child rows, still get the selected highlight, but with
            // no buttons.
            holder.mRoot.setSelected(true);
        }
    }

    /**
     * Ignores rapid repeat taps, then works on the selected row. availableQty is computed once up
     * front, and the price, discount, return and rush branches use it to refuse lines with nothing
     * left.
     */
    @Override
    public void onClick(View v) {
        if (!OnMultiClickListener.isNoFastClick()) {
            return;
        }
        //1.选中的item
        POS_SalesDetail item = getSelectedItem();
        if (item == null) {
            return;
        }
        double availableQty = POS_SalesDetail.getAvailableQty(item, getData());

        switch (v.getId()) {
            case R.id.plusQuantity:
                //如果为称重商品则不可操作
                if (!MeasureFlag.Z.equals(item.getMeasureFlag())) {
                    onPlusQuantity();
                    // The listener fires even when the quantity change was refused, for example on
                    // a special offer.
                    onItemClickListener.OnItemClick();
                }
                break;
            case R.id.subtractQuantity:
                //如果为称重商品则不可操作
                if (!MeasureFlag.Z.equals(item.getMeasureFlag())) {
                    onSubtractQuantity();
                    onItemClickListener.OnItemClick();
                }
                break;
            case R.id.deleteItem:
                deleteItem();
                onItemClickListener.OnItemClick();
                // When the list becomes empty and the guest display is in single-line mode, the
                // display is reset to "0.00".
                if (getItemCount() == 0 && Sp.isUnitWayGuestShow()) {
                    //单一显示
                    C.guestShow.unit("0.00");
                }
                break;
            case R.id.modifyQuantity:
                //如果是特价商品,则不允许修改数量
                if (item.isSpecialOffer()) {
                    return;
                }
                //如果为称重商品则为取重
                if (item.getMeasureFlag().equals(MeasureFlag.Z)) {
                    //调用取重页面
                    WeightFragment.
                            newInstance(item)
                            .show(mFragment.getChildFragmentManager(), null);

                } else {
                    // Keypad dialog limited to 3 decimal places. Unparsable input leaves qty at 0,
                    // which is then rejected with a prompt.
                    EditTextKeyboardDialog dialog = new EditTextKeyboardDialog(v.getContext(), "修改商品数量", (dlg, string) -> {
                        double qty = 0.0;
                        try {
                            qty = Double.parseDouble(string);
                        } catch (NumberFormatException e) {
                            Logger.e("R.id.modifyQuantity:%s", e.getMessage());
                        }

                        if (qty == 0.0) {
                            T.showLong(v.getContext(), "请输入");
                            return;
                        }
                        // Values above 1000 are refused before any change is made.
                        if (qty > 1000) {
                            T.showLong(v.getContext(), "数量不允许超过1千");
                            return;
                        }
                        // The sign follows the line that is selected when the dialog is confirmed,
                        // not the row that was captured at click time. Example: a return line at
                        // −2 with 3 entered becomes −3.
                        if (getSelectedItem().getSalesQty() > 0) {
                            modifyQuantity(qty);
                        } else {
                            modifyQuantity(-qty);
                        }

                        onItemClickListener.OnItemClick();
                        dlg.dismiss();
                    });
                    dialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    dialog.setDecimalPlace(3);
                    dialog.show();
                }
                break;
            case R.id.changePrice:
                //权限管理改价
                if (!C.posStaff.getPermissions("P_EDIT_COM_PRICE")) {
                    return;
                }
                if (item.getPosSPU().getIsDiscount() == 0) {
                    T.showShort("该商品不可改价");
                    return;
                }
                //不允许特价商品改价
                if (item.isSpecialOffer()) {
                    T.showShort("特价商品不允许改价");
                    return;
                }
                //已售后的商品不允许改价
                if (availableQty <= 0) {
                    T.showLong("该商品数量为0，不允许改价");
                    return;
                }
                EditTextKeyboardDialog dialogChange = new EditTextKeyboardDialog(v.getContext(), "改价", (dlg, string) -> {
                    double price;
                    try {
                        price = Double.parseDouble(string);
                    } catch (NumberFormatException e) {
                        T.showLong(v.getContext(), "请输入");
                        return;
                    }
                    if (price < 0) {
                        T.showLong(v.getContext(), "价格不得小于0");
                        return;
                    }
                    // The new price is applied to the row itself and, when that row is not a
                    // return line, to every row whose returnSalesId equals its id. Those are the
                    // return lines created by salesReturn, so a sale and its returns keep the same
                    // unit price.
                    List<POS_SalesDetail> changeData = new ArrayList<>();
                    changeData.add(item);

                    //将小票售后且还有余量的也加进去
                    if (TextUtils.isEmpty(item.getReturnSalesItemId())) {
                        for (POS_SalesDetail saleData : getData()) {
                            if (item.getId().equals(saleData.getReturnSalesId())
                            ) {
                                changeData.add(saleData);
                            }
                        }
                    }
                    //改价
                    for (POS_SalesDetail salesDetail : changeData) {
                        changePrice(salesDetail, price);
                    }
                    //纯文字显示
                    if (Sp.isUnitWayGuestShow()) {
                        // The guest display shows the selected row's amount after the change, not
                        // the order total.
                        C.guestShow.unit(Decimal.getTwoDecimals(item.getSalesAmt()));
                    }
                    onItemClickListener.OnItemClick();
                    dlg.dismiss();
                });
                dialogChange.
                        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER).
                        show();
                break;
            case R.id.salesReturn:
                if (availableQty <= 0) {
                    T.showShort("该菜品无数量可退");
                    return;
                }
                // The title shows how much can still be returned. Zero, unparsable input or more
                // than availableQty is refused.
                EditTextKeyboardDialog dialogReturn = new EditTextKeyboardDialog(v.getContext(), "退品，可退" + Decimal.getThree(availableQty), (dlg, string) -> {
                    double qty = 0.0;
                    try {
                        qty = Double.parseDouble(string);
                    } catch (NumberFormatException e) {
                        Logger.e("R.id.salesReturn:%s", e.getMessage());
                    }
                    if (qty == 0.0) {
                        T.showLong(v.getContext(), "请输入");
                        return;
                    }
                    if (qty > availableQty) {
                        T.showLong(v.getContext(), "退菜数量大于剩余数量");
                        return;
                    }
                    // Builds the return as a negative copy of the line. Example: price 10 and a
                    // return of 2 give a new row with qty −2 and amount −20, with a fresh id and
                    // returnSalesId/returnSalesItemId pointing at the source. orderLevel 0 means
                    // the row never takes the order layout type, and the VIP price, discount and
                    // full-markdown amounts are cleared.
                    POS_SalesDetail deepCopy = SerializeUtils.deepCopy(item);
                    deepCopy.setId(SqlUtils.getUUID());

                    String returnSalesId = item.getId();
                    deepCopy.setReturnSalesId(returnSalesId);
                    deepCopy.setReturnSalesItemId(item.getItemId());
                    deepCopy.setOrderLevel(0);
                    deepCopy.setVIPPrice(0.0);
                    deepCopy.setDiscountAmt(0.0);
                    deepCopy.setFullMarkdownAmt(0.0);
                    // The source quantity is saved here because the children are scaled by it
                    // after the parent's quantity has been made negative.
                    double sourceSalesQty = deepCopy.getSalesQty();

                    deepCopy.setSalesQty(-qty);
                    deepCopy.setSalesAmt(deepCopy.getSalesPrice() * deepCopy.getSalesQty());

                    insertData(deepCopy);

                    List<POS_SalesDetail> deepPosChild = deepCopy.getPosChild();
                    if (deepPosChild != null) {
                        // Each copied child gets a new id, points to the new parent and is scaled
                        // by −qty over the source quantity. Example: child qty 6 under a parent of
                        // 3 with 2 returned gives 6 × (−2) / 3 = −4. Every child is also inserted
                        // as a row of its own.
                        for (POS_SalesDetail deepChild : deepPosChild) {
                            deepChild.setId(SqlUtils.getUUID());
                            deepChild.setParentId(deepCopy.getId());
                            deepChild.setReturnSalesId(returnSalesId);
                            deepChild.setReturnSalesItemId(deepChild.getItemId());
                            deepChild.setSalesQty(deepChild.getSalesQty() * (-qty) / sourceSalesQty);
                            deepChild.setSalesAmt(deepChild.getSalesAmt());
                            insertData(deepChild);
                        }
                    }

                    //纯文字显示
                    if (Sp.isUnitWayGuestShow()) {
                        C.guestShow.unit(Decimal.getTwoDecimals(item.getSalesAmt()));
                    }
                    onItemClickListener.OnItemClick();
                    dlg.dismiss();
                });
                dialogReturn.
                        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER).
                        show();
                break;
            case R.id.discount:
                //权限管理打折
                if (!C.posStaff.getPermissions("P_COM_PRIVILEGE")) {
                    return;
                }

                if (item.getPosSPU().getIsDiscount() == 0) {
                    T.showShort("该商品不可打折");
                    return;
                }

                //不允许特价商品打折
                if (item.isSpecialOffer()) {
                    T.showShort("特价商品不允许打折");
                    return;
                }
                //已售后的商品不允许打折
                if (availableQty <= 0) {
                    T.showLong("该商品数量为0，不可改价");
                    return;
                }
                // The rate is the percentage of the retail price to charge, not the percentage
                // taken off. discount() multiplies retail by rate / 100, so 80 on a retail price
                // of 50 gives 40, 100 keeps full price and 0 makes the item free.
                EditTextKeyboardDialog dialogDisc = new EditTextKeyboardDialog(v.getContext(), "请输入商品折扣比率0-100", (dlg, string) -> {
                    int offRate;
                    try {
                        offRate = Integer.parseInt(string);
                    } catch (NumberFormatException e) {
                        T.showLong(v.getContext(), "请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                        return;
                    }
                    if (offRate < 0 || offRate > 100) {
                        T.showLong(v.getContext(), "请输入正确的折扣，折扣比率必须是在[0-100]范围内");
                        return;
                    }
                    List<POS_SalesDetail> changeData = new ArrayList<>();
                    changeData.add(item);

                    //将小票售后且还有余量的也加进去
                    if (TextUtils.isEmpty(item.getReturnSalesItemId())) {
                        for (POS_SalesDetail saleData : getData()) {
                            if (item.getId().equals(saleData.getReturnSalesId())
                            ) {
                                changeData.add(saleData);
                            }
                        }
                    }
                    //打折
                    for (POS_SalesDetail salesDetail : changeData) {
                        discount(salesDetail, offRate);
                    }

                    //纯文字显示
                    if (Sp.isUnitWayGuestShow()) {
                        C.guestShow.unit(Decimal.getTwoDecimals(item.getSalesAmt()));
                    }
                    onItemClickListener.OnItemClick();
                    dlg.dismiss();
                });
                dialogDisc.setInputType(InputType.TYPE_CLASS_NUMBER).show();
                break;
            case R.id.remark:
                // Stores the first value the dialog returns as this line's remark. Nothing is
                // refreshed, and the listener is not called.
                DialogUtil.showEditText1(mFragment.getContext(), "整单备注", -1, item.getRemark(), (d, i) -> {
                    item.setRemark(i[0].toString());
                    d.dismiss();
                }, null);
                break;
            case R.id.setTakeaway:
                //判断当前按钮类型
                AppCompatButton takeaway = (AppCompatButton) v;
                // Switches on the button's current label. menu_eat switches to menu_takeaway and
                // sales type "S", and anything else switches to menu_eat and "O". Only the item
                // and the label change; no notify follows.
                if (takeaway.getText().toString().equals(mFragment.getString(R.string.menu_eat))) {
                    takeaway.setText(mFragment.getString(R.string.menu_takeaway));
                    item.setSalesType("S");
                } else {
                    takeaway.setText(mFragment.getString(R.string.menu_eat));
                    item.setSalesType("O");
                }
                //改变当前的状态
                break;
            case R.id.btn_rush:
                //获取剩余数量
                if (availableQty <= 0) {
                    T.showLong("催菜失败,该商品可催菜数量为0");
                    return;
                }
                final BaseActivity activity = (BaseActivity) mFragment.getActivity();

                if (activity == null) {
                    return;
                }
                activity.showProgressDialog();

                // Printing runs on C.threadPool. The progress dialog is shown first and closed
                // from the posted result, so every path in this block must reach the final post.
                C.threadPool.execute(() -> {
                    POS_SalesDetail deepCopy = SerializeUtils.deepCopy(item);
                    ArrayList<POS_SalesDetail> posChild = deepCopy.getPosChild();
                    if (posChild != null) {
                        ArrayList<POS_SalesDetail> detailsClone = (ArrayList<POS_SalesDetail>) posChild.clone();
                        for (POS_SalesDetail clone : detailsClone) {
                            // Children are cut back in proportion to the parent quantity already
                            // used up. Example: parent qty 4, available 3, child qty 8: the
                            // per-unit figure is 2, and the child becomes 8 − 2 × (4 − 3) = 6
                            // while the parent becomes 3.
                            double dChildAvailableQty = clone.getSalesQty() / item.getSalesQty();
                            clone.setSalesQty(clone.getSalesQty() - dChildAvailableQty * (item.getSalesQty() - availableQty));
                        }
                        deepCopy.setPosChild(detailsClone);
                    }
                    deepCopy.setSalesQty(availableQty);

                    ArrayList<POS_SalesDetail> list = new ArrayList<>();
                    list.add(deepCopy);

                    boolean print = KitchenPrinter
                            .getPrinter()
                            .print(BaseMainBuyListFragment.getSalesH(), list, "催菜单", false);
                    String s1 = print ? "催菜成功" : "催菜失败，请确保厨打机是否连接成功或没有可催菜商品";
                    // The message and the dialog dismissal are handed back through
                    // mFragment.postDelayed with no delay, not run on the pool thread.
                    mFragment.postDelayed(() -> {
                        T.showLong(s1);
                        activity.dismissProgressDialog();
                    }, 0);
                });
                break;
            default:
                break;
        }
    }

    /**
     * 选择的项目
     *
     * @return 选中的POS_SalesDetail, 无选中时为null
     */
    public POS_SalesDetail getSelectedItem() {
        // Also returns null when the stored selection index is past the end of the list, for
        // example after rows were removed elsewhere.
        POS_SalesDetail selectData = isSelected() && getSelected() < getData().size() ? getData().get(getSelected()) : null;
        return selectData;
    }

    /**
     * Removes the selected row along with one following row for each of its children whose related
     * type is "G". Those child rows must therefore sit directly after their parent. The selection
     * then moves to the last row, or to −1 when the list is empty.
     */
    public void deleteItem() {
        if (isSelected()) {
            int pos = getSelected();
            POS_SalesDetail remove = getData().remove(pos);
            int count = 0;
            ArrayList<POS_SalesDetail> posChild = remove.getPosChild();
            if (posChild != null) {
                for (POS_SalesDetail posSp : posChild) {
                    if (posSp.getRelatedType().equals("G")) {
                        count++;
                    }
                }
            }
            for (int i = 0; i < count; i++) {
                getData().remove(pos);
            }
            setSelected(getData().size() - 1);
            // When a normal line is removed, the rows with the same itemId are tallied: +1 for
            // each special offer and −1 for each normal line. A positive tally reverts the last
            // special offer found to retail price. Its amount is set to one unit's price.
            if (!remove.isSpecialOffer()) {
                int eCount = 0;
                POS_SalesDetail specialOFFSetTmp = null;
                for (POS_SalesDetail salesDetail : getData()) {
                    if (remove.getItemId().equals(salesDetail.getItemId())) {
                        if (salesDetail.isSpecialOffer()) {
                            eCount++;
                            specialOFFSetTmp = salesDetail;
                        } else {
                            eCount = eCount - 1;
                        }
                    }
                }
                if (eCount > 0 && specialOFFSetTmp != null) {
                    specialOFFSetTmp.setSpecialOffer(false);
                    specialOFFSetTmp.setDiscountAmt(0.0);
                    specialOFFSetTmp.setSalesPrice(specialOFFSetTmp.getRetailPrice());
                    specialOFFSetTmp.setSalesAmt(specialOFFSetTmp.getSalesPrice());
                }
            }

            //电子称重量处理
            try {
                // The removed quantity, divided by the scale coefficient, is taken off the last
                // weight that WeightFragment holds. A failed division is only printed, and the
                // delete still goes ahead.
                WeightFragment.LAST_WEIGHT = (float) (WeightFragment.LAST_WEIGHT - BigDecimalUtil.div(remove.getSalesQty(), C.es.coefficient));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            notifyDataSetChanged();
        }
    }


    /**
     * 修改所选商品数量
     *
     * @param qty double
     * @return boolean
     */
    public boolean modifyQuantity(double qty) {
        POS_SalesDetail selectedItem = getSelectedItem();
        if (selectedItem == null || selectedItem.isSpecialOffer()) {
            return false;
        }

        _modifyQuantity(selectedItem, qty);

        ArrayList<POS_SalesDetail> posChild = selectedItem.getPosChild();
        if (posChild != null) {
            //修改子商品数量
            if (selectedItem.getItemType().equals("G")) {

                //套餐主项
                for (POS_SalesDetail detail : posChild) {
                    _modifyQuantity(detail, detail.getBaseQty() * qty);
                }
            } else {
                //加料
                for (POS_SalesDetail detail : posChild) {
                    _modifyQuantity(detail, qty);
                }
            }

            notifyDataSetChanged();
        } else {
            notifyItemChanged(getSelected());
        }
        return true;
    }

    /**
     * 修改商品数量
     *
     * @param detail POS_SalesDetail
     * @param qty
     */
    private void _modifyQuantity(POS_SalesDetail detail, double qty) {
        double newSalesAmt = detail.getSalesPrice() * qty;
        if (detail.getDiscountAmt() != 0.0) {
            //计算折扣
            detail.setDiscountAmt(detail.getRetailPrice() * qty - newSalesAmt);
        } else if (detail.getVIPDiscAmt() > 0.0) {
            double newVIPDiscAmt = detail.getVIPDiscAmt() / detail.getSalesQty() * qty;
            detail.setVIPDiscAmt(MyDecimal.getDMoney(newVIPDiscAmt));
        }
        detail.setSalesQty(qty);
        detail.setSalesAmt(newSalesAmt);
        //计算单品折扣
        double singleDisc = detail.getRetailPrice() - detail.getSalesPrice() - detail.getVIPDiscAmt() - detail.getDiscountAmt();
        // Example with no VIP or discount amounts: retail 10 and sales 8 at qty 3 give a single
        // discount of 2 × 3 = 6.
        detail.setSingleDiscAmt((singleDisc < 0 ? 0 : singleDisc) * detail.getSalesQty());
    }


    /**
     * Moves the quantity one step away from zero, so 2 becomes 3 and −2 becomes −3. Return lines
     * therefore grow in the negative direction.
     */
    public boolean onPlusQuantity() {
        POS_SalesDetail selectData = getSelectedItem();
        if (selectData == null) {
            return false;
        }
        double qty = selectData.getSalesQty();
        if (qty < 0) {
            qty = qty - 1;
        } else {
            qty = qty + 1;
        }
        if (qty == 0) {
            return false;
        }
        return modifyQuantity(qty);
    }

    /**
     * Moves the quantity one step toward zero, so 3 becomes 2 and −3 becomes −2. Reaching exactly
     * 0 (from 1 or −1) is refused, so deleting is the only way to take a line to nothing.
     */
    public boolean onSubtractQuantity() {
        POS_SalesDetail selectData = getSelectedItem();
        if (selectData == null) {
            return false;
        }
        double qty = selectData.getSalesQty();
        if (qty < 0) {
            qty = qty - (-1);
        } else {
            qty = qty + (-1);
        }
        if (qty == 0) {
            return false;
        }
        return modifyQuantity(qty);
    }


    /**
     * Nothing changes unless the SPU is discountable, yet true is still returned. Without children
     * the price is set directly and changeData is called. With children, the new price is spread
     * by one of three rules below, and then the whole list is refreshed.
     */
    public boolean changePrice(POS_SalesDetail item, double price) {
        if (item == null|| item.isSpecialOffer()) {
            return false;
        }
        ArrayList<POS_SalesDetail> posChild = item.getPosChild();
        POS_Item_Spu posSPU = item.getPosSPU();
        if (posSPU.getIsDiscount() == 1) {
            if (posChild != null) {
                double RetailPricePricee = item.getRetailPrice();
                String itemType = item.getItemType();
                // When add-ons are discountable on an "N" item, one rate scales parent and
                // children together. Example: parent retail 20 and two add-ons at 5 give a total
                // of 30, and a price of 24 gives rate 0.8: add-ons 4 each, parent 16.
                if (posSPU.getIsAdditionDiscount() == 1 && itemType.equals("N")) {
                    //1.计算零售价
                    for (POS_SalesDetail child : posChild) {
                        RetailPricePricee += child.getRetailPrice();
                    }
                    double offRate = price / RetailPricePricee;

                    for (POS_SalesDetail child : posChild) {
                        //2.加料计算=零售价*offRate
                        child.setSalesPrice(Double.parseDouble(Decimal.getTD(child.getRetailPrice() * offRate)));
                        double newChildRetailPrice = child.getSalesPrice();
                        discountAndChangePrice(child);
                    }
                    item.setSalesPrice(offRate * item.getRetailPrice());
                } else {
                    // A combo spreads the price over its children by retailAmt share. Each share
                    // is rounded and the last child takes the remainder, so the parts add up to
                    // the price exactly. Example: shares 30 and 10 with price 36 give 27, then 36
                    // − 27 = 9.
                    if (itemType.equals("G")) {
                        //套餐
                        int size = posChild.size();
                        int sizeRealI = size - 1;
                        double ttlAmt = 0.0;

                        //计算总零售价
                        double retailAmtTtl = 0.0;
                        for (int i = 0; i < size; i++) {
                            retailAmtTtl += posChild.get(i).getRetailAmt();
                        }

                        for (int i = 0; i < size; i++) {
                            POS_SalesDetail child = posChild.get(i);
                            double qty = child.getSalesQty();
                            double newAmt;
                            if (i == sizeRealI) {
                                //总金额-ttlAmt
                                newAmt = price - MyDecimal.getDMoney(ttlAmt);
                                Log.d("amt", String.valueOf(newAmt));
                            } else {
                                //newAmt 新价格
                                newAmt = (MyDecimal.getDMoney(price * (child.getRetailAmt() / retailAmtTtl)));

                                ttlAmt += newAmt;

                                Log.d("amt", String.valueOf(newAmt));
                                Log.d("ttlTmpAmt", String.valueOf(ttlAmt));
                                Log.d("tag", "===============================");
                            }
                            child.setSalesPrice(newAmt / qty);
                            child.setSalesAmt(newAmt);

                            discountAndChangePrice(child);
                        }

                        item.setSalesPrice(price);
                    } else {
                        // When add-ons are not discountable they keep their retail price, and the
                        // parent takes what is left. Example: add-ons 3 + 2 with price 20 give a
                        // parent price of 15. A price below the add-on total is refused with
                        // false.
                        double ttlSalesPrice = 0;
                        for (POS_SalesDetail salesDetail : posChild) {
                            ttlSalesPrice += salesDetail.getRetailPrice();
                        }
                        if (price < ttlSalesPrice) {
                            T.showShort("金额小于不可打折加料商品金额!");
                            return false;
                        }

                        item.setSalesPrice(price - ttlSalesPrice);

                    }
                }
                discountAndChangePrice(item);

                changeData(item);
                //刷新全部数据
                notifyDataSetChanged();

            } else {
                item.setSalesPrice(price);
                discountAndChangePrice(item);
                changeData(item);
            }
        }

        return true;

    }

    /**
     * Nothing changes unless the SPU is discountable, yet true is still returned. The parent
     * always becomes retail × rate / 100, and only rows without children go through changeData.
     * Discountable add-ons on "N" items scale the same way, and combos split the discounted parent
     * retail by child retailAmt. Example: retail 40 at 90 gives 36, and child shares 30 and 10
     * give 27 and 9.
     */
    public boolean discount(POS_SalesDetail item, int offRate) {
        if (item == null|| item.isSpecialOffer()) {
            return false;
        }
        ArrayList<POS_SalesDetail> posChild = item.getPosChild();
        POS_Item_Spu posSPU = item.getPosSPU();
        if (posSPU.getIsDiscount() == 1) {
            double discountRatio = (double) offRate / 100;
            double RetailPricePrice = item.getRetailPrice();
            String itemType = item.getItemType();
            if (posChild != null) {
                if (posSPU.getIsAdditionDiscount() == 1 && itemType.equals("N")) {
                    for (POS_SalesDetail child : posChild) {
                        child.setSalesPrice(child.getRetailPrice() * discountRatio);
                        discountAndChangePrice(child);
                    }
                } else {
                    if (itemType.equals("G")) {
                        //套餐
                        int size = posChild.size();
                        int sizeRealI = size - 1;
                        double ttlAmt = 0.0;

                        //计算总零售价
                        double retailAmtTtl = 0.0;
                        for (int i = 0; i < size; i++) {
                            retailAmtTtl += posChild.get(i).getRetailAmt();
                        }

                        for (int i = 0; i < size; i++) {
                            POS_SalesDetail child = posChild.get(i);
                            double qty = child.getSalesQty();
                            double newAmt;
                            // The last child takes the discounted total minus the rounded earlier
                            // parts, so the rounding leftover always ends up on it.
                            if (i == sizeRealI) {
                                //总金额-ttlAmt
                                newAmt = RetailPricePrice * discountRatio - MyDecimal.getDMoney(ttlAmt);
                                Log.d("price", String.valueOf(newAmt));

                            } else {
                                newAmt = (MyDecimal.getDMoney(child.getRetailAmt() / retailAmtTtl * RetailPricePrice * discountRatio));
                                ttlAmt += newAmt;

                                Log.d("price", String.valueOf(newAmt));
                                Log.d("ttlTmpAmt", String.valueOf(ttlAmt));
                                Log.d("tag", "=====================================");
                            }
                            child.setSalesPrice(newAmt / qty);
                            child.setSalesAmt(newAmt);
                            //重新打折
                            discountAndChangePrice(child);
                        }

                    }
                }
                item.setSalesPrice(RetailPricePrice * discountRatio);
                discountAndChangePrice(item);
                notifyDataSetChanged();

            } else {
                item.setSalesPrice(RetailPricePrice * discountRatio);
                discountAndChangePrice(item);
                changeData(item);
            }
        }

        return true;

    }


    /**
     * The plain layout may have no ll_button, so the lookup can come back null and is guarded.
     */
    public void clrViewHolderSelected(ViewHolder viewHolderSelected) {
        // 清除Selected点选按钮显示
        LinearLayout showLayout = (LinearLayout) viewHolderSelected.findViewById(R.id.ll_button);
        if (showLayout != null) {
            showLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重算单品折扣, 并清除会员折扣和折扣金额
     */
    private void discountAndChangePrice(POS_SalesDetail item) {
        double salesAmt = item.getSalesAmt();
        double singleDisc = item.getRetailAmt() - salesAmt;
        item.setSingleDiscAmt(singleDisc < 0.0 ? 0.0 : singleDisc);
        item.setSalesAmt(salesAmt);
        item.setVIPDiscAmt(0.0);
        item.setDiscountAmt(0.0);
    }

    /**
     * 对全部商品应用会员价, 会员为null时取消会员价
     */
    public void vips(POS_Customer customer) {
        if (customer != null) {
            List<POS_SalesDetail> data = getData();
            if (data != null && data.size() > 0) {
                for (POS_SalesDetail item : data) {
                    // Combo children are priced through their parent in vipItem.
                    if ("G".equals(item.getRelatedType())) continue;
                    vip(customer, item);
                }
                notifyDataSetChanged();
            }
        } else {
            cancelVIP();
            notifyDataSetChanged();
        }
    }

    /**
     * Only rows with a non-zero VIP discount are restored; ttlAmt restarts for each row, so combo
     * remainders never leak between rows.
     */
    private void cancelVIP() {
        for (POS_SalesDetail item : getData()) {
            double ttlAmt = 0.0;
            if (item.getVIPDiscAmt() != 0.0) {
                //批发单恢复批发价
                if (SalesType.W.equals(BaseMainBuyListFragment.getSalesH().getOrderType())) {
                    item.setRetailPrice(item.getRetailPrice(WholePriceType.批发价1));
                    item.setSalesPrice(item.getRetailPrice());
                    item.setSalesAmt(BigDecimalUtil.add(item.getSalesAmt(), item.getVIPDiscAmt()));
                    item.setVIPDiscAmt(0.0);
                    continue;
                }
                // Combo child rows are skipped here because their parent's split below rewrites
                // them.
                if (item.getRelatedType().equals("G")) {
                    continue;
                }
                item.setSalesPrice(item.getRetailPrice());
                item.setSalesAmt(item.getSalesPrice() * item.getSalesQty());
                item.setVIPDiscAmt(0.0);
                // The combo parent's retail price, not multiplied by quantity, is split over the
                // children by retailAmt share. Example: 40 over shares 30 and 10 gives 30 and 10,
                // with the last child taking 40 minus the earlier parts.
                if (item.getItemType().equals("G")) {
                    //套餐按零售价比例分摊到子项
                    ArrayList<POS_SalesDetail> posChild = item.getPosChild();
                    if (posChild != null && posChild.size() > 0) {
                        int size = posChild.size();
                        int sizeRealI = size - 1;
                        double retailAmtTtl = 0.0;
                        for (POS_SalesDetail child : posChild) {
                            retailAmtTtl += child.getRetailAmt();
                        }
                        for (int i = 0; i < size; i++) {
                            POS_SalesDetail child = posChild.get(i);
                            double qty = child.getSalesQty();
                            double newAmt;
                            if (i == sizeRealI) {
                                newAmt = item.getRetailPrice() - ttlAmt;
                            } else {
                                newAmt = child.getRetailAmt() / retailAmtTtl * item.getRetailPrice();
                                ttlAmt += newAmt;
                            }
                            child.setSalesPrice(newAmt / qty);
                            child.setSalesAmt(newAmt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only lines without a VIP or discount amount are touched, so a second call leaves priced
     * lines as they are. The grade's type name picks the rule: "零售折扣" needs a discountable SPU and
     * takes rate percent of the current price (50 at 90 gives 45). "会员价" takes the item's own
     * price for that name, and any other name only clears the single discount.
     */
    public void vip(POS_Customer customer, POS_SalesDetail item) {
        if (customer != null && item != null && item.getVIPDiscAmt() == 0.0 && item.getDiscountAmt() == 0.0) {
            if (item.getSingleDiscAmt() != 0.0) {
                item.setSingleDiscAmt(0.0);
            }
            POS_CustGrade custGrade = customer.getPOS_CustGrade();
            String discountTypeName = custGrade.getDiscountTypeName();
            if (discountTypeName.contains("零售折扣")) {
                if (item.getPosSPU().getIsDiscount() == 0) {
                    return;
                }
                double discountRate = custGrade.getDiscountRate();
                double vipPrice = item.getSalesPrice() * (discountRate / 100.0);
                item.setVIPPrice(vipPrice);
                vipItem(item, vipPrice);
            } else if (discountTypeName.contains("会员价")) {
                double vipPrice = item.getVIPPrice(discountTypeName);
                item.setVIPPrice(vipPrice);
                vipItem(item, vipPrice);
            }
        }
    }

    /**
     * A negative VIP price leaves the line unchanged. Example: retail 50, qty 2 and VIP price 45
     * give amount 90 and, on "N" orders only, a VIP discount of 10. Combos split the amount over
     * children by retailAmt share with the remainder on the last child, and the child VIP and
     * discount fields are then cleared.
     */
    private void vipItem(POS_SalesDetail item, double vipPrice) {
        double ttlAmt = 0.0;
        if (vipPrice >= 0.0) {
            double qty = item.getSalesQty();
            double retailAmt = item.getRetailPrice() * qty;
            item.setSalesPrice(vipPrice);
            double salesAmt = MyDecimal.getDMoney(qty * item.getSalesPrice());
            if (SalesType.N.equals(BaseMainBuyListFragment.getSalesH().getOrderType())) {
                item.setVIPDiscAmt(MyDecimal.getDMoney(retailAmt - salesAmt));
            }
            item.setSalesAmt(salesAmt);
            if (item.getItemType().equals("G")) {
                //套餐按零售价比例分摊到子项
                ArrayList<POS_SalesDetail> posChild = item.getPosChild();
                if (posChild != null && posChild.size() > 0) {
                    int size = posChild.size();
                    int sizeRealI = size - 1;
                    double retailAmtTtl = 0.0;
                    for (POS_SalesDetail child : posChild) {
                        retailAmtTtl += child.getRetailAmt();
                    }
                    for (int i = 0; i < size; i++) {
                        POS_SalesDetail child = posChild.get(i);
                        double childQty = child.getSalesQty();
                        double newAmt;
                        if (i == sizeRealI) {
                            newAmt = salesAmt - ttlAmt;
                        } else {
                            newAmt = child.getRetailAmt() / retailAmtTtl * salesAmt;
                            ttlAmt += newAmt;
                        }
                        child.setSalesPrice(MyDecimal.getDMoney(newAmt / childQty));
                        child.setSalesAmt(MyDecimal.getDMoney(newAmt));
                        discountAndChangePrice(child);
                    }
                }
            }
        }
    }

    /**
     * Holder for the -111 selected layout. Its no-argument bindViews resolves the quick-sale
     * buttons, while the shared text views come from ViewHolder.bindViews(View).
     */
    class ViewHolderSelected extends ViewHolder {

        private Button plusQuantity;
        private Button subtractQuantity;
        private Button deleteItem;
        private Button modifyQuantity;
        private Button discount;
        private Button changePrice;
        private Button setTakeaway;
        private LinearLayout ll_button;

        public ViewHolderSelected(View inflate) {
            super(inflate);

        }

        @Override
        protected void bindViews() {
            ll_button = (LinearLayout) findViewById(R.id.ll_button);
            plusQuantity = (Button) findViewById(R.id.plusQuantity);
            subtractQuantity = (Button) findViewById(R.id.subtractQuantity);
            deleteItem = (Button) findViewById(R.id.deleteItem);
            modifyQuantity = (Button) findViewById(R.id.modifyQuantity);
            discount = (Button) findViewById(R.id.discount);
            changePrice = (Button) findViewById(R.id.changePrice);
            setTakeaway = (Button) findViewById(R.id.setTakeaway);
        }
    }

    /**
     * Holder for the order layout (type 44) with discount, price, return, rush and remark buttons.
     * The discount and changePrice ids match those in ViewHolderSelected, so onClick handles them
     * the same way.
     */
    class ViewHolderSelectedTable extends ViewHolder {


        private Button discount;
        private Button changePrice;
        private Button salesReturn;
        private Button btn_rush;
        private Button remark;
        private LinearLayout ll_button;


        public ViewHolderSelectedTable(View inflate) {
            super(inflate);

        }

        @Override
        protected void bindViews() {
            ll_button = (LinearLayout) findViewById(R.id.ll_button);
            discount = (Button) findViewById(R.id.discount);
            changePrice = (Button) findViewById(R.id.changePrice);
            salesReturn = (Button) findViewById(R.id.salesReturn);
            btn_rush = (Button) findViewById(R.id.btn_rush);
            remark = (Button) findViewById(R.id.remark);
        }
    }

    /**
     * Base holder that all three layouts use; its constructor resolves the shared text views and
     * the root whose selected state marks the chosen row.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView mTv_serial;
        private TextView mTv_item;
        private TextView mTv_salesQty;
        private TextView mTv_retailPrice;
        private TextView mTv_salesAmt;
        private LinearLayout mRoot;
        private TextView salesPrice;
        private TextView tv_addition;

        public ViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Left empty because the plain row has no action buttons; the subclasses override it to
         * find theirs.
         */
        @Override
        protected void bindViews() {
        }

        protected void bindViews(View view) {
            mRoot = (LinearLayout) view.findViewById(R.id.root);
            mTv_item = (TextView) view.findViewById(R.id.tv_item);
            mTv_retailPrice = (TextView) view.findViewById(R.id.tv_retailPrice);
            salesPrice = (TextView) view.findViewById(R.id.tv_salesPrice);
            mTv_salesQty = (TextView) view.findViewById(R.id.tv_salesQty);
            mTv_salesAmt = (TextView) view.findViewById(R.id.tv_salesAmt);
            mTv_serial = (TextView) view.findViewById(R.id.tv_serial);
            // Unlike the other lookups, this one goes through the holder's own findViewById
            // instead of the view that was passed in.
            tv_addition = (TextView) findViewById(R.id.tv_addition);
        }
    }


}
