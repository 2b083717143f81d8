/*
 * A horizontal pager that lays its page views side by side and hands page dragging to a
 * DragLayout, a StackedDragLayout by default. Touch events feed a VelocityHelper. Once a
 * horizontal move passes the touch slop, onSwitchPageReady gives the switcher the previous,
 * current and next pages, and later moves update its drag offset. Up or cancel releases the drag,
 * and onSwitchPageEnd writes the new index to the PageSelector, whose callback
 * onCurrentPageIndexChanged stores it and notifies the page listener. setAdapter must be called
 * before any switch ends.
 */
package com.valnolor.baselib.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import unnamed.DragLayout;
import unnamed.PageSelector;
import unnamed.StackedDragLayout;
import unnamed.VelocityHelper;

public abstract class SmoothViewPager extends ViewGroup implements PageSelector.OnIndexChangedListener {
	private PageSelector dataModel;

	/**
	 * Registers this pager with the selector so index changes come back through
	 * onCurrentPageIndexChanged, then sets the local index to 0 without telling the selector.
	 */
	public void setAdapter(PageSelector dataModel) {
		this.dataModel = dataModel;
		this.dataModel.addListener(this);
		reset(); 
	}

	private void reset(){
		//Reset the current item to 0
		mCurrentPageIndex = 0;
	}
	
	public boolean isAnimation(){
		// Returns true for any switcher state other than 0, the state that layout and the touch
		// code require before laying pages out or starting a switch.
		return mPageSwitcher.getState() != 0;
	}
	
	public void refresh(ArrayList<String> listImage){

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are placed only while the switcher is in state 0 or absent, because resetPageState
		// would otherwise clear the translations of a drag in progress. Each page sits at (i -
		// current) * width: with width 1080 and current page 2, page 0 lands at -2160, page 2 at 0
		// and page 3 at 1080.
		if (mPageSwitcher == null || mPageSwitcher.getState() == 0) {
			int width = r - l;
			int height = b - t;

			for (int i = 0; i < mPageViewList.size(); i++) {
				View currentPage = mPageViewList.get(i);
				int offset = (i - mCurrentPageIndex) * width;
				currentPage.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				currentPage.layout(offset, 0, offset + width, height);
				// initial position script
				resetPageState(currentPage);
			}
		}
	}

	public ArrayList<View> mPageViewList = new ArrayList<View>();

	protected int mCurrentPageIndex;
	protected DragLayout mPageSwitcher;
	protected VelocityHelper mMotionLog = new VelocityHelper();

	private boolean isViewportScrollLoop = true;

	public SmoothViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageSwitcher(new StackedDragLayout());
		scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean shouldIntercept = false;
		mMotionLog.onTouchEvent(event, 0);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture clears the lock that isScrollThresholdShooted sets for single pages
			// and vertical moves.
			mIsUnableToDrag = false;
			// Only a DOWN that arrives while the switcher is in state 2 is intercepted. Every
			// other action returns false and leaves the event to the children.
			shouldIntercept = mPageSwitcher != null 
			&& mPageSwitcher.getState() == 2;
			requestParentDisallowInterceptTouchEvent(true);
			break;
		}

		if (shouldIntercept && !mPageViewList.isEmpty()) {
			mMotionLog.onTouchDown(event, 0);
			onSwitchPageReady();
		}

		return shouldIntercept;
	}

	private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {  
		final ViewParent parent = getParent();  
		if (parent != null) {  
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);  
		}  
	}  

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPageViewList.isEmpty()) {
			mMotionLog.onTouchEvent(event, 0);

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				// isScrollThresholdShooted runs first and may set the lock, so the same MOVE can
				// fall through to the branch that lets the parent intercept again. The first MOVE
				// past the slop while idle restarts the motion log from this event and starts a
				// switch.
				if (isScrollThresholdShooted() && mPageSwitcher.getState() == 0) {
					mMotionLog.onTouchDown(event, 0);
					requestParentDisallowInterceptTouchEvent(true);
					onSwitchPageReady();
				} else if(mIsUnableToDrag){
					requestParentDisallowInterceptTouchEvent(false);
				}
				else if (mPageSwitcher.getState() != 0) {
					mPageSwitcher.updateDragOffset(mMotionLog.getDeltaX());
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release happens only if a switch was started, passing the final delta and x
				// velocity before the index is committed.
				if (mPageSwitcher.getState() != 0) {
					mPageSwitcher.release(mMotionLog.getDeltaX(), mMotionLog.getXVelocity());
					onSwitchPageEnd();
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;

			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
		}

		// Always returns true so this view keeps receiving the rest of the gesture, even with no
		// pages.
		return true;
	}


	protected int scaledTouchSlop;
	private boolean mIsUnableToDrag = false;

	protected void setPageSwitcher(DragLayout pageSwitcher) {
		this.mPageSwitcher = pageSwitcher;
	}

	public boolean isScrollThresholdShooted() {
		if(mIsUnableToDrag){
			return false;
		}

		// A single page is never dragged. With an empty list this check is skipped and the slop
		// tests still run.
		if (!mPageViewList.isEmpty() && mPageViewList.size()<= 1) {
			mIsUnableToDrag = true;
			return false;
		}

		// a mostly vertical move is not treated as a page drag
		if (Math.abs(mMotionLog.getDeltaY()) > scaledTouchSlop && Math.abs(mMotionLog.getDeltaX()) < scaledTouchSlop){
			mIsUnableToDrag = true;
			return false;
		}

		return (Math.abs(mMotionLog.getDeltaX()) > scaledTouchSlop);
	}

	public void switchLeftSmoothly() {
		onSwitchPageReady();
		// Runs a whole switch without touch: offset 1.0, then release with delta 2.0 and velocity
		// 2^31 as a float. switchRightSmoothly mirrors this with negative values.
		mPageSwitcher.updateDragOffset(1.0f);
		mPageSwitcher.release(2.0f, 2.0f * (1 << 30));
		onSwitchPageEnd();
	}

	public void switchRightSmoothly() {
		onSwitchPageReady();
		mPageSwitcher.updateDragOffset(-1.0f);
		mPageSwitcher.release(-2.0f, 2.0f * -(1 << 30));
		onSwitchPageEnd();
	}


	protected void onSwitchPageReady() {
		mPageSwitcher.prepareDrag(getPreviousPage(), getCurrentPage(), getNextPage());
		mPageSwitcher.updateDragOffset(0.0f);
	}

	protected void onSwitchPageEnd() {
		//update index
		int newIndex = mCurrentPageIndex - mPageSwitcher.getDirection();

		if (isViewportScrollLoop) {
			newIndex = (newIndex + mPageViewList.size()) % mPageViewList.size();
		} else {
			newIndex = Math.min(Math.max(newIndex, 0), mPageViewList.size() - 1);
		}

		dataModel.setCurrentItemIndex(newIndex);
	}


	protected View getPreviousPage() {
		View previousPage = null;
		if (!mPageViewList.isEmpty()) {
			int previousPageIndex = mCurrentPageIndex - 1;

			if (isViewportScrollLoop) {
				// Adding the size before the modulo keeps -1 from going negative: with 5 pages and
				// current 0, (-1 + 5) % 5 gives page 4.
				previousPage = mPageViewList.get((previousPageIndex + mPageViewList.size()) % mPageViewList.size());
			} else if (previousPageIndex >= 0) {
				previousPage = mPageViewList.get(previousPageIndex);
			}
		}

		return previousPage;
	}

	public View getCurrentPage() {
		// mCurrentPageIndex is not range-checked here.
		return !mPageViewList.isEmpty() ? mPageViewList.get(mCurrentPageIndex)
				: null;
	}

	protected View getNextPage() {
		View nextPage = null;
		if (!mPageViewList.isEmpty()) {
			int nextPageIndex = mCurrentPageIndex + 1;

			if (isViewportScrollLoop) {
				// With 5 pages and current 4, 5 % 5 wraps to page 0.
				nextPage = mPageViewList.get(nextPageIndex % mPageViewList.size());
			} else if (nextPageIndex <= mPageViewList.size() - 1) {
				nextPage = mPageViewList.get(nextPageIndex);
			}
		}

		return nextPage;
	}

	protected void resetPageState(View page) {
		ViewHelper.setTranslationX(page, 0.0f);
		ViewHelper.setTranslationY(page, 0.0f);
		page.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCurrentPageIndexChanged(int previousIndex, int currentIndex) {
		// Storing the index here is what moves the pager to the new page, and the listener
		// receives the new position.
		mCurrentPageIndex = currentIndex;
		if(this.mOnPageChangeListener != null){
			this.mOnPageChangeListener.onPageSelected(mCurrentPageIndex);
		}
	}
	
	private OnPageChangeListener mOnPageChangeListener;
	
	public void setPageChangeListener(OnPageChangeListener onPageChangeListener){
		this.mOnPageChangeListener = onPageChangeListener;
	}
	
	public interface OnPageChangeListener{
		public void onPageSelected(int position);
	}
}
