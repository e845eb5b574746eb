package banner;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills one page of a {@link cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner}.
 */
public interface BannerHolder<T> {
    /**
     * createView makes a page's view; bindView fills it with the item at position.
     */
    View createView(Context context);

    void bindView(Context context, int position, T data);
}
