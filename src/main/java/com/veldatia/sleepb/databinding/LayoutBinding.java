/*
 * Base for the bindings: a subclass inflates a layout, passes the root here, and calls the
 * protected helpers to join view ids to Observable fields. Each helper goes through bind, which
 * applies the current value at once and again on every change, so a view matches its field from
 * the start. Callbacks are added and never removed, so each observable holds its views for as long
 * as it lives.
 */
package com.veldatia.sleepb.databinding;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Written by hand for the data-binding compiler, which does not run here: a layout's views, kept
 * in step with a handler's Observable fields.
 */
public abstract class LayoutBinding {
    protected final View mRoot;

    protected LayoutBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Sets each TextView under view that has a tag to observable's getter of that name, as the
     * layout's @{observable.tag}: the observables of the report send no change.
     */
    public static void setValues(View view, Object observable) {
        // Walks the tree depth first, reading the tags of leaf views only; a ViewGroup's own tag
        // is never read.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setValues(((ViewGroup) view).getChildAt(i), observable);
            }
        } else if (view.getTag() != null) {
            // The tag must be a String naming a public no-argument getter, so the tag sleepScore
            // calls getSleepScore(). Any tagged leaf must be a TextView, or the cast throws.
            String tag = (String) view.getTag();
            try {
                Object value = observable.getClass().getMethod("get" + Character.toUpperCase(tag.charAt(0)) + tag.substring(1)).invoke(observable);
                ((TextView) view).setText(String.valueOf(value));
            } catch (ReflectiveOperationException e) {
                // A tag with no matching getter fails at once instead of leaving the text unset.
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void bind(Observable field, final Runnable update) {
        // Runs once before the callback is added, so the view starts in step with the field.
        update.run();
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                update.run();
            }
        });
    }

    protected void click(int id, View.OnClickListener listener) {
        mRoot.findViewById(id).setOnClickListener(listener);
    }

    protected void text(int id, final ObservableField<String> field) {
        final TextView view = mRoot.findViewById(id);
        bind(field, () -> {
            // Typing sets the field, and the field change calls this again; the equal text is
            // skipped, so an EditText is not reset by its own edit and no loop forms.
            if (!view.getText().toString().equals(String.valueOf(field.get()))) {
                view.setText(field.get());
            }
        });
    }

    // both ways
    protected void edit(int id, final ObservableField<String> field) {
        // text pushes field changes to the view, and the watcher below pushes typed text back into
        // the field.
        text(id, field);
        ((EditText) mRoot.findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke and also on text set from code; the equality check in
                // text is what stops the round trip.
                field.set(s.toString());
            }
        });
    }

    protected void visibility(int id, final ObservableInt field) {
        final View view = mRoot.findViewById(id);
        bind(field, () -> view.setVisibility(field.get()));
    }

    protected void visible(int id, final ObservableBoolean field) {
        final View view = mRoot.findViewById(id);
        // false uses GONE, so the hidden view takes no space.
        bind(field, () -> view.setVisibility(field.get() ? View.VISIBLE : View.GONE));
    }

    protected void checked(int id, final ObservableBoolean field, CompoundButton.OnCheckedChangeListener listener) {
        final CompoundButton view = mRoot.findViewById(id);
        bind(field, () -> view.setChecked(field.get()));
        // Set after the first setChecked, so the initial value does not reach the listener. Later
        // field changes do reach it, because setChecked fires it when the state changes.
        view.setOnCheckedChangeListener(listener);
    }
}
