/*
 * Keeps map data as JSON text in string constants: a list of event rooms, a list of worship
 * places, a list of ATMs, and two short literals. Each JSON constant is one object whose
 * "buildings" array holds entries with name, desc, lat and lng, so one parser and one model shape
 * can read any of them. Coordinates are unquoted JSON numbers in decimal degrees, so a parser
 * yields floating-point values directly. Nothing here parses the text; a reader must turn it into
 * objects before use.
 */
package id.ac.ixvoto.pimnas31.model;

/**
 * The class holds only static final String constants and has no instance state. Each value is
 * built purely from concatenated literals, so it is a compile-time constant folded into one
 * string. One editing rule applies to every JSON constant: each entry except the last ends with a
 * comma inside the literal, and "]}" follows the last entry. Appending an entry therefore means
 * adding a comma to the previous last entry, or the text stops being valid JSON. Quotes inside
 * names would need escaping twice, once for Java and once for JSON.
 */
public class StringDB {

    /**
     * This constant holds 37 entries grouped by building. The // lines between groups are Java
     * comments, not part of the string. Each name joins a room label and its assigned use with " |
     * ", so splitting on that separator gives two parts. Rooms in one building share one lat/lng
     * pair; for example, the first five all sit at -7.774757, 110.38572, so markers drawn per
     * entry would stack on a single point. The key order here is name, desc, lat, lng, unlike the
     * other constants, but JSON object key order does not affect parsing. Many entries share the
     * same desc tag.
     */
    public static final String jsonRooms =
            "{\"buildings\":[" +
                    "{\"name\":\"Ruang Sidang II Lt 2 FMIPA | PKMK 1\",\"desc\":\"ket\",\"lat\":-7.774757,\"lng\":110.38572}," +
                    "{\"name\":\"Ruang Seminar A Lt 2 FMIPA | PKMK 2\",\"desc\":\"ket\",\"lat\":-7.774757,\"lng\":110.38572}," +
                    "{\"name\":\"Ruang Seminar B Lt 2 FMIPA | PKMK 3\",\"desc\":\"ket\",\"lat\":-7.774757,\"lng\":110.38572}," +
                    "{\"name\":\"Ruang Kuliah FMIPA | Panitia PKM K\",\"desc\":\"ket\",\"lat\":-7.774757,\"lng\":110.38572}," +
                    "{\"name\":\"Ruang Sidang Kecil FMIPA | Transit Juri PKM K\",\"desc\":\"ket\",\"lat\":-7.774757,\"lng\":110.38572}," +   // FMIPA

                    "{\"name\":\"Ruang Seminar A  GK 1 Lt 2 FBS | PKMKC 1\",\"desc\":\"ket\",\"lat\":-7.77423,\"lng\":110.38335}," +
                    "{\"name\":\"Ruang Seminar B  GK 1 Lt 3 FBS | PKMKC 2\",\"desc\":\"ket\",\"lat\":-7.77423,\"lng\":110.38335}," +
                    "{\"name\":\"Ruang Seminar C  GK 1 Lt 3 FBS | PKMKC 4\",\"desc\":\"ket\",\"lat\":-7.77423,\"lng\":110.38335}," +
                    "{\"name\":\"Ruang Seminar PLA FBS | PKMKC 5\",\"desc\":\"ket\",\"lat\":-7.773043,\"lng\":110.3835}," +
                    "{\"name\":\"Ruang LMT Lt 2 FBS | PKMKC 3\",\"desc\":\"ket\",\"lat\":-7.7731557,\"lng\":110.3839}," +
                    "{\"name\":\"Ruang Kuliah Lt 2 FBS | Transit Juri dan Panitia PKMKC 1 2 4\",\"desc\":\"ket\",\"lat\":-7.77423,\"lng\":110.38335}," +
                    "{\"name\":\"Ruang LMT Lt 1 FBS | Transit Juri dan Panitia PKMKC 3\",\"desc\":\"ket\",\"lat\":-7.7731557,\"lng\":110.3839}," +    // FBS

                    "{\"name\":\"Ruang Rapat 2 LPPMP | PKMPSH 1\",\"desc\":\"ket\",\"lat\":-7.7724524,\"lng\":110.386604}," +
                    "{\"name\":\"Ruang 210 LPPMP | PKMPSH 2\",\"desc\":\"ket\",\"lat\":-7.7724524,\"lng\":110.386604}," +
                    "{\"name\":\"Ruang Kuliah LPPMP | Transit Juri dan Panitia PKMPSH\",\"desc\":\"ket\",\"lat\":-7.7724524,\"lng\":110.386604}," +
                    // LPPMP

                    "{\"name\":\"Ruang Sidang Utama LPPM Lt 2 | PKMT 1\",\"desc\":\"ancer2\",\"lat\":-7.772621,\"lng\":110.387}," +
                    "{\"name\":\"Ruang Sidang LPPM Lt 1 | PKMT 2\",\"desc\":\"ancer2\",\"lat\":-7.772621,\"lng\":110.387}," +
                    "{\"name\":\"Ruang Dharmawanita LPPM | Transit Juri PKM T\",\"desc\":\"ancer2\",\"lat\":-7.772621,\"lng\":110.387}," +
                    "{\"name\":\"Ruang Perpustakaan LPPM | Transit Panitia PKM T\",\"desc\":\"ancer2\",\"lat\":-7.772621,\"lng\":110.387}," +
                    //LPPM

                    "{\"name\":\"Ruang Ki Hajar Dewantara FIS | PKMGT\",\"desc\":\"ancer2\",\"lat\":-7.7735105,\"lng\":110.38727}," +
                    "{\"name\":\"Ruang Kuliah FIS | Transit Juri dan Panitia PKM GT\",\"desc\":\"ancer2\",\"lat\":-7.7735105,\"lng\":110.38727}," +
                    // FIS

                    "{\"name\":\"Ruang Aula A Graduate School Lt 7 | PKMM 1\",\"desc\":\"ancer2\",\"lat\":-7.775851,\"lng\":110.38834}," +
                    "{\"name\":\"Ruang Aula B Graduate School Lt 7 | PKMM 2\",\"desc\":\"ancer2\",\"lat\":-7.775851,\"lng\":110.38834}," +
                    "{\"name\":\"Ruang Aula Graduate School Lt 3 | PKMM 3\",\"desc\":\"ancer2\",\"lat\":-7.775851,\"lng\":110.38834}," +
                    "{\"name\":\"Ruang Kuliah Graduate School | Transit Juri dan Panitia PKM M\",\"desc\":\"ancer2\",\"lat\":-7.7755146,\"lng\":110.38824}," +
                    // Graduate School

                    "{\"name\":\"Ruang Smart Classroom A Lt 1 GLB | PKMPE 1\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Smart Classroom B Lt 1 GLB | PKMPE 2\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Teleconference A Lt 2 GLB | PKMPE 3\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Teleconference B Lt 2 GLB | PKMPE 4\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Aula Lt 3 GLB | PKMPE 5\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Theater Lt 3 GLB | PKMPE 6\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    "{\"name\":\"Ruang Kuliah GLB | Transit Juri dan Panitia PKM PE\",\"desc\":\"ket\",\"lat\":-7.776247,\"lng\":110.388306}," +
                    // GLB

                    "{\"name\":\"Aula Lt 3 KPLT FT UNY | Technical Meeting Peserta\",\"desc\":\"TM\",\"lat\":-7.7691684,\"lng\":110.38812}," +
                    "{\"name\":\"Tenis Indoor UNY | Display Poster\",\"desc\":\"Poster\",\"lat\":-7.775273,\"lng\":110.38559}," +
                    "{\"name\":\"Rektorat UNY | Administrasi Keuangan\",\"desc\":\"Rektorat\",\"lat\":-7.775432,\"lng\":110.38751}," +
                    "{\"name\":\"Auditorium UNY | Registrasi OnDesk\",\"desc\":\"Registrasi OnDesk\",\"lat\":-7.777058,\"lng\":110.388245}," +
                    "{\"name\":\"FIP PPs | Basecamp Peserta\",\"desc\":\"FIP PPs\",\"lat\":-7.774977,\"lng\":110.38796}" +
                    "]}";

    // Companion Buildings
    public static final String buildingTypeMushola = "{\"buildings\":[" +
            "{\"name\":\"Masjid Al Mujahidin UNY\",\"lat\":-7.774229,\"lng\":110.38493,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Mushola Rektorat UNY\",\"lat\":-7.7752748,\"lng\":110.38724,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Masjid Al Falaah Mrican\",\"lat\":-7.7735023,\"lng\":110.38919,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Manhajul Hidayah\",\"lat\":-7.7778487,\"lng\":110.38461,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Fakultas Ekonomi\",\"lat\":-7.773125,\"lng\":110.386246,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid AlMuttaqin Karangmalang\",\"lat\":-7.771732,\"lng\":110.38379,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Mushola Al Huda FBS UNY\",\"lat\":-7.7721267,\"lng\":110.38295,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Masjid Al-Munawwar\",\"lat\":-7.7732983,\"lng\":110.38237,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Polsek Bulaksumur\",\"lat\":-7.7704005,\"lng\":110.38475,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Musholla LPTK FT UNY\",\"lat\":-7.7714324,\"lng\":110.3867,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Musholla Al-Musthofa FT UNY\",\"lat\":-7.771256,\"lng\":110.38755,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Musholla Fakultas Teknik UNY\",\"lat\":-7.7693324,\"lng\":110.38791,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Masjid Nurul Fikri\",\"lat\":-7.7681203,\"lng\":110.38679,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Al Wahhaab\",\"lat\":-7.7714133,\"lng\":110.390366,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Mushola Al-Hidayah\",\"lat\":-7.776749,\"lng\":110.388214,\"desc\":\"Mushola\"}," +
            "{\"name\":\"Masjid Al Awwabin\",\"lat\":-7.7695513,\"lng\":110.38979,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Al Amiin Santren\",\"lat\":-7.7691245,\"lng\":110.3922,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Nidaul Khoir\",\"lat\":-7.7768025,\"lng\":110.38135,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Al Iman Klebengan\",\"lat\":-7.76599,\"lng\":110.38673,\"desc\":\"Masjid\"}," +
            "{\"name\":\"Masjid Al Husna\",\"lat\":-7.779529,\"lng\":110.383575,\"desc\":\"Masjid\"}" +
            "]}";

    /**
     * The worship-place constant just above holds 20 entries in the same buildings format, with
     * keys ordered name, lat, lng, desc and each desc set to one of two labels. Its coordinates
     * spread over a wider area than the rooms, from latitude -7.76599 to -7.779529. This constant,
     * in contrast, is a three-letter literal rather than JSON, so it cannot yield a buildings
     * array. Code that chooses a constant per category has to handle it apart from the JSON ones.
     */
    public static final String buildingTypeToilet = "btt";
    /**
     * This is the same kind of short literal as the constant above and differs from it only in its
     * last character. Any lookup or comparison keyed on these values relies on that single
     * character to tell them apart.
     */
    public static final String buildingTypeHotel = "bth";
    /**
     * This constant holds 33 entries in the buildings format, and every desc is the same "ATM"
     * label, so name is the only field that tells entries apart. Several entries sit a few metres
     * from each other. Two share latitude -7.7734547 and differ only in longitude, 110.38553
     * against 110.3855, a gap of 0.00003 degrees. At this latitude one degree of longitude spans
     * about 110 km, so the gap is roughly 3.3 m, and markers that close overlap unless zoomed in.
     */
    public static final String buildingTypeATM = "{\"buildings\":[" +
            "{\"name\":\"ATM Mandiri UNY\",\"lat\":-7.777792,\"lng\":110.38724,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI RS Annur\",\"lat\":-7.7778244,\"lng\":110.38692,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Plaza UNY\",\"lat\":-7.7750235,\"lng\":110.38891,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BPD\",\"lat\":-7.775013,\"lng\":110.388855,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Cab. UNY 3\",\"lat\":-7.7749724,\"lng\":110.38882,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BTN Plaza UNY\",\"lat\":-7.7749877,\"lng\":110.388885,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Mandiri Plaza UNY\",\"lat\":-7.774946,\"lng\":110.38885,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BCA Setor Tarik Express UNY\",\"lat\":-7.774963,\"lng\":110.38901,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BCA\",\"lat\":-7.774084,\"lng\":110.38914,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Kopma UNY\",\"lat\":-7.7734547,\"lng\":110.38553,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Kopma UNY\",\"lat\":-7.7734547,\"lng\":110.3855,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Mandiri Indomaret Point\",\"lat\":-7.7777042,\"lng\":110.38468,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BCA Indomaret Point\",\"lat\":-7.777642,\"lng\":110.3847,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Indomaret Point\",\"lat\":-7.7776012,\"lng\":110.384636,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Indomaret Point\",\"lat\":-7.7775793,\"lng\":110.38472,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Mandiri Plaza Agro\",\"lat\":-7.767922,\"lng\":110.38692,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Plaza Agro\",\"lat\":-7.7679105,\"lng\":110.38692,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Plaza Argo\",\"lat\":-7.767916,\"lng\":110.38691,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BCA Circle K Affandi\",\"lat\":-7.7722316,\"lng\":110.38957,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Bank BRI Unit Demangan\",\"lat\":-7.770814,\"lng\":110.38987,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BNI Vikita Gejayan\",\"lat\":-7.7706194,\"lng\":110.38997,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Indomaret Hybrid Affandi\",\"lat\":-7.7703815,\"lng\":110.39011,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Mandiri Indomaret Hybrid Affandi\",\"lat\":-7.7702904,\"lng\":110.390045,\"desc\":\"ATM\"}," +
            "{\"name\":\"Bank BRI ATM\",\"lat\":-7.770151,\"lng\":110.39057,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Danamon Mirota Gejayan\",\"lat\":-7.7695875,\"lng\":110.39024,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Mirota Gejayan\",\"lat\":-7.769578,\"lng\":110.39019,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Mandiri Mirota Gejayan\",\"lat\":-7.769606,\"lng\":110.3903,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BCA Mirota Gejayan\",\"lat\":-7.76962,\"lng\":110.390335,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Bank Mega Gejayan\",\"lat\":-7.7679973,\"lng\":110.391556,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Maybank Gejayan\",\"lat\":-7.768207,\"lng\":110.391495,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM CIMB Niaga Gejayan\",\"lat\":-7.7672963,\"lng\":110.39183,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM BRI Syariah KCP Gejayan\",\"lat\":-7.765451,\"lng\":110.39208,\"desc\":\"ATM\"}," +
            "{\"name\":\"ATM Panin Bank Gejayan\",\"lat\":-7.7645273,\"lng\":110.39312,\"desc\":\"ATM\"}" +
            "]}";
}
