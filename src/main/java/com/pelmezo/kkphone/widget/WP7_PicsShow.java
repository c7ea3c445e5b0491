/*
 * Shows a grid of image cells, each an ImageSwitcher, filled with pictures cut from one source
 * drawable by DrawableSplitter. Grid size, cell size, padding, transition, source and hidden cells
 * come from constructor arguments or XML attributes. initArrays must run before buildViews,
 * because buildViews writes currentPictures. Cells are stored row-major, and switchers,
 * currentPictures and lastShownTimes share one index. After the first layout a PicsRotateThread is
 * started with this view, while the package-private chooseIdleSlot and pickUnusedPicture pick a
 * visible cell that has been idle long enough and a picture not already on screen.
 */
package com.pelmezo.kkphone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ViewSwitcher;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.Styleable;
import com.pelmezo.kkphone.util.DrawableSplitter;
import com.pelmezo.kkphone.util.ScreenInfo;

public class WP7_PicsShow extends TableLayout implements ViewSwitcher.ViewFactory {

    private int rowCount;   //number of rows specified
    private int columnCount;    //number of columns specified
    private int cellSize;   
    private int cellPadding;

    private TableRow []rows; 
    /**
     * Row-major order: cell i sits in row i / columnCount and column i % columnCount.
     */
    ImageSwitcher []switchers;
    Drawable []pictures;    //画片

    /**
     * Per-cell SystemClock.uptimeMillis() stamps; chooseIdleSlot passes over a cell until
     * minShowInterval ms have gone by since its stamp.
     */
    long []lastShownTimes;  //last time periods
    /**
     * Holds an index into pictures for each cell, or -1 while the cell shows nothing.
     */
    int []currentPictures;  //mark the picture currently shown
    private int minShowInterval;    //actually the shortest show interval

    private PicsRotateThread slideshowThread;
    private TransitionType transition;  //动画类型
    private static final LinearInterpolator interpolator=new LinearInterpolator();
    /**
     * Cells listed here are kept invisible and are also skipped by chooseIdleSlot.
     */
    private int[] hiddenIndexes;

    Handler handler;    //handler to send messages to UI thread

    Context context;

    public WP7_PicsShow(Context context, int width, int height, Drawable[] pictures,
                         TransitionType transitionType, int cellSize, int cellPadding) {
        super(context);
        this.context=context;
        this.columnCount=width;
        this.rowCount=height;
        this.pictures=pictures;
        this.transition=transitionType;
        this.cellSize=cellSize;
        this.cellPadding=cellPadding;
        initArrays();
        buildViews();
    }

    public WP7_PicsShow(Context context) {
        // The defaults are 3 by 3 cells, a fade transition, 57 converted to pixels by ScreenInfo
        // as the cell size, and a 1-pixel gap. The cast means the context must be an Activity.
        this(context, 3, 3, DrawableSplitter.split(context.getResources().getDrawable(R.drawable.picsshow_source), 15, 3),
                TransitionType.FADE, ScreenInfo.getInstance((Activity) context).toPixels(57), 1);
        this.context=context;
    }

    public WP7_PicsShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        applyDefaults();
        TypedArray a=this.context.obtainStyledAttributes(attrs, Styleable.PicsShow);
        // An absent attribute reads as 0, which passes the check and then returns the current
        // default; only a negative value is skipped, which keeps the default.
        if (a.getInt(Styleable.PicsShow_column, 0)>=0) {
            columnCount=a.getInt(Styleable.PicsShow_column, columnCount);
        }
        if (a.getInt(Styleable.PicsShow_row, 0)>=0) {
            rowCount=a.getInt(Styleable.PicsShow_row, rowCount);
        }
        // A value of 0, or no attribute, selects FADE and 1 selects ROTATE; any other value leaves
        // transition unchanged.
        switch (a.getInteger(Styleable.PicsShow_animtype, 0)) {
        case 0:
            transition=TransitionType.FADE;
            break;
        case 1:
            transition=TransitionType.ROTATE;
            break;
        default:
            break;
        }
        // Sizes are taken only when positive, so 0 keeps the default.
        if (a.getDimensionPixelSize(Styleable.PicsShow_viewSize, 0)>0) {
            cellSize=a.getDimensionPixelSize(Styleable.PicsShow_viewSize, cellSize);
        }
        if (a.getDimensionPixelSize(Styleable.PicsShow_viewSpace, 0)>0) {
            cellPadding=a.getDimensionPixelSize(Styleable.PicsShow_viewSpace, cellPadding);
        }
        Drawable drawable=a.getDrawable(Styleable.PicsShow_source);
        if (drawable!=null) {
            pictures=DrawableSplitter.split(drawable, 15, 3);
        }
        // Colon-separated cell indexes, e.g. "0:4" gives {0, 4}. A segment that is not an integer
        // makes parseInt throw NumberFormatException.
        String hideIndexes=a.getString(Styleable.PicsShow_hiddenItems);
        if (hideIndexes!=null) {
            String[] seg=hideIndexes.split(":");
            hiddenIndexes=new int[seg.length];
            for (int i=0; i<seg.length; i++) {
                hiddenIndexes[i]=Integer.parseInt(seg[i]);
            }
        }
        a.recycle();
        // Runs only after every attribute is read, because the array sizes depend on rowCount and
        // columnCount.
        initArrays();
        buildViews();
    }
    
    /**
     * Linear scan of hiddenIndexes; when none are set, no cell is excluded.
     */
    private boolean isExcluded(int index) {
        boolean exclude=false;
        if (hiddenIndexes==null || hiddenIndexes.length==0) {
            return false;
        }
        for (int i=0; i<hiddenIndexes.length; i++) {
            if (hiddenIndexes[i]==index) {
                exclude=true;
                break;
            }
        }
        return exclude;
    }
    
    private void applyDefaults() {
        columnCount=3;
        rowCount=3;
        cellSize=ScreenInfo.getInstance((Activity) getContext()).toPixels(57);
        cellPadding=1;
        pictures=DrawableSplitter.split(getResources().getDrawable(R.drawable.picsshow_source), 15, 3);
    }

    private void initArrays() {
        minShowInterval=10000;
        lastShownTimes=new long[rowCount*columnCount];
        currentPictures=new int[rowCount*columnCount];
        // -1 never matches a picture index, so pickUnusedPicture treats every picture as free
        // while the grid is being built.
        for (int i=0; i<currentPictures.length; i++) {
            currentPictures[i]=-1;
        }
        // The Handler binds to the looper of the thread running the constructor.
        handler=new Handler();
    }

    private void buildViews() {
        rows=new TableRow[rowCount];
        for (int i=0; i<rows.length; i++) {
            TableRow row=new TableRow(this.context);
            row.setWillNotDraw(true);
            rows[i]=row;
            addView(row);
        }
        switchers=new ImageSwitcher[rowCount*columnCount];
        for (int i=0; i<switchers.length; i++) {
            ImageSwitcher s=new ImageSwitcher(this.context);
            s.setFactory(this);
            // Only FADE gives a cell a starting picture and animations; for any other transition
            // currentPictures stays -1 and the cell starts empty.
            if (transition==TransitionType.FADE) {
                int index=pickUnusedPicture();
                s.setImageDrawable(pictures[index]);
                Animation in=AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
                Animation out=AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);
                in.setDuration(3000);
                out.setDuration(3000);
                // The incoming picture waits 3000 ms, the length of the fade-out, so the old image
                // is gone before the new one fades in.
                in.setStartOffset(3000);
                in.setInterpolator(interpolator);
                // false lets the fade-in keep its own linear interpolator instead of sharing one
                // from the set.
                AnimationSet set=new AnimationSet(false);
                set.addAnimation(in);
                s.setInAnimation(set);
                s.setOutAnimation(out);
                currentPictures[i]=index;
            }
            // Right and bottom padding leave a cellPadding gap inside each cellSize + cellPadding
            // square.
            s.setPadding(0, 0, cellPadding, cellPadding);
            switchers[i]=s;
            // With columnCount 3, cell 4 lands in row 4 / 3 = 1.
            rows[i/columnCount].addView(s, cellSize+cellPadding, cellSize+cellPadding);
        }
        // Needs switchers to exist, so it runs last.
        setHiddenIndexes(hiddenIndexes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs on every layout pass, but the null check in startRotation starts the
        // thread only once.
        startRotation();
    }

    private void startRotation() {
        if (this.slideshowThread==null) {
            slideshowThread=new PicsRotateThread(this);
            slideshowThread.start();
        }
    }
    
    /**
     * Draws random cells until it finds one that is not hidden and has been idle for at least
     * minShowInterval. While a cell's stamp is still 0, that cell qualifies once uptime reaches
     * 10000 ms. The loop has no other exit, so at least one visible cell must become idle.
     */
    int chooseIdleSlot() {
        int index=-1;
        while (true) {
            index=(int) (Math.random()*rowCount*columnCount);
            if (isExcluded(index)) {
                continue;
            }
            if (SystemClock.uptimeMillis()-lastShownTimes[index]>=minShowInterval) {
                break;
            }
        }
        return index;
    }

    /**
     * Null or empty input returns early and leaves any earlier hidden cells as they are. Otherwise
     * every cell is made visible before the listed ones are hidden, and indexes outside the grid
     * are skipped.
     */
    public synchronized void setHiddenIndexes(int[] indexes) {
        if (indexes==null || indexes.length==0) {
            return;
        }
        this.hiddenIndexes=indexes;

        //restore tiles
        for (int i=0; i<switchers.length; i++) {
            switchers[i].setVisibility(View.VISIBLE);
        }

        //hide tiles
        for (int i=0; i<this.hiddenIndexes.length; i++) {
            int index=this.hiddenIndexes[i];
            if (index<0 || index>=switchers.length) {
                continue;
            }
            switchers[index].setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Retries random picture indexes until one is not in currentPictures. At least one picture
     * must be unused, or the loop does not end.
     */
    int pickUnusedPicture() {
        int index=-1;
        while (true) {  //check if picture is already in use
            index=(int) (Math.random()*pictures.length);
            boolean used=false;
            for (int i=0; i<currentPictures.length; i++) {
                if (index==currentPictures[i]) {
                    used=true;
                    break;  //index is already in use
                }
            }
            if (!used) {
                break;
            }
        }
        return index;
    }

    @Override
    public View makeView() {
        ImageView iv=new ImageView(this.context);
        iv.setMinimumHeight(cellSize);
        iv.setMinimumWidth(cellSize);
        return iv;
    }
}
