/*
 * Supplies one ImageView page per File in mDatas for a carousel. instantiateItem builds the view,
 * adds it to the container and returns the view itself as the page key, so isViewFromObject is an
 * identity check and destroyItem removes that same view. setDatas swaps in the new list and calls
 * notifyDataSetChanged, so the page count follows it.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.aibaopos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 副屏轮播图。A null file is the placeholder page shown when there are no ad pictures.
 */
public class UltraPagerAdapter extends PagerAdapter {

    private List<File> mDatas = new ArrayList<>();

    public void setDatas(List<File> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded from the file path each time a page is created; a null entry gets
        // the launcher icon instead.
        File file = mDatas.get(position);
        if (file == null) {
            imageView.setImageResource(R.mipmap.ic_launcher);
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
