/*
 * Binds ActivityCoupon's four annotated view fields by resource id and clears them again on
 * unbind. ActivityCoupon.onCreate triggers the binding through ButterKnife.bind(this) after
 * setContentView, so the views exist by then.
 */
package com.cyvovo.hyper.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.duma.ld.mylibrary.SwitchView;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.view.PullToRefreshListView;

public class ActivityCoupon_ViewBinding implements Unbinder {
  private ActivityCoupon target;

  @UiThread
  public ActivityCoupon_ViewBinding(ActivityCoupon target) {
    // The single-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCoupon_ViewBinding(ActivityCoupon target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The error message
    // names the field.
    target.couponEmptyBg = Utils.findRequiredViewAsType(source, R.id.coupon_empty_bg, "field 'couponEmptyBg'", ImageView.class);
    target.couponEmptyLl = Utils.findRequiredViewAsType(source, R.id.coupon_empty_ll, "field 'couponEmptyLl'", RelativeLayout.class);
    target.couponValidateList = Utils.findRequiredViewAsType(source, R.id.coupon_validate_list, "field 'couponValidateList'", PullToRefreshListView.class);
    target.couponSelected = Utils.findRequiredViewAsType(source, R.id.coupon_selected, "field 'couponSelected'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCoupon target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponEmptyBg = null;
    target.couponEmptyLl = null;
    target.couponValidateList = null;
    target.couponSelected = null;
  }
}
