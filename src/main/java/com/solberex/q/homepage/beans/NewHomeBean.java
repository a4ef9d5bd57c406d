/*
 * Holds the home screen init response in one data object: banners, paged menu entries, a position
 * image, an unread message total and price trend series. Banners and menu entries each carry their
 * own JumpAddress with a push string and key/value params, beside a flag that marks the web-page
 * case. The two JumpAddress classes have the same fields but are distinct types, so code handling
 * both must handle each separately.
 */
package com.solberex.q.homepage.beans;

import java.util.List;

/**
 * 首页数据(/market/init): 轮播图、导航菜单、背景图、消息数、行情走势
 */
public class NewHomeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        // 外层为导航栏的页
        private List<List<MenuBean>> menu;
        private PositionBean position;
        /**
         * An int, so a missing key reads as 0, the same as no messages.
         */
        private int msg_total;
        // 外层依次为 PP/PE/PVC/期货/油
        private List<List<TrendBean>> trend;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<List<MenuBean>> getMenu() {
            return menu;
        }

        public PositionBean getPosition() {
            return position;
        }

        public int getMsg_total() {
            return msg_total;
        }

        public List<List<TrendBean>> getTrend() {
            return trend;
        }

        public static class BannerBean {
            private String url;
            // "0" 打开网页
            private String jump_native;
            private String jump_url_title;
            private String jump_url;
            private JumpAddress jump_native_address;

            public String getUrl() {
                return url;
            }

            public String getJump_native() {
                return jump_native;
            }

            public String getJump_url_title() {
                return jump_url_title;
            }

            public String getJump_url() {
                return jump_url;
            }

            public JumpAddress getJump_native_address() {
                return jump_native_address;
            }

            public static class JumpAddress {
                private String push;
                /**
                 * param is a list of key/value pairs rather than a map, so order is kept and
                 * duplicate keys both survive.
                 */
                private List<Param> param;

                public String getPush() {
                    return push;
                }

                public List<Param> getParam() {
                    return param;
                }

                public static class Param {
                    private String key;
                    private String value;

                    public String getKey() {
                        return key;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }

        public static class MenuBean {
            private String title;
            private String icon;
            private String new_icon;
            // 0 打开网页
            private int jump_native;
            private String jump_url;
            private JumpAddress jump_native_address;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getNew_icon() {
                return new_icon;
            }

            public int getJump_native() {
                return jump_native;
            }

            public String getJump_url() {
                return jump_url;
            }

            public JumpAddress getJump_native_address() {
                return jump_native_address;
            }

            public static class JumpAddress {
                private String push;
                private List<Param> param;

                public String getPush() {
                    return push;
                }

                public List<Param> getParam() {
                    return param;
                }

                public static class Param {
                    private String key;
                    private String value;

                    public String getKey() {
                        return key;
                    }

                    public String getValue() {
                        return value;
                    }
                }
            }
        }

        public static class PositionBean {
            // 1 显示
            private int is_show;
            private String url;

            public int getIs_show() {
                return is_show;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Same date/price/min/max shape as the detail chart series, plus a title; min and max are
         * ints while the points are Floats.
         */
        public static class TrendBean {
            private String title;
            private List<String> date;
            private List<Float> price;
            private int min;
            private int max;

            public String getTitle() {
                return title;
            }

            public List<String> getDate() {
                return date;
            }

            public List<Float> getPrice() {
                return price;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }
        }
    }
}
