/*
 * Shows six checkboxes for video feeds, each mirroring one boolean shared preference. After the
 * views are bound, init records a screen view and copies every stored value into its box. Each
 * click handler then flips the stored value, writes it back and sets the box to the result, so the
 * preference, not the box's own state, decides what is shown.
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

@EFragment(R.layout.fr_pref_videos)
public class PreferencesVideoFeedFragment extends Fragment {

    /**
     * Generated accessor for the app's shared preferences, injected by AndroidAnnotations before
     * init runs.
     */
    @Pref
    AppPrefs_ prefs;

    @ViewById CheckBox cbPrefFeedFCBTV;
    @ViewById CheckBox cbPrefFeedFCBSeasonHD;
    @ViewById CheckBox cbPrefFeedErfolgsfansTV;
    @ViewById CheckBox cbPrefFeedSüdkurveTV;
    @ViewById CheckBox cbPrefFeedSSNHDYoutube;
    @ViewById CheckBox cbPrefFeedBildBundesliga;

    @AfterViews
    void init() {
        // Records a view of this screen under the localized feed-videos title.
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_videos));

        cbPrefFeedFCBTV.setChecked(prefs.receiveFCBTVNews().get());
        cbPrefFeedFCBSeasonHD.setChecked(prefs.receiveFCBSeasonHDNews().get());
        cbPrefFeedErfolgsfansTV.setChecked(prefs.receiveErfolgsfansTVNews().get());
        cbPrefFeedSüdkurveTV.setChecked(prefs.receiveSüdkurveTVNews().get());
        cbPrefFeedSSNHDYoutube.setChecked(prefs.receiveSSNHDNews().get());
        cbPrefFeedBildBundesliga.setChecked(prefs.receiveBildBundesligaNews().get());
    }

    /**
     * AndroidAnnotations binds this to the view whose id is the method name minus "Clicked", here
     * coPrefFeedFCBTV rather than the checkbox id, so the method name and the layout id must
     * change together.
     */
    @Click
    void coPrefFeedFCBTVClicked() {
        // Reads the stored value, not the checkbox: stored true gives newState false, which is
        // saved and then shown.
        boolean newState = !prefs.receiveFCBTVNews().get();
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // quick second click reads the new value and toggles back.
        prefs.edit().receiveFCBTVNews().put(newState).apply();
        cbPrefFeedFCBTV.setChecked(newState);
    }

    @Click
    void coPrefFeedFCBSeasonHDClicked() {
        boolean newState = !prefs.receiveFCBSeasonHDNews().get();
        prefs.edit().receiveFCBSeasonHDNews().put(newState).apply();
        cbPrefFeedFCBSeasonHD.setChecked(newState);
    }

    @Click
    void coPrefFeedErfolgsfansTVClicked() {
        boolean newState = !prefs.receiveErfolgsfansTVNews().get();
        prefs.edit().receiveErfolgsfansTVNews().put(newState).apply();
        cbPrefFeedErfolgsfansTV.setChecked(newState);
    }

    @Click
    void coPrefFeedSüdkurveTVClicked() {
        boolean newState = !prefs.receiveSüdkurveTVNews().get();
        prefs.edit().receiveSüdkurveTVNews().put(newState).apply();
        cbPrefFeedSüdkurveTV.setChecked(newState);
    }

    @Click
    void coPrefFeedSSNHDYoutubeClicked() {
        boolean newState = !prefs.receiveSSNHDNews().get();
        prefs.edit().receiveSSNHDNews().put(newState).apply();
        cbPrefFeedSSNHDYoutube.setChecked(newState);
    }

    /**
     * Same toggle as the handlers above; the key and the box must belong to the same feed.
     */
    @Click
    void coPrefFeedBildBundesligaClicked() {
        boolean newState = !prefs.receiveBildBundesligaNews().get();
        prefs.edit().receiveBildBundesligaNews().put(newState).apply();
        cbPrefFeedBildBundesliga.setChecked(newState);
    }
}
