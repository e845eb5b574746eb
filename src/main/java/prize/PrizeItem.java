package prize;

import java.io.Serializable;

/**
 * This is a read-only bean: nothing in this class sets its fields.
 */
public class PrizeItem implements Serializable {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
