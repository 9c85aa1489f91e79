/*
 * Modal payment-status dialog with four looks, each set by one public update method: waiting,
 * success, failure and timed out. Waiting shows an animated spinner and an elapsed-second label.
 * Success and failure show a close icon and then close on their own after a countdown. Timed out
 * instead shows a query button, and a press is handed to the ClickListenerInterface set through
 * setClickLisener. The update methods use views that init looks up, so they only work after
 * onCreate has run.
 */
package com.evvitor.aibaopos.paysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialog;

public class PayStateDialog extends MyDialog implements View.OnClickListener {
    private ImageView img_state;
    private TextView tv_state, tv_time;

    private ImageView img_close;
    private Button btn_query;

    /**
     * Countdown behind the automatic close; onStop cancels it and clears the reference.
     */
    private CountDownTimer timer;

    public PayStateDialog(Context context) {
        super(context, R.style.Dialog_Custom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pay_state);

        // 设置窗口在屏幕中居中
        getWindow().setGravity(Gravity.CENTER);
        // Neither an outside touch nor the back key closes the dialog, so it stays up until the
        // close icon, the countdown or a direct dismiss call ends it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        init();
    }

    private void init() {
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_time = (TextView) findViewById(R.id.tv_time);

        img_state = (ImageView) findViewById(R.id.img_state);
        // The layout's image must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) img_state.getDrawable();
        animationDrawable.start();

        img_close = (ImageView) findViewById(R.id.img_close);
        btn_query = (Button) findViewById(R.id.btn_query);

        // Close and query stay hidden until a final state shows them.
        img_close.setVisibility(View.GONE);
        btn_query.setVisibility(View.GONE);

        img_close.setOnClickListener(this);
        btn_query.setOnClickListener(this);
    }

    public void updateTime(int second) {
        // Swaps back to the loading animation because a retry from the timed-out state arrives
        // here with a static icon showing.
        img_state.setImageResource(R.drawable.loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) img_state.getDrawable();
        animationDrawable.start();

        tv_state.setText("付款中，请稍等");
        tv_state.setTextColor(getContext().getResources().getColor(R.color.text_black));
        // Zero hides the label, which is what the query-button path passes; 12 would show （12秒）.
        if (second == 0) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText("（" + second + "秒）");
        }

        img_close.setVisibility(View.GONE);
        btn_query.setVisibility(View.GONE);
    }

    public void updateSuccess() {
        img_state.setImageResource(R.drawable.ic_pay_success);
        tv_state.setText("支付成功");
        tv_state.setTextColor(getContext().getResources().getColor(R.color.green_normal));
        // Made visible again because the countdown text written by dismiss(long) lives in this
        // label.
        tv_time.setVisibility(View.VISIBLE);

        img_close.setVisibility(View.VISIBLE);
        btn_query.setVisibility(View.GONE);
        // Closes automatically after one second; failure waits five, and the timed-out state never
        // closes on its own.
        dismiss(1000);
    }

    public void updateFail(String state) {
        img_state.setImageResource(R.drawable.ic_pay_fail);
        tv_state.setText(state);
        tv_state.setTextColor(getContext().getResources().getColor(R.color.text_red));
        tv_time.setVisibility(View.VISIBLE);

        img_close.setVisibility(View.VISIBLE);
        btn_query.setVisibility(View.GONE);
        dismiss( 5000);
    }

    public void updateUnknown() {
        img_state.setImageResource(R.drawable.ic_pay_unknown);
        tv_state.setTextColor(getContext().getResources().getColor(R.color.yellow_normal));
        tv_state.setText("支付超时");
        tv_time.setVisibility(View.GONE);

        img_close.setVisibility(View.VISIBLE);
        // No countdown here: the dialog stays open until closed or until the query button restarts
        // the wait.
        btn_query.setVisibility(View.VISIBLE);
    }

    /**
     * Private overload, distinct from Dialog.dismiss(): it writes the countdown label and starts a
     * CountDownTimer whose onFinish calls the real dismiss().
     */
    private void dismiss( long mills) {
        tv_time.setText((mills/1000)+"S 后关闭");

        // The extra 200 ms keeps the first tick on the full count. For 5000, the tick fired at
        // start sees about 5200 left and shows 5S, then 4S, 3S and so on. Without it, about 4999
        // would already read 4S.
        timer = new CountDownTimer(mills + 200, 1000) {
            @Override
            public void onTick(long l) {
                tv_time.setText((l/1000)+"S 后关闭");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    /**
     * Receives the query-button press, with this dialog as the argument.
     */
    public interface ClickListenerInterface {
        public void doQuery(DialogInterface dialog);
    }

    @Override
    public void onClick(View view) {
         if (view.getId() == R.id.img_close) {
            dismiss();
        } else if (view.getId() == R.id.btn_query) {
            if (clickListenerInterface != null) {
                clickListenerInterface.doQuery(PayStateDialog.this);
            }
        }
    }

    private ClickListenerInterface clickListenerInterface;

    /**
     * Returns the dialog so the call can be chained.
     */
    public Dialog setClickLisener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Keeps a pending countdown from updating or dismissing a dialog that has already stopped.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
