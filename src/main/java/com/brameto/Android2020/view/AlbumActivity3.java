/*
 * Reuses the AlbumActivity2 album screen and changes only three things: the list returned by
 * getSelectList, the grid adapter type and the title.
 */
package com.brameto.Android2020.view;

import android.widget.BaseAdapter;

import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.AlbumAdapter3;
import com.brameto.Android2020.custom.Cart;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：选一张身份证反面照，放进Cart.bitmapUriList2
 */
public class AlbumActivity3 extends AlbumActivity2 {

    @Override
    protected ArrayList<String> getSelectList() {
        // Returns the field of the shared Cart instance itself, not a copy, so any change made
        // through this list goes straight into bitmapUriList2.
        return Cart.getInstance().bitmapUriList2;
    }

    @Override
    protected BaseAdapter createAdapter(List<String> names, String dirPath) {
        // Each grid cell uses R.layout.item_album_grid, and the adapter also gets the directory
        // path passed in by the base class.
        return new AlbumAdapter3(this, names, R.layout.item_album_grid, dirPath);
    }

    @Override
    protected String getAlbumTitle() {
        return "选择身份证反面";
    }
}
