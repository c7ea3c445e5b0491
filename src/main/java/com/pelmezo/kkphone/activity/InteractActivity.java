/*
 * Builds a chat-style bottom bar over the navigation layout: a text box, a list of ready-made
 * phrases and a two-page emoticon grid with page dots. onCreate sets pageCount, then runs
 * initViews (inflate the bar, build the emoticon pager, list and dots), initData (fill the phrase
 * rows), initAdapters (bind the phrase list) and bindListeners, in that order, because each step
 * uses views or data the one before created. Emoticon codes such as a bracketed two-character name
 * are found in text by insertEmoticons and swapped for scaled bitmap spans in inputEdit. The
 * emoticonCodes array, the smileIds table and getEmoticonCode share one index, so position 0 means
 * the same emoticon in all three. Editing happens in InteractActivity_bottom, which hands back a
 * new length limit through onActivityResult.
 */
package com.pelmezo.kkphone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pelmezo.kkphone.Drawables;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.view.InteractView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the emoticon pager's page listener, so page changes arrive in onPageSelected and
 * move the dot indicator.
 */
public class InteractActivity extends NaviActivity implements ViewPager.OnPageChangeListener {
    public static boolean isBusy = false;

    private InteractView interactView;

    /**
     * Public and static, so it can be reached without an activity instance; each onCreate replaces
     * it through initViews.
     */
    public static EditText inputEdit;
    private LinearLayout bottomMenuBar;
    public static String pendingText;
    public static LinearLayout editParentBackground;

    private LinearLayout slidingDrawer;
    private ImageView defaultWordsButton;
    private LinearLayout naviArea;

    /**
     * Ten phrases, one per row of the phrase list; loadDefaultWords wraps each one in a map under
     * the key the list adapter reads.
     */
    private static final String[] defaultWords = { "唱的太好，我和我的小伙伴们都惊呆了~",
            "你妈喊你回家吃饭", "唱的不错哦", "你唱的不是歌，是寂寞~", "生日快乐，大寿星~~~",
            "听你唱歌我只想立正坐好……", "你把这首歌照本宣科地读出来了", "恭喜你，不通过- -", "唱歌走调到不忍卒听！",
            "我的心久久不能平静啊……" };

    /**
     * Thirty-six codes, each four chars long: a bracket, two CJK chars and a bracket. The order
     * must match getEmoticonCode and the smile_001 to smile_036 fields loaded into smileIds,
     * because one index links the three.
     */
    private static final String[] emoticonCodes = { "[笑脸]", "[可爱]", "[发呆]", "[不错]", "[吃惊]",
            "[发怒]", "[调皮]", "[认真]", "[微笑]", "[怂样]", "[委屈]", "[困了]", "[憨笑]", "[坏笑]",
            "[顽皮]", "[不服]", "[大笑]", "[阴险]", "[可以]", "[真酷]", "[大哭]", "[花痴]", "[鬼脸]",
            "[好听]", "[赞个]", "[好啊]", "[愤怒]", "[天使]", "[美女]", "[冷汗]", "[吐了]", "[真棒]",
            "[撇嘴]", "[眼红]", "[哈欠]", "[白眼]" };

    private ChangeTextReceiver changeTextReceiver;

    // 表情面板的页码指示点
    private ImageView[] dotViews;

    LinearLayout topBlank;  // 顶部空白区
    ImageView expressionButton;  // 第二个选项卡：表情
    RelativeLayout expressionPanel;  // 第二个选项卡对应的面板
    ViewPager expressionPager;
    private Button sendButton;

    /**
     * Static, and set to 2 in onCreate; it sizes the emoticon pages, the dot array and every dot
     * loop.
     */
    private static int pageCount;

    ArrayList defaultWordData;
    ListView defaultWordList;

    // 只读标志
    boolean readOnly;


    int maxLength;

    /**
     * With readOnly true the top blank gets no click listener and the input box is not focusable
     * by touch; 32 is the limit sent to the editor until a result changes it.
     */
    public InteractActivity() {
        readOnly = true;
        maxLength = 32;
    }

    /**
     * Runs after initData, because the phrase adapter reads defaultWordData, which
     * loadDefaultWords fills.
     */
    public void initAdapters() {
        bindDefaultWordAdapter();
        setupSubviews();
    }

    /**
     * Needs every view from initViews; called last in onCreate, so a null view here means the
     * layout lacks an id.
     */
    private void bindListeners() {
        defaultWordList
                .setOnItemClickListener(new InteractItemClickListener(this));
        sendButton.setOnClickListener(new SendMessageClickListener(this));

        // 非只读时才响应顶部空白区的点击
        if (!readOnly)
            topBlank.setOnClickListener(new InteractToggleClickListener(this));
        defaultWordsButton
                .setOnClickListener(new DefaultWordsTabClickListener(this));
        expressionButton
                .setOnClickListener(new FaceTabClickListener(this));
        // 输入框
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        // With long press off and taps routed to a listener, the box works as a button that leads
        // to the editor rather than as a field for typing in place.
        inputEdit.setLongClickable(false); // 不可以长按
        inputEdit.setOnClickListener(new ThirdTabClickListener(this));
    }

    @Override
    public void onThemeColorChanged() {
        super.onThemeColorChanged();
        // Looks the view up again and re-applies the current background color from the app.
        LinearLayout editParentBackground = (LinearLayout) bottomMenuBar.findViewById(R.id.editview_parent_background_id);
        editParentBackground.setBackgroundColor(app.getAccentColor());
    }

    /**
     * The navigation header is set to a single root node titled with the interact string, and the
     * body is swapped for an InteractView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置导航栏
        rootNode = new TreeNode(getString(R.string.interact), null);
        naviView.setRootNode(rootNode);
        naviView.setHeaderNode(rootNode);

        // 添加自己的主体
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        interactView = (InteractView) inflater.inflate(R.layout.interactview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Clearing the center container first leaves the InteractView as its only child, pinned to
        // the bottom by the gravity set above.
        centerContainer.removeAllViews();
        centerContainer.addView(interactView, params);
        songFilter.setVisibility(View.INVISIBLE);

        // bottomMenuBar must be set before initViews, which clears it and inflates the bottom
        // layout into it.
        bottomMenuBar = (LinearLayout) findViewById(R.id.bottom_menubar);
        slidingDrawer = (LinearLayout) findViewById(R.id.bttm_slidingdrawer);
        slidingDrawer.setVisibility(View.GONE);

        // Must be set before initViews(), because initExpressionPanel and initDots size their loops by
        // it.
        pageCount = 2;

        // 建立三个选项卡内容
        initViews();
        initData();
        initAdapters();
        bindListeners();

        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        // Texts sent with this action reach ChangeTextReceiver; finish unregisters it, so each
        // registration here has one matching removal.
        intentFilter.addAction("com.pelmezo.action.broadcast_changeText");
        changeTextReceiver = new ChangeTextReceiver(this);
        this.registerReceiver(changeTextReceiver, intentFilter);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * loadDefaultWords runs first, so the hook below sees the full list.
     */
    public void initData() {
        loadDefaultWords();
        onDefaultWordsLoaded();
    }

    /**
     * 加载默认短语之后的扩展点，默认为空。
     */
    public void onDefaultWordsLoaded() {
    }

    /**
     * Written by isEmoticon as a side effect on a match and left unchanged on a miss, so callers
     * must read it right after a true result.
     */
    private int matchedIndex; // 记录索引

    /**
     * Linear search over the 36 codes using exact string equality. On a match it stores the
     * position in matchedIndex and stops, so the first match wins.
     */
    public boolean isEmoticon(String str) {
        boolean bool = false;
        for (int i = 0; i < emoticonCodes.length; i++) {
            if (emoticonCodes[i].equals(str)) {
                matchedIndex = i;
                bool = true;
                break;
            } else {
                bool = false;
            }
        }
        return bool;
    }

    /**
     * The three arrays below hold one slot per code found in a single call, up to 70.
     */
    private final int maxSmiles = 70; // 消息中同时解析的最大表情数目
    private int smileCount = 0;
    private int[] smileIndexes = new int[maxSmiles];
    int[] smileIds;

    /**
     * 向输入框中插入各种表情符。
     *
     * @param content
     */
    public void insertEmoticons(String content) {
        // Texts shorter than four chars are skipped, since no code can fit in them.
        if (content != null && !content.equals("") && 4 <= content.length()) {
            smileCount = 0;
            String[] smileStrs = new String[maxSmiles];
            int[] beginIndexes = new int[maxSmiles];
            boolean findOne = false;
            String str = "";
            // Scans left to right. For example, "a[笑脸]b" (6 chars): i=0 fails the bracket test,
            // i=1 matches code 0 and is stored with begin 1, then i jumps to 5, where 5+3 is not
            // below 6, so the scan ends with one code.
            for (int i = 0; i < content.length();) {
                // Stops once fewer than four chars remain, because no complete code can start
                // there.
                if (i + 3 < content.length()) {
                    if (content.charAt(i) == '[' && content.charAt(i + 3) == ']') {
                        str = content.substring(i, i + 4);
                        if (isEmoticon(str)) {
                            findOne = true;
                            beginIndexes[smileCount] = i;
                            smileStrs[smileCount] = str;
                            smileIndexes[smileCount] = matchedIndex;
                            smileCount++;
                            // A matched code is skipped as a whole, so its inner chars are never
                            // rescanned; on a miss the scan moves on by one char.
                            i += 4;
                            continue;
                        }
                    }
                } else {
                    break;
                }
                i++;
            }
            if (findOne) {
                insertSpans(smileIndexes, beginIndexes);
            }
        }
    }

    /**
     * 在光标处插入表情符
     *
     * @param indexes
     *            表情符的索引
     * @param beginIndexes
     *            表情符的起始位置
     */
    public void insertSpans(int[] indexes, int[] beginIndexes) {
        // Works on the smileCount entries found by the last insertEmoticons call and applies the
        // offsets from that scanned text to the input box's current text.
        int index;
        Bitmap b;
        // Goes from the last code back to the first. Each swap deletes four chars and inserts
        // four, so the offsets of the other codes stay valid.
        for (int i = smileCount - 1; i >= 0; i--) {
            index = indexes[i]; // 插入表情符
            // The modulo keeps any index inside the 36 loaded ids; the bitmap is decoded fresh for
            // each code found.
            b = BitmapFactory.decodeResource(this.getResources(), smileIds[index % smileIds.length]);
            b = scaleBitmap(b); // 图片缩小
            ImageSpan span = new ImageSpan(this, b);
            String str = getEmoticonCode(index);
            // A null code (index outside 0 to 35) or a range that runs past the end of the current
            // text leaves that code as plain text.
            if (str != null && beginIndexes[i] + 4 <= inputEdit.getText().length()) {
                SpannableString spannableStr = new SpannableString(str);
                spannableStr.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The plain code is removed and the same four chars come back carrying the image
                // span, so the text still reads as the code and only its display changes.
                inputEdit.getText().delete(beginIndexes[i], beginIndexes[i] + 4); // 删除原字符串
                inputEdit.getText().insert(beginIndexes[i], spannableStr); // 插入表情符
            }
        }
    }

    // 对表情符进行按比例缩小
    static Bitmap scaleBitmap(Bitmap b) {
        // Shrinks both sides by a factor of 0.43 with filtering; a 100 by 100 bitmap becomes about
        // 43 by 43, the size drawn inside the text line.
        int w = b.getWidth();
        int h = b.getHeight();
        float sx = (float) 0.43;
        float sy = (float) 0.43; // 缩小的比例
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy); // 长和宽兼倍率
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }

    /**
     * 初始化底部弹出框的数据
     */
    public void loadDefaultWords() {
        // Each row is a map with one entry under "Default_Words", which bindDefaultWordAdapter
        // maps to the row's text view.
        defaultWordData = new ArrayList();
        for (int i = 0; i < defaultWords.length; i++) {
            HashMap map = new HashMap();
            map.put("Default_Words", defaultWords[i]);
            defaultWordData.add(map);
        }

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the emoticon pages: 18 ids per page are read by reflection from Drawables, each page
     * becomes a six-column grid, and the grids go into the pager.
     */
    private void initExpressionPanel() {
        // 动态加载Layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        expressionPanel = (RelativeLayout) inflater.inflate(R.layout.interact_bottom_expressionpan, null);
        // viewPager绑定到对象
        expressionPager = (ViewPager) expressionPanel.findViewById(R.id.viewPager);
        final List<View> allViews = new ArrayList<View>();
        final List<List<Map<String, Object>>> list_allemotions = new ArrayList<List<Map<String, Object>>>(); // 存储表情
        // 36 slots, which is pageCount 2 times 18 per page; slot j-1 holds the drawable for smile
        // number j.
        smileIds = new int[36];
        for (int i = 1; i <= pageCount; i++) {
            List<Map<String, Object>> list_current = new ArrayList<Map<String, Object>>(); // 当前页的表情

            // Page 1 covers j = 1 to 18 and page 2 covers j = 19 to 36.
            for (int j = (i - 1) * 18 + 1; j <= 18 * i; j++) {
                // 每GridView对应的数据
                try {
                    int sid;
                    // The number is padded to three digits in the field name: j=5 gives smile_005,
                    // j=19 gives smile_019, and j=120 would give smile_120.
                    if (j < 10) {
                        Field field = Drawables.class.getDeclaredField("smile_00" + j);
                        // The static field is read with a null target, and its value is parsed
                        // through its string form into an int id.
                        sid = Integer.parseInt(field.get(null).toString());
                        smileIds[j - 1] = sid;
                    } else if (j < 100) {
                        Field field = Drawables.class.getDeclaredField("smile_0" + j);
                        sid = Integer.parseInt(field.get(null).toString());
                        smileIds[j - 1] = sid;
                    } else {
                        Field field = Drawables.class.getDeclaredField("smile_" + j);
                        sid = Integer.parseInt(field.get(null).toString());
                        smileIds[j - 1] = sid;
                    }

                } catch (Exception e) {
                    // On any reflection or parse failure the slot keeps its default 0, and the
                    // grid still gets an entry for it below.
                    e.printStackTrace();
                }
                // "smeilExp" is the key that bindSmileAdapter maps to the image view, so the two
                // spellings must stay the same.
                Map<String, Object> gridMap = new HashMap<String, Object>();
                gridMap.put("smeilExp", smileIds[j - 1]);
                list_current.add(gridMap);
            }
            list_allemotions.add(list_current);
        }

        // 动态生成GridView
        for (int i = 0; i < pageCount; i++) {
            // 动态生成GridView
            GridView grid = createExpressionGrid();
            grid.setOnItemClickListener(new EmojiGridItemClickListener(this));

            // Page i takes list i, because both loops build pages in the same order.
            bindSmileAdapter(grid, list_allemotions.get(i));

            // 载入View发Pager
            allViews.add(grid);
        }

        // The pager opens on the first page, which matches the first dot that initDots lights up.
        expressionPager.setAdapter(new InteractPagerAdapter2(this, allViews));
        expressionPager.setCurrentItem(0);
        expressionPager.setOnPageChangeListener(this);
    }

    /**
     * 创建GridView
     * @return GridView
     */
    private GridView createExpressionGrid() {
        GridView grid = new GridView(this);

        // Six columns means each 18-icon page shows three rows.
        grid.setNumColumns(6);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        return grid;
    }

    /**
     * Uses the first pageCount children of the expression_dot layout as dots, so that layout needs
     * at least that many children; enabled marks the current page.
     */
    private void initDots() {
        dotViews = new ImageView[pageCount];
        LinearLayout dots_View = (LinearLayout) expressionPanel.findViewById(R.id.expression_dot);
        for (int i = 0; i < pageCount; i++) {
            dotViews[i] = (ImageView) dots_View.getChildAt(i);
            dotViews[i].setVisibility(View.VISIBLE);
            dotViews[i].setEnabled(false);
        }
        // The pager starts on page 0, so only the first dot is lit.
        dotViews[0].setEnabled(true);
    }

    /**
     * Brings the phrase list back to its top row, the pager back to page 0 and the dots back to
     * the first, so panels reopen in their starting state.
     */
    private void resetExpressionPanel() {
        // Needs defaultWordList and dotViews, so it can only run after initViews().
        defaultWordList.setSelection(0);
        expressionPager.setCurrentItem(0);
        for (int i = 0; i < pageCount; i++) {
            dotViews[i].setVisibility(View.VISIBLE);
            dotViews[i].setEnabled(false);
        }
        dotViews[0].setEnabled(true);
    }

    /**
     * Must run after loadDefaultWords and initDefaultWordList, because it reads defaultWordData
     * and sets the adapter on defaultWordList.
     */
    public void bindDefaultWordAdapter() {
        SimpleAdapter s = new SimpleAdapter(this, defaultWordData,
                R.layout.interact_bottom_defaultworditem,
                new String[] { "Default_Words" },
                new int[] { R.id.interact_defaultwords });
        // 数据的绑定
        defaultWordList.setAdapter(s);
    }

    /**
     * SimpleAdapter treats the Integer in each map as a drawable resource id for the image view.
     */
    public void bindSmileAdapter(GridView grid, List<Map<String, Object>> list_emoticions) {
        SimpleAdapter s = new SimpleAdapter(this, list_emoticions,
                R.layout.interact_bottom_expressionpan_image,
                new String[] { "smeilExp" },
                new int[] { R.id.expressionimage });
        // 数据的绑定
        grid.setAdapter(s);
    }

    /**
     * 扩展点，默认为空。
     */
    public void setupSubviews() {
    }

    /**
     * 清除子视图，初始化状态
     */
    public void initViews() {
        // 调整为半屏高度
        naviArea = (LinearLayout) InteractActivity.this
                .findViewById(R.id.navi_area);
        // The navigation area takes half the screen height; on a 1920 px tall screen that is 960
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                getResources().getDisplayMetrics().heightPixels / 2);
        naviArea.setLayoutParams(params);
        naviArea.setBackgroundColor(Color.RED);

        // Clearing first means a second call does not stack a second copy of the bottom layout.
        bottomMenuBar.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout to bottomMenuBar and returns that root,
        // so the lookups below can use either view.
        View bottomMsgView = inflater.inflate(
                R.layout.interact_bottom_layout, bottomMenuBar);

        // 底部初始化
        defaultWordsButton = (ImageView) bottomMsgView
                .findViewById(R.id.team_singlechat_id_defaultwords);

        expressionButton = (ImageView) bottomMenuBar
                .findViewById(R.id.team_singlechat_id_expression);

        topBlank = (LinearLayout) bottomMenuBar
                .findViewById(R.id.imageview_top_blank);

        inputEdit = (EditText) bottomMenuBar
                .findViewById(R.id.team_singlechat_id_edit);
        // The filter caps typed or set text at 100 chars, apart from the maxLength value passed to
        // the editor.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        inputEdit.setHint("默认不超过32个字");
        if (readOnly) {
            inputEdit.setFocusableInTouchMode(false);
            inputEdit.setCursorVisible(false);
        }

        // 发送消息
        sendButton = (Button) this
                .findViewById(R.id.team_singlechat_id_send);

        // 初始化变化的背景颜色
        editParentBackground = (LinearLayout) bottomMenuBar
                .findViewById(R.id.editview_parent_background_id);
        editParentBackground
                .setBackgroundColor(app.getAccentColor());

        // initExpressionPanel must come before addExpressionPanel, because initDots and addView
        // both use expressionPanel.
        initExpressionPanel();
        // The phrase list is added to bottomMenuBar before the emoticon panel, so both follow the
        // inflated bar as children and start hidden.
        initDefaultWordList();
        addExpressionPanel();
    }

    /**
     * The list is inflated without a parent and added with the height from
     * interact_defaultword_list_heigh, then hidden until its tab shows it.
     */
    public void initDefaultWordList() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultWordList = (ListView) inflater.inflate(
                R.layout.interact_bottom_defaultwordlist, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) getResources()
                .getDimension(R.dimen.interact_defaultword_list_heigh));
        bottomMenuBar.addView(defaultWordList, lp);
        defaultWordList.setVisibility(View.GONE);
    }

    /**
     * 初始化表情面板
     */
    public void addExpressionPanel() {
        // The emoticon panel reuses the phrase list's height, so both panels take the same space.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) getResources().getDimension(
                        R.dimen.interact_defaultword_list_heigh));
        initDots();
        bottomMenuBar.addView(expressionPanel, lp);
        expressionPanel.setVisibility(View.GONE);
    }

    /**
     * 接收InteractActivity_bottom返回的文本框字数上限
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with RESULT_OK changes anything; any other result leaves maxLength
        // as it was.
        switch (requestCode) {
        // Request code 1 is the one openChatEditor starts InteractActivity_bottom with. The
        // extra key must match the one it sends.
        case 1: // 变更文本框字符数
            switch (resultCode) {
            case RESULT_OK:
                // Reads the editor's returned limit, which the next openChatEditor call passes
                // back.
                Bundle bundle = data.getExtras();
                maxLength = bundle.getInt("EditText_MaxLength");
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * 注销广播接收者后结束
     */
    public void finish() {
        // Ends the registration made in onCreate before the activity closes.
        this.unregisterReceiver(changeTextReceiver);
        super.finish();
    }

    /**
     * Sends the current text, the index as whichType and the current maxLength to the editor.
     */
    public void openChatEditor(int index) {
        Intent intent = new Intent(InteractActivity.this,
                InteractActivity_bottom.class);
        Bundle bundle = new Bundle();
        bundle.putString("before_content", inputEdit.getText().toString());
        bundle.putInt("whichType", index);
        bundle.putInt("EditText_MaxLength", maxLength);
        intent.putExtras(bundle);
        // Code 1 matches the case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    /**
     * 拿到对应表情符号中的相应的字符串
     * @param index
     *            索引
     * @return 表情符号对应的字符串
     */
    public String getEmoticonCode(int index) {
        // Maps an index to its code in the same order as emoticonCodes. Any index outside 0 to 35
        // falls to the default branch and returns null, which insertSpans skips.
        String text = null;
        switch (index) {
        case 0:
            text = "[笑脸]";
            break;
        case 1:
            text = "[可爱]";
            break;
        case 2:
            text = "[发呆]";
            break;
        case 3:
            text = "[不错]";
            break;
        case 4:
            text = "[吃惊]";
            break;
        case 5:
            text = "[发怒]";
            break;
        case 6:
            text = "[调皮]";
            break;
        case 7:
            text = "[认真]";
            break;
        case 8:
            text = "[微笑]";
            break;
        case 9:
            text = "[怂样]";
            break;
        case 10:
            text = "[委屈]";
            break;
        case 11:
            text = "[困了]";
            break;
        case 12:
            text = "[憨笑]";
            break;
        case 13:
            text = "[坏笑]";
            break;
        case 14:
            text = "[顽皮]";
            break;
        case 15:
            text = "[不服]";
            break;
        case 16:
            text = "[大笑]";
            break;
        case 17:
            text = "[阴险]";
            break;
        case 18:
            text = "[可以]";
            break;
        case 19:
            text = "[真酷]";
            break;
        case 20:
            text = "[大哭]";
            break;
        case 21:
            text = "[花痴]";
            break;
        case 22:
            text = "[鬼脸]";
            break;
        case 23:
            text = "[好听]";
            break;
        case 24:
            text = "[赞个]";
            break;
        case 25:
            text = "[好啊]";
            break;
        case 26:
            text = "[愤怒]";
            break;
        case 27:
            text = "[天使]";
            break;
        case 28:
            text = "[美女]";
            break;
        case 29:
            text = "[冷汗]";
            break;
        case 30:
            text = "[吐了]";
            break;
        case 31:
            text = "[真棒]";
            break;
        case 32:
            text = "[撇嘴]";
            break;
        case 33:
            text = "[眼红]";
            break;
        case 34:
            text = "[哈欠]";
            break;
        case 35:
            text = "[白眼]";
            break;
        default:
            break;
        }
        return text;
    }

    /**
     * 收起操作面板
     */
    public void closePanels() {
        // Resets the page and scroll state first, so the next time a panel opens it starts at the
        // top and on page 0.
        this.resetExpressionPanel();
        ((InputMethodManager) InteractActivity.this
                .getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(expressionButton.getWindowToken(), 0);
        // 隐藏表情面板
        expressionPanel.setVisibility(View.GONE);
        // 隐藏listView
        defaultWordList.setVisibility(View.GONE);
        // With both panels hidden, taps on the top blank stop being handled until something makes
        // it clickable again.
        topBlank.setClickable(false);
    }

    // 监听Pager改变时，随着改变点
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position comes from the pager, which holds pageCount pages, so it stays inside dotViews.
     */
    @Override
    public void onPageSelected(int position) {
        selectDot(position);
    }

    // 只点亮当前页对应的指示点
    private void selectDot(int position) {
        // All dots are switched off and then only the dot for position is switched on, so exactly
        // one dot is lit.
        for (int i = 0; i < pageCount; i++) {
            dotViews[i].setVisibility(View.VISIBLE);
            dotViews[i].setEnabled(false);
        }
        dotViews[position].setEnabled(true);
    }
}
