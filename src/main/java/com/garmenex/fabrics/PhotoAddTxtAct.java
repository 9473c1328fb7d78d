/*
 * Lets the user lay a rendered text caption over a photo and save the result as a new image.
 * processLogic decodes the photo whose path arrives in the "PhotoAddTxtAct" intent extra, then
 * sizes the views to it. convertBitmap turns the shared state (txt, txtColor, mTypeface, font)
 * into a transparent text bitmap shown in the movable SingleTouchView. The template grid, colour
 * grid, font buttons, keyboard input and font-download dialog each change part of that state and
 * then call convertBitmap again. The save button captures the window, crops it, writes it to
 * storage and opens PhotoPreviewSend with the new file path. convertBitmap needs txt to be
 * non-null and bit_height to be set, and only processLogic sets both, when the extra is present.
 */
package com.garmenex.fabrics;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.util.LogUtil;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.adapter.PATgvColorAdapter;
import com.garmenex.fabrics.adapter.PATgvModelAdapter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.DownFontTask;
import com.garmenex.fabrics.myView.SingleTouchView;
import com.garmenex.fabrics.util.AndroidBug5497Workaround;
import com.garmenex.fabrics.util.AndroidBug5497Workaround.onkeyBoardDownUp;
import com.garmenex.fabrics.util.CameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoAddTxtAct extends BaseActivity {

    @MafIocView(id = R.id.rel_bottom)
    private RelativeLayout rel_bottom;

    /**
     * Refreshed on every global layout pass of rel_bottom, because the listener is never removed.
     */
    private int bottom_height;

    @MafIocView(id = R.id.rel_add_txt)
    private RelativeLayout rel_add_txt;

    /**
     * 可滑动视图
     */
    @MafIocView(id = R.id.scroll_)
    private ScrollView scroll_;

    @MafIocView(id = R.id.rel_iv)
    private RelativeLayout rel_iv;

    /**
     * Records which of the five font buttons was pressed last, so convertBitmap can highlight that
     * button once its typeface has loaded.
     */
    public enum Font {
        ONE, TWO, THREE, FORE, FIVE
    }

    /**
     * Null until a font button is pressed; it is set before the font file is checked, so a
     * download that finishes later still highlights this button.
     */
    private Font font;

    @MafIocView(id = R.id.gv_txtModel)
    private GridView gv_txtModel;

    @MafIocView(id = R.id.et_waterMark)
    private EditText et_waterMark;

    @MafIocView(id = R.id.rel_waterMark)
    private RelativeLayout rel_waterMark;

    @MafIocView(id = R.id.gv_txtColor)
    private GridView gv_txtColor;

    @MafIocView(id = R.id.iv_addTxt)
    private ImageView iv_addTxt;

    @MafIocView(id = R.id.rel_progressBar)
    private RelativeLayout rel_progressBar;

    @MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
    private ImageView iv_bottom_left;

    @MafIocView(click = "setOnClick", id = R.id.iv_bottom_right)
    private ImageView iv_bottom_right;

    private PATgvColorAdapter pATgvColorAdapter;

    private PATgvModelAdapter adapter;

    @MafIocView(click = "setOnClick", id = R.id.tv_back)
    private TextView tv_back;

    @MafIocView(click = "setOnClick", id = R.id.tv_send)
    private TextView tv_send;

    @MafIocView(id = R.id.tiv_view_)
    private SingleTouchView tiv_view_;
    /**
     * Loaded from R.array.photo_txt_colors in processLogic; index 0 is the starting colour, and
     * the colour grid uses its click position as an index into this array.
     */
    private int[] colors;

    @MafIocView(click = "setOnClick", id = R.id.tv_facetype1)
    private TextView tv_facetype1;
    @MafIocView(click = "setOnClick", id = R.id.tv_facetype2)
    private TextView tv_facetype2;
    @MafIocView(click = "setOnClick", id = R.id.tv_facetype3)
    private TextView tv_facetype3;
    @MafIocView(click = "setOnClick", id = R.id.tv_facetype4)
    private TextView tv_facetype4;
    @MafIocView(click = "setOnClick", id = R.id.tv_facetype5)
    private TextView tv_facetype5;
    /**
     * Null until a font file is loaded; while it is null, convertBitmap keeps whatever typeface
     * textPaint already has.
     */
    private Typeface mTypeface;
    /**
     * Set by saveBitmap and recycled right after the preview activity starts.
     */
    private Bitmap croppedBitmap;
    private Bitmap screenBitmap;
    /**
     * The decoded photo, or the default resource if decoding failed; recycled in onDestroy.
     */
    private Bitmap backBitmap;

    /**
     * Shared click handler for every view bound with click = "setOnClick"; the five font cases
     * follow one pattern and differ only in file name and enum value.
     */
    public void setOnClick(View v) {
        switch (v.getId()) {

            case R.id.tv_facetype1:
                String fontPop = "pop字体.ttf";

                font = Font.ONE;

                // The font path is SDPATH_CACHE plus the file name; the download dialog's
                // onPostExecute loads a typeface from this same path.
                File file1 = new File(Constants.SDPATH_CACHE + fontPop);

                if (file1.exists()) {
                    mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + fontPop);
                    convertBitmap();
                } else {
                    // A missing file leaves mTypeface and the current rendering unchanged until a
                    // download succeeds.
                    dialogDownFont(fontPop).show();
                }

                break;

            case R.id.tv_facetype2:

                String fontkt = "幼圆.ttf";

                font = Font.TWO;

                File file2 = new File(Constants.SDPATH_CACHE + fontkt);

                if (file2.exists()) {
                    mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + fontkt);
                    convertBitmap();
                } else {
                    dialogDownFont(fontkt).show();
                }
                break;

            case R.id.tv_facetype3:

                String fontlh = "苹果丽黑.ttf";

                font = Font.THREE;

                File file3 = new File(Constants.SDPATH_CACHE + fontlh);

                if (file3.exists()) {
                    mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + fontlh);
                    convertBitmap();
                } else {
                    dialogDownFont(fontlh).show();
                }
                break;

            case R.id.tv_facetype4:

                String fontyl = "【秦岭】悦玲体.ttf";

                font = Font.FORE;

                File file4 = new File(Constants.SDPATH_CACHE + fontyl);

                if (file4.exists()) {
                    mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + fontyl);
                    convertBitmap();
                } else {
                    dialogDownFont(fontyl).show();
                }

                break;

            case R.id.tv_facetype5:

                String fontAx = "爱心中文智能手机专用字体.TTF";

                font = Font.FIVE;

                File file5 = new File(Constants.SDPATH_CACHE + fontAx);

                if (file5.exists()) {
                    mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + fontAx);
                    convertBitmap();
                } else {
                    dialogDownFont(fontAx).show();
                }
                break;

            case R.id.tv_back:
                tiv_view_.isMeasure = false;
                downKeyBorad();
                break;
            case R.id.tv_send:
                tiv_view_.isMeasure = false;

                // This tests the previous txt, not the new input: when the current text is
                // vertical, the typed text is split so each character sits on its own line, e.g.
                // "ab" becomes "a\nb\n".
                if (txt.contains("\n")) {
                    txt = et_waterMark.getText().toString();
                    String str = "";
                    for (int i = 0; i < txt.length(); i++) {
                        char c = txt.charAt(i);
                        str += c + "\n";
                    }
                    txt = str;
                } else {
                    txt = et_waterMark.getText().toString();
                }
                // txt has already been replaced at this point, so empty input leaves txt empty for
                // later re-renders, and because "" has no newline the next send is treated as
                // horizontal.
                if (!TextUtils.isEmpty(txt)) {
                    convertBitmap();
                    downKeyBorad();
                } else {
                    ToastUtil.showLongToast(R.string.comment_empty, this);
                }

                break;
            case R.id.iv_bottom_left:
                finish();
                break;
            case R.id.iv_bottom_right:
                // One millisecond value serves both as the saved file name and, with ".jpg"
                // appended, as the path handed to the preview.
                long timeMillis = System.currentTimeMillis();
                CameraUtils.saveSD(saveBitmap(), Constants.SDPATH, String.valueOf(timeMillis));
                Intent intent = new Intent(PhotoAddTxtAct.this, PhotoPreviewSend.class);
                String path = Constants.SDPATH + timeMillis + ".jpg";
                intent.putExtra("PhotoPreviewSend", path);
                startActivity(intent);
                // Both bitmaps are recycled only after saveSD has used the cropped copy and the
                // preview has been started.
                if (null != croppedBitmap) {
                    croppedBitmap.recycle();
                    croppedBitmap = null;
                }
                if (null != screenBitmap) {
                    screenBitmap.recycle();
                    screenBitmap = null;
                }
                break;
        }

    }

    @Override
    protected void loadViewLayout() {
        // Makes the window fullscreen and adds this activity to the two static lists
        // MafConstants.activityList and MyPhotoAlbumActivity.litTemp.
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtxt);
        MafConstants.activityList.add(this);
        MyPhotoAlbumActivity.litTemp.add(this);
        // Temporary colour; processLogic replaces it with colors[0].
        txtColor = getResources().getColor(android.R.color.black);

        // 大图
        RelativeLayout.LayoutParams params_big_pic = new RelativeLayout.LayoutParams(Constants.WIDTH,
                Constants.HEIGHT);
        // The progress overlay covers the full WIDTH x HEIGHT and is hidden only at the end of a
        // successful processLogic, so it stays up when no photo path is passed.
        rel_progressBar.setLayoutParams(params_big_pic);

        AndroidBug5497Workaround.assistActivity(this);
        rel_bottom.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottom_height = rel_bottom.getMeasuredHeight();
                        LogUtil.i("int bottom_height", bottom_height + "");
                    }
                });

    }

    @Override
    protected void setViewLogic() {

        // Holds at most two ACTION_DOWN times. For downs at 1000 and 1200 ms the interval is 200,
        // so the list is cleared and the keyboard opens. For 1000 and 1500 the interval is 500, so
        // the older entry is dropped and 1500 becomes the reference for the next tap.
        final ArrayList<Long> time = new ArrayList<>();
        tiv_view_.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Set on each down and cleared on ACTION_UP, so the setting lasts only for
                        // one gesture on the text view.
                        scroll_.requestDisallowInterceptTouchEvent(true);
                        tiv_view_.isMeasure = false;

                        // Status 4, the only value handled here, hides the text view and turns off
                        // editing; choosing a template shows it again.
                        int i = tiv_view_.JudgeStatus(event.getX(), event.getY());
                        switch (i) {
                            case 4:
                                tiv_view_.setEditable(false);
                                tiv_view_.setVisibility(View.GONE);
                                break;
                        }
                        // 两次按下间隔小于300毫秒时弹出键盘
                        time.add(System.currentTimeMillis());
                        if (time.size() == 2) {
                            long interval = time.get(time.size() - 1)
                                    - time.get(0);
                            if (interval < 300) {
                                time.clear();
                                outKeyBorad();
                            } else {
                                time.remove(0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        scroll_.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so SingleTouchView's own
                // onTouchEvent still receives it for dragging and scaling.
                return false;
            }

        });

        // A single params object is mutated by both keyboard callbacks and reapplied each time.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        AndroidBug5497Workaround.onKeyBoardUD(new onkeyBoardDownUp() {

            @Override
            public void isUp() {
                // The top margin is HEIGHT minus AndroidBug5497Workaround.height minus 250; for
                // example HEIGHT 1920 and height 800 give 870.
                params.setMargins(0, Constants.HEIGHT - AndroidBug5497Workaround.height
                        - 250, 0, 0);
                rel_add_txt.setLayoutParams(params);
                rel_waterMark.setVisibility(View.VISIBLE);
            }

            @Override
            public void isDown() {
                params.setMargins(0, 0, 0, 0);
                rel_add_txt.setLayoutParams(params);
                rel_waterMark.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds a single-row, horizontally long grid: one column per item, each WIDTH/num wide, so
     * num items fill one screen width. With WIDTH 1080, 4 items and num 7, the grid is 1080*4/7 =
     * 617 px wide and each column is 154 px. The multiplication happens before the division.
     */
    private GridView setGridVie(BaseAdapter padapter, GridView gvTxtmodel, int num) {
        gvTxtmodel.setAdapter(padapter);
        int count = padapter.getCount();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.WIDTH * count / num,
                LayoutParams.WRAP_CONTENT);
        gvTxtmodel.setLayoutParams(params);
        gvTxtmodel.setColumnWidth(Constants.WIDTH / num);

        gvTxtmodel.setStretchMode(GridView.NO_STRETCH);
        gvTxtmodel.setNumColumns(count);

        return gvTxtmodel;
    }

    @Override
    protected void setListener() {
        // Shows all five font buttons in their unselected state.
        setFont(fontImages_n[0],fontImages_n[1],fontImages_n[2],fontImages_n[3],fontImages_n[4]);
    }

    /**
     * Index of the most recently applied template; processLogic starts it at 0.
     */
    private int whType;
    /**
     * Templates that contain "\n" are drawn vertically, one character per line; the others are
     * drawn as a single horizontal line. Index 0 is the startup text.
     */
    public String[] txtString = {"邂\n逅\n。\n。\n。", "不\n忘\n初\n心",
            "偷得浮生半日闲", "岁 \n月 \n。\n静\n好\n安\n然\n若\n素"};

    private Bitmap txtBitmap = null;

    /**
     * Used both as the text size in pixels and as the unit for the text bitmap's dimensions.
     */
    protected static final int WIDTH_ONE = 100;

    /**
     * 大图的宽度和高度
     */
    public int bit_width = 0;
    public int bit_height = 0;

    /**
     * 字体点击前的资源
     */
    private int[] fontImages_n = {R.drawable.wenzimoban_pop_n_btn, R.drawable.wenzimoban_youyuan_n_btn,
            R.drawable.wenzimoban_lihei_n_btn, R.drawable.wenzimoban_yuelingti_n_btn, R.drawable.wenzimoban_aixin_n_btn};

    /**
     * 字体点击后的资源
     */
    private int[] fontImages_y = {R.drawable.wenzimoban_pop_y_btn, R.drawable.wenzimoban_youyuan_y_btn,
            R.drawable.wenzimoban_lihei_y_btn, R.drawable.wenzimoban_yuelingti_y_btn,
            R.drawable.wenzimoban_aixin_y_btn};

    /**
     * Renders txt into a new ARGB_8888 bitmap whose size depends on the layout mode; the length
     * counts newline characters too. Vertical "不\n忘\n初\n心" (length 7) gives 100 x 7*70 = 490 px,
     * with a 300 px wrap width. Horizontal "偷得浮生半日闲" (length 7) gives 700 x 150 px, with a 3000 px
     * wrap width.
     */
    public void convertBitmap() {
        try {
            int bitWidth;
            int bitHeight;
            int paperSize;

            if (txt.contains("\n")) {
                bitWidth = WIDTH_ONE; // 宽度
                bitHeight = txt.length() * (WIDTH_ONE / 10 * 7); // 长度
                paperSize = WIDTH_ONE * 3;
            } else {
                bitWidth = WIDTH_ONE * txt.length(); // 宽度
                bitHeight = WIDTH_ONE * 3 / 2; // 长度
                paperSize = WIDTH_ONE * 30;
            }

            textPaint.setARGB(255, 0, 0, 0);
            textPaint.setTextSize(WIDTH_ONE);
            textPaint.setColor(txtColor);
            textPaint.setAntiAlias(true);// 抗锯齿

            // Button highlighting changes only once a typeface has been loaded; before that, the
            // highlight stays as it was.
            if (mTypeface != null) {
                textPaint.setTypeface(mTypeface);
                switch (font) {
                    case ONE:
                        setFont(fontImages_y[0],fontImages_n[1],fontImages_n[2],fontImages_n[3],fontImages_n[4]);
                        break;
                    case TWO:
                        setFont(fontImages_n[0],fontImages_y[1],fontImages_n[2],fontImages_n[3],fontImages_n[4]);
                        break;
                    case THREE:
                        setFont(fontImages_n[0],fontImages_n[1],fontImages_y[2],fontImages_n[3],fontImages_n[4]);
                        break;
                    case FORE:
                        setFont(fontImages_n[0],fontImages_n[1],fontImages_n[2],fontImages_y[3],fontImages_n[4]);
                        break;
                    case FIVE:
                        setFont(fontImages_n[0],fontImages_n[1],fontImages_n[2],fontImages_n[3],fontImages_y[4]);
                        break;
                }
            }
            // 创建绘图对象
            StaticLayout myStaticLayou = new StaticLayout(txt, textPaint, paperSize,
                    Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // ARGB_8888 starts fully transparent, so only the glyphs cover the photo.
            txtBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Config.ARGB_8888);
            Canvas canvas = new Canvas(txtBitmap);
            // 保存这个Canvas的状态
            canvas.save(Canvas.ALL_SAVE_FLAG);

            myStaticLayou.draw(canvas);

            // 恢复这个Canvas之前保存的状态
            canvas.restore();

            LogUtil.e("txtBitmap.getHeight()", txtBitmap.getHeight() + "");
            // 显示在此处
            tiv_view_.setImageBitmap(txtBitmap);
            // When the text is taller than the photo, the view's scale is halved; for example, a
            // 490 px vertical template on a 400 px photo is shown at 0.5.
            if (txtBitmap.getHeight() > bit_height) {
                tiv_view_.mScale = 0.5f;
                tiv_view_.transformDraw();
            }
        } catch (OutOfMemoryError error) {
            System.gc();
        }
    }

    /**
     * 设置字体按钮的背景
     * @param resIds 五个按钮依次使用的背景资源
     */
    public void setFont(int... resIds) {
        tv_facetype1.setBackgroundResource(resIds[0]);
        tv_facetype2.setBackgroundResource(resIds[1]);
        tv_facetype3.setBackgroundResource(resIds[2]);
        tv_facetype4.setBackgroundResource(resIds[3]);
        tv_facetype5.setBackgroundResource(resIds[4]);
    }

    private int txtColor;
    private int x, y;

    float x_down = 0;
    float y_down = 0;

    Paint paint2 = new Paint();
    /**
     * The same paint is reused for every render, so a typeface once set stays in effect until
     * another one replaces it.
     */
    TextPaint textPaint = new TextPaint();

    /**
     * The text currently rendered; null until processLogic runs with a photo path, and its newline
     * content selects the layout mode.
     */
    private String txt;

    @SuppressLint("Recycle")
    @Override
    protected void processLogic() {

        String bitmapPath = getIntent().getStringExtra("PhotoAddTxtAct");
        if (null != bitmapPath) {
            try {
                // An OutOfMemoryError is swallowed here, leaving backBitmap null and falling
                // through to the default image, the same as when the file cannot be decoded.
                backBitmap = BitmapFactory.decodeFile(bitmapPath);
            } catch (OutOfMemoryError error) {
            }
            if (backBitmap == null) {
                backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_big_bg);
                ToastUtil.showLongToast("图片处理出错,请返回重新编辑!", this);
            }
            // The photo's pixel size is applied directly to the three stacked views and later used
            // by convertBitmap as the height limit.
            bit_width = backBitmap.getWidth();
            bit_height = backBitmap.getHeight();

            // 得到图片之后 设置布局
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(bit_width, bit_height);
            rel_iv.setLayoutParams(para);
            tiv_view_.setLayoutParams(para);
            iv_addTxt.setLayoutParams(para);
            iv_addTxt.setImageBitmap(backBitmap);

            colors = getResources().getIntArray(R.array.photo_txt_colors);
            // txt and txtColor must be set before the convertBitmap call below.
            txt = txtString[0];// 初次启动默认的文字
            txtColor = colors[0];// 初次启动默认的颜色
            whType = 0;// 初次启动默认的style
            convertBitmap();

            // The template adapter receives the photo; onDestroy recycles the adapter's bitmap
            // field.
            adapter = new PATgvModelAdapter(this, backBitmap, txtString);
            pATgvColorAdapter = new PATgvColorAdapter(this, colors);
            GridView gv_ = setGridVie(adapter, gv_txtModel, 7);
            GridView gv_c = setGridVie(pATgvColorAdapter, gv_txtColor, 10);

            gv_.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            gv_.setOnItemClickListener(new OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                               // Choosing the template already shown does nothing;
                                               // after a send has changed txt, the same template
                                               // can be applied again.
                                               if (!txtString[posi].equals(txt)) {
                                                   txt = txtString[posi];
                                                   whType = posi;
                                                   tiv_view_.setEditable(true);
                                                   tiv_view_.setVisibility(View.VISIBLE);
                                                   convertBitmap();
                                               }
                                           }
                                       }

            );

            gv_c.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            gv_c.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                // Any click re-renders, even when the colour has not
                                                // changed.
                                                txtColor = colors[position];

                                                convertBitmap();
                                            }
                                        }

            );

            rel_progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 关闭键盘
     */

    private void downKeyBorad() {
        // Hides the soft keyboard using the EditText's window token.
        InputMethodManager imm = (InputMethodManager) et_waterMark.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_waterMark.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * 弹出键盘
     */
    private void outKeyBorad() {

        // The EditText must be made focusable before requestFocus can succeed.
        et_waterMark.setFocusable(true);
        et_waterMark.setFocusableInTouchMode(true);
        et_waterMark.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_waterMark.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput reverses the keyboard's current state rather than always showing it.
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                InputMethodManager.HIDE_NOT_ALWAYS);

        rel_waterMark.setVisibility(View.VISIBLE);
    }

    /**
     * 保存发表截图
     */
    public Bitmap saveBitmap() {
        // Scrolling to the top and turning off editing come before the capture, so the screenshot
        // starts at the top of the content; onResume turns editing back on.
        scroll_.setScrollY(0);
        tiv_view_.setEditable(false);

        View decorview = this.getWindow().getDecorView();

        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        // The drawing cache covers the whole window, not only the photo area.
        screenBitmap = decorview.getDrawingCache();

        // 截图只有窗口那么高，图片更高时只截到窗口底部
        croppedBitmap = Bitmap.createBitmap(screenBitmap,
                0, 0,
                Constants.WIDTH, Math.min(backBitmap.getHeight(), screenBitmap.getHeight()));
        // The crop is taken before the cache is destroyed; if the photo is 2400 px tall and the
        // window 1920 px, the crop is WIDTH x 1920.
        decorview.destroyDrawingCache();
        return croppedBitmap;
    }

    @Override
    protected void onResume() {

        // Turns editing back on after saveBitmap disabled it, for example when the user returns
        // from the preview.
        tiv_view_.setEditable(true);

        super.onResume();
    }

    @SuppressLint("NewApi")
    public AlertDialog dialogDownFont(final String dirName) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        View child = LayoutInflater.from(this).inflate(R.layout.down_font_dialog, null);
        alertDialog.setView(child);

        final TextView tv_down = (TextView) child.findViewById(R.id.tv_down);
        final Button btn_yes = (Button) child.findViewById(R.id.btn_yes);
        Button btn_no = (Button) child.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        final ProgressBar pb = (ProgressBar) child.findViewById(R.id.progressBar1);
        btn_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_down.setText("正在连接...");
                // Disabling the button limits each dialog to one download task.
                btn_yes.setEnabled(false);

                new DownFontTask(dirName) {

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected void onProgressUpdate(Integer[] values) {
                        tv_down.setText("正在下载...");

                        // Only positive progress values move the bar; the text switches to the
                        // downloading message on every update.
                        if (values[0] > 0) {
                            pb.setProgress(values[0]);
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        tv_down.setText("下载完成...");
                        // The dialog closes on both success and failure.
                        alertDialog.dismiss();
                        // 下载失败时没有字体文件，下次点按钮再下载
                        if (result == null) {
                            ToastUtil.showShortToast("字体下载失败", PhotoAddTxtAct.this);
                            return;
                        }
                        mTypeface = Typeface.createFromFile(Constants.SDPATH_CACHE + dirName);
                        // The font field set when the button was clicked decides which button
                        // convertBitmap highlights.
                        convertBitmap();
                    }

                }.execute(DownFontTask.FONT_URL + dirName);

            }
        });
        return alertDialog;
    }

    /**
     * Counts ASCII letters and digits, one match per character: "a1中b" gives 3, and an empty
     * string gives 0.
     */
    public static int isLetter(String str) {
        int flg = 0;
        Pattern p = Pattern.compile("[a-zA-Z]|\\d"); // 统计字母和数字的个数
        Matcher m = p.matcher(str);
        while (m.find()) {
            flg += 1;
        }
        return flg;
    }

    @Override
    public void onDestroy() {

        // Each field is nulled after it is recycled, so a second pass skips it instead of
        // recycling it again.
        tiv_view_.recycle();
        if (null != txtBitmap) {
            txtBitmap.recycle();
            txtBitmap = null;
        }
        if (null != backBitmap) {
            backBitmap.recycle();
            backBitmap = null;
        }
        // Recycles the template adapter's bitmap, checking both the adapter and its bitmap for
        // null first.
        if (null != adapter && null != adapter.bitmap) {
            adapter.bitmap.recycle();
            adapter.bitmap = null;
        }

        super.onDestroy();
    }

}
