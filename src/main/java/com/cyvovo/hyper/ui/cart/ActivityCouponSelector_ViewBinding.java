/*
 * Binds the coupon selector screen's views into the activity's fields and sends clicks on
 * coupon_selected, coupon_empty_bg and coupon_switch to onViewClicked through debouncing
 * listeners. coupon_switch is looked up only as a click source and gets no field. unbind clears
 * the four fields, detaches the three listeners, and throws if it is called a second time.
 */
package com.cyvovo.hyper.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.duma.ld.mylibrary.SwitchView;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.view.PullToRefreshListView;

public class ActivityCouponSelector_ViewBinding implements Unbinder {
  private ActivityCouponSelector target;

  /**
   * Click sources kept so unbind can remove their listeners; couponSwitchClickable is the only
   * reference held to that view.
   */
  private View couponSelectedClickable;
  private View couponEmptyBgClickable;
  private View couponSwitchClickable;

  @UiThread
  public ActivityCouponSelector_ViewBinding(ActivityCouponSelector target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCouponSelector_ViewBinding(final ActivityCouponSelector target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view is not of the named
    // type, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.coupon_selected, "field 'couponSelected' and method 'onViewClicked'");
    target.couponSelected = Utils.castView(view, R.id.coupon_selected, "field 'couponSelected'", SwitchView.class);
    couponSelectedClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_empty_bg, "field 'couponEmptyBg' and method 'onViewClicked'");
    target.couponEmptyBg = Utils.castView(view, R.id.coupon_empty_bg, "field 'couponEmptyBg'", ImageView.class);
    couponEmptyBgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.couponValidateList = Utils.findRequiredViewAsType(source, R.id.coupon_validate_list, "field 'couponValidateList'", PullToRefreshListView.class);
    target.couponEmptyLl = Utils.findRequiredViewAsType(source, R.id.coupon_empty_ll, "field 'couponEmptyLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.coupon_switch, "method 'onViewClicked'");
    couponSwitchClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCouponSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponSelected = null;
    target.couponEmptyBg = null;
    target.couponValidateList = null;
    target.couponEmptyLl = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    couponSelectedClickable.setOnClickListener(null);
    couponSelectedClickable = null;
    couponEmptyBgClickable.setOnClickListener(null);
    couponEmptyBgClickable = null;
    couponSwitchClickable.setOnClickListener(null);
    couponSwitchClickable = null;
  }
}
