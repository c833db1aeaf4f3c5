/*
 * Shows one account book's yearly turnover as per-month income, expenditure and balance, and
 * exports the book's records as a downloadable spreadsheet. Books whose ISSYNCHRONIZE flag is "0"
 * are aggregated from the local greenDAO Turnover table by getLocalTurnoverData; other books are
 * fetched from the server by GetTurnoverListData, and the response comes back through
 * requestDataOk. initData must load book first, because almost every method dereferences it, and
 * it also precomputes the all-time record list and totals that setData later posts for export. An
 * export response enqueues a DownloadManager task, and a completion broadcast then opens the file
 * through an ACTION_VIEW intent built from its extension.
 */
package com.brameto.Android2020.view;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brameto.Android2020.FinanceConstant;
import com.brameto.Android2020.GUtil.ListUtils;
import com.brameto.Android2020.GUtil.SShareFileUtil;
import com.brameto.Android2020.GUtil.TXStringUtils;
import com.brameto.Android2020.GUtil.ToastUtil;
import com.brameto.Android2020.R;
import com.brameto.Android2020.adapter.TurnoverAdapter;
import com.brameto.Android2020.bean.ExportBean;
import com.brameto.Android2020.bean.Monthincome1Bean;
import com.brameto.Android2020.bean.YearincomeBean;
import com.brameto.Android2020.custom.CustomAlertDialog1;
import com.brameto.Android2020.dao.AccountBook;
import com.brameto.Android2020.dao.Turnover;
import com.brameto.Android2020.dao.TurnoverDao;
import com.brameto.Android2020.event.HttpResponseEvent;
import com.brameto.Android2020.zhy.OkHttpUtils;
import com.brameto.Android2020.zhy.callback.ExportCallbick;
import com.brameto.Android2020.zhy.callback.YearincomeCallback;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that implements the BaseActivity hooks (setContentView, initView, initData, updateView,
 * requestDataOk) and routes its own clicks through onClick.
 */
public class TurnoverActivity extends BaseActivity {

    private TextView tvYearOfTurnover, btnSearch;
    private ImageView imgChooseYear;
    private EditText etSearch;
    private TextView tvSurplus, tvIncome, tvExpend;
    private TurnoverAdapter turnoverAdapter;
    private ListView lvTurnover;
    /**
     * All records of the book, newest first, filled only by GetLocalMonthTurnoverData when the
     * book has at least one record; it stays null otherwise, which the export menu checks for
     * local books.
     */
    private ArrayList<Monthincome1Bean.Income> list;
    /**
     * Year currently shown; the popup handlers update it after starting a load for the new year.
     */
    private int year;
    private AccountBook book;
    /**
     * Trimmed search text captured at the last remote fetch and passed on to the details screen.
     */
    private String keyWord;
    /**
     * Rows backing turnoverAdapter; it is cleared and refilled on each load, so repeated loads
     * replace rows rather than append them.
     */
    private ArrayList<YearincomeBean.MonthIncome> monthIncomeList = new ArrayList<>();
    /**
     * in, out and yu hold the book's all-time income, expenditure and their difference as computed
     * in GetLocalMonthTurnoverData, and setData sends them with the export.
     */
    private double in;
    private double out;
    private double yu;
    private YearincomeBean yearincomeBean;
    private Monthincome1Bean monthincome1Bean;
    /**
     * Compared only in onActivityResult, which just logs the result.
     */
    private int REQUEST_CODE_OPEN_FILE = 8;
    private ExportBean exportBean;
    /**
     * Null until the first successful export response; being non-null also marks that receiver is
     * registered, which onDestroy relies on.
     */
    private DownloadManager downloadManager;
    /**
     * Fires for every completed download system-wide; checkDownloadStatus narrows it to mTaskId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };
    /**
     * Id of the most recently enqueued export; a new export overwrites it, so only the latest
     * download is checked.
     */
    private long mTaskId;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvYearOfTurnover:
                backPage();
                break;
            case R.id.imgChooseYear:
                popupChooseYear(year);
                break;
            case R.id.btnSearch:
                // Search always queries the server for the currently shown year with the text now
                // in etSearch.
                GetTurnoverListData(year + "");
                break;
        }
    }

    @Override
    public void requestDataOk(HttpResponseEvent event, Object response) {
        // Both request types share this callback, so each branch checks requestType and casts the
        // response to its own bean.
        if (event.requestType == FinanceConstant.TYPE_YEARINCOME) {
            yearincomeBean = (YearincomeBean) response;
            // Status 1 means success; any other status shows the server's retmsg instead.
            if (yearincomeBean.status == 1) {
                monthIncomeList.clear();
                tvYearOfTurnover.setText(year + "");
                tvSurplus.setText(yearincomeBean.yearbalance);
                tvIncome.setText(yearincomeBean.yearincomemoney);
                tvExpend.setText(yearincomeBean.yearpaymoney);
                monthIncomeList.addAll(yearincomeBean.data);
                turnoverAdapter.setIncomeData(monthIncomeList);
                turnoverAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMessage(yearincomeBean.retmsg);
            }
        }

        if (event.requestType == FinanceConstant.TYPE_EXPORT) {
            exportBean = (ExportBean) response;
            if (exportBean.status == 1) {
                // Same folder that setDestinationInExternalPublicDir targets below and that
                // checkDownloadStatus rebuilds, so all three must stay in step.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/simba" + "/excle" + "/";
                File file = new File(path);
                // Removes the folder and any earlier exports in it, then recreates it empty before
                // the new download lands there.
                if (file.exists()) {
                    deleteFile1(file);
                }
                file.mkdirs();

                String url = exportBean.url;
                DownloadManager.Request task = new DownloadManager.Request(Uri.parse(url));
                //设置下载文件时的标题
                task.setTitle(exportBean.discoveeredname);
                // Must produce the same name as the path rebuilt in checkDownloadStatus; both call
                // exportFileName, which reads exportBean, so a later export response changes the
                // name for both.
                task.setDestinationInExternalPublicDir("/simba" + "/excle" + "/", exportFileName());

                // Registration happens only on the first export, while downloadManager is still
                // null; later exports reuse the same receiver.
                if (downloadManager == null) { // 只注册一次，页面销毁时注销
                    mContext.registerReceiver(receiver,
                            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                mTaskId = downloadManager.enqueue(task);

            } else {
                ToastUtil.showMessage(exportBean.retmsg);
            }
        }
    }

    /**
     * Runs on the download-complete broadcast and looks up only the task in mTaskId, acting only
     * on success; paused, pending, running and failed states produce no feedback.
     */
    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(mTaskId);
        Cursor c = downloadManager.query(query);
        // If no row exists for the id, moveToFirst returns false and nothing happens.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_FAILED:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.d("ssssssss", ">>>下载完成");
                    // Rebuilt rather than read from the cursor, so it depends on exportBean and
                    // book being unchanged since the download was enqueued.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/simba" + "/excle" + "/" + exportFileName();
                    ToastUtil.showMessage("文件已保存至" + path);
                    try {
                        // Starting the viewer throws ActivityNotFoundException when no app handles
                        // the intent, which the catch turns into a message.
                        getExcelFileIntent(path);

                    } catch (ActivityNotFoundException e) {

                        ToastUtil.showMessage(
                                "您的手机上没有可以打开文件的工具！");
                    }
                    break;
            }
        }
    }

    /**
     * Joins the book's name with the server-given name, e.g. "Home" + "a/b.xls" becomes
     * "Homea_b.xls"; replacing both slash kinds keeps it one path segment, and "." or ".." become
     * "_" or "__" so the name cannot point at the current or parent folder.
     */
    private String exportFileName() {
        String name = book.getDISCOVEREDNAME() + exportBean.discoveeredname;
        name = name.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Deletes depth first: every child goes before its directory, because File.delete fails on a
     * non-empty directory.
     */
    private void deleteFile1(File file) {
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    this.deleteFile1(files[i]);//把每个文件用这个方法进行迭代
                }
                file.delete();//删除文件夹
            }
        } else {
            System.out.println("所删除的文件不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OPEN_FILE) {
            Log.d("tag", "onActivityResult: " + requestCode + "," + resultCode + "," + data);
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration guard; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (downloadManager != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 应用是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否已经安装
     */
    private boolean isInstall(Context context, String packageName) {
        // Linear scan over every installed package, comparing names case-insensitively.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    private static String getMIMEType(File file) {
        String type = "*/*";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        String end = fName.substring(dotIndex + 1, fName.length()).toLowerCase();
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/vnd.ms-word";
        } else if (end.equals("xlsx") || end.equals("xls")) {//Android获取一个用于打开Excel文件的intent
            type = "application/vnd.ms-excel";
        } else if (end.equals("txt")) {
            type = "text/plain";
        } else if (end.equals("html") || end.equals("htm")) {
            type = "text/html";
        } else {
            type = "*/*";
        }
        return type;
    }

    /**
     * Builds an ACTION_VIEW intent for a local file path; for document and text types it targets
     * one specific office package by explicit class when that package is installed, and otherwise
     * leaves the choice to the system through data plus MIME type.
     */
    private Intent getWordFileIntent(String param) {
        File file = new File(param);
        Intent wordIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewer start as its own task.
        wordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        if (type.contains("pdf") || type.contains("vnd.ms-powerpoint") ||
                type.contains("vnd.ms-word") || type.contains("vnd.ms-excel") ||
                type.contains("text/plain") || type.contains("text/html")) {
            final String PackageName = "cn.wps.moffice_eng";
            if (isInstall(TurnoverActivity.this, PackageName)) {
                wordIntent.setClassName(PackageName, "cn.wps.moffice.documentmanager.PreStartActivity2");
                // With an explicit class only the data is set and no MIME type is given.
                wordIntent.setData(uri);
            } else {
                wordIntent.addCategory(Intent.CATEGORY_DEFAULT);
                wordIntent.setDataAndType(uri, type);
            }
        } else {
            wordIntent.addCategory(Intent.CATEGORY_DEFAULT);
            wordIntent.setDataAndType(uri, type);
        }
        return wordIntent;
    }


    /**
     * Called from checkDownloadStatus after a finished export; it does not catch
     * ActivityNotFoundException, so the caller handles that.
     */
    public void getExcelFileIntent(String param) {
        Intent intent = getWordFileIntent(param);
        startActivity(intent);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_turnover);
    }

    @Override
    public void initData() {
        // The caller must pass an AccountBook under "book"; a missing extra leaves book null and
        // the following calls fail.
        book = (AccountBook) getIntent().getSerializableExtra("book");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        GetLocalMonthTurnoverData();
    }

    /**
     * Loads every record of the book, reverses the ascending CREATEDATE order to newest first,
     * sums income and expenditure, and builds monthincome1Bean by serializing Aover rows with Gson
     * and parsing them back into the bean's Income type.
     */
    private void GetLocalMonthTurnoverData() {
        QueryBuilder<Turnover> turnoverQueryBuilder = turnoverDatabaseManager.getQueryBuilder();

        WhereCondition w0 = TurnoverDao.Properties.DID.eq(book.getID());
        List<Turnover> Turnoverlist = turnoverQueryBuilder.where(w0).orderAsc(TurnoverDao.Properties.CREATEDATE).list();
        Collections.reverse(Turnoverlist);
        in = 0;
        out = 0;
        yu = 0;
        ArrayList<Aover> aoverlist = new ArrayList<>();
        for (int i = 0; i < Turnoverlist.size(); i++) {
            // Type "0" counts as income; any other value counts as expenditure.
            if (Turnoverlist.get(i).getINCOMETYPE().equals("0")) {
                in = in + Double.valueOf(Turnoverlist.get(i).getAMOUNT());
            } else {
                out = out + Double.valueOf(Turnoverlist.get(i).getAMOUNT());
            }
            Aover aover = new Aover();
            aover.id = Turnoverlist.get(i).getID();
            aover.incometype = Turnoverlist.get(i).getINCOMETYPE();
            aover.remark = Turnoverlist.get(i).getREMARK();
            aover.createuserid = Turnoverlist.get(i).getCREATEBY();
            // Amount is stored as a formatted string for display and export; the raw double is
            // used only for the totals.
            aover.amount = TXStringUtils.formatPrice(TXStringUtils.format2(Double.valueOf(Turnoverlist.get(i).getAMOUNT())));
            aover.strdate = Turnoverlist.get(i).getCREATEDATE();
            aoverlist.add(aover);
        }
        // yu is income minus expenditure, e.g. 500 in and 120 out give 380.
        yu = in - out;
        JSONObject jsonObject0 = new JSONObject();
        Gson gson_offlist = new Gson();
        String json_offlist = gson_offlist.toJson(aoverlist);
        JSONArray jsonArray = null;
        try {
            // On a parse failure jsonArray stays null and "data" is put as null.
            jsonArray = new JSONArray(json_offlist);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject0.put("mincomemoney", TXStringUtils.formatPrice(TXStringUtils.format2(in)));
            jsonObject0.put("mpaymoney", TXStringUtils.formatPrice(TXStringUtils.format2(out)));
            jsonObject0.put("mbalance", TXStringUtils.formatPrice(TXStringUtils.format2(yu)));
            jsonObject0.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_offOK = jsonObject0.toString();
        monthincome1Bean = new Monthincome1Bean();
        monthincome1Bean = gson_offlist.fromJson(json_offOK, Monthincome1Bean.class);
        // With no records list keeps its previous value, which is null on first load.
        if (monthincome1Bean.data.size() > 0) {
            for (int i = 0; i < monthincome1Bean.data.size(); i++) {
                // Turns the numeric type into its display label; parseInt throws on a non-numeric
                // type.
                monthincome1Bean.data.get(i).incometype = Integer.parseInt(monthincome1Bean.data.get(i).incometype) == 0 ? "收入" : "支出";
                String remark = null;
                try {
                    // Remarks are stored URL-encoded; if decoding raises
                    // UnsupportedEncodingException the remark becomes null.
                    remark = URLDecoder.decode(monthincome1Bean.data.get(i).remark, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                monthincome1Bean.data.get(i).remark = remark;
            }
            list = monthincome1Bean.data;
        }

    }

    /**
     * Posts the export request; list is serialized to a JSON string and stored as a string value
     * under "list", not as a nested array. The server's reply comes back to requestDataOk as
     * TYPE_EXPORT.
     */
    private void setData() {
        JSONObject jsonObject = new JSONObject();

        Gson gson_offlist = new Gson();
        String json_offlist = gson_offlist.toJson(list);
        try {
            jsonObject.put("in", in);
            jsonObject.put("out", out);
            jsonObject.put("yu", yu);
            jsonObject.put("list", json_offlist);
            jsonObject.put("did", book.getID());
            jsonObject.put("discoveeredname", book.getDISCOVEREDNAME());
            // userid comes from shared preferences and is null when it was never saved.
            jsonObject.put("userid", SShareFileUtil.getInstance().getString("userid", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url("https://www.ledger-service.example/InvestmentNewApi/Export.ashx")
                .content(
                        jsonObject.toString()
                )
                .build()
                .execute(new ExportCallbick(FinanceConstant.TYPE_EXPORT));
    }

    @Override
    public void initView() {
        tvYearOfTurnover = (TextView) findViewById(R.id.tvYearOfTurnover);
        imgChooseYear = (ImageView) findViewById(R.id.imgChooseYear);
        tvSurplus = (TextView) findViewById(R.id.tvSurplus);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        tvExpend = (TextView) findViewById(R.id.tvExpend);
        lvTurnover = (ListView) findViewById(R.id.lvTurnover);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnSearch = (TextView) findViewById(R.id.btnSearch);

        turnoverAdapter = new TurnoverAdapter(this);
        lvTurnover.setAdapter(turnoverAdapter);

        tvYearOfTurnover.setOnClickListener(this);
        imgChooseYear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        // Opens details for the tapped month; searchmonth is the row count minus the position,
        // which assumes rows run from the latest month down to January, e.g. with 3 rows the top
        // row gives 3.
        lvTurnover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("book", book);
                intent.putExtra("searchyear", year);
                intent.putExtra("keyWord", keyWord);
                intent.putExtra("searchmonth", monthIncomeList.size() - position);
                intent.setClass(TurnoverActivity.this, TurnoverDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void updateView() {
        // Local books are aggregated on the device, and the search box is hidden because the local
        // path ignores keyWord; synchronized books are fetched from the server.
        if (book.getISSYNCHRONIZE().equals("0")) {
            getLocalTurnoverData(year);
            etSearch.setVisibility(View.INVISIBLE);
            btnSearch.setVisibility(View.INVISIBLE);
        } else {
            GetTurnoverListData(year + "");
            etSearch.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The year parameter shadows the field; the result arrives asynchronously in requestDataOk,
     * which labels it with the year field.
     */
    private void GetTurnoverListData(String year) {

        // Captured here so the details screen receives the same keyword that produced the list.
        keyWord = etSearch.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discoveredid", book.getID());
            jsonObject.put("cyear", year);
            jsonObject.put("word", keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url("https://www.ledger-service.example/income/getyearincome.ashx")
                .content(
                        json
                )
                .build()
                .execute(new YearincomeCallback(FinanceConstant.TYPE_YEARINCOME));
    }

    /**
     * Builds the year view synchronously from local data: one query per month for this book, sums
     * per month and for the year, then the same Gson round trip into YearincomeBean for the
     * adapter.
     */
    private void getLocalTurnoverData(int year) {
        monthIncomeList.clear();
        tvYearOfTurnover.setText(year + "");
        ArrayList<Tover> toverlist = new ArrayList<Tover>();
        double totalincome = 0;
        double totalpaymoney = 0;
        double totalbalance = 0;
        QueryBuilder<com.brameto.Android2020.dao.Turnover> turnoverQueryBuilder;
        String nowyear;
        Calendar date = Calendar.getInstance();
        nowyear = date.get(Calendar.YEAR) + "";
        String selectyear = year + "";
        Calendar now = Calendar.getInstance();
        int allmonth = now.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so in March allmonth is 2, numberofmonth is 4 and the loop
        // covers months 1 to 3; a past year gives 13 and covers 1 to 12.
        int numberofmonth = 0;
        // past years show all 12 months, the current year only up to the current month
        if (Integer.parseInt(selectyear) < Integer.parseInt(nowyear)) {
            numberofmonth = 13;
        } else {
            numberofmonth = allmonth + 2;
        }

        for (int i = 1; i < numberofmonth; i++) {
            double incomemoney = 0;
            double paymoney = 0;
            double balance = 0;
            List<com.brameto.Android2020.dao.Turnover> Turnoverlist;
            String month = "";
            // Zero-padding keeps the "yyyy-MM-dd HH:mm:ss" strings comparable lexically, e.g.
            // month 3 becomes "03".
            if (i < 10) {
                month = 0 + "" + i;
            } else {
                month = i + "";
            }
            Log.d("--->>", i + "");
            turnoverQueryBuilder = turnoverDatabaseManager.getQueryBuilder();
            WhereCondition w0 = TurnoverDao.Properties.DID.eq(book.getID());
            // CREATEDATE is compared as text, so day 31 works as an upper bound for every month:
            // "-02-31 23:59:59" still sorts before "-03-01", which keeps each range to its own
            // month.
            WhereCondition w1 = TurnoverDao.Properties.CREATEDATE.between(selectyear + "-" + month + "-" + "01" + " " + "00:00:00", selectyear + "-" + month + "-" + 31 + " " + "23:59:59");
            Turnoverlist = turnoverQueryBuilder.where(w0, w1).list();
            Log.d("---+++>>", Turnoverlist.size() + "");
            for (int j = 0; j < Turnoverlist.size(); j++) {
                if (Turnoverlist.get(j).getINCOMETYPE().equals("0")) {
                    incomemoney = incomemoney + Double.valueOf(Turnoverlist.get(j).getAMOUNT());
                } else {
                    paymoney = paymoney + Double.valueOf(Turnoverlist.get(j).getAMOUNT());
                }
            }
            balance = incomemoney - paymoney;
            Tover tover = new Tover();
            tover.cmonth = month;
            tover.balance = TXStringUtils.formatPrice(TXStringUtils.format2(balance));
            tover.incomemoney = TXStringUtils.formatPrice(TXStringUtils.format2(incomemoney));
            tover.paymoney = TXStringUtils.formatPrice(TXStringUtils.format2(paymoney));
            toverlist.add(tover);
            // Year totals add the unformatted monthly doubles, so rounding happens once, at
            // display formatting.
            totalincome = totalincome + incomemoney;
            totalpaymoney = totalpaymoney + paymoney;
            totalbalance = totalbalance + balance;
        }
        JSONObject jsonObject0 = new JSONObject();
        Gson gson_offlist = new Gson();
        String json_offlist = gson_offlist.toJson(toverlist);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json_offlist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject0.put("yearincomemoney", TXStringUtils.formatPrice(TXStringUtils.format2(totalincome)));
            jsonObject0.put("yearpaymoney", TXStringUtils.formatPrice(TXStringUtils.format2(totalpaymoney)));
            jsonObject0.put("yearbalance", TXStringUtils.formatPrice(TXStringUtils.format2(totalbalance)));
            jsonObject0.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json_offOK = jsonObject0.toString();
        Log.d("+++++++++", json_offOK);
        YearincomeBean yearincomeBean = new YearincomeBean();
        yearincomeBean = gson_offlist.fromJson(json_offOK, YearincomeBean.class);
        tvYearOfTurnover.setText(selectyear);
        tvSurplus.setText(yearincomeBean.yearbalance);
        tvIncome.setText(yearincomeBean.yearincomemoney);
        tvExpend.setText(yearincomeBean.yearpaymoney);
        // Months were built January first; inverting puts the latest month at the top, which the
        // item click's month calculation depends on.
        monthIncomeList.addAll(ListUtils.invertList(yearincomeBean.data));
        turnoverAdapter.setIncomeData(monthIncomeList);
        turnoverAdapter.notifyDataSetChanged();
    }


    /**
     * The year parameter is captured as final, so each button works from the year shown when the
     * popup opened.
     */
    private void popupChooseYear(final int year) {
        final PopupWindow pop;

        pop = new PopupWindow(this);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_choose_year, null);


        //设置宽高
        pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景图
        pop.setBackgroundDrawable(new ColorDrawable(0));
        // 设置可以获取焦点
        pop.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        pop.setOutsideTouchable(true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xoff = wm.getDefaultDisplay().getWidth() / 2 - pop.getWidth() / 2 - 50;
        TextView imgLastYear = (TextView) layout
                .findViewById(R.id.imgLastYear);
        TextView imgNextYear = (TextView) layout
                .findViewById(R.id.imgNextYear);
        TextView importxls = (TextView) layout
                .findViewById(R.id.importxls);
        TextView tv_recycle = (TextView) layout
                .findViewById(R.id.tv_recycle);

        //获取当前年
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // The next-year button is hidden in the current year, so browsing never goes past the
        // current year.
        if (year == nowYear) {
            imgNextYear.setVisibility(View.GONE);
        } else {
            imgNextYear.setVisibility(View.VISIBLE);
        }

        // 设置页面
        pop.setContentView(layout);
        // 设置显示的位置
        pop.showAsDropDown(imgChooseYear, xoff, 0);

        imgLastYear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (book.getISSYNCHRONIZE().equals("0")) {
                    getLocalTurnoverData(year - 1);
                } else {
                    GetTurnoverListData((year - 1) + "");
                }
                // The field changes after the load starts; the remote response is asynchronous and
                // reads the field, so by then it already shows the new year.
                TurnoverActivity.this.year = year - 1;
                pop.dismiss();
            }
        });
        imgNextYear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (book.getISSYNCHRONIZE().equals("0")) {
                    getLocalTurnoverData(year + 1);
                } else {
                    GetTurnoverListData((year + 1) + "");
                }
                TurnoverActivity.this.year = year + 1;
                pop.dismiss();
            }
        });
        importxls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For local books an export needs list, which is null when the book had no records
                // at startup; synchronized books skip this check.
                if (list == null && book.getISSYNCHRONIZE().equals("0")) {
                    pop.dismiss();
                    ToastUtil.showMessage("当前没有您创建的流水信息");
                    return;
                }
                pop.dismiss();
                final CustomAlertDialog1 dialog = new CustomAlertDialog1(TurnoverActivity.this, R.style.alert_dialog);
                dialog.setMode(CustomAlertDialog1.MODE_TWO_BUTTON);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setMessage("您确定要导出账本吗？");
                dialog.setAlertDialogListener("取消", "确定", new CustomAlertDialog1.DialogInterface() {
                    @Override
                    public void OnOkClickListener() {
                        // setData sends the list, totals and book fields computed in initData.
                        setData();
                        dialog.dismiss();
                    }

                    @Override
                    public void OnCancelClickListener() {
                        dialog.dismiss();
                    }
                });
            }
        });
        tv_recycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent();
                intent.setClass(TurnoverActivity.this, RecycleActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * One month row for the local year view; Gson turns its fields into JSON keys that are parsed
     * back into YearincomeBean.
     */
    public class Tover implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cmonth;
        public String balance;
        public String incomemoney;
        public String paymoney;

    }

    /**
     * One record row for the local list; comscore is never assigned here, so it serializes as 0.
     */
    public class Aover implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String createuserid;
        public String remark;
        public String incometype;
        public String amount;
        public String strdate;
        public int comscore;
    }

    /**
     * Returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Returns false for every asynchronous message as well.
     */
    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }
}
