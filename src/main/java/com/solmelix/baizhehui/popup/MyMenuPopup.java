/*
 * Builds the account menu that drops down from an anchor on the my-page fragment, with entries for
 * sign in or out, messages and feedback. The constructor inflates the layout, picks the sign-in or
 * sign-out label from the login state at that moment, and sends clicks on all three entries to
 * onClick. onClick closes the window before it acts.
 */
package com.solmelix.baizhehui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.fragment.MyFragment;
import com.solmelix.baizhehui.utils.AccountUtil;

public class MyMenuPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private LinearLayout contentView;
    private TextView tvLogin;
    private TextView tvMessage;
    private TextView tvFeedback;
    private Activity activity;
    private MyFragment myFragment;

    public MyMenuPopup(Activity activity, MyFragment myFragment) {
        super();
        this.activity = activity;
        this.myFragment = myFragment;
        initView();
        initData();
        initAction();
    }

    private void initView() {
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout) inflater.inflate(R.layout.popup_my_menu, null);
        tvLogin = (TextView) contentView.findViewById(R.id.tvLogin);
        tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
        // Width comes from a dimension resource, and the height wraps the three entries.
        int width = (int) activity.getResources().getDimension(R.dimen.top_right_popup_menu_width);
        mPopupWindow = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setOutsideTouchable(true);
        // The empty background lets outside touches and the back key close the window on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
    }

    private void initData() {
        // The label is chosen only once, here; onClick checks login state again at tap time, so
        // the action follows the current state even if the label is older.
        if (AccountUtil.isLogin(activity)) {
            tvLogin.setText(R.string.shop_top_menu_signout);
        } else {
            tvLogin.setText(R.string.shop_top_menu_signin);
        }
    }

    private void initAction() {
        tvLogin.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    public void show(View view) {
        // Dismissing first lets a repeat call re-anchor, since showAsDropDown ignores a window
        // that is already showing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The y offset of -10 pixels pulls the window up so it overlaps the anchor slightly.
        mPopupWindow.showAsDropDown(view, 0, -10);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvLogin){
            mPopupWindow.dismiss();
            if(AccountUtil.isLogin(activity)){
                myFragment.showSignOutDialog();
            }else{
                // Started through the fragment, so the result for request code 10010 comes back to
                // the fragment's onActivityResult.
                myFragment.startActivityForResult(LoginActivity.createIntent(activity, false), 10010);
            }
        }else if(v.getId() == R.id.tvMessage){
            mPopupWindow.dismiss();
            activity.startActivity(MessagesActivity.createIntent(activity));
        }else if(v.getId() == R.id.tvFeedback){
            mPopupWindow.dismiss();
            activity.startActivity(FeedBackActivity.createIntent(activity));
        }
    }
}
