/*
 * Hosts one child that the user can pan with one finger and scale with two. onInterceptTouchEvent
 * and onTouchEvent share touchMode, dragging, zooming and lastDistance: interception takes over
 * the gesture only once movement passes touchSlop, and onTouchEvent then scrolls or scales.
 * Scaling rewrites layout params and padding instead of using view transforms. saveViewState
 * stores each view's size, padding and margins as tags, and scaleView scales from those snapshots,
 * clamped between the original value and 2.5 times it. An optional scrollPartner follows the
 * vertical scroll and the vertical scaling.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.LogUtil;

public class MultiTouchLayout extends FrameLayout {
	
	/**
	 * Pixel distance a finger, or the distance between two fingers, must change by before a drag
	 * or zoom starts; set once in init.
	 */
	private int touchSlop;
	/**
	 * Optional; its current view gets the same vertical scroll and vertical-only scaling as the
	 * child.
	 */
	ItemViewProvider scrollPartner;
	private boolean dragging;
	private boolean zooming;
	
	/**
	 * 0 means no finger, 1 one finger (set on ACTION_DOWN and POINTER_UP), 2 a second finger down
	 * (set by beginZoom).
	 */
	int touchMode = 0;
	/**
	 * Previous drag point; each move scrolls by the difference from it and then replaces it.
	 */
	float lastX;
	float lastY;
	/**
	 * Point of ACTION_DOWN; drag slop is measured from here, not from the last move.
	 */
	float touchDownX;//TouchDownPoint
	float touchDownY;
	/**
	 * Finger distance recorded when a zoom starts. scaleContent does not update it, so every
	 * move's factor is relative to the zoom's start and is applied to the snapshot taken then, not
	 * compounded.
	 */
	float lastDistance = 1f;
	
	public MultiTouchLayout( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		init( context );
	}
	
	public MultiTouchLayout( Context context, AttributeSet attrs ) {
		super( context, attrs );
		init( context );
	}
	
	public MultiTouchLayout( Context context ) {
		super( context );
		init( context );
	}
	
	/**
	 * Distance between pointer indexes 0 and 1, so two pointers must be down. Example: points
	 * (0,0) and (30,40) give 50.
	 */
	private static float getFingerDistance( MotionEvent event ) {
		float x = event.getX( 0 ) - event.getX( 1 );
		float y = event.getY( 0 ) - event.getY( 1 );
		return (float) Math.sqrt( x * x + y * y );
	}
	
	/**
	 * Snapshots the child and partner trees so scaleView scales from the sizes they had when the
	 * second finger went down; clearing dragging stops any pan in progress.
	 */
	private void beginZoom() {
		saveViewState( getChildAt( 0 ) );
		if ( scrollPartner != null )
			saveViewState( scrollPartner.getCurrentView() );
		dragging = false;
		touchMode = 2;
	}
	
	private void init( Context context ) {
		final ViewConfiguration cfg = ViewConfiguration.get( context );
		final int infaceSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(cfg);
		// The smaller of dpToPx(10) and the paging slop. It gates both drag distance and change in
		// finger distance.
		touchSlop = Math.min( DensityUtil.dpToPx( context, 10 ), infaceSlop );
		LogUtil.log( "touchSlop=" + touchSlop );
	}
	
	/**
	 * Recurses into children first, then sets this view's own values. Every value is clamped to
	 * [original, original * 2.5] around last * factor. Example: original width 400, last 500:
	 * factor 1.5 gives 750; factor 3 gives 1500, clamped to 1000; factor 0.5 gives 250, raised to
	 * 400, so content never shrinks below its original size.
	 */
	private void scaleView( View view, float factor, boolean scaleX, boolean scaleY ) {
		if ( view instanceof ViewGroup ) {
			final ViewGroup group = (ViewGroup) view;
			final int childs = group.getChildCount();
			for ( int i = 0; i < childs; i++ )
				scaleView( group.getChildAt( i ), factor, scaleX, scaleY );
		}
		
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		
		final TouchState orgState = (TouchState) view.getTag( KEY_ORG_STATE );
		final TouchState lastState = (TouchState) view.getTag( KEY_LAST_STATE );
		// saveViewState sets both tags together, so a view without a last snapshot also lacks an
		// original one and is left unchanged.
		if ( lastState == null ) {
			LogUtil.log( "view no sizeState, can not execute scale." );
		} else {
			// WRAP_CONTENT dimensions are kept so the view still sizes itself to its content.
			if ( scaleX && lp.width != LayoutParams.WRAP_CONTENT ) {
				lp.width = (int) Math.min( Math.max( orgState.pointerCount, lastState.pointerCount * factor ),
						orgState.pointerCount * DEFINENT_ZOOM_RATE );
			}
			if ( scaleY && lp.height != LayoutParams.WRAP_CONTENT ) {
				lp.height = (int) Math.min( Math.max( orgState.activePointer, lastState.activePointer * factor ),
						orgState.activePointer * DEFINENT_ZOOM_RATE );
			}
			// yPoints holds the left, top, right and bottom margins as saved; margins change only
			// for MarginLayoutParams.
			if ( lp instanceof MarginLayoutParams ) {
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				if ( scaleX ) {
					mlp.leftMargin = (int) Math.min( Math.max( orgState.yPoints[0], lastState.yPoints[0] * factor ),
							orgState.yPoints[0] * DEFINENT_ZOOM_RATE );
					mlp.rightMargin = (int) Math.min( Math.max( orgState.yPoints[2], lastState.yPoints[2] * factor ), orgState.yPoints[2]
							* DEFINENT_ZOOM_RATE );
				}
				if ( scaleY ) {
					mlp.topMargin = (int) Math.min( Math.max( orgState.yPoints[1], lastState.yPoints[1] * factor ), orgState.yPoints[1]
							* DEFINENT_ZOOM_RATE );
					mlp.bottomMargin = (int) Math
							.min( Math.max( orgState.yPoints[3], lastState.yPoints[3] * factor ), orgState.yPoints[3] * DEFINENT_ZOOM_RATE );
				}
			}
			// xPoints holds the saved left, top, right and bottom padding; an axis that is not
			// scaled keeps its last padding.
			int l = lastState.xPoints[0];
			int r = lastState.xPoints[2];
			if ( scaleX ) {
				l = (int) Math.min( Math.max( orgState.xPoints[0], lastState.xPoints[0] * factor ), orgState.xPoints[0] * DEFINENT_ZOOM_RATE );
				r = (int) Math.min( Math.max( orgState.xPoints[2], lastState.xPoints[2] * factor ), orgState.xPoints[2] * DEFINENT_ZOOM_RATE );
			}
			
			int t = lastState.xPoints[1];
			int b = lastState.xPoints[3];
			if ( scaleY ) {
				t = (int) Math.min( Math.max( orgState.xPoints[1], lastState.xPoints[1] * factor ), orgState.xPoints[1] * DEFINENT_ZOOM_RATE );
				b = (int) Math.min( Math.max( orgState.xPoints[3], lastState.xPoints[3] * factor ), orgState.xPoints[3] * DEFINENT_ZOOM_RATE );
			}
			view.setPadding( l, t, r, b );
			// Setting the params requests a layout pass, which applies the new size.
			view.setLayoutParams( lp );
		}
	}
	
	/**
	 * Factor is newDistance / lastDistance; with lastDistance 200 and newDistance 300 it is 1.5.
	 * The partner is scaled only vertically, so its rows keep matching the child's height.
	 */
	void scaleContent( float newDistance ) {
		float toScale = newDistance / lastDistance;
		LogUtil.log( "DistOld,New=" + lastDistance + "," + newDistance + " toScale=" + toScale );
		final View view = getChildAt( 0 );
		if ( toScale != 0f ) {
			scaleView( view, toScale, true, true );
			if ( scrollPartner != null )
				scaleView( scrollPartner.getCurrentView(), toScale, false, true );
		}
	}
	
	/**
	 * The view must be inside this layout, because the loop walks up its parents adding their left
	 * and top offsets until it reaches this layout. It then scrolls so that point sits in the
	 * middle, clamped to the child's extent.
	 */
	public final void centerOnView( final View view ) {
		int l = view.getLeft();
		int t = view.getTop();
		ViewParent par = view.getParent();
		for ( ; !par.equals( MultiTouchLayout.this ); par = par.getParent() ) {
			t = t + ( (ViewGroup) par ).getTop();
			l = l + ( (ViewGroup) par ).getLeft();
		}
		LogUtil.log( "l,t:" + l + "," + t );
		final View child = getChildAt( 0 );
		// Scroll range: the maximum is how far the child extends past the right or bottom edge,
		// and the minimum is below 0 only if the child starts left of or above it. Example: width
		// 1000, child right 2500 gives maxW 1500; l = 1800 gives 1800 - 500 = 1300, which is
		// within range.
		final int maxW = Math.max( getWidth(), child.getRight() ) - getWidth();
		final int maxH = Math.max( getHeight(), child.getBottom() ) - getHeight();
		final int minW = Math.min( 0, child.getLeft() );
		final int minH = Math.min( 0, child.getTop() );
		final int toScrollX = Math.min( maxW, Math.max( minW, l - getWidth() / 2 ) );
		final int toScrollY = Math.min( maxH, Math.max( minH, t - getHeight() / 2 ) );
		
		scrollTo( toScrollX, toScrollY );
		if ( scrollPartner != null ) {
			scrollPartner.getCurrentView().scrollTo( 0, toScrollY );
		}
	}
	
	/**
	 * Posted so it runs after pending layout. The runnable saves the view states and scales by
	 * lastDistance * toScale, so the applied factor is toScale.
	 */
	public final void scaleTo( float toScale ) {
		final View child = getChildAt( 0 );
		child.post( new LayoutScaleRunnable( this, child, toScale ) );
	}
	
	public final void setScrollPartner( ItemViewProvider partner ) {
		scrollPartner = partner;
	}

	/**
	 * Tag keys for the first snapshot (clamping bounds) and the most recent one (base for
	 * scaling).
	 */
	static final int KEY_ORG_STATE = 0x10000000;
	static final int KEY_LAST_STATE = 0x20000000;
	
	/**
	 * Recurses so every view in the tree gets a snapshot. pointerCount stores the width,
	 * activePointer the height, xPoints the padding and yPoints the margins. The original tag is
	 * written only the first time, so the clamp bounds stay at the pre-zoom size across gestures,
	 * while the last tag is replaced on every call.
	 */
	final void saveViewState( View ref ) {
		if ( ref instanceof ViewGroup ) {
			final ViewGroup group = (ViewGroup) ref;
			final int childCount = group.getChildCount();
			for ( int i = 0; i < childCount; i++ ) {
				saveViewState( group.getChildAt( i ) );
			}
		}

		ViewGroup.LayoutParams lp = ref.getLayoutParams();
		TouchState state = new TouchState( this );
		state.pointerCount = ref.getWidth();
		state.activePointer = ref.getHeight();
		state.xPoints = new int[] { ref.getPaddingLeft(), ref.getPaddingTop(), ref.getPaddingRight(),
				ref.getPaddingBottom() };
		if ( lp instanceof MarginLayoutParams ) {
			MarginLayoutParams mlp = (MarginLayoutParams) lp;
			state.yPoints = new int[] { mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin };
		}
		if ( ref.getTag( KEY_ORG_STATE ) == null )
			ref.setTag( KEY_ORG_STATE, state );//remeber original state.
		ref.setTag( KEY_LAST_STATE, state );
	}

	/**
	 * Takes fresh snapshots, then scales by 2.2 only while the child is narrower than 1.5 times
	 * its original width. Passing lastDistance * 2.2 makes scaleContent's factor exactly 2.2.
	 * Example: original 400 and current 500 (below 600) gives 1100, clamped to 1000. The poster is
	 * handed to a runnable posted after that layout.
	 */
	public final void zoomToFit( final View poster ) {
		final View child = getChildAt( 0 );
		saveViewState( child );
		if ( scrollPartner != null )
			saveViewState( scrollPartner.getCurrentView() );
		final TouchState orgState = (TouchState) child.getTag( KEY_ORG_STATE );
		final int winW = child.getWidth();
		final int orgW = orgState.pointerCount;
		if ( winW < orgW * 1.5 ) {
			scaleContent( lastDistance * 2.2f );
			child.post( new LayoutViewRunnable( this, poster ) );
		}
	}

	/**
	 * Upper clamp: no view grows past 2.5 times its original size or offsets.
	 */
	private static final float DEFINENT_ZOOM_RATE = 2.5f;

	@Override
	protected void dispatchDraw( Canvas canvas ) {
		LogUtil.log( "dispatchDraw______________" );
		super.dispatchDraw( canvas );
	}

	@Override
	public void invalidate() {
		super.invalidate();
		LogUtil.log( "invalidate______________" );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		super.onLayout( changed, l, t, r, b );
		View child = getChildAt( 0 );
		LogUtil.log( "onLayout_____________w,h=" + child.getWidth() + ","
				+ child.getHeight() );
	}

	@Override
	protected void measureChild( View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec ) {
		// The child is measured with no constraint on either axis, so it can grow larger than this
		// layout and be scrolled.
		final int w = MeasureSpec.makeMeasureSpec( MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED );
		final int h = MeasureSpec.makeMeasureSpec( MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED );
		child.measure( w, h );
	}

	@Override
	protected void measureChildWithMargins( View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed ) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		// The margin sums become only a hint here, because an UNSPECIFIED spec does not limit the
		// child's size.
		final int w = MeasureSpec.makeMeasureSpec( lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED );
		final int h = MeasureSpec.makeMeasureSpec( lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED );
		child.measure( w, h );
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		LogUtil.log( "onDraw__________" );
		super.onDraw( canvas );
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		// Every other method works on getChildAt(0), so only one child is allowed.
		if ( getChildCount() > 1 ) {
			throw new IllegalStateException( "ScrollView can host only one direct child" );
		}
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		LogUtil.log( "onSizeChanged >> w,h,nw,nh" + oldw + "," + oldh + "," + w + "," + h );
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev ) {
		switch ( ev.getActionMasked() ) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				LogUtil.log( "onInterceptTouchEvent, ACTION_DOWN" );
				LogUtil.log( "mx:" + touchDownX + ", my:" + touchDownY );
				// falls through: a first finger down starts single point mode too
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers returns to single-finger mode, just as a first finger
				// down does.
				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				beginZoom();
				break;
			case MotionEvent.ACTION_MOVE: {
				if ( touchMode == 1 ) {
					final float x = ev.getX();
					final float y = ev.getY();
					if ( !dragging ) {//Not begin dragging
						final float dx = Math.abs( x - touchDownX );
						final float dy = Math.abs( y - touchDownY );
						LogUtil.log( "onTouchEvent, action_move, dx,dy:" + dx + "," + dy );
						//dragging flag start
						if ( dx > touchSlop || dy > touchSlop ) {
							dragging = true;
							// Starting from the point where the slop was crossed lets
							// onTouchEvent's first delta skip the slop distance instead of
							// jumping.
							lastX = x;
							lastY = y;
							return true;
						}
					}
				}
				if ( touchMode == 2 ) {
					final float dist = getFingerDistance( ev );
					LogUtil.log( "Intercept newDist:" + dist );
					// lastDistance still holds the distance from the last zoom start (1 before
					// any), and comparing against it decides when the pinch begins. Example: slop
					// 16 and lastDistance 180 give a start at distance 200, since the difference
					// of 20 is more than 16.
					if ( Math.abs( dist - lastDistance ) > touchSlop ) {//zoom start
						lastDistance = dist; //Only remember the dist, wait for onTouchEvent zoom scale.
						zooming = true;
						return true;
					}
					LogUtil.log( "inside multi-point touchSlop, ignore it." );
				}
				break;
			}
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		final int action = ev.getActionMasked();
		switch ( action ) {
			case MotionEvent.ACTION_CANCEL:
				zooming = false;
				// falls through: a gesture an ancestor cancels ends as a lifted finger does
			case MotionEvent.ACTION_UP:
				dragging = false;
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE: {
				if ( touchMode == 1 ) {//single point
					final float x = ev.getX();
					final float y = ev.getY();
					// Repeats the slop check for gestures that no child consumed, which come here
					// without having been intercepted.
					if ( !dragging ) {
						final float dx = Math.abs( x - touchDownX );
						final float dy = Math.abs( y - touchDownY );
						LogUtil.log( "onTouchEvent, action_move, dx,dy:" + dx + "," + dy );
						//dragging flag start.
						if ( dx > touchSlop || dy > touchSlop ) {
							dragging = true;
							lastX = x;
							lastY = y;
						} else {
							LogUtil.log( "inside single point touchSlop 20px, ignore it." );
						}
					} else {
						final View child = getChildAt( 0 );
						// Same clamped range as centerOnView. Scroll moves opposite to the finger:
						// with scrollX 100 and the finger moving 30 to the right, toX is 70.
						final int maxW = Math.max( getWidth(), child.getRight() ) - getWidth();
						final int maxH = Math.max( getHeight(), child.getBottom() ) - getHeight();
						final int minW = Math.min( 0, child.getLeft() );
						final int minH = Math.min( 0, child.getTop() );
						//calculate modify scroll value.
						final float deltaX = x - lastX; //+ right,down
						lastX = x;
						final float deltaY = y - lastY;
						lastY = y;
						final int toScrollX = getScrollX();
						final int toX = Math.min( maxW, Math.max( minW, (int) ( toScrollX - deltaX ) ) );
						final int toScrollY = getScrollY();
						final int toY = Math.min( maxH, Math.max( minH, (int) ( toScrollY - deltaY ) ) );
						LogUtil.log( "single touch point, maxW,H=" + maxW + "," + maxH + " scrollX,Y=" + toScrollX + "," + toScrollY + " deltaX,Y="
								+ deltaX + "," + deltaY + " toX,Y=" + toX + "," + toY );
						// When the target is clamped to the current position, nothing scrolls and
						// the partner is not updated.
						if ( toX != toScrollX || toY != toScrollY ) {
							LogUtil.log( "single touch point, scroll to x,y:" + toX + "," + toY );
							scrollTo( toX, toY );
							if ( scrollPartner != null )
								scrollPartner.setPosition( toY );
						}
					}
				}
				if ( touchMode == 2 ) {//multi points.
					final float newDist = getFingerDistance( ev );
					if ( zooming ) {
						// Scales the snapshot from beginZoom by newDist / the distance at zoom
						// start.
						scaleContent( newDist );
					} else {//not zooming.
						if ( Math.abs( newDist - lastDistance ) > touchSlop ) {
							//Start zooming.
							zooming = true;
							lastDistance = getFingerDistance( ev );
						} else {
							LogUtil.log( "inside multi-point touchSlop, ignore it." );
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
				beginZoom();
				break;
			// Ends zooming, but the snapshots stay, so a later pinch rescales from the state saved
			// by its own beginZoom.
			case MotionEvent.ACTION_POINTER_UP://one finger up.
				zooming = false;
				touchMode = 1;
				break;
		}
		return true;
	}

}
