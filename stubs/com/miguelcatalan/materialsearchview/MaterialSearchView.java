// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview), a search box shown over
// the toolbar, which no registry serves: a FrameLayout holding one EditText, hidden until the menu
// item given to setMenuItem is clicked (or showSearch is called). Typing goes to
// OnQueryTextListener.onQueryTextChange, the keyboard's search action to onQueryTextSubmit (which
// closes the search unless the listener returns true); closing clears the text first.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    private EditText searchText;
    private boolean searchOpen;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr go only to FrameLayout; the library reads its styling attributes from
     * them, and this stub uses fixed colours and hint instead.
     */
    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint(android.R.string.search_go);
        searchText.setTextColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
        // Only the text field is added, unlike the library's view, which also has back, clear and
        // voice buttons and a suggestion list; here the search closes only through the keyboard's
        // search action or closeSearch.
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) queryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = searchText.getText().toString();
                if (query.trim().length() > 0 && (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query))) {
                    closeSearch();
                }
                return true;
            }
        });
        setVisibility(GONE);
    }

    /** A click on item opens the search. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        if (searchOpen) return;
        searchOpen = true;
        // The view appears at once, whereas the library's showSearch() animates it in.
        setVisibility(VISIBLE);
        searchText.requestFocus();
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!searchOpen) return;
        searchText.setText(null);
        searchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        setVisibility(GONE);
        searchOpen = false;
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }
}
