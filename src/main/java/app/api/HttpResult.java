package app.api;

import com.a3733.gamebox.bean.BeanPoints;

import java.util.List;

/**
 * A server answer as the api reads it: the envelope's code and message and the parsed bean.
 */
public class HttpResult {

    public static class Result<T> {
        private int code;
        private String msg;
        private T data;
        // Points granted by this request ("points" beside code and msg), handed to ApiCallback.onPoints.
        private List<BeanPoints> points;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public List<BeanPoints> getPoints() {
            return points;
        }

        public void setPoints(List<BeanPoints> points) {
            this.points = points;
        }
    }
}
