package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the LikeButton library's view (not served by any registry): each tap toggles it
 * between liked and not liked (its selected state, which its drawable shows) and tells the
 * listener.
 */
public class LikeButton extends ImageView {
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setSelected(!isSelected());
            if (onLikeListener == null) {
                return;
            }
            if (isSelected()) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        });
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }
}
