package cn.luhaoming.libraries.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collection;

/**
 * A page of an activity or pager. onCreate reads the arguments ({@link #readArguments()}) and
 * calls {@link #initData()}; onCreateView inflates {@link #getLayoutId()} (unless a subclass has
 * set {@link #rootView} already), binds its views and calls
 * {@link #onViewCreated(View, ViewGroup, Bundle)}. The page tells when it is shown to the user or
 * hidden through {@link #onShownChanged(boolean, boolean)}.
 */
public abstract class HMBaseFragment extends Fragment {
    public AppCompatActivity mActivity;
    public View rootView;
    /** True once the page's view is destroyed, until it is created again. */
    public boolean closed;
    private Unbinder unbinder;
    private boolean shown;
    private boolean everShown;

    protected abstract int getLayoutId();

    /** Reads the fragment arguments; runs in onCreate. */
    protected void readArguments() {
    }

    /** Runs in onCreate after {@link #readArguments()}, before the views exist. */
    protected void initData() {
    }

    /** Sets up the views of the inflated layout. */
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
    }

    /** The background of the page root when its layout gives none; 0 for none. */
    protected int getBgRes() {
        return android.R.color.white;
    }

    /** Runs once, the first time the page is shown. */
    protected void onLazyLoad() {
    }

    /** The page became visible to the user (shown) or stopped being so; isFirstShown on its first show. */
    public void onShownChanged(boolean shown, boolean isFirstShown) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null when the host is not an AppCompatActivity.
        mActivity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation, including when a preset rootView is reused, so it is false
        // whenever a view exists.
        closed = false;
        // When a subclass has set rootView already, nothing is inflated or bound and onViewCreated
        // is not called, so unbinder stays null.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            onViewCreated(rootView, container, savedInstanceState);
        }
        // Runs for reused roots too, and only fills in a background the layout did not give.
        if (rootView.getBackground() == null && getBgRes() != 0) {
            rootView.setBackgroundResource(getBgRes());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closed = true;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Cleared so the next onCreateView inflates and binds afresh instead of returning the old
        // view.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause, hide and the pager hint each change an input of isShown, so each
        // recomputes the shown state.
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    /** True while the page is resumed, not hidden, the current page of its pager, and its parent is shown. */
    public boolean isShown() {
        Fragment parent = getParentFragment();
        if (parent instanceof HMBaseFragment && !((HMBaseFragment) parent).isShown()) {
            return false;
        }
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /** Makes the next show count as a first show again, so the page loads anew. */
    public void setNeedPopulate() {
        everShown = false;
    }

    private void updateShown() {
        boolean now = isShown();
        // Only real changes are reported; repeated lifecycle calls with no change do nothing.
        if (now == shown) {
            return;
        }
        shown = now;
        // onLazyLoad runs before onShownChanged(true, true), and only once until setNeedPopulate
        // clears everShown.
        boolean first = now && !everShown;
        if (first) {
            everShown = true;
            onLazyLoad();
        }
        onShownChanged(now, first);
        // Children follow because their isShown depends on this page's. The child manager is only
        // asked while the page is added.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof HMBaseFragment) {
                    ((HMBaseFragment) child).updateShown();
                }
            }
        }
    }

    /** The trimmed text of an input. */
    public String getInputText(TextView input) {
        return input.getText().toString().trim();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
