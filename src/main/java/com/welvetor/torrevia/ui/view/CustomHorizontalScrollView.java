/*
 * Horizontal scroller for a grid that is wider than the screen, snapping between the left edge and
 * the far edge when a touch is released. onLayout computes the far-edge offset from a GridView
 * grandchild, and the touch handlers use it to pick the snap target. onScrollChanged reports to
 * the listener when either edge is reached exactly.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

import com.welvetor.torrevia.utils.DisplayUtil;

/**
 * @ClassName: CustomHorizontalScrollView 
 * @Description: 自定义水平滚动Scroll，用于嵌套Gridview
 * 
 *
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
	
	private int downX;
	private int beyondEdgeDistance;
	private OnScrollListener onScrollListener;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.onScrollListener!=null){
			if (l==0) {
				onScrollListener.onScrollToLeftEdge();
			}else if(l==beyondEdgeDistance){
				onScrollListener.onScrollToRightEdge();
			}
	    }
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here because a child may consume the down event, so onTouchEvent might
			// never see it.
			downX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent ev) {
	    
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a drag longer than half of beyondEdgeDistance snaps in the drag direction
			// and a shorter drag snaps to the edge nearer the current position. For example, with a
			// distance of 400, a 250 px drag to the left scrolls to 400.
			int moveX = (int) ev.getX();
			if(moveX-downX>0){
				if(Math.abs(moveX-downX)>beyondEdgeDistance/2){
					smoothScrollTo(-beyondEdgeDistance, 0);
				}else{
					// A short drag settles on the nearer edge; for example, with a distance of 400
					// and a scroll position of 300, 300 > 200 scrolls to 400.
					smoothScrollTo(getScrollX()>beyondEdgeDistance/2?beyondEdgeDistance:0, 0);
				}
			}else{
				if(Math.abs(moveX-downX)>beyondEdgeDistance/2){
					smoothScrollTo(beyondEdgeDistance, 0);					
				}else{
					smoothScrollTo(getScrollX()>beyondEdgeDistance/2?beyondEdgeDistance:0, 0);
				}
			}				
			// super is not called on release, so the view's own release handling, such as
			// flinging, does not run and the snap target stands.
			return true;
		default:
			break;
		}
	    return super.onTouchEvent(ev);
	}
	

	public void setOnScrollListener(OnScrollListener onScrollListener){
		this.onScrollListener= onScrollListener;
	}
		
	public interface OnScrollListener{
		
		public void onScrollToLeftEdge();		
		public void onScrollToRightEdge();	

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			if(child instanceof ViewGroup){
				for(int j=0;j<((ViewGroup) child).getChildCount();j++){
					if(((ViewGroup) child).getChildAt(j) instanceof GridView){
						// Far-edge offset is the grid's width minus the screen width; for example,
						// 1440 - 1080 gives 360. If several grids are found, the last one wins.
						beyondEdgeDistance = ((ViewGroup) child).getChildAt(j).getWidth() - DisplayUtil.getScreenWidth();
					}
				}
			}					
		}		
	}
	    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
