/*
 * Gson model of the shop list reply. Each shop DataBean carries its profile strings plus three
 * nested lists: good, good_car and conpon. All nested classes are Serializable, which lets
 * SJ_Detail_New_Activity pass a whole shop through an intent and a fragment bundle. Only good_car
 * and a good's num have setters, so those are the parts that can change after parsing.
 */
package com.zennoria.yzjapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家列表
 */
public class SJ_List_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Also the target type when SJ_Detail_New_Activity parses the data object from trader/detail.
     */
    public static class DataBean implements Serializable {
        private String phone;
        private String name;
        private String addr;
        private String logo;
        private String pic;
        private String shot;
        private String distance;
        private String des;
        /**
         * good and good_car share GoodBean, whose title, price, num and picture GoodsAdapter
         * shows.
         */
        private List<GoodBean> good;
        private List<GoodBean> good_car;
        private List<ConponBean> conpon;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public String getLogo() {
            return logo;
        }

        public String getPic() {
            return pic;
        }

        public String getShot() {
            return shot;
        }

        public String getDistance() {
            return distance;
        }

        public String getDes() {
            return des;
        }

        public List<GoodBean> getGood() {
            return good;
        }

        public List<GoodBean> getGood_car() {
            return good_car;
        }

        /**
         * Replaces the whole cart list reference, and nothing else in the bean changes with it.
         */
        public void setGood_car(List<GoodBean> good_car) {
            this.good_car = good_car;
        }

        public List<ConponBean> getConpon() {
            return conpon;
        }

        public static class GoodBean implements Serializable {
            private String gid;
            private String gtitle;
            /**
             * A double, unlike CommodyList's string prices. GoodsAdapter prints it in Java's
             * default double form.
             */
            private double gprice;
            private String gpic;
            private String gdes;
            private String gsell;
            private String gtotle;
            //购物车中的数量
            private int num;

            public String getGid() {
                return gid;
            }

            public String getGtitle() {
                return gtitle;
            }

            public double getGprice() {
                return gprice;
            }

            public String getGpic() {
                return gpic;
            }

            public String getGdes() {
                return gdes;
            }

            public String getGsell() {
                return gsell;
            }

            public String getGtotle() {
                return gtotle;
            }

            public int getNum() {
                return num;
            }

            /**
             * Stores the given quantity unchecked, so zero or negative values are kept as passed.
             */
            public void setNum(int num) {
                this.num = num;
            }
        }

        /**
         * CouponAdapter reads only title from this bean.
         */
        public static class ConponBean implements Serializable {
            private String qid;
            private String title;
            //满多少可用
            private float qdiscount;

            public String getQid() {
                return qid;
            }

            public String getTitle() {
                return title;
            }

            public float getQdiscount() {
                return qdiscount;
            }
        }
    }
}
