/*
 * Builds the top-right menu of the nearby home page, with entries for sign in or out, choosing a
 * community, messages and feedback. The constructor inflates the layout, sets the login label from
 * the login state at that moment and registers this class on all four entries. onClick closes the
 * window and then acts on the id of the tapped view.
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
import com.solmelix.baizhehui.activity.CommunitySelectActivity;
import com.solmelix.baizhehui.activity.CommunitySelectRegionActivity;
import com.solmelix.baizhehui.activity.FeedBackActivity;
import com.solmelix.baizhehui.activity.LoginActivity;
import com.solmelix.baizhehui.activity.MainActivity;
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.utils.AccountUtil;

/**
 * 首页周边顶部更多菜单
 * 
 */
public class NearByPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private LinearLayout contentView;
    private TextView tvLogin;
    private TextView tvVillage;
    private TextView tvMessage;
    private TextView tvFeedback;
    private Activity activity;

    public NearByPopup(Activity activity) {
        super();
        this.activity = activity;
        initView();
        initData();
        initAction();
    }

    private void initView() {
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout) inflater.inflate(R.layout.popup_near_by_menu, null);
        tvLogin = (TextView) contentView.findViewById(R.id.tvLogin);
        tvVillage = (TextView) contentView.findViewById(R.id.tvVillage);
        tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
        tvFeedback = (TextView) contentView.findViewById(R.id.tvFeedback);
        // Width comes from a dimension resource, and the height wraps the four entries.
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
        // The label is set only once, here; the login check in onClick runs again at tap time and
        // decides the action.
        if (AccountUtil.isLogin(activity)) {
            tvLogin.setText(R.string.shop_top_menu_signout);
        } else {
            tvLogin.setText(R.string.shop_top_menu_signin);
        }
    }

    private void initAction() {
        tvLogin.setOnClickListener(this);
        tvVillage.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    public void show(View view) {
        // Dismissing first lets a repeat call re-anchor, since showAsDropDown ignores a window
        // that is already showing; the -10 pixel y offset overlaps the anchor slightly.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow.showAsDropDown(view, 0, -10);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            mPopupWindow.dismiss();
            if (AccountUtil.isLogin(activity)) {
                // Sign-out goes through MainActivity's dialog; with any other host activity the
                // tap only closes the menu.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showSignOutDialog();
                }
            } else {
                // Not logged in, so the login screen opens without waiting for a result.
                activity.startActivity(LoginActivity.createIntent(activity, false));
            }
        } else if (v.getId() == R.id.tvVillage) {
            mPopupWindow.dismiss();
            // When AccountUtil.isLocation is true the community selection screen opens directly,
            // otherwise region selection opens first. Both get "circle" as their argument and are
            // started without waiting for a result.
            if (AccountUtil.isLocation(activity)) {
                activity.startActivity(CommunitySelectActivity.createIntent(activity, "circle"));
            } else {
                activity.startActivity(CommunitySelectRegionActivity.createIntent(activity, "circle"));
            }
        } else if (v.getId() == R.id.tvMessage) {
            mPopupWindow.dismiss();
            // Messages and feedback open their own screens from the host activity with no result
            // expected.
            activity.startActivity(MessagesActivity.createIntent(activity));
        } else if (v.getId() == R.id.tvFeedback) {
            mPopupWindow.dismiss();
            activity.startActivity(FeedBackActivity.createIntent(activity));
        }
    }
}
