/*
 * Looks up the cart checking screen's views under a root view, stores them in the activity's
 * fields, and routes clicks on the coupon selector, the coupon minus label and the delivery switch
 * to the activity's onViewClicked. The constructor must run after the activity's layout is in
 * place, because each lookup is required and fails when its id is absent or the view is of another
 * type. unbind reverses this work: it clears the fields, detaches the three click listeners, and
 * may run only once.
 */
package com.cyvovo.hyper.ui.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.duma.ld.mylibrary.SwitchView;
import com.suke.widget.SwitchButton;
import com.cyvovo.hyper.R;

public class ActivityCartChecking_ViewBinding implements Unbinder {
  private ActivityCartChecking target;

  /**
   * The three click sources are kept here, beside the activity fields, so unbind can still detach
   * their listeners after the activity's fields are cleared.
   */
  private View cartCouponSelectorClickable;
  private View cartCouponMinusClickable;
  private View cartDeliStClickable;

  @UiThread
  public ActivityCartChecking_ViewBinding(ActivityCartChecking target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCartChecking_ViewBinding(final ActivityCartChecking target, View source) {
    this.target = target;

    View view;
    target.cartRlBottom = Utils.findRequiredViewAsType(source, R.id.cart_rl_bottom, "field 'cartRlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cart_coupon_selector, "field 'cartCouponSelector' and method 'onViewClicked'");
    target.cartCouponSelector = Utils.castView(view, R.id.cart_coupon_selector, "field 'cartCouponSelector'", LinearLayout.class);
    cartCouponSelectorClickable = view;
    // The debouncing listener drops clicks that arrive in the same frame as an earlier one, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_coupon_minus, "field 'cartCouponMinus' and method 'onViewClicked'");
    target.cartCouponMinus = Utils.castView(view, R.id.cart_coupon_minus, "field 'cartCouponMinus'", TextView.class);
    cartCouponMinusClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_deli_st, "field 'cartDeliSt' and method 'onViewClicked'");
    target.cartDeliSt = Utils.castView(view, R.id.cart_deli_st, "field 'cartDeliSt'", SwitchView.class);
    cartDeliStClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cartCouponSwitch = Utils.findRequiredViewAsType(source, R.id.cart_coupon_switch, "field 'cartCouponSwitch'", SwitchButton.class);
    target.cartLlHead = Utils.findRequiredViewAsType(source, R.id.cart_ll_head, "field 'cartLlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCartChecking target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartRlBottom = null;
    target.cartCouponSelector = null;
    target.cartCouponMinus = null;
    target.cartDeliSt = null;
    target.cartCouponSwitch = null;
    target.cartLlHead = null;

    cartCouponSelectorClickable.setOnClickListener(null);
    cartCouponSelectorClickable = null;
    cartCouponMinusClickable.setOnClickListener(null);
    cartCouponMinusClickable = null;
    cartDeliStClickable.setOnClickListener(null);
    cartDeliStClickable = null;
  }
}
