/*
 * Connects a CouponSelectorListAdapter.ViewHolder to the views of one selector row, then releases
 * them. The constructor resolves eleven views by resource id and stores them in the holder's
 * fields. unbind nulls those same eleven fields and can succeed only once per instance.
 * couponInfoHidden is looked up as a TextView here, not as the LinearLayout used for the plain
 * coupon row.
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

public class CouponSelectorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  private CouponSelectorListAdapter.ViewHolder target;

  @UiThread
  public CouponSelectorListAdapter$ViewHolder_ViewBinding(CouponSelectorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view does not match the given
    // class.
    target.couponBrands = Utils.findRequiredViewAsType(source, R.id.coupon_brands, "field 'couponBrands'", TextView.class);
    target.couponType = Utils.findRequiredViewAsType(source, R.id.coupon_type, "field 'couponType'", TextView.class);
    target.couponEndDate = Utils.findRequiredViewAsType(source, R.id.coupon_end_date, "field 'couponEndDate'", TextView.class);
    target.couponExpandMore = Utils.findRequiredViewAsType(source, R.id.coupon_expand_more, "field 'couponExpandMore'", LinearLayout.class);
    target.couponCautionNotify = Utils.findRequiredViewAsType(source, R.id.coupon_caution_notify, "field 'couponCautionNotify'", LinearLayout.class);
    target.couponCutPrice = Utils.findRequiredViewAsType(source, R.id.coupon_cut_price, "field 'couponCutPrice'", TextView.class);
    target.couponMatchPrice = Utils.findRequiredViewAsType(source, R.id.coupon_match_price, "field 'couponMatchPrice'", TextView.class);
    target.couponTicketMeetPrice = Utils.findRequiredViewAsType(source, R.id.coupon_ticket_meet_price, "field 'couponTicketMeetPrice'", TextView.class);
    // The two take buttons; getView sets click listeners on both, so both must exist in the row
    // layout.
    target.cartCouponTake = Utils.findRequiredViewAsType(source, R.id.cart_coupon_take, "field 'cartCouponTake'", TextView.class);
    target.cartUnpackCouponTake = Utils.findRequiredViewAsType(source, R.id.cart_unpack_coupon_take, "field 'cartUnpackCouponTake'", TextView.class);
    // The coupon_info_hidden view in the selector row layout must be a TextView or a subclass of
    // it, or this lookup throws.
    target.couponInfoHidden = Utils.findRequiredViewAsType(source, R.id.coupon_info_hidden, "field 'couponInfoHidden'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSelectorListAdapter.ViewHolder target = this.target;
    // Calling unbind twice fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must mirror the constructor's assignments field for field.
    target.couponBrands = null;
    target.couponType = null;
    target.couponEndDate = null;
    target.couponExpandMore = null;
    target.couponCautionNotify = null;
    target.couponCutPrice = null;
    target.couponMatchPrice = null;
    target.couponTicketMeetPrice = null;
    target.cartCouponTake = null;
    target.cartUnpackCouponTake = null;
    target.couponInfoHidden = null;
  }
}
