/*
 * Lets the user pick a photo by scanning the device's images on the worker thread and showing them
 * grouped by folder. initData copies the current selection and either starts the scan or asks for
 * storage permission, and a grant also starts it. handleAsynMsg builds a folder-to-names map and
 * posts it to handleMessage, which fills dirImages, dirs and the folder list and shows the largest
 * folder. Subclasses override getSelectList, createAdapter and getAlbumTitle to reuse the flow,
 * and leaving without the done button restores the entry copy.
 */
package com.brameto.Android2020.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.AlbumAdapter2;
import com.brameto.Android2020.custom.Cart;
import com.brameto.Android2020.event.HttpResponseEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册：从手机图片里选一张身份证正面照，放进Cart.bitmapUriList1（"目录/文件名"），点完成返回。
 * AlbumActivity3（反面，bitmapUriList2）和AlbumActivity4（手持，bitmapUriList3）只换列表、适配器和标题。
 */
public class AlbumActivity2 extends BaseActivity {
    /**
     * SCAN_IMAGES is handled only by the worker handler and SCAN_DONE only by the main handler;
     * REQUEST_STORAGE is matched in onRequestPermissionsResult.
     */
    private static final int SCAN_IMAGES = 1;
    private static final int SCAN_DONE = 2;
    private static final int REQUEST_STORAGE = 110;

    private TextView album_goback, album_title, album_ok, album_dir, album_empty;
    private GridView gridView;
    private ListView dirListView;
    /** 进入相册时列表里的内容，返回（不点完成）时还原 */
    private ArrayList<String> oldSelect;
    /** 目录 → 目录里的图片文件名（按修改时间从新到旧） */
    private LinkedHashMap<String, List<String>> dirImages = new LinkedHashMap<String, List<String>>();
    /**
     * Holds the keys of dirImages in the same order, so a row position in dirListView indexes
     * straight into this list.
     */
    private List<String> dirs = new ArrayList<String>();

    /** 选中的图片放进的列表 */
    protected ArrayList<String> getSelectList() {
        return Cart.getInstance().bitmapUriList1;
    }

    /** 一个目录的图片网格 */
    protected BaseAdapter createAdapter(List<String> names, String dirPath) {
        return new AlbumAdapter2(this, names, R.layout.item_album_grid, dirPath);
    }

    protected String getAlbumTitle() {
        return "选择身份证正面";
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_album2);
    }

    @Override
    public void initView() {
        album_goback = (TextView) findViewById(R.id.album_goback);
        album_title = (TextView) findViewById(R.id.album_title);
        album_ok = (TextView) findViewById(R.id.album_ok);
        album_dir = (TextView) findViewById(R.id.album_dir);
        album_empty = (TextView) findViewById(R.id.album_empty);
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirListView = (ListView) findViewById(R.id.album_dirlist);
        album_title.setText(getAlbumTitle());
        album_goback.setOnClickListener(this);
        album_ok.setOnClickListener(this);
        album_dir.setOnClickListener(this);
        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dirListView.setVisibility(View.GONE);
                // The position maps to a folder because the list adapter was built from dirs in
                // the same order.
                showDir(dirs.get(position));
            }
        });
    }

    @Override
    public void initData() {
        // A copy, not a reference: cancel clears the live list and refills it from this snapshot,
        // which would be empty if both pointed to one list.
        oldSelect = new ArrayList<String>(getSelectList());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mWorkHandler.sendEmptyMessage(SCAN_IMAGES);
        } else {
            // No scan starts here; onRequestPermissionsResult starts it once access is granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mWorkHandler.sendEmptyMessage(SCAN_IMAGES);
            } else {
                ToastUtil.showMessage("请先打开存储权限");
                album_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateView() {

    }

    /**
     * 工作线程：查询手机里的jpg/png图片，按所在目录分组
     */
    @Override
    public boolean handleAsynMsg(Message msg) {
        if (msg.what == SCAN_IMAGES) {
            LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
            Cursor cursor = null;
            try {
                // Reads only the file path column, newest first, so each folder's list keeps that
                // order and folders enter the map in order of their newest image.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // 上传只认这几种扩展名
                    if (path == null || !path.matches(".*\\.(jpg|JPG|jpeg|JPEG|png|PNG)$")) {
                        continue;
                    }
                    File file = new File(path);
                    String dir = file.getParent();
                    // Skips media store entries whose file is gone from disk, and paths with no
                    // parent folder.
                    if (dir == null || !file.exists()) {
                        continue;
                    }
                    List<String> names = map.get(dir);
                    if (names == null) {
                        names = new ArrayList<String>();
                        map.put(dir, names);
                    }
                    names.add(file.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The map is handed over whole and never touched again on this thread, so the main
            // thread owns it from here.
            mMainHandler.obtainMessage(SCAN_DONE, map).sendToTarget();
            return true;
        }
        return false;
    }

    /**
     * 主线程：显示图片最多的目录，目录列表供切换
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SCAN_DONE) {
            dirImages = (LinkedHashMap<String, List<String>>) msg.obj;
            dirs = new ArrayList<String>(dirImages.keySet());
            // With nothing found, the folder list stays empty, so the album_dir click is ignored.
            if (dirs.isEmpty()) {
                album_empty.setVisibility(View.VISIBLE);
                album_dir.setText("没有图片");
                return true;
            }
            List<String> dirNames = new ArrayList<String>();
            // Starts with the first folder and replaces it only on a strictly larger count, so
            // ties go to the earlier folder: with counts 5, 8 and 8, the second folder is chosen.
            String biggest = dirs.get(0);
            for (String dir : dirs) {
                // Each row is the folder's last path segment followed by its image count in
                // full-width brackets.
                dirNames.add(new File(dir).getName() + "（" + dirImages.get(dir).size() + "张）");
                if (dirImages.get(dir).size() > dirImages.get(biggest).size()) {
                    biggest = dir;
                }
            }
            dirListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dirNames));
            showDir(biggest);
            return true;
        }
        return false;
    }

    /**
     * dir must be a key of dirImages, or get returns null and the size call throws; both callers
     * pass values taken from dirs.
     */
    private void showDir(String dir) {
        album_empty.setVisibility(View.GONE);
        gridView.setAdapter(createAdapter(dirImages.get(dir), dir));
        album_dir.setText(new File(dir).getName() + "（" + dirImages.get(dir).size() + "张）");
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album_goback:
                // The back arrow drops the selection made here by restoring the entry snapshot.
                cancel();
                break;
            case R.id.album_ok:
                // Done leaves through backPage and keeps whatever is now in the selection list.
                backPage();
                break;
            case R.id.album_dir:
                if (!dirs.isEmpty()) {
                    // Toggles the folder list, and is ignored until a scan has found at least one
                    // folder.
                    dirListView.setVisibility(dirListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    /** 不选了：列表还原成进来时的样子 */
    private void cancel() {
        // Clearing and refilling keeps the same list object, the one read through Cart, while
        // restoring its entry contents.
        getSelectList().clear();
        getSelectList().addAll(oldSelect);
        backPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open folder list; only a second press restores the selection
            // and leaves.
            if (dirListView.getVisibility() == View.VISIBLE) {
                dirListView.setVisibility(View.GONE);
            } else {
                cancel();
            }
            // Returning true stops the default back handling, so the activity closes only through
            // backPage.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
