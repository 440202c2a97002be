/*
 * Lets the user confirm a community and a free-text pickup location for service-station pickup,
 * then hands both back to the caller. The starting intent may carry a community and a location;
 * when no community is given, one is built from the account's stored community fields. Tapping the
 * village row opens a community picker, and its result passes through onActivityResult, which asks
 * for confirmation before adopting a community other than the account's own. The confirm button
 * returns the chosen community and the trimmed location under the same extra keys that
 * createIntent uses.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.bean.CommunityDataListBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;

/**
 * 服务站 自提地址选择界面
 *
 */
public class SpellSelectPickAddrActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Matches the community picker's result in onActivityResult; both picker variants are started
	 * with this same code.
	 */
	private final static int REQUEST_SELECT_VILLAGE = 10001;
	
	private ImageView back;
	private TextView tvTitle;
	private TextView tvVillage;
	private EditText etLocal;
	private Button okBtn;
	private RelativeLayout villageBtn;
	
	/**
	 * Community currently shown in tvVillage. It is replaced only by a picker result and is
	 * returned as it stands by okSelectVillage.
	 */
	private CommunityDataListBean community;
	private String pickUpLocal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are read before the layout is set up because initData needs community and
		// pickUpLocal to fill the views.
		Intent intent = getIntent();
		if(intent != null){
			community = (CommunityDataListBean)intent.getSerializableExtra("CommunityDataListBean");
			pickUpLocal = intent.getStringExtra("pickUpLocal");
		}
		
		setContentView(R.layout.activity_spell_select_pick_addr);
		initView();
		initData();
		initAction();
	}
	
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvVillage = (TextView)findViewById(R.id.tvVillage);
		etLocal = (EditText)findViewById(R.id.etLocal);
		villageBtn = (RelativeLayout)findViewById(R.id.villageBtn);
		okBtn = (Button)findViewById(R.id.okBtn);
	}
	
	private void initData() {
		tvTitle.setText(R.string.spell_select_pick_addr_title);
		
		// Without an incoming community, the account's own community id, name, coordinates and
		// region become the default selection.
		if(community == null){
			community = new CommunityDataListBean(AccountUtil.getCommunityId(this), 
					AccountUtil.getCommunityName(this), AccountUtil.getCommunityLat(this), 
					AccountUtil.getCommunityLng(this), AccountUtil.getRegionId(this));
		}
		
		tvVillage.setText(community.getCommunity_name());
		
		if(!TextUtils.isEmpty(pickUpLocal)){
			etLocal.setText(pickUpLocal);
		}
	}
	
	private void initAction() {
		back.setOnClickListener(this);
		villageBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}else if(v.getId() == R.id.villageBtn){//选择小区
			// Whether location is available decides which picker opens: the community list
			// directly, or a region-first picker. Both get the same "other" argument and answer to
			// the same request code.
			if(AccountUtil.isLocation(this)){
				startActivityForResult(CommunitySelectActivity.createIntent(this, "other"), REQUEST_SELECT_VILLAGE);
			}else{
				startActivityForResult(CommunitySelectRegionActivity.createIntent(this, "other"), REQUEST_SELECT_VILLAGE);
			}
		}else if(v.getId() == R.id.okBtn){//确认
			okSelectVillage();
		}
	}
	
	private void okSelectVillage() {
		String villageName = tvVillage.getText().toString().trim();
		String local = etLocal.getText().toString().trim();
		
		// Only the village is required; the pickup location is optional and may be returned as an
		// empty string.
		if(TextUtils.isEmpty(villageName) || community == null){
			DialogUtils.getInstance().showOkDialog(this, R.string.spell_select_pick_addr_village_hint);
			return;
		}
		
		if(TextUtils.isEmpty(local)){
			local = "";
		}
		
		// The keyboard is hidden before finishing so it does not linger over the previous screen.
		ResourceUtils.hideSoftInputFromWindow(this);
		
		Intent intent = new Intent();
		intent.putExtra("CommunityDataListBean", community);
		intent.putExtra("pickUpLocal", local);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	public static Intent createIntent(Context context, CommunityDataListBean bean, String pickUpLocal){
		Intent intent = new Intent();
		intent.setClass(context, SpellSelectPickAddrActivity.class);
		intent.putExtra("CommunityDataListBean", bean);
		// A null or empty location is stored as "", so onCreate reads an empty string rather than
		// a missing extra.
		intent.putExtra("pickUpLocal", TextUtils.isEmpty(pickUpLocal)?"":pickUpLocal);
		return intent;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_SELECT_VILLAGE && data != null){
				final CommunityDataListBean selCommunity = (CommunityDataListBean)data.getSerializableExtra(
						"CommunityDataListBean");
				// Picking a community other than the account's own needs the user's OK in a dialog
				// whose message names the account's community. Cancelling keeps the previous
				// selection.
				if(!selCommunity.getCommunity_id().equals(AccountUtil.getCommunityId(this))){
					String msg = String.format(getString(R.string.open_spell_pick_diff_comm), 
							AccountUtil.getCommunityName(this));
					DialogUtils.getInstance().showOkCancelDialog(this, R.string.dialog_title, 
							msg, new OnOkButtonClickListener() {
						
						@Override
						public void onOkButtonClick() {
							community = selCommunity;
							tvVillage.setText(community.getCommunity_name());
						}
					});
				}else{
					community = selCommunity;
					tvVillage.setText(community.getCommunity_name());
				}
			}
		}else{
			// Only results that are not OK reach the superclass; OK results are handled here
			// whatever their request code.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
