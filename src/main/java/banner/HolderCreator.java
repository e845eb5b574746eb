package banner;

/**
 * Makes a new {@link BannerHolder} for each page of a banner.
 */
public interface HolderCreator<T> {
    /**
     * Each page gets its own holder, so a holder may keep its views.
     */
    BannerHolder<T> createHolder();
}
