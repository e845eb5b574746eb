/*
 * Attaches tvFollow to ChooseStrategyActivity and forwards its clicks to onClick. The constructor
 * requires the view, casts it to TextView, keeps it in followView and sets a debouncing listener.
 * unbind nulls the activity field, removes the listener and throws if it is called a second time.
 */
package com.a3733.gamebox.tab.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.a3733.gamebox.R;

public class ChooseStrategyActivity_ViewBinding implements Unbinder {
  public ChooseStrategyActivity target;

  public View followView;

  @UiThread
  public ChooseStrategyActivity_ViewBinding(ChooseStrategyActivity target) {
    // Searches from the window's decor view, so tvFollow must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseStrategyActivity_ViewBinding(final ChooseStrategyActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no tvFollow; the message names the field and the click method.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    followView = view;
    // The debouncing listener and the FastClickUtil check in onClick both filter rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStrategyActivity target = this.target;
    // this.target becomes null on the first call, which makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFollow = null;

    followView.setOnClickListener(null);
    followView = null;
  }
}
