package prize;

import java.io.Serializable;

public class PrizeItem implements Serializable {
}
