/*
 * Runs a web search for the trimmed text of the box, started by the keyboard's search action, an
 * Enter key or the search icon. Each of these calls search(), which tries a web-search intent
 * first, then a Google results URL in any viewer, and otherwise shows a toast.
 */
package desktop.widget;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop search box: the typed words are searched on the web.
 */
public class SearchWidget extends LinearLayout {

    private final EditText et_search;

    public SearchWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_search, this, true);
        et_search = findViewById(R.id.et_widget_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain editor actions, so it is checked before its key code
                // is read; returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.iv_widget_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String query = et_search.getText().toString().trim();
        // Blank or whitespace-only input starts nothing and leaves the box as it is.
        if (query.isEmpty()) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query));
        } catch (ActivityNotFoundException e) {
            try {
                // Fallback when no app takes ACTION_WEB_SEARCH; Uri.encode escapes the words, so
                // "cats and dogs" becomes cats%20and%20dogs in the URL.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(query))));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), R.string.desktop_no_browser, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The box is cleared only after one of the two intents has started, because the toast path
        // returns first and the user keeps the text.
        et_search.setText("");
    }
}
