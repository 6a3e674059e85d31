/*
 * Connects the pay-center activity to its layout. Three display views are stored in its fields.
 * The WeChat row, the Alipay row and the confirm button are stored too, and their clicks are
 * routed to onViewClicked through debouncing listeners. The three clickable views are also kept
 * here, so unbind can remove their listeners after the activity's fields are nulled; unbind works
 * once and throws on a repeat.
 */
package com.cyvovo.hyper.ui.processed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvovo.hyper.R;

public class ActivityProcessedPayCenter_ViewBinding implements Unbinder {
  private ActivityProcessedPayCenter target;

  private View payWxView;
  private View payAlipayView;
  private View confirmView;

  @UiThread
  public ActivityProcessedPayCenter_ViewBinding(ActivityProcessedPayCenter target) {
    // Uses the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityProcessedPayCenter_ViewBinding(final ActivityProcessedPayCenter target, View source) {
    this.target = target;

    target.payClock = Utils.findRequiredViewAsType(source, R.id.pay_clock, "field 'payClock'", TextView.class);
    target.wxpaySelected = Utils.findRequiredViewAsType(source, R.id.wxpay_selected, "field 'wxpaySelected'", ImageView.class);
    target.alpaySelected = Utils.findRequiredViewAsType(source, R.id.alpay_selected, "field 'alpaySelected'", ImageView.class);
    View view;
    // A missing id makes findRequiredView throw, with the quoted field and method names in the
    // message.
    view = Utils.findRequiredView(source, R.id.pay_center_wxpay_ll, "field 'payCenterWxpayLl' and method 'onViewClicked'");
    target.payCenterWxpayLl = Utils.castView(view, R.id.pay_center_wxpay_ll, "field 'payCenterWxpayLl'", LinearLayout.class);
    payWxView = view;
    // The debouncing listener drops repeat taps until the main thread has handled the current one,
    // so a quick double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_center_alipay_ll, "field 'payCenterAlipayLl' and method 'onViewClicked'");
    target.payCenterAlipayLl = Utils.castView(view, R.id.pay_center_alipay_ll, "field 'payCenterAlipayLl'", LinearLayout.class);
    payAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.processed_confirm, "field 'processedConfirm' and method 'onViewClicked'");
    target.processedConfirm = Utils.castView(view, R.id.processed_confirm, "field 'processedConfirm'", TextView.class);
    confirmView = view;
    // Clicks here reach checkingEnv through onViewClicked, which starts the payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityProcessedPayCenter target = this.target;
    // Reading target into a local before nulling the field makes a second unbind fail here instead
    // of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payClock = null;
    target.wxpaySelected = null;
    target.alpaySelected = null;
    target.payCenterWxpayLl = null;
    target.payCenterAlipayLl = null;
    target.processedConfirm = null;

    // Listeners are detached through the views saved in the constructor, since the activity's own
    // fields were just nulled.
    payWxView.setOnClickListener(null);
    payWxView = null;
    payAlipayView.setOnClickListener(null);
    payAlipayView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
