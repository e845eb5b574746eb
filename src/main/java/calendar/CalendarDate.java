package calendar;

import java.io.Serializable;

public class CalendarDate implements Serializable {
    private int date;

    public int getDate() {
        return date;
    }
}
