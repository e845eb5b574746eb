package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanGoldRecord extends JBeanBase implements Serializable {
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    public static class Record implements Serializable {
        private String title;
        /**
         * Held as text, so arithmetic on amounts needs parsing first, and non-numeric text would
         * fail there.
         */
        private String gold;
        /**
         * A long, so values past int range fit. It reads 0 when absent.
         */
        private long createTime;

        public String getTitle() {
            return title;
        }

        public String getGold() {
            return gold;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
