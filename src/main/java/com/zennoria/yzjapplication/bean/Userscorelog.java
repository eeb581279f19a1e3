/*
 * Point change history, nested as {data:{data:[...]}}: each entry gives a note, a creation time
 * and the signed change as a string, such as -20 or +50, which is shown as it is.
 */
package com.zennoria.yzjapplication.bean;

import java.util.List;

/**
 * 积分变动记录
 */
public class Userscorelog {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String note;
            private String create_at;
            private String change_score;

            public String getNote() {
                return note;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getChange_score() {
                return change_score;
            }
        }
    }
}
