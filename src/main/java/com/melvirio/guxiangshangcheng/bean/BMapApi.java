package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the area file: content is the country node whose sub holds the provinces.
 */
public class BMapApi implements Serializable {

    public Content content;

    public static class Content implements Serializable {
        public String area_code;
        public String area_name;
        /**
         * The provinces (ProviceList) directly under this country node.
         */
        public List<ProviceList> sub;
    }
}
