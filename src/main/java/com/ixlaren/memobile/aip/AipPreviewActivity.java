/*
 * Displays one document, whose path arrives as an Intent extra, in an a_2 view and lets the user
 * step through its pages. onCreate reads the path and name and calls initView. initView sets the
 * title, wires the page and back buttons, and registers a pre-draw callback that builds the a_2
 * view once, before the first frame. Paths ending in .aip get a font copied to the public
 * directory and a series of setup calls; any other path is handed to d(). The page buttons ask
 * AIPHelper for the current page and the page count and move by one, treating pages as numbered
 * from 0.
 */
package com.ixlaren.memobile.aip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.b.a_2;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;

import java.io.File;
import java.util.Locale;

public class AipPreviewActivity extends Activity {

    /**
     * Extras keys shared by start and onCreate.
     */
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";

    /**
     * Message code that makes messagehandler call initView.
     */
    private static final int INITMESSAGE = 9000;

    protected String filePath = "";
    private String fileName = "";


    // 文档主体框
    protected a_2 contentView;
    private LinearLayout contentLayout;

    private TextView mTVTitle;

    private ImageButton b_shangye;
    private ImageButton b_xiaye;

    private Context context;
    protected Button btn_back = null;
    private boolean isListener = true;

    /**
     * The name is the text after the last slash: "docs/plan.aip" gives "plan.aip". A path with no
     * slash is used whole, because lastIndexOf returns -1 and the substring starts at 0.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, AipPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FILE_PATH, filePath);
        bundle.putString(FILE_NAME, filePath.substring(filePath.lastIndexOf("/") + 1));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void initView() {
        setContentView(R.layout.activity_dianju_openfile);
        mTVTitle = (TextView) findViewById(R.id.mTVTitle);
        mTVTitle.setText(fileName);
        b_shangye = (ImageButton) findViewById(R.id.shangye);
        b_shangye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Page numbers start at 0, so 0 is the first page; on any other page the view
                // steps back by one.
                int currPageNo = AIPHelper.getInstance(AipPreviewActivity.this).getCurrPage(contentView);
                //文档首页
                if (currPageNo == 0) {
                    Toast.makeText(AipPreviewActivity.this, "当前已是首页！", Toast.LENGTH_SHORT).show();
                } else {
                    AIPHelper.getInstance(AipPreviewActivity.this).changePage(contentView, -1);
                }
            }
        });

        b_xiaye = (ImageButton) findViewById(R.id.xiaye);
        b_xiaye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int currPageNo = AIPHelper.getInstance(AipPreviewActivity.this).getCurrPage(contentView);
                int totalPage = AIPHelper.getInstance(AipPreviewActivity.this).getPageCount(contentView);
                //文档末页
                if (currPageNo == totalPage - 1) {
                    Toast toast = Toast.makeText(AipPreviewActivity.this, "当前已是末页！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    AIPHelper.getInstance(AipPreviewActivity.this).changePage(contentView, 1);
                }
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout1);

        context = this;
        // Building at pre-draw waits until the layout exists, and isListener keeps later frames
        // from creating and adding more views; returning true lets each frame draw.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isListener) {
                    contentView = new a_2(context);
                    System.out.println("------------------------\nfilePath:" + filePath);
                    // Only paths ending in ".aip" get the font and seal setup. The check
                    // ignores case, so ".AIP" takes this branch too.
                    if (filePath.toLowerCase(Locale.ROOT).endsWith(".aip")) {
                        File file = new File(filePath);
                        // If the .aip file is missing, nothing is opened, yet the empty view is
                        // still added below.
                        if (file.exists()) {
                            String fontfile = "DroidSansFallback.ttf";
                            // The font asset is copied into the public directory, and that
                            // directory, with a trailing separator, is given to the view before
                            // the file is opened.
                            String fontpath = PathManager.get().getPublicDirPath() + File.separator + fontfile;
                            FileUtils.copyAssets(AipPreviewActivity.this, fontfile, fontpath);
                            // 设置ttf字库路径
                            contentView.a("SET_FONTFILES_PATH", PathManager.get().getPublicDirPath() + File.separator);
                            // The open result is only printed; the calls after it run whatever it
                            // is.
                            int returncode = contentView.b(filePath);// 打开aip文件
                            System.out.println("open返回值：" + returncode);
                            // A result other than 1 shows a toast but does not stop the setup.
                            int res = contentView.a("HWSEALDEMO", 4, "");
                            if (res != 1) {
                                Toast.makeText(context,
                                        "印章登录失败，不能对文件进行操作！", Toast.LENGTH_LONG)
                                        .show();
                            }
                            // 表示需要控件支持电子印章
                            contentView.i = true;
                            contentView.a("ADD_FORCETYPE_VALUE6", "96");
                            contentView.a("PREDEF_TIMEFORMAT", "256");
                            contentView.b(true);
                            // 设置笔迹参数
                            contentView.d(10, Color.BLACK);
                            // 快速导入手写板
                            contentView.i(true);
                        }
                    } else {
                        contentView.d(filePath);
                    }
                    contentLayout.addView(contentView);
                    isListener = false;
                }
                return true;
            }
        });
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles only INITMESSAGE; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler messagehandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INITMESSAGE:
                    initView();
                    break;

            }

            return false;
        }
    });

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // getExtras returns null when the Intent carries no extras, so this activity expects to be
        // started through start or with the same keys; a missing name falls back to "".
        Bundle extras = getIntent().getExtras();
        filePath = extras.getString(FILE_PATH);
        fileName = extras.getString(FILE_NAME, "");
        initView();
    }

    @Override
    protected void onDestroy() {
        // contentView exists only once the pre-draw listener has run.
        if (contentView != null) {
            contentView.q("");
            contentView.z();
        }
        super.onDestroy();
    }
}
