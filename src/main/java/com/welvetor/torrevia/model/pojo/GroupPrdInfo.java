/*
 * Groups products into a list of catalogs, where each catalog carries a title, a description, its
 * product list, a count of products shown by default and a flag for the expanded state.
 */
package com.welvetor.torrevia.model.pojo;

import com.welvetor.torrevia.entity.BaseData;

import java.util.List;

public class GroupPrdInfo extends BaseData {
    private List<CataLogs> catalogs;

    public List<CataLogs> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<CataLogs> catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * Non-static inner class, so creating an instance in code needs an enclosing GroupPrdInfo;
     * expand_num is held as a String, so callers must parse it before comparing it with the size
     * of prds.
     */
    public class CataLogs extends BaseData {
        private String title;
        private String desc;
        private List<ChildPrdInfo> prds;
        private String expand_num;
        private boolean isShowAll;

        /**
         * 用于标志产品列表的折叠和展开
         * @return
         */
        public boolean isShowAll() {
            return isShowAll;
        }

        public void setShowAll(boolean isShowAll) {
            this.isShowAll = isShowAll;
        }

        /**
         * 默认显示产品个数
         * @return
         */
        public String getExpand_num() {
            return expand_num;
        }

        public void setExpand_num(String expand_num) {
            this.expand_num = expand_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ChildPrdInfo> getPrds() {
            return prds;
        }

        public void setPrds(List<ChildPrdInfo> prds) {
            this.prds = prds;
        }

    }
}
