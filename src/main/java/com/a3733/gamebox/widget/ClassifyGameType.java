package com.a3733.gamebox.widget;

import com.a3733.gamebox.bean.BeanIdTitle;

/**
 * A game type choice of the classify filters.
 */
public class ClassifyGameType {

    /**
     * A tap on a type; a null item means the choice was dismissed.
     */
    public interface OnItemClickListener {
        /**
         * position is the tapped type's index; check item for null before use.
         */
        void onItemClick(int position, BeanIdTitle item);
    }
}
