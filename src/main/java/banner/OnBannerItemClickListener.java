package banner;

/**
 * Told which page of a banner was tapped, and its item.
 */
public interface OnBannerItemClickListener<T> {
    /**
     * position is the page's index among the banner's items.
     */
    void onItemClick(int position, T data);
}
