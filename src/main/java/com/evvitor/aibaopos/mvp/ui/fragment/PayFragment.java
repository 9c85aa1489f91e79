package com.evvitor.aibaopos.mvp.ui.fragment;

/**
 * 设置-支付通道：未注册时显示 PayRegisterFragment，注册后显示 PayBindFragment（见 BasePayFragment）
 */
public class PayFragment extends BasePayFragment {
}
