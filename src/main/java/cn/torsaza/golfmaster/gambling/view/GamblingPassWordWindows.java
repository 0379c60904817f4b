/*
 * A four-digit PIN entry popup with its own on-screen keypad, shown over a parent view. The
 * PopupWindow is built lazily on the first show() and sized to the parent's visible display frame.
 * Each time initView inflates the layout, it rebinds the digit and tip views and resets the static
 * password array to all -1. Keypad clicks fill the first empty slot or clear the last filled one,
 * then call refreshPassView. That method redraws the digits and, once no slot is -1, passes the
 * joined digits to the return listener. The mode only decides whether the skip controls or the
 * check tip are visible.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

public class GamblingPassWordWindows implements View.OnClickListener{

	public static final int MODE_SET = 0 ;
	public static final int MODE_CHECK = 1;
	private PopupWindow mWindow;
	private View parent;
	private int mMode;
	private Context mContext;
	/**
	 * Rebound to the newly inflated layout on every initView; slots stay null until the first
	 * inflate.
	 */
	private TextView[] passwordView = new TextView[4];
	/**
	 * Static, so every instance shares and overwrites the same digits; -1 marks an empty slot, and
	 * initView swaps in a fresh array.
	 */
	public static int[] password = {-1,-1,-1,-1};
	private OnCloseClickListener mOnCloseClickListener;
	private OnSkipClickListener mOnSkipClickListener;
	private OnPassReturnListener mOnPassReturnListener;
	private TextView tip_check_pass;

	/**
	 * Filled by init; its top is reused as the vertical offset in show().
	 */
	private Rect frame;

	public GamblingPassWordWindows(Context context , View parent , int mode) {
		mContext = context;
		mMode = mode;
		this.parent = parent;
	}

	/**
	 * Needs a prior show(): until then mWindow is null and this throws NullPointerException.
	 */
	public void close(){
		mWindow.dismiss();
	}

	/**
	 * Before the first show() this only stores the mode. Afterwards it inflates a fresh view and
	 * clears the digits, and sets that view on the existing PopupWindow.
	 */
	public void setMode(int mode){
		mMode = mode;
		if (mWindow == null){
			return;
		}
		// Remembers visibility so the popup can be shown again with the new content after the
		// swap.
		boolean showing = mWindow.isShowing();
		if (showing){
			mWindow.dismiss();
		}
		mWindow.setContentView(initView());
		if (showing){
			show();
		}
	}

	/**
	 * Traced: {3,7,-1,-1} displays "3","7","_","_" and fires nothing; {3,7,1,9} builds "3719" and
	 * calls onReturn.
	 */
	public void refreshPassView(){
		String mPass = "";
		boolean isEnd = false;
		for (int i = 0 ; i < passwordView.length ; i++){
			// Skips unbound slots when this runs before any layout has been inflated.
			if (passwordView[i] != null){
				passwordView[i].setText(password[i] == -1 ? "_" :String.valueOf(password[i]));
				if (mMode == MODE_SET){
					passwordView[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					if (password[i] == -1){
						passwordView[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						passwordView[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
				}
			}
			// The string is built even for partial input, but it is handed out only when every
			// slot is filled.
			mPass += password[i];
			if(password[i] == -1){
				isEnd = true;
			}
		}
		// isEnd is true while any slot is still empty, so the callback fires only for a complete
		// four-digit entry.
		if (!isEnd && mOnPassReturnListener != null) {
			mOnPassReturnListener.onReturn(this,mPass);
		}
	}

	/**
	 * tip_check_pass is set only by initView, so calling this before the first show() throws.
	 */
	public void setTips(String tips){
		tip_check_pass.setText(tips);
	}

	private void init(){
		frame = new Rect();
		parent.getWindowVisibleDisplayFrame(frame);
		// Height is the visible frame height, bottom minus top, which leaves out the area above
		// frame.top.
		mWindow = new PopupWindow(initView(), ViewGroup.LayoutParams.MATCH_PARENT,frame.bottom - frame.top);
	}

	private View initView(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.password_windows,null);
		passwordView[0] = (TextView) view.findViewById(R.id.pass_1);
		passwordView[1] = (TextView) view.findViewById(R.id.pass_2);
		passwordView[2] = (TextView) view.findViewById(R.id.pass_3);
		passwordView[3] = (TextView) view.findViewById(R.id.pass_4);
		tip_check_pass = (TextView) view.findViewById(R.id.tip_check_pass);

		view.findViewById(R.id.ibtn_close).setOnClickListener(this);
		view.findViewById(R.id.button_skip).setOnClickListener(this);

		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		view.findViewById(R.id.button3).setOnClickListener(this);
		view.findViewById(R.id.button4).setOnClickListener(this);
		view.findViewById(R.id.button5).setOnClickListener(this);
		view.findViewById(R.id.button6).setOnClickListener(this);
		view.findViewById(R.id.button7).setOnClickListener(this);
		view.findViewById(R.id.button8).setOnClickListener(this);
		view.findViewById(R.id.button9).setOnClickListener(this);
		view.findViewById(R.id.button0).setOnClickListener(this);
		view.findViewById(R.id.button_backspace).setOnClickListener(this);
		if (mMode == MODE_SET){
			view.findViewById(R.id.button_skip).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tip_skip).setVisibility(View.VISIBLE);
			tip_check_pass.setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.button_skip).setVisibility(View.GONE);
			view.findViewById(R.id.tip_skip).setVisibility(View.GONE);
			tip_check_pass.setVisibility(View.VISIBLE);
		}
		// Replaces the array reference, so any caller still holding the old array keeps the old
		// values.
		password = new int[]{-1,-1,-1,-1};
		refreshPassView();
		return view;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Close notifies the listener before dismissing, so the listener still sees the window
		// open.
		if (id == R.id.ibtn_close) {
			if (mOnCloseClickListener != null) {
				mOnCloseClickListener.onCloseClick();
			}
			mWindow.dismiss();

		} else {
			switch (id) {
				case R.id.button_skip:
					if (mOnSkipClickListener != null) {
						mOnSkipClickListener.onSkipClick();
					}
					mWindow.dismiss();
					break;
				// Each digit fills the first -1 slot: {5,-1,-1,-1} plus 2 gives {5,2,-1,-1}; with
				// no empty slot nothing changes and no refresh runs.
				case R.id.button1:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 1;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button2:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 2;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button3:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 3;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button4:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 4;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button5:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 5;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button6:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 6;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button7:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 7;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button8:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 8;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button9:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 9;
							refreshPassView();
							break;
						}
					}
					break;
				case R.id.button0:
					for (int i = 0; i < password.length; i++) {
						if (password[i] == -1) {
							password[i] = 0;
							refreshPassView();
							break;
						}
					}
					break;
				// Scans from the end and clears the last filled slot: {5,2,-1,-1} becomes
				// {5,-1,-1,-1}; all empty is a no-op.
				case R.id.button_backspace:
					for (int i = password.length - 1; i >= 0; i--) {
						if (password[i] != -1) {
							password[i] = -1;
							refreshPassView();
							break;
						}
					}
					break;
			}
		}
	}

	public void setOnPassReturnListener(OnPassReturnListener pOnPassReturnListener){
		mOnPassReturnListener = pOnPassReturnListener;
	}

	public void setOnCloseClickListener(OnCloseClickListener pOnCloseClickListener){
		this.mOnCloseClickListener = pOnCloseClickListener;
	}

	public void setOnSkipClickListener(OnSkipClickListener pOnSkipClickListener){
		this.mOnSkipClickListener = pOnSkipClickListener;
	}

	public GamblingPassWordWindows show(){
		if (mWindow == null){
			init();
		}
		// Centered, with a y offset of frame.top that shifts the popup down by the height above
		// the visible frame; returns this for chaining.
		mWindow.showAtLocation(parent,Gravity.CENTER,0,frame.top);
		return this;
	}

	public interface OnSkipClickListener{
		void onSkipClick();
	}

	public interface OnCloseClickListener{
		void onCloseClick();
	}

	public interface OnPassReturnListener{
		/**
		 * Receives this window and the four-digit string.
		 */
		void onReturn(GamblingPassWordWindows password,String psd);
	}

}
