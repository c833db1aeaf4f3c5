/*
 * Caches the child views of one inflated list row for an adapter's getView. get either inflates a
 * new row and stores the holder as its tag, or recovers that holder from a recycled convertView.
 * getView then finds each id once per row and keeps it in mViews. The image setters build on that
 * lookup and hand pictures to the ImageLoader singleton, which must be initialised before
 * setImageByUrl is called.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 通用ViewHolder：缓存一行里找过的控件，作为convertView的tag复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    /**
     * 本地图片：内存缓存，不做磁盘缓存，按控件大小缩小解码
     */
    private static DisplayImageOptions localOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false because the adapter, not the inflater, adds the row to parent;
        // parent still supplies the layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象：convertView为空时填充布局，否则取它的tag
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView is assumed to have come from this class with a ViewHolder tag;
        // any other tag fails the cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取控件，没有则加入缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found is stored as null, so it is looked up again on the next
            // call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为ImageView设置图片资源（先取消这个控件上还没完成的加载）
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        if (ImageLoader.getInstance().isInited()) {
            // Cancelling first stops a load still running for an earlier row from replacing this
            // resource image after the view has been recycled.
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 为ImageView显示本地图片，path为文件路径（如 目录/文件名）
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage("file://" + path, view, localOptions);
        return this;
    }
}
