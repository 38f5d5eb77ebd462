/*
 * Draws labeled colored buttons in the space a row leaves when it is swiped left, and sends taps
 * on them to listeners. While a row is dragged, onChildDraw asks the subclass for that position's
 * buttons once and caches them in buttonsBuffer. It then scales the drag so the row moves at most
 * the buttons' combined width, and paints them. onSwiped makes that row the open one, keeps its
 * buttons for hit-testing and queues the row that was open before it to be closed. The
 * RecyclerView's touch listener forwards touches inside the open row to a gesture detector and
 * closes the row on a touch above or below it.
 */
package com.taltetor.gui.controls.sectionlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Swipe callback that reveals clickable underlay buttons behind a row swiped to the left.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback
{
    /**
     * Width in pixels of each button; it sets both how far a row slides and the swipe threshold.
     */
    public static final int BUTTON_WIDTH = 250;

    private RecyclerView recyclerView;
    private List<UnderlayButton> buttons;
    private GestureDetector gestureDetector;
    /**
     * Adapter position of the row whose buttons are open, or -1 when no row is open.
     */
    private int swipedPos = -1;
    private float swipeThreshold = 0.5f;
    /**
     * Buttons built during drawing, keyed by adapter position, so instantiateUnderlayButton runs
     * once per position until the next completed swipe clears the map.
     */
    private Map<Integer, List<UnderlayButton>> buttonsBuffer;
    /**
     * Positions waiting to be redrawn closed; the add override below drops duplicates, so each row
     * is rebound only once per flush.
     */
    private Queue<Integer> recoverQueue;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Taps are tested only against the open row's buttons; the first button whose last
            // drawn rectangle holds the point handles the tap.
            for (UnderlayButton button : buttons)
            {
                if (button.onClick(e.getX(), e.getY()))
                    break;
            }

            return true;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent e)
        {
            // With no open row, touches pass straight through to normal scrolling.
            if (swipedPos < 0)
                return false;
            // Raw coordinates are screen-based, which matches the global visible rect read below.
            Point point = new Point((int) e.getRawX(), (int) e.getRawY());

            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            if (swipedViewHolder != null)
            {
                View swipedItem = swipedViewHolder.itemView;
                Rect rect = new Rect();
                swipedItem.getGlobalVisibleRect(rect);

                if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_MOVE)
                {
                    // Only the vertical band is checked, so a touch anywhere across the open row's
                    // height counts as inside; a touch above or below it closes the row by queuing
                    // and rebinding it.
                    if (rect.top < point.y && rect.bottom > point.y)
                    {
                        gestureDetector.onTouchEvent(e);
                    }
                    else
                    {
                        recoverQueue.add(swipedPos);
                        swipedPos = -1;
                        recoverSwipedItem();
                    }
                }
            }
            // Returning false lets the RecyclerView and the item touch helper still process every
            // event.
            return false;
        }
    };

    public SwipeHelper(Context context, RecyclerView recyclerView)
    {
        // Allows no drag directions and only a left swipe; getSwipeDirs narrows this for each row.
        super(0, ItemTouchHelper.LEFT);

        this.recyclerView = recyclerView;
        buttons = new ArrayList<>();
        gestureDetector = new GestureDetector(context, gestureListener);
        // Replaces any touch listener already set on this RecyclerView.
        this.recyclerView.setOnTouchListener(onTouchListener);
        buttonsBuffer = new HashMap<>();
        recoverQueue = new LinkedList<Integer>()
        {
            @Override
            public boolean add(Integer o)
            {
                if (contains(o))
                    return false;
                else
                    return super.add(o);
            }
        };

        // Runs last, so every field exists before the item touch helper can call back.
        attachSwipe();
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buttons, int position, float dX)
    {
        float right = itemView.getRight();
        // dX is negative for a left swipe, so this is each button's positive share; for example dX
        // -500 with two buttons gives 250 each, the first spanning right-250 to right and the
        // second the 250 pixels to its left.
        float dButtonWidth = (-1) * dX / buttons.size();

        for (UnderlayButton button : buttons)
        {
            float left = right - dButtonWidth;
            button.onDraw(
                    c,
                    new RectF(
                            left,
                            itemView.getTop(),
                            right,
                            itemView.getBottom()
                    ),
                    position
            );

            right = left;
        }
    }

    private synchronized void recoverSwipedItem()
    {
        while (!recoverQueue.isEmpty())
        {
            int pos = recoverQueue.poll();
            // Skips -1, which onSwiped queues when no row was open before.
            if (pos > -1)
            {
                // Rebinding the row makes the item touch helper redraw it at rest, which hides its
                // buttons.
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    public void attachSwipe()
    {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        final int position = viewHolder.getAdapterPosition();

        // A different row was open, so it is queued to close; swiping the same row again keeps it
        // open.
        if (swipedPos != position) {
            recoverQueue.add(swipedPos);
        }

        swipedPos = position;

        if (buttonsBuffer.containsKey(swipedPos)) {
            buttons = buttonsBuffer.get(swipedPos);
        } else {
            // Without cached buttons the open row has none, so taps on it do nothing.
            buttons.clear();
        }

        // Cached lists for other rows are dropped, so their buttons are rebuilt on their next
        // swipe.
        buttonsBuffer.clear();
        // For example, two buttons give 0.5 × 2 × 250 = 250.
        swipeThreshold = 0.5f * buttons.size() * BUTTON_WIDTH;
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder)
    {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue)
    {
        // A tenth of the default fling speed is enough for a fling to complete the swipe.
        return defaultValue * 0.1f;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue)
    {
        // Five times the default cap on the fling speed that ItemTouchHelper takes into account.
        return defaultValue * 5;
    }

    /**
     * Do not allow swipe on header objects
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Returning 0 disables swiping for that row; all other rows get the left swipe set in the
        // constructor.
        if (viewHolder instanceof ShoppingListAdapter.SubHeaderViewHolder)
            return 0;

        if (viewHolder instanceof ShoppingListAdapter.HeaderViewHolder)
            return 0;

        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        int pos = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;

        // A holder with no adapter position, for example one being removed, is recorded as -1 and
        // is neither moved nor painted.
        if (pos < 0)
        {
            swipedPos = pos;
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
        {
            // Buttons are painted only while the row is offset to the left.
            if (dX < 0)
            {
                List<UnderlayButton> buffer = new ArrayList<>();
                if (!buttonsBuffer.containsKey(pos))
                {
                    instantiateUnderlayButton(viewHolder, buffer);
                    buttonsBuffer.put(pos, buffer);
                }
                else
                {
                    buffer = buttonsBuffer.get(pos);
                }

                // Maps the drag onto the buttons' total width; for example a full swipe of a
                // 1000-pixel row with two buttons becomes -1000 × 2 × 250 / 1000 = -500.
                dX = dX * buffer.size() * BUTTON_WIDTH / itemView.getWidth();
                drawButtons(c, itemView, buffer, pos, dX);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
    public static class UnderlayButton
    {
        private String text;
        private int imageResId;
        private int color;
        /**
         * Adapter position passed to the listener, captured at draw time.
         */
        private int pos;
        /**
         * Rectangle from the last draw, in the RecyclerView's coordinates; it is null until the
         * first draw, so earlier taps never match.
         */
        private RectF clickRegion;
        private UnderlayButtonClickListener clickListener;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener)
        {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        public boolean onClick(float x, float y)
        {
            if (clickRegion != null && clickRegion.contains(x, y))
            {
                clickListener.onClick(pos);

                return true;
            }

            return false;
        }

        public void onDraw(Canvas c, RectF rect, int pos)
        {
            Paint p = new Paint();

            // Draw background
            p.setColor(color);
            c.drawRect(rect, p);

            // Draw Text
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setSubpixelText(true);
            p.setTextSize(45);

            Rect bounds = new Rect();

            float textHeight = rect.height();
            float textWidth = rect.width();

            // Center the text
            p.setTextAlign(Paint.Align.LEFT);
            p.getTextBounds(text, 0, text.length(), bounds);
            // Centers the glyph bounds; for example a 250-wide rect with text bounds 100 wide
            // starting at 2 gives 125 - 50 - 2 = 73.
            float centeredX = textWidth / 2.0f - bounds.width() / 2.0f - bounds.left;
            // The y value is a baseline: with a 200-high rect and bounds from -34 to 0, 100 + 17 -
            // 0 = 117 puts the middle of the text at the middle of the rect.
            float centeredY = textHeight / 2.0f + bounds.height() / 2.0f - bounds.bottom;

            c.drawText(text, rect.left + centeredX, rect.top + centeredY, p);

            // Stores this rect and position so a later tap can be hit-tested and reported.
            clickRegion = rect;
            this.pos = pos;
        }
    }

    public interface UnderlayButtonClickListener
    {
        void onClick(int pos);
    }
}
