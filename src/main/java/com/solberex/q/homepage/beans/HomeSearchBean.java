/*
 * Mirrors the home-search response: a code string plus one data object with six sections, each
 * pairing an int total with a list of rows of its own shape. Fields have only getters, so an
 * instance is read-only to callers once built. Sections, lists and string fields missing from the
 * response are null, while missing int fields are 0. ContactBean also reuses the contacts row type
 * for the contacts list response.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 首页综合搜索: six sections (行情, 通讯录, 头条, 供求, 黑名单, 仓库), each with its total and rows.
 */
public class HomeSearchBean {

    /**
     * Status as a string; the activities in this package treat "0" as success when they read the
     * same key from raw JSON.
     */
    private String code;
    /**
     * A single object holding all six sections rather than a list; null if the response has no
     * data key.
     */
    private DataBeanXXXXX data;

    public String getCode() {
        return code;
    }

    public DataBeanXXXXX getData() {
        return data;
    }

    /**
     * Holder of the six result sections; a section absent from the response leaves its getter
     * returning null, so callers must check each one.
     */
    public static class DataBeanXXXXX {
        private MarketBean market;
        private ContactsBean contacts;
        private HeadlineBean headline;
        private ReleaseBean release;
        private BlacklistBean blacklist;
        private LogisticDataBean warehouse;

        public MarketBean getMarket() {
            return market;
        }

        public ContactsBean getContacts() {
            return contacts;
        }

        public HeadlineBean getHeadline() {
            return headline;
        }

        public ReleaseBean getRelease() {
            return release;
        }

        public BlacklistBean getBlacklist() {
            return blacklist;
        }

        public LogisticDataBean getWarehouse() {
            return warehouse;
        }

        //行情
        public static class MarketBean {
            /**
             * Read from the response rather than counted from data, so it can differ from
             * data.size(); as a primitive it is 0, not null, when absent.
             */
            private int total;
            /**
             * Null, not empty, when the section carries no data key; check it before iterating.
             */
            private List<DataBean> data;

            public int getTotal() {
                return total;
            }

            public List<DataBean> getData() {
                return data;
            }

            /**
             * One market row. price and change_per are strings, so callers must parse them before
             * any arithmetic, and a missing value stays null.
             */
            public static class DataBean {
                private String id;
                private String pid;
                private String model;
                private String type;
                private String f_name;
                private String price;
                private String change_per;
                private String store;
                /**
                 * Kept as the raw string from the response; no value is interpreted here.
                 */
                private String change_status;

                public String getId() {
                    return id;
                }

                public String getPid() {
                    return pid;
                }

                public String getModel() {
                    return model;
                }

                public String getType() {
                    return type;
                }

                public String getF_name() {
                    return f_name;
                }

                public String getPrice() {
                    return price;
                }

                public String getChange_per() {
                    return change_per;
                }

                public String getStore() {
                    return store;
                }

                public String getChange_status() {
                    return change_status;
                }
            }
        }

        //通讯录
        public static class ContactsBean {
            /**
             * Like the market total, this is independent of the row list's size and is 0 when
             * missing.
             */
            private int total;
            private List<DataBeanX> data;

            public int getTotal() {
                return total;
            }

            public List<DataBeanX> getData() {
                return data;
            }

            /**
             * Contact row, also used as the row type of ContactBean; every field is a string,
             * including user_id and month_consum.
             */
            public static class DataBeanX {
                private String user_id;
                /**
                 * Spelled isshop here and is_shop in the supply-demand row; each field maps only
                 * its own key, so the two cannot be swapped.
                 */
                private String isshop;
                private String thumb;
                private String sex;
                private String c_name;
                private String type;
                private String main_product;
                private String need_product;
                private String name;
                private String month_consum;

                public String getUser_id() {
                    return user_id;
                }

                public String getIsshop() {
                    return isshop;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getSex() {
                    return sex;
                }

                public String getC_name() {
                    return c_name;
                }

                public String getType() {
                    return type;
                }

                public String getMain_product() {
                    return main_product;
                }

                public String getNeed_product() {
                    return need_product;
                }

                public String getName() {
                    return name;
                }

                public String getMonth_consum() {
                    return month_consum;
                }
            }
        }

        //头条资讯
        public static class HeadlineBean {
            /**
             * Section total; 0 when absent and not tied to the number of headline rows returned.
             */
            private int total;
            private List<DataBeanXX> data;

            public int getTotal() {
                return total;
            }

            public List<DataBeanXX> getData() {
                return data;
            }

            /**
             * Headline row with id, time, title and category name as strings.
             */
            public static class DataBeanXX {
                private String id;
                private String input_time;
                private String physical;
                /**
                 * The only int among the row fields, so a missing key reads as 0 rather than null.
                 */
                private int free;
                private String title;
                private String cate_name;

                public String getId() {
                    return id;
                }

                public String getInput_time() {
                    return input_time;
                }

                public String getPhysical() {
                    return physical;
                }

                public int getFree() {
                    return free;
                }

                public String getTitle() {
                    return title;
                }

                public String getCate_name() {
                    return cate_name;
                }
            }
        }

        //供求
        public static class ReleaseBean {
            /**
             * Supply-demand section total; like the others, it is not derived from the row list.
             */
            private int total;
            private List<DataBeanXXX> data;

            public int getTotal() {
                return total;
            }

            public List<DataBeanXXX> getData() {
                return data;
            }

            /**
             * Supply-demand row, the widest row here, with fifteen string fields.
             */
            public static class DataBeanXXX {
                private String id;
                private String user_id;
                /**
                 * from is not a Java keyword, so it can name this field directly.
                 */
                private String from;
                private String c_name;
                private String model;
                private String name;
                private String type;
                private String cargo_type;
                private String f_name;
                private String store_house;
                /**
                 * The price is kept as text; any formatting or parsing is left to callers.
                 */
                private String unit_price;
                private String input_time;
                private String comments;
                /**
                 * offers and comments, like every other row field here, are strings; a numeric
                 * value must be parsed before it can be compared.
                 */
                private String offers;
                private String is_shop;

                public String getId() {
                    return id;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getFrom() {
                    return from;
                }

                public String getC_name() {
                    return c_name;
                }

                public String getModel() {
                    return model;
                }

                public String getName() {
                    return name;
                }

                public String getType() {
                    return type;
                }

                public String getCargo_type() {
                    return cargo_type;
                }

                public String getF_name() {
                    return f_name;
                }

                public String getStore_house() {
                    return store_house;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public String getInput_time() {
                    return input_time;
                }

                public String getComments() {
                    return comments;
                }

                public String getOffers() {
                    return offers;
                }

                public String getIs_shop() {
                    return is_shop;
                }
            }
        }

        //黑名单
        public static class BlacklistBean {
            /**
             * Blacklist section total, independent of the number of rows.
             */
            private int total;
            private List<DataBeanXXXX> data;

            public int getTotal() {
                return total;
            }

            public List<DataBeanXXXX> getData() {
                return data;
            }

            /**
             * Holds the same five fields as BlackListsBean.BlacklistsBean but is a separate class,
             * so a row from one response cannot be passed where the other type is expected.
             */
            public static class DataBeanXXXX {
                private String id;
                private String pv;
                private String created_at;
                private String subject;
                private String illustration;

                public String getId() {
                    return id;
                }

                public String getPv() {
                    return pv;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getSubject() {
                    return subject;
                }

                public String getIllustration() {
                    return illustration;
                }
            }
        }

        //仓库
        public static class LogisticDataBean {
            /**
             * Warehouse section total; 0 when absent.
             */
            private int total;
            private List<LogisticData> data;

            public int getTotal() {
                return total;
            }

            public List<LogisticData> getData() {
                return data;
            }

            /**
             * Warehouse row. mobile is a string, which keeps any leading zeros or symbols intact.
             */
            public static class LogisticData {
                private String id;
                private String thumb;
                private String c_name;
                private String main_product;
                private String area;
                private String name;
                private String mobile;

                public String getId() {
                    return id;
                }

                public String getThumb() {
                    return thumb;
                }

                public String getC_name() {
                    return c_name;
                }

                public String getMain_product() {
                    return main_product;
                }

                public String getArea() {
                    return area;
                }

                public String getName() {
                    return name;
                }

                public String getMobile() {
                    return mobile;
                }
            }
        }
    }
}
