/*
 * Pager adapter for the store slider. The constructor reads the saved JSON once into a list of
 * URLs. Each page is a new ImageView loaded from its URL, and the view is removed again when the
 * pager discards that page.
 */
package com.evbevio.ownstores.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.SharedHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Slider pages: one image for each URL saved under "sliderImages" (a JSON array of objects
 * with "image") when the store was chosen.
 */
public class ImageAdapter extends PagerAdapter {
    private Context context;
    /**
     * This list is fixed after construction and getCount reads it, so images saved later are seen
     * only by a new adapter.
     */
    private List<String> images = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
        try {
            JSONArray jsonArray = new JSONArray(SharedHelper.getKey(context, "sliderImages"));
            for (int i = 0; i < jsonArray.length(); i++) {
                images.add(jsonArray.getJSONObject(i).getString("image"));
            }
        } catch (JSONException e) {
            // One bad entry drops every image: if the third object lacks "image", the two already
            // read are cleared and the slider has no pages.
            images.clear();
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works here because instantiateItem returns the ImageView itself as the page
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        UrlImageViewHelper.setUrlDrawable(imageView, images.get(position), R.drawable.dummy);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
