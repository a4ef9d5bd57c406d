/*
 * Holds a partner's profile: name, company, partner time and avatar, the money fields, first- and
 * second-level partner counts and amounts, the last partner's contact, two int flags and an invite
 * code. Amounts and counts are Strings; only partner_status and account_show are ints.
 */
package com.solberex.q.myself.beans;

/**
 * 合伙人详情
 */
public class PartnerDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String c_name;
        private String partner_time;
        private String thumb;
        /** 可提现金额 */
        private String total_price;
        /** 累计返现佣金 */
        private String commission_price;
        /**
         * Counts are text too, so totalling first_partner_num and second_partner_num, say "3" and
         * "5", needs parsing before adding to get 8.
         */
        private String first_partner_num;
        private String second_partner_num;
        private String first_partner_price;
        private String second_partner_price;
        private String last_partner_name;
        private String last_partner_mobile;
        /** 1 显示续费 */
        private int partner_status;
        /** 1 填表提现，否则直接提现到已存账户 */
        private int account_show;
        private String invite_code;

        public String getName() {
            return name;
        }

        public String getC_name() {
            return c_name;
        }

        public String getPartner_time() {
            return partner_time;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCommission_price() {
            return commission_price;
        }

        public String getFirst_partner_num() {
            return first_partner_num;
        }

        public String getSecond_partner_num() {
            return second_partner_num;
        }

        public String getFirst_partner_price() {
            return first_partner_price;
        }

        public String getSecond_partner_price() {
            return second_partner_price;
        }

        public String getLast_partner_name() {
            return last_partner_name;
        }

        public String getLast_partner_mobile() {
            return last_partner_mobile;
        }

        /**
         * Reads 0 if never set, which hides renewal; only 1 shows it.
         */
        public int getPartner_status() {
            return partner_status;
        }

        /**
         * When account_show is 1 the form path runs; 0 or any other value sends the withdrawal
         * straight to the saved account.
         */
        public int getAccount_show() {
            return account_show;
        }

        public String getInvite_code() {
            return invite_code;
        }
    }
}
