package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;

import java.io.Serializable;
import java.util.List;

/**
 * Detail response: info holds one BeanComment and list holds several; data is null until filled.
 */
public class BeanSquareDetailHeads extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private BeanComment info;
        private List<BeanComment> list;

        public BeanComment getInfo() {
            return info;
        }

        public List<BeanComment> getList() {
            return list;
        }
    }
}
