/*
 * Binds tvFollow into AddStrategyActivity and sends its clicks to the activity's onClick. The
 * constructor looks up the required view, casts it, keeps it for unbinding and attaches a
 * debouncing listener. unbind clears the field and the listener and may run only once.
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

public class AddStrategyActivity_ViewBinding implements Unbinder {
  public AddStrategyActivity target;

  public View followView;

  @UiThread
  public AddStrategyActivity_ViewBinding(AddStrategyActivity target) {
    // Uses the window's decor view as the root in which tvFollow is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStrategyActivity_ViewBinding(final AddStrategyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tvFollow, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    followView = view;
    // Debounces clicks at the listener level, on top of the FastClickUtil check in onClick.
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
    AddStrategyActivity target = this.target;
    // target is set to null just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFollow = null;

    followView.setOnClickListener(null);
    followView = null;
  }
}
