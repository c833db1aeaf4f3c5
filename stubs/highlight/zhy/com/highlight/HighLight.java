/*
 * Stand-in for the zhy HighLight guide-overlay library (not obtainable from a registry): shows
 * tips over an activity with the highlighted views left uncovered. Written from the app's calls,
 * not from the library's source.
 *
 * setOnLayoutCallback() waits for the anchor (by default the activity's content view) to be laid
 * out and then calls onLayouted() once. addHighLight(viewId, decorLayoutId, posCallback, shape)
 * records a tip for the view with that id. show() adds a translucent overlay to the activity's
 * decor view: the mask leaves the highlighted views' shapes clear, and each tip's decor layout is
 * inflated and placed by its OnPosCallback. The callback gets the view's rectangle relative to
 * the anchor, the distances from that rectangle to the anchor's right and bottom edges, and fills
 * a MarginInfo whose margins are measured from the anchor's edges: a non-zero rightMargin places
 * the layout from the right edge (else leftMargin from the left), a non-zero bottomMargin from the
 * bottom edge (else topMargin from the top). After enableNext() the tips are shown one at a time:
 * show() shows the first, next() the following one and, after the last, takes the overlay away.
 * Tapping the overlay calls the click callback, after removing the overlay if autoRemove (the
 * default) is on. remove() takes the overlay away.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {

    /** Where to put a tip's decor layout, in pixels from the anchor's edges. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** Places a tip's decor layout from the highlighted view's rectangle (anchor coordinates). */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** The lit area of a highlighted view; adds it to the path of clear areas of the mask. */
    public interface LightShape {
        void shape(Path path, RectF rectF);
    }

    private static final int MASK_COLOR = 0xCC000000;

    private final Context mContext;
    private final List<Tip> mTips = new ArrayList<Tip>();
    private View mAnchor;
    private boolean mAutoRemove = true;
    private boolean mStepMode;
    private int mStep;
    private HighLightInterface.OnClickCallback mClickCallback;
    private Overlay mOverlay;

    public HighLight(Context context) {
        mContext = context;
    }

    /** The view tips are positioned against; the activity's content view if not set. */
    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** Show the tips one at a time, stepping with next(). */
    public HighLight enableNext() {
        mStepMode = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        final View anchor = getAnchor();
        if (anchor == null || callback == null) {
            return this;
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mDone;

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = anchor.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
                if (!mDone) {
                    mDone = true;
                    callback.onLayouted();
                }
            }
        });
        // Makes sure a layout pass (and so the callback) happens even if none was pending.
        anchor.requestLayout();
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback,
                                  LightShape lightShape) {
        View anchor = getAnchor();
        View view = anchor != null ? anchor.findViewById(viewId) : null;
        if (view == null && mContext instanceof Activity) {
            view = ((Activity) mContext).findViewById(viewId);
        }
        if (view != null) {
            mTips.add(new Tip(view, decorLayoutId, onPosCallback, lightShape));
        }
        return this;
    }

    public HighLight show() {
        ViewGroup decor = getDecorView();
        if (decor == null || mTips.isEmpty()) {
            return this;
        }
        if (mOverlay == null) {
            mOverlay = new Overlay(mContext);
            mOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAutoRemove) {
                        remove();
                    }
                    if (mClickCallback != null) {
                        mClickCallback.onClick();
                    }
                }
            });
            decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStep = 0;
        showTips(decor);
        return this;
    }

    /** In step mode, shows the next tip, or removes the overlay after the last one. */
    public HighLight next() {
        if (mOverlay == null) {
            return this;
        }
        mStep++;
        if (!mStepMode || mStep >= mTips.size()) {
            remove();
        } else {
            showTips((ViewGroup) mOverlay.getParent());
        }
        return this;
    }

    public void remove() {
        if (mOverlay == null) {
            return;
        }
        ViewParent parent = mOverlay.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mOverlay);
        }
        mOverlay = null;
        mStep = 0;
    }

    private View getAnchor() {
        if (mAnchor == null && mContext instanceof Activity) {
            mAnchor = ((Activity) mContext).findViewById(android.R.id.content);
        }
        return mAnchor;
    }

    private ViewGroup getDecorView() {
        if (mContext instanceof Activity) {
            return (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        }
        View anchor = getAnchor();
        View root = anchor != null ? anchor.getRootView() : null;
        return root instanceof ViewGroup ? (ViewGroup) root : null;
    }

    private void showTips(ViewGroup decor) {
        mOverlay.clear();
        List<Tip> tips = mStepMode ? mTips.subList(mStep, mStep + 1) : mTips;

        int[] decorLoc = locationInWindow(decor);
        View anchor = getAnchor();
        if (anchor == null) {
            anchor = decor;
        }
        int[] anchorLoc = locationInWindow(anchor);
        float anchorLeft = anchorLoc[0] - decorLoc[0];
        float anchorTop = anchorLoc[1] - decorLoc[1];
        float anchorRightGap = decor.getWidth() - anchorLeft - anchor.getWidth();
        float anchorBottomGap = decor.getHeight() - anchorTop - anchor.getHeight();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (Tip tip : tips) {
            int[] viewLoc = locationInWindow(tip.view);
            RectF inAnchor = new RectF(viewLoc[0] - anchorLoc[0], viewLoc[1] - anchorLoc[1],
                    viewLoc[0] - anchorLoc[0] + tip.view.getWidth(),
                    viewLoc[1] - anchorLoc[1] + tip.view.getHeight());
            RectF inOverlay = new RectF(inAnchor);
            inOverlay.offset(anchorLeft, anchorTop);
            if (tip.shape != null) {
                mOverlay.addLit(tip.shape, inOverlay);
            }
            if (tip.decorLayoutId == 0) {
                continue;
            }

            MarginInfo margins = new MarginInfo();
            if (tip.posCallback != null) {
                tip.posCallback.getPos(anchor.getWidth() - inAnchor.right,
                        anchor.getHeight() - inAnchor.bottom, new RectF(inAnchor), margins);
            }
            View decorLayout = inflater.inflate(tip.decorLayoutId, mOverlay, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) decorLayout.getLayoutParams();
            int gravity;
            if (margins.rightMargin != 0) {
                gravity = Gravity.RIGHT;
                lp.leftMargin = 0;
                lp.rightMargin = Math.round(anchorRightGap + margins.rightMargin);
            } else {
                gravity = Gravity.LEFT;
                lp.leftMargin = Math.round(anchorLeft + margins.leftMargin);
                lp.rightMargin = 0;
            }
            if (margins.bottomMargin != 0) {
                gravity |= Gravity.BOTTOM;
                lp.topMargin = 0;
                lp.bottomMargin = Math.round(anchorBottomGap + margins.bottomMargin);
            } else {
                gravity |= Gravity.TOP;
                lp.topMargin = Math.round(anchorTop + margins.topMargin);
                lp.bottomMargin = 0;
            }
            lp.gravity = gravity;
            mOverlay.addView(decorLayout, lp);
        }
        mOverlay.invalidate();
    }

    private static int[] locationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    private static final class Tip {
        final View view;
        final int decorLayoutId;
        final OnPosCallback posCallback;
        final LightShape shape;

        Tip(View view, int decorLayoutId, OnPosCallback posCallback, LightShape shape) {
            this.view = view;
            this.decorLayoutId = decorLayoutId;
            this.posCallback = posCallback;
            this.shape = shape;
        }
    }

    /** The mask with clear shapes, holding the tips' decor layouts. Takes every touch. */
    private static final class Overlay extends FrameLayout {
        private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<LightShape> mShapes = new ArrayList<LightShape>();
        private final List<RectF> mRects = new ArrayList<RectF>();

        Overlay(Context context) {
            super(context);
            mMaskPaint.setColor(MASK_COLOR);
            setWillNotDraw(false);
            setClickable(true);
        }

        void clear() {
            removeAllViews();
            mShapes.clear();
            mRects.clear();
        }

        void addLit(LightShape shape, RectF rect) {
            mShapes.add(shape);
            mRects.add(rect);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            Path lit = new Path();
            for (int i = 0; i < mShapes.size(); i++) {
                mShapes.get(i).shape(lit, mRects.get(i));
            }
            lit.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(lit, mMaskPaint);
            super.dispatchDraw(canvas);
        }
    }
}
