package com.ethanhua.skeleton;

/**
 * Stand-in for Skeleton's handle of a shown skeleton.
 */
public interface SkeletonScreen {
    void show();

    void hide();
}
