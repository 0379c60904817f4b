/*
 * Shows a full-height popup with a four-slot PIN display and a digit keypad. It collects up to
 * four digits and passes them as a string to a listener once every slot is filled. The window is
 * built lazily on the first show(), which measures the parent's visible window frame and inflates
 * the layout, and setMode() rebuilds that layout in place. Each keypad click writes into the
 * shared password array and calls refreshPassView(), which redraws the slots and fires the
 * callback. In set mode the skip button and its tip are visible and digits stay readable, while in
 * check mode entered digits are masked.
 */
package cn.torsaza.golfmaster.gambling.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * 密码输入窗口
 */
public class PassWordWindows implements View.OnClickListener {

    public static final int MODE_SET = 0;           //设置密码模式，显示跳过按钮
    public static final int MODE_CHECK = 1;         //校验密码模式，输入内容以掩码显示

    private OnPassReturnListener mOnPassReturnListener;     //密码输入完毕回调
    private OnSkipClickListener mOnSkipClickListener;       //点击跳过按钮回调
    private OnCloseClickListener mOnCloseClickListener;     //点击取消按钮回调


    private PopupWindow mWindow;                            //窗口对象

    /**
     * Each slot holds a digit from 0 to 9, or -1 for empty. Digits fill the first empty slot and
     * backspace clears the last filled one, so the filled slots always form a prefix of the array.
     */
    private int[] password = new int[]{-1, -1, -1, -1};     //密码holder
    private TextView[] passwordView = new TextView[4];      //四位密码位置的四个view
    /**
     * Assigned in init(). show() and setMode() reuse it as the y offset, and it stays null until
     * the first show().
     */
    private Rect frame;                                     //parent所在窗口的可见区域

    private int mMode;                                      //输入框模式，设置密码或者验证密码
    private Context mContext;                               //上下文引用
    private View parent;                                    //窗口依附并据此计算高度的view

    /**
     * 构造函数
     * @param context       上下文对象
     * @param parent        窗口依附的view，其可见区域决定窗口高度
     * @param mode          窗口模式
     */
    public PassWordWindows(Context context,View parent,int mode){
        // Nothing is inflated here; the popup and its views are created on the first show().
        mContext = context;
        this.mMode = mode;
        this.parent = parent;
    }

    /**
     * 关闭窗口
     */
    public void close(){
        // Requires show() to have been called at least once, since mWindow is only assigned in
        // init().
        this.mWindow.dismiss();
    }

    /**
     * 修改窗口的模式，窗口已创建时会重新生成布局，并且所有输入均会清空
     * @param mode 待定模式
     */
    public void setMode(int mode){
        this.mMode = mode;
        // Before the first show(), only the mode is stored, and init() will use it when it builds
        // the layout.
        if (mWindow==null)
            return;
        // The window is dismissed and re-shown around setContentView so the new layout appears at
        // the same position. initView() also resets all four slots to empty, which discards any
        // digits already entered.
        boolean showing = mWindow.isShowing();
        if (showing)
            mWindow.dismiss();
        mWindow.setContentView(initView());
        if (showing)
            mWindow.showAtLocation(parent, Gravity.CENTER,0,frame.top);
    }

    /**
     * 刷新密码显示框，四位均已输入时回调密码
     */
    private void refreshPassView() {
        // pass concatenates each slot's value. Because the callback fires only when no slot is -1,
        // pass is then four digits; for example, slots 1, 0, 2, 5 give "1025".
        String pass = "";
        // Despite its name, full becomes true when any slot is still empty, and the callback runs
        // only when it stays false.
        boolean full=false;
        for (int i=0;i<passwordView.length;i++){
            if (passwordView[i]!=null){
                // Empty slots show an underscore. In check mode, filled slots use
                // PasswordTransformationMethod so the digit is masked; empty slots, and every slot
                // in set mode, stay readable.
                passwordView[i].setText(password[i]==-1?"_":String.valueOf(password[i]));
                if (mMode == MODE_SET)
                    passwordView[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    if (password[i]==-1)
                        passwordView[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    else
                        passwordView[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pass += password[i];
            // 仍有未输入的位置
            if (password[i] == -1)
                full = true;
        }
        // This runs after every change. The listener therefore fires each time the fourth slot is
        // filled, and again if backspace and a new digit refill it, because slots are not cleared
        // after the callback.
        if (!full){
            if (mOnPassReturnListener !=null)
                mOnPassReturnListener.onReturn(this,pass);
        }
    }

    /**
     * 初始化函数，生成窗口，高度为parent所在窗口的可见区域高度
     */
    private void init(){
        // The popup height is the height of the parent window's visible frame; for example, top 50
        // and bottom 1920 give 1870 pixels. frame.top is later used as the y offset in
        // showAtLocation.
        frame = new Rect();
        parent.getWindowVisibleDisplayFrame(frame);
        mWindow = new PopupWindow(initView(), LinearLayout.LayoutParams.MATCH_PARENT,frame.bottom-frame.top);
    }

    /**
     * 初始化布局，生成布局时为其中的控件设置事件监听，并且配置了默认情况。
     * @return 生成的布局
     */
    private View initView(){
        View v = LayoutInflater.from(mContext).inflate(R.layout.password_windows,null);
        // passwordView is overwritten on each call, so refreshPassView always updates the views of
        // the most recently inflated layout.
        passwordView[0] = (TextView)v.findViewById(R.id.pass_1);
        passwordView[1] = (TextView)v.findViewById(R.id.pass_2);
        passwordView[2] = (TextView)v.findViewById(R.id.pass_3);
        passwordView[3] = (TextView)v.findViewById(R.id.pass_4);
        // This object handles every click, and onClick dispatches by view id.
        v.findViewById(R.id.ibtn_close).setOnClickListener(this);
        v.findViewById(R.id.button_skip).setOnClickListener(this);
        v.findViewById(R.id.button1).setOnClickListener(this);
        v.findViewById(R.id.button2).setOnClickListener(this);
        v.findViewById(R.id.button3).setOnClickListener(this);
        v.findViewById(R.id.button4).setOnClickListener(this);
        v.findViewById(R.id.button5).setOnClickListener(this);
        v.findViewById(R.id.button6).setOnClickListener(this);
        v.findViewById(R.id.button7).setOnClickListener(this);
        v.findViewById(R.id.button8).setOnClickListener(this);
        v.findViewById(R.id.button9).setOnClickListener(this);
        v.findViewById(R.id.button0).setOnClickListener(this);
        v.findViewById(R.id.button_backspace).setOnClickListener(this);
        if (mMode == MODE_SET) {
            v.findViewById(R.id.button_skip).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tip_skip).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tip_check_pass).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.button_skip).setVisibility(View.GONE);
            v.findViewById(R.id.tip_skip).setVisibility(View.GONE);
            v.findViewById(R.id.tip_check_pass).setVisibility(View.VISIBLE);
        }
        // Resetting the slots before refreshPassView means a fresh layout shows four underscores
        // and no callback fires while it is being built.
        password = new int[]{-1,-1,-1,-1};
        refreshPassView();
        return v;
    }

    @Override
    public void onClick(View view) {
        // Each digit button writes its digit into the first empty slot and refreshes; once all
        // four slots are filled, further digits are ignored. Backspace clears the last filled slot
        // and does nothing when every slot is empty.
        switch (view.getId()) {
            // Close and skip notify their listener before dismissing. The slots keep their values,
            // so a later show() displays the same digits.
            case R.id.ibtn_close:
                if (mOnCloseClickListener != null)
                    mOnCloseClickListener.onCloseClick();
                mWindow.dismiss();
                break;
            case R.id.button_skip:
                if (mOnSkipClickListener!=null)
                    mOnSkipClickListener.onSkipClick();
                mWindow.dismiss();
                break;
            case R.id.button1:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=1;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button2:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=2;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button3:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=3;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button4:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=4;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button5:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=5;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button6:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=6;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button7:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=7;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button8:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=8;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button9:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=9;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button0:
                for (int i=0;i<password.length;i++){
                    if (password[i] == -1) {
                        password[i]=0;
                        refreshPassView();
                        break;
                    }
                }
                break;
            case R.id.button_backspace:
                for (int i=password.length-1;i>=0;i--){
                    if (password[i] != -1){
                        password[i] = -1;
                        refreshPassView();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Listeners may be set before or after show(). Each one is read at the moment of its event,
     * and a null listener is skipped.
     */
    public void setOnPassReturnListener(OnPassReturnListener onPassReturnListener) {
        this.mOnPassReturnListener = onPassReturnListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnSkipClickListener(OnSkipClickListener onSkipClickListener){
        this.mOnSkipClickListener = onSkipClickListener;
    }

    /**
     * 显示密码窗口
     * @return 密码窗口对象
     */
    public PassWordWindows show(){
        // The window and layout are created only once, so later calls re-show the same popup with
        // its current slot values. Returning this allows calls to be chained.
        if (mWindow == null)
            init();
        mWindow.showAtLocation(parent, Gravity.CENTER,0,frame.top);
        return this;
    }

    /**
     * Receives the four-digit string built in refreshPassView. The dialog argument lets the
     * listener call close() or setMode() on the window that produced it.
     */
    public interface OnPassReturnListener {
        /**
         * 密码输入完毕后回调，返回四位密码。
         */
        void onReturn(PassWordWindows dialog, String password);
    }

    public interface OnCloseClickListener {
        /**
         * 点击取消按钮回调，回调后窗口会关闭
         */
        void onCloseClick();
    }

    public interface OnSkipClickListener {
        /**
         * 点击跳过按钮回调
         */
        void onSkipClick();
    }
}
