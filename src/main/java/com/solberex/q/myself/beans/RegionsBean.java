/*
 * Models three nested levels of picker entries, where each level holds a value, a label and, above
 * the last level, a list of children. Choosing an entry at one level gives the list for the next
 * level down. Every level implements IPickerViewData. This class has no setters, so the fields
 * keep whatever the parser filled in.
 */
package com.solberex.q.myself.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区三级联动数据
 */
public class RegionsBean {

    /**
     * Top-level entries. getData returns this list as it is, so it is null if the parsed JSON had
     * no data field.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements IPickerViewData {
        private String value;
        private String label;
        private List<ChildrenBeanX> children;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }


        /**
         * The picker shows only the label; value is never part of the picker text at any of the
         * three levels.
         */
        @Override

        public String getPickerViewText() {

            return label;

        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX implements IPickerViewData {
            private String value;
            private String label;
            private List<ChildrenBean> children;

            public String getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }


            @Override

            public String getPickerViewText() {

                return label;

            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean implements IPickerViewData {
                private String value;
                private String label;

                public String getValue() {
                    return value;
                }

                public String getLabel() {
                    return label;
                }


                @Override

                public String getPickerViewText() {

                    return label;

                }
            }
        }
    }
}
