/*
 * Static helpers for a routing and conference-guide app. A shared list of GraphHopper keys is
 * filled by addListKeyRoute, and each requestOsmPathPoints call advances to the next key, so the
 * list must be filled before routing or index 0 does not exist. Raw JSON resources are read by
 * readJSON, which feeds the PKM class lookups and the feedback questions. Gson turns building and
 * title JSON into model objects, and the updater record is read from Hawk storage.
 */
package id.ac.ixvoto.pimnas31;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.feedback.QuestionModel;
import id.ac.ixvoto.pimnas31.model.StringDB;
import id.ac.ixvoto.pimnas31.model.TitlesModel;
import id.ac.ixvoto.pimnas31.model.Updater;
import id.ac.ixvoto.pimnas31.model.room.ListBuilding;
import id.ac.ixvoto.pimnas31.model.room.SuggestionRoom;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtil {

    /**
     * Last key used for a route request; the next request starts from the key after it.
     */
    private static String keyRouteSelected = "YOUR_GRAPHHOPPER_API_KEY";
    private static ArrayList<String> listKeyRoute = new ArrayList<>();

    public static void clearListKeyRoute() {
        listKeyRoute.clear();
    }

    public static void addListKeyRoute(ArrayList<String> listKey) {
        // The placeholder key always goes in before the supplied keys, so after a clear it sits at
        // index 0, which getKeyRouteNext falls back to.
        listKeyRoute.add("YOUR_GRAPHHOPPER_API_KEY");
        listKeyRoute.addAll(listKey);
        // The index range comes from listKey.size(), not the whole list. After a clear with keys
        // [a,b,c] the list is [P,a,b,c], and Math.random()=0.9 gives (int)2.7=2, so b is picked.
        // An empty listKey always gives index 0.
        keyRouteSelected = listKeyRoute.get((int) (listKey.size() * Math.random()));
    }

    // Rotates through the route keys, wrapping back to the first one.
    public static String getKeyRouteNext(String current) {
        // The first match that is not the last entry returns its successor. A match on the last
        // entry, or no match at all, falls through to index 0. With [P,a,b]: a gives b, b gives P,
        // and an unknown key gives P.
        for (int i = 0; i < listKeyRoute.size(); i++) {
            if (listKeyRoute.get(i).equals(current)) {
                if (i != (listKeyRoute.size() - 1)) {
                    return listKeyRoute.get(i + 1);
                }
            }
        }

        return listKeyRoute.get(0);
    }

    /**
     * Returns null if the resource cannot be read or its text is not a JSON object; the error is
     * only logged.
     */
    public static JSONObject readJSON(int resource, Context mContext) {
        JSONObject json = null;
        try (InputStream inputStream = mContext.getResources().openRawResource(resource)) {
            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = bReader.readLine()) != null) {
                // readLine strips line endings, so they are added back before the text is parsed.
                sBuilder.append(line).append("\n");
            }
            json = new JSONObject(sBuilder.toString());
        } catch (Exception e) {
            Log.d("READ JSON ERROR", e.getMessage());

        }
        return json;
    }

    public static void requestOsmPathPoints(
            String vehicle,
            double lat1,
            double lon1,
            double lat2,
            double lon2,
            TextHttpResponseHandler responseHandler) {

        AsyncHttpClient client = new AsyncHttpClient();
        // The key advances on every call, so consecutive requests spread across all keys in turn.
        String key = getKeyRouteNext(keyRouteSelected);

        String API = System.getProperty("route.api", "https://graphhopper.com/api/1/route?");
        API += "point=" + lat1 + "," + lon1 + "&point=" + lat2 + ", " + lon2;
        API += "&vehicle=" + vehicle;
        API += "&key=" + key;
        API += "&type=json&points_encoded=false";

        // Saved after the URL is built so the next request continues the rotation from this key.
        keyRouteSelected = key;

        client.get(API, responseHandler);
        Log.d("XXX", "route load with key #" + listKeyRoute.indexOf(keyRouteSelected));
    }

    /**
     * Parses StringDB.jsonRooms again on each call and keeps buildings whose name contains the
     * keyword, ignoring case; an empty keyword matches every building.
     */
    public static ArrayList<SuggestionRoom> getSuggestionRooms(String key_word) {
        ArrayList<SuggestionRoom> suggestions = new ArrayList<>();
        ListBuilding jsonBuildings = new Gson().fromJson(StringDB.jsonRooms, ListBuilding.class);

        for (ListBuilding.Building building : jsonBuildings.buildings) {
            if (building.name.toLowerCase().contains(key_word.toLowerCase())) {
                suggestions.add(new SuggestionRoom(building));
            }
        }

        return suggestions;
    }

    /**
     * The argument is a JSON document of buildings, not a search term; the parsed list is copied
     * into a new ArrayList.
     */
    public static ArrayList<ListBuilding.Building> getBuildingWithType(String query) {
        ArrayList<ListBuilding.Building> buildings = new ArrayList<ListBuilding.Building>();

        ListBuilding listBuilding;

        listBuilding = new Gson().fromJson(query, ListBuilding.class);

        buildings.addAll(listBuilding.buildings);

        return buildings;
    }

    /**
     * Linear search by exact name; returns -1 if no class matches or the JSON lookup fails.
     */
    public static int getIndexPkmClassByName(Context context, String titleName) {

        try {
            JSONArray arrayClasses = readJSON(R.raw.pkm_classes, context)
                    .getJSONArray("classes");
            for (int i = 0; i < arrayClasses.length(); i++) {
                if (arrayClasses.getJSONObject(i).getString("name").equals(titleName))
                    return i;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * An out-of-range index, including -1 from getIndexPkmClassByName, makes getJSONObject throw
     * JSONException, so "" is returned.
     */
    public static String getPkmClassRoom(Context context, int index) {

        try {
            JSONArray arrayClasses = readJSON(R.raw.pkm_classes, context)
                    .getJSONArray("classes");
            JSONObject objectClasses = arrayClasses.getJSONObject(index);
            return objectClasses.getString("location");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds one TitlesModel per entry and returns them sorted by name, or null if any field or
     * index lookup fails.
     */
    public static TitlesModel[] getListTitleFromLocal(Context context, int index) {

        try {
            JSONArray arrayClasses = readJSON(R.raw.pkm_classes, context)
                    .getJSONArray("classes");
            JSONObject objectClasses = arrayClasses.getJSONObject(index);
            JSONArray titlesUni = objectClasses.getJSONArray("titles");
            TitlesModel[] titlesUniversity = new TitlesModel[titlesUni.length()];
            for (int i = 0; i < titlesUni.length(); i++) {
                JSONObject object = titlesUni.getJSONObject(i);
                titlesUniversity[i] = new TitlesModel(
                        object.getString("title"),
                        object.getString("university"),
                        object.getString("name")
                );
            }
            return sortArrayTitlesByName(titlesUniversity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sorts the given array in place and returns that same array, so callers see their array
     * reordered.
     */
    private static TitlesModel[] sortArrayTitlesByName(TitlesModel[] titlesUniversity) {
        Arrays.sort(titlesUniversity, new Comparator<TitlesModel>() {
            @Override
            public int compare(TitlesModel t1, TitlesModel t2) {
                return t1.name.compareTo(t2.name);
            }
        });

        return titlesUniversity;
    }

    public static String arrayTitlesToJson(TitlesModel[] titlesUniversity) {

        // Because the sort is in place, the caller's array is also reordered by name.
        return new Gson().toJson(sortArrayTitlesByName(titlesUniversity), TitlesModel[].class);
    }

    public static TitlesModel[] jsonTitlesToArray(String json) {

        return new Gson().fromJson(json, TitlesModel[].class);
    }

    /**
     * forWhat selects the top-level array in the feedback file. On a JSON error the questions
     * added so far are still returned.
     */
    public static ArrayList<QuestionModel> getFeedbackListQuestion(Context mContext, String forWhat) {
        ArrayList<QuestionModel> listOfQuestion = new ArrayList<>();

        try {
            JSONArray array = readJSON(R.raw.feedback_questions, mContext)
                    .getJSONArray(forWhat);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                listOfQuestion.add(new QuestionModel(object.getString("question")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listOfQuestion;
    }

    public static Updater getUpdater(Context context) {

        // Hawk is built on first use so this works before any other code has initialised storage.
        if (!Hawk.isBuilt()) Hawk.init(context).build();

        // A fresh Updater is returned when nothing is stored under the key.
        return Hawk.get(Konstan.keyIsUpdater, new Updater());
    }
}
