/*
 * A toggle switch drawn from three bitmaps: an off background, an on background and a round knob.
 * A press flips isOpen, reports the new state to the listener and animates the knob's x over 300
 * ms between 0 and left. onDraw reads the animated mValue and clears isSliding once the knob
 * reaches its end, which re-enables presses. onMeasure scales all bitmaps to the available width
 * and sets left to the knob's travel. setChecked changes the state silently by clearing mValue, so
 * the resting image is drawn.
 */
package com.peldanor.runderful.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peldanor.runderful.R;

public class MySlideButton extends View{
	private Bitmap slideButtonBG;
	private Bitmap switchBG1;
	private Bitmap switchBG2;
	private boolean currentState = false;//代表当前的开关状态
	//用来判断是按钮是否处于滑动状态
	private boolean isSliding = false;
	private boolean isOpen = false;
	private boolean isChecked = false;
	private int currentX;
	private int left;
	private Float mValue;
	public MySlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
	}

	private void initBitmap() {
		//获取背景图片
		slideButtonBG = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button_round);
		switchBG1 = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button_bg1);
		switchBG2 = BitmapFactory.decodeResource(getResources(), R.drawable.slide_button_bg2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN toggles, and presses during an animation are ignored. Returning
			// true for every action keeps the gesture's later events coming here.
			if(!isSliding){
				isSliding = true;
				
				isOpen = !isOpen;
				if(mListener != null){
					mListener.onToggleStateChange(isOpen);
				}
				
				if(isOpen){
					beginAnim(0,left);
				}else{
					beginAnim(left,0);
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * 执行滑块滑动动画
	 */
	private void beginAnim( float ...values) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(values);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mValue = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		valueAnimator.setDuration(300);
		valueAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//选择模式
		int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
		//选择大小
		int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
		//选择模式
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		//选择大小
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		//widthMode 为 UNSPECIFIED 时直接使用 widthMeasureSpec 作为宽度
		if(widthMode ==MeasureSpec.UNSPECIFIED){
			widthSize = widthMeasureSpec;
		}
		//定义一个矩阵
		Matrix matrix = new Matrix();
		//按比例进行填充
		float proportion = (float) (widthSize*1.0/switchBG1.getWidth());
		//缩放规则 sx 水平方向上的缩放比例 sy:垂直方向上的缩放比例
		matrix.postScale(proportion, proportion);
		//创建位图(以设置的宽为大小)
		switchBG1 = Bitmap.createBitmap(switchBG1,0,0,switchBG1.getWidth(),
				switchBG1.getHeight(),matrix,true);
		
		switchBG2 = Bitmap.createBitmap(switchBG2,0,0,switchBG2.getWidth(),
				switchBG2.getHeight(),matrix,true);
		//同上
		slideButtonBG = Bitmap.createBitmap(slideButtonBG,0,0,slideButtonBG.getWidth(),
				slideButtonBG.getHeight(),matrix,true);
		
		// Example: an off background 100 pixels wide, measured at width 200, gives a proportion of
		// 2, so all three bitmaps double. If the knob becomes 80 wide, left is 120. A later
		// measure at the same width computes a proportion of 1 from the already scaled bitmap.
		// Height comes from the scaled background, not from heightMeasureSpec.
		left = switchBG1.getWidth() - slideButtonBG.getWidth();
		//设置测量后的宽和高
		setMeasuredDimension(switchBG1.getWidth(),switchBG1.getHeight());//手动设置自定义控件的宽和高
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isOpen){
			//处于打开的状态
			//1.绘制打开时的背景
			if(mValue == null){
				canvas.drawBitmap(switchBG2, 0, 0, null);
				canvas.drawBitmap(slideButtonBG, left, 0, null);
			}else{
				// mValue is unboxed and compared exactly with left. The animator's last frame
				// reports the end value, which is how the slide is detected as finished; until
				// then, only the knob is drawn each frame at its animated x.
				if(mValue == left){
					isSliding = false;
					canvas.drawBitmap(switchBG2, 0, 0, null);
				}
				//2.绘制 滑块按钮
				canvas.drawBitmap(slideButtonBG, mValue, 0, null);
			}
		}else{
			//处于关闭时的状态
			//1.绘制关闭的背景
			if(mValue == null){
				canvas.drawBitmap(switchBG1, 0, 0, null);
				canvas.drawBitmap(slideButtonBG, 0, 0, null);
			}else{
				if(mValue == 0){
					isSliding = false;
					canvas.drawBitmap(switchBG1, 0, 0, null);
				}
				//2.绘制 滑块按钮
				canvas.drawBitmap(slideButtonBG, mValue, 0, null);
			}
		}
	}

	/**
	 * 记录当前的开关状态
	 */
	public void setToggleState(boolean currentState) {
		this.currentState = currentState;
	}
	//用于接受外部对当前开关状态改变而使用的监听器
	public interface OnToggleStateChangeListener{
		void onToggleStateChange(boolean isOpen);
	}
	
	private OnToggleStateChangeListener mListener;
	public void setOnToggleStateChangeListener(OnToggleStateChangeListener mListener){
		this.mListener = mListener;
	}

	/**
	 * This changes the state without calling the listener or starting an animation.
	 */
	public void setChecked(boolean isChecked) {
		this.isOpen=isChecked;
		// Clearing mValue sends onDraw down the resting branch, which draws the chosen background
		// with the knob at 0 or left.
		mValue = null;
		invalidate();
	}

	public boolean isChecked() {
		return isOpen;
	}
	
}
