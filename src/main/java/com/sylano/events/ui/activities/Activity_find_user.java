/*
 * Lists other users from the "users" node of Firebase Realtime Database so the current user can
 * open or start a one-to-one chat. A child listener fills the shared users list, which is pushed
 * into UsersAdapter; the MaterialSearchView filters the adapter as text is typed, and
 * UserUpdatedEvent drops users who have become admins. Tapping a user opens the chat key
 * UserManager already holds for them, or asks to create one first. The database listener and the
 * EventBus registration are both removed in onDestroy.
 */
package com.sylano.events.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.adapters.UsersAdapter;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.User;
import com.sylano.events.manager.UserManager;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Activity_find_user extends BaseActivity implements ItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    /**
     * users is the source list the adapter is refreshed from; usersListener is kept so onDestroy
     * can detach exactly this listener.
     */
    UsersAdapter adapter;
    ArrayList<User> users;
    ChildEventListener usersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_users);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        EventBus.getDefault().register(this);
        setupBackToolbar(toolbar, getString(R.string.title_contactos));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(Activity_find_user.this));
        adapter = new UsersAdapter(Activity_find_user.this);
        recyclerView.setAdapter(adapter);
        // Created before the listener is attached, because onChildAdded appends to it.
        users = new ArrayList<>();


        // onChildAdded fires once for each existing child and then for each new one, so the list
        // fills gradually. Admins and the signed-in user are left out. Changes and removals in the
        // database are not reflected in the list. onDestroy removes the listener.
        usersListener = FirebaseDatabase.getInstance().getReference().child("users").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                User user = new User(dataSnapshot);
                // The key comes from the snapshot and is set before the filter, which compares it
                // with the current user's key.
                user.setKey(dataSnapshot.getKey());
                if (!user.isAdmin() && !user.getKey().equals(UserManager.getInstance().getUser().getKey())) {
                    users.add(user);
                }
                // Runs even for skipped users, handing the adapter the whole list again each time.
                adapter.setUsers(users);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // A new query listener is installed each time the search view opens.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting removes the query listener, so later typing no longer filters
                        // until the search view is closed and opened again.
                        searchView.setOnQueryTextListener(null);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Text changes that arrive while the search view is closed are ignored.
                        if (searchView.isSearchOpen()) {
                            adapter.filter(newText);
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Admins only get a toast. An empty single-chat key from UserManager means no chat exists
        // yet, so the user is asked to start one; otherwise that chat opens.
        final User user = adapter.getUser(position);
        if (!user.isAdmin()) {
            if (TextUtils.isEmpty(UserManager.getInstance().getSingleChatKey(user.getKey()))) {
                showInitChatDialog(user);
            } else {
                openChatActivity(UserManager.getInstance().getSingleChatKey(user.getKey()));
            }
        } else {
            showShortToast(getString(R.string.toast_no_disponible));
        }
    }

    @Subscribe
    public void onEvent(UserUpdatedEvent event) {
        // When the updated user is now an admin it is removed; List.remove relies on User.equals
        // to match the object from User.getUser. The adapter is refreshed in every case.
        if (User.getUser(event.userKey).isAdmin()) {
            users.remove(User.getUser(event.userKey));
        }
        adapter.setUsers(users);
    }

    @Override
    protected void onDestroy() {
        // The listener is detached from the same "users" reference it was added to, before
        // super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        FirebaseDatabase.getInstance().getReference().child("users").removeEventListener(usersListener);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find_users, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the menu item so tapping it opens the search.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only a second press leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirming asks UserManager to create the chat and opens it with the key passed to onResult,
     * cast to String; cancel just dismisses.
     */
    private void showInitChatDialog(final User user) {
        new AlertDialog.Builder(Activity_find_user.this)
                .setTitle(getString(R.string.init_chat_with, user.getFullName()))
                .setPositiveButton(R.string.init_chat, (dialog, id) -> UserManager.getInstance().createChat(user.getKey(), new ObjectCallback() {
                    @Override
                    public void onResult(Object object) {
                        openChatActivity((String) object);
                    }
                }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }


    /**
     * Open chat, passing chat key as extras
     *
     * @param key chat key
     */
    private void openChatActivity(String key) {
        Intent intent = new Intent(Activity_find_user.this, Activity_chat.class);
        Bundle extras = new Bundle();

        extras.putString("key", key);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
