/*
 * Binds the three annotated views of FragmentProcessed from a source view by id, and sets them
 * back to null on unbind. The binding is used once: a second unbind throws.
 */
package com.cyvovo.hyper.ui.processed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.duma.ld.mylibrary.SwitchView;
import com.cyvovo.hyper.R;

public class FragmentProcessed_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private FragmentProcessed target;

  @UiThread
  public FragmentProcessed_ViewBinding(FragmentProcessed target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.processedLlEmptyBg = Utils.findRequiredViewAsType(source, R.id.processed_ll_empty_bg, "field 'processedLlEmptyBg'", LinearLayout.class);
    target.processedLlContentsBg = Utils.findRequiredViewAsType(source, R.id.processed_ll_contents_bg, "field 'processedLlContentsBg'", RelativeLayout.class);
    target.homepageTakeAway = Utils.findRequiredViewAsType(source, R.id.homepage_take_away, "field 'homepageTakeAway'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentProcessed target = this.target;
    // A second unbind reaches this line and throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.processedLlEmptyBg = null;
    target.processedLlContentsBg = null;
    target.homepageTakeAway = null;
  }
}
