/*
 * Settings screen for the fan news sources. When its view is ready, it shows each source's stored
 * on/off value in a checkbox. Each click handler reads the stored value, saves the inverse and
 * sets the box to it, so the stored preference decides what the box shows, never the other way
 * round. The pattern repeats for seventeen sources. Adding a source needs a checkbox field, a line
 * in init, a click handler and a matching AppPrefs_ entry.
 */
package de.lorvara.app.preferences;

import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Settings screen with one checkbox per fan news source that FanNewsFragment reads. Each box
 * mirrors a boolean preference and is rewritten whenever that preference changes.
 */
@EFragment(R.layout.fr_pref_fannews)
public class PreferencesFanNewsFeedFragment extends Fragment {

    /**
     * Injected by AndroidAnnotations before init runs, and backed by the same AppPrefs_ storage
     * the application reads for its tracking switch.
     */
    @Pref
    AppPrefs_ prefs;
    @ViewById CheckBox cbPrefFeed1900Bayern;
    @ViewById CheckBox cbPrefFeedFanbetreuung;
    @ViewById CheckBox cbPrefFeedClubNr12;
    @ViewById CheckBox cbPrefFeedAlarmstufeRot;
    @ViewById CheckBox cbPrefFeedAmateureBladdl;
    @ViewById CheckBox cbPrefFeedSüdkurve;
    @ViewById CheckBox cbPrefFeedFanprojekt;
    @ViewById CheckBox cbPrefFeedUnserHerz;
    @ViewById CheckBox cbPrefFeedAufGehts;
    @ViewById CheckBox cbPrefFeedMingablog;
    @ViewById CheckBox cbPrefFeedSüdkurveInsta;
    @ViewById CheckBox cbPrefFeedMuenchensticker;
    @ViewById CheckBox cbPrefFeedSchickeria;
    @ViewById CheckBox cbPrefFeedSüdkurvenbladdl;
    @ViewById CheckBox cbPrefFeedMiaSanRot;
    @ViewById CheckBox cbPrefFeedErfolgsfans;
    @ViewById CheckBox cbPrefFeedBayernkurve;

    @AfterViews
    void init() {
        // Records a screen view under this screen's title; the application drops it while tracking
        // is off.
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_fannews));

        // get returns the field's default when the key was never stored, so a fresh install shows
        // each source's default state.
        cbPrefFeed1900Bayern.setChecked(prefs.receive1900BayernNews().get());
        cbPrefFeedFanbetreuung.setChecked(prefs.receiveFanbetreuungNews().get());
        cbPrefFeedClubNr12.setChecked(prefs.receiveClubNr12News().get());
        cbPrefFeedAlarmstufeRot.setChecked(prefs.receiveAlarmstufeRotNews().get());
        cbPrefFeedAmateureBladdl.setChecked(prefs.receiveAmateureBladdlNews().get());
        cbPrefFeedSüdkurve.setChecked(prefs.receiveSüdkurveNews().get());
        cbPrefFeedFanprojekt.setChecked(prefs.receiveFanprojektNews().get());
        cbPrefFeedUnserHerz.setChecked(prefs.receiveUnserHerzNews().get());
        cbPrefFeedAufGehts.setChecked(prefs.receiveAufGehtsNews().get());
        cbPrefFeedMingablog.setChecked(prefs.receiveMingablogNews().get());
        cbPrefFeedSüdkurveInsta.setChecked(prefs.receiveSüdkurveInstaNews().get());
        cbPrefFeedMuenchensticker.setChecked(prefs.receiveMuenchenstickerNews().get());
        cbPrefFeedSchickeria.setChecked(prefs.receiveSchickeriaNews().get());
        cbPrefFeedSüdkurvenbladdl.setChecked(prefs.receiveSüdkurvenbladdlNews().get());
        cbPrefFeedMiaSanRot.setChecked(prefs.receiveMiaSanRotNews().get());
        cbPrefFeedErfolgsfans.setChecked(prefs.receiveErfolgsfansNews().get());
        cbPrefFeedBayernkurve.setChecked(prefs.receiveBayernkurveNews().get());
    }

    /**
     * A method name ending in Clicked binds to the id before that suffix, here
     * coPrefFeed1900Bayern, which is a different view from the checkbox cbPrefFeed1900Bayern.
     */
    @Click
    void coPrefFeed1900BayernClicked() {
        // The new state comes from the stored value, not from the box, so each tap inverts what is
        // saved; e.g. stored true gives false, which is then written and shown.
        boolean newState = !prefs.receive1900BayernNews().get();
        // apply updates the in-memory values at once and writes the file in the background, so the
        // next get already sees newState.
        prefs.edit().receive1900BayernNews().put(newState).apply();
        // The box is set after saving, so it shows exactly what was stored; without this line it
        // would lag behind the preference until init runs again.
        cbPrefFeed1900Bayern.setChecked(newState);
    }

    /**
     * Same toggle as above, for the Fanbetreuung source and its own preference key.
     */
    @Click
    void coPrefFeedFanbetreuungClicked() {
        boolean newState = !prefs.receiveFanbetreuungNews().get();
        prefs.edit().receiveFanbetreuungNews().put(newState).apply();
        cbPrefFeedFanbetreuung.setChecked(newState);
    }

    @Click
    void coPrefFeedClubNr12Clicked() {
        boolean newState = !prefs.receiveClubNr12News().get();
        prefs.edit().receiveClubNr12News().put(newState).apply();
        cbPrefFeedClubNr12.setChecked(newState);
    }

    @Click
    void coPrefFeedAlarmstufeRotClicked() {
        boolean newState = !prefs.receiveAlarmstufeRotNews().get();
        prefs.edit().receiveAlarmstufeRotNews().put(newState).apply();
        cbPrefFeedAlarmstufeRot.setChecked(newState);
    }

    @Click
    void coPrefFeedAmateureBladdlClicked() {
        boolean newState = !prefs.receiveAmateureBladdlNews().get();
        prefs.edit().receiveAmateureBladdlNews().put(newState).apply();
        cbPrefFeedAmateureBladdl.setChecked(newState);
    }

    /**
     * Writes receiveSüdkurveNews, a key separate from the Insta and Bladdl sources below, so each
     * of these similarly named sources toggles on its own.
     */
    @Click
    void coPrefFeedSüdkurveClicked() {
        boolean newState = !prefs.receiveSüdkurveNews().get();
        prefs.edit().receiveSüdkurveNews().put(newState).apply();
        cbPrefFeedSüdkurve.setChecked(newState);
    }

    @Click
    void coPrefFeedFanprojektClicked() {
        boolean newState = !prefs.receiveFanprojektNews().get();
        prefs.edit().receiveFanprojektNews().put(newState).apply();
        cbPrefFeedFanprojekt.setChecked(newState);
    }

    @Click
    void coPrefFeedUnserHerzClicked() {
        boolean newState = !prefs.receiveUnserHerzNews().get();
        prefs.edit().receiveUnserHerzNews().put(newState).apply();
        cbPrefFeedUnserHerz.setChecked(newState);
    }

    @Click
    void coPrefFeedAufGehtsClicked() {
        boolean newState = !prefs.receiveAufGehtsNews().get();
        prefs.edit().receiveAufGehtsNews().put(newState).apply();
        cbPrefFeedAufGehts.setChecked(newState);
    }

    @Click
    void coPrefFeedMingablogClicked() {
        boolean newState = !prefs.receiveMingablogNews().get();
        prefs.edit().receiveMingablogNews().put(newState).apply();
        cbPrefFeedMingablog.setChecked(newState);
    }

    /**
     * Toggles only the Instagram variant of the Südkurve source; the plain Südkurve key is
     * untouched.
     */
    @Click
    void coPrefFeedSüdkurveInstaClicked() {
        boolean newState = !prefs.receiveSüdkurveInstaNews().get();
        prefs.edit().receiveSüdkurveInstaNews().put(newState).apply();
        cbPrefFeedSüdkurveInsta.setChecked(newState);
    }

    @Click
    void coPrefFeedMuenchenstickerClicked() {
        boolean newState = !prefs.receiveMuenchenstickerNews().get();
        prefs.edit().receiveMuenchenstickerNews().put(newState).apply();
        cbPrefFeedMuenchensticker.setChecked(newState);
    }

    @Click
    void coPrefFeedSchickeriaClicked() {
        boolean newState = !prefs.receiveSchickeriaNews().get();
        prefs.edit().receiveSchickeriaNews().put(newState).apply();
        cbPrefFeedSchickeria.setChecked(newState);
    }

    /**
     * Note the final n: this handler pairs cbPrefFeedSüdkurvenbladdl with
     * receiveSüdkurvenbladdlNews, not with the Südkurve key.
     */
    @Click
    void coPrefFeedSüdkurvenbladdlClicked() {
        boolean newState = !prefs.receiveSüdkurvenbladdlNews().get();
        prefs.edit().receiveSüdkurvenbladdlNews().put(newState).apply();
        cbPrefFeedSüdkurvenbladdl.setChecked(newState);
    }

    @Click
    void coPrefFeedMiaSanRotClicked() {
        boolean newState = !prefs.receiveMiaSanRotNews().get();
        prefs.edit().receiveMiaSanRotNews().put(newState).apply();
        cbPrefFeedMiaSanRot.setChecked(newState);
    }

    @Click
    void coPrefFeedErfolgsfansClicked() {
        boolean newState = !prefs.receiveErfolgsfansNews().get();
        prefs.edit().receiveErfolgsfansNews().put(newState).apply();
        cbPrefFeedErfolgsfans.setChecked(newState);
    }

    /**
     * Last of the seventeen handlers. In each handler, the get, the put and the checkbox must name
     * the same source, or the box would show one source while another one flips.
     */
    @Click
    void coPrefFeedBayernkurveClicked() {
        boolean newState = !prefs.receiveBayernkurveNews().get();
        prefs.edit().receiveBayernkurveNews().put(newState).apply();
        cbPrefFeedBayernkurve.setChecked(newState);
    }
}
