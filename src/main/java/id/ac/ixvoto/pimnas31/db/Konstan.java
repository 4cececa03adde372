/*
 * Holds the database path segments, request tags and title-state values shared by Firebase and its
 * listeners, plus color strings.
 */
package id.ac.ixvoto.pimnas31.db;

public class Konstan {
    public static final String CHILD_PKM_CLASS = "pkm_class";
    public static final String CHILD_PKM_NAME = "name";
    public static final String CHILD_PKM_TITLE = "title";
    public static final String CHILD_FEEDBACK = "feedback";
    public static final String CHILD_CONTACT = "contacts";
    /**
     * This contains a slash, so child() treats it as the nested path feedback/set_active.
     * CHILD_FEEDBACK_DATA below works the same way.
     */
    public static final String CHILD_FEEDBACK_IS_ACTIVE = CHILD_FEEDBACK+"/set_active";
    public static final String CHILD_FEEDBACK_DATA = CHILD_FEEDBACK+"/data";
    public static final String CHILD_APP_VERSION = "app_version";
    public static final String CHILD_UPDATER_KEY = "app_updater_key";
    public static final String CHILD_KEY_ROUTE_OSM = "app_key_route";


    /**
     * Hawk storage key for the saved Updater.
     */
    public static final String keyIsUpdater = "P31A_UPDATER";

    /**
     * Short tags passed as requestName so one listener can tell which call answered.
     */
    public static final String REQ_PKM_TITLES = "rpt";
    public static final String REQ_PKM_NAMES = "rpn";
    public static final String LISTEN_PKM_TITLES = "lpt";
    public static final String FEEDBACK_ALREADY_TAKE = "fat";
    public static final String SET_TITLE_STATE = "sts";

    /**
     * Values for a title's state child, as written by Firebase.setTeamPresentationState.
     */
    public static final int TITLE_STATE_PRESENTASI = 0;
    public static final int TITLE_STATE_SUDAH = 1;
    public static final int TITLE_STATE_BELUM = -1;
    public static final int TITLE_STATE_BERIKUTNYA = 2;

    /**
     * Color strings in hex #RRGGBB form.
     */
    public static final String COLOR_BERIKUTNYA = "#f4ac10";
    public static final String COLOR_SUDAH = "#21dd17";
    public static final String COLOR_BELUM = "#e71010";
    public static final String COLOR_SEKARANG = "#1034e7";

}
