package com.jk.jkbd.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A pay page and its plans. is_select is the index of the plan picked at first; method "1" pays
 * through the mini program, any other value natively.
 */
public class PayPage implements Serializable {

    private String pay_page;
    private String is_select;
    private String method;
    private List<PayInfoBean> payInfo;

    public String getPay_page() {
        return pay_page;
    }

    public String getIs_select() {
        return is_select;
    }

    public String getMethod() {
        return method;
    }

    public List<PayInfoBean> getPayInfo() {
        return payInfo;
    }

    /**
     * One plan. content holds the old price between two "ss" markers.
     */
    public static class PayInfoBean implements Serializable {

        private String id;
        private String price;
        private String tip1;
        private String content;
        private String button;

        public boolean isSelect;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getTip1() {
            return tip1;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }
    }
}
