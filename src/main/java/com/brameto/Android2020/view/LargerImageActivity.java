/*
 * Shows a picture from the path passed in the "imgPath" extra and lets the user replace it from
 * the gallery or the camera, or clear it. Each of these choices ends the page with result code
 * IMG_RESULT and an "imgPath" extra: the new file path, or an empty string for delete. imgPath is
 * the shared state. It starts as the incoming path, is overwritten with the camera's target file
 * before the camera opens, and is kept across recreation through the saved instance state.
 */
package com.brameto.Android2020.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brameto.Android2020.GUtil.FileUtils;
import com.brameto.Android2020.GUtil.TXImageUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.event.HttpResponseEvent;

import java.io.File;
import java.io.IOException;

/*
 * 类描述：大图显示
 */
public class LargerImageActivity extends BaseActivity {
    private ImageView imgBack;
    private ImageView imgLarger;
    private ImageView imgSelectPhoto;
    private ImageView imgTakePhoto;
    private ImageView imgDeletePhoto;
    private Bitmap bitmap;
    private String imgPath;
    /**
     * Request codes for the gallery and camera activities, matched again in onActivityResult.
     */
    private static final int START_ALBUM_CODE = 1000;
    /**
     * Passed to setResult in place of RESULT_OK, so the calling page must compare the result code
     * against this value.
     */
    private static final int IMG_RESULT = 1002;
    private static final int TAKE_PICTURE = 2016;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_largerimage);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // Uses imgLarger, so initView must already have bound the views. If loading throws
        // IOException, bitmap stays null and the image view is left empty.
        imgPath = getIntent().getStringExtra("imgPath");
        try {
            bitmap = TXImageUtil.getInstance().revitionImageSize(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgLarger.setImageBitmap(bitmap);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgLarger = (ImageView) findViewById(R.id.imgLarger);
        imgSelectPhoto = (ImageView) findViewById(R.id.imgSelectPhoto);
        imgTakePhoto = (ImageView) findViewById(R.id.imgTakePhoto);
        imgDeletePhoto = (ImageView) findViewById(R.id.imgDeletePhoto);

        imgBack.setOnClickListener(this);
        imgLarger.setOnClickListener(this);
        imgSelectPhoto.setOnClickListener(this);
        imgTakePhoto.setOnClickListener(this);
        imgDeletePhoto.setOnClickListener(this);
    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or shot returns here without setting a result, so the page stays open
        // with its current picture.
        if (resultCode == RESULT_OK) {
            if (requestCode == START_ALBUM_CODE) {
                Uri originalUri = data.getData(); // 获得图片的uri

                // 获取图片的路径：

                String[] proj = {MediaStore.Images.Media.DATA};

                // Turns the picker's content URI into a file path by reading the DATA column of
                // the first row.
                Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(proj[0]) < 0) {
                    // 取不到图片文件：留在本页，图片不变
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                // The caller gets a plain file path, not the URI the picker returned.
                imgPath = cursor
                        .getString(cursor.getColumnIndex(proj[0]));
                cursor.close();

                Intent intent = new Intent();
                intent.putExtra("imgPath", imgPath);
                setResult(IMG_RESULT, intent);
                backPage();
            } else if (requestCode == TAKE_PICTURE){
                Intent intent = new Intent();
                intent.putExtra("imgPath", imgPath);
                setResult(IMG_RESULT, intent);
                backPage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                backPage();
                break;
            // Tapping the large image closes the page like the back button, with no result set.
            case R.id.imgLarger:
                backPage();
                break;
            case R.id.imgTakePhoto:
                // The path is stored before the camera answers, so onActivityResult can report it
                // later.
                imgPath = photo();
                break;
            case R.id.imgSelectPhoto:
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 设置数据类型
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // 打开系统图库
                startActivityForResult(i, START_ALBUM_CODE);
                break;
            case R.id.imgDeletePhoto:
                Intent intent = new Intent();
                // An empty path tells the caller that the picture was removed.
                intent.putExtra("imgPath", "");
                setResult(IMG_RESULT, intent);
                backPage();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath); // 拍照时页面被回收，回来后仍用相机写的那个文件
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgPath = savedInstanceState.getString("imgPath");
    }

    /**
     * Names the target file after the current millisecond clock under FileUtils.SDPATH. For
     * example, a clock value of 123456 gives SDPATH + "123456.jpg". It passes that file as
     * EXTRA_OUTPUT and returns the path without creating the file itself.
     */
    private String photo(){
        Intent intentFromCapture = new
                Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String currentDateandTime = String.valueOf(System.currentTimeMillis());
        String path = FileUtils.SDPATH + currentDateandTime + ".jpg";
        File outPutFile = new File(path);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));
        startActivityForResult(intentFromCapture, TAKE_PICTURE);
        return path;
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object result) {

    }

}
