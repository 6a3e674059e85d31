/*
 * Wires a CouponListAdapter.ViewHolder to the views of one inflated coupon row and later detaches
 * them. ButterKnife.bind finds this class by name and calls its constructor, which looks up each
 * view by resource id in the row and assigns it to the matching holder field. unbind sets those
 * same fields back to null, so the holder no longer references the row's views.
 */
package com.cyvovo.hyper.ui.adapter.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvovo.hyper.R;

public class CouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CouponListAdapter.ViewHolder target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(CouponListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // instance of the given class; the quoted text names the field in that error.
    target.couponBrands = Utils.findRequiredViewAsType(source, R.id.coupon_brands, "field 'couponBrands'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponEndDate = Utils.findRequiredViewAsType(source, R.id.coupon_end_date, "field 'couponEndDate'", TextView.class);
    target.couponExpandMore = Utils.findRequiredViewAsType(source, R.id.coupon_expand_more, "field 'couponExpandMore'", LinearLayout.class);
    target.couponInfoHidden = Utils.findRequiredViewAsType(source, R.id.coupon_info_hidden, "field 'couponInfoHidden'", LinearLayout.class);
    target.couponCautionNotify = Utils.findRequiredViewAsType(source, R.id.coupon_caution_notify, "field 'couponCautionNotify'", LinearLayout.class);
    target.couponCutPrice = Utils.findRequiredViewAsType(source, R.id.coupon_cut_price, "field 'couponCutPrice'", TextView.class);
    target.couponMatchPrice = Utils.findRequiredViewAsType(source, R.id.coupon_match_price, "field 'couponMatchPrice'", TextView.class);
    target.couponTicketMeetPrice = Utils.findRequiredViewAsType(source, R.id.coupon_ticket_meet_price, "field 'couponTicketMeetPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of quietly clearing a holder that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a field added there must also be
    // cleared here.
    target.couponBrands = null;
    target.couponType = null;
    target.couponEndDate = null;
    target.couponExpandMore = null;
    target.couponInfoHidden = null;
    target.couponCautionNotify = null;
    target.couponCutPrice = null;
    target.couponMatchPrice = null;
    target.couponTicketMeetPrice = null;
  }
}
