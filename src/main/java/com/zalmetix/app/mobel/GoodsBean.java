/*
 * Holds the server's answer listing the devices of a kind. Each Goods has a title, a picture, a
 * bind state, a MAC and a list of Commodity entries, which carry a title, remarks and a price as
 * text.
 */
package com.zalmetix.app.mobel;

import java.util.List;

/**
 * The devices of a kind the user may bind, and whether each is bound.
 */
public class GoodsBean extends BaseModel {
    private List<Goods> data;

    public List<Goods> getData() {
        return data;
    }

    public static class Goods {
        private String title;
        private String picList;
        private boolean isBind;
        private String mac;
        private List<Commodity> commodityList2;

        public String getTitle() {
            return title;
        }

        public String getPicList() {
            return picList;
        }

        public boolean isBind() {
            return isBind;
        }

        /**
         * setBind is the only setter here, so the bind flag is the one field that can change after
         * parsing.
         */
        public void setBind(boolean bind) {
            isBind = bind;
        }

        public String getMac() {
            return mac;
        }

        public List<Commodity> getCommodityList2() {
            return commodityList2;
        }
    }

    public static class Commodity {
        private String title;
        private String remarks;
        private String currentPrice;

        public String getTitle() {
            return title;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCurrentPrice() {
            // The price is kept as a string, so it needs parsing before any arithmetic.
            return currentPrice;
        }
    }
}
