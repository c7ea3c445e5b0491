/*
 * Shows a bottom input bar where the user types a short message, picks a preset phrase from a
 * list, or inserts emoticons from a two-page grid, and then returns the text to the caller.
 * onCreate builds the views, binds the listeners and reads the launch extras (display mode,
 * earlier text, max length). It then restores the earlier text and opens the word list, the
 * emoticon panel or the keyboard, as the mode asks. Emoticons live in the text as four-character
 * bracket tags: parseExpressions finds them and records their indexes in shared fields, and
 * insertExpressionImages overlays each one with an ImageSpan holding a scaled drawable.
 * finishWithResult hides the keyboard, sends the max length back as the result, stores the text in
 * InteractActivity's static fields and finishes, either at once or after 400 ms.
 */
package com.pelmezo.kkphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.view.InteractView;
import com.pelmezo.kkphone.view.MyEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class InteractActivity_bottom extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Preset phrases for the default-word list; loadDefaultWords turns each into a row map under
     * the key "Default_Words".
     */
    private static final String[] defaultWords = new String[]{"唱的太好，我和我的小伙伴们都惊呆了~", "你妈喊你回家吃饭", "唱的不错哦", "你唱的不是歌，是寂寞~",
            "生日快乐，大寿星~~~", "听你唱歌我只想立正坐好……", "你把这首歌照本宣科地读出来了", "恭喜你，不通过- -",
            "唱歌走调到不忍卒听！", "我的心久久不能平静啊……"};
    /**
     * 36 tags, each exactly four characters long; position i pairs with smileIds[i] and with
     * getExpressionTag(i), and parseExpressions depends on the fixed four-character width.
     */
    private static final String[] expressionTags = new String[]{"[笑脸]", "[可爱]", "[发呆]", "[不错]", "[吃惊]", "[发怒]",
            "[调皮]", "[认真]", "[微笑]", "[怂样]", "[委屈]", "[困了]", "[憨笑]", "[坏笑]",
            "[顽皮]", "[不服]", "[大笑]", "[阴险]", "[可以]", "[真酷]", "[大哭]", "[花痴]",
            "[鬼脸]", "[好听]", "[赞个]", "[好啊]", "[愤怒]", "[天使]", "[美女]", "[冷汗]",
            "[吐了]", "[真棒]", "[撇嘴]", "[眼红]", "[哈欠]", "[白眼]"};
    /**
     * One page indicator per pager page; selectDot keeps only the current page's dot enabled.
     */
    private ImageView[] dotViews;
    private InteractView interactView;
    protected GalaxyApplication app;
    protected GalaxyAppManager appManager;
    RelativeLayout expressionPanel;
    ViewPager expressionPager;
    /**
     * Drawable ids filled by buildExpressionPanel, indexed by smile number minus one; 2 pages of
     * 18 give the 36 slots.
     */
    int[] smileIds;
    /**
     * Written by isExpressionTag as a side effect on a match and read by parseExpressions right
     * after that call.
     */
    private int matchedIndex;
    private final int maxMatches = 70;
    /**
     * Expression indexes of the tags found by the last parse, sized for at most maxMatches (70)
     * tags.
     */
    private int[] matchIndexes = new int[maxMatches];
    ArrayList defaultWordData;
    ListView defaultWordListView;
    MyEditTextView editText;
    LinearLayout topBlank;
    private Button sendButton;
    private LinearLayout parentLayout;
    ImageView expressionButton;
    private ImageView defaultWordsButton;
    /**
     * Set in onCreate before restored text is parsed and cleared at the end of parseExpressions.
     */
    boolean restoringContent = false;
    boolean openPanelOnStart = false;
    /**
     * Number of tags found by the last parse; it bounds the loop in insertExpressionImages and
     * raises the length limit.
     */
    int matchCount = 0;
    /**
     * Static and assigned in onCreate; both the grid building and the dot setup size their loops
     * and arrays by it.
     */
    private static int pageCount;
    int defaultMaxLength = 32;
    private int maxLength;
    /**
     * True only while insertExpressionImages swaps a plain tag for its spanned copy.
     */
    boolean updatingText;
    Intent resultIntent = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interact_bottom_layout);
        LayoutInflater inflate = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.interactView = (InteractView)inflate.inflate(R.layout.interactview, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        this.parentLayout = (LinearLayout)this.findViewById(R.id.interact_bottom_layout);
        // This must come before initViews, because buildExpressionPanel and initDots read
        // pageCount while they build the pager and dots.
        pageCount = 2;
        this.app = (GalaxyApplication)this.getApplication();
        this.appManager = GalaxyAppManager.getInstance(this.app);
        // The order matters: initViews creates the list and panel, initData fills defaultWordData,
        // initAdapters binds that data to the list, and bindListeners needs every view in place.
        this.initViews();
        this.initData();
        this.initAdapters();
        this.bindListeners();
        // The launching intent must carry extras. whichType 1 opens the word list, 2 opens the
        // emoticon panel, 3 raises the keyboard, and any other value opens nothing.
        final Bundle bundle = this.getIntent().getExtras();
        final int showMode = bundle.getInt("whichType");
        String beforeContent = bundle.getString("before_content");
        // A missing EditText_MaxLength reads as 0 from getInt, and that value goes straight into
        // the LengthFilter.
        maxLength = bundle.getInt("EditText_MaxLength");
        setMaxLength(maxLength);

        this.editText.setText(beforeContent);
        // Puts the cursor after the restored text, so new input is appended.
        this.editText.setSelection(this.editText.length());
        // Only non-empty earlier text is parsed, so tags it contains are shown as images again.
        if ((beforeContent != null) && !(beforeContent.equals(""))) {
            restoringContent = true;
            this.parseExpressions(editText.getText().toString());
        }

        // Created on the main thread and handed to ShowKeyboardTask.
        final Handler handler = new Handler();
        switch (showMode) {
            case 1:
                openPanelOnStart = true;
                defaultWordsButton.performClick();
                break;

            case 2:
                openPanelOnStart = true;
                expressionButton.performClick();
                break;

            // The keyboard is requested at once and ShowKeyboardTask is scheduled to run once, 100
            // ms later, on the Timer's own background thread.
            case 3:
                this.editText.setFocusableInTouchMode(true);
                ((InputMethodManager)this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, 0);
                Timer timer = new Timer();
                ShowKeyboardTask task = new ShowKeyboardTask(this, handler);
                timer.schedule(task, 100L);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so no key event is passed on from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            this.finishWithResult();
        }
        return true;
    }

    /**
     * Finds the widgets inside parentLayout and tints the input background with the app's accent
     * color. It then builds the emoticon panel and adds the word list and the panel to
     * parentLayout in that order, both hidden.
     */
    public void initViews() {
        this.defaultWordsButton = (ImageView)this.parentLayout.findViewById(R.id.team_singlechat_id_defaultwords);
        this.expressionButton = (ImageView)this.parentLayout.findViewById(R.id.team_singlechat_id_expression);
        this.topBlank = (LinearLayout)this.parentLayout.findViewById(R.id.imageview_top_blank);
        this.editText = (MyEditTextView)this.parentLayout.findViewById(R.id.team_singlechat_id_edit);
        this.editText.setHint("默认不超过32个字");
        this.sendButton = (Button)this.findViewById(R.id.team_singlechat_id_send);
        LinearLayout backgroundLayout = (LinearLayout)this.parentLayout.findViewById(R.id.editview_parent_background_id);
        backgroundLayout.setBackgroundColor(this.app.getAccentColor());
        this.buildExpressionPanel();
        this.initDefaultWordList();
        this.initExpressionPanel();
    }

    /**
     * Builds the emoticon pager: one map list per page holding drawable ids, one six-column
     * GridView per list, all wrapped in InteractPagerAdapter2.
     */
    private void buildExpressionPanel() {
        LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expressionPanel = (RelativeLayout)factory.inflate(R.layout.interact_bottom_expressionpan, null);
        this.expressionPager = (ViewPager)this.expressionPanel.findViewById(R.id.viewPager);
        ArrayList gridViews = new ArrayList();
        this.smileIds = new int[36];
        ArrayList pages = new ArrayList();

        for(int page = 1; page <= pageCount; ++page) {
            ArrayList pageItems = new ArrayList();

            // Page p covers smile numbers (p-1)*18+1 to p*18: page 1 gets 1 to 18, page 2 gets 19
            // to 36.
            for(int index = (page - 1) * 18 + 1; index <= page * 18; ++index) {
                // resolve the smile_NNN drawable id by its field name
                try {
                    int resId;
                    // The field name is padded to three digits, e.g. 7 gives smile_007 and 23
                    // gives smile_023; the static int is read by reflection, hence get(null).
                    if(index < 10) {
                        resId = Integer.parseInt(com.pelmezo.kkphone.Drawables.class.getDeclaredField("smile_00" + index).get(null).toString());
                        this.smileIds[index - 1] = resId;
                    } else if(index < 100) {
                        resId = Integer.parseInt(com.pelmezo.kkphone.Drawables.class.getDeclaredField("smile_0" + index).get(null).toString());
                        this.smileIds[index - 1] = resId;
                    } else {
                        resId = Integer.parseInt(com.pelmezo.kkphone.Drawables.class.getDeclaredField("smile_" + index).get(null).toString());
                        this.smileIds[index - 1] = resId;
                    }
                } catch (Exception e) {
                    // If the lookup fails, smileIds keeps 0 in that slot and the item is still
                    // added to the grid.
                    e.printStackTrace();
                }

                HashMap item = new HashMap();
                // The key "smeilExp" must match the from-array in bindGridAdapter, or the image
                // stays unbound.
                item.put("smeilExp", Integer.valueOf(this.smileIds[index - 1]));
                pageItems.add(item);
            }

            pages.add(pageItems);
        }

        for(int page = 0; page < pageCount; ++page) {
            GridView gridView = this.createGridView();
            // Each page's grid gets its own EmojiClickListener instance.
            gridView.setOnItemClickListener(new EmojiClickListener(this));
            this.bindGridAdapter(gridView, (List)pages.get(page));
            gridViews.add(gridView);
        }

        InteractPagerAdapter2 adapter = new InteractPagerAdapter2(this, gridViews);
        this.expressionPager.setAdapter(adapter);
        this.expressionPager.setCurrentItem(0);
        // Page changes reach onPageSelected, which moves the enabled dot.
        this.expressionPager.setOnPageChangeListener(this);
    }

    public void bindGridAdapter(GridView gridView, List list) {
        // SimpleAdapter shows an Integer value bound to an ImageView as an image resource id.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.interact_bottom_expressionpan_image, new String[]{"smeilExp"}, new int[]{R.id.expressionimage});
        gridView.setAdapter(adapter);
    }

    private GridView createGridView() {
        GridView gridView = new GridView(this);
        // With six columns, each page's 18 icons fill three rows.
        gridView.setNumColumns(6);
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The transparent selector hides the pressed highlight on cells.
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridView;
    }

    /**
     * Returns a new bitmap scaled to 43% on both axes and leaves the source unchanged; e.g. a
     * 100x100 source gives about 43x43.
     */
    static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.43F, 0.43F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Linear search for an exact match in expressionTags. A hit stores its index in matchedIndex;
     * a miss leaves matchedIndex unchanged.
     */
    public boolean isExpressionTag(String textSubString) {
        boolean isTag = false;

        for (int expressionIndex = 0; expressionIndex < expressionTags.length; ++expressionIndex) {
            if (expressionTags[expressionIndex].equals(textSubString)) {
                matchedIndex = expressionIndex;
                isTag = true;
                break;
            }
        }

        return isTag;
    }

    /**
     * Returns the same string as expressionTags[selection] for 0 to 35 and null for any other
     * value, so both tables must change together.
     */
    public String getExpressionTag(int selection) {
        String tag = null;
        switch (selection) {
            case 0:
                tag = "[笑脸]";
                break;
            case 1:
                tag = "[可爱]";
                break;
            case 2:
                tag = "[发呆]";
                break;
            case 3:
                tag = "[不错]";
                break;
            case 4:
                tag = "[吃惊]";
                break;
            case 5:
                tag = "[发怒]";
                break;
            case 6:
                tag = "[调皮]";
                break;
            case 7:
                tag = "[认真]";
                break;
            case 8:
                tag = "[微笑]";
                break;
            case 9:
                tag = "[怂样]";
                break;
            case 10:
                tag = "[委屈]";
                break;
            case 11:
                tag = "[困了]";
                break;
            case 12:
                tag = "[憨笑]";
                break;
            case 13:
                tag = "[坏笑]";
                break;
            case 14:
                tag = "[顽皮]";
                break;
            case 15:
                tag = "[不服]";
                break;
            case 16:
                tag = "[大笑]";
                break;
            case 17:
                tag = "[阴险]";
                break;
            case 18:
                tag = "[可以]";
                break;
            case 19:
                tag = "[真酷]";
                break;
            case 20:
                tag = "[大哭]";
                break;
            case 21:
                tag = "[花痴]";
                break;
            case 22:
                tag = "[鬼脸]";
                break;
            case 23:
                tag = "[好听]";
                break;
            case 24:
                tag = "[赞个]";
                break;
            case 25:
                tag = "[好啊]";
                break;
            case 26:
                tag = "[愤怒]";
                break;
            case 27:
                tag = "[天使]";
                break;
            case 28:
                tag = "[美女]";
                break;
            case 29:
                tag = "[冷汗]";
                break;
            case 30:
                tag = "[吐了]";
                break;
            case 31:
                tag = "[真棒]";
                break;
            case 32:
                tag = "[撇嘴]";
                break;
            case 33:
                tag = "[眼红]";
                break;
            case 34:
                tag = "[哈欠]";
                break;
            case 35:
                tag = "[白眼]";
                break;

        }
        return tag;
    }

    /**
     * index must be below pageCount: every dot is disabled first, then only the selected one is
     * enabled.
     */
    private void selectDot(int index) {
        for (int i = 0; i < pageCount; i++) {
            dotViews[i].setVisibility(View.VISIBLE);
            dotViews[i].setEnabled(false);
        }
        dotViews[index].setEnabled(true);
    }

    private void bindListeners() {
        this.defaultWordListView.setOnItemClickListener(new DefaultWordClickListener(this));
        this.sendButton.setOnClickListener(new SendClickListener(this));
        this.topBlank.setOnClickListener(new InteractBottomClickListener(this));
        this.defaultWordsButton.setOnClickListener(new InputHideClickListener(this));
        this.expressionButton.setOnClickListener(new InputShowClickListener(this));
        this.editText.setOnKeyListener(new EnterKeyListener(this));
        this.editText.addTextChangedListener(new ChatTextWatcher(this));
        this.editText.setLongClickable(false);
        this.editText.setOnClickListener(new PanelCloseClickListener(this));
    }

    public void initExpressionPanel() {
        // The panel gets the same height dimension as the default-word list, so switching between
        // them keeps the bar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.interact_defaultword_list_heigh));
        this.initDots();
        this.parentLayout.addView(this.expressionPanel, layoutParams);
        this.expressionPanel.setVisibility(View.GONE);
    }

    public void initDefaultWordList() {
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.defaultWordListView = (ListView)inflater.inflate(R.layout.interact_bottom_defaultwordlist, null);
        this.defaultWordListView.setFadingEdgeLength(0);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)this.getResources().getDimension(R.dimen.interact_defaultword_list_heigh));
        this.parentLayout.addView(this.defaultWordListView, layoutParams);
        this.defaultWordListView.setVisibility(View.GONE);
    }

    /**
     * Takes the first pageCount children of the dot layout, which must hold at least that many
     * ImageViews. The first dot starts enabled to match setCurrentItem(0).
     */
    private void initDots() {
        this.dotViews = new ImageView[pageCount];
        LinearLayout dotLayout = (LinearLayout)this.expressionPanel.findViewById(R.id.expression_dot);

        for(int i = 0; i < pageCount; ++i) {
            this.dotViews[i] = (ImageView)dotLayout.getChildAt(i);
            this.dotViews[i].setVisibility(View.VISIBLE);
            this.dotViews[i].setEnabled(false);
        }

        this.dotViews[0].setEnabled(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        this.selectDot(index);
    }

    /**
     * onPrepare runs after the phrase data is loaded; it is empty here and can be overridden.
     */
    public void initData() {
        this.loadDefaultWords();
        this.onPrepare();
    }

    /**
     * Replaces the whole filter array each time, so the last call wins. The length filter runs
     * first, then CurrencyInputFilter.
     */
    public void setMaxLength(int length) {
        this.maxLength = length;
        InputFilter[] filters = new InputFilter[]{new LengthFilter(this.maxLength), new CurrencyInputFilter(this)};
        this.editText.setFilters(filters);
    }

    /**
     * Scans for '[' with ']' three characters later, checks the four-character slice against the
     * tag table and records its position and index. Each hit raises the limit by 2 over the
     * default. Example: "ab[笑脸]c" matches at i=2 with index 0, so matchCount becomes 1, the limit
     * becomes 34, and i skips to 6.
     */
    public void parseExpressions(String txt) {
        this.setMaxLength(this.defaultMaxLength);
        // Text shorter than four characters cannot hold a tag, so only the default limit is
        // applied.
        if ((txt == null) || (txt.equals("")) || (4 > txt.length())) {
            this.setMaxLength(this.defaultMaxLength);
            return;
        }
        this.matchCount = 0;
        boolean found = false;
        String[] tags = new String[maxMatches];
        int[] positions = new int[maxMatches];
        int matchIndex = 0;

        for (int i = 0; (i < txt.length()) && (i + 3 < txt.length()); ++i) {
            if ((txt.charAt(i) == '[') && (String.valueOf(txt.charAt(i + 3)).equals("]"))) {
                String possibleTag = txt.substring(i, i + 4);
                if (this.isExpressionTag(possibleTag)) {
                    positions[matchIndex] = i;
                    tags[matchIndex] = possibleTag;
                    this.matchCount++;
                    this.setMaxLength(defaultMaxLength + (matchCount * 2));
                    this.matchIndexes[matchIndex] = matchedIndex;
                    found = true;
                    matchIndex++;
                    // Together with the loop's ++i this jumps past the whole tag, so characters
                    // inside a tag are never rescanned.
                    i += 3;
                }
            }

        }

        // Images are inserted only after the whole string is scanned, so the positions refer to
        // the unmodified text.
        if (found) {
            this.insertExpressionImages(this.matchIndexes, positions);
        }
        this.restoringContent = false;
    }

    public void insertExpressionImages(int[] expressionIndexes, int[] positions) {
        // work from the last match back so earlier positions stay valid
        for (int i = this.matchCount - 1; i >= 0; --i) {
            int expressionIndex = expressionIndexes[i];
            // The modulo keeps the lookup inside smileIds even for an index of 36 or more.
            Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(this.getResources(), this.smileIds[expressionIndex % this.smileIds.length]));
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String tag = this.getExpressionTag(expressionIndex);
            // A match is skipped when it has no tag string or when its four characters would run
            // past the current text.
            if (tag != null && positions[i] + 4 <= this.editText.length()) {
                SpannableString spannable = new SpannableString(tag);
                // The span covers all four characters, so the text still holds the tag while the
                // image is drawn in its place.
                spannable.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The delete and insert below fire the attached text-change callbacks, and the
                // flag is raised around exactly these two edits.
                this.updatingText = true;
                this.editText.getText().delete(positions[i], positions[i] + 4);
                this.editText.getText().insert(positions[i], spannable);
                this.updatingText = false;
            }
        }
    }

    /**
     * Builds one map per preset phrase under "Default_Words", the key bindDefaultWordAdapter
     * reads.
     */
    public void loadDefaultWords() {
        this.defaultWordData = new ArrayList();

        for(int index = 0; index < defaultWords.length; ++index) {
            HashMap item = new HashMap();
            item.put("Default_Words", defaultWords[index]);
            this.defaultWordData.add(item);
        }

        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Slides the view 100 px down over 100 ms and keeps it at the end position.
     * FinishAnimationListener receives the animation events.
     */
    public void animation_Text(View text) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
        translateAnimation.setAnimationListener(new FinishAnimationListener(this));
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(100);
        animationSet.setFillAfter(true);
        text.startAnimation(animationSet);
    }

    /**
     * Empty hook called from initData after the phrases load.
     */
    public void onPrepare() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Binds the phrase list, then calls the empty onLayoutReady hook.
     */
    public void initAdapters() {
        this.bindDefaultWordAdapter();
        this.onLayoutReady();
    }

    public void bindDefaultWordAdapter() {
        // The key "Default_Words" must match the one used in loadDefaultWords.
        SimpleAdapter adapter = new SimpleAdapter(this, this.defaultWordData, R.layout.interact_bottom_defaultworditem, new String[]{"Default_Words"}, new int[]{R.id.interact_defaultwords});
        this.defaultWordListView.setAdapter(adapter);
    }

    public void onLayoutReady() {
    }

    public void finishWithResult() {
        ((InputMethodManager)InteractActivity_bottom.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InteractActivity_bottom.this.expressionButton.getWindowToken(), 0);
        Bundle bundle = new Bundle();
        bundle.putInt("EditText_MaxLength", InteractActivity_bottom.this.maxLength);
        // The bundle is merged into the launching intent and sent back.
        InteractActivity_bottom.this.setResult(RESULT_OK, InteractActivity_bottom.this.getIntent().putExtras(bundle));
        // Writes into InteractActivity's static fields, so editParentBackground must already be
        // set there before this runs.
        InteractActivity.editParentBackground.setVisibility(View.VISIBLE);
        InteractActivity.pendingText = InteractActivity_bottom.this.editText.getText().toString();
        // If either panel is showing, the activity finishes at once; otherwise FinishRunnable is
        // posted to run 400 ms later.
        if (InteractActivity_bottom.this.expressionPanel.getVisibility() != View.GONE || InteractActivity_bottom.this.defaultWordListView.getVisibility() != View.GONE) {
            InteractActivity_bottom.this.finish();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new FinishRunnable(InteractActivity_bottom.this), 400L);
        }
    }

}
