/*
 * Binds FragmentSettings' coupon header: it finds the view, stores it in settingsCouponLl and
 * sends its clicks to onViewClicked through a DebouncingOnClickListener. unbind clears the field
 * and the listener, and calling it a second time throws.
 */
package com.cyvovo.hyper.ui.settings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvovo.hyper.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  /**
   * Held so unbind can remove the listener after the target's field is cleared.
   */
  private View view2131296808;

  @UiThread
  public FragmentSettings_ViewBinding(final FragmentSettings target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with that id.
    view = Utils.findRequiredView(source, R.id.settings_coupon_ll, "field 'settingsCouponLl' and method 'onViewClicked'");
    target.settingsCouponLl = Utils.castView(view, R.id.settings_coupon_ll, "field 'settingsCouponLl'", LinearLayout.class);
    view2131296808 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.settingsCouponLl = null;

    view2131296808.setOnClickListener(null);
    view2131296808 = null;
  }
}
