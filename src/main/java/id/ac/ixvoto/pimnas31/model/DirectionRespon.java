/*
 * Gson maps a JSON routing response onto these classes. Hints and info sit at the top, and each
 * entry in paths carries distance, time, elevation totals, a bounding box, instructions and two
 * point geometries. Gson fills the public fields by their SerializedName keys, so a missing key
 * leaves its field null, zero or false, and keys with no matching field are skipped.
 */
package id.ac.ixvoto.pimnas31.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionRespon {


    @SerializedName("hints")
    public Hints hints;
    @SerializedName("info")
    public Info info;
    @SerializedName("paths")
    public List<Paths> paths;

    public static class Hints {
        /**
         * These keys contain a dot, which a Java field name cannot hold, so the annotation maps
         * them to underscore names.
         */
        @SerializedName("visited_nodes.average")
        public String visited_nodes_average;
        @SerializedName("visited_nodes.sum")
        public String visited_nodes_sum;
    }

    /**
     * This class has no fields, so anything that arrives under details is dropped during mapping.
     */
    public static class Details {
    }

    public static class Instructions {
        @SerializedName("distance")
        public double distance;
        @SerializedName("heading")
        public double heading;
        @SerializedName("interval")
        public List<Integer> interval;
        @SerializedName("sign")
        public double sign;
        @SerializedName("street_name")
        public String street_name;
        @SerializedName("text")
        public String text;
        @SerializedName("time")
        public double time;
    }

    public static class Info {
        @SerializedName("copyrights")
        public List<String> copyrights;
        @SerializedName("took")
        public double took;
    }

    public static class Points {
        /**
         * Each inner list is one coordinate tuple read as doubles, so tuples of different lengths
         * bind without error.
         */
        @SerializedName("coordinates")
        public List<List<Double>> coordinates;
        @SerializedName("type")
        public String type;
    }

    public static class Paths {
        @SerializedName("ascend")
        public double ascend;
        @SerializedName("bbox")
        public List<Double> bbox;
        @SerializedName("descend")
        public double descend;
        @SerializedName("details")
        public Details details;
        @SerializedName("distance")
        public double distance;
        @SerializedName("instructions")
        public List<Instructions> instructions;
        @SerializedName("legs")
        public List<String> legs;
        /**
         * This field binds only when the response sends points as a JSON object. A string value
         * here makes Gson throw instead of filling the field.
         */
        @SerializedName("points")
        public Points points;
        @SerializedName("points_encoded")
        public boolean points_encoded;
        @SerializedName("snapped_waypoints")
        public Snapped_waypoints snapped_waypoints;
        @SerializedName("time")
        public double time;
        @SerializedName("transfers")
        public double transfers;
        @SerializedName("weight")
        public double weight;
    }

    public static class Snapped_waypoints {
        @SerializedName("coordinates")
        public List<List<Double>> coordinates;
        @SerializedName("type")
        public String type;
    }
}
