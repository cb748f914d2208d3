/*
 * Wires NavigationalSearchActivity to its layout. The constructor looks up each required view,
 * stores the input field in the activity, and gives both buttons debouncing listeners that forward
 * to the activity's onClick. unbind undoes this in reverse: it clears the activity field, detaches
 * the listeners and drops the view references.
 */
package com.pelriza.movcan.vehicle;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelriza.movcan.R;

public class NavigationalSearchActivity_ViewBinding implements Unbinder {
    private NavigationalSearchActivity target;

    private View cancelInputBtnView;
    private View cancelSearchView;

    public NavigationalSearchActivity_ViewBinding(NavigationalSearchActivity target) {
        // With no source given, lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NavigationalSearchActivity_ViewBinding(final NavigationalSearchActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup throws when the id is absent or the view has another type, and its
        // message uses the quoted field description.
        target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancel_input_btn, "method 'onClick'");
        cancelInputBtnView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_search, "method 'onClick'");
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NavigationalSearchActivity target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchInputEt = null;

        // Listeners are removed before the references are dropped, so the buttons stop holding the
        // activity through the forwarding callbacks.
        cancelInputBtnView.setOnClickListener(null);
        cancelInputBtnView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
    }
}
