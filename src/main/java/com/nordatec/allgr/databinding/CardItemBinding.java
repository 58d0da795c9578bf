/*
 * Ties the card_item layout's root LinearLayout, image view and text view into one object, built
 * either by inflating the layout or by looking the views up in a root that is already inflated.
 * inflate always inflates without attaching, adds the root to the parent itself only when asked,
 * and then hands off to bind. bind checks that both child views are present before it builds the
 * binding.
 */
package com.nordatec.allgr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordatec.allgr.R;

/**
 * View binding of layout card_item, written as the build's view binding would generate it.
 */
public final class CardItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    private CardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the card root itself, not the parent, which bind
        // needs; when attachToParent is true the parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        ImageView imageView = rootView.findViewById(R.id.imageView);
        TextView textView = rootView.findViewById(R.id.textView);
        if (imageView == null || textView == null) {
            throw new NullPointerException("Missing required view in card_item");
        }
        // The cast assumes the root of card_item is a LinearLayout, so binding a root of any other
        // type throws ClassCastException.
        return new CardItemBinding((LinearLayout) rootView, imageView, textView);
    }
}
