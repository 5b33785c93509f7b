/*
 * Shows a settings screen of checkboxes, one per followed feed, split into a group whose keys end
 * in Fb and a group ending in Insta, and keeps each box in step with a boolean in the generated
 * preferences object. After the views are bound, init copies each stored flag into its checkbox.
 * Later, each click handler reads one flag, stores its negation and shows the new value on the
 * matching checkbox. The stored flag, not the checkbox, decides what a click does, and both steps
 * rely on AndroidAnnotations having injected prefs and the views first.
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
 * AndroidAnnotations generates a subclass with a trailing underscore that inflates fr_pref_cabine
 * and performs the injections; that generated class is what must be instantiated, otherwise every
 * annotated field stays null.
 */
@EFragment(R.layout.fr_pref_cabine)
public class PreferencesCabineFeedFragment extends Fragment {

    /**
     * Injected by the generated subclass; each followXxx() accessor gives a field whose get()
     * reads the stored boolean and whose edit() chain writes it.
     */
    @Pref
    AppPrefs_ prefs;

    @ViewById
    CheckBox cbPrefFeedBayernFb;
    @ViewById
    CheckBox cbPrefFeedNeuerFb;
    @ViewById
    CheckBox cbPrefFeedStarkeFb;
    @ViewById
    CheckBox cbPrefFeedUlreichFb;
    @ViewById
    CheckBox cbPrefFeedBernatFb;
    @ViewById
    CheckBox cbPrefFeedBoatengFb;
    @ViewById
    CheckBox cbPrefFeedDanteFb;
    @ViewById
    CheckBox cbPrefFeedRafinhaFb;
    @ViewById
    CheckBox cbPrefFeedAlabaFb;
    @ViewById
    CheckBox cbPrefFeedBadstuberFb;
    @ViewById
    CheckBox cbPrefFeedKimmichFb;
    @ViewById
    CheckBox cbPrefFeedMartinezFb;
    @ViewById
    CheckBox cbPrefFeedGötzeFb;
    @ViewById
    CheckBox cbPrefFeedAlonsoFb;
    @ViewById
    CheckBox cbPrefFeedRodeFb;
    @ViewById
    CheckBox cbPrefFeedLahmFb;
    @ViewById
    CheckBox cbPrefFeedThiagoFb;
    @ViewById
    CheckBox cbPrefFeedMüllerFb;
    @ViewById
    CheckBox cbPrefFeedLewandowskiFb;
    @ViewById
    CheckBox cbPrefFeedKurtFb;
    @ViewById
    CheckBox cbPrefFeedCostaFb;
    @ViewById
    CheckBox cbPrefFeedVidalFb;

    /**
     * The 19 Insta checkboxes do not mirror the 22 Fb ones: four Fb keys have no Insta counterpart
     * here, and cbPrefFeedRobbenInsta has no Fb counterpart, so adding a feed means adding a
     * field, an init line and a handler in each group separately.
     */
    @ViewById
    CheckBox cbPrefFeedBayernInsta;
    @ViewById
    CheckBox cbPrefFeedNeuerInsta;
    @ViewById
    CheckBox cbPrefFeedStarkeInsta;
    @ViewById
    CheckBox cbPrefFeedBoatengInsta;
    @ViewById
    CheckBox cbPrefFeedDanteInsta;
    @ViewById
    CheckBox cbPrefFeedRafinhaInsta;
    @ViewById
    CheckBox cbPrefFeedAlabaInsta;
    @ViewById
    CheckBox cbPrefFeedBadstuberInsta;
    @ViewById
    CheckBox cbPrefFeedKimmichInsta;
    @ViewById
    CheckBox cbPrefFeedMartinezInsta;
    @ViewById
    CheckBox cbPrefFeedGötzeInsta;
    @ViewById
    CheckBox cbPrefFeedRobbenInsta;
    @ViewById
    CheckBox cbPrefFeedRodeInsta;
    @ViewById
    CheckBox cbPrefFeedLahmInsta;
    @ViewById
    CheckBox cbPrefFeedThiagoInsta;
    @ViewById
    CheckBox cbPrefFeedLewandowskiInsta;
    @ViewById
    CheckBox cbPrefFeedKurtInsta;
    @ViewById
    CheckBox cbPrefFeedCostaInsta;
    @ViewById
    CheckBox cbPrefFeedVidalInsta;


    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though it is empty.
     */
    public PreferencesCabineFeedFragment() {
    }

    /**
     * Runs once the generated subclass has bound the views, which is why the checkbox fields are
     * non-null here and not in the constructor.
     */
    @AfterViews
    void init() {
        // Reports this screen to the application singleton's trackView using the pref_feed_cabine
        // string, resolved through getString so it follows the device language.
        LorvaraApplication_.getInstance().trackView(getString(R.string.pref_feed_cabine));

        // Only the views change here; nothing in this class listens for check changes, so opening
        // the screen writes nothing back to the preferences.
        cbPrefFeedBayernFb.setChecked(prefs.followBayernFb().get());
        cbPrefFeedNeuerFb.setChecked(prefs.followNeuerFb().get());
        cbPrefFeedStarkeFb.setChecked(prefs.followStarkeFb().get());
        cbPrefFeedUlreichFb.setChecked(prefs.followUlreichFb().get());
        cbPrefFeedBernatFb.setChecked(prefs.followBernatFb().get());
        cbPrefFeedBoatengFb.setChecked(prefs.followBoatengFb().get());
        cbPrefFeedDanteFb.setChecked(prefs.followDanteFb().get());
        cbPrefFeedRafinhaFb.setChecked(prefs.followRafinhaFb().get());
        cbPrefFeedAlabaFb.setChecked(prefs.followAlabaFb().get());
        cbPrefFeedBadstuberFb.setChecked(prefs.followBadstuberFb().get());
        cbPrefFeedKimmichFb.setChecked(prefs.followKimmichFb().get());
        cbPrefFeedMartinezFb.setChecked(prefs.followMartinezFb().get());
        cbPrefFeedGötzeFb.setChecked(prefs.followGötzeFb().get());
        cbPrefFeedAlonsoFb.setChecked(prefs.followAlonsoFb().get());
        cbPrefFeedRodeFb.setChecked(prefs.followRodeFb().get());
        cbPrefFeedLahmFb.setChecked(prefs.followLahmFb().get());
        cbPrefFeedThiagoFb.setChecked(prefs.followThiagoFb().get());
        cbPrefFeedMüllerFb.setChecked(prefs.followMüllerFb().get());
        cbPrefFeedLewandowskiFb.setChecked(prefs.followLewandowskiFb().get());
        cbPrefFeedKurtFb.setChecked(prefs.followKurtFb().get());
        cbPrefFeedCostaFb.setChecked(prefs.followCostaFb().get());
        cbPrefFeedVidalFb.setChecked(prefs.followVidalFb().get());

        // Same copy for the Insta group; a row left out here would show its layout default instead
        // of the stored value.
        cbPrefFeedBayernInsta.setChecked(prefs.followBayernInsta().get());
        cbPrefFeedNeuerInsta.setChecked(prefs.followNeuerInsta().get());
        cbPrefFeedStarkeInsta.setChecked(prefs.followStarkeInsta().get());
        cbPrefFeedBoatengInsta.setChecked(prefs.followBoatengInsta().get());
        cbPrefFeedDanteInsta.setChecked(prefs.followDanteInsta().get());
        cbPrefFeedRafinhaInsta.setChecked(prefs.followRafinhaInsta().get());
        cbPrefFeedAlabaInsta.setChecked(prefs.followAlabaInsta().get());
        cbPrefFeedBadstuberInsta.setChecked(prefs.followBadstuberInsta().get());
        cbPrefFeedKimmichInsta.setChecked(prefs.followKimmichInsta().get());
        cbPrefFeedMartinezInsta.setChecked(prefs.followMartinezInsta().get());
        cbPrefFeedGötzeInsta.setChecked(prefs.followGötzeInsta().get());
        cbPrefFeedRobbenInsta.setChecked(prefs.followRobbenInsta().get());
        cbPrefFeedRodeInsta.setChecked(prefs.followRodeInsta().get());
        cbPrefFeedLahmInsta.setChecked(prefs.followLahmInsta().get());
        cbPrefFeedThiagoInsta.setChecked(prefs.followThiagoInsta().get());
        cbPrefFeedLewandowskiInsta.setChecked(prefs.followLewandowskiInsta().get());
        cbPrefFeedKurtInsta.setChecked(prefs.followKurtInsta().get());
        cbPrefFeedCostaInsta.setChecked(prefs.followCostaInsta().get());
        cbPrefFeedVidalInsta.setChecked(prefs.followVidalInsta().get());
    }

    @Click
    void coPrefFeedBayernFbClicked() {
        // The new value negates the stored flag rather than the checkbox, so a box that drifted
        // out of sync is corrected on the next tap. Example: stored false, box unchecked; the tap
        // gives follow = true, stores true and checks the box.
        boolean follow = !prefs.followBayernFb().get();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a second quick tap already reads true and turns it back to false.
        prefs.edit().followBayernFb().put(follow).apply();
        // Without this line the stored flag would change while the checkbox kept its old state
        // until init ran again.
        cbPrefFeedBayernFb.setChecked(follow);
    }

    @Click
    void coPrefFeedNeuerFbClicked() {
        boolean follow = !prefs.followNeuerFb().get();
        prefs.edit().followNeuerFb().put(follow).apply();
        cbPrefFeedNeuerFb.setChecked(follow);
    }

    @Click
    void coPrefFeedStarkeFbClicked() {
        boolean follow = !prefs.followStarkeFb().get();
        prefs.edit().followStarkeFb().put(follow).apply();
        cbPrefFeedStarkeFb.setChecked(follow);
    }

    @Click
    void coPrefFeedUlreichFbClicked() {
        // This key exists only in the Fb group; it has no Insta field, init line or handler.
        boolean follow = !prefs.followUlreichFb().get();
        prefs.edit().followUlreichFb().put(follow).apply();
        cbPrefFeedUlreichFb.setChecked(follow);
    }

    @Click
    void coPrefFeedBernatFbClicked() {
        // Like the handler above, this key appears only in the Fb group.
        boolean follow = !prefs.followBernatFb().get();
        prefs.edit().followBernatFb().put(follow).apply();
        cbPrefFeedBernatFb.setChecked(follow);
    }

    @Click
    void coPrefFeedBoatengFbClicked() {
        boolean follow = !prefs.followBoatengFb().get();
        prefs.edit().followBoatengFb().put(follow).apply();
        cbPrefFeedBoatengFb.setChecked(follow);
    }

    @Click
    void coPrefFeedDanteFbClicked() {
        boolean follow = !prefs.followDanteFb().get();
        prefs.edit().followDanteFb().put(follow).apply();
        cbPrefFeedDanteFb.setChecked(follow);
    }

    @Click
    void coPrefFeedRafinhaFbClicked() {
        boolean follow = !prefs.followRafinhaFb().get();
        prefs.edit().followRafinhaFb().put(follow).apply();
        cbPrefFeedRafinhaFb.setChecked(follow);
    }

    @Click
    void coPrefFeedAlabaFbClicked() {
        boolean follow = !prefs.followAlabaFb().get();
        prefs.edit().followAlabaFb().put(follow).apply();
        cbPrefFeedAlabaFb.setChecked(follow);
    }

    @Click
    void coPrefFeedBadstuberFbClicked() {
        boolean follow = !prefs.followBadstuberFb().get();
        prefs.edit().followBadstuberFb().put(follow).apply();
        cbPrefFeedBadstuberFb.setChecked(follow);
    }

    @Click
    void coPrefFeedKimmichFbClicked() {
        // Each handler touches exactly one key, so toggling one feed never changes another, even
        // within the same group.
        boolean follow = !prefs.followKimmichFb().get();
        prefs.edit().followKimmichFb().put(follow).apply();
        cbPrefFeedKimmichFb.setChecked(follow);
    }

    @Click
    void coPrefFeedMartinezFbClicked() {
        boolean follow = !prefs.followMartinezFb().get();
        prefs.edit().followMartinezFb().put(follow).apply();
        cbPrefFeedMartinezFb.setChecked(follow);
    }

    @Click
    void coPrefFeedGötzeFbClicked() {
        boolean follow = !prefs.followGötzeFb().get();
        prefs.edit().followGötzeFb().put(follow).apply();
        cbPrefFeedGötzeFb.setChecked(follow);
    }

    @Click
    void coPrefFeedAlonsoFbClicked() {
        // Another Fb-only key; deleting it means removing the field, the init line and this
        // handler together, or the generated bindings refer to a missing id.
        boolean follow = !prefs.followAlonsoFb().get();
        prefs.edit().followAlonsoFb().put(follow).apply();
        cbPrefFeedAlonsoFb.setChecked(follow);
    }

    @Click
    void coPrefFeedRodeFbClicked() {
        boolean follow = !prefs.followRodeFb().get();
        prefs.edit().followRodeFb().put(follow).apply();
        cbPrefFeedRodeFb.setChecked(follow);
    }

    @Click
    void coPrefFeedLahmFbClicked() {
        boolean follow = !prefs.followLahmFb().get();
        prefs.edit().followLahmFb().put(follow).apply();
        cbPrefFeedLahmFb.setChecked(follow);
    }

    @Click
    void coPrefFeedThiagoFbClicked() {
        boolean follow = !prefs.followThiagoFb().get();
        prefs.edit().followThiagoFb().put(follow).apply();
        cbPrefFeedThiagoFb.setChecked(follow);
    }

    @Click
    void coPrefFeedMüllerFbClicked() {
        // Fb-only key with a non-ASCII name; the accessor, the view id and the click id must all
        // use the same spelling.
        boolean follow = !prefs.followMüllerFb().get();
        prefs.edit().followMüllerFb().put(follow).apply();
        cbPrefFeedMüllerFb.setChecked(follow);
    }

    @Click
    void coPrefFeedLewandowskiFbClicked() {
        boolean follow = !prefs.followLewandowskiFb().get();
        prefs.edit().followLewandowskiFb().put(follow).apply();
        cbPrefFeedLewandowskiFb.setChecked(follow);
    }

    @Click
    void coPrefFeedKurtFbClicked() {
        boolean follow = !prefs.followKurtFb().get();
        prefs.edit().followKurtFb().put(follow).apply();
        cbPrefFeedKurtFb.setChecked(follow);
    }

    @Click
    void coPrefFeedCostaFbClicked() {
        boolean follow = !prefs.followCostaFb().get();
        prefs.edit().followCostaFb().put(follow).apply();
        cbPrefFeedCostaFb.setChecked(follow);
    }

    /**
     * Last Fb handler; the Insta handlers below keep the same read, negate, store, show order
     * against their own keys.
     */
    @Click
    void coPrefFeedVidalFbClicked() {
        boolean follow = !prefs.followVidalFb().get();
        prefs.edit().followVidalFb().put(follow).apply();
        cbPrefFeedVidalFb.setChecked(follow);
    }

    /**
     * Binds to the id coPrefFeedBayernInsta, so every Insta row needs a clickable view whose id
     * has that co prefix besides its cb checkbox.
     */
    @Click
    void coPrefFeedBayernInstaClicked() {
        boolean follow = !prefs.followBayernInsta().get();
        prefs.edit().followBayernInsta().put(follow).apply();
        cbPrefFeedBayernInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedNeuerInstaClicked() {
        boolean follow = !prefs.followNeuerInsta().get();
        prefs.edit().followNeuerInsta().put(follow).apply();
        cbPrefFeedNeuerInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedStarkeInstaClicked() {
        boolean follow = !prefs.followStarkeInsta().get();
        prefs.edit().followStarkeInsta().put(follow).apply();
        cbPrefFeedStarkeInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedBoatengInstaClicked() {
        boolean follow = !prefs.followBoatengInsta().get();
        prefs.edit().followBoatengInsta().put(follow).apply();
        cbPrefFeedBoatengInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedDanteInstaClicked() {
        boolean follow = !prefs.followDanteInsta().get();
        prefs.edit().followDanteInsta().put(follow).apply();
        cbPrefFeedDanteInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedRafinhaInstaClicked() {
        boolean follow = !prefs.followRafinhaInsta().get();
        prefs.edit().followRafinhaInsta().put(follow).apply();
        cbPrefFeedRafinhaInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedAlabaInstaClicked() {
        boolean follow = !prefs.followAlabaInsta().get();
        prefs.edit().followAlabaInsta().put(follow).apply();
        cbPrefFeedAlabaInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedBadstuberInstaClicked() {
        boolean follow = !prefs.followBadstuberInsta().get();
        prefs.edit().followBadstuberInsta().put(follow).apply();
        cbPrefFeedBadstuberInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedKimmichInstaClicked() {
        // Edits are committed one key per tap; nothing batches them, so each click causes its own
        // background write.
        boolean follow = !prefs.followKimmichInsta().get();
        prefs.edit().followKimmichInsta().put(follow).apply();
        cbPrefFeedKimmichInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedMartinezInstaClicked() {
        boolean follow = !prefs.followMartinezInsta().get();
        prefs.edit().followMartinezInsta().put(follow).apply();
        cbPrefFeedMartinezInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedGötzeInstaClicked() {
        boolean follow = !prefs.followGötzeInsta().get();
        prefs.edit().followGötzeInsta().put(follow).apply();
        cbPrefFeedGötzeInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedRobbenInstaClicked() {
        // The only Insta key without an Fb counterpart in this class.
        boolean follow = !prefs.followRobbenInsta().get();
        prefs.edit().followRobbenInsta().put(follow).apply();
        cbPrefFeedRobbenInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedRodeInstaClicked() {
        boolean follow = !prefs.followRodeInsta().get();
        prefs.edit().followRodeInsta().put(follow).apply();
        cbPrefFeedRodeInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedLahmInstaClicked() {
        boolean follow = !prefs.followLahmInsta().get();
        prefs.edit().followLahmInsta().put(follow).apply();
        cbPrefFeedLahmInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedThiagoInstaClicked() {
        boolean follow = !prefs.followThiagoInsta().get();
        prefs.edit().followThiagoInsta().put(follow).apply();
        cbPrefFeedThiagoInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedLewandowskiInstaClicked() {
        // Example: stored true, box checked; the tap computes false, stores false and unchecks the
        // box, and a second tap restores true.
        boolean follow = !prefs.followLewandowskiInsta().get();
        prefs.edit().followLewandowskiInsta().put(follow).apply();
        cbPrefFeedLewandowskiInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedKurtInstaClicked() {
        boolean follow = !prefs.followKurtInsta().get();
        prefs.edit().followKurtInsta().put(follow).apply();
        cbPrefFeedKurtInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedCostaInstaClicked() {
        boolean follow = !prefs.followCostaInsta().get();
        prefs.edit().followCostaInsta().put(follow).apply();
        cbPrefFeedCostaInsta.setChecked(follow);
    }

    @Click
    void coPrefFeedVidalInstaClicked() {
        // As in every handler, the read happens before the edit, so follow is based on the value
        // from before this tap; swapping the first two lines would store the old value unchanged.
        boolean follow = !prefs.followVidalInsta().get();
        prefs.edit().followVidalInsta().put(follow).apply();
        cbPrefFeedVidalInsta.setChecked(follow);
    }

}
