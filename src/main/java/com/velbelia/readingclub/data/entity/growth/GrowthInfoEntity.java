/*
 * Serializable holder for an int value plus a list of InfoBean entries, each pairing a sum with a
 * type, both kept as text.
 */
package com.velbelia.readingclub.data.entity.growth;

import java.io.Serializable;
import java.util.List;

public class GrowthInfoEntity implements Serializable {

    private int value;
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public int getValue() {
        return value;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * InfoBean is Serializable too, because serializing the outer object also writes every element
     * of info and would fail on an element that is not serializable.
     */
    public static class InfoBean implements Serializable{

        private String sum;
        private String type;

        public String getSum() {
            return sum;
        }

        public String getType() {
            return type;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
