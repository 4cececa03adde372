package id.ac.ixvoto.pimnas31.model.room;

import java.util.ArrayList;

/**
 * Gson target for the place lists: an object with one "buildings" array.
 */
public class ListBuilding {

    public ArrayList<Building> buildings;

    public static class Building {
        public String name, desc;
        public double lat, lng;
    }
}
