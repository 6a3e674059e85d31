/*
 * Wires an order-details activity to its layout. The constructor looks up each view by id in a
 * source view and stores it in the matching field of the activity. It routes clicks on the two pay
 * views to the activity's onViewClicked. It also keeps its own references to those two clickable
 * views, so unbind can detach their listeners after the activity's fields are cleared.
 * Construction happens once per bound activity, and unbind may be called only once afterwards; a
 * second call throws.
 */
package com.cyvovo.hyper.ui.processed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.view.MultiListView;

public class ActivityProcessedFinished_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is also how a second
   * unbind is detected.
   */
  private ActivityProcessedFinished target;

  /**
   * Held apart from the activity's field so unbind can still remove the click listener after
   * target.processedPayTv has been nulled.
   */
  private View payTvView;
  private View payIvView;

  /**
   * Binds against the whole window, so the activity's content view must already be set, or the
   * required lookups below throw.
   */
  @UiThread
  public ActivityProcessedFinished_ViewBinding(ActivityProcessedFinished target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityProcessedFinished_ViewBinding(final ActivityProcessedFinished target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.processedOrderId = Utils.findRequiredViewAsType(source, R.id.processed_order_id, "field 'processedOrderId'", TextView.class);
    target.processedStatusImg = Utils.findRequiredViewAsType(source, R.id.processed_status_img, "field 'processedStatusImg'", ImageView.class);
    View view;
    // Found without a cast first because the same view is needed both as a typed field and as a
    // plain View that receives the listener.
    view = Utils.findRequiredView(source, R.id.processed_pay_tv, "field 'processedPayTv' and method 'onViewClicked'");
    target.processedPayTv = Utils.castView(view, R.id.processed_pay_tv, "field 'processedPayTv'", TextView.class);
    payTvView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls onViewClicked once; the clicked view is passed on so the
    // activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.processed_pay_iv, "field 'processedPayIv' and method 'onViewClicked'");
    target.processedPayIv = Utils.castView(view, R.id.processed_pay_iv, "field 'processedPayIv'", ImageView.class);
    payIvView = view;
    // Same routing as the text view above: both pay views end in the one onViewClicked handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.processedWaitToPay = Utils.findRequiredViewAsType(source, R.id.processed_wait_to_pay, "field 'processedWaitToPay'", TextView.class);
    target.processedTimeCycle = Utils.findRequiredViewAsType(source, R.id.processed_time_cycle, "field 'processedTimeCycle'", TextView.class);
    target.processedNoPayRl = Utils.findRequiredViewAsType(source, R.id.processed_no_pay_rl, "field 'processedNoPayRl'", RelativeLayout.class);
    target.processedPayedRl = Utils.findRequiredViewAsType(source, R.id.processed_payed_rl, "field 'processedPayedRl'", RelativeLayout.class);
    target.processedTakeId = Utils.findRequiredViewAsType(source, R.id.processed_take_id, "field 'processedTakeId'", TextView.class);
    target.processedToTakeRl = Utils.findRequiredViewAsType(source, R.id.processed_to_take_rl, "field 'processedToTakeRl'", RelativeLayout.class);
    target.processedFinishedRl = Utils.findRequiredViewAsType(source, R.id.processed_finished_rl, "field 'processedFinishedRl'", RelativeLayout.class);
    target.cartShopName = Utils.findRequiredViewAsType(source, R.id.cart_shop_name, "field 'cartShopName'", TextView.class);
    target.cartTakeTime = Utils.findRequiredViewAsType(source, R.id.cart_take_time, "field 'cartTakeTime'", TextView.class);
    // The lookup only checks that the view is an instance of MultiListView; a plain list in the
    // layout would fail here.
    target.cartProductLt = Utils.findRequiredViewAsType(source, R.id.cart_product_lt, "field 'cartProductLt'", MultiListView.class);
    target.processedBonus = Utils.findRequiredViewAsType(source, R.id.processed_bonus, "field 'processedBonus'", TextView.class);
    target.processedProductsNumb = Utils.findRequiredViewAsType(source, R.id.processed_products_numb, "field 'processedProductsNumb'", TextView.class);
    target.processedActualPrice = Utils.findRequiredViewAsType(source, R.id.processed_actual_price, "field 'processedActualPrice'", TextView.class);
    target.processedOrderTime = Utils.findRequiredViewAsType(source, R.id.processed_order_time, "field 'processedOrderTime'", TextView.class);
    target.processedPayTime = Utils.findRequiredViewAsType(source, R.id.processed_pay_time, "field 'processedPayTime'", TextView.class);
    target.processedTakeTime = Utils.findRequiredViewAsType(source, R.id.processed_take_time, "field 'processedTakeTime'", TextView.class);
    target.cartShopAddress = Utils.findRequiredViewAsType(source, R.id.cart_shop_address, "field 'cartShopAddress'", TextView.class);
    target.processedLlHead = Utils.findRequiredViewAsType(source, R.id.processed_ll_head, "field 'processedLlHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityProcessedFinished target = this.target;
    // Reading target into a local first lets the fields be cleared below even though this.target
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor placed in the activity, so none of them is
    // reachable through it after unbinding.
    target.processedOrderId = null;
    target.processedStatusImg = null;
    target.processedPayTv = null;
    target.processedPayIv = null;
    target.processedWaitToPay = null;
    target.processedTimeCycle = null;
    target.processedNoPayRl = null;
    target.processedPayedRl = null;
    target.processedTakeId = null;
    target.processedToTakeRl = null;
    target.processedFinishedRl = null;
    target.cartShopName = null;
    target.cartTakeTime = null;
    target.cartProductLt = null;
    target.processedBonus = null;
    target.processedProductsNumb = null;
    target.processedActualPrice = null;
    target.processedOrderTime = null;
    target.processedPayTime = null;
    target.processedTakeTime = null;
    target.cartShopAddress = null;
    target.processedLlHead = null;

    // Listeners are removed last, through the saved views, because the activity fields that
    // pointed at the same views are already null.
    payTvView.setOnClickListener(null);
    payTvView = null;
    payIvView.setOnClickListener(null);
    payIvView = null;
  }
}
