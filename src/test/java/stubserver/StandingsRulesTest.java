package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The stand-in server's standings: the arithmetic of a row, and the order of the table. */
public class StandingsRulesTest {

    private static String[] match(String home, String away, String result) {
        return new String[]{home, away, result};
    }

    private static int[] ids(List<int[]> table) {
        int[] ids = new int[table.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = table.get(i)[0];
        return ids;
    }

    @Test
    public void countsPlayedWinsDrawsLossesGoalsAndPoints() {
        List<int[]> table = StandInServer.table(Arrays.asList(
                match("0", "1", "3-1"), match("0", "2", "1-1"), match("1", "2", "2-0"), match("3", "0", "-")));
        // {id, p, w, d, l, f, a, pd, pts}; a team that has not played yet still has its row.
        assertArrayEquals(new int[]{0, 2, 1, 1, 0, 4, 2, 2, 4}, table.get(0));
        assertArrayEquals(new int[]{1, 2, 1, 0, 1, 3, 3, 0, 3}, table.get(1));
        assertArrayEquals(new int[]{2, 2, 0, 1, 1, 1, 3, -2, 1}, table.get(2));
        assertArrayEquals(new int[]{3, 0, 0, 0, 0, 0, 0, 0, 0}, table.get(3));

        // The JSON row carries the app's short name and every value as a string.
        String json = StandInServer.standingsJson(Arrays.asList(
                new String[]{"0", "201806141600+0000", "0", "1", "3-1", "0"},
                new String[]{"0", "201806151300+0000", "2", "3", "-", "11"}));
        assertTrue(json, json.startsWith("{\"0\":[{\"id\":\"0\",\"sn\":\"RUS\",\"p\":\"1\",\"w\":\"1\",\"d\":\"0\","
                + "\"l\":\"0\",\"f\":\"3\",\"a\":\"1\",\"pd\":\"2\",\"pts\":\"3\"},"));
        assertTrue(json, json.contains("{\"id\":\"1\",\"sn\":\"KSA\",\"p\":\"1\",\"w\":\"0\",\"d\":\"0\","
                + "\"l\":\"1\",\"f\":\"1\",\"a\":\"3\",\"pd\":\"-2\",\"pts\":\"0\"}]"));
        assertTrue(json, json.endsWith(",\"7\":[]}"));
    }

    @Test
    public void tiesOnPointsGoToGoalDifferenceThenGoalsForThenTeamId() {
        // All four teams end on 3 points: 11 has the best goal difference (+2); 10 and 12 are
        // level on 0, and 10 scored more (3 to 1); 13 is last on -2.
        List<int[]> table = StandInServer.table(Arrays.asList(
                match("10", "12", "1-0"), match("11", "13", "3-0"), match("10", "13", "2-3"), match("11", "12", "0-1")));
        assertArrayEquals(new int[]{11, 10, 12, 13}, ids(table));
        assertEquals(3, table.get(0)[8]);
        assertEquals(3, table.get(3)[8]);

        // Level on everything (nothing played): team id order.
        assertArrayEquals(new int[]{4, 5, 6, 7},
                ids(StandInServer.table(Arrays.asList(match("7", "5", "-"), match("6", "4", "-")))));
    }
}
