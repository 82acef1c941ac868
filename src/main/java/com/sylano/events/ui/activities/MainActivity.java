/*
 * Hosts the app's four main sections in one container, switched by the bottom navigation bar. Home
 * is shown at start; each other tab sets the toolbar title and swaps in a new fragment under a
 * fixed tag. getToolbar, hideToolbar and showToolbar are public so other code can work with the
 * toolbar.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.ui.fragments.FragmentHome;
import com.sylano.events.ui.fragments.Fragment_badge;
import com.sylano.events.ui.fragments.Fragment_chat;
import com.sylano.events.ui.fragments.Fragment_chats_individuals;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragment_layout;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.fullToolbar)
    LinearLayout fullToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // ShortcutBadger clears the launcher icon's badge count each time this screen is created.
        ShortcutBadger.removeCount(this);
        setupHiddenTitleToolbar(toolbar);

        // Runs on every onCreate, including after a configuration change, so Home replaces
        // whatever fragment was restored.
        replaceFragment(new FragmentHome(), "FR_HOME");

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Reselecting the current tab returns false and does nothing, so its fragment is
                // not rebuilt.
                if (item.isChecked()) {
                    return false;
                } else {
                    switch (item.getItemId()) {
                        case R.id.action_1:
                            // Home sets no title, so the toolbar keeps the last title that was
                            // set.
                            replaceFragment(new FragmentHome(), "FR_HOME");
                            break;
                        case R.id.action_2:
                            setToolbarTitle(getString(R.string.menu_networking));
                            replaceFragment(new Fragment_chats_individuals(), "FRAGMENT_CHATS_IND");
                            break;
                        case R.id.action_3:
                            setToolbarTitle(getString(R.string.menu_notificaciones));
                            replaceFragment(new Fragment_chat(), "FRAGMENT_CHATS");
                            break;
                        case R.id.action_4:
                            setToolbarTitle(getString(R.string.menu_badge));
                            replaceFragment(new Fragment_badge(), "FRAGMENT_BADGE");
                            break;
                        default:
                            break;
                    }
                }
                // Returning true marks the tapped item as selected, even for an unknown id that
                // fell to default.
                return true;
            }
        });
    }

    /**
     * Swaps the container's content without a back stack entry, so back leaves the activity rather
     * than returning to the previous tab; commit only schedules the change.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void hideToolbar() {
        // Hides the whole fullToolbar container, not just the Toolbar inside it.
        fullToolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        fullToolbar.setVisibility(View.VISIBLE);
    }
}
