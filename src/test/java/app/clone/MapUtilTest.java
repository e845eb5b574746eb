package app.clone;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapUtilTest {

    @Test
    public void withoutKeyMovesTheKeyFirstAndKeepsTheRestInOrder() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);

        // The returned map puts the key first and keeps the others in their old order, here b, a,
        // c; the value stays with its key.
        LinkedHashMap<String, Integer> moved = MapUtilKtKt.withoutKey(map, "b");
        assertEquals(new ArrayList<>(java.util.List.of("b", "a", "c")), new ArrayList<>(moved.keySet()));
        assertEquals(Integer.valueOf(2), moved.get("b"));

        // An absent key gives the same keys in the same order, with nothing added.
        LinkedHashMap<String, Integer> absent = MapUtilKtKt.withoutKey(map, "z");
        assertEquals(new ArrayList<>(map.keySet()), new ArrayList<>(absent.keySet()));
    }
}
