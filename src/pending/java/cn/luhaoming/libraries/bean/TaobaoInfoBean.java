package cn.luhaoming.libraries.bean;

import java.io.Serializable;

public class TaobaoInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String city;
        private String ip;
        private String isp;
        private String region;

        public String getCity() {
            return city;
        }

        public String getIp() {
            return ip;
        }

        public String getIsp() {
            return isp;
        }

        public String getRegion() {
            return region;
        }
    }
}
