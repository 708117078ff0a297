/*
 * Builds its whole layout in code and starts hidden. showSearch and closeSearch switch it on and
 * off and report to the listeners, guarded by searchOpen so each fires only once per change. Every
 * text change reaches onQueryTextChange and refilters the stored suggestions, and submitting
 * passes non-blank text to onQueryTextSubmit. setmContext must be given the hosting Activity
 * before the voice control is used, because the recogniser is started through it.
 */
package com.teldevik.merchantapplication.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldevik.merchantapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search bar shown over the toolbar: a text field, a voice control (when voice search is on), a
 * close control, and a list of suggestions matching what is typed. Submitting goes to the
 * OnQueryTextListener; voice search asks the speech recogniser for request 9999, whose answer the
 * activity hands back through setQuery.
 */
public class MaterialSearchView extends FrameLayout {

    /**
     * The hosting activity checks this code in onActivityResult to pick out the recogniser's
     * answer.
     */
    public static final int REQUEST_VOICE = 9999;

    /**
     * This view ignores the return values of both methods.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    /**
     * Called after SearchViewListener.onSearchViewClosed on each close, so a second party can
     * react to the same close.
     */
    public interface SearchHandleInterface {
        void onClosed();
    }

    private final EditText searchText;
    private final TextView voiceButton;
    private final ListView suggestionsList;
    private final ArrayAdapter<String> suggestionsAdapter;
    /**
     * The full suggestion set; suggestionsAdapter holds only the filtered subset currently shown.
     */
    private final List<String> suggestions = new ArrayList<>();
    private Context mContext;
    /**
     * Guards showSearch and closeSearch against repeats, and setSuggestions refilters only while
     * it is true.
     */
    private boolean searchOpen;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;
    private SearchHandleInterface searchHandleInterface;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until showSearch; GONE means the view takes no space while closed.
        setVisibility(GONE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        searchText = new EditText(context);
        searchText.setHint("Search");
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A width of 0 with weight 1 lets the field take whatever width the two controls leave.
        bar.addView(searchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voiceButton = control(context, "Voice");
        bar.addView(voiceButton);
        TextView closeButton = control(context, "Close");
        bar.addView(closeButton);
        layout.addView(bar);

        suggestionsList = new ListView(context);
        // Starts with its own empty list; showSuggestions fills it from suggestions.
        suggestionsAdapter = new ArrayAdapter<>(context, R.layout.spinner_list_item, new ArrayList<String>());
        suggestionsList.setAdapter(suggestionsAdapter);
        suggestionsList.setVisibility(GONE);
        layout.addView(suggestionsList);
        addView(layout);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for setText calls, so setQuery and the clear in closeSearch
                // reach the listener and refilter the list.
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
                showSuggestions(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action submits, not only IME_ACTION_SEARCH; returning true tells
                // the editor the action was handled.
                submit();
                return true;
            }
        });
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity to start this, so setmContext must already hold the
                // hosting Activity. The free-form model with one result gives a single best guess.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_VOICE);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filling the field refilters the list to suggestions that contain the chosen
                // text, and the field is then submitted.
                setQuery(suggestionsAdapter.getItem(position), true);
            }
        });
    }

    /**
     * Builds a plain text control; the padding is 24 pixels on each side and is not scaled for
     * density.
     */
    private static TextView control(Context context, String word) {
        TextView control = new TextView(context);
        control.setText(word);
        control.setPadding(24, 24, 24, 24);
        control.setTextColor(context.getResources().getColor(R.color.colorAccent));
        return control;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public void setVoiceSearch(boolean voiceSearch) {
        // GONE rather than INVISIBLE, so the close control moves over when voice is off.
        voiceButton.setVisibility(voiceSearch ? VISIBLE : GONE);
    }

    public void setMenuItem(MenuItem menuItem) {
        // Replaces any click listener already on the item; returning true consumes the click.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setSearchHandleInterface(SearchHandleInterface searchHandleInterface) {
        this.searchHandleInterface = searchHandleInterface;
    }

    /**
     * Copies the array, so later changes to it are not seen, and a null array throws
     * NullPointerException. While the view is closed the list is left alone, because showSearch
     * filters when it opens.
     */
    public void setSuggestions(String[] suggestions) {
        this.suggestions.clear();
        for (String suggestion : suggestions) {
            this.suggestions.add(suggestion);
        }
        if (searchOpen) {
            showSuggestions(searchText.getText().toString());
        }
    }

    /**
     * Stored suggestions that contain the text, ignoring case; all of them for an empty text.
     */
    private void showSuggestions(String text) {
        suggestionsAdapter.clear();
        for (String suggestion : suggestions) {
            if (suggestion.toLowerCase().contains(text.toLowerCase())) {
                suggestionsAdapter.add(suggestion);
            }
        }
        // The list is hidden when nothing matches instead of showing empty. For example, with
        // "Paneer" and "Pizza" stored, typing "PA" keeps only "Paneer".
        suggestionsList.setVisibility(suggestionsAdapter.getCount() > 0 ? VISIBLE : GONE);
    }

    public void dismissSuggestions() {
        suggestionsList.setVisibility(GONE);
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        // Moves the cursor after the new text; whether it is submitted depends on the caller's
        // flag.
        searchText.setSelection(searchText.length());
        if (submit) {
            submit();
        }
    }

    private void submit() {
        String query = searchText.getText().toString();
        // Blank or spaces-only text is never sent, but other text goes out untrimmed, so "  tea "
        // is submitted as typed.
        if (query.trim().length() > 0 && onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(query);
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(VISIBLE);
        searchText.requestFocus();
        // Filters on whatever text is in the field, which is empty after a closeSearch.
        showSuggestions(searchText.getText().toString());
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        searchText.setText(null);
        // Clearing the text runs the watcher, which refilters and may show every suggestion, so
        // the list must be hidden only after that.
        dismissSuggestions();
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
        if (searchHandleInterface != null) {
            searchHandleInterface.onClosed();
        }
    }
}
