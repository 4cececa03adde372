/*
 * Wraps a ListBuilding.Building so a floating search view can offer it as a suggestion. The
 * building's name is the suggestion text, and getRoom hands back the wrapped object once a
 * suggestion is picked.
 */
package id.ac.ixvoto.pimnas31.model.room;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

@SuppressLint("ParcelCreator")
public class SuggestionRoom implements SearchSuggestion {

    private ListBuilding.Building room;

    public SuggestionRoom(ListBuilding.Building room) {
        this.room = room;
    }


    public ListBuilding.Building getRoom() {
        return room;
    }

    @Override
    public String getBody() {
        return room.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
