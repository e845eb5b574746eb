package particle;

import java.io.Serializable;

public class Particle implements Serializable {
    private boolean alive;
    private String release;

    public boolean isAlive() {
        return alive;
    }

    public String getRelease() {
        return release;
    }
}
