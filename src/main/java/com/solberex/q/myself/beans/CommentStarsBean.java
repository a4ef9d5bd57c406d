/*
 * Holds four lists of rating labels, one per rated aspect of an order; a star count picks a label
 * by its position in the list.
 */
package com.solberex.q.myself.beans;

import java.util.List;

/**
 * 评价星级对应的文字(每项5个,下标 = 星数 - 1)
 */
public class CommentStarsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * For 3 stars read manager_service.get(2); a star count of 0 would give index -1, and
         * List.get throws on it.
         */
        private List<String> manager_service;
        private List<String> invoice_service;
        private List<String> delivery_speed;
        private List<String> logistics_service;

        public List<String> getManager_service() {
            return manager_service;
        }

        public List<String> getInvoice_service() {
            return invoice_service;
        }

        public List<String> getDelivery_speed() {
            return delivery_speed;
        }

        public List<String> getLogistics_service() {
            return logistics_service;
        }
    }
}
