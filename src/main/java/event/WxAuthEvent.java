package event;

/**
 * The answer of a WeChat authorisation: the auth code and the kind of request it answers.
 */
public class WxAuthEvent {

    private final String code;
    /**
     * The type tells which request this code answers.
     */
    private final int type;

    public WxAuthEvent(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    /**
     * The same code as getCode.
     */
    public String getWxCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
