/*
 * Binds each file name of one directory to a grid cell. The thumbnail is loaded from the joined
 * path, and tapping the image adds or removes that path in a list held by the Cart singleton, so
 * the selection outlives the adapter and view recycling. The tick icon and the overlay follow that
 * list both on tap and on every rebind.
 */
package com.brameto.Android2020.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.custom.Cart;
import com.brameto.Android2020.custom.ViewHolder;

import java.util.List;

/**
 * Image grid for one directory, like AlbumAdapter3/4, with the selection kept in Cart's
 * bitmapUriList1 (ID front) as "dir/name" paths, at most one entry.
 */
public class AlbumAdapter2 extends CommonAdapter<String> {
    /**
     * The directory prefix, "/" and each bare file name together form the key stored in
     * bitmapUriList1.
     */
    private String mDirPath;

    public AlbumAdapter2(Context context, List<String> listDatas, int item_layout_id, String mDirPath) {
        super(context, listDatas, item_layout_id);
        this.mDirPath = mDirPath;
    }

    @Override
    public void convert(final ViewHolder holder, final String item, int position) {
        // A recycled cell may still show the previous item's picture and tick, so it is reset to
        // the placeholder and the unselected icon first.
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        holder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        holder.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) holder.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) holder.getView(R.id.id_item_select);
        // Removes an overlay left by a previously bound selected item; it is applied again below
        // if this path is selected.
        mImageView.setColorFilter(null);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected image removes it; tapping another image while one is already
                // chosen only shows a toast, so the user has to deselect first.
                if (Cart.getInstance().bitmapUriList1.contains(mDirPath + "/" + item)) {
                    Cart.getInstance().bitmapUriList1.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    // The limit is checked by list size, so any entry already in the list, from
                    // this directory or elsewhere, blocks a new choice.
                    if (Cart.getInstance().bitmapUriList1.size() >= 1) {
                        ToastUtil.showMessage("最多上传1张");
                    } else {
                        Cart.getInstance().bitmapUriList1.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.iconfont_collection);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }
            }
        });

        // Runs on every bind, so a recycled cell shows the state in the shared list and not the
        // state of the item it showed before.
        if (Cart.getInstance().bitmapUriList1.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.iconfont_collection);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
