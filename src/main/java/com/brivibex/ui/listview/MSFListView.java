package com.brivibex.ui.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brivibex.ui.scrollview.MSFScrollListener;

/**
 * The Class MSFListView.
 */
public class MSFListView extends ListView {

	/**
	 * Receives scroll, size and scroll-finished callbacks for this list.
	 */
	private MSFScrollListener<MSFListView> scrollViewListener = null;

	/** The current x. */
	private int currentX;
	
	/** The is finished. */
	private IsFinished isFinished = new IsFinished();
	
	/** The scroll finished. */
	private boolean scrollFinished = false;
	/**
	 * Instantiates a new mSF list view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MSFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Instantiates a new mSF list view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MSFListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Instantiates a new mSF list view.
	 *
	 * @param context the context
	 */
	public MSFListView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Marks a scroll as pending, which the IsFinished poller later reports once.
		scrollFinished =true;
		currentX = l;
		if (scrollViewListener!=null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (scrollViewListener!=null) {
			scrollViewListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollViewListener != null && !isFinished.isAlive()) {
			isFinished.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isFinished.interrupt();
		isFinished = new IsFinished();
		super.onDetachedFromWindow();
	}

	/**
	 * Sets the scroll view listener.
	 *
	 * @param scrollViewListener the new scroll view listener
	 */
	public void setScrollViewListener(MSFScrollListener<MSFListView> scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
		// Each poller thread is started at most once; a Thread cannot be restarted after it ends.
		if(!isFinished.isAlive()){
			isFinished.start();
		}
	}
	
	
	/**
	 * The Class IsFinished.
	 */
	class IsFinished extends Thread{
		
		/** The previous x. */
		private int previousX = -1;
		@Override
		public void run() {
			while(true){
				// A scroll counts as finished when the horizontal offset has not changed across
				// one 300 ms poll interval.
				if(previousX == currentX && scrollFinished == true){
					scrollFinished = false;
					// The poller runs off the UI thread, so the callback is posted through the
					// handler.
					messageHandler.sendEmptyMessage(0);
				}
				previousX = currentX;
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}	
			}
		}
	}

	/** The message handler. */
	private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (scrollViewListener!=null) {
				scrollViewListener.onScrollFinished(MSFListView.this);
			}
		}		
	};	
}
