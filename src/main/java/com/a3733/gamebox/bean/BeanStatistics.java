package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanStatistics implements Serializable {
    /**
     * Tags every game of the list with the section it is shown in, for the statistics; returns the list.
     */
    public static List<BeanGame> addSectionInfo(List<BeanGame> list, String sectionName) {
        // A null list is returned as it is, and null entries are skipped. The games are changed in
        // place.
        if (list != null) {
            for (BeanGame game : list) {
                if (game != null) {
                    game.setSection_name(sectionName);
                }
            }
        }
        // Returns the same list instance, so the call can wrap a result inline.
        return list;
    }
}
