/*
 * Holds a list of HeadLine entries plus an invite_show string. Each HeadLine carries product
 * fields: category, name, price, sale, goods id, set meal, money, give remark, product id and
 * goods count, all strings, plus a nullable bought flag. Both the outer and the nested class
 * implement Serializable, so the whole object, list included, can go through Java serialization.
 * Getters differ in how they treat unset fields: some fall back to an empty string and others
 * return null.
 */
package com.solberex.q.myself.vip.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipDetailBean implements Serializable {

    private List<HeadLine> data;

    public String getInvite_show() {
        // Unlike getData, this returns null when invite_show was never set.
        return invite_show;
    }

    public void setInvite_show(String invite_show) {
        this.invite_show = invite_show;
    }

    private String invite_show;

    public List<HeadLine> getData() {
        // When data is null, each call builds a new empty list; adding to it does not store
        // anything in the bean, so use setData.
        return null == data ? new ArrayList<HeadLine>() : data;
    }

    public void setData(List<HeadLine> data) {
        this.data = data;
    }


    public static class HeadLine implements Serializable {

        private String category;
        private String name;
        /**
         * Price, sale, money and goods_num are strings, so any arithmetic needs parsing first, and
         * an empty string from getPrice or getSale will not parse as a number.
         */
        private String price;
        private String sale;
        /**
         * Boolean object rather than boolean, so it stays null when the flag was never set.
         */
        private Boolean bought;
        private String goods_id;
        private String set_meal;
        private String money;
        private String give_remark;
        private String product_id;
        private String goods_num;


        public String getCategory() {
            return null == category ? "" : category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getName() {
            return null == name ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return null == price ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSale() {
            return null == sale ? "" : sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public Boolean getBought() {
            // Returns null when unset; unboxing that into a boolean, as in if (bean.getBought()),
            // throws a NullPointerException.
            return bought;
        }

        public void setBought(Boolean bought) {
            this.bought = bought;
        }

        public String getGoods_id() {
            return null == goods_id ? "" : goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * From here on the getters have no empty-string fallback: getSet_meal, getMoney,
         * getGive_remark, getProduct_id and getGoods_num return null for unset fields, while
         * category, name, price, sale and goods_id return an empty string.
         */
        public String getSet_meal() {
            return set_meal;
        }

        public void setSet_meal(String set_meal) {
            this.set_meal = set_meal;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGive_remark() {
            return give_remark;
        }

        public void setGive_remark(String give_remark) {
            this.give_remark = give_remark;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }
    }

}
