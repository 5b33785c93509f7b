/*
 * Gives typed, key-by-key access to one private SharedPreferences file named "AppPrefs". Each
 * reader method on the outer class returns a field object bound to a fixed key and a default, and
 * that default is what a read yields while the key holds nothing. Writes go the other way: edit()
 * hands out an AppPrefsEditor_ over the same preferences, whose methods return editor fields on
 * the same key strings, so several puts can be chained and then applied together. Reader and
 * editor are linked only by the SharedPreferences instance and the spelling of each key, so the
 * two key strings for a setting must match character for character.
 */
package de.lorvara.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Keeps no state of its own beyond what the SharedPreferencesHelper superclass holds, which is the
 * preferences object every field method reads from; a field object reads the stored value when its
 * getter is called, not when the method here returns.
 */
public final class AppPrefs_
    extends SharedPreferencesHelper
{


    /**
     * Opens the "AppPrefs" file in MODE_PRIVATE, so only this app can read it; Android returns the
     * same SharedPreferences object for the same name within a process, so separate AppPrefs_
     * instances see one another's applied writes. A null context fails here with a
     * NullPointerException.
     */
    public AppPrefs_(Context context) {
        super(context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Each call returns a new editor over the same preferences; its puts are staged and reach
     * readers only once that editor's apply() runs, so an editor dropped without apply() changes
     * nothing.
     */
    public AppPrefsEditor_ edit() {
        return new AppPrefsEditor_(getSharedPreferences());
    }

    /**
     * Defaults to true, so tracking counts as allowed until false is stored.
     */
    public BooleanPrefField allowTracking() {
        return booleanField("allowTracking", true);
    }

    /**
     * Reads 0 until a count is stored; to raise it, read the current int and put the sum through
     * the editor, for example read 4 and put 5.
     */
    public IntPrefField numberOfStarts() {
        return intField("numberOfStarts", 0);
    }

    /**
     * This flag and the next both start as false and stay so until an editor stores true; with
     * nothing stored, a reader cannot tell an unset flag from one explicitly set to false.
     */
    public BooleanPrefField hasRated() {
        return booleanField("hasRated", false);
    }

    public BooleanPrefField neverRemind() {
        return booleanField("neverRemind", false);
    }

    /**
     * Falls back to a fixed non-empty tag when nothing is stored, so a fresh install reads a
     * usable tag; storing an empty string through the editor replaces that default with the empty
     * value rather than restoring it.
     */
    public StringPrefField hashtagForWall() {
        return stringField("hashtagForWall", "fcbayern");
    }

    /**
     * Defaults to the empty string; this class puts no format on the stored text, so whatever a
     * writer stores comes back as is.
     */
    public StringPrefField blacklistForWall() {
        return stringField("blacklistForWall", "");
    }

    /**
     * Reads true until false is stored; nothing in this class sets it back, so only an explicit
     * put(true) or clearing the file restores the true reading.
     */
    public BooleanPrefField firstStart() {
        return booleanField("firstStart", true);
    }

    /**
     * Defaults to true like allowTracking, so push stays on until false is stored.
     */
    public BooleanPrefField allowPush() {
        return booleanField("allowPush", true);
    }

    /**
     * Defaults to false, so readers get false until a value is written.
     */
    public BooleanPrefField useExternalBrowser() {
        return booleanField("useExternalBrowser", false);
    }

    /**
     * Stored as a String with an empty default, so this helper neither checks nor parses it; a
     * reader that needs a time has to parse it and handle the empty default.
     */
    public StringPrefField lastTimeCacheFlushed() {
        return stringField("lastTimeCacheFlushed", "");
    }

    /**
     * Falls back to a fixed timestamp literal rather than an empty string, so a reader gets a
     * non-empty timestamp string before the first write; the overload below repeats the same
     * literal, and the two must change together to keep their defaults equal.
     */
    public StringPrefField lastChangeDate() {
        return stringField("lastChangeDate", "2013-12-23T15:37:17.753");
    }

    /**
     * The key is plain string concatenation, so a URL of "/day/3" reads key
     * "lastChangeDate/day/3"; an empty argument yields exactly "lastChangeDate" and shares the
     * entry of the no-argument method, and a null argument yields the key "lastChangeDatenull".
     * The editor class has no method for these suffixed keys.
     */
    public StringPrefField lastChangeDate(String matchdayUrl) {
        // The change date of one matchday, kept under its match data URL, with the same default
        return stringField("lastChangeDate" + matchdayUrl, "2013-12-23T15:37:17.753");
    }

    /**
     * Stored as an int with default 0; no range is enforced here, so any int that is put comes
     * back unchanged.
     */
    public IntPrefField tableLastSelectedItem() {
        return intField("tableLastSelectedItem", 0);
    }

    /**
     * Opens a run of six ...News flags that all default to false, unlike the later run of ...News
     * flags, all of which default to true.
     */
    public BooleanPrefField receiveAbendzeitungNews() {
        return booleanField("receiveAbendzeitungNews", false);
    }

    public BooleanPrefField receiveBayernNews() {
        return booleanField("receiveBayernNews", false);
    }

    public BooleanPrefField receiveWeltNews() {
        return booleanField("receiveWeltNews", false);
    }

    public BooleanPrefField receiveKickerNews() {
        return booleanField("receiveKickerNews", false);
    }

    public BooleanPrefField receiveSZNews() {
        return booleanField("receiveSZNews", false);
    }

    public BooleanPrefField receiveTZNews() {
        return booleanField("receiveTZNews", false);
    }

    /**
     * Push flags are separate keys from the ...News flags above, so setting one does not change
     * the news flag of the same name.
     */
    public BooleanPrefField receiveAbendzeitungPush() {
        return booleanField("receiveAbendzeitungPush", false);
    }

    /**
     * The only ...Push flag in this run that defaults to true; the other five read false until
     * set.
     */
    public BooleanPrefField receiveBayernPush() {
        return booleanField("receiveBayernPush", true);
    }

    public BooleanPrefField receiveWeltPush() {
        return booleanField("receiveWeltPush", false);
    }

    public BooleanPrefField receiveKickerPush() {
        return booleanField("receiveKickerPush", false);
    }

    public BooleanPrefField receiveSZPush() {
        return booleanField("receiveSZPush", false);
    }

    public BooleanPrefField receiveTZPush() {
        return booleanField("receiveTZPush", false);
    }

    /**
     * Starts the run of ...Fb follow flags; every one defaults to true, so each counts as followed
     * until false is stored, and any flag added here needs an editor method with the identical
     * key.
     */
    public BooleanPrefField followBayernFb() {
        return booleanField("followBayernFb", true);
    }

    public BooleanPrefField followNeuerFb() {
        return booleanField("followNeuerFb", true);
    }

    public BooleanPrefField followStarkeFb() {
        return booleanField("followStarkeFb", true);
    }

    public BooleanPrefField followUlreichFb() {
        return booleanField("followUlreichFb", true);
    }

    public BooleanPrefField followBernatFb() {
        return booleanField("followBernatFb", true);
    }

    public BooleanPrefField followBoatengFb() {
        return booleanField("followBoatengFb", true);
    }

    public BooleanPrefField followDanteFb() {
        return booleanField("followDanteFb", true);
    }

    public BooleanPrefField followRafinhaFb() {
        return booleanField("followRafinhaFb", true);
    }

    public BooleanPrefField followAlabaFb() {
        return booleanField("followAlabaFb", true);
    }

    public BooleanPrefField followBadstuberFb() {
        return booleanField("followBadstuberFb", true);
    }

    public BooleanPrefField followKimmichFb() {
        return booleanField("followKimmichFb", true);
    }

    public BooleanPrefField followMartinezFb() {
        return booleanField("followMartinezFb", true);
    }

    /**
     * This key and method name contain a non-ASCII letter; the key is stored as written, so an
     * ASCII spelling of the same word would address a different entry, and the editor method must
     * use the identical character.
     */
    public BooleanPrefField followGötzeFb() {
        return booleanField("followGötzeFb", true);
    }

    public BooleanPrefField followAlonsoFb() {
        return booleanField("followAlonsoFb", true);
    }

    public BooleanPrefField followRodeFb() {
        return booleanField("followRodeFb", true);
    }

    public BooleanPrefField followLahmFb() {
        return booleanField("followLahmFb", true);
    }

    public BooleanPrefField followThiagoFb() {
        return booleanField("followThiagoFb", true);
    }

    /**
     * As with the accented key a few entries up, reads and writes meet on this entry only when
     * both spell it with the same letter.
     */
    public BooleanPrefField followMüllerFb() {
        return booleanField("followMüllerFb", true);
    }

    public BooleanPrefField followLewandowskiFb() {
        return booleanField("followLewandowskiFb", true);
    }

    public BooleanPrefField followKurtFb() {
        return booleanField("followKurtFb", true);
    }

    public BooleanPrefField followCostaFb() {
        return booleanField("followCostaFb", true);
    }

    public BooleanPrefField followVidalFb() {
        return booleanField("followVidalFb", true);
    }

    /**
     * Starts the ...Insta follow flags, all defaulting to true like the ...Fb run, but the two
     * runs do not list the same names: four names appear only under Fb and one only under Insta,
     * so each list must be edited on its own.
     */
    public BooleanPrefField followBayernInsta() {
        return booleanField("followBayernInsta", true);
    }

    public BooleanPrefField followNeuerInsta() {
        return booleanField("followNeuerInsta", true);
    }

    public BooleanPrefField followStarkeInsta() {
        return booleanField("followStarkeInsta", true);
    }

    public BooleanPrefField followBoatengInsta() {
        return booleanField("followBoatengInsta", true);
    }

    public BooleanPrefField followDanteInsta() {
        return booleanField("followDanteInsta", true);
    }

    public BooleanPrefField followRafinhaInsta() {
        return booleanField("followRafinhaInsta", true);
    }

    public BooleanPrefField followAlabaInsta() {
        return booleanField("followAlabaInsta", true);
    }

    public BooleanPrefField followBadstuberInsta() {
        return booleanField("followBadstuberInsta", true);
    }

    public BooleanPrefField followKimmichInsta() {
        return booleanField("followKimmichInsta", true);
    }

    public BooleanPrefField followMartinezInsta() {
        return booleanField("followMartinezInsta", true);
    }

    public BooleanPrefField followGötzeInsta() {
        return booleanField("followGötzeInsta", true);
    }

    /**
     * The one Insta follow flag with no ...Fb counterpart.
     */
    public BooleanPrefField followRobbenInsta() {
        return booleanField("followRobbenInsta", true);
    }

    public BooleanPrefField followRodeInsta() {
        return booleanField("followRodeInsta", true);
    }

    public BooleanPrefField followLahmInsta() {
        return booleanField("followLahmInsta", true);
    }

    public BooleanPrefField followThiagoInsta() {
        return booleanField("followThiagoInsta", true);
    }

    public BooleanPrefField followLewandowskiInsta() {
        return booleanField("followLewandowskiInsta", true);
    }

    public BooleanPrefField followKurtInsta() {
        return booleanField("followKurtInsta", true);
    }

    public BooleanPrefField followCostaInsta() {
        return booleanField("followCostaInsta", true);
    }

    public BooleanPrefField followVidalInsta() {
        return booleanField("followVidalInsta", true);
    }

    /**
     * Starts the second run of ...News flags; unlike the six near the top, each of these defaults
     * to true, so a reader sees every one enabled until false is stored. Digits inside a key are
     * fine, since SharedPreferences accepts any string as a key.
     */
    public BooleanPrefField receive1900BayernNews() {
        return booleanField("receive1900BayernNews", true);
    }

    public BooleanPrefField receiveFanbetreuungNews() {
        return booleanField("receiveFanbetreuungNews", true);
    }

    public BooleanPrefField receiveClubNr12News() {
        return booleanField("receiveClubNr12News", true);
    }

    public BooleanPrefField receiveAlarmstufeRotNews() {
        return booleanField("receiveAlarmstufeRotNews", true);
    }

    public BooleanPrefField receiveAmateureBladdlNews() {
        return booleanField("receiveAmateureBladdlNews", true);
    }

    public BooleanPrefField receiveBayernkurveNews() {
        return booleanField("receiveBayernkurveNews", true);
    }

    /**
     * This flag and three more in this run carry a non-ASCII letter in their keys; the editor's
     * methods must use the same letters to write them.
     */
    public BooleanPrefField receiveSüdkurveNews() {
        return booleanField("receiveSüdkurveNews", true);
    }

    public BooleanPrefField receiveSüdkurveInstaNews() {
        return booleanField("receiveSüdkurveInstaNews", true);
    }

    public BooleanPrefField receiveFanprojektNews() {
        return booleanField("receiveFanprojektNews", true);
    }

    public BooleanPrefField receiveUnserHerzNews() {
        return booleanField("receiveUnserHerzNews", true);
    }

    public BooleanPrefField receiveAufGehtsNews() {
        return booleanField("receiveAufGehtsNews", true);
    }

    public BooleanPrefField receiveMingablogNews() {
        return booleanField("receiveMingablogNews", true);
    }

    public BooleanPrefField receiveSüdkurvenbladdlNews() {
        return booleanField("receiveSüdkurvenbladdlNews", true);
    }

    public BooleanPrefField receiveMiaSanRotNews() {
        return booleanField("receiveMiaSanRotNews", true);
    }

    public BooleanPrefField receiveErfolgsfansNews() {
        return booleanField("receiveErfolgsfansNews", true);
    }

    public BooleanPrefField receiveMuenchenstickerNews() {
        return booleanField("receiveMuenchenstickerNews", true);
    }

    public BooleanPrefField receiveSchickeriaNews() {
        return booleanField("receiveSchickeriaNews", true);
    }

    public BooleanPrefField receiveBildBundesligaNews() {
        return booleanField("receiveBildBundesligaNews", true);
    }

    public BooleanPrefField receiveSSNHDNews() {
        return booleanField("receiveSSNHDNews", true);
    }

    public BooleanPrefField receiveFCBTVNews() {
        return booleanField("receiveFCBTVNews", true);
    }

    public BooleanPrefField receiveFCBSeasonHDNews() {
        return booleanField("receiveFCBSeasonHDNews", true);
    }

    public BooleanPrefField receiveErfolgsfansTVNews() {
        return booleanField("receiveErfolgsfansTVNews", true);
    }

    /**
     * Last reader method; like the rest of this run it defaults to true, and its key must match
     * the editor's last method exactly.
     */
    public BooleanPrefField receiveSüdkurveTVNews() {
        return booleanField("receiveSüdkurveTVNews", true);
    }

    /**
     * Editor for the same keys, typed on itself through EditorHelper<AppPrefsEditor_> so each
     * field's put returns this editor; a chain such as
     * edit().firstStart().put(false).numberOfStarts().put(1).apply() stages both values and stores
     * them together on apply().
     */
    public static final class AppPrefsEditor_
        extends EditorHelper<AppPrefsEditor_>
    {


        /**
         * Package-private, so code outside this package gets an editor only through
         * AppPrefs_.edit(), which passes in the helper's own preferences and keeps writes in the
         * "AppPrefs" file.
         */
        AppPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Editor fields take a key but no default, since a write needs none; the key text here has
         * to equal the reader's key, or a put would land in an entry the reader never looks at.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> allowTracking() {
            return booleanField("allowTracking");
        }

        /**
         * Puts a plain int; nothing here guards the value, so the count stored is exactly what the
         * caller passes.
         */
        public IntPrefEditorField<AppPrefsEditor_> numberOfStarts() {
            return intField("numberOfStarts");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> hasRated() {
            return booleanField("hasRated");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> neverRemind() {
            return booleanField("neverRemind");
        }

        public StringPrefEditorField<AppPrefsEditor_> hashtagForWall() {
            return stringField("hashtagForWall");
        }

        public StringPrefEditorField<AppPrefsEditor_> blacklistForWall() {
            return stringField("blacklistForWall");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> firstStart() {
            return booleanField("firstStart");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> allowPush() {
            return booleanField("allowPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> useExternalBrowser() {
            return booleanField("useExternalBrowser");
        }

        public StringPrefEditorField<AppPrefsEditor_> lastTimeCacheFlushed() {
            return stringField("lastTimeCacheFlushed");
        }

        /**
         * Writes only the unsuffixed key; per-matchday dates read through the overloaded reader
         * have no matching editor method in this class.
         */
        public StringPrefEditorField<AppPrefsEditor_> lastChangeDate() {
            return stringField("lastChangeDate");
        }

        public IntPrefEditorField<AppPrefsEditor_> tableLastSelectedItem() {
            return intField("tableLastSelectedItem");
        }

        /**
         * The editor lists its methods in the same order as the reader, one per key, which makes a
         * missing or misspelled counterpart easy to spot when keys are added.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveAbendzeitungNews() {
            return booleanField("receiveAbendzeitungNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBayernNews() {
            return booleanField("receiveBayernNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveWeltNews() {
            return booleanField("receiveWeltNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerNews() {
            return booleanField("receiveKickerNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSZNews() {
            return booleanField("receiveSZNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveTZNews() {
            return booleanField("receiveTZNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveAbendzeitungPush() {
            return booleanField("receiveAbendzeitungPush");
        }

        /**
         * Writes the one push flag whose reader defaults to true; once false is stored, clearing
         * the key would make reads fall back to true again.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveBayernPush() {
            return booleanField("receiveBayernPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveWeltPush() {
            return booleanField("receiveWeltPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveKickerPush() {
            return booleanField("receiveKickerPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSZPush() {
            return booleanField("receiveSZPush");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveTZPush() {
            return booleanField("receiveTZPush");
        }

        /**
         * Editor side of the ...Fb run; each put(false) overrides the true default its reader
         * reports.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> followBayernFb() {
            return booleanField("followBayernFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followNeuerFb() {
            return booleanField("followNeuerFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followStarkeFb() {
            return booleanField("followStarkeFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followUlreichFb() {
            return booleanField("followUlreichFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBernatFb() {
            return booleanField("followBernatFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBoatengFb() {
            return booleanField("followBoatengFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDanteFb() {
            return booleanField("followDanteFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRafinhaFb() {
            return booleanField("followRafinhaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followAlabaFb() {
            return booleanField("followAlabaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBadstuberFb() {
            return booleanField("followBadstuberFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKimmichFb() {
            return booleanField("followKimmichFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followMartinezFb() {
            return booleanField("followMartinezFb");
        }

        /**
         * Must keep the same non-ASCII letter as the reader's key, or the put writes a separate
         * entry.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> followGötzeFb() {
            return booleanField("followGötzeFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followAlonsoFb() {
            return booleanField("followAlonsoFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRodeFb() {
            return booleanField("followRodeFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followLahmFb() {
            return booleanField("followLahmFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followThiagoFb() {
            return booleanField("followThiagoFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followMüllerFb() {
            return booleanField("followMüllerFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followLewandowskiFb() {
            return booleanField("followLewandowskiFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKurtFb() {
            return booleanField("followKurtFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followCostaFb() {
            return booleanField("followCostaFb");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followVidalFb() {
            return booleanField("followVidalFb");
        }

        /**
         * Editor side of the ...Insta run, with the same names as the reader's run, including the
         * one that has no Fb counterpart.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> followBayernInsta() {
            return booleanField("followBayernInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followNeuerInsta() {
            return booleanField("followNeuerInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followStarkeInsta() {
            return booleanField("followStarkeInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBoatengInsta() {
            return booleanField("followBoatengInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followDanteInsta() {
            return booleanField("followDanteInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRafinhaInsta() {
            return booleanField("followRafinhaInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followAlabaInsta() {
            return booleanField("followAlabaInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followBadstuberInsta() {
            return booleanField("followBadstuberInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKimmichInsta() {
            return booleanField("followKimmichInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followMartinezInsta() {
            return booleanField("followMartinezInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followGötzeInsta() {
            return booleanField("followGötzeInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRobbenInsta() {
            return booleanField("followRobbenInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followRodeInsta() {
            return booleanField("followRodeInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followLahmInsta() {
            return booleanField("followLahmInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followThiagoInsta() {
            return booleanField("followThiagoInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followLewandowskiInsta() {
            return booleanField("followLewandowskiInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followKurtInsta() {
            return booleanField("followKurtInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followCostaInsta() {
            return booleanField("followCostaInsta");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> followVidalInsta() {
            return booleanField("followVidalInsta");
        }

        /**
         * Editor side of the default-true ...News run; storing false here is what turns one of
         * those flags off.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receive1900BayernNews() {
            return booleanField("receive1900BayernNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFanbetreuungNews() {
            return booleanField("receiveFanbetreuungNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveClubNr12News() {
            return booleanField("receiveClubNr12News");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveAlarmstufeRotNews() {
            return booleanField("receiveAlarmstufeRotNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveAmateureBladdlNews() {
            return booleanField("receiveAmateureBladdlNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBayernkurveNews() {
            return booleanField("receiveBayernkurveNews");
        }

        /**
         * Accented key, spelled exactly as in the reader.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveSüdkurveNews() {
            return booleanField("receiveSüdkurveNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSüdkurveInstaNews() {
            return booleanField("receiveSüdkurveInstaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFanprojektNews() {
            return booleanField("receiveFanprojektNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveUnserHerzNews() {
            return booleanField("receiveUnserHerzNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveAufGehtsNews() {
            return booleanField("receiveAufGehtsNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMingablogNews() {
            return booleanField("receiveMingablogNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSüdkurvenbladdlNews() {
            return booleanField("receiveSüdkurvenbladdlNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMiaSanRotNews() {
            return booleanField("receiveMiaSanRotNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveErfolgsfansNews() {
            return booleanField("receiveErfolgsfansNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveMuenchenstickerNews() {
            return booleanField("receiveMuenchenstickerNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSchickeriaNews() {
            return booleanField("receiveSchickeriaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveBildBundesligaNews() {
            return booleanField("receiveBildBundesligaNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveSSNHDNews() {
            return booleanField("receiveSSNHDNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFCBTVNews() {
            return booleanField("receiveFCBTVNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveFCBSeasonHDNews() {
            return booleanField("receiveFCBSeasonHDNews");
        }

        public BooleanPrefEditorField<AppPrefsEditor_> receiveErfolgsfansTVNews() {
            return booleanField("receiveErfolgsfansTVNews");
        }

        /**
         * Last editor method; like every other one here, it only stages a value that the editor's
         * apply() then stores.
         */
        public BooleanPrefEditorField<AppPrefsEditor_> receiveSüdkurveTVNews() {
            return booleanField("receiveSüdkurveTVNews");
        }

    }

}
