package cn.luhaoming.libraries.bean;

/**
 * The answer of the IP lookup: the public IP with its region, city and provider.
 */
public class TaobaoInfoBean {
    /**
     * There are no setters; the fields are filled by reflection when parsing, and data is null if
     * the answer lacks it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ip;
        private String region;
        private String city;
        private String isp;

        public String getIp() {
            return ip;
        }

        public String getRegion() {
            return region;
        }

        public String getCity() {
            return city;
        }

        public String getIsp() {
            return isp;
        }
    }
}
