package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of up to nine pictures. In grid mode there are always three columns; in fill mode one
 * picture takes two thirds of the width and four pictures make a two-by-two square. Pictures past
 * the maximum are counted on the last cell; a tap opens the viewer at the tapped picture.
 */
public class NineView extends ViewGroup {

    public static final int MODE_FILL = 0;
    public static final int MODE_GRID = 1;

    /** Loads the picture at url into a cell. */
    public interface PhotoLoader {
        void loadImage(Context context, ImageView imageView, String url);

        Bitmap getBitmap(String pathName);
    }

    /**
     * Static, so one loader serves every grid and setPhotoLoader changes it for all of them.
     */
    private static PhotoLoader photoLoader = new NineImageLoader();

    private NinePhotoHelper helper;
    private final List<ImageView> cells = new ArrayList<>();
    private int maxSize = 9;
    private int gridSpacing = 8;
    private int mode = MODE_FILL;
    private int columnCount;
    private int rowCount;
    private int gridSize;

    public NineView(Context context) {
        super(context);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPhotoLoader(PhotoLoader loader) {
        photoLoader = loader;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public void setModeFillOrGrid(int mode) {
        this.mode = mode;
    }

    public void setAdapter(NinePhotoHelper helper) {
        this.helper = helper;
        removeAllViews();
        ArrayList<PhotoInfo> infos = helper == null ? null : helper.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(infos.size(), maxSize);
        // Fill mode gives 1 picture one column, 2 two columns and 4 two columns; other counts, and
        // every count in grid mode, get three columns.
        columnCount = mode == MODE_FILL && count == 4 ? 2 : mode == MODE_FILL && count < 3 ? count : 3;
        // Rows round up: 5 pictures in 3 columns make 2 rows.
        rowCount = (count + columnCount - 1) / columnCount;
        for (int i = 0; i < count; i++) {
            // Cells are reused across binds and created only when more are needed than ever
            // before.
            ImageView cell = i < cells.size() ? cells.get(i) : helper.createImageView(getContext());
            if (i >= cells.size()) {
                cells.add(cell);
            }
            final int index = i;
            cell.setOnClickListener(v -> this.helper.onImageItemClick(getContext(), this, v, index, this.helper.getImageInfo()));
            if (cell instanceof NineViewWrapper) {
                ((NineViewWrapper) cell).setMoreNum(i == count - 1 ? infos.size() - count : 0);
            }
            PhotoInfo info = infos.get(i);
            // The thumbnail is preferred and the full image used when there is none.
            String url = info.getThumbUrl() != null ? info.getThumbUrl() : info.getImgUrl();
            if (url != null && photoLoader != null) {
                photoLoader.loadImage(getContext(), cell, url);
            }
            addView(cell);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // With no pictures the grid measures 0 high.
        if (getChildCount() > 0) {
            int available = width - getPaddingLeft() - getPaddingRight();
            if (mode == MODE_FILL && getChildCount() == 1) {
                // A single picture in fill mode takes two thirds of the width.
                gridSize = available * 2 / 3;
            } else {
                // Three cells and two gaps fill the row: 300 px with 8 px spacing gives (300 - 16)
                // / 3 = 94 px cells.
                gridSize = (available - gridSpacing * 2) / 3;
            }
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
            // There are rowCount - 1 gaps between the rows.
            height = gridSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the column count set by setAdapter, so four pictures in fill mode sit two per
            // row.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + column * (gridSize + gridSpacing);
            int top = getPaddingTop() + row * (gridSize + gridSpacing);
            child.layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
