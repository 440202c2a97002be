/*
 * Builds the top-right menu of the nearby-stores screen, with entries for sign in or out, choosing
 * a community, messages and feedback. The constructor inflates the layout, sets the login label
 * from the login state at that moment and sends clicks on all four entries to onClick. onClick
 * closes the window and acts on the tapped id, and community choices report back to the host
 * screen.
 */
package com.solmelix.baizhehui.popup;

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
import com.solmelix.baizhehui.activity.MessagesActivity;
import com.solmelix.baizhehui.activity.NearStoresActivity;
import com.solmelix.baizhehui.utils.AccountUtil;

/**
 * 店铺顶部更多菜单
 * 
 */
public class NearStoresPopup implements View.OnClickListener {
    private PopupWindow mPopupWindow;
    private LayoutInflater inflater;
    private LinearLayout contentView;
    private TextView tvLogin;
    private TextView tvVillage;
    private TextView tvMessage;
    private TextView tvFeedback;
    /**
     * Typed as NearStoresActivity so onClick can call its showSignOutDialog and have the community
     * choice returned to it.
     */
    private NearStoresActivity activity;

    public NearStoresPopup(NearStoresActivity activity) {
        super();
        this.activity = activity;
        initView();
        initData();
        initAction();
    }

    private void initView() {
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout) inflater.inflate(R.layout.popup_near_stores_menu, null);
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
        // The label is set only once, here; onClick checks login state again when tapped.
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
            // When logged in, the host's sign-out dialog takes over; otherwise the login screen
            // opens without a result.
            if (AccountUtil.isLogin(activity)) {
                if (activity instanceof NearStoresActivity) {
                    activity.showSignOutDialog();
                }
            } else {
                activity.startActivity(LoginActivity.createIntent(activity, false));
            }
        } else if (v.getId() == R.id.tvVillage) {
            mPopupWindow.dismiss();
            // Both community routes use request code 10004, so NearStoresActivity's
            // onActivityResult receives the choice whichever screen opened. AccountUtil.isLocation
            // picks direct community selection when true and region selection first when false,
            // and both get "circle".
            if (AccountUtil.isLocation(activity)) {
                activity.startActivityForResult(CommunitySelectActivity.createIntent(activity, "circle"),
                        10004);
            } else {
                activity.startActivityForResult(CommunitySelectRegionActivity.createIntent(activity, "circle"),
                        10004);
            }
        } else if (v.getId() == R.id.tvMessage) {
            mPopupWindow.dismiss();
            // Messages and feedback open their own screens with no result expected.
            activity.startActivity(MessagesActivity.createIntent(activity));
        } else if (v.getId() == R.id.tvFeedback) {
            mPopupWindow.dismiss();
            activity.startActivity(FeedBackActivity.createIntent(activity));
        }
    }
}
