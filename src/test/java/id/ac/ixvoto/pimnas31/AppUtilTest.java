/*
 * Unit tests for AppUtil's static helpers, run under Robolectric so that raw resources and Hawk
 * have an application Context. They cover the route-key rotation, room search, building and title
 * JSON conversion, and lookups in the bundled class and feedback data, including their not-found
 * results. They also check the updater default. The rotation test clears the list first, so keys
 * left by earlier runs cannot affect its results.
 */
package id.ac.ixvoto.pimnas31;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import id.ac.ixvoto.pimnas31.feedback.QuestionModel;
import id.ac.ixvoto.pimnas31.model.TitlesModel;
import id.ac.ixvoto.pimnas31.model.Updater;
import id.ac.ixvoto.pimnas31.model.room.ListBuilding;
import id.ac.ixvoto.pimnas31.model.room.SuggestionRoom;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * The rotation's first entry: asking for the key after it gives the first key that was added.
     */
    private static final String PLACEHOLDER = "YOUR_GRAPHHOPPER_API_KEY";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void routeKeysRotateAndWrapToPlaceholder() {
        AppUtil.clearListKeyRoute();
        AppUtil.addListKeyRoute(new ArrayList<>(Arrays.asList("key-a", "key-b")));
        assertEquals("key-a", AppUtil.getKeyRouteNext(PLACEHOLDER));
        assertEquals("key-b", AppUtil.getKeyRouteNext("key-a"));
        // the last key wraps to the first entry, the placeholder
        assertEquals(PLACEHOLDER, AppUtil.getKeyRouteNext("key-b"));
        // A key that is not in the rotation gets the same answer as the last key, namely the first
        // entry.
        assertEquals(PLACEHOLDER, AppUtil.getKeyRouteNext("unknown"));

        AppUtil.clearListKeyRoute();
        // After clearing, the rotation has no entries at all, so any lookup throws.
        assertThrows(IndexOutOfBoundsException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                AppUtil.getKeyRouteNext("key-a");
            }
        });
    }

    @Test
    public void roomSuggestionsMatchSubstringIgnoringCase() {
        // Search matches a case-insensitive substring of the room text, so lower-case pkmgt finds
        // the one room labelled PKMGT.
        ArrayList<SuggestionRoom> rooms = AppUtil.getSuggestionRooms("pkmgt");
        assertEquals(1, rooms.size());
        assertEquals("Ruang Ki Hajar Dewantara FIS | PKMGT", rooms.get(0).getBody());
        assertEquals(-7.7735105, rooms.get(0).getRoom().lat, 1e-9);
        assertEquals(5, AppUtil.getSuggestionRooms("fmipa").size());
        // An empty query matches every one of the 37 rooms.
        assertEquals(37, AppUtil.getSuggestionRooms("").size());
        assertTrue(AppUtil.getSuggestionRooms("xyz").isEmpty());
    }

    @Test
    public void buildingsOfTypeComeFromTheQueryJson() {
        // The string is parsed into a ListBuilding, and the buildings come back in the order of
        // the JSON array.
        ArrayList<ListBuilding.Building> buildings = AppUtil.getBuildingWithType(
                "{\"buildings\":[{\"name\":\"Masjid\",\"desc\":\"Mushola\",\"lat\":-7.1,\"lng\":110.2},"
                        + "{\"name\":\"BNI\",\"desc\":\"ATM\",\"lat\":-7.3,\"lng\":110.4}]}");
        assertEquals(2, buildings.size());
        assertEquals("BNI", buildings.get(1).name);
        assertEquals(110.4, buildings.get(1).lng, 1e-9);
    }

    @Test
    public void titlesSortByNameCaseSensitiveAndRoundTrip() {
        TitlesModel[] local = AppUtil.getListTitleFromLocal(ctx, 0);
        assertEquals("Ani", local[0].name);
        assertEquals("Batik Digital", local[1].title);
        assertEquals("Universitas Gadjah Mada", local[1].university);

        TitlesModel[] titles = {new TitlesModel("T1", "U1", "ana"), new TitlesModel("T2", "U2", "Zed"),
                new TitlesModel("T3", "U3", "Bob")};
        // Sorting compares chars by code: B (66) and Z (90) both come before a (97), so ana sorts
        // last.
        String json = AppUtil.arrayTitlesToJson(titles);
        // upper case sorts before lower case; the caller's array is sorted too
        assertEquals("Bob", titles[0].name);
        TitlesModel[] back = AppUtil.jsonTitlesToArray(json);
        String[] names = new String[back.length];
        for (int i = 0; i < back.length; i++) names[i] = back[i].name;
        assertArrayEquals(new String[] {"Bob", "Zed", "ana"}, names);
        assertEquals("T2", back[1].title);
    }

    @Test
    public void rawJsonHelpersAndMissingEntries() {
        // Class names match exactly: PKM-GT gives index 2, while the wrong case or an absent name
        // gives -1. The room for index -1 is an empty string.
        assertEquals(2, AppUtil.getIndexPkmClassByName(ctx, "PKM-GT"));
        assertEquals(-1, AppUtil.getIndexPkmClassByName(ctx, "pkm-gt"));
        assertEquals(-1, AppUtil.getIndexPkmClassByName(ctx, "PKM-X"));
        assertEquals("Ruang Ki Hajar Dewantara FIS", AppUtil.getPkmClassRoom(ctx, 2));
        assertEquals("", AppUtil.getPkmClassRoom(ctx, -1));
        // Indices 3 and -1 have no local title list, so both give null.
        assertNull(AppUtil.getListTitleFromLocal(ctx, 3));
        assertNull(AppUtil.getListTitleFromLocal(ctx, -1));

        ArrayList<QuestionModel> questions = AppUtil.getFeedbackListQuestion(ctx, "mahasiswa");
        assertEquals(3, questions.size());
        // A fresh question starts at score -1. The juri type has two questions, and dosen gives an
        // empty list.
        assertEquals(-1, questions.get(0).score);
        assertEquals(2, AppUtil.getFeedbackListQuestion(ctx, "juri").size());
        assertTrue(AppUtil.getFeedbackListQuestion(ctx, "dosen").isEmpty());
    }

    @Test
    public void updaterDefaultsToNotUpdaterWithoutHawkBuilt() {
        // nothing else in this class builds Hawk: getUpdater builds it itself
        Updater u = AppUtil.getUpdater(ctx);
        assertFalse(u.isUpdater);
        assertNull(u.keyUpdater);
    }
}
