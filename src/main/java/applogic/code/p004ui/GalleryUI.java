/*
 * Hosts a tabbed media gallery. The bottom navigation bar and an optional "gallery_fragment_type"
 * intent extra each pick one of five type strings: images, videos, audios, GIFs or documents. Each
 * choice sets the toolbar title and calls showFragment, which builds a fresh
 * AllGalleryTypesFragment carrying that type as an argument and swaps it into the frame. The
 * latest fragment is kept in mediaFragment, and the toolbar delete action reads it to remove the
 * listed files of the current type and refresh the list. The screen uses a white status bar with
 * dark icons, and it loads ads only when AppUtils.isLastEntryActive returns false.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.deletedmessages.AdConfigHelper;
import helpers.BottomNavigationStyler;
import app.fragments.AllGalleryTypesFragment;
import app.media.AppUtils;

import applogic.code.custom.FancyAlertHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.unseenmessenger.deletedmessages.R;

import java.io.File;

@SuppressLint("WrongConstant")
public class GalleryUI extends AdActivity {

    Activity activity;
    Context context;
    CoordinatorLayout container;
    private Toolbar toolbar;
    /**
     * The most recently shown fragment. Every tab change replaces it, and the delete-all dialog
     * acts on its items.
     */
    AllGalleryTypesFragment mediaFragment;
    boolean showAds = false;


    /**
     * Maps each bottom navigation item to a type string, a title and a log event. Returning true
     * lets the bar mark the tapped item as selected; an unknown id returns false and leaves the
     * selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_images:
                    setToolbarTitle(context.getResources().getString(R.string.menu_images));
                    showFragment("gallery_fragment_type_images");
                    AppUtils.logEvent("Gallery UI", "Click", "Images");
                    return true;

                case R.id.navigation_videos:
                    setToolbarTitle(context.getResources().getString(R.string.menu_videos));
                    showFragment("gallery_fragment_type_videos");
                    AppUtils.logEvent("Gallery UI", "Click", "Videos");
                    return true;

                case R.id.navigation_audios:
                    setToolbarTitle(context.getResources().getString(R.string.menu_audios));
                    showFragment("gallery_fragment_type_audios");
                    AppUtils.logEvent("Gallery UI", "Click", "Audios");
                    return true;

                case R.id.navigation_gifs:
                    setToolbarTitle(context.getResources().getString(R.string.menu_gifs));
                    showFragment("gallery_fragment_type_gifs");
                    AppUtils.logEvent("Gallery UI", "Click", "GIFs");
                    return true;

                case R.id.navigation_documents:
                    setToolbarTitle(context.getResources().getString(R.string.menu_documents));
                    showFragment("gallery_fragment_type_documents");
                    AppUtils.logEvent("Gallery UI", "Click", "Documents");
                    return true;
            }

            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_ui);

        activity = this;
        context = getApplicationContext();

        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        BottomNavigationStyler.applyStyle(navigation, context);

        // A default title set before the intent extra is checked; the switch below overwrites it.
        getSupportActionBar().setTitle(context.getResources().getString(R.string.menu_images));

        // The extra selects the first tab shown. A missing extra and an unrecognised value both
        // fall back to images, and they are logged with different error messages so the two cases
        // can be told apart.
        String fragmentType = getIntent().getStringExtra("gallery_fragment_type");

        if (fragmentType != null) {
            switch (fragmentType) {
                case "gallery_fragment_type_images":
                    setToolbarTitle(context.getResources().getString(R.string.menu_images));
                    showFragment("gallery_fragment_type_images");
                    AppUtils.logEvent("Gallery UI", "Event", "Images");
                    break;
                case "gallery_fragment_type_videos":
                    setToolbarTitle(context.getResources().getString(R.string.menu_videos));
                    showFragment("gallery_fragment_type_videos");
                    AppUtils.logEvent("Gallery UI", "Event", "Videos");
                    break;
                case "gallery_fragment_type_audios":
                    setToolbarTitle(context.getResources().getString(R.string.menu_audios));
                    showFragment("gallery_fragment_type_audios");
                    AppUtils.logEvent("Gallery UI", "Event", "Audios");
                    break;
                case "gallery_fragment_type_gifs":
                    setToolbarTitle(context.getResources().getString(R.string.menu_gifs));
                    showFragment("gallery_fragment_type_gifs");
                    AppUtils.logEvent("Gallery UI", "Event", "GIFs");
                    break;
                case "gallery_fragment_type_documents":
                    setToolbarTitle(context.getResources().getString(R.string.menu_documents));
                    showFragment("gallery_fragment_type_documents");
                    AppUtils.logEvent("Gallery UI", "Event", "Documents");
                    break;
                default:
                    setToolbarTitle(context.getResources().getString(R.string.menu_images));
                    showFragment("gallery_fragment_type_images");
                    AppUtils.logEvent("Gallery UI", "Error", "Unable to detect fragment type to show media");
                    break;
            }
        } else {
            setToolbarTitle(context.getResources().getString(R.string.menu_images));
            showFragment("gallery_fragment_type_images");
            AppUtils.logEvent("Gallery UI", "Error", "Unauthorized fragment type to show media");
        }

        // On API 23 and up, sets the light-status-bar flag so icons draw dark on the white status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = container.getSystemUiVisibility();
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            container.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        //Handle Ad
        showAds = AppUtils.isLastEntryActive(context);
        // Ads are loaded only when the isLastEntryActive check above returned false.
        adConfigHelper = new AdConfigHelper(activity, context, this, "Gallery UI");
        if (!showAds) {
            adConfigHelper.load();
        }
        AppUtils.logEvent("Gallery UI", "Visit", "Media Gallery");
    }

    /**
     * Creates a new fragment on every call, even for the tab already shown, and replace removes
     * whatever was in R.id.frame. Each tab switch therefore rebuilds the list, with a fade between
     * the old and new fragments. The type travels in the arguments bundle under
     * "gallery_fragment_type", the same key the activity reads from its intent.
     */
    public void showFragment(String fragmentType) {
        Bundle bundle = new Bundle();
        mediaFragment = new AllGalleryTypesFragment();
        bundle.putString("gallery_fragment_type", fragmentType);
        mediaFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.frame, mediaFragment);
        fragmentTransaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_ui, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, so unknown menu ids are also reported as handled.
        int id = item.getItemId();

        switch (id) {

            case R.id.action_delete:
                showDeleteAllDialog();
                AppUtils.logEvent("Gallery UI", "Click", "Delete Media");
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    /**
     * Puts a subtitle styled by AppUtils.createStyledText under the toolbar title.
     */
    public void setToolbarSubtitle(String title) {
        toolbar.setSubtitle(AppUtils.createStyledText(title, context));
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Asks for confirmation before deleting every item of the currently shown type.
     */
    private void showDeleteAllDialog() {

        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_trash))
                .setTitle(context.getResources().getString(R.string.are_you_sure))
                .setSubTitle(context.getResources().getString(R.string.delete_entire_media))
                .setPositiveText(context.getResources().getString(R.string.delete))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        // Walks the fragment's current item list by index, and isFile skips
                        // directories and paths that no longer exist. refresh then reloads the
                        // fragment so the removed files drop out of the list.
                        int mediaSize = mediaFragment.getItems().size();
                        for (int i = 0; i < mediaSize; i++) {
                            File file = new File(mediaFragment.getItems().get(i).getPath());
                            if (file.isFile())
                                file.delete();
                        }
                        mediaFragment.refresh();
                    }
                })
                .setNegativeText(context.getResources().getString(R.string.cancel))
                .setIconRes(R.color.colorMaterialGray)
                .setNegativeListener(new FancyAlertHelper.NegativeListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(true)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
    }
}
