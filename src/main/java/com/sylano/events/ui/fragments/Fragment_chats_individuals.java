/*
 * Lists the user's conversations from UserManager and opens a chat when one is tapped. The adapter
 * is built in onViewCreated over the list read in onCreateView. Each refresh later passes it
 * UserManager's current conversation list. EventBus registration follows onStart and onStop: while
 * registered, ChatEvent filters the list by text, and ConversaCountEvent or UserUpdatedEvent
 * reload it.
 */
package com.sylano.events.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;
import com.sylano.events.adapters.ChatsSingleAdapter;
import com.sylano.events.manager.UserManager;
import com.sylano.events.beans.callback.ItemClickListener;
import com.sylano.events.beans.event.ChatEvent;
import com.sylano.events.beans.event.ConversaCountEvent;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.beans.firebase.Conversa;
import com.sylano.events.ui.activities.Activity_chat;
import com.sylano.events.ui.activities.Activity_find_user;
import com.sylano.events.ui.classes.DividerDecoration;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment_chats_individuals extends Fragment implements ItemClickListener {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    ArrayList<Conversa> conversations;
    ChatsSingleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, so menu_chats is added to the host's menu.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_chats_individuals, container, false);
        ButterKnife.bind(this, view);


        conversations = UserManager.getInstance().getConversationList();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.agenda_divider));
        // Setting the change duration to zero makes changed rows update immediately, without the
        // cross-fade animation, when the list is refreshed.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new ChatsSingleAdapter(conversations, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        // Guarded so repeated calls stay balanced with the guarded call in onStart().
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber that is already registered registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reloads on every start, because events posted while the fragment was stopped were not
        // received.
        refreshList();
    }


    @Subscribe
    public void onEvent(ChatEvent event) {
        adapter.filter(event.text);
    }

    @Subscribe
    public void onEvent(ConversaCountEvent event) {
        refreshList();
    }

    @Subscribe
    public void onEvent(UserUpdatedEvent event) {
        refreshList();
    }


    private void reset() {

    }

    /**
     * Relies on adapter from onViewCreated, which always runs before onStart and before any event
     * can arrive.
     */
    private void refreshList() {
        reset();

        adapter.updateConversations(UserManager.getInstance().getConversationList());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chats, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item opens Activity_find_user.
        startActivity(new Intent(getActivity(), Activity_find_user.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The conversation's key is passed to Activity_chat under "key".
        Conversa conversa = adapter.getConversa(position);

        //Lanzar actividad de chat.
        Intent intent = new Intent(getActivity(), Activity_chat.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", conversa.getKey());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the launcher icon badge count whenever the list becomes visible.
        ShortcutBadger.removeCount(getActivity());

    }

}
